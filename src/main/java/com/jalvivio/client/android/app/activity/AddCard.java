/*
 * Lets a user add a card or sign in, either with a printed card number or with a username and
 * password, and then chains background tasks that finish the session on the web side and open the
 * next screen. A sign-in click builds fields from the form and starts SignInTask. On success that
 * task starts RequestAuthGrant, which either loads a third-party SSO URL into a WebView or starts
 * OloSSOLoginTask to fetch an external access token and navigate onward. The tasks share the
 * static AppUtil.sPxAPI and the mTask slot; each task clears the slot when it ends, and click
 * handlers and back navigation cancel whatever task it holds. Progress appears on gifDialog when
 * newDesignEnabled and isgifavailable both hold, and on a ProgressDialog otherwise.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as frameLayout, titleTextView, custom_titlebar, server_list, currentPosition,
 * isSignedInMenuEnabled and isOloEnabled are not declared here, so they come from DrawerActivity.
 */
@SuppressWarnings("unused")
public class AddCard extends DrawerActivity {
	/**
	 * Activity-level progress dialog, used by loadWeb's delayed runnable, RequestAuthGrant,
	 * RequestAuthGrantProgress and OloSSOLoginTask. SignInTask and SSOLoginTask each declare their
	 * own field of the same name, which hides this one inside those classes.
	 */
	private ProgressDialog mProgressDialog;
	private DatePickerHelper dateOfBirthHelper;
	private DatePickerHelper anniversaryDateHelper;
	private CheckBoxHelper optInHelper;
	/**
	 * Holds the task most recently started. Tasks reset it to null in onPostExecute and
	 * onCancelled, and it is cancelled before the screen navigates elsewhere or opens a date
	 * dialog.
	 */
	private AsyncTask<?, ?, ?> mTask;
	EditText passWord;
	EditText userName;
	/**
	 * Used together with newDesignEnabled: when both are true, gifDialog replaces the
	 * ProgressDialog everywhere.
	 */
	boolean isgifavailable;
	Dialog gifDialog;
	Button btnReset;
	Boolean isSignedIn;
	private boolean isSignInRefreshEnable;
	private boolean isDesignOneEnabled;
	boolean newDesignEnabled;
	private boolean doesOderTackOutMenuEnable = false;
	WebView webView;
	Bundle state;
	EditText cardnumber;
	/**
	 * Guards loadWeb's onPageFinished so that the delayed dismissal and status update run once for
	 * each loadWeb call, even if the page goes through redirects.
	 */
	boolean redirect = false;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content layout is inflated into the inherited frameLayout at index 0. setup must
		// come after this, because it finds its views by id in that layout.
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mContentView = mInflater.inflate(R.layout.add_card, null, false);
		frameLayout.addView(mContentView, 0);
		setup();
		// A true "sign_in" extra titles the screen as sign-in; otherwise it uses the add-card
		// title.
		boolean isShowSignIn = getIntent().getBooleanExtra(
				"sign_in", false);
		if (isShowSignIn) {
			titleTextView.setText(R.string.signin_button);
		} else {
			titleTextView.setText(getResources()
					.getString(R.string.add_card_title));
		}

		boolean iscustomtitlebarEnabled = getResources().getBoolean(
				R.bool.order_takeout_navigation_drawer_enable);

		// True only when an API object exists and reports a signed-in session. For example, a null
		// sPxAPI gives false.
		isSignedIn = AppUtil.sPxAPI == null || !AppUtil.sPxAPI.isSignedIn() ? false
				: true;

