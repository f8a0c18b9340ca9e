/*
 * Runs a login screen inside the inherited drawer layout. It inflates and styles a
 * username-or-email and password form, and re-checks the field rules on each edit to enable or
 * disable the login button. It signs in through the shared AppUtil.sPxAPI on a background
 * AsyncTask. After a successful sign-in, resource flags decide which follow-up tasks run (SSO
 * sign-in, a token fetch that loads a WebView, per-client authorization grants, a subscription
 * lookup) and which screen opens next. The tasks share the mTask reference, the webView field and
 * one loading indicator, which is the gif dialog when design one and a gif are both available and
 * a ProgressDialog otherwise.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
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

public class LoginActivity extends DrawerActivity {
	TextView  donthave;
	private EditText username;
	private EditText password;

	TextView txtForgotPassword;
	private TextView txtLogin;

	private LinearLayout llemailandpwd, forgot_password_layout,donthave_password_layout,
			username_name_layout, llpassword;
	/**
	 * Display size in pixels, set by initializeActivityDefaults; findViews scales its paddings and
	 * margins from these, so the measurement has to happen before findViews runs.
	 */
	protected int width, height;
	ImageView imgpwdToggle;

	TextView txtSignUp;
	/**
	 * Read from is_email_as_username_enabled in setupUI; when true the username hint becomes the
	 * email label, otherwise setupUI enables the login button straight away.
	 */
	private boolean isEmailConfig = false;
	boolean checkEmailValidation;
	private ProgressDialog mProgressDialog;
	/**
	 * Holds the most recently started task, and starting another one overwrites it. The
	 * forgot-password handler cancels whatever it holds, and the tasks set it back to null when
	 * they finish or are cancelled.
	 */
	private AsyncTask<?, ?, ?> mTask;
	public String userNamefield,userPasswordfield;

	ConstraintLayout pwdConstraint;

	/*
	 * To check the url redirection of webview
	 */
	boolean redirect = false;
	/*
	 * MultiApi dialog
	 */
	Dialog gifDialog;
	protected int orientation;
	/**
	 * Set in setupUI; together with newDesignEnabled it selects the gif dialog over a
	 * ProgressDialog at every show and dismiss in this class.
	 */
	boolean isgifavailable;
	/*
	 * user is Tab check
	 */
	boolean isTab = false;
	boolean isDesignOneEnabled;
	boolean isSignInRefreshEnable;

	/**
	 * Latest result of the subscription lookup, passed as the SUBSCRIPTIONDATA extra when leaving
	 * for the subscription screens.
	 */
	private SubscriptionAccountInfo subscriptionAccountInfoValue;
	/**
	 * Status and expiry of the last subscription in that result, read by
	 * navigateToSubscriptionSignUp.
	 */
	private String strSubscriptionStatus;
	private String strExpirationDate;
	private SubscriptionAccountInfo data;
	/**
	 * user for Exception
	 */
	Boolean exceptionUser = false;
	/**
	 * Olo login
	 */

	public String userID;
	/**
	 * When non-null, makeFields and makedata also send userID, the external_identifier resource
	 * and this token as external account fields.
	 */
	public String userAccessToken;

	/**
	 * Multi Third Party
	 */
	Bundle state;
	/**
	 * Check currently pixel found
	 */
	boolean isGooglePixel = false;
	/**
	 * background image
	 */
	Drawable loginBgImg = null;
	/**
	 * Comes from the is_reverse_enroll_enabled resource or, when enrollment-config fields are
	 * enabled, from the fetched EnrollmentConfig once enrollmentFields finishes; until then it
	 * stays false.
	 */
	private boolean isReverseEnrolled = false;
	EnrollmentConfig enrollConfigFields = null;

	public String integrationId;
	/**
	 * Used by loadWeb, OloSSOLoginTask and RequestAuthGrantProgress; each creation replaces the
	 * previous reference.
	 */
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display is measured first because findViews needs it for padding. findViews then
		// binds the views that setupUI and checkFontStyle use, so these calls keep this order.
		initializeActivityDefaults();
		// With this flag on, the reverse-enroll setting arrives later from enrollmentFields;
		// otherwise it is read from resources right away.
		if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
			mTask = new enrollmentFields().execute();
		}else{
			isReverseEnrolled = getResources().getBoolean(R.bool.is_reverse_enroll_enabled);
		}
		findViews();
		setupUI();
		checkFontStyle();
	}

	String headerFont;
	Typeface primaryTypeface;
	Typeface secondaryTypeface;
	Typeface headerTypeFace;
	String strPrimaryFont;
	String strSecondaryFont;
	/**
	 * Loads up to three typefaces from asset paths named in string resources and skips any path
	 * whose resource is empty. Opening the stream checks that the asset exists: a missing file
	 * throws, the catch logs it, and that typeface stays null. The secondary typeface is loaded
	 * but not applied here.
	 */
	private void checkFontStyle() {
		headerFont = getString(R.string.header_font);
		/*
		* primary font
		 */
		strPrimaryFont = getResources().getString(R.string.primary_font);
		/*
		 *  secondary font
		 */
		strSecondaryFont = getResources().getString(R.string.secondary_font);


		AssetManager am = getResources().getAssets();
		/**
		 * primary font
		 */
		if (!TextUtils.isEmpty(strPrimaryFont)) {
			try {
				isStreamPrimary = am.open(strPrimaryFont);
				if (isStreamPrimary != null) {
					primaryTypeface = Typeface.createFromAsset(getAssets(),
							strPrimaryFont);
					// Applied as soon as the primary typeface exists; it is called again after the
					// header font loads so txtLogin and the title can pick up the header typeface.
					setPrimaryFont();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * secondary font
		 */
		if (!TextUtils.isEmpty(strSecondaryFont)) {
			try {
				isStreamSecondary = am.open(strSecondaryFont);
				if (isStreamSecondary != null) {
					secondaryTypeface = Typeface.createFromAsset(getAssets(),
							strSecondaryFont);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Header font
		 */
		if (!TextUtils.isEmpty(headerFont)) {
			try {
				streamHeader = am.open(headerFont);
				if (streamHeader != null) {
					headerTypeFace = Typeface.createFromAsset(getAssets(), headerFont);
					// Re-applies fonts now that headerTypeFace is set; with isOloEnabled the login
					// button and title use the header typeface, otherwise the primary one again.
					setPrimaryFont();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }
	 InputStream isStreamPrimary;
	 InputStream isStreamSecondary;
	InputStream streamHeader;

	/**
	 * Needs the views bound by findViews; the inherited isOloEnabled flag decides whether txtLogin
	 * and the title get the header or the primary typeface.
	 */
	private void setPrimaryFont(){
		username.setTypeface(primaryTypeface);
		password.setTypeface(primaryTypeface);
		donthave.setTypeface(primaryTypeface);
		txtForgotPassword.setTypeface(primaryTypeface);
		if (isOloEnabled) {
			txtLogin.setTypeface(headerTypeFace);
			titleTextView.setTypeface(headerTypeFace);
		} else {
			txtLogin.setTypeface(primaryTypeface);
			titleTextView.setTypeface(primaryTypeface);
		}
	}

	/*
	 * method to initialise defaults activity params
	 */
	private void initializeActivityDefaults() {

		// Reads the default display's pixel metrics into width and height, which findViews turns
		// into proportional padding.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;

	}

	private void setupUI() {
		isEmailConfig = getResources().getBoolean(R.bool.is_email_as_username_enabled);
		if(isEmailConfig) {
			username.setHint(getResources().getString(R.string.email_address_label));
		}
		else
		{
			// setupUI runs after findViews, so this enables the button even though findViews just
			// disabled it for empty fields. The next text change re-runs
			// checkFieldsForEmptyValuesADA and applies the field rules again.
			txtLogin.setEnabled(true);
			txtLogin.setBackgroundResource(R.drawable.button_primary_color_bg);
		}
		// Snapshots of the field text at setup time; later typing does not update them.
		userNamefield = username.getText().toString();
		userPasswordfield = password.getText().toString();
		// The default typeface is set before masking; checkFontStyle runs afterwards and replaces
		// it with the primary typeface when that asset loads.
		password.setTypeface(Typeface.DEFAULT);
		password.setTransformationMethod(new PasswordTransformationMethod());
		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = this.getResources().getBoolean(R.bool.is_design1_enabled);
		// Created once here and reused by the tasks and lifecycle methods that show or dismiss the
		// gif loading dialog.
		gifDialog = AppUtil.showValidSelectionDialog(this);
	}


	boolean newDesignEnabled;
	@Override
	protected void onResume() {
		super.onResume();
		// The forgot-password handler turns clicking off to block repeat taps; returning to this
		// screen turns it back on.
		txtForgotPassword.setClickable(true);


	}

	private void findViews() {
		// The drawer cannot be opened from this screen, and the drawer button is hidden a few
		// lines below.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and inserted at index 0 of the inherited frameLayout further
		// down.
		View view = inflater.inflate(R.layout.login_activity, null, false);
		this.getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.new_register_primary_color)));
		btn_drawerIcon.setVisibility(View.GONE);
		Toolbar parent = (Toolbar)v.getParent();
		// Removes the toolbar's start and end content insets so the custom title bar reaches both
		// edges.
		parent.setContentInsetsAbsolute(0,0);
		titleTextView.setText("Login");
		titleTextView.setTextColor(getResources().getColor(R.color.high_contrast_color));
		custom_titlebar.setBackgroundColor(ContextCompat.getColor(this, R.color.new_register_primary_color));
		frameLayout.addView(view, 0);
		isDesignOneEnabled = this.getResources().getBoolean(
				R.bool.is_design1_enabled);
		isSignInRefreshEnable =this.getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
		ImageView img_login=findViewById(R.id.img_login);
		donthave = findViewById(R.id.donthave);
		username = findViewById(R.id.username);
		password = findViewById(R.id.password);
		txtForgotPassword = findViewById(R.id.txt_forgot_password);
		llemailandpwd = findViewById(R.id.llemailandpwd);
		forgot_password_layout = findViewById(R.id.forgot_password_layout);
		donthave_password_layout = findViewById(R.id.donthave_password_layout);
		username_name_layout = findViewById(R.id.username_name_layout);
		llpassword = findViewById(R.id.llpassword);

		txtLogin = findViewById(R.id.txtLogin);

		imgpwdToggle = findViewById(R.id.imgpwdToggle);
		pwdConstraint=findViewById(R.id.pwdConstraint);
		// The toggle's activated state from the layout decides its first accessibility label;
		// onPasswordToggle keeps the label in step afterwards.
		if(imgpwdToggle.isActivated())
		{
			AppUtil.setADALabel(imgpwdToggle,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
		}
		else
		{
			AppUtil.setADALabel(imgpwdToggle,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
		}
		AppUtil.setADALabelWithRoleAndHeading(titleTextView, titleTextView.getText().toString().trim(), "",false);
		try {
			Resources res = getResources();
			// getIdentifier returns 0 when no drawable of that name exists, and getDrawable(0)
			// then throws Resources.NotFoundException, which sends control to the plain background
			// colour below.
			loginBgImg = res.getDrawable(res.getIdentifier("login_screen_bg_img", "drawable",
					getPackageName()));
			llemailandpwd.setBackgroundDrawable(loginBgImg);
		} catch (Resources.NotFoundException e) {
			llemailandpwd.setBackgroundColor(getResources().getColor(R.color.background_color));
		}

		// Both the whole text view and the clickable span below open sign-up, and both set the
		// fromLogin preference first.
		this.donthave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);
				Intent signUpInt = new Intent(LoginActivity.this, SignUpActivity.class);
				startActivity(signUpInt);
			}
		});
		// Colours only the sign-up portion of the text with the link colour and drops the usual
		// link underline.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromLogin", true);
				Intent signUpInt = new Intent(LoginActivity.this, SignUpActivity.class);
				startActivity(signUpInt);
			}
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.link_text_color));
				ds.setUnderlineText(false);
			}
		};
		// Returning false lets the EditText still handle the touch itself, so cursor placement and
		// the keyboard work once focusability is turned back on.
		username.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				username.setFocusable(true);
				username.setFocusableInTouchMode(true);
				return false;
			}
		});
		password.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				password.setFocusable(true);
				password.setFocusableInTouchMode(true);
				return false;
			}
		});

		// Padding units scale with the screen and truncate toward zero: on a 1080 x 1920 display,
		// padS = (int)(1080 * 0.0153) = 16 and padxS = (int)(1920 * 0.0089) = 17.
		int padS = (int) (width * 0.0153);
		int padxS = (int) (height * 0.0089);
		LinearLayout.LayoutParams imgparams = (LinearLayout.LayoutParams) img_login
				.getLayoutParams();
		img_login.setLayoutParams(imgparams);
		AppUtil.setADALabelWithRoleAndHeading(
				img_login,
				getResources().getString(R.string.adaloginbannerimagetext) + " imagery", "",
				false);

		LinearLayout.LayoutParams llemailandpwdlp = (LinearLayout.LayoutParams) llemailandpwd
				.getLayoutParams();
		// On that example display this gives 32 left and right, 34 on top and 0 at the bottom.
		llemailandpwd.setPadding(padS*2, padxS*2, padS*2, 0);
		llemailandpwd.setLayoutParams(llemailandpwdlp);
		LinearLayout.LayoutParams dontHavelp = (LinearLayout.LayoutParams) donthave
				.getLayoutParams();
		donthave.setPadding(padS, padxS, 0, padxS*3);
		donthave.setLayoutParams(dontHavelp);
		String accountTextColor = getResources().getString(R.string.dont_have_an_account_color);
		if (!TextUtils.isEmpty(accountTextColor)) {
			Log.e("color",accountTextColor + "");
			// The colour string must be in a form Color.parseColor accepts, such as #RRGGBB; other
			// text throws IllegalArgumentException here.
			int newColor = Color.parseColor(accountTextColor);
			donthave.setTextColor(newColor);
		} else {
			// With no configured colour, the inherited isOloEnabled flag chooses between the
			// high-contrast and low-contrast colours.
			if(isOloEnabled){
				donthave.setTextColor(getResources().getColor(R.color.high_contrast_color));
			}else {
				donthave.setTextColor(getResources().getColor(R.color.low_contrast_color));
			}
		}
		LinearLayout.LayoutParams usernamelp = (LinearLayout.LayoutParams) username
				.getLayoutParams();
		username.setPadding(padS*2, padxS*2, 0, padxS*2);
		usernamelp.setMargins(0, padxS, 0, padxS);
		username.setLayoutParams(usernamelp);

		LinearLayout.LayoutParams llpasswordlp = (LinearLayout.LayoutParams) llpassword
				.getLayoutParams();
		llpasswordlp.setMargins(0, padxS, 0, 0);
		llpassword.setPadding(0, padxS, 0, 0);
		llpassword.setLayoutParams(llpasswordlp);
		/*
		 * password
		 */
		ConstraintLayout.LayoutParams passwordlp = (ConstraintLayout.LayoutParams) password
				.getLayoutParams();
		password.setPadding(padS*2, padxS, 0, padxS);
		password.setLayoutParams(passwordlp);
		/*
		 * password toggle
		 */
		ConstraintLayout.LayoutParams imgpwdtooglelp = (ConstraintLayout.LayoutParams) imgpwdToggle
				.getLayoutParams();
		imgpwdtooglelp.setMargins(0, padxS, padS, padxS);
		// The toggle is square with sides of padxS * 8, which is 136 pixels when padxS is 17.
		imgpwdtooglelp.width = imgpwdtooglelp.height = padxS * 8;
		imgpwdToggle.setPadding(padS*2, padxS*2, padS*2, padxS*2);

		LinearLayout.LayoutParams forgotPasswordlp = (LinearLayout.LayoutParams) txtForgotPassword
				.getLayoutParams();
		txtForgotPassword.setPadding(padS, padS, padS,
				padS);
		forgotPasswordlp.setMargins(0, padS, padS, 0);
		txtForgotPassword.setLayoutParams(forgotPasswordlp);

		LinearLayout.LayoutParams txtLoginlp = (LinearLayout.LayoutParams) txtLogin
				.getLayoutParams();
		txtLoginlp.setMargins(0, padxS*2, 0, padxS*2);
		txtLogin.setPadding(padS, padxS, padS, padxS);
		txtLogin.setLayoutParams(txtLoginlp);

		String beforeText = getString(R.string.don_t_have_a_garbanzo_account);
		String clickText = getString(R.string.sign_up_login);
		String fullText = beforeText + " " + clickText;
		// The span covers the first occurrence of clickText. With a 22-character beforeText and a
		// 7-character clickText, startIndex is 23 after the joining space and endIndex is 30. If
		// clickText also appears inside beforeText, the span lands on that earlier copy.
		int startIndex = fullText.indexOf(clickText);
		int endIndex = startIndex + clickText.length();
		SpannableString spannableString = new SpannableString(fullText);
		spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		donthave.setText(spannableString);
		donthave.setHighlightColor(Color.TRANSPARENT);
		// LinkMovementMethod delivers taps to the ClickableSpan, and the transparent highlight
		// hides the selection colour while the link is pressed.
		donthave.setMovementMethod(LinkMovementMethod.getInstance());

		txtForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicking is switched off so a second tap cannot open another reset screen;
				// onResume switches it back on.
				txtForgotPassword.setClickable(false);
				// A task cancelled here gets onCancelled instead of onPostExecute, so its
				// completion does not run the navigation code in onPostExecute.
				if (mTask != null) {
					mTask.cancel(true);
					mTask = null;
				}
				// The design-one flag picks which reset screen opens; both receive the typed
				// username as the username extra.
				if(isDesignOneEnabled) {
					EditText username = findViewById(R.id.username);
					Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivityDesign1.class);
					intent.putExtra("username", username.getText().toString());
					startActivity(intent);
				} else {
					EditText username = findViewById(R.id.username);
					Intent intent = new Intent(LoginActivity.this,  ResetPassword.class);
					intent.putExtra("username", username.getText().toString());
					startActivity(intent);
				}
			}
		});

		txtLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The fromfb preference selects makedata over makeFields; both fill the request
				// the same way.
				if (AppUtil.getBoolToPrefs(getApplicationContext(),
						"fromfb")) {
					GuestAuthenticationFields fields = makedata();
					// exceptionUser is set before each sign-in started from this button, so a
					// PxException result shows the invalid-input toast rather than the AddCard or
					// SignUpActivity redirects in SignInTask.
					exceptionUser = true;
					mTask = new SignInTask(fields).execute();
				} else {
					GuestAuthenticationFields fields = makeFields();
					exceptionUser = true;
					mTask = new SignInTask(fields).execute();
				}


			}
		});

		// Each edit to either field re-runs checkFieldsForEmptyValuesADA through mTextWatcher.
		this.username.addTextChangedListener(mTextWatcher);
		this.password.addTextChangedListener(mTextWatcher);

		AppUtil.setAccessbility(llpassword, username, imgpwdToggle,txtForgotPassword,
				llemailandpwd,txtLogin,  donthave_password_layout, forgot_password_layout, username_name_layout);
		AppUtil.setNoAccessbility(pwdConstraint, password, donthave, txtForgotPassword,username);

		// Evaluates the button state once for the initial field contents, before any typing.
		checkFieldsForEmptyValuesADA();

		AppUtil.setADALabelWithRoleAndHeading(forgot_password_layout, ""+txtForgotPassword.getText().toString().trim(), "Double Tap here to reset", false);
		AppUtil.setADALabelWithRoleAndHeading(donthave_password_layout, getString(R.string.don_t_have_a_garbanzo_account)+" Double tap to sign up", "", false);
		// The accessibility label adds the double-tap hint only while the button is enabled.
		if(txtLogin.isEnabled()){
			AppUtil.setADALabelWithRoleAndHeading(txtLogin, ""+"Double tap to" +getResources().getString(R.string.login_label), "button", false);
		}else{
			AppUtil.setADALabelWithRoleAndHeading(txtLogin, getResources().getString(R.string.login_label), "button", false);
		}
	}

	/**
	 * Enables login only when both trimmed fields are non-empty and the trimmed username has at
	 * least 6 characters. For example, a username of "abc12" (5 characters) keeps the button
	 * disabled with the low-contrast background, while "abc123" enables it. The password only has
	 * to be non-blank, and the field labels are refreshed at the end of each check.
	 */
	private void checkFieldsForEmptyValuesADA(){
		String username1 = username.getText().toString().trim();
		String password1 = password.getText().toString().trim();
		if(TextUtils.isEmpty(username1) || TextUtils.isEmpty(password1)){
			txtLogin.setEnabled(false);
			txtLogin.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
			AppUtil.setADALabelWithRoleAndHeading(txtLogin, getResources().getString(R.string.login_label), "", false);

		}else {
			if(username1.trim().length() < 6){
				txtLogin.setEnabled(false);
				txtLogin.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
				AppUtil.setADALabelWithRoleAndHeading(txtLogin, getResources().getString(R.string.login_label), " ", false);
			}else{
				txtLogin.setEnabled(true);
				txtLogin.setBackgroundResource(R.drawable.button_primary_color_bg);
				AppUtil.setADALabelWithRoleAndHeading(txtLogin, "Double tap to " +getResources().getString(R.string.login_label), " ", false);
			}
		}

		setHintBeforeLabelForFieldsADA();
	}

	private void setHintBeforeLabelForFieldsADA() {
		if (!TextUtils.isEmpty(username.getText().toString().trim()) || username.getText().toString().trim().isEmpty()){
			// An empty username gives a label asking for a double tap to enter it; otherwise the
			// label reads the hint followed by the typed value.
			if (username.getText().toString().equals("")  && username.getText().toString().trim().isEmpty()){
				AppUtil.setADALabelWithRoleAndHeading(username_name_layout, "Double tap to enter" + username.getHint().toString().trim() + username.getText().toString().trim(), "", false);
			}else {
				AppUtil.setADALabelWithRoleAndHeading(username_name_layout, "Your entered" +  username.getHint().toString().trim() + "is " +username.getText().toString().trim(), "Double tap to change", false);
			}
		}
		if (!TextUtils.isEmpty(password.getText().toString().trim()) || password.getText().toString().trim().isEmpty()){
			// The password label is built from the hint and the character count alone, so eight
			// typed characters are announced as the hint followed by "8 Characters", never as the
			// characters themselves.
			AppUtil.setADALabelWithRoleAndHeading(llpassword, password.getHint().toString().trim()+" "+Integer.toString(password.getText().length())+" Characters", " Editbox double tap to edittext", false);
		}
	}


	/**
	 * Only afterTextChanged does any work, so the button state is recomputed once per completed
	 * edit.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s){
			checkFieldsForEmptyValuesADA();
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after){
		}
		public void onTextChanged(CharSequence s, int start, int before, int count){
		}
	};

	public boolean emailValidator(String email) {
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Builds the sign-in request from the form. Username and password are copied only when the
	 * trimmed username is non-empty, and the external account code, identifier and token are added
	 * only when userAccessToken is non-null.
	 */
	private GuestAuthenticationFields makeFields() {
		GuestAuthenticationFields fields = new GuestAuthenticationFields();
		/** Required */
		if (username.getText().toString().trim().length() > 0) {
			fields.setUsername(AppUtil.getEditTextValue(this, R.id.username));
			fields.setPassword(AppUtil.getEditTextValue(this, R.id.password));
		}

		/** Optional - Integration and External Token */

		if (userAccessToken != null) {
			fields.setExternalAccountCode(userID);
			fields.setExternalIdentifier(getResources().getString(
					R.string.external_identifier));
			fields.setExternalAccessToken(userAccessToken);
		}
		return fields;
	}

	/**
	 * Used instead of makeFields when the fromfb preference is set; it fills the same fields under
	 * the same conditions.
	 */
	private GuestAuthenticationFields makedata() {
		GuestAuthenticationFields fields = new GuestAuthenticationFields();
		/** Required */
		if (username.getText().toString().trim().length() > 0) {
			fields.setUsername(AppUtil.getEditTextValue(this, R.id.username));
			fields.setPassword(AppUtil.getEditTextValue(this, R.id.password));
		}

		/** Optional - Integration and External Token */

		if (userAccessToken != null) {
			fields.setExternalAccountCode(userID);
			fields.setExternalIdentifier(getResources().getString(
					R.string.external_identifier));
			fields.setExternalAccessToken(userAccessToken);
		}
		return fields;
	}

	/**
	 * Creates the WebView with JavaScript and DOM storage on but loads nothing itself; callers
	 * load a URL afterwards.
	 */
	private void loadWeb() {

		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Reset so that the next first page finish is handled again.
		redirect = false;
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);


			}

			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				// Only the first finished page after loadWeb is handled; later page finishes, such
				// as redirects, are ignored.
				if (!redirect) {
					redirect = true;

					// Waits 2500 ms after that first finish, then dismisses the loading indicator,
					// saves the page state into a fresh Bundle and marks the matching third-party
					// key as SUCCESS.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if(newDesignEnabled && isgifavailable) {
								gifDialog.dismiss();
							} else if (mProgressDialog != null) {
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
							state = new Bundle();
							webView.saveState(state);
							// The key is looked up by the finished page's URL; if no key matches,
							// no status is recorded.
							MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(url);
							if (multiThirdPartyKey != null) {
								MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartyKey, MultiThirdPartApiStatus.SUCCESS, state);
							}
							hideKeyboard();
						}
					}, 2500);
				}
			}
		});
	}

	private void hideKeyboard() {
		// With no focused view there is no window token to close the keyboard from, so nothing
		// happens; HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Switches the password between masked and plain display. The current mode is recognised by
	 * the simple class name of its transformation method, and the eye icon's activated state and
	 * accessibility label follow the switch.
	 */
	public void onPasswordToggle(View v) {
		if (password.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
			AppUtil.setADALabel(v,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
			imgpwdToggle.setActivated(true);
			password.setTransformationMethod(new SingleLineTransformationMethod());
		} else {
			AppUtil.setADALabel(v,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
			imgpwdToggle.setActivated(false);
			password.setTransformationMethod(new PasswordTransformationMethod());
		}
		// Places the cursor after the last character once the display mode has changed.
		password.setSelection(password.getText().length());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loading indicator is dismissed when the screen leaves the foreground, and the
		// ProgressDialog reference is cleared so the next task creates a new one.
		if(newDesignEnabled && isgifavailable) {
			gifDialog.dismiss();
		} else if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/*
	 * to navigate based upon the dateTime changes.
	 */
	public void navigateToSubscriptionSignUp(){

		// Today is formatted as yyyy-MM-dd so it can be compared with the stored expiry date in
		// the same format.
		Date today = Calendar.getInstance().getTime();//getting date
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String currentDate = formatter.format(today);
		int dateDiff =  compareDatesSignUp(currentDate,strExpirationDate);

		// With an UNSUBSCRIBED status, an empty expiry opens the info screen. Expiry later than
		// today (dateDiff 1) or equal to today (3) opens the details screen, and expiry before
		// today (2) opens the info screen. A SUBSCRIBED status opens the details screen with the
		// full account info, and other combinations start nothing.
		if(!TextUtils.isEmpty(strSubscriptionStatus)&&strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")&&strExpirationDate.equalsIgnoreCase("")){

			navigateToSubscriptionInfo();
		}else if(!TextUtils.isEmpty(strSubscriptionStatus)&&strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")&&!strExpirationDate.equalsIgnoreCase("")&&dateDiff == 1){

			navigateToSubscriptionDetails();
		}
		else if(!TextUtils.isEmpty(strSubscriptionStatus)&&strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")&&!strExpirationDate.equalsIgnoreCase("")&&dateDiff == 2){

			navigateToSubscriptionInfo();
		}
		else if(!TextUtils.isEmpty(strSubscriptionStatus)&&strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")&&!strExpirationDate.equalsIgnoreCase("")&&dateDiff == 3){

			navigateToSubscriptionDetails();
		}else if(!TextUtils.isEmpty(strSubscriptionStatus)&&strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")){
			intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA,subscriptionAccountInfoValue);
			currentPosition = -1;
			startActivity(intent);
			finish();
		}

	}

	/*
	 * navigate the to respective screen based upon the intentions
	 */
	private void navigateToSubscriptionInfo(){
		intent = new Intent(this, SubscriptionAccountInfoDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "drawer");
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA,subscriptionAccountInfoValue);
		currentPosition = -1;

		startActivity(intent);

		// finishAffinity closes this activity together with the activities below it in the task
		// that share its affinity, unlike the plain finish used by the details paths.
		finishAffinity();
	}
	/*
	 * navigate the to detail screen based upon the intentions
	 */
	private void navigateToSubscriptionDetails(){
		intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA,data);
		// Asks the details screen to hide its enroll button; data is the same object as
		// subscriptionAccountInfoValue once the lookup loop has run.
		intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE,true);
		currentPosition = -1;
		startActivity(intent);
		finish();
	}

	/**
	 * Compares two yyyy-MM-dd dates. It returns 1 when date is before expDate, 3 when they are
	 * equal, 2 when date is after, and 0 when either string fails to parse. For example, the first
	 * of a month against the fifth of the same month gives 1.
	 */
	public int compareDatesSignUp(String date , String expDate)
	{
		SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
		Date Startdate = null, Enddate = null;
		try {
			Startdate = dates.parse(date);
			Enddate = dates.parse(expDate);
		} catch (ParseException Pe) {
			return 0;
		}

		switch (Startdate.compareTo(Enddate)) {
			case -1:
				return 1;
			case 0:
				return 3;
			case 1:
				return 2;
		}
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The subscription-registration flag is cleared when this screen is destroyed, so a later
		// login follows the subscription path only if the flag is set again.
		AppUtil.saveBoolToPrefs(this,"isFromSubscriptionRegistration",false);
	}

	/*
	 * Network access  to Get the Subscription account info details for the respective registered account
	 */
	public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {

		/**
		 * This task has its own ProgressDialog field, which hides the activity's mProgressDialog
		 * inside the task, so its show and dismiss calls act on this copy.
		 */
		private ProgressDialog mProgressDialog;
		Context context;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The indicator is shown before the connectivity check; when offline, cancel(true)
			// leads to onCancelled, which dismisses it again.
			if(newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(LoginActivity.this,
						R.string.loading_title_label,
						R.string.loading_title_label, this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
			if (!AppUtil.isConnected(LoginActivity.this)) {
				AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if(newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mTask = null;
		}
		@Override
		protected Object doInBackground(Void... params) {

			SubscriptionAccountInfo output = null;
			try {
				// A cancelled task skips the request and returns null.
				if(!isCancelled()){
					output = AppUtil.sPxAPI.getaccountsubcriptionInfo(LoginActivity.this);
				}
			} catch (final NumberFormatException e) {

				// NumberFormatException and PxException are returned as results so onPostExecute
				// sees a non-subscription object; token and I/O failures are only logged and yield
				// null.
				return e;
			} catch (final PxException e) {
				return e;
			} catch (PxInvalidTokenException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return output;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// A null or exception result, whether from failure or from a cancelled task, leaves
			// the user here and clears the subscription-registration flag.
			if(result instanceof SubscriptionAccountInfo)
			{
				subscriptionAccountInfoValue=(SubscriptionAccountInfo)result;

				// With at least one subscription the flow continues to
				// navigateToSubscriptionSignUp; with none, the home screen opens and this activity
				// finishes.
				if(subscriptionAccountInfoValue != null &&subscriptionAccountInfoValue.getSubscriptions().size()>0) {
					// Both loops overwrite the same fields, so status and expiry end up taken from
					// the last subscription in the list; with three subscriptions, the third
					// decides the navigation.
					for (int i = 0; i < subscriptionAccountInfoValue.getSubscriptions().size(); i++) {
						List<Subscriptions> subscription = subscriptionAccountInfoValue.getSubscriptions();
						for (int j = 0; j < subscription.size(); j++) {
							strSubscriptionStatus = subscription.get(j).getStrSubscriptionStatus();
							strExpirationDate = subscription.get(j).getStrExpirationDate();
							data = subscriptionAccountInfoValue;
						}
					}
					navigateToSubscriptionSignUp();
				} else {
					// Opened through an implicit action made of the package name plus
					// .HomeActivity.
					Intent home = new Intent(getPackageName()+".HomeActivity");
					home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(home);
					finish();
				}

			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(),
						"isFromSubscriptionRegistration", false);
			}


		}
	}

	/**
	 * Runs the configured SSO sign-in with the fields used for the normal sign-in and the card
	 * template code chosen for the selected server.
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
			if(newDesignEnabled && isgifavailable) {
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

			// When offline, the task is cancelled before any indicator is shown and the rest of
			// the setup is skipped.
			if (!AppUtil.isConnected(LoginActivity.this)) {
				AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.not_connected), true);
				this.cancel(true);
				return;
			}

			if(newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(LoginActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}

			// Maps the server_key preference onto a card template code by position: if it equals
			// server_url[1], mCardTemplateCode becomes card_template_code[1]. Only the first three
			// entries are compared, and with no match the code stays null.
			String card_template_code = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("server_key",getString(R.string.server_selection_default));
			String[] CARD_TEMPLATE_CODE_VALUES = getResources().getStringArray(R.array.card_template_code);
			String[] ALL_SERVER_VALUES = getResources().getStringArray(R.array.server_url);
			if(card_template_code.equals(ALL_SERVER_VALUES[0])){
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[0];
			}else if(card_template_code.equals(ALL_SERVER_VALUES[1]))
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[1];
			else if(card_template_code.equals(ALL_SERVER_VALUES[2]))
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[2];
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Failures are logged and swallowed; onPostExecute only clears the indicator and
				// mTask, whatever the outcome.
				AppUtil.sPxAPI.signInSSO(LoginActivity.this, mCardTemplateCode,mFields,
						getString(R.string.sso_client_id),getString(R.string.sso_client_secret),
						"account_read user_read");
			} catch (Exception e) {
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			if(newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mTask = null;
		}
	}

	/**
	 * Fetches an external access token, loads the logged-in web page with it, then chooses the
	 * next screen. It shows no indicator of its own, but dismisses the one a previous task left
	 * up.
	 */
	private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
		private String response;

		private String mCardTemplateCode;

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(newDesignEnabled && isgifavailable) {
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

			if (!AppUtil.isConnected(LoginActivity.this)) {
				AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			// Same position-based lookup as in SSOLoginTask; with no match mCardTemplateCode stays
			// null.
			String card_template_code = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("server_key",getString(R.string.server_selection_default));
			String[] CARD_TEMPLATE_CODE_VALUES = getResources().getStringArray(R.array.card_template_code);
			String[] ALL_SERVER_VALUES = getResources().getStringArray(R.array.server_url);
			if(card_template_code.equals(ALL_SERVER_VALUES[0])){
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[0];
			}else if(card_template_code.equals(ALL_SERVER_VALUES[1]))
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[1];
			else if(card_template_code.equals(ALL_SERVER_VALUES[2]))
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[2];
		}

		@Override
		protected Object doInBackground(final Void... params) {
			try {
				// The token is kept in the response field; when a PxException is returned instead,
				// response stays null.
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(LoginActivity.this , mCardTemplateCode);

			} catch (final PxException e) {

				return e;
			} catch (Exception e) {
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
			}

			return response;
		}

		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);
			if(newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mTask = null;

			// A PxException is shown as a toast. Otherwise a non-null token is saved through
			// AppUtil.updateOloAccessToken and sent as the X-Olo-ExternalToken header with the
			// logged-in URL.
			if (result instanceof PxException) {
				AppUtil.showToast(LoginActivity.this,
						((PxException) result).getMessage(), false);

			} else if (response != null) {
				AppUtil.updateOloAccessToken(LoginActivity.this, response);

				// The WebView is created here only when none exists yet; one left by loadWeb or a
				// grant task is reused.
				if (webView == null) {
					loadWeb();
				}

				Map<String, String> headers = new HashMap<String, String>();
				headers.put("X-Olo-ExternalToken", response);
				webView.loadUrl(getResources().getString(
						R.string.olo_loggedin_url), headers);
			}

			// Navigation runs after both outcomes, including the PxException toast, and clears the
			// fromfb preference first.
			if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb",
						false);
				// With the inherited isOloEnabled flag or design one, the
				// subscription-registration preference decides between the subscription lookup and
				// the package-prefixed home action; otherwise Home opens.
				if (isOloEnabled || isDesignOneEnabled) {
					if(AppUtil.getBoolToPrefs(LoginActivity.this, "isFromSubscriptionRegistration")) {
						/* To get the Account subcription info model */
						mTask = new getSubscriptionAccountInfoSignUp().execute();
					} else {
						Intent i = new Intent(getPackageName()+".HomeActivity");
						i.putExtra("IsNeedToClearAdapterObject", true);
						i.putExtra("clearStoreInfoCountDown",true);
						startActivity(i);
						finish();
					}
				} else {
					Intent i = new Intent(LoginActivity.this, Home.class);
					startActivity(i);
					finish();
				}
			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "fromfb",
						false);
				startActivity(new Intent(LoginActivity.this, Balance.class));
			}
		}
	}

	/**
	 * Keeps link navigation inside the same WebView: each requested URL is loaded into the view
	 * that asked for it and reported as handled.
	 */
	public class WebViewController extends WebViewClient {
		/**
		 * WebViewController constructor.
		 */
		public WebViewController() {
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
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
	 * Requests an authorization grant for one third-party client, then builds a WebView for that
	 * client's URL and hands it to MultiThirdPartApiDataHandler.
	 */
	private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
		String clientId;
		String clientSecret;
		String url;
		JSONObject response = null;

		 RequestAuthGrantProgress(String clientId, String clientSecret,String url) {
			 this.clientId = clientId;
			 this.clientSecret = clientSecret;
			 this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(LoginActivity.this)) {
				AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if(newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(LoginActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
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
				// The JSON response is kept in a field so onPostExecute can read
				// authorizationGrant from it; a PxException is returned in its place and other
				// failures leave it null.
				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(),
						clientId, clientSecret);

				Log.d(toString(), "getClientID" + clientId);


			} catch (final Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (final PxException e) {
				/**
				 * Error of some sort, check PxException
				 */

				return e;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);
			mTask = null;

			if(newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if (result instanceof PxException) {
				AppUtil.showToast(LoginActivity.this, ((PxException) result).getMessage(), false);

			}


			// A PxException result is also non-null, so it reaches this block with response still
			// null; the URL is then loaded unchanged and registered with a null original URL.
			if (result != null && getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {

				String newThirdPartySSORefreshToken = null;
				PxDatabase db = new PxDatabase(getApplicationContext());
				/*
				 * Get refresh token from db
				 */
				newThirdPartySSORefreshToken = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
				/*
				 * Get MultiThirdPartyKey
				 */
				MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);
				String originalUrl = null;
				if (url != null && response != null) {
					originalUrl = url;
					try {
						// Each case-insensitive occurrence of XXX in the URL is replaced by the
						// authorizationGrant value, while originalUrl keeps the template for
						// registration.
						url = url.replaceAll("(?i)XXX", response.getString("authorizationGrant"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (multiThirdPartyKey != null) {
					// The key found by the template URL is updated to the substituted URL before
					// the page loads.
					MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyKey, url);
				}
				// Each finished grant task replaces the activity's webView field, so after several
				// clients it refers to the last one to finish; each WebView is also registered
				// under its client id.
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
	 * Requests an authorization grant and, once a response arrives, chains into OloSSOLoginTask.
	 */
	private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
		JSONObject response = null;

		 RequestAuthGrant() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(LoginActivity.this)) {
				AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if(newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(LoginActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(newDesignEnabled && isgifavailable) {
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

				String 	clientId = "";
				String clientSecret  = "";



				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(),
						clientId, clientSecret);


			} catch (final Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (final PxException e) {
				/**
				 * Error of some sort, check PxException
				 */

				return e;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);
			mTask = null;

			if (result instanceof PxException) {
				if(newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				AppUtil.showToast(LoginActivity.this, ((PxException) result).getMessage(), false);

			}

			// On success the indicator stays up because OloSSOLoginTask dismisses it when it
			// finishes; without a response it is dismissed here.
			if (response != null) {
				mTask = new OloSSOLoginTask().execute();
			} else {
				if(newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

		}
	}


	/**
	 * Links the stored user_ID to the external_identifier integration by sending a one-item add
	 * request for the integrationId field.
	 */
	private class EditExternalAccounts extends AsyncTask<Void, Void, Object> {
		ArrayList<ExternalAccount> list = new ArrayList<ExternalAccount>();
		ExternalAccount external = new ExternalAccount();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String id = null;
			try {
				// If reading the preference throws, id stays null and is still sent as the account
				// code.
				id = AppUtil.getStringToPrefs(LoginActivity.this, "user_ID")
						.toString();

			} catch (Exception e) {

				e.printStackTrace();

			}
			/*
			 * account code
			 */
			external.setAccountCode(id);

			/*
			 * Integration
			 */
			external.setIntegration(getResources().getString(
					R.string.external_identifier));

			list.add(external);
		}

		@Override
		protected Object doInBackground(final Void... params) {
			try {
				// Failures are only logged and the result is ignored; the task is not stored in
				// mTask, so the forgot-password handler does not cancel it.
				AppUtil.sPxAPI.editExternalAccounts(
						getApplicationContext(), integrationId, "add", list);

			} catch (PxException e1) {
				e1.printStackTrace();
			} catch (PxInsufficientTokenScopeException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (PxInvalidTokenException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Signs the user in and then, depending on resource flags, starts the follow-up tasks and
	 * picks the next screen.
	 */
	private class SignInTask extends AsyncTask<Void, Void, Object> {
		private final GuestAuthenticationFields mFields;
		private String mCardTemplateCode;

		public SignInTask(GuestAuthenticationFields fields) {
			mFields = fields;
			// Constructing the task replaces the shared AppUtil.sPxAPI, which the other tasks in
			// this class read, so the sign-in and its follow-ups use this fresh instance.
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(LoginActivity.this);
		}

		public SignInTask(JalvivioAPI api, GuestAuthenticationFields fields) {
			mFields = fields;
			// Lets a caller supply the API instance instead of having one created.
			AppUtil.sPxAPI = api;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(LoginActivity.this)) {
				AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			if(newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(LoginActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}

			// Same position-based lookup as in SSOLoginTask; with no match mCardTemplateCode stays
			// null.
			String card_template_code = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("server_key",getString(R.string.server_selection_default));
			String[] CARD_TEMPLATE_CODE_VALUES = getResources().getStringArray(R.array.card_template_code);
			String[] ALL_SERVER_VALUES = getResources().getStringArray(R.array.server_url);
			if(card_template_code.equals(ALL_SERVER_VALUES[0])){
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[0];
			}else if(card_template_code.equals(ALL_SERVER_VALUES[1]))
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[1];
			else if(card_template_code.equals(ALL_SERVER_VALUES[2]))
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[2];
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// A cancelled task skips the call and returns null; any exception is returned as the
			// result for onPostExecute to sort.
			try {

				// Sign In
				if (!isCancelled()) {
					return AppUtil.sPxAPI.signIn(
							LoginActivity.this, mCardTemplateCode, mFields);
				}
			} catch (final Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			String errormsg = "";
			// The account status string is split on commas, and each part's second colon-separated
			// piece is taken with its quotes removed. For a value shaped like
			// k:"SUCCESS",k2:"x",k3:"SUSPENDED", status is SUCCESS and errormsg comes from the
			// third part, SUSPENDED; with INVALID_STATUS first, errormsg comes from the second
			// part. The string must hold enough commas and colons for these indexes.
			String accountStatus = AppUtil.sPxAPI.returnAccountStatus();
			if (accountStatus != null && accountStatus != "") {
				String[] parts = accountStatus.split(",");
				String part1 = parts[0];
				String[] strVal = part1.split(":");
				String status = strVal[1].toString().replace("\"", "");
				if (status.toUpperCase().equals("INVALID_STATUS")) {
					String part2 = parts[1];
					String[] strVal1 = part2.split(":");
					errormsg = strVal1[1].toString().replace("\"", "");
				} else if (status.toUpperCase().equals("SUCCESS")) {
					String part2 = parts[2];
					String[] strVal1 = part2.split(":");
					errormsg = strVal1[1].toString().replace("\"", "");
				}
			}
			// A PxException shows the invalid-input toast while exceptionUser is set, then clears
			// the flag; otherwise the reverse-enroll and plastic-card flags can open AddCard or
			// SignUpActivity. Processing then continues to the checks below.
			if (result instanceof PxException) {
				// the lookup result is not used
				((PxException) result).getResponse().contains(
						"authentication.no_matching_guests");
				if (exceptionUser) {
					AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.invalid_user_input), false);
					exceptionUser = false;
				} else if (getResources().getBoolean(R.bool.is_reverse_enroll_enabled) == false && getResources().getBoolean(R.bool.is_plastic_card_enabled)) {
					Intent i = new Intent(LoginActivity.this, AddCard.class);
					startActivity(i);
				} else if (getResources().getBoolean(R.bool.is_reverse_enroll_enabled) && getResources().getBoolean(R.bool.is_plastic_card_enabled) == false) {
					Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
					startActivity(i);
				}
			}

			// Shows the required fields of each returned authentication method, then stops without
			// navigating.
			if (result instanceof PxInsufficientAuthInfoException) {
				List<AuthenticationMethod> methods = ((PxInsufficientAuthInfoException) result)
						.getAuthenticationMethods();

				if (methods != null) {
					for (AuthenticationMethod method : methods) {
						AppUtil.displayFields(LoginActivity.this,
								method.getRequiredFields());

						Log.i(toString(),
								"Required Fields: "
										+ method.getRequiredFields());

					}

				}
				AppUtil.showToast(LoginActivity.this,
						getString(R.string.more_auth_fields_required), false);
				mTask = null;
				return;
			}

			// Invalid inputs end the flow with the invalid-input toast.
			if (result instanceof PxInvalidInputsException) {
				AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.invalid_user_input), false);
				mTask = null;
				return;
			}

			// Any other exception stops here. A terminated or suspended status gets its own
			// message, and other parsed statuses show the exception message through
			// AppUtil.mapError.
			if (result instanceof Exception) {
				if (errormsg != "") {
					if (errormsg.toUpperCase().equals("TERMINATED")) {
						AppUtil.showToast(LoginActivity.this,
								"Your account has been terminated", false);
					} else if (errormsg.toUpperCase().equals("SUSPENDED")) {
						AppUtil.showToast(LoginActivity.this,
								"Your account has been suspended", false);
					} else {
						AppUtil.showToast(LoginActivity.this, AppUtil.mapError(LoginActivity.this, ((Exception) result).getMessage()), false);
					}
				}

				mTask = null;

				return;
			}

			// A successful sign-in still warns about a terminated or suspended status before
			// continuing.
			if (errormsg != "") {
				if (errormsg.toUpperCase().equals("TERMINATED")) {
					AppUtil.showToast(LoginActivity.this,
							"Your account has been terminated", false);
				} else if (errormsg.toUpperCase().equals("SUSPENDED")) {
					AppUtil.showToast(LoginActivity.this,
							"Your account has been suspended", false);
				}
			}

			// From here the result is treated as AccountInformation, since the exception cases
			// have returned above.
			AccountInformation info = (AccountInformation) result;

			Resources res = getResources();

			// When an access token preference exists, the cached profile preferences are cleared.
			if (AppUtil.getStringToPrefs(getApplicationContext(),"user_AccessToken") != null) {
				AppUtil.saveStringToPrefs(LoginActivity.this, "user_Email", null);
				AppUtil.saveStringToPrefs(LoginActivity.this, "user_externalIdentifier", null);
				AppUtil.saveStringToPrefs(LoginActivity.this, "user_FirstName", null);
				AppUtil.saveStringToPrefs(LoginActivity.this, "user_Name", null);
				AppUtil.saveStringToPrefs(LoginActivity.this, "user_Lastname", null);
				AppUtil.saveStringToPrefs(LoginActivity.this, "user_Birthday", null);
				AppUtil.saveStringToPrefs(LoginActivity.this, "user_Location", null);
				AppUtil.saveStringToPrefs(LoginActivity.this, "user_Address", null);

			}

			// After a sign-in through the fromfb path, the external account link is added in the
			// background.
			if (AppUtil.getBoolToPrefs(getApplicationContext(), "fromfb")) {

				new EditExternalAccounts().execute();

			}

			state = new Bundle();
			// Preloading first marks each deduplicated model as PROGRESS under its logged URL, or
			// its non-logged URL when that is empty. It then starts one RequestAuthGrantProgress
			// per model from the full model list.
			if (res.getBoolean(R.bool.is_third_party_sso_enabled) && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
				if (!MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
					List<MultiThirdPartySSOModel> models = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull();
					/**
					 * Put all api into memory progress first
					 */
					for (MultiThirdPartySSOModel model : models) {
						String url = null;
						if (!TextUtils.isEmpty(model.getLoggedUrl())) {
							url = model.getLoggedUrl();
						} else {
							url = model.getNonLoggedUrl();
						}
						MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(model.getClientId(), model.getClientSecret(), url, MultiThirdPartApiStatus.PROGRESS);
					}
					/**
					 * Request the auth grant for each api
					 */
					models = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels();
					for (MultiThirdPartySSOModel model : models) {
						new RequestAuthGrantProgress(model.getClientId(), model.getClientSecret(), !TextUtils.isEmpty(model.getLoggedUrl()) ? model.getLoggedUrl() : model.getNonLoggedUrl()).execute();
					}
				}
			}
			// The SSO task and the token task may both start; mTask keeps only the later one.
			if (res.getBoolean(R.bool.is_sso_configured)) {
				mTask = new SSOLoginTask(mFields).execute();
			}
			// The first validateOloUrl call passes false and the later one passes true; only this
			// first check starts OloSSOLoginTask, which also handles navigation.
			if (res.getBoolean(R.bool.is_olo_configuration_enabled)) {
				if (AppUtil.validateOloUrl(LoginActivity.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
					state = new Bundle();
					mTask = new OloSSOLoginTask().execute();
				}
			}

			// An unregistered account goes to sign-up; a registered one clears the stored card
			// numbers and corporate check-in value before the web and navigation steps.
			if (!info.isRegistered()) {
				startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
			} else {
				AppUtil.saveStringToPrefs(LoginActivity.this,
						"loc_printed_card_number", null);
				AppUtil.saveStringToPrefs(LoginActivity.this,
						"printed_card_number", null);
				AppUtil.saveStringToPrefs(LoginActivity.this,
						"corporate_checkin", null);

				if (res.getBoolean(R.bool.is_third_party_sso_enabled)) {
					loadWeb();
				}

				if (res.getBoolean(R.bool.is_olo_configuration_enabled)) {
					if (AppUtil.validateOloUrl(LoginActivity.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
						loadWeb();
					}
				}

				// Navigation happens here only while is_olo_configuration_enabled is off; with it
				// on, navigation is left to OloSSOLoginTask's onPostExecute.
				if (!res.getBoolean(R.bool.is_olo_configuration_enabled)) {
					if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {

						AppUtil.saveBoolToPrefs(getApplicationContext(),
								"fromfb", false);
						if (isOloEnabled || isDesignOneEnabled) {

							if(AppUtil.getBoolToPrefs(LoginActivity.this, "isFromSubscriptionRegistration")) {
								/* To get the Account subcription info model */
								mTask = new getSubscriptionAccountInfoSignUp().execute();
							} else {
								String action = getPackageName()+".HomeActivity";
								Intent i = new Intent(action);
								i.putExtra("IsNeedToClearAdapterObject", true);
								i.putExtra("clearStoreInfoCountDown",true);
								startActivity(i);
								finish();
							}
						}
						else {
							Intent i = new Intent(LoginActivity.this,
									Home.class);
							startActivity(i);
							finish();
						}
					} else {
						AppUtil.saveBoolToPrefs(getApplicationContext(),
								"fromfb", false);

						startActivity(new Intent(LoginActivity.this,
								Balance.class));

					}
				}
			}

			// Clears mTask even when a follow-up task was stored in it above, so the
			// forgot-password handler no longer reaches that task.
			mTask = null;
		}
	}

	/**
	 * Fetches the enrollment configuration at startup and copies its reverse-enroll setting into
	 * isReverseEnrolled.
	 */
	private class enrollmentFields extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(LoginActivity.this)) {
				AppUtil.showToast(LoginActivity.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			// Same position-based lookup as in SSOLoginTask; with no match mCardTemplateCode stays
			// null.
			String card_template_code = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("server_key",getString(R.string.server_selection_default));
			String[] CARD_TEMPLATE_CODE_VALUES = getResources().getStringArray(R.array.card_template_code);
			String[] ALL_SERVER_VALUES = getResources().getStringArray(R.array.server_url);
			if(card_template_code.equals(ALL_SERVER_VALUES[0])){
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[0];
			}else if(card_template_code.equals(ALL_SERVER_VALUES[1]))
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[1];
			else if(card_template_code.equals(ALL_SERVER_VALUES[2]))
				mCardTemplateCode = CARD_TEMPLATE_CODE_VALUES[2];
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
					// Returns the config, or the exception so onPostExecute can show it.
					return AppUtil.sPxAPI.getEnrollmentConfig(LoginActivity.this,mCardTemplateCode);

			} catch (final Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A result that arrives after the activity has started finishing is dropped without
			// touching its state.
			if(isFinishing()) {
				return;
			}

				// A failure shows the exception text as a toast and leaves isReverseEnrolled
				// unchanged.
				if (result instanceof Exception) {
					AppUtil.showToast(LoginActivity.this, result.toString(), true);
					mTask = null;
					return;
				}

				if (result instanceof EnrollmentConfig) {
					enrollConfigFields = (EnrollmentConfig) result;
				}else{
					enrollConfigFields = null;
				}

				// A non-config result sets enrollConfigFields to null and leaves isReverseEnrolled
				// unchanged.
				if(enrollConfigFields != null){
					isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled;
				}

			mTask = null;
		}
	}
}
