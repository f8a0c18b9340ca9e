/*
 * Runs a username-and-password sign-in screen on top of the drawer activity. It inflates and
 * scales the form, enables the sign-in button only when the password is non-blank and the username
 * has at least six characters, and keeps spoken accessibility labels in step with what is typed.
 * Tapping sign in builds GuestAuthenticationFields and runs SignInTask, whose result leads to
 * error toasts, prompts for more authentication fields, a sign-up screen, or the home, balance or
 * subscription screens. After a successful sign-in, follow-up AsyncTasks can link an external
 * account, fetch third-party grants into WebViews, run SSO sign-in, get an OLO access token and
 * look up subscriptions, and some of them do the final navigation themselves. The tasks share the
 * mTask slot, one progress dialog or the gif dialog, the webView field and the subscription
 * fields, and most reset mTask to null when they end.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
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
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in activity for the first design variant. It uses mDrawerLayout, frameLayout,
 * titleTextView, btn_drawerIcon, isOloEnabled, intent and currentPosition, which it inherits from
 * DrawerActivity rather than declaring. onCreate wires the views, and from then on the inner
 * AsyncTask classes move the user through sign-in and the follow-up steps.
 */
public class LoginActivityDesign1 extends DrawerActivity {

	private EditText 
	usernameEditText, passwordEditText;

	private TextView
	userOrEmailLabelTV,
	signupTextView,
	forgotPasswordTextView,
	loginTextView,
	dontHaveAccountTextView;

	/**
	 * Chosen in findViews from the "SignInSignUp" preference: email and facebook pick string
	 * resources, and fingerprint picks a fixed text. Any other value leaves it null, and the title
	 * is then set from null.
	 */
	String titleText;
    boolean isgifavailable;

	private WebView
	webView;

	/**
	 * makeFields and makedata add external account code, identifier and token to the sign-in
	 * fields only while userAccessToken is non-null; userID alone adds nothing.
	 */
	public String userID, userAccessToken;
	private ProgressDialog mProgressDialog;
	/**
	 * Holds whichever task was started last. Chained tasks overwrite it and clear it when they
	 * end, so the forgot-password click can cancel only the task this slot still points to.
	 */
	private AsyncTask<?, ?, ?> mTask;
	private boolean isEmailConfig = false;
	/**
	 * Set once the delayed callback scheduled by loadWeb has hidden the keyboard; after that,
	 * later callbacks return early and skip that step.
	 */
	private boolean doesPageNavigationCompleted;
	/**
	 * loadWeb resets this to false each time it builds a WebView. The first onPageFinished sets it
	 * to true, so only one delayed callback is scheduled per WebView even when several pages
	 * finish loading.
	 */
	boolean redirect = false;

	/**
	 * Used in place of mProgressDialog whenever newDesignEnabled and isgifavailable are both true.
	 * Every task and onPause apply the same test, so the dialog that was shown is the one that
	 * gets dismissed.
	 */
	Dialog gifDialog;

	/**
	 * Replaced with a new Bundle after sign-in and in loadWeb's delayed callback, where
	 * webView.saveState fills it.
	 */
	private Bundle state;
	/**
	 * Set by getSubscriptionAccountInfoSignUp from a successful lookup, then passed on by
	 * navigateToSubscriptionInfo and by the SUBSCRIBED branch of navigateToSubscriptionSignUp.
	 */
	private SubscriptionAccountInfo subscriptionAccountInfoValue;
	/**
	 * This field and strExpirationDate hold the status and expiry of the last subscription in the
	 * lookup result; navigateToSubscriptionSignUp branches on them.
	 */
	private String strSubscriptionStatus;
	private String strExpirationDate;
	/**
	 * Set to the same object as subscriptionAccountInfoValue inside the subscription loop;
	 * navigateToSubscriptionDetails passes it to the details screen.
	 */
	private SubscriptionAccountInfo data;
	RelativeLayout bottomSignUpTextRelativeLayout;
	/**
	 * Passed as the integration argument of editExternalAccounts when a facebook sign-in links the
	 * account.
	 */
	public String integrationId;
	/**
	 * Read from the same boolean resource as isDesignOneEnabled. Together with isgifavailable it
	 * chooses between the gif dialog and the progress dialog.
	 */
	boolean newDesignEnabled;


	String headerFont;
	InputStream streamHeader;
	private Typeface headerTypeFace;
	private Typeface secondaryTypeface;

	private Typeface primaryTypeface;
	String strPrimaryFont, strSecondaryFont;
	InputStream isStreamPrimary, isStreamSecondary;
	boolean checkEmailValidation;
	private boolean isZipLineEnabled;
	private boolean isDesignOneEnabled;
	LinearLayout passwordLinearLayout, username_lay;
	private LinearLayout loginScreenParentLayout;
	ConstraintLayout pwdConstraint;
	private ImageView imgpwdToggle;
	/**
	 * Screen size in pixels. calculateScreenSize fills it before findViews turns it into the
	 * scaling factors used for paddings and margins.
	 */
	private int width, height;
	/**
	 * Starts from the is_reverse_enroll_enabled resource unless enrollment config is enabled. In
	 * that case it stays false until enrollmentFields returns a config. SignInTask reads it in its
	 * no-matching-guests branch.
	 */
	private boolean isReverseEnrolled = false;
    /**
     * Last enrollment config from enrollmentFields; null when the call returned neither a config
     * nor an exception.
     */
    EnrollmentConfig enrollConfigFields = null;
	/**
	 * Set to true right before each sign-in started from the login button; the no-matching-guests
	 * branch reads it and then sets it back to false.
	 */
	private Boolean exceptionUser = false;