		// With the drawer navigation flag set and no session, the custom title bar is hidden and
		// the action bar is made transparent.
		if (iscustomtitlebarEnabled && !isSignedIn) {
			custom_titlebar.setVisibility(View.GONE);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.transparent_color)));

		} else {
			custom_titlebar.setVisibility(View.VISIBLE);
		}
		// The "task" key is written only by onSaveInstanceState. When it is present, the saved
		// fields and API object are used to rebuild the matching task object in mTask.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("task")) {
			String taskType = savedInstanceState.getString("task");
			GuestAuthenticationFields fields = (GuestAuthenticationFields) savedInstanceState
					.getSerializable("fields");
			// Overwrites the shared static API with the copy serialized before the restart.
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
					.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);

			// Only the two names written by onSaveInstanceState are recognised; any other value
			// leaves mTask unchanged.
			if (taskType.equals("SignInTask")) {
				mTask = new SignInTask(AppUtil.sPxAPI, fields);
			} else if (taskType.equals("SSOLoginTask")) {
				mTask = new SSOLoginTask(AppUtil.sPxAPI, fields);
			}
		}
		// Ensures an API object exists even on a fresh start with no saved state.
		if (AppUtil.sPxAPI == null) {
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
		}
	}

	@Override
	protected void onResume() {
		currentPosition = -1;
		super.onResume();
	}

	private void setup() {
		userName = (EditText) findViewById(R.id.username);
		passWord = (EditText) findViewById(R.id.password);
		if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
			userName.setHint(getResources().getString(R.string.email_address_label));
		}
		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog = AppUtil.showValidSelectionDialog(this);
		TextView sectionTitleTextView = (TextView) findViewById(R.id.add_card_section_title);
		// Computed here as well as in onCreate, because setup runs before the check in onCreate
		// and needs the value for its own branching.
		isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
		isSignInRefreshEnable = getResources().getBoolean(
				R.bool.is_Signin_refresh_enabled);
		isDesignOneEnabled = getResources().getBoolean(
				R.bool.is_design1_enabled);
		int salutationArrId;
		int salutationPromptStringId;
		salutationArrId = R.array.salutation_array;
		salutationPromptStringId = R.string.salutation_label;
		// Each spinner gets a prompt entry placed ahead of the items from its array resource.
		AppUtil.addDummyFirstEntryToSpinner(this, R.id.salutation,
				salutationPromptStringId, salutationArrId);
		AppUtil.addDummyFirstEntryToSpinner(this, R.id.stateProvince,
				R.string.stateProvince_label, R.array.stateProvince_array);
		AppUtil.addDummyFirstEntryToSpinner(this, R.id.password_hint_question,
				R.string.passwordHintQuestion_label,
				R.array.passwordHintQuestion_array);
		AppUtil.addDummyFirstEntryToSpinner(this, R.id.country,
				R.string.country_label, R.array.country_array);

		dateOfBirthHelper = new DatePickerHelper(this,
				R.id.date_of_birth_edittext);
		anniversaryDateHelper = new DatePickerHelper(this, R.id.anniversaryDate);
		optInHelper = new CheckBoxHelper(this, R.id.optIn);

		AppUtil.displayFields(this, R.string.add_card_default_fields, false);

		EditText phoneEditText = (EditText) findViewById(R.id.phone);
		// Formats phone, fax and mobile input as the user types.
		phoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		EditText faxEditText = (EditText) findViewById(R.id.fax);
		faxEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		EditText mobilePhoneEditText = (EditText) findViewById(R.id.mobile_phone);
		mobilePhoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		cardnumber = (EditText) findViewById(R.id.printedCardNumber);
		btnReset = (Button) findViewById(R.id.reset_btn);

		// Signed-in users also see the username and password fields and the reset button.
		if (isSignedIn) {
			sectionTitleTextView
					.setText(R.string.add_card_section_title_initial_switch);
			userName.setVisibility(View.VISIBLE);
			passWord.setVisibility(View.VISIBLE);
			btnReset.setVisibility(View.VISIBLE);
		}

		if (!isSignedIn) {
			boolean bottombar_btn_enable = getResources().getBoolean(
					R.bool.is_bottombar_button_enabled);
			// Guests get the bottom tab bar when it is enabled, with tab "2" marked for this
			// screen.
			if (bottombar_btn_enable)
				AppUtil.tab_UI(this, "2", R.id.add_card);
		}
		server_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels any running task before the server picker opens. The picker's button is
				// visible only in debug builds.
				if (mTask != null) {
					mTask.cancel(true);
					mTask = null;
				}
				startActivity(new Intent(AddCard.this,
						ServerSelectionActivity.class));
			}
		});

		if (BaseAndroidApp.isDebugBuild) {
			server_list.setVisibility(View.VISIBLE);
		} else {
			server_list.setVisibility(View.GONE);
		}

		Button signInButton = (Button) findViewById(R.id.signin_btn);
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-blank card number is always enough to start sign-in. Without one, a
				// signed-in user needs both username and password to be non-blank, while a guest
				// gets a toast asking for a card number. Example: signed in, card blank, username
				// "a", password blank gives the more_auth_fields_required toast. isSignedIn is the
				// value captured in setup.
				GuestAuthenticationFields fields = makeFields();
				if (isSignedIn) {
					if (cardnumber.getText().toString().trim().length() > 0) {
						mTask = new SignInTask(fields).execute();
					} else if (userName.getText().toString().trim().length() == 0
							|| passWord.getText().toString().trim().length() == 0) {
						AppUtil.showToast(AddCard.this,
								getString(R.string.more_auth_fields_required),
								false);
					} else {
						Log.e("CLICK", "SIGNIN CLICK");
						mTask = new SignInTask(fields).execute();
					}
				} else {
					if (cardnumber.getText().toString().trim().length() > 0) {
						mTask = new SignInTask(fields).execute();
					} else {
						AppUtil.showToast(AddCard.this,
								getString(R.string.valid_edit_text_required),
								false);
					}

				}
			}
		});

		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels any running task, then opens one of two reset screens depending on the
				// design flag, prefilled with the typed username and card number.
				if (mTask != null) {
					mTask.cancel(true);
					mTask = null;
				}
				EditText editText = (EditText) findViewById(R.id.username);
				Class<?> enabled;
				if (getResources().getBoolean(R.bool.is_design1_enabled)) {
					enabled = ForgotPasswordActivityDesign1.class;
				} else {
					enabled = ResetPassword.class;
				}
				Intent i = new Intent(AddCard.this, enabled);
				i.putExtra("username", editText.getText().toString());
				i.putExtra("cardnumber", cardnumber.getText().toString());

				startActivity(i);
			}
		});

		Button dobBtn = (Button) findViewById(R.id.date_of_birth_btn);
		dobBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels any running task before showDialog. The id passed here is one that
				// onCreateDialog maps to the birth-date helper.
				if (mTask != null) {
					mTask.cancel(true);
					mTask = null;
				}
				showDialog(R.id.date_of_birth_btn);
			}
		});

		Button annDateBtn = (Button) findViewById(R.id.anniversay_date_btn);

		annDateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the birth-date button, except that the anniversary id selects
				// anniversaryDateHelper in onCreateDialog.
				if (mTask != null) {
					mTask.cancel(true);
					mTask = null;
				}
				showDialog(R.id.anniversaryDate);
			}
		});
		EditText password = (EditText) findViewById(R.id.password);
		// Resets the typeface to the default and reapplies masking, so the hidden password keeps
		// the normal font instead of the one a password input type may switch to.
		password.setTypeface(Typeface.DEFAULT);
		password.setTransformationMethod(new PasswordTransformationMethod());

		applyGenericImage();

	}

	/**
	 * Looks up a drawable named generic_button_image at run time. getIdentifier returns 0 when
	 * there is no such drawable, and getDrawable then throws NotFoundException, which leaves both
	 * buttons on their layout backgrounds.
	 */
	private void applyGenericImage() {
		Button singin_btn = (Button) findViewById(R.id.signin_btn);
		Button reset_btn = (Button) findViewById(R.id.reset_btn);
		Boolean isAvailabel = true;
		Drawable genericImg = null;
		Drawable genericImg1 = null;
		Resources resource = getResources();
		try {
			genericImg1 = resource.getDrawable(resource.getIdentifier(
					"generic_button_image", "drawable", getPackageName()));

			genericImg = resource.getDrawable(resource.getIdentifier(
					"generic_button_image", "drawable", getPackageName()));

		} catch (Resources.NotFoundException e) {
			isAvailabel = false;
		}
		if (isAvailabel) {
			singin_btn.setBackgroundDrawable(genericImg1);
			reset_btn.setBackgroundDrawable(genericImg);
		}

	}

	/**
	 * Username and password are copied only when the username is non-blank, so a blank password
	 * can still be sent with a username. Card number and registration code are always set from
	 * their fields.
	 */
	private GuestAuthenticationFields makeFields() {
		GuestAuthenticationFields fields = new GuestAuthenticationFields();
		if (userName.getText().toString().trim().length() > 0) {
			fields.setUsername(AppUtil.getEditTextValue(this, R.id.username));
			fields.setPassword(AppUtil.getEditTextValue(this, R.id.password));
		}
		fields.setPrintedCardNumber(AppUtil.getEditTextValue(this,
				R.id.printedCardNumber));
		fields.setRegistrationCode(AppUtil.getEditTextValue(this,
				R.id.registrationCode));
		return fields;
	}

	/**
	 * Creates a fresh WebView with JavaScript and DOM storage enabled. It is not added to any
	 * layout here, and RequestAuthGrant and OloSSOLoginTask later load URLs into it, so this must
	 * run before either of them reaches loadUrl.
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
				// Only the first finished page after loadWeb acts; redirect stays true until the
				// next loadWeb call resets it.
				if (!redirect) {
					redirect = true;
					// onPageFinished runs on the main thread, so this Handler posts to the main
					// looper. The 2500 ms delay lets the page settle before progress is dismissed.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (newDesignEnabled && isgifavailable)
								gifDialog.dismiss();
							else {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}

							// The finished URL is matched against the registered third-party keys.
							// Only a match is marked SUCCESS; with no match nothing is recorded.
							MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler
									.GetInstance()
									.findMultiThirdPartyKeyByWebUrl(url);
							if (multiThirdPartyKey != null) {
								MultiThirdPartApiDataHandler
										.GetInstance()
										.putMultiThirdPartyApi(
												multiThirdPartyKey,
												MultiThirdPartApiStatus.SUCCESS,
												state);
							}

						}
					}, 2500);

				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both birth-date ids use dateOfBirthHelper with false passed as the flag; the anniversary
		// id uses its own helper with true. Any other id returns null, so no dialog is created.
		boolean isDateOfBirth = true;
		DatePickerHelper helper = null;
		if (id == R.id.date_of_birth_edittext || id == R.id.date_of_birth_btn) {
			isDateOfBirth = false;
			helper = dateOfBirthHelper;
		}
		if (id == R.id.anniversaryDate) {
			helper = anniversaryDateHelper;
		}
		if (helper != null) {
			return helper.makeDatePickerDialog(this, isDateOfBirth);
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the kind of task, its fields and the API object, so onCreate can rebuild the task
		// after a restart. With no task, or any other task type, nothing extra is saved. The outer
		// class may read the inner classes' private mFields.
		if (mTask != null) {
			if (mTask instanceof SignInTask) {
				outState.putString("task", "SignInTask");
				outState.putSerializable("fields",
						((SignInTask) mTask).mFields);
				outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA,
						AppUtil.sPxAPI);
			} else if (mTask instanceof SSOLoginTask) {
				outState.putString("task", "SSOLoginTask");
				outState.putSerializable("fields",
						((SSOLoginTask) mTask).mFields);
				outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA,
						AppUtil.sPxAPI);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change asks the system to lock the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onBackPressed() {
		// When the inherited signed-in menu flag is set and design one is off, the SignIn screen
		// is started before this one finishes. Any running task is cancelled in every case.
		if (isSignedInMenuEnabled) {
			if (!isDesignOneEnabled) {
				Intent intent = new Intent(this, SignIn.class);
				startActivity(intent);
			}
		}
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		super.onBackPressed();
	}

	public void hideSoftKeyboard() {
		// Acts only when a view holds focus, because the window token comes from that view.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Signs in with the form fields. onPreExecute checks connectivity and picks the card template
	 * code, doInBackground calls signIn, and onPostExecute either reports an error or starts the
	 * grant step.
	 */
	private class SignInTask extends AsyncTask<Void, Void, Object> {

		private boolean isKeepMeValue;
		private ProgressDialog mProgressDialog;
		private final GuestAuthenticationFields mFields;
		private String mCardTemplateCode;

		public SignInTask(GuestAuthenticationFields fields) {
			mFields = fields;
			// Creates the shared API if none exists yet, so doInBackground has one to call.
			if (AppUtil.sPxAPI == null) {
				AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AddCard.this);
			}
		}

		public SignInTask(JalvivioAPI sPxAPI, GuestAuthenticationFields fields) {
			mFields = fields;
			// Used when restoring after a restart; replaces the shared API with the restored one.
			AppUtil.sPxAPI = sPxAPI;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			boolean isConnected = AppUtil.isConnected(AddCard.this);
			if (!isConnected) {
				AppUtil.showToast(AddCard.this, getResources().getString(R.string.not_connected), true);
				// AsyncTask still runs doInBackground after cancel here, which is why
				// doInBackground checks isCancelled. onCancelled then replaces onPostExecute.
				cancel(true);
				return;
			}
			// The stored server key is matched by position: if it equals server_url[i],
			// card_template_code[i] is used for i from 0 to 2. Example: a key equal to
			// server_url[1] selects card_template_code[1]. If nothing matches, the code stays
			// null. Both arrays need three entries whenever the first entries do not match.
			String selectedServerKey = PreferenceManager.getDefaultSharedPreferences(AddCard.this).getString("server_key", getString(R.string.server_selection_default));
			String cardTemplateCodes[] = getResources().getStringArray(R.array.card_template_code);
			String serverUrls[] = getResources().getStringArray(R.array.server_url);
			if (selectedServerKey.equals(serverUrls[0])) {
				mCardTemplateCode = cardTemplateCodes[0];
			} else if (selectedServerKey.equals(serverUrls[1])) {
				mCardTemplateCode = cardTemplateCodes[1];
			} else if (selectedServerKey.equals(serverUrls[2])) {
				mCardTemplateCode = cardTemplateCodes[2];
			}
			if (newDesignEnabled && isgifavailable)
				gifDialog.show();
			else {
				mProgressDialog = AppUtil.showProgressDialog(AddCard.this, R.string.loading_title_label, R.string.loading_title_label, this);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}
			// True only when both username and password are non-blank.
			isKeepMeValue = true;
			if (userName.getText().toString().trim().length() <= 0 || passWord.getText().toString().trim().length() <= 0) {
				isKeepMeValue = false;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Exceptions are returned as the result so onPostExecute, on the UI thread, can show
			// them. A cancelled task returns null, which onPostExecute ignores.
			try {
				if (!isCancelled()) {
					if (isOloEnabled) {
						return AppUtil.sPxAPI.signIn(AddCard.this,
								mCardTemplateCode, mFields);
					} else {
						return AppUtil.sPxAPI
								.signIn(AddCard.this, mCardTemplateCode, mFields);
					}
				}
			} catch (Exception e) {
				return e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Clears mTask before a new task may be assigned below, so the slot ends up holding
			// the grant task when sign-in succeeds.
			hideSoftKeyboard();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
			// A refused sign-in is told; a signed-in card goes on through the grant and Olo token
			// tasks, whose last step opens the home screen.
			if (result instanceof Exception) {
				// The exception message is passed through AppUtil.mapError to get the text shown.
				AppUtil.showToast(AddCard.this, AppUtil.mapError(AddCard.this, ((Exception) result).getMessage()), false);
			} else if (result != null) {
				// loadWeb must come first so webView exists before the grant or token task loads a
				// URL into it.
				loadWeb();
				mTask = new RequestAuthGrant().execute();
			}
		}

	}

	/**
	 * Performs an SSO sign-in with the client id and secret from resources and the scope string
	 * "account_read user_read". The constructor's API argument is not stored; the call uses the
	 * shared static API.
	 */
	private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
		private final GuestAuthenticationFields mFields;
		private ProgressDialog mProgressDialog;
		private String mCardTemplateCode;

		public SSOLoginTask(JalvivioAPI pxcontext,
				GuestAuthenticationFields fields) {
			mFields = fields;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			boolean isConnected = AppUtil.isConnected(AddCard.this);
			if (!isConnected) {
				AppUtil.showToast(AddCard.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			String selectedServerKey = PreferenceManager.getDefaultSharedPreferences(AddCard.this).getString("server_key", getString(R.string.server_selection_default));
			String cardTemplateCodes[] = getResources().getStringArray(R.array.card_template_code);
			String serverUrls[] = getResources().getStringArray(R.array.server_url);
			if (selectedServerKey.equals(serverUrls[0])) {
				mCardTemplateCode = cardTemplateCodes[0];
			} else if (selectedServerKey.equals(serverUrls[1])) {
				mCardTemplateCode = cardTemplateCodes[1];
			} else if (selectedServerKey.equals(serverUrls[2])) {
				mCardTemplateCode = cardTemplateCodes[2];
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (!isCancelled()) {
					// Failures are only logged; onPostExecute just clears mTask, so the user sees
					// no error. No dialog is shown in onPreExecute, so this task's own dialog
					// field stays null.
					AppUtil.sPxAPI.signInSSO(AddCard.this, mCardTemplateCode,
							mFields, getString(R.string.sso_client_id),
							getString(R.string.sso_client_secret),
							"account_read user_read");
				}
			} catch (Exception e) {
				Log.e(this.toString(),
						"Exception thrown while trying to get SSO refresh token",
						e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mTask = null;

		}

	}

	/**
	 * Fetches an external access token through the shared API, then opens the next screen.
	 */
	private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
		private String response;
		private String mCardTemplateCode;

		public OloSSOLoginTask() {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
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
			boolean isConnected = AppUtil.isConnected(AddCard.this);
			if (!isConnected) {
				AppUtil.showToast(AddCard.this, getResources().getString(
						R.string.not_connected), true);
				cancel(true);
				return;
			}

			String selectedServerKey = PreferenceManager
					.getDefaultSharedPreferences(AddCard.this).getString(
							"server_key",
							getString(R.string.server_selection_default));
			String cardTemplateCodes[] = getResources().getStringArray(
					R.array.card_template_code);

			String serverUrls[] = getResources().getStringArray(
					R.array.server_url);
			if (selectedServerKey.equals(serverUrls[0])) {

				mCardTemplateCode = cardTemplateCodes[0];
			} else if (selectedServerKey.equals(serverUrls[1])) {
				mCardTemplateCode = cardTemplateCodes[1];
			} else if (selectedServerKey.equals(serverUrls[2])) {
				mCardTemplateCode = cardTemplateCodes[2];
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				// A PxException is returned so its message can be toasted. Any other exception is
				// logged, and the null response is returned.
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(
						AddCard.this, mCardTemplateCode);
			} catch (PxException e) {
				return e;
			} catch (Exception e) {
				Log.e(this.toString(),
						"Exception thrown while trying to get SSO refresh token",
						e);
			}
			return response;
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

			mTask = null;
			// On PxException the user stays on this screen. Otherwise navigation happens even when
			// no token came back.
			if (result instanceof PxException) {
				AppUtil.showToast(AddCard.this,
						((PxException) result).getMessage(), false);
			} else {
				if (response != null) {
					// Stores the token and loads the logged-in page with the token in an
					// external-token request header, using the webView created by loadWeb.
					AppUtil.updateOloAccessToken(AddCard.this, response);
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("X-Olo-ExternalToken", response);
					webView.loadUrl(
							getResources().getString(R.string.olo_loggedin_url),
							extraHeaders);
				}
				// With the home screen enabled, design one opens the activity named by the package
				// name plus ".HomeActivity" (an implicit intent) after clearing userFirstName, and
				// other designs open Home. Without it, Balance opens. Every path resets the
				// fcmRegister preference to false.
				if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
					boolean isdesign1Enable = getResources().getBoolean(
							R.bool.is_design1_enabled);
					if (isdesign1Enable) {
						AppUtil.saveStringToPrefs(AddCard.this,
								"userFirstName", "");
						Intent intent = new Intent(getPackageName()
								+ ".HomeActivity");
						startActivity(intent);
					} else {
						startActivity(new Intent(AddCard.this, Home.class));
					}
					AppUtil.saveBoolToPrefs(AddCard.this, "fcmRegister", false);
				} else {
					startActivity(new Intent(AddCard.this, Balance.class));
					AppUtil.saveBoolToPrefs(AddCard.this, "fcmRegister", false);
				}
			}
		}

	}

	/**
	 * Requests an authorization grant with empty client id and secret, then either loads the
	 * third-party SSO page or starts the external token task.
	 */
	private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
		JSONObject response = null;

		RequestAuthGrant() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			boolean isConnected = AppUtil.isConnected(AddCard.this);
			if (!isConnected) {
				AppUtil.showToast(AddCard.this, getResources().getString(
						R.string.not_connected), true);
				cancel(true);
				return;
			}
			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else {
				// A dialog is created only when the activity-level one is null; the SignInTask's
				// own dialog has already been dismissed before this task starts.
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(AddCard.this,
							R.string.loading_title_label,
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
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {
				// NotFoundException is printed and falls through to return the still-null
				// response. PxException and other exceptions are returned so onPostExecute can
				// show them.
				response = AppUtil.sPxAPI.requestAuthGrant(
						getApplicationContext(), "", "");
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
			if (result instanceof Exception) {
				if (newDesignEnabled && isgifavailable)
					gifDialog.dismiss();
				else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}

				// PxException messages are shown as they are, while other exceptions go through
				// AppUtil.mapError first.
				AppUtil.showToast(AddCard.this,
						result instanceof PxException ? ((PxException) result).getMessage()
								: AppUtil.mapError(AddCard.this, ((Exception) result).getMessage()), false);
			}

			// The response field is set only on success, so after an exception this falls to the
			// else branch.
			if (response != null) {
				if (getResources().getBoolean(
						R.bool.is_third_party_sso_enabled)) {
					// Reads the stored third-party refresh token for the current card number and
					// puts it in place of every "XXX" in the logged-in URL template; the "(?i)"
					// flag makes the match case-insensitive. Progress stays up until loadWeb's
					// delayed runnable dismisses it.
					PxDatabase pxDatabase = new PxDatabase(
							getApplicationContext());
					String thirdPartyRefreshToken = pxDatabase
							.getThirdPartyRefreshToken(AppUtil.sPxAPI
									.getCardNumber());
					String _3rdPartyLoggedIn = getResources().getString(
							R.string.third_party_sso_loggedin_url).replaceAll(
							"(?i)XXX", thirdPartyRefreshToken);
					webView.loadUrl(_3rdPartyLoggedIn);
				} else {
					// Without third-party SSO the external token task takes over, and it dismisses
					// the progress dialog itself.
					mTask = new OloSSOLoginTask().execute();
				}
			} else {
				if (newDesignEnabled && isgifavailable)
					gifDialog.dismiss();
				else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}

			}

		}
	}

	/**
	 * Requests a grant with a given client id and secret, fills the grant into a callback URL, and
	 * registers the result for that client.
	 */
	private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
		JSONObject response = null;
		String clientId;
		String clientSecret;
		String url;

		RequestAuthGrantProgress(String clientId, String clientSecret,
				String url) {
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			boolean isConnected = AppUtil.isConnected(AddCard.this);
			if (!isConnected) {
				AppUtil.showToast(AddCard.this, getResources().getString(
						R.string.not_connected), true);
				cancel(true);
				return;
			}
			if (newDesignEnabled && isgifavailable)
				gifDialog.show();
			else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(AddCard.this,
							R.string.loading_title_label,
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
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {

				// The response field is set only when requestAuthGrant returns. After an exception
				// it stays null, and other failures come back as that null response.
				response = AppUtil.sPxAPI.requestAuthGrant(
						getApplicationContext(), clientId, clientSecret);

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
			// Progress is dismissed before any branching, so every outcome hides it.
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			if (result instanceof PxException) {
				AppUtil.showToast(AddCard.this,
						((PxException) result).getMessage(), false);
			}

			// A returned PxException also counts as non-null here. In that case response is null,
			// so the lines below set _3rdPartyLoggedIn to null and load the URL unchanged.
			if (result != null && getResources().getBoolean(
					R.bool.is_third_party_sso_enabled)) {
				PxDatabase pxDatabase = new PxDatabase(
						getApplicationContext());
				String thirdPartyRefreshToken = pxDatabase
						.getThirdPartyRefreshToken(AppUtil.sPxAPI
								.getCardNumber());

				MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler
						.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(
								url);
				// keeps the URL as passed in; the field receives the URL with the grant filled in
				String _3rdPartyLoggedIn = url;
				// Every "XXX" in the URL, matched case-insensitively, is replaced by the
				// response's authorizationGrant. Example: a URL ending "?g=XXX" with grant "abc"
				// becomes "?g=abc". A JSONException leaves the URL unchanged.
				if (url != null && response != null) {
					try {
						url = url.replaceAll("(?i)XXX",
								response.getString("authorizationGrant"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					_3rdPartyLoggedIn = null;
				}
				// The key found by the original URL is updated with the filled-in one, so later
				// lookups use the URL actually loaded.
				if (multiThirdPartyKey != null) {
					MultiThirdPartApiDataHandler
							.GetInstance()
							.updateMultiThirdPartyKey(
									multiThirdPartyKey, url);
				}

				// A separate WebView is used here, with WebViewController keeping every navigation
				// inside it. It is registered for clientId together with the pre-substitution URL.
				webView = new WebView(getApplicationContext());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.setWebViewClient(new WebViewController());
				webView.loadUrl(url);
				MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(
						clientId, _3rdPartyLoggedIn, webView);
			}

		}
	}

	/**
	 * Keeps every navigation inside the same WebView: shouldOverrideUrlLoading loads the URL
	 * itself and returns true, so the system browser is never opened. The page callbacks only call
	 * their super methods.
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
}