	/**
	 * Order matters here: the screen size must be known before findViews scales the views, and
	 * findViews must bind the views before setupUI, checkFontStyle and functionality use them. The
	 * enrollment config request finishes later, on its own, so the UI is set up before
	 * isReverseEnrolled may change.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calculateScreenSize();
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			// The task is kept in mTask, so a forgot-password click made before it finishes
			// cancels it.
			mTask = new enrollmentFields().execute();
		} else {
			isReverseEnrolled = getResources().getBoolean(R.bool.is_reverse_enroll_enabled);
		}
		findViews();
		setupUI();
		checkFontStyle();
		functionality();
	}

	/**
	 * Reads the default display's metrics through the window service; for example, a 1080 by 1920
	 * pixel display stores width 1080 and height 1920.
	 */
	private void calculateScreenSize() {
		DisplayMetrics dimension = new DisplayMetrics();
		((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dimension);
		width = dimension.widthPixels;
		height = dimension.heightPixels;
	}

	private void findViews() {
		// Keeps the navigation drawer closed and stops it from being swiped open on this screen.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// The login layout is inflated with no parent and inserted at index 0 of the drawer's
		// frame, so it sits below any views already added there.
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.login_activity_design1, null, false);
		frameLayout.addView(v, 0);

		if(getActionBar()!=null){
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
		}

		// Records in preferences that the login screen was shown; other screens can read this
		// flag.
		AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLoginScreen", true);

		if (AppUtil.getStringToPrefs(this,"SignInSignUp").equalsIgnoreCase("email")) {
			titleText = getResources().getString(R.string.login_with_email_title_design1);
		} else if (AppUtil.getStringToPrefs(this,"SignInSignUp").equalsIgnoreCase("facebook")) {
			titleText= getResources().getString(R.string.login_with_facebook_title_design1);
		} else if (AppUtil.getStringToPrefs(this,"SignInSignUp").equalsIgnoreCase("fingerprint")) {
			titleText= "Login with FingerPrint";
		}

		titleTextView.setText(titleText);//set action bar title text
		AppUtil.setADALabelWithRoleAndHeading(titleTextView, "","", true);//set ADA for title text


		// Hides the drawer button, which matches the locked drawer above.
		btn_drawerIcon.setVisibility(View.GONE);
		isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

		// Only the username field is looked up on the inflated view. The other lookups go through
		// the activity, which finds them because the inflated view is already attached to
		// frameLayout.
		usernameEditText = (EditText) v.findViewById(R.id.usernameEditText);
		userOrEmailLabelTV = (TextView) findViewById(R.id.userOrEmailLabelTV);
		passwordLinearLayout = (LinearLayout)findViewById(R.id.passwordLinearLayout);
		username_lay = (LinearLayout)findViewById(R.id.username_lay);
		pwdConstraint = (ConstraintLayout)findViewById(R.id.pwdConstraint);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		forgotPasswordTextView = (TextView) findViewById(R.id.forgotPasswordTextView);
		bottomSignUpTextRelativeLayout = (RelativeLayout) findViewById(R.id.bottomSignUpTextRelativeLayout);
		loginTextView = (TextView) findViewById(R.id.loginTextView);
		imgpwdToggle = (ImageView) findViewById(R.id.imgpwdToggle);
		AppUtil.setADALabelWithRoleAndHeading(loginTextView, getResources().getString(R.string.login_label), "button", false);

		dontHaveAccountTextView = (TextView) findViewById(R.id.dontHaveAccountTextView);

		String dont_have_an_account_color = getResources().getString(R.string.dont_have_an_account_color);

		// The eye icon's spoken label follows its activated state; onPasswordToggle flips both the
		// state and the label.
		if(imgpwdToggle.isActivated()) {
			AppUtil.setADALabel(imgpwdToggle, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
		} else {
			AppUtil.setADALabel(imgpwdToggle, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
		}

		// The color resource is parsed only when it is non-empty. An empty string keeps the
		// layout's own text color, and Color.parseColor throws IllegalArgumentException for text
		// it cannot parse.
		if (!TextUtils.isEmpty(dont_have_an_account_color)){
			int color = Color.parseColor(dont_have_an_account_color);
			dontHaveAccountTextView.setTextColor(color);
		}

		signupTextView = (TextView) findViewById(R.id.signupTextView);
		loginScreenParentLayout = (LinearLayout) findViewById(R.id.loginScreenParentLayout);

		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// Created once here and reused by every task, so showing and dismissing it never builds a
		// new dialog.
		gifDialog = AppUtil.showValidSelectionDialog(this);

		isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);

		if (AppUtil.getStringToPrefs(this,"SignInSignUp").equalsIgnoreCase("facebook")){
			bottomSignUpTextRelativeLayout.setVisibility(View.GONE);//hide sign up text for facebook login
		}
		else{
			// For any sign-in method other than facebook, the sign-up prompt stays visible.
			bottomSignUpTextRelativeLayout.setVisibility(View.VISIBLE);
		}

		// Turns pixels into rough scale steps by truncating. A 1080-pixel width gives 1080 ×
		// 0.0153 = 16.52, so 16, and a 1920-pixel height gives 1920 × 0.0089 = 17.09, so 17. Every
		// padding and margin below is a multiple of these two numbers.
		int screenWidthInches = (int) (width * 0.0153);
		int screenHeightInches = (int) (height * 0.0089);

		//screen width && height factor
		LinearLayout.LayoutParams usernameeditLinearLayoutParams = (LinearLayout.LayoutParams) usernameEditText.getLayoutParams();
		// With factors 16 and 17 the username field gets padding left 32, top 34, right 0, bottom
		// 34, and side margins of 64 from the line after.
		usernameEditText.setPadding(2 * screenWidthInches, 2 * screenHeightInches, 0, 2 * screenHeightInches);
		usernameeditLinearLayoutParams.setMargins(4 * screenWidthInches, 0, 4 * screenWidthInches, 0);
		usernameEditText.setLayoutParams(usernameeditLinearLayoutParams);

		LinearLayout.LayoutParams passwlayoutLinearLayoutParams = (LinearLayout.LayoutParams) passwordLinearLayout.getLayoutParams();
		passwlayoutLinearLayoutParams.setMargins(4 * screenWidthInches, 2 * screenHeightInches, 4 * screenWidthInches, 0);
		passwordLinearLayout.setPadding(0, screenHeightInches, 0, 0);
		passwordLinearLayout.setLayoutParams(passwlayoutLinearLayoutParams);

		LinearLayout.LayoutParams userlayoutLinearLayoutParams = (LinearLayout.LayoutParams) username_lay.getLayoutParams();
		username_lay.setPadding(0, screenHeightInches, 0, 0);
		username_lay.setLayoutParams(userlayoutLinearLayoutParams);

		ConstraintLayout.LayoutParams passwordEditTextLayoutParams = (ConstraintLayout.LayoutParams) passwordEditText.getLayoutParams();
		passwordEditText.setPadding(2 * screenWidthInches, screenHeightInches, 0 , screenHeightInches);
		passwordEditText.setLayoutParams(passwordEditTextLayoutParams);

		ConstraintLayout.LayoutParams imgpwdTogglePasswordLayoutParams = (ConstraintLayout.LayoutParams) imgpwdToggle.getLayoutParams();
		imgpwdTogglePasswordLayoutParams.setMargins(0, screenHeightInches, screenWidthInches, screenHeightInches);
		// Width and height both use the height factor, which keeps the eye icon square: 8 × 17 =
		// 136 pixels with the example numbers.
		imgpwdTogglePasswordLayoutParams.height = 8 * screenHeightInches;
		imgpwdTogglePasswordLayoutParams.width = 8 * screenHeightInches;
		imgpwdToggle.setPadding(2 * screenWidthInches, 2 * screenHeightInches, 2 * screenWidthInches, 2 * screenHeightInches);


		LinearLayout.LayoutParams forgotPasswordlayoutParams = (LinearLayout.LayoutParams) forgotPasswordTextView.getLayoutParams();
		// The top margin uses the width factor and the right margin uses the height factor: with
		// the example numbers that is 16 on top and 68 on the right.
		forgotPasswordlayoutParams.setMargins(0, screenWidthInches, 4 * screenHeightInches , 0);
		forgotPasswordTextView.setLayoutParams(forgotPasswordlayoutParams);

		LinearLayout.LayoutParams bottomSignUpTextRelativeLayoutParams = (LinearLayout.LayoutParams) bottomSignUpTextRelativeLayout.getLayoutParams();
		bottomSignUpTextRelativeLayoutParams.setMargins(0, 0, screenHeightInches , 0);
		bottomSignUpTextRelativeLayout.setLayoutParams(bottomSignUpTextRelativeLayoutParams);
		// Focus is requested before the row is made focusable, and then the row is made focusable
		// for later focus moves.
		bottomSignUpTextRelativeLayout.requestFocus();
		bottomSignUpTextRelativeLayout.setFocusable(true);

		LinearLayout.LayoutParams logInTextRelativeLayoutParams = (LinearLayout.LayoutParams) loginTextView.getLayoutParams();
		logInTextRelativeLayoutParams.setMargins(4 * screenWidthInches, 0, 4 * screenWidthInches, 3 * screenHeightInches);
		// The button's height is fixed at eight height steps, 136 pixels with the example numbers,
		// whatever its text size.
		logInTextRelativeLayoutParams.height = 8 * screenHeightInches;
		loginTextView.setPadding(screenWidthInches, screenHeightInches, screenWidthInches, screenHeightInches);
		loginTextView.setLayoutParams(logInTextRelativeLayoutParams);

		RelativeLayout.LayoutParams dontHaveAccountTextViewLayoutParam = (RelativeLayout.LayoutParams) dontHaveAccountTextView.getLayoutParams();
		dontHaveAccountTextView.setPadding(0, 0, 0, 3 * screenHeightInches);
		dontHaveAccountTextView.setLayoutParams(dontHaveAccountTextViewLayoutParam);

		RelativeLayout.LayoutParams signupTextViewLayoutParam = (RelativeLayout.LayoutParams) signupTextView.getLayoutParams();
		signupTextView.setPadding(0, 0, 0, screenHeightInches);
		signupTextView.setLayoutParams(signupTextViewLayoutParam);


		// Both fields share one watcher, so any edit in either one re-runs the button and
		// accessibility checks.
		usernameEditText.addTextChangedListener(mTextWatcher);
		passwordEditText.addTextChangedListener(mTextWatcher);

		//Accessbilities
		AppUtil.setAccessbility(username_lay, passwordLinearLayout, loginTextView);
		// Screen readers are pointed at the surrounding layouts, which carry the spoken labels,
		// and the edit texts themselves are turned off for accessibility.
		AppUtil.setNoAccessbility(usernameEditText, passwordEditText);
		checkFieldsForEmptyValuesADA();//set ada label for edittext, username and password, spoken
		AppUtil.setADALabelWithRoleAndHeading(bottomSignUpTextRelativeLayout, getResources().getString(R.string.don_t_have_a_garbanzo_account) + " Double tap to sign up", "", false);//ada for sign up text
		AppUtil.setADALabelWithRoleAndHeading(forgotPasswordTextView, forgotPasswordTextView.getText().toString().trim() + " Double Tap here to reset", "", false);//ada for forgot tv
		AppUtil.setADALabelWithRoleAndHeading(titleTextView,titleTextView.getText().toString().trim(), "", false);//header
		// In a freshly inflated form both fields are empty, so the check just above has disabled
		// the button and the else branch, with the plain label, normally applies here.
		if(loginTextView.isEnabled())
			AppUtil.setADALabelWithRoleAndHeading(loginTextView, "Double tap to" + getResources().getString(R.string.login_label), "button", false);//ada for enable button
		else {
			AppUtil.setADALabelWithRoleAndHeading(loginTextView, getResources().getString(R.string.login_label), "button", false);//ada for disable button
		}

	}

	/**
	 * Runs after findViews has disabled the button for empty fields. When email is not used as the
	 * username, this enables the button again, and it stays enabled until the first edit re-runs
	 * the length check.
	 */
	private void setupUI() {
		loginScreenParentLayout.setVisibility(View.VISIBLE);

        isEmailConfig = getResources().getBoolean(R.bool.is_email_as_username_enabled);
        if (isEmailConfig) {
            usernameEditText.setHint(getResources().getString(R.string.email_address_label));
            userOrEmailLabelTV.setText(getResources().getString(R.string.email_address_label));
        } else {
            loginTextView.setEnabled(true);
            loginTextView.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
        }

		// The typeface is reset and the password is masked. checkFontStyle runs next and may
		// replace the typeface with the secondary font.
		passwordEditText.setTypeface(Typeface.DEFAULT);
		passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
	}

	/**
	 * Only afterTextChanged does anything; it re-evaluates the button and labels once each edit
	 * has been applied.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			checkFieldsForEmptyValuesADA();//call inside aftertextchanged spoken as we type
		}
	};

	/**
	 * The button is enabled only when both trimmed fields are non-empty and the trimmed username
	 * has at least six characters. For example, "alice" with any password leaves it disabled, and
	 * "alice1" enables it. Each outcome sets a matching background and spoken label, and the field
	 * labels are refreshed last.
	 */
	private void checkFieldsForEmptyValuesADA() {
		String username = usernameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			loginTextView.setEnabled(false);
			loginTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);

			//spoken disable button as disabled
			AppUtil.setADALabelWithRoleAndHeading(loginTextView, getResources().getString(R.string.login_label), "", false);

		} else {
			if (username.trim().length() >= 6) {
				loginTextView.setEnabled(true);
				loginTextView.setBackgroundResource(R.drawable.button_primary_color_bg_design1);

				//spoken enable button as double tap to login
				AppUtil.setADALabelWithRoleAndHeading(loginTextView, "Double tap to "+ getResources().getString(R.string.login_label), "button", false);
			} else {
				loginTextView.setEnabled(false);
				loginTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);

				//spoken disable button as disabled
				AppUtil.setADALabelWithRoleAndHeading(loginTextView, getResources().getString(R.string.login_label), "", false);
			}
		}

		//invoke child lay to describe what type of field
		setHintBeforeLabelForFieldsADA();//set ada label for edittext, username and password, spoken

	}

	/**
	 * An empty username is spoken as "Double tap to enter" plus the hint; otherwise the hint and
	 * the typed text are read out with a "Double tap to change" hint. The password is never read
	 * out: only its hint and its untrimmed length are spoken, so "abc " is announced as 4
	 * characters.
	 */
	private void setHintBeforeLabelForFieldsADA() {
		//invoke child lay to describe what type of field
		if (!TextUtils.isEmpty(usernameEditText.getText().toString().trim()) || usernameEditText.getText().toString().trim().isEmpty()) {
			if (usernameEditText.getText().toString().equals("") && usernameEditText.getText().toString().trim().isEmpty()) {
				AppUtil.setADALabelWithRoleAndHeading(username_lay, "Double tap to enter" + usernameEditText.getHint().toString().trim() + usernameEditText.getText().toString().trim(), "", false);
			} else {
				AppUtil.setADALabelWithRoleAndHeading(username_lay, "Your entered" + usernameEditText.getHint().toString().trim() + "is " + usernameEditText.getText().toString().trim(), "Double tap to change", false);
			}
		}
		if (!TextUtils.isEmpty(passwordEditText.getText().toString().trim()) || passwordEditText.getText().toString().trim().isEmpty()) {
			AppUtil.setADALabelWithRoleAndHeading(passwordLinearLayout, passwordEditText.getHint().toString().trim() + " " + Integer.toString(passwordEditText.getText().length()) + " Characters", " Editbox double tap to edittext", false);
		}
	}


	public boolean emailValidator(String email) {
		Pattern pattern;
		Matcher matcher;
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Each font is loaded only when its resource name is non-empty. Opening the asset first
	 * confirms that it exists; a missing or unreadable asset throws, the exception is printed, and
	 * the affected views keep their current typeface. The header font is loaded last and applied
	 * through setPrimaryFont.
	 */
	private void checkFontStyle() {

		headerFont = getString(R.string.header_font);

		strPrimaryFont = getResources().getString(R.string.primary_font);

		strSecondaryFont = getResources().getString(R.string.secondary_font);

		AssetManager assetsFonsts = getResources().getAssets();

		if (!TextUtils.isEmpty(strPrimaryFont)) {
			try {
				isStreamPrimary = assetsFonsts.open(strPrimaryFont);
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
				isStreamSecondary = assetsFonsts.open(strSecondaryFont);
				if (isStreamSecondary != null) {
					secondaryTypeface = Typeface.createFromAsset(getAssets(), strSecondaryFont);
					setSecondaryFont();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		if (!TextUtils.isEmpty(headerFont)) {
			try {
				streamHeader = assetsFonsts.open(headerFont);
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
	 * Used for both the primary and the header font. With isOloEnabled it applies headerTypeFace,
	 * which is still null when called from the primary-font step; otherwise it applies
	 * primaryTypeface, so a later call for the header font applies the primary typeface again.
	 */
	private void setPrimaryFont() {
		if (isOloEnabled) {
			loginTextView.setTypeface(headerTypeFace);
			titleTextView.setTypeface(headerTypeFace);
		} else {
			loginTextView.setTypeface(primaryTypeface);
			titleTextView.setTypeface(primaryTypeface);
		}
	}


	/**
	 * The secondary font covers the input fields and the smaller texts: the sign-up prompt, the
	 * sign-up link and the forgot-password link.
	 */
	private void setSecondaryFont() {
		usernameEditText.setTypeface(secondaryTypeface);
		passwordEditText.setTypeface(secondaryTypeface);
		dontHaveAccountTextView.setTypeface(secondaryTypeface);
		signupTextView.setTypeface(secondaryTypeface);
		forgotPasswordTextView.setTypeface(secondaryTypeface);
	}


	private void functionality() {

		signupTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Logs an analytics event named by the sign_up_evet string, or "clicked" in its
				// place, labelled with the link's text. It then marks in preferences that sign-up
				// was opened from login, before starting the sign-up screen.
				AppUtil.setGoogleAnalyticsEventTracking(LoginActivityDesign1.this,0,(getResources().getString(R.string.sign_up_evet)!=null)?getResources().getString(R.string.sign_up_evet):"clicked",signupTextView.getText().toString());
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);

				Intent signUpIntent = new Intent(LoginActivityDesign1.this , SignUpActivityDesign1.class);
				startActivity(signUpIntent);
			}
		});

		final AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);

		// Read once while the listeners are wired, so turning accessibility on or off later does
		// not change what the row does until the activity is created again.
		boolean isAccessibilityEnabled = accessibilityManager.isEnabled();
		// the whole sign up row only opens sign up while accessibility is enabled
		bottomSignUpTextRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isAccessibilityEnabled){
					AppUtil.setGoogleAnalyticsEventTracking(LoginActivityDesign1.this,0,(getResources().getString(R.string.sign_up_evet)!=null)?getResources().getString(R.string.sign_up_evet):"clicked",signupTextView.getText().toString());
					AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);

					Intent signUpIntent = new Intent(LoginActivityDesign1.this , SignUpActivityDesign1.class);
					startActivity(signUpIntent);
				}
			}
		});

		loginTextView.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked here so that nothing is built while offline; SignInTask checks again in
				// onPreExecute.
				if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
					AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
					return;
				}

				// exceptionUser is set to true before every sign-in started here. A "no matching
				// guests" response from this path therefore always shows the invalid-input toast,
				// and never the AddCard or sign-up navigation.
				if(AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb"))
				{
					// The facebook path keeps the stored "user_ID". EditExternalAccounts, which
					// runs only when "fromfb" is set, reads that id after sign-in.
					GuestAuthenticationFields fields = makedata();
					exceptionUser = true;
					mTask = new SignInTask(fields).execute();
				}
				else {
					GuestAuthenticationFields fields = makeFields();
					exceptionUser = true;
					// On the normal path the stored external user id is cleared before signing in.
					AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_ID", null);
					mTask = new SignInTask(fields).execute();
				}
			}
		});

		forgotPasswordTextView.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The link stays unclickable until onResume, so a quick second tap cannot open the
				// reset screen twice.
				forgotPasswordTextView.setClickable(false);
				// Cancels the task still held in mTask, such as a sign-in or enrollment request,
				// before leaving; the typed username is then passed as the "username" extra.
				if (mTask!=null) {
					mTask.cancel(true);
					mTask=null;
				}
				Intent intent = new Intent(LoginActivityDesign1.this , ForgotPasswordActivityDesign1.class);
				intent.putExtra("username", usernameEditText.getText().toString());
				startActivity(intent);
			}
		});

	}

	/**
	 * Picks the subscription screen from the last subscription's status and expiry. UNSUBSCRIBED
	 * with an empty expiry goes to the info screen. UNSUBSCRIBED with today before or on the
	 * expiry goes to details (codes 1 and 3). UNSUBSCRIBED with today past the expiry goes to info
	 * (code 2). SUBSCRIBED goes to details. Any other status, or a date that fails to parse (code
	 * 0), leaves the user here.
	 */
	public void navigateToSubscriptionSignUp() {
		Calendar calendar1 = Calendar.getInstance();
		Date currentDateSignUp = calendar1.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Today's date is formatted as yyyy-MM-dd so compareDatesSignUp can parse it in the same
		// pattern as the stored expiry.
		String subExpirationDate = df.format(currentDateSignUp);
		int checkCompareDatesSignUp = compareDatesSignUp(subExpirationDate, strExpirationDate);

		if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && strExpirationDate.equalsIgnoreCase("") ){
			//sub unsub        exp date not avail
			navigateToSubscriptionInfo();
		}
		else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && checkCompareDatesSignUp == 1)  {
			//sub unsub        exp date avail and current date < sub exp date
			navigateToSubscriptionDetails();
		}
		else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && checkCompareDatesSignUp == 2) {
			//sub  expired     exp date avail    current date > sub exp date
			navigateToSubscriptionInfo();
		}
		else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && checkCompareDatesSignUp == 3) {
			//sub  expiring   exp day equal avail    current date == sub exp date
			navigateToSubscriptionDetails();
		}
		else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")) {
			// Unlike navigateToSubscriptionDetails, this branch passes
			// subscriptionAccountInfoValue and does not set the hide-enroll-button extra.
			intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
			currentPosition = -1;
			startActivity(intent);
			finish();
		}
	}


	/**
	 * Opens the subscription info screen marked as coming from the drawer. finishAffinity closes
	 * this activity and the ones below it in the task that share its affinity, whereas the details
	 * paths only call finish.
	 */
	private void navigateToSubscriptionInfo() {
		intent = new Intent(this, SubscriptionAccountInfoDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "drawer");
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
		currentPosition = -1;
		startActivity(intent);
		finishAffinity();
	}


	/**
	 * Opens subscription details with the enroll button hidden, passing the subscription result
	 * held in data.
	 */
	private void navigateToSubscriptionDetails() {
		intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
		intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
		currentPosition = -1;
		startActivity(intent);
		finish();
	}

	/**
	 * The first argument is the current date. Both strings are parsed as yyyy-MM-dd, and
	 * Date.compareTo returns -1, 0 or 1. These map to 1 (today is before the expiry), 3 (same day)
	 * and 2 (today is after the expiry). For example, today one day before the expiry gives -1 and
	 * so returns 1. A parse failure returns 0, which no branch in navigateToSubscriptionSignUp
	 * handles.
	 */
	public int compareDatesSignUp(String subExpirationLatestDate, String expiryDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		//1 currentday is less than subscription expires day 2 currentday is grater than subscription expires day   3 equal
		try {
			Date date1 = sdf.parse(subExpirationLatestDate);
			Date date2 = sdf.parse(expiryDate);
			int checkDate = date1.compareTo(date2);

			switch (checkDate) {
				case -1:
					return 1;
				case 0:
					return 3;
				case 1:
					return 2;
				default:
					return 0;
			}
		} catch (ParseException e) {
			return 0;
		}
	}
	/**
	 * Create necessary objects to fire sign in
	 */
	private class SignInTask extends AsyncTask<Void, Void, Object> {

		/**
		 * Credentials built by makeFields or makedata; SSOLoginTask gets the same object after a
		 * successful sign-in.
		 */
		private final GuestAuthenticationFields mFields;
		private String mCardTemplateCode;

		/**
		 * Builds a fresh API client and stores it in the shared static AppUtil.sPxAPI. The other
		 * tasks in this activity use that client afterwards, so this sign-in decides which client
		 * they talk to.
		 */
		public SignInTask(GuestAuthenticationFields fields) {
			mFields = fields;
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(LoginActivityDesign1.this);
		}
		
		/**
		 * Uses the given client instead of building one, and still publishes it through
		 * AppUtil.sPxAPI.
		 */
		public SignInTask(JalvivioAPI sPxAPI, GuestAuthenticationFields fields) {
			mFields = fields;
			AppUtil.sPxAPI = sPxAPI;
		}

		/**
		 * When offline, cancel(true) makes AsyncTask call onCancelled instead of onPostExecute,
		 * and doInBackground returns null through its isCancelled check. A progress dialog is
		 * created only when none is open, so one left by another task is reused.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			}else{
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
				}
			}

			// pick the card template code that belongs to the selected server
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign1.this);
			// Finds the selected server among the first three server_url entries and takes the
			// card template code at the same index; for example, a match on the second url selects
			// the second code. With no match the code stays null. The resource arrays need three
			// entries unless an earlier entry matches.
			String server_url_from_settings_activity =  sharedPref.getString("server_key", getString(R.string.server_selection_default));
			String[] server_url_array_from_resources = getResources().getStringArray(R.array.server_url);
			String[] card_template_code_array_from_resources = getResources().getStringArray(R.array.card_template_code);

			if (server_url_from_settings_activity.equals(server_url_array_from_resources[0])) {
				mCardTemplateCode = card_template_code_array_from_resources[0];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[1])) {
				mCardTemplateCode = card_template_code_array_from_resources[1];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[2])) {
				mCardTemplateCode = card_template_code_array_from_resources[2];
			}
		}

		/**
		 * Cleans up as onPostExecute would, and clears mTask so a later sign-in does not see a
		 * stale task.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		/**
		 * Any exception is returned as the result instead of being thrown, so onPostExecute can
		 * branch on its type; a task cancelled before the call returns null.
		 */
		@Override
		protected Object doInBackground(Void... params) {
			try {
				return !isCancelled() ? AppUtil.sPxAPI.signIn(LoginActivityDesign1.this,mCardTemplateCode,mFields) : null;
			} catch (Exception e) {
				return e;
			}
		}

		/**
		 * Runs on the UI thread. After dismissing the dialog, it reads the account status and then
		 * handles exceptions in order: server error responses, missing authentication fields,
		 * invalid input, then anything else. Each exception branch except the server-error one
		 * that shows no message ends the method. A successful result then goes through the
		 * fingerprint, profile, third-party, SSO and OLO steps before the final navigation.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			// The raw status text is split on commas and then on colons, and quotes are removed.
			// For example, in "s":"SUCCESS","m":"ok","a":"TERMINATED" the first piece gives
			// SUCCESS, and SUCCESS reads the third piece, giving TERMINATED. INVALID_STATUS reads
			// the second piece instead. Any other status leaves accountStatus empty.
			String sucessvalue= AppUtil.sPxAPI.returnAccountStatus();
			String accountStatus="";
			if(sucessvalue!=null && !sucessvalue.equals("")) {
				String jsonresult = sucessvalue.split(",")[0];
				String status = jsonresult.split(":")[1];
				status = status.replace("\"","");
				if (status.toUpperCase().equals("INVALID_STATUS")) {
					jsonresult = sucessvalue.split(",")[1];
					accountStatus = jsonresult.split(":")[1];
					accountStatus = accountStatus.replace("\"","");
				} else if (status.toUpperCase().equals("SUCCESS")) {
					jsonresult = sucessvalue.split(",")[2];
					accountStatus = jsonresult.split(":")[1];
					accountStatus = accountStatus.replace("\"","");
				}
			}

			// Only exceptions that carry a server response are handled here. An errorMessage in a
			// JSON response is shown as a toast and ends the method; otherwise control falls
			// through to the type checks below.
			if (result instanceof PxException) {
				PxException exception = (PxException) result;
				String strResponse =  exception.getResponse();

				if (strResponse != null) {
					// A no-matching-guests response is matched as a substring of the raw response.
					// The branch order is: the exceptionUser toast first, then AddCard when
					// reverse enrollment is off, then SignUpActivity when plastic cards are off.
					if (((PxException)result).getResponse().contains("authentication.no_matching_guests")) {
                        if(exceptionUser){
                            AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.invalid_user_input), false);
                            exceptionUser = false;
                        }
						else if (!isReverseEnrolled) {
							startActivity(new Intent(LoginActivityDesign1.this, AddCard.class));
						} else if (!getResources().getBoolean(R.bool.is_plastic_card_enabled)) {
							startActivity(new Intent(LoginActivityDesign1.this, SignUpActivity.class));
						}
					} else {
						try {
							// The response is parsed as JSON only when it contains "errorMessage".
							// A parse failure is printed and control continues to the type checks.
							if (strResponse.contains("errorMessage")) {
								JSONObject jsonObject = new JSONObject(strResponse);
								String mAPError = jsonObject.optString("errorMessage", "");
								if (!TextUtils.isEmpty(mAPError)) {
									AppUtil.showToast(LoginActivityDesign1.this, mAPError, false);
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

			//Multifactor Authentication
			if (result instanceof PxInsufficientAuthInfoException) {
				List<AuthenticationMethod> authMethods = ((PxInsufficientAuthInfoException)result).getAuthenticationMethods();
				if (authMethods != null) {
					for (AuthenticationMethod method : authMethods) {
						AppUtil.displayFields(LoginActivityDesign1.this, method.getRequiredFields());
						Log.i(this.toString(), "Required Fields: " + method.getRequiredFields());
					}
				}
				AppUtil.showToast(LoginActivityDesign1.this, getString(R.string.more_auth_fields_required), false);
				mTask = null;
				return;

			} else if (result instanceof PxInvalidInputsException) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.invalid_user_input), false);
				mTask = null;
				return;

			} else if (result instanceof Exception) {
				if (!accountStatus.equals("")) {
					switch (accountStatus.toUpperCase()) {
						case "TERMINATED":
							AppUtil.showToast(LoginActivityDesign1.this, "Your account has been terminated", false);
							break;
						case "SUSPENDED":
							AppUtil.showToast(LoginActivityDesign1.this, "Your account has been suspended", false);
							break;
						default:

							AppUtil.showToast(LoginActivityDesign1.this, AppUtil.mapError(LoginActivityDesign1.this, ((Exception) result).getMessage()), false);
							break;
					}
				}
				mTask = null;
				return;
			}
			// On a successful sign-in, a terminated or suspended status is only announced; the
			// flow continues to navigation below.
			if (!accountStatus.equals("")) {
				if (accountStatus.toUpperCase().equals("TERMINATED")) {
					AppUtil.showToast(LoginActivityDesign1.this, "Your account has been terminated", false);
				} else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
					AppUtil.showToast(LoginActivityDesign1.this, "Your account has been suspended", false);
				}
			}
			Resources r = getResources();

			// Every exception result has returned above, so here the result is treated as the
			// signed-in account's information.
			AccountInformation acctInfo = (AccountInformation) result;

			// For facebook and email sign-in both fingerprint flags are reset.
			// "isFingerPrintEnable" is then set to true only when the API returns a stored
			// fingerprint record.
			if (AppUtil.getStringToPrefs(LoginActivityDesign1.this,"SignInSignUp").equalsIgnoreCase("facebook") ||
					AppUtil.getStringToPrefs(LoginActivityDesign1.this,"SignInSignUp").equalsIgnoreCase("email")) {
				FingerPrintAuthetication fingerPrintAuthetication = AppUtil.sPxAPI.getFingerprintAutheticate(getApplicationContext());
				AppUtil.saveBoolToPrefs(LoginActivityDesign1.this, "isEnableFingerPrint", false);
				AppUtil.saveBoolToPrefs(LoginActivityDesign1.this, "isFingerPrintEnable", false);
				if (fingerPrintAuthetication != null) {

					AppUtil.saveBoolToPrefs(LoginActivityDesign1.this, "isFingerPrintEnable", true);
				}
			}

			// When an access token is stored, the cached profile fields are cleared.
			if (AppUtil.getStringToPrefs(getApplicationContext() , "user_AccessToken") != null) {
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_Email", null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_externalIdentifier", null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_FirstName", null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_Name", null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_Lastname", null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_Birthday", null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_Location", null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "user_Address", null);
			}

			// The external-account link runs on its own and is not kept in mTask, so the
			// navigation below does not wait for it.
			if (AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb")) {
				new EditExternalAccounts().execute();
			}

			state = new Bundle();

			// 3rd party sso
			if (r.getBoolean(R.bool.is_third_party_sso_enabled) && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {

				List<MultiThirdPartySSOModel> multiThirdPartySSOModels1 = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull();
				if (!multiThirdPartySSOModels1.isEmpty()) {

					for (MultiThirdPartySSOModel multiThirdPartySSOModels : multiThirdPartySSOModels1) {

						String url = "";
						if (!TextUtils.isEmpty(multiThirdPartySSOModels.getLoggedUrl())) {
							url = multiThirdPartySSOModels.getLoggedUrl();
						} else {
							url = multiThirdPartySSOModels.getNonLoggedUrl();
						}

						MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartySSOModels.getClientId(), multiThirdPartySSOModels.getClientSecret(),
								url, MultiThirdPartApiStatus.PROGRESS);

					}

					for (MultiThirdPartySSOModel multiThirdPartyApis : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {

						String clientId = multiThirdPartyApis.getClientId();
						String clientSecret = multiThirdPartyApis.getClientSecret();
						String getLoggedUrl = !TextUtils.isEmpty(multiThirdPartyApis.getLoggedUrl()) ? multiThirdPartyApis.getLoggedUrl() : multiThirdPartyApis.getNonLoggedUrl();
						new RequestAuthGrantProgress(clientId, clientSecret, getLoggedUrl).execute();
					}

				}


			}


			// The SSO task is stored in mTask, but the OLO step below and the end of this method
			// can replace or clear that reference.
			if (r.getBoolean(R.bool.is_sso_configured)) {
				// start sso pages request
				mTask =  new SSOLoginTask(mFields).execute();
			}
			// When the OLO url check passes, NewAccessTokenFlow gets the OLO token and does the
			// final navigation itself, which is why navigation below only happens with OLO
			// configuration off.
			if (r.getBoolean(R.bool.is_olo_configuration_enabled)) {
				if (AppUtil.validateOloUrl(LoginActivityDesign1.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {

					state = new Bundle();
					mTask = new NewAccessTokenFlow().execute();
				}
			}

			// An unregistered account always goes to SignUpActivity; the stored card and check-in
			// preferences are cleared only for registered accounts.
			if (!acctInfo.isRegistered()) {
				startActivity(new Intent(LoginActivityDesign1.this, SignUpActivity.class));
			} else {
				// Only registered accounts get their printed card number, location card number and
				// corporate check-in preferences cleared.
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this, "loc_printed_card_number", null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this,"printed_card_number",null);
				AppUtil.saveStringToPrefs(LoginActivityDesign1.this,"corporate_checkin",null);

				// Each loadWeb call creates a new WebView in the webView field, so the OLO call
				// just below, when its check passes, replaces the one made here.
				if (r.getBoolean(R.bool.is_third_party_sso_enabled)) {
					loadWeb();
				}

				if (r.getBoolean(R.bool.is_olo_configuration_enabled) ) {
					if (AppUtil.validateOloUrl(LoginActivityDesign1.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
						loadWeb();
					}
				}


				// With OLO configuration on, navigation is left to NewAccessTokenFlow.
				if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {

					if (r.getBoolean(R.bool.is_home_screen_enabled)) {

						// The facebook flag is cleared before leaving so the next login screen
						// starts on the normal path.
						AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
						if(isOloEnabled || isDesignOneEnabled) {
							// After a subscription registration, the subscription lookup decides
							// the next screen instead of going home directly.
							if(AppUtil.getBoolToPrefs(LoginActivityDesign1.this, "isFromSubscriptionRegistration")) {
								mTask = new getSubscriptionAccountInfoSignUp().execute();
							} else {
								// Home is opened through an implicit action built from the package
								// name, with extras asking it to clear its adapter object and its
								// store countdown.
								String action = getPackageName()+".HomeActivity";
								Intent intent = new Intent(action);
								intent.putExtra("IsNeedToClearAdapterObject", true);
								intent.putExtra("clearStoreInfoCountDown", true);
								startActivity(intent);
								finish();
							}
						} else{
							Intent i = new Intent(LoginActivityDesign1.this, Home.class);
							startActivity(i);
							finish();
						}
					} else {
						AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
						// Balance is started without finishing this activity, so pressing back
						// returns to the login screen.
						startActivity(new Intent(LoginActivityDesign1.this, Balance.class));
					}
				}
			}

			// Clears the reference even when a follow-up task was stored above; those tasks keep
			// running, but a forgot-password click can no longer cancel them.
			mTask = null;

		}
	}

	/**
	 * Fetches the enrollment config for the selected server's card template and, when one comes
	 * back, takes isReverseEnrolled from it. It is started from onCreate only when the
	 * enable-fields-from-enrollment-config resource is set.
	 */
	private class enrollmentFields extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign1.this);
			String server_url_from_settings_activity = sharedPref.getString("server_key", getString(R.string.server_selection_default));
			String[] server_url_array_from_resources = getResources().getStringArray(R.array.server_url);
			String[] card_template_code_array_from_resources = getResources().getStringArray(R.array.card_template_code);

			// Same server-to-template lookup as SignInTask: the first matching server_url index of
			// the first three picks the card template code, and no match leaves it null.
			if (server_url_from_settings_activity.equals(server_url_array_from_resources[0])) {
				mCardTemplateCode = card_template_code_array_from_resources[0];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[1])) {
				mCardTemplateCode = card_template_code_array_from_resources[1];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[2])) {
				mCardTemplateCode = card_template_code_array_from_resources[2];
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
				return AppUtil.sPxAPI.getEnrollmentConfig(LoginActivityDesign1.this, mCardTemplateCode);
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The activity may already be closing when the request returns, so no toast is shown
			// and no field is updated.
			if (isFinishing()) {
				return;
			}

			if (result instanceof Exception) {
				// A failed request shows the exception's toString and leaves isReverseEnrolled
				// unchanged.
				AppUtil.showToast(LoginActivityDesign1.this, result.toString(), true);
				mTask = null;
                return;
            } else if (result instanceof EnrollmentConfig) {
                enrollConfigFields = (EnrollmentConfig) result;
            } else {
                enrollConfigFields = null;
            }

			// A config keeps the flag from the server. Without one, the flag keeps its false
			// starting value, because in this mode onCreate does not read the resource.
			if(enrollConfigFields !=null) {
				isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled ;
			}
			mTask = null;
		}
	}

	/**
	 * Requests one third-party authorization grant and loads the matching page into a new WebView.
	 * url starts as the requested url and is rewritten with the grant before loading.
	 */
	private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {

		String clientId;
		String clientSecret;
		JSONObject response = null;
		private String url;

		RequestAuthGrantProgress(String clientId, String clientSecret, String url ) {
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.url = url;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			}else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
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

		/**
		 * A PxException is returned so onPostExecute can show its message. Other exceptions are
		 * printed, and response, null unless the call succeeded, is returned.
		 */
		@Override
		protected Object doInBackground(Void... params) {
			try {

				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
				AppUtil.showToast(LoginActivityDesign1.this, "getClientID" + clientId, true);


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
			// mTask is cleared and the shared dialog dismissed first. The grant requests run one
			// after another, so each one shows and dismisses the dialog in turn.
			mTask = null;

			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			// A PxException is a non-null result, so the third-party block below still runs. With
			// no response, requestUrl becomes null and the WebView loads the url as it was.
			if (result instanceof PxException) {
				AppUtil.showToast(LoginActivityDesign1.this, ((PxException) result).getMessage(), false);
			}

			// 3rd party sso
			if (result != null && getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
				PxDatabase pxDatabase = new PxDatabase(getApplicationContext());
				pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());

				// The key is looked up with the url as requested, before the grant replaces the
				// placeholder.
				MultiThirdPartyKey key = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

				// the authorization grant replaces the XXX placeholder of the url; the api entry keeps the requested url
				String requestUrl = url;
				if (requestUrl != null) {
					if (response != null) {
						try {
							// The (?i) flag makes the match ignore case. For example, with grant
							// T1, a url ending in code=xxx or code=XXX becomes code=T1.
							String token = response.getString("authorizationGrant");
							url = requestUrl.replaceAll("(?i)XXX", token);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Without a grant the WebView is stored with a null request url.
						requestUrl = null;
					}
				} else {
					requestUrl = null;
				}
				if (key != null) {
					MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(key, url);
				}

				// Each grant gets its own WebView with JavaScript and DOM storage enabled, and
				// WebViewController keeps all link clicks inside it.
				webView = new WebView(getApplicationContext());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.setWebViewClient(new WebViewController());
				webView.loadUrl(url);

				// Stores the WebView under the client id and the request url, so the WebView can
				// later be found by client id or url.
				MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, requestUrl, webView);
			}

		}
	}

	/**
	 * Links the external account code saved in "user_ID" to the current guest through
	 * editExternalAccounts with the "add" action. It is started only after a successful sign-in
	 * with "fromfb" set. Failures are only printed, and the result is ignored.
	 */
	private class EditExternalAccounts extends AsyncTask<Void, Void, Object> {

		ArrayList<ExternalAccount> externalAccounts = new ArrayList<>();
		ExternalAccount external = new ExternalAccount();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The stored external id is read on the UI thread. A failure is printed, and the
			// account code is then set to null.
			String userID = null;
			try {
				userID = AppUtil.getStringToPrefs(LoginActivityDesign1.this, "user_ID");
			} catch (Exception e) {
				e.printStackTrace();
			}
			external.setAccountCode(userID);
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
	 * Signs in through SSO with the same credentials, the configured SSO client id and secret, and
	 * the "account_read user_read" scope. Errors are logged, so the task always finishes through
	 * onPostExecute unless it is cancelled.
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
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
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

			if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			}else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}

			// pick the card template code that belongs to the selected server
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign1.this);
			// Same server-to-template lookup as SignInTask; no match leaves the card template code
			// null for signInSSO.
			String server_url_from_settings_activity = sharedPref.getString("server_key", getString(R.string.server_selection_default));
			String[] server_url_array_from_resources = getResources().getStringArray(R.array.server_url);
			String[] card_template_code_array_from_resources = getResources().getStringArray(R.array.card_template_code);

			if (server_url_from_settings_activity.equals(server_url_array_from_resources[0])) {
				mCardTemplateCode = card_template_code_array_from_resources[0];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[1])) {
				mCardTemplateCode = card_template_code_array_from_resources[1];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[2])) {
				mCardTemplateCode = card_template_code_array_from_resources[2];
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				AppUtil.sPxAPI.signInSSO(LoginActivityDesign1.this, mCardTemplateCode, mFields ,getString(R.string.sso_client_id), getString(R.string.sso_client_secret), "account_read user_read");
			} catch (Exception e) {
				Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
				// Unlike the other tasks, this one also requires the progress dialog to be showing
				// before it dismisses it and drops the reference.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}
	}

	/**
	 * Keeps navigation inside the grant WebViews: every requested url is loaded into the same
	 * view, and returning true stops the system from handling it elsewhere.
	 */
	public class WebViewController extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view,url,favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view,url);
		}
	}

	/**
	 * Gets an OLO access token after a successful sign-in, loads the logged-in page with it, then
	 * navigates. Only a PxException stops the navigation.
	 */
	private class NewAccessTokenFlow extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;
		private String response;

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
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

			if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			// pick the card template code that belongs to the selected server
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign1.this);
			String server_url_from_settings_activity = sharedPref.getString("server_key", getString(R.string.server_selection_default));
			String[] server_url_array_from_resources = getResources().getStringArray(R.array.server_url);
			String[] card_template_code_array_from_resources = getResources().getStringArray(R.array.card_template_code);

			if (server_url_from_settings_activity.equals(server_url_array_from_resources[0])) {
				mCardTemplateCode = card_template_code_array_from_resources[0];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[1])) {
				mCardTemplateCode = card_template_code_array_from_resources[1];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[2])) {
				mCardTemplateCode = card_template_code_array_from_resources[2];
			}
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {
				// The token is kept in a field as well as returned, and onPostExecute reads the
				// field.
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(LoginActivityDesign1.this, mCardTemplateCode);
			} catch (PxException e) {
				return e;
			} catch (Exception e) {
				// Other failures are logged and a null token is returned, which skips the page
				// load but still navigates.
				Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mTask = null;
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
			if (result instanceof PxException) {
				AppUtil.showToast(LoginActivityDesign1.this, ((PxException) result).getMessage(), false);
				return;
			} else {
				if (response != null) {
					AppUtil.updateOloAccessToken(LoginActivityDesign1.this, response);
					if (webView == null) {
						loadWeb();
					}

					//3rd part sso
					if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
						Context mContext = getApplicationContext();
						PxDatabase pxDatabase = new PxDatabase(mContext);
						String refreshAuthGrant = pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());

						// The page url gets the stored third-party refresh grant for the current
						// card as its code and a fixed expires_in of 300, for example <third-party
						// url>?code=<grant>&expires_in=300.
						webView.loadUrl(getResources().getString(R.string.third_party_sso_loggedin_url) + "?code=" + refreshAuthGrant + "&expires_in=300");
					} else {
						Map<String,String> extraHeaders = new HashMap<>();
						// The OLO page receives the token as an X-Olo-ExternalToken request header
						// instead of a query parameter.
						extraHeaders.put("X-Olo-ExternalToken", response);
						webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), extraHeaders);
					}
				}
			}
			// Same navigation as the end of SignInTask, except that the home intent carries no
			// extras.
			if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
				if(isOloEnabled || isDesignOneEnabled) {
					if(AppUtil.getBoolToPrefs(LoginActivityDesign1.this, "isFromSubscriptionRegistration")) {
						mTask = new getSubscriptionAccountInfoSignUp().execute();
					} else {
						String action = getPackageName()+".HomeActivity";
						Intent intent = new Intent(action);
						startActivity(intent);
						finish();
					}
				} else{
					Intent i = new Intent(LoginActivityDesign1.this, Home.class);
					startActivity(i);
					finish();
				}
			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
				startActivity(new Intent(LoginActivityDesign1.this, Balance.class));
			}
		}
	}


	/**
	 * Gets an OLO access token and loads the logged-in page with it; RequestAuthGrant starts it
	 * after a grant succeeds. It has no onPreExecute dialog of its own, so it dismisses whatever
	 * dialog RequestAuthGrant left open.
	 */
	private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;

		private String response;

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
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

			if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			// pick the card template code that belongs to the selected server
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivityDesign1.this);
			String server_url_from_settings_activity = sharedPref.getString("server_key", getString(R.string.server_selection_default));
			String[] server_url_array_from_resources = getResources().getStringArray(R.array.server_url);
			String[] card_template_code_array_from_resources = getResources().getStringArray(R.array.card_template_code);

			if (server_url_from_settings_activity.equals(server_url_array_from_resources[0])) {
				mCardTemplateCode = card_template_code_array_from_resources[0];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[1])) {
				mCardTemplateCode = card_template_code_array_from_resources[1];
			} else if (server_url_from_settings_activity.equals(server_url_array_from_resources[2])) {
				mCardTemplateCode = card_template_code_array_from_resources[2];
			}
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {

				// On success the token is kept in the response field; onPostExecute reads that
				// field rather than the result.
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(LoginActivityDesign1.this,mCardTemplateCode);

			} catch (PxException e) {
				return e;
			} catch (Exception e) {

				Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mTask = null;

			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;

			// Unlike NewAccessTokenFlow, a PxException only shows its message, and the navigation
			// below still runs.
			if (result instanceof PxException) {
				AppUtil.showToast(LoginActivityDesign1.this, ((PxException) result).getMessage(), false);
			} else {
				if (response != null) {
					AppUtil.updateOloAccessToken(LoginActivityDesign1.this, response);
					if (webView == null) {
						loadWeb();
					}
					//3rd part sso
					if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
						Context mContext = getApplicationContext();
						PxDatabase pxDatabase = new PxDatabase(mContext);
						String refreshAuthGrant = pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());

						webView.loadUrl(getResources().getString(R.string.third_party_sso_loggedin_url) + "?code=" + refreshAuthGrant + "&expires_in=300");
					} else {
						Map<String,String> extraHeaders = new HashMap<>();
						extraHeaders.put("X-Olo-ExternalToken", response);
						webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), extraHeaders);
					}
				}
			}
			if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
				if(isOloEnabled || isDesignOneEnabled) {
					if(AppUtil.getBoolToPrefs(LoginActivityDesign1.this, "isFromSubscriptionRegistration")) {
						mTask = new getSubscriptionAccountInfoSignUp().execute();
					} else {
						String action = getPackageName()+".HomeActivity";
						Intent intent = new Intent(action);
						startActivity(intent);
						finish();
					}
				} else{
					Intent i = new Intent(LoginActivityDesign1.this, Home.class);
					startActivity(i);
					finish();
				}
			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb", false);
				startActivity(new Intent(LoginActivityDesign1.this, Balance.class));
			}

		}
	}


	/**
	 * Looks up the account's subscriptions after a subscription registration and hands the last
	 * subscription's status and expiry to navigateToSubscriptionSignUp.
	 */
	public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {
		Context context;
		/**
		 * This field hides the activity's progress dialog, so this task never reuses or dismisses
		 * a dialog opened by another task.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			}else{
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}

			// Connectivity is checked after the dialog is shown; when offline, cancelling leads to
			// onCancelled, which dismisses it.
			if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;

		}

		/**
		 * Number-format errors and PxException are returned. Token and IO errors are printed and
		 * give null. Anything that is not a SubscriptionAccountInfo makes onPostExecute clear the
		 * registration flag.
		 */
		@Override
		protected Object doInBackground(Void... params) {
			SubscriptionAccountInfo result = null;
			try {

				if (!isCancelled()) {
					result = AppUtil.sPxAPI.getaccountsubcriptionInfo(LoginActivityDesign1.this);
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
			return result;
		}


		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			}else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			if (result instanceof SubscriptionAccountInfo){

				subscriptionAccountInfoValue = (SubscriptionAccountInfo)result;
				// Both loops assign the subscription fields in list order, so the last
				// subscription wins. For example, with SUBSCRIBED followed by UNSUBSCRIBED, the
				// UNSUBSCRIBED status and its expiry are used.
				if (subscriptionAccountInfoValue != null && subscriptionAccountInfoValue.getSubscriptions().size() > 0){
					for ( int p = 0; p < subscriptionAccountInfoValue.getSubscriptions().size(); p++ ) {

						List<Subscriptions> subscriptions = subscriptionAccountInfoValue.getSubscriptions();

						for (int i = 0; i < subscriptions.size(); i++){
							strSubscriptionStatus = subscriptions.get(i).getStrSubscriptionStatus();
							strExpirationDate = subscriptions.get(i).getStrExpirationDate();
							data = subscriptionAccountInfoValue;
						}
					}
					navigateToSubscriptionSignUp();
				} else{
					// An account with no subscriptions goes home, clearing the activities above
					// the home screen.
					String action = getPackageName()+".HomeActivity";
					Intent intent = new Intent(action);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			} else {
				// On failure the flag is cleared and the user stays on the login screen.
				AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
			}
		}
	}


	/**
	 * Username and password are read through AppUtil by view id, and only when the trimmed
	 * username is non-blank; a blank username leaves no credentials, only the external fields if a
	 * token is set.
	 */
	private GuestAuthenticationFields makeFields() {
		GuestAuthenticationFields fields = new GuestAuthenticationFields();

		if (usernameEditText.getText().toString().trim().length() > 0) {
			fields.setUsername(AppUtil.getEditTextValue(LoginActivityDesign1.this ,R.id.usernameEditText));
			fields.setPassword(AppUtil.getEditTextValue(LoginActivityDesign1.this ,R.id.passwordEditText));
		}
		// External account code, identifier resource and access token are added together, and only
		// while userAccessToken is non-null.
		if (userAccessToken != null) {
			fields.setExternalAccountCode(userID);
			fields.setExternalIdentifier(getResources().getString(R.string.external_identifier));
			fields.setExternalAccessToken(userAccessToken);
		}
		return fields;
	}

	/**
	 * Builds the same fields as makeFields; the facebook path of the login button uses it.
	 */
	private GuestAuthenticationFields makedata() {
		GuestAuthenticationFields fields = new GuestAuthenticationFields();

		if (usernameEditText.getText().toString().trim().length() > 0) {
			fields.setUsername(AppUtil.getEditTextValue(LoginActivityDesign1.this, R.id.usernameEditText));
			fields.setPassword(AppUtil.getEditTextValue(LoginActivityDesign1.this, R.id.passwordEditText));
		}
		if (userAccessToken != null) {
			fields.setExternalAccountCode(userID);
			fields.setExternalIdentifier(getResources().getString(R.string.external_identifier));
			fields.setExternalAccessToken(userAccessToken);
		}
		return fields;
	}

	/**
	 * Creates a new WebView with JavaScript and DOM storage enabled and stores it in webView,
	 * replacing any earlier one, but loads no page; callers load the url afterwards.
	 */
	private void loadWeb()
	{
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		redirect = false;

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(final WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(final WebView view, String url) {
				super.onPageFinished(view, url);
				// Only the first finished page of this WebView schedules the callback.
				if (!redirect) {

					redirect = true;

					// Handler() posts to the looper of the thread calling onPageFinished, which
					// for WebViewClient callbacks is the UI thread. After 2.5 seconds it dismisses
					// the loading dialog, saves the page state and hides the keyboard once.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (newDesignEnabled && isgifavailable) {
								gifDialog.dismiss();
							}else {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}
							state = new Bundle();
							// A new bundle gets the WebView's navigation state each time the
							// callback runs.
							webView.saveState(state);

							if (doesPageNavigationCompleted) {
								return;
							}

							// Runs at most once for the activity, because
							// doesPageNavigationCompleted is set right after.
							hideKeyboard();

							doesPageNavigationCompleted = true;
						}

					}, 2500);
				}



			}  //onPageFinished
		}); //WebViewClient

	}

	/**
	 * Hides the soft keyboard using the focused view's window token; with nothing focused nothing
	 * happens.
	 */
	private void hideKeyboard() {
		View viewNew = getCurrentFocus();
		if (viewNew != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(viewNew.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Detects the masked state by comparing class names. A masked password is shown as plain
	 * single-line text, and shown text is masked again. The icon's activated state and spoken
	 * label change to match, and the cursor is moved back to the end of the text.
	 */
	public void onPasswordToggle(View view) {
		if (passwordEditText.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
			AppUtil.setADALabel(view, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
			imgpwdToggle.setActivated(true);
			passwordEditText.setTransformationMethod(new SingleLineTransformationMethod());
		} else{
			AppUtil.setADALabel(view, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
			imgpwdToggle.setActivated(false);
			passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
		}
		passwordEditText.setSelection(passwordEditText.getText().length());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes the forgot-password link clickable again after returning from the reset screen.
		forgotPasswordTextView.setClickable(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses whichever loading dialog the shared test selects; tasks still running find
		// mProgressDialog null and skip their own dismiss.
		if (newDesignEnabled && isgifavailable) {
			gifDialog.dismiss();
		}else {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the subscription-registration flag so a later login does not start the
		// subscription lookup on a stale value.
		AppUtil.saveBoolToPrefs(this, "isFromSubscriptionRegistration", false);
	}

	/**
	 * Requests one authorization grant without a url. On success it chains OloSSOLoginTask,
	 * leaving the loading dialog open for that task to dismiss; on a PxException or an empty
	 * response it dismisses the dialog here.
	 */
	private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {

		String clientId;
		String clientSecret;
		JSONObject response = null;

		RequestAuthGrant(String clientId, String clientSecret ) {
			this.clientId = clientId;
			this.clientSecret = clientSecret;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(LoginActivityDesign1.this)) {
				AppUtil.showToast(LoginActivityDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			}else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(LoginActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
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
			}else {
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

				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
				AppUtil.showToast(LoginActivityDesign1.this, "getClientID" + clientId, true);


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

			// A PxException dismisses the dialog and shows its message. response then stays null,
			// so the else branch below runs the dismiss again, which finds nothing left to close.
			if (result instanceof PxException) {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				}else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
				AppUtil.showToast(LoginActivityDesign1.this, ((PxException) result).getMessage(), false);
			}


			if (response != null) {
				// The OLO token task takes over mTask and dismisses the dialog this task opened.
				mTask = new OloSSOLoginTask().execute();


			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				}else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
			}
		}
	}





}
