/*
 * Security settings screen with two tabs: one changes the account password, the other links a
 * device fingerprint to the signed-in card. onCreate inflates the layout into the inherited drawer
 * frame, wires the views in initializeView, applies fonts and starts getEnrollmentConfig, whose
 * result sets the password length filter and the PasswordComplexity that the shared TextWatcher
 * uses to enable or disable the save button. Saving runs checkFieldRequired and then
 * ChangePasswordTask, which sends the confirm field's text through editAccount. The fingerprint
 * path runs from a checkbox or row tap through checkingCheckBoxEnable to checkFingerPrintEnable or
 * checkFingerPrintSwitch and then showFingerPrintDialog, whose callbacks onFingerPrintSuccess and
 * onCancel store or delete the fingerprint record. onResume brings the checkbox, row background,
 * label and preference flags back in line with that record.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigMultiSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.CustomDialogModal.DialogType;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.FingerprintAuthenticationDialogFragment;
import com.jalvivio.client.android.app.util.FingerprintAuthenticationDialogFragment.FingerPrintSuccess;
import com.jalvivio.client.android.app.util.WorkQueue;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.InputStream;
import java.util.HashMap;

import javax.crypto.Cipher;

/**
 * Serves as its own click listener for the tabs, the save button, the checkbox and the fingerprint
 * row, and as the FingerPrintSuccess callback that the fingerprint dialog fragment reports back
 * to.
 */
public class SecurityPageActivity extends DrawerActivity implements OnClickListener, FingerPrintSuccess {

	/**
	 * Static, so it points at the checkbox of whichever instance ran initializeView last; every
	 * fingerprint branch in this class reads or sets it.
	 */
	public static CheckBox fingerprintCheckbox ;
	private LinearLayout tablayout, changePasswordTabLayout, fingerPrintTabLayout;
	private ImageView changePassImageView, fingerPrintImageView;
	private TextView changePassTextView, fingerPrintTextView, securityContentTextView;
	private RelativeLayout changePassContentLayout, newPassLayout, conformPassLayout, fingerPrintContentLayout;
	private EditText newPassword, conformPassword;
	private TextView tvNewPassword, tvConformPassword,tv_enable_finger;
	private TextView saveTextView;
	/**
	 * Spacing units computed once in initializeView from the inherited screen width and height;
	 * every margin, padding and size set there is a whole multiple of one of them.
	 */
	private int leftRightSpace, topBottomSpace;
	private Typeface primaryTypeface;
	private Typeface secondaryTypeface;
	/**
	 * Key name handed with cipherNotInvalidated to showFingerPrintDialog, which passes it to
	 * AppUtil.initCipher.
	 */
	private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
	/**
	 * Tag under which every fingerprint dialog fragment is shown through the fragment manager.
	 */
	private static final String DIALOG_FRAGMENT_TAG = "myFragment";
	KeyguardManager keyguardManager;
	/**
	 * Opened in checkFontStyle only so that a missing font asset throws before a typeface is
	 * built; nothing reads from them.
	 */
	InputStream isStreamPrimary, isStreamSecondary;
	String deviceId;
	FingerprintManager fingerprintManager;

	/**
	 * Maximum length taken from the enrollment config's password entry field; a value of zero or
	 * less makes both fields fall back to a 60 character filter.
	 */
	private int passwordFieldMaxLength;
	private EnrollmentConfig enrollConfig = null;
	LinearLayout passwordcomplexityLayout,confirmPasswordComplexityLayout;
	/**
	 * Stays null until getEnrollmentConfig finds a password entry field; while it is null the
	 * TextWatcher does nothing, so the save button keeps whatever state the layout gave it.
	 */
	PasswordComplexity passwordComplexity = null;
	ImageView iv_eyeicon,iv_eyeicon1;
	/**
	 * Text copies of the two eye icons' view tags; each click handler compares its copy with
	 * "eyeclosed" to choose between revealing and masking its field, then refreshes the copy from
	 * the new tag.
	 */
	String istrv_eyeicon,istrv_eyeicon1;
	/**
	 * Fragment shown by the first branch of showFingerPrintDialog, kept so that a dialog still
	 * showing can be dismissed before a new one replaces it.
	 */
	FingerprintAuthenticationDialogFragment fragment = null;
	/**
	 * Created in onCreate only when the design flags allow fingerprints and the API level is 23 or
	 * higher; otherwise it stays null.
	 */
	Cipher cipherNotInvalidated;
	TextView confirmPasswordErrorText;
	/**
	 * Latest complexity results for each field, written by the TextWatcher; the save button is
	 * enabled only when both are true and the trimmed texts are equal.
	 */
	boolean isPasswordFieldValidationSuccess = false;
	boolean isConfirmPasswordFieldValidationSuccess = false;
	/**
	 * Progress dialog used by getEnrollmentConfig; ChangePasswordTask declares its own field of
	 * the same name, which hides this one inside that task.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Holds the running enrollment config task; it is set to null when that task fails or is
	 * cancelled, so runQueue can start another.
	 */
	private AsyncTask<?, ?, ?> mTask;
	/**
	 * Queue of tasks that runQueue polls one at a time whenever mTask is null.
	 */
	private WorkQueue<AsyncTask<?, ?, ?>> mQ;

	/**
	 * Brings the fingerprint checkbox, row background, label and the "switchaccountenable"
	 * preference back in line with the stored fingerprint record each time the screen comes to the
	 * front, including after returning from the system security settings opened by the
	 * no-fingerprint alert. Only runs the sync when isDesignOneEnabled is true and
	 * isnewFeatureEnabled is false; super.onResume is called last either way.
	 */
	@Override
	protected void onResume() {
		if (isDesignOneEnabled && !isnewFeatureEnabled) {

			// Stored record linking fingerprint login to a card number; null when none has been
			// saved.
			FingerPrintAuthetication fingerPrintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(this);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The comparisons below run only when hardware, the USE_FINGERPRINT permission and
				// at least one enrolled finger are all present.
				if (checkFingerPrintFeature()) {
					if (fingerPrintAutheticate != null) {
						// The record belongs to another card: the box is unchecked, the label asks
						// the user to switch accounts and the row is greyed until they rebind it.
						if (!fingerPrintAutheticate.getCardNum().equals(AppUtil.sPxAPI.getCardNumber())) {
							fingerprintCheckbox.setChecked(false);
							tv_enable_finger.setText(R.string.switch_account_text);
							AppUtil.saveBoolToPrefs(this,"switchaccountenable", false);
							fingerPrintContentLayout.setBackgroundResource(R.drawable.disable_background_finger_print);

						} else {
							// The record matches the signed-in card, so the box is checked and
							// both preference flags are set to true.
							fingerprintCheckbox.setChecked(true);
							tv_enable_finger.setText(R.string.finger_print_enable_text);
							fingerPrintContentLayout.setBackgroundResource(R.drawable.enable_background_finger_print);
							AppUtil.saveBoolToPrefs(this,"isFingerPrintEnable", true);
							AppUtil.saveBoolToPrefs(this,"switchaccountenable", true);
						}
					} else {
						// No record: the box's own state decides. On the first resume the box is
						// still unchecked from initializeView, so this path unchecks it again and
						// greys the row; a box that is still checked while the fingerprint row is
						// visible reruns the enable flow, which can show the fingerprint dialog
						// again.
						FingerPrintAuthetication fingerprintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(this);
						if (fingerprintCheckbox.isChecked()) {
							if (fingerPrintContentLayout.getVisibility() == View.VISIBLE) {
								if (fingerprintAutheticate != null) {
									if (!fingerprintAutheticate.getCardNum().equals(AppUtil.sPxAPI.getCardNumber())) {
										deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
										AppUtil.sPxAPI.updateFingerPrintAutheticate(getApplicationContext(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken(), deviceId);
										tv_enable_finger.setText(R.string.finger_print_enable_text);
										AppUtil.saveBoolToPrefs(this,"switchaccountenable", true);
									} else {
										checkFingerPrintEnable("enableFinger");
									}
								} else {
									checkFingerPrintEnable("enableFinger");
								}
							}
						} else {
							fingerprintCheckbox.setChecked(false);
							fingerPrintContentLayout.setBackgroundResource(R.drawable.disable_background_finger_print);
							tv_enable_finger.setText(R.string.finger_print_enable_text);
							AppUtil.saveBoolToPrefs(this,"switchaccountenable", false);
						}
					}
				}else{
					// Fingerprints are unusable here (no manager, no hardware, no permission or no
					// enrolled finger), so any stored record is deleted with its own refresh token
					// and the box is cleared.
					if(fingerPrintAutheticate!=null) {
						AppUtil.sPxAPI.deleteFingerprint(this, fingerPrintAutheticate.getRefershToken());
						fingerprintCheckbox.setChecked(false);
						tv_enable_finger.setText(R.string.finger_print_enable_text);
						fingerPrintContentLayout.setBackgroundResource(R.drawable.disable_background_finger_print);
						AppUtil.saveBoolToPrefs(this,"switchaccountenable", false);
					}else{
						fingerprintCheckbox.setChecked(false);
						fingerPrintContentLayout.setBackgroundResource(R.drawable.disable_background_finger_print);
						tv_enable_finger.setText(R.string.finger_print_enable_text);
						AppUtil.saveBoolToPrefs(this,"switchaccountenable", false);
					}
				}
			}

			// Runs on every design-one resume, including below API 23 where the block above is
			// skipped, and sets the label from the record even when a branch above already set it.
			FingerPrintAuthetication fingerprintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(this);
			if(fingerprintAutheticate!=null) {
				if (!fingerprintAutheticate.getCardNum().equals(AppUtil.sPxAPI.getCardNumber())) {
					tv_enable_finger.setText(R.string.switch_account_text);
				} else {
					tv_enable_finger.setText(R.string.finger_print_enable_text);
				}
			}else{
				tv_enable_finger.setText(R.string.finger_print_enable_text);
			}

		}
		super.onResume();
	}

	/**
	 * Builds the screen inside the drawer frame: restores the API object from saved state, hides
	 * the drawer icon, locks the drawer closed and shows the home button, then wires views, fonts
	 * and the enrollment config request. initializeView must run before checkFontStyle and the
	 * task, because both use the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the shared API object when the system recreated the activity with one saved
		// under this key.
		if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.activity_security, null, false);
		// Added at index 0, the content becomes the frame's first child, so any later children
		// draw over it.
		frameLayout.addView(contentView, 0);

		btn_drawerIcon.setVisibility(View.GONE);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		homeButton.setVisibility(View.VISIBLE);
		AppUtil.setADALabel(homeButton,getResources().getString(R.string.ada_label_for_fingerprint_home_navigation));

		if (isDesignOneEnabled && !isnewFeatureEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// These services and the cipher stay null outside this branch, which makes
				// checkFingerPrintFeature return false and checkFingerPrintEnable hide the
				// fingerprint tab.
				keyguardManager = getSystemService(KeyguardManager.class);
				fingerprintManager = getSystemService(FingerprintManager.class);
				cipherNotInvalidated = AppUtil.createCipher();

			}
		}

		// Clears the static flag so the no-fingerprint alert may be shown from this screen.
		CustomDialogModal.isDialogShown = false;

		if (getActionBar() != null) {
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
		}

		Intent intent = getIntent();
		// An intent extra "title" overrides the default page title.
		if (intent.getStringExtra("title") != null) {
			titleTextView.setText(intent.getStringExtra("title"));
		} else {
			titleTextView.setText(getResources().getString(R.string.security_page_title));
		}
		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPosition = -1;
				AppUtil.navigateHomeScreen(SecurityPageActivity.this);
			}
		});
		initializeView();
		checkFontStyle();
		// Fetches the enrollment config off the main thread; its result sets the password limits
		// and complexity rules used by the TextWatcher.
		mTask=new getEnrollmentConfig().execute();

	}

	/**
	 * Looks up every view, sets accessibility labels, installs click, touch, check and text
	 * listeners and scales layout params from the screen size. The fingerprint tab's visibility is
	 * decided here only under the design flags on API 23 and higher; it shows when the hardware is
	 * detected.
	 */
	private void initializeView() {

		tablayout = (LinearLayout) findViewById(R.id.tablayout);
		changePasswordTabLayout = (LinearLayout) findViewById(R.id.changePasswordTabLayout);
		changePassImageView = (ImageView) findViewById(R.id.changePassImageView);
		changePassTextView = (TextView) findViewById(R.id.changePassTextView);
		fingerPrintTabLayout = (LinearLayout) findViewById(R.id.fingerPrintTabLayout);
		fingerPrintImageView = (ImageView) findViewById(R.id.fingerPrintImageView);
		fingerPrintTextView = (TextView) findViewById(R.id.fingerPrintTextView);
		securityContentTextView = (TextView) findViewById(R.id.securityContentTextView);
		changePassContentLayout = (RelativeLayout) findViewById(R.id.changePassContentLayout);
		newPassLayout = (RelativeLayout) findViewById(R.id.newPassLayout);
		newPassword = (EditText) findViewById(R.id.newPassword);
		tvNewPassword = (TextView) findViewById(R.id.tv_newPassword);
		conformPassLayout = (RelativeLayout) findViewById(R.id.conformPassLayout);
		conformPassword = (EditText) findViewById(R.id.conformPassword);
		tvConformPassword = (TextView) findViewById(R.id.tv_conformPassword);
		saveTextView = (TextView) findViewById(R.id.saveTextView);
		confirmPasswordErrorText = (TextView) findViewById(R.id.confirmPasswordErrorText);

		// The save button starts out labelled as disabled for screen readers; the TextWatcher
		// relabels it as the fields change.
		AppUtil.setADALabel(saveTextView,saveTextView.getText().toString() + getResources().getString(R.string.ada_label_for_save_button_disabled));

		tv_enable_finger = (TextView) findViewById(R.id.tv_enable_finger);
		fingerPrintContentLayout = (RelativeLayout) findViewById(R.id.fingerPrintContentLayout);
		fingerprintCheckbox = (CheckBox) findViewById(R.id.fingerprintCheckbox);
		iv_eyeicon = (ImageView) findViewById(R.id.iv_eyeicon);

		// The starting tag comes from the layout; the eye click handler below compares this copy
		// with "eyeclosed".
		istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
		AppUtil.setADALabel(iv_eyeicon,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));

		iv_eyeicon1 = (ImageView) findViewById(R.id.iv_eyeicon1);
		istrv_eyeicon1 = String.valueOf(iv_eyeicon1.getTag());
		AppUtil.setADALabel(iv_eyeicon1,getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));

		// onClick routes these four views by id.
		changePasswordTabLayout.setOnClickListener(this);
		fingerPrintTabLayout.setOnClickListener(this);
		fingerprintCheckbox.setOnClickListener(this);
		saveTextView.setOnClickListener(this);

		// For a 1080 by 1920 screen, (int) (0.0153 * 1080) = (int) 16.524 = 16 and (int) (0.0089 *
		// 1920) = (int) 17.088 = 17; the casts truncate toward zero.
		leftRightSpace = (int) (0.0153 * width);
		topBottomSpace = (int) (0.0089 * height);
		// Opens on the password tab; this must follow the lookups above because switchTab touches
		// those views, and it runs before the box is cleared.
		switchTab(0);

		// The box starts unchecked; onResume then checks it only if a stored record matches the
		// signed-in card.
		fingerprintCheckbox.setChecked(false);

		passwordcomplexityLayout      = (LinearLayout) findViewById(R.id.new_password_complexity_layout);
		// One watcher serves both fields; afterTextChanged tells them apart by the identity of the
		// Editable it receives.
		newPassword.addTextChangedListener(textWatcher);

		confirmPasswordComplexityLayout = (LinearLayout) findViewById(R.id.confirm_password_complexity_layout);
		conformPassword.addTextChangedListener(textWatcher);

		AppUtil.setADALabel(changePasswordTabLayout,getResources().getString(R.string.ada_label_for_password_tab_selection));
		AppUtil.setADALabel(fingerPrintTabLayout,getResources().getString(R.string.ada_label_for_fingerprint_tab_selection));
		fingerPrintContentLayout.requestFocus();
		// Spoken description of the row, kept in step with the checkbox by the change listener
		// below.
		fingerPrintContentLayout.setContentDescription("Enable Fingerprint unselected");

		fingerPrintContentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (fingerprintCheckbox.isChecked()){
					fingerprintCheckbox.setChecked(false);
					// The box's own description is a no-break space; the row's description, set by
					// the change listener, carries the selected state.
					fingerprintCheckbox.setContentDescription("\u00A0");
				}
				else {
					fingerprintCheckbox.setChecked(true);
					fingerprintCheckbox.setContentDescription("\u00A0");
				}
			}
		});

		// Fires on each change of checked state, including setChecked calls from code, so the
		// row's spoken state never lags behind the box.
		fingerprintCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {

					fingerprintCheckbox.setContentDescription("\u00A0");
					fingerPrintContentLayout.setContentDescription("Enable Fingerprint "+ " unselected");
				} else {
					fingerprintCheckbox.setContentDescription("\u00A0");
					fingerPrintContentLayout.setContentDescription("Enable Fingerprint "+ " selected");
				}
			}
		});

		// Hardware alone decides the tab here; permission and enrollment are checked later when
		// the user tries to enable.
		if (isDesignOneEnabled && !isnewFeatureEnabled) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkFingerPrintFeatureEnable()) {
					fingerPrintTabLayout.setVisibility(View.VISIBLE);
				} else {
					fingerPrintTabLayout.setVisibility(View.GONE);
				}
			}

		}

		/* Space manager */
		LinearLayout.LayoutParams tabLp = (LinearLayout.LayoutParams) tablayout.getLayoutParams();
		// With topBottomSpace at 17, the tab row sits 15 * 17 = 255 px below the view above it.
		tabLp.setMargins(0, 15 * topBottomSpace, 0, 0);
		tablayout.setLayoutParams(tabLp);

		// for first tab layout
		LinearLayout.LayoutParams firstLp = (LinearLayout.LayoutParams) changePasswordTabLayout.getLayoutParams();
		firstLp.setMargins(0, 0, 3 * leftRightSpace, 0);
		// Both tab squares take their width from topBottomSpace as well, so they stay square: 16 *
		// 17 = 272 px on each side.
		firstLp.height = 16 * topBottomSpace;
		firstLp.width = 16 * topBottomSpace;
		changePasswordTabLayout.setLayoutParams(firstLp);

		// for second tab layout
		LinearLayout.LayoutParams secondLp = (LinearLayout.LayoutParams) fingerPrintTabLayout.getLayoutParams();
		secondLp.setMargins(3 * leftRightSpace, 0, 0, 0);
		secondLp.height = 16 * topBottomSpace;
		secondLp.width = 16 * topBottomSpace;
		fingerPrintTabLayout.setLayoutParams(secondLp);

		// for second tab image layout
		LinearLayout.LayoutParams secondImageLp = (LinearLayout.LayoutParams) fingerPrintImageView.getLayoutParams();
		secondImageLp.height = 7 * topBottomSpace;
		// The fingerprint icon mixes both units, so it is not square: 7 * 17 = 119 px high against
		// 7 * 16 = 112 px wide.
		secondImageLp.width = 7 * leftRightSpace;
		fingerPrintImageView.setLayoutParams(secondImageLp);

		// for content layout
		LinearLayout.LayoutParams securtyKeepLp = (LinearLayout.LayoutParams) securityContentTextView.getLayoutParams();
		securtyKeepLp.setMargins(8 * leftRightSpace, 6 * topBottomSpace, 8 * leftRightSpace, 0);
		securityContentTextView.setLayoutParams(securtyKeepLp);

		// for new pass layout
		RelativeLayout.LayoutParams newPassLp = (RelativeLayout.LayoutParams) newPassLayout.getLayoutParams();
		newPassLp.setMargins(3 * leftRightSpace, 8 * topBottomSpace, 3 * leftRightSpace, 0);
		newPassLayout.setLayoutParams(newPassLp);

		// for tv new pass layout
		RelativeLayout.LayoutParams tvNewPassLp = (RelativeLayout.LayoutParams) tvNewPassword.getLayoutParams();
		tvNewPassLp.setMargins(3 * leftRightSpace, 3 * topBottomSpace, 3 * leftRightSpace, 0);
		tvNewPassword.setLayoutParams(tvNewPassLp);

		// for conform pass layout
		RelativeLayout.LayoutParams conformPassLp = (RelativeLayout.LayoutParams) conformPassLayout.getLayoutParams();
		conformPassLp.setMargins(3 * leftRightSpace, 3 * topBottomSpace, 3 * leftRightSpace, 0);
		conformPassLayout.setLayoutParams(conformPassLp);

		// for tv conform pass layout
		RelativeLayout.LayoutParams tvConformPassLp = (RelativeLayout.LayoutParams) tvConformPassword.getLayoutParams();
		tvConformPassLp.setMargins(3 * leftRightSpace, 3 * topBottomSpace, 3 * leftRightSpace, 0);
		tvConformPassword.setLayoutParams(tvConformPassLp);

		RelativeLayout.LayoutParams confirmPasswordErrorTextLayout = (RelativeLayout.LayoutParams) confirmPasswordErrorText.getLayoutParams();
		// These params are changed in place; no setLayoutParams call follows for this view.
		confirmPasswordErrorTextLayout.setMargins(4 * leftRightSpace, 1 * topBottomSpace, 4 * leftRightSpace, 0);

		// set the padding of new password
		newPassword.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 7 * leftRightSpace, 2 * topBottomSpace);

		// set the padding of conform password
		conformPassword.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 7 * leftRightSpace, 2 * topBottomSpace);

		// for save button
		RelativeLayout.LayoutParams saveTextViewLp = (RelativeLayout.LayoutParams) saveTextView.getLayoutParams();
		// A bottom margin of 10 units keeps the save button above the screen edge; its height is 7
		// units with one unit of padding at top and bottom, so 119 px tall with 17 px padding on a
		// 1920 px screen.
		saveTextViewLp.setMargins(3 * leftRightSpace, 0, 3 * leftRightSpace, 10 * topBottomSpace);

		saveTextViewLp.height = 7 * topBottomSpace;
		saveTextView.setPadding(0, topBottomSpace, 0, topBottomSpace);
		saveTextView.setLayoutParams(saveTextViewLp);

		// for finger print content layout
		LinearLayout.LayoutParams fingerContentLp = (LinearLayout.LayoutParams) fingerPrintContentLayout.getLayoutParams();
		fingerContentLp.setMargins(6 * leftRightSpace, 3 * topBottomSpace, 6 * leftRightSpace, 0);
		fingerPrintContentLayout.setLayoutParams(fingerContentLp);
		fingerPrintContentLayout.setPadding(2 * leftRightSpace, topBottomSpace, 0, topBottomSpace);
		// Replaces the toggling listener set on the row above, so a tap on the row goes to
		// onClick, which checks the box and runs checkingCheckBoxEnable.
		fingerPrintContentLayout.setOnClickListener(this);

		// for finger check box
		fingerprintCheckbox.setPadding(2 * leftRightSpace, 0, 0, 0);
		

		// Hides the field's error line when the user touches the field; returning false lets the
		// EditText still handle focus, cursor and keyboard.
		newPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (tvNewPassword.getVisibility()==View.VISIBLE)
				{tvNewPassword.setVisibility(View.GONE);}

				return false;
			}
		});
		conformPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (tvConformPassword.getVisibility()==View.VISIBLE)
				{tvConformPassword.setVisibility(View.GONE);}
				return false;
			}
		});

		iv_eyeicon.setContentDescription("Hide new password");
		iv_eyeicon1.setContentDescription("Hide confirm password");
		iv_eyeicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The closed tag means the text is masked: HideReturnsTransformationMethod shows
				// the typed characters, and setSelection keeps the cursor at the end of the text
				// after the switch.
				if (istrv_eyeicon.equals("eyeclosed")) {
					iv_eyeicon.setImageResource(R.drawable.password_eye);
					iv_eyeicon.setTag("eyeopened");
					newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
					AppUtil.setADALabel(v,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
					newPassword.setSelection(newPassword.length());
					iv_eyeicon.setContentDescription("Show new password");
				} else {
						// Any tag other than "eyeclosed", including the "eyeopened" set above,
						// masks the text again with PasswordTransformationMethod.
						iv_eyeicon.setImageResource(R.drawable.password_eye_closed);
						iv_eyeicon.setTag("eyeclosed");
						istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
						AppUtil.setADALabel(v,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
						newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						newPassword.setSelection(newPassword.length());
						iv_eyeicon.setContentDescription("Hide new password");
				}

			}
		});

		iv_eyeicon1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same toggle as the new password eye, applied to the confirm field and its own
				// tag copy.
				if (istrv_eyeicon1.equals("eyeclosed")) {
					iv_eyeicon1.setImageResource(R.drawable.password_eye);
					iv_eyeicon1.setTag("eyeopened");
					conformPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					AppUtil.setADALabel(v,getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_hidden));
					istrv_eyeicon1 = String.valueOf(iv_eyeicon1.getTag());
					conformPassword.setSelection(conformPassword.length());
					iv_eyeicon1.setContentDescription("Show confirm password");
				} else {

						iv_eyeicon1.setImageResource(R.drawable.password_eye_closed);
						iv_eyeicon1.setTag("eyeclosed");
						istrv_eyeicon1 = String.valueOf(iv_eyeicon1.getTag());
						AppUtil.setADALabel(v,getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));
						conformPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						conformPassword.setSelection(conformPassword.length());
						iv_eyeicon1.setContentDescription("Hide confirm password");
				}
			}
		});
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dispatches clicks by view id. A checkbox toggles its state before its click listener runs,
	 * so a tap on the box can turn the feature on or off, whereas a tap on the row forces the box
	 * checked first and can only turn it on.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.changePasswordTabLayout:

			switchTab(0);

			break;

		case R.id.fingerPrintTabLayout:

			switchTab(1);

			break;

		case R.id.saveTextView:
			// The button's enabled state, set by the TextWatcher, is what keeps mismatched or weak
			// passwords from reaching here; this call only tests that both fields are filled.
			validateUserNamePasswordIsEmpty();
			break;

		case R.id.fingerprintCheckbox:
			checkingCheckBoxEnable();

			break;

		case R.id.fingerPrintContentLayout:
			fingerprintCheckbox.setChecked(true);
			checkingCheckBoxEnable();

			break;
		}
	}

	/**
	 * Returns true only with a manager, detected hardware, the USE_FINGERPRINT permission and at
	 * least one enrolled finger. A missing permission also hides the fingerprint tab. A null
	 * manager, as below API 23 or when the design flags are off, returns false.
	 */
	public boolean checkFingerPrintFeature() {
		if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {

			// Fingerprint permission not granted
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
					!= PackageManager.PERMISSION_GRANTED) {
				fingerPrintTabLayout.setVisibility(View.GONE);
				return false;
			}

			if (!fingerprintManager.hasEnrolledFingerprints()) {
				return false;
			} else {
				return true;
			}


		}

		return false;
	}
	/**
	 * Checks hardware only, ignoring permission and enrollment; initializeView uses it to decide
	 * whether the fingerprint tab appears at all.
	 */
	public boolean checkFingerPrintFeatureEnable() {
		if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
			return true;
		}

		return false;
	}

	/**
	 * Acts on the box's current state. Checked starts enabling: a saved record for another card is
	 * rebound through checkFingerPrintSwitch without a scan, and otherwise the full enable flow
	 * runs. Unchecked deletes the record. The row background changes at once, before any dialog
	 * result arrives.
	 */
	private void checkingCheckBoxEnable()
	{
		FingerPrintAuthetication fingerPrintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(this);
		if(fingerprintCheckbox.isChecked()){

			if(fingerPrintAutheticate!=null) {
				if (!fingerPrintAutheticate.getCardNum().equals(AppUtil.sPxAPI.getCardNumber())) {
					checkFingerPrintSwitch();
				}else {
					checkFingerPrintEnable("enableFinger");
				}
			}else{
				checkFingerPrintEnable("enableFinger");
			}
			fingerPrintContentLayout.setBackgroundResource(R.drawable.enable_background_finger_print);
		}else {
			// The delete is keyed by the current session's refresh token, whereas onResume passes
			// the stored record's own token.
			AppUtil.sPxAPI.deleteFingerprint(this, AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
			fingerPrintContentLayout.setBackgroundResource(R.drawable.disable_background_finger_print);
		}
	}

	
	/**
	 * Position 0 shows the password form and any other value shows the fingerprint row. Both tabs
	 * start from the unselected look and only the chosen one is overridden, so the two never both
	 * look selected. Leaving for the fingerprint tab empties both password fields, which fires the
	 * TextWatcher.
	 */
	private void switchTab(int positon) {

		// Hides the keyboard first so it does not stay open over the newly shown tab.
		hideSoftKeyboard();

		int firstBtnDrawableId = R.drawable.change_password_disable;
		int secondBtnDrawableId = R.drawable.fingerprint_disable;
		int backFirstBtnDrawableId = R.drawable.dotted_square_border;
		int backSecondBtnDrawableId = R.drawable.dotted_square_border;

		changePassTextView.setTextColor(ContextCompat.getColor(this, R.color.background_color));
		fingerPrintTextView.setTextColor(ContextCompat.getColor(this, R.color.background_color));

		int changePasslayoutVisibility = View.GONE;
		int septateLayoutVisibility = View.GONE;

		String contentDesc = "";
		switch (positon) {
		case 0:
			contentDesc = getResources().getString(R.string.change_password_content_text);

			firstBtnDrawableId = R.drawable.change_password_enable;
			backFirstBtnDrawableId = R.drawable.button_primary_color_bg_design1;

			changePassTextView.setTextColor(ContextCompat.getColor(this, R.color.high_contrast_color));
			// On the password tab the error lines and the description text are hidden; the
			// fingerprint branch makes the description visible instead.
			tvConformPassword.setVisibility(View.GONE);
			tvNewPassword.setVisibility(View.GONE);
			securityContentTextView.setVisibility(View.GONE);
			changePasslayoutVisibility = View.VISIBLE;
			break;

		default:
			contentDesc = getResources().getString(R.string.fingerprint_content_text);
			secondBtnDrawableId = R.drawable.fingerprint_enable;
			backSecondBtnDrawableId = R.drawable.button_primary_color_bg_design1;

			fingerPrintTextView.setTextColor(ContextCompat.getColor(this, R.color.high_contrast_color));
			newPassword.setText("");
			conformPassword.setText("");
			securityContentTextView.setVisibility(View.VISIBLE);

			septateLayoutVisibility = View.VISIBLE;
			break;

		}
		changePassContentLayout.setVisibility(changePasslayoutVisibility);
		fingerPrintContentLayout.setVisibility(septateLayoutVisibility);
		securityContentTextView.setText(contentDesc);

		changePasswordTabLayout.setBackgroundResource(backFirstBtnDrawableId);
		fingerPrintTabLayout.setBackgroundResource(backSecondBtnDrawableId);

		changePassImageView.setImageResource(firstBtnDrawableId);
		fingerPrintImageView.setImageResource(secondBtnDrawableId);

	}

	/**
	 * Hides the soft keyboard if a view has focus.
	 */
	public void hideSoftKeyboard() {

		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

	}

	/**
	 * No manager or no hardware, or a missing permission, hides the fingerprint tab. No enrolled
	 * finger shows a two-button alert: the confirm_yes_btn button unchecks the box, clears
	 * "switchaccountenable" and greys the row, and confirm_no_btn opens the system security
	 * settings. With an enrolled finger and a secure lock screen, the argument "layout" only
	 * switches to the fingerprint tab and any other value shows the fingerprint dialog. Without a
	 * secure lock screen nothing happens and the box stays checked.
	 */
	public void checkFingerPrintEnable(String checkLayoutForEnable) {

		if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
					!= PackageManager.PERMISSION_GRANTED) {
				fingerPrintTabLayout.setVisibility(View.GONE);

			} else {
				if (!fingerprintManager.hasEnrolledFingerprints()) {
					// No fingerprint enrolled on this device
					if (!CustomDialogModal.isDialogShown) {
						CustomDialogModal.newInstance(this, "",
								getResources().getString(R.string.finger_add_atleast_one_finger), "No",
								getResources().getString(R.string.finger_print_settings_popup_button_text),
								DialogType.ALERTDELETE, new DialogClickListner() {
							public void onClick(int id, Dialog dialog, String username) {

								if (id == R.id.confirm_yes_btn) {

									dialog.dismiss();
									CustomDialogModal.isDialogShown = false;
									fingerprintCheckbox.setChecked(false);
									AppUtil.saveBoolToPrefs(getApplicationContext(),"switchaccountenable",false);

									fingerPrintContentLayout.setBackgroundResource(R.drawable.disable_background_finger_print);


								} else if (id == R.id.confirm_no_btn) {
									// moves to settings to add fingerprint
									Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
									startActivity(intent);
									dialog.dismiss();
									CustomDialogModal.isDialogShown = false;

								}
							}
						});
					}
				}else {

					if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {

							if (checkLayoutForEnable.equals("layout")) {

								switchTab(1);

							} 
							else {
								// A key is generated each time before the fingerprint dialog is
								// shown for enabling.
								AppUtil.generateKey(this);
								// onCreate made cipherNotInvalidated. AppUtil.initCipher decides
								// which branch runs.
								showFingerPrintDialog(cipherNotInvalidated,
										KEY_NAME_NOT_INVALIDATED, "forLogin");
								
							}
							
					}
				}
				
			}

		}
		else{
			fingerPrintTabLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Shows a FingerprintAuthenticationDialogFragment that wraps the cipher in a CryptoObject,
	 * with this activity as the callback and whichStage passed through. When initCipher returns
	 * true, a dialog still showing is dismissed first and the new non-cancelable fragment is
	 * stored in the field. When it returns false, a local fragment is shown without
	 * setCancelable(false) and the field keeps its previous value.
	 */
	public void showFingerPrintDialog(Cipher cipher, String keyName, String whichStage) {

		if (AppUtil.initCipher(cipher, keyName)) {
			if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
				fragment.dismiss();
				fragment = new FingerprintAuthenticationDialogFragment();
				fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
				fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT, whichStage,
						SecurityPageActivity.this);
				fragment.setCancelable(false);
				fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
			} else {
				fragment = new FingerprintAuthenticationDialogFragment();
				fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
				fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT, whichStage,
						SecurityPageActivity.this);
				fragment.setCancelable(false);
				fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
			}

		} else {
			FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
			fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
			fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT, whichStage,
					SecurityPageActivity.this);
			fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
		}

	}

	/**
	 * After a successful scan, saves a fingerprint record for the current refresh token and the
	 * device's ANDROID_ID and sets the two preference flags. Under any of the four single sign-on
	 * configuration flags it copies the card's third-party refresh token into its fingerprint slot
	 * when one exists, then shows a success alert if the resource flag asks for it.
	 */
	@Override
	public void onFingerPrintSuccess(FingerprintManager.CryptoObject cryptoObject, String stageForFingerPrint) {

		deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		AppUtil.saveBoolToPrefs(this,"isEnableFingerPrint", false);
		AppUtil.saveBoolToPrefs(this,"isFingerPrintEnable", true);
		AppUtil.sPxAPI.addFingerPrintAutheticate(getApplicationContext(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken(), deviceId);

		if (getResources().getBoolean(R.bool.is_sso_configured)
				|| getResources().getBoolean(R.bool.is_olo_configuration_enabled)
				|| getResources().getBoolean(R.bool.is_third_party_sso_enabled)
				|| getResources().getBoolean(R.bool.is_multisso_configured)) {
			PxDatabase db = new PxDatabase(SecurityPageActivity.this);
			// The third-party token is looked up once to test for null and again to copy it.
			if (db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber()) != null) {
				db.setThirdPartyRefreshTokenForFinger(AppUtil.sPxAPI.getCardNumber(), db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber()));
			}
		}
		// The success alert is optional per build through a boolean resource; its OK button
		// dismisses it and resets the static dialog flag.
		if (getResources().getBoolean(R.bool.show_alert_success)) {

			CustomDialogModal.newInstance(this, "",
					getResources().getString(R.string.success_alert_fingerprint), "OK", DialogType.ALERT,
					new DialogClickListner() {

						@Override
						public void onClick(int id, Dialog dialog, String userpin) {

							if (id == R.id.okButton) {
								dialog.dismiss();
								CustomDialogModal.isDialogShown = false;

							}

						}
					});
		}

	}

	/**
	 * Cancelling the dialog unchecks the box and reruns checkingCheckBoxEnable, which then takes
	 * its unchecked path: it deletes the record and greys the row.
	 */
	@Override
	public void onCancel(FingerprintManager.CryptoObject cryptoObject, String stageForFingerPrint) {
		fingerprintCheckbox.setChecked(false);
		checkingCheckBoxEnable();
	}

	/****
	 * Locally dynamically update primary and secondary fonts
	 */
	private void checkFontStyle() {
		String primaryFontAssetsPath = getResources().getString(R.string.primary_font);
		String secondaryFontAssetsPath = getResources().getString(R.string.secondary_font);
		AssetManager mg = getResources().getAssets();
		// Each font is optional: an empty resource string skips it, and any failure opening the
		// asset is printed and leaves the default font in place.
		if (!TextUtils.isEmpty(primaryFontAssetsPath)) {
			try {
				// Opening the asset first makes a missing file throw here, so createFromAsset and
				// the setter only run for an asset that exists.
				isStreamPrimary = mg.open(primaryFontAssetsPath);
				if (isStreamPrimary != null) {
					primaryTypeface = Typeface.createFromAsset(getAssets(), primaryFontAssetsPath);
					setPrimaryFont();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The secondary font is handled independently, so a failure on the primary one does not
		// stop it.
		if (!TextUtils.isEmpty(secondaryFontAssetsPath)) {
			try {
				isStreamSecondary = mg.open(secondaryFontAssetsPath);
				if (isStreamSecondary != null) {
					secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFontAssetsPath);
					setSecondaryFont();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Applies the secondary font to the tab labels, content text and password fields
	 */
	private void setSecondaryFont() {

		changePassTextView.setTypeface(secondaryTypeface);
		fingerPrintTextView.setTypeface(secondaryTypeface);
		securityContentTextView.setTypeface(secondaryTypeface);
		newPassword.setTypeface(secondaryTypeface);
		conformPassword.setTypeface(secondaryTypeface);
		tvConformPassword.setTypeface(secondaryTypeface);
		tvNewPassword.setTypeface(secondaryTypeface);
		tv_enable_finger.setTypeface(secondaryTypeface);

	}

	/**
	 * Applies the primary font to the title and the save button
	 */
	private void setPrimaryFont() {

		titleTextView.setTypeface(primaryTypeface);
		saveTextView.setTypeface(primaryTypeface);

	}

	/**
	 * Starts the password change only when both fields are non-blank after trimming; matching and
	 * complexity are gated by the TextWatcher, which only enables or disables the save button once
	 * passwordComplexity has loaded.
	 */
	public void validateUserNamePasswordIsEmpty() {
		if (checkFieldRequired()) {

			new ChangePasswordTask().execute();

		}
	}

	/**
	 * Shows the too-short message under the new password when its untrimmed text has fewer than 6
	 * characters: "abc12" (5) fails and returns false, "abc123" (6) passes.
	 */
	private boolean validationUserName() {

		if (newPassword.getText().toString().length() < 6) {
			tvNewPassword.setVisibility(View.VISIBLE);
			tvNewPassword.setText(getResources().getString(R.string.change_new_password_too_short));
			return false;

		} else {

			return true;
		}

	}

	/**
	 * Same 6 character rule for the confirm field, with its own message under the confirm field.
	 */
	private boolean validationPassword() {

		if (conformPassword.getText().toString().length() < 6) {
			tvConformPassword.setVisibility(View.VISIBLE);
			tvConformPassword.setText(getResources().getString(R.string.change_conform_password_too_short));
			return false;

		} else {

			return true;
		}

	}

	/**
	 * Clears the screen after a successful change: hides both error lines and empties both fields,
	 * which fires the TextWatcher and re-evaluates the save button.
	 */
	private void disableView() {
		if (tvConformPassword.getVisibility() == View.VISIBLE) {
			tvConformPassword.setVisibility(View.GONE);
		}
		if (tvNewPassword.getVisibility() == View.VISIBLE) {
			tvNewPassword.setVisibility(View.GONE);
		}
		newPassword.setText("");
		conformPassword.setText("");

	}

	/**
	 * Pairs each field id name with its error view name and message by array position. Returns
	 * false when the helper throws, for example when an id name has no matching view, because
	 * result keeps its initial value.
	 */
	private boolean checkFieldRequired()
	{
		boolean result = false;
		String[] idStrings =  { "newPassword", "conformPassword"};
		String[] requiredIdStrings = { "tv_newPassword", "tv_conformPassword"};
		String[] errorMessages = { getResources().getString(R.string.change_new_password_required),
				getResources().getString(R.string.change_confirm_password_required)};


		try {
			result = inputFieldRequiredValidation(this, idStrings, requiredIdStrings, errorMessages);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Exception", "Mis configured"+e);
		}
		return result;
	}
	/**
	 * Resolves views at runtime from id names through getIdentifier, so the strings must match
	 * layout ids exactly. Marks every blank field rather than stopping at the first, and returns
	 * true only if none is blank. Example: "  " in newPassword and "abc" in conformPassword shows
	 * only the new password message and returns false. Any failure, such as a missing view, is
	 * wrapped in a new Exception and rethrown.
	 */
	public static boolean inputFieldRequiredValidation(Activity context, String[] idStrings,
													   String[] requiredIdStrings, String[] errorMessages) throws Exception {
		boolean isResult = false;
		try {
			String requiredStr = "Sign Up field Activity";
			EditText editText = null;
			int index = 0;
			isResult = true;

			for (int i = 0; i< idStrings.length; i++) {
				requiredStr = idStrings[i];
				index = i;
				editText = (EditText) context.findViewById(context.getResources().getIdentifier(requiredStr, "id", context.getPackageName()));
				// A field counts as blank when its trimmed text is empty, so spaces alone do not
				// satisfy the check.
				requiredStr = editText.getText().toString().trim().length() == 0 ? "" : editText.getText().toString().trim();
				if (requiredStr.length() == 0) {
					TextView requiredTv = (TextView) context.findViewById(context.getResources().getIdentifier(requiredIdStrings[index], "id", context.getPackageName()));
					requiredTv.setVisibility(View.VISIBLE);
					requiredTv.setText(errorMessages[index]);
					isResult = false;
				}
			}
			return isResult;

		} catch (Exception e) {
			throw new Exception(e);
		}

	}

	/**
	 * Opposite sense to the other checks: returns true when at least one field has fewer than 6
	 * characters after trimming, and shows that field's message. Example: " abcde " trims to 5
	 * characters, so it is flagged and the result is true.
	 */
	public static boolean checkLength(Activity context, String[] idStrings,
									  String[] requiredIdStrings, String[] errorMessages) throws Exception {
		boolean isResult = false;
		try {
			String requiredStr = "Sign Up field Activity";
			EditText editText = null;
			int index = 0;
			isResult = false;

			for (int i = 0; i< idStrings.length; i++) {
				requiredStr = idStrings[i];
				index = i;
				editText = (EditText) context.findViewById(context.getResources().getIdentifier(requiredStr, "id", context.getPackageName()));
				// A single space marks a short field so the non-empty test below fires; an empty
				// string means the length is fine.
				requiredStr = editText.getText().toString().trim().length() < 6 ? " " : "";
				if (requiredStr.length() != 0) {
					TextView requiredTv = (TextView) context.findViewById(context.getResources().getIdentifier(requiredIdStrings[index], "id", context.getPackageName()));
					requiredTv.setVisibility(View.VISIBLE);
					requiredTv.setText(errorMessages[index]);
					isResult = true;
				}
			}
			return isResult;

		} catch (Exception e) {
			throw new Exception(e);
		}

	}
	/**
	 * Flags each field whose text has leading or trailing whitespace by comparing raw and trimmed
	 * lengths: " pass1" is 6 against 5, so its message shows and the result is false. Errors are
	 * wrapped and rethrown like the other helpers.
	 */
	public static boolean checkPrefixAndSuffixSpacesForPassword(Activity context, String[] idStrings,
																String[] requiredIdStrings, String[] errorMessages) throws Exception {
		boolean isResult = false;
		try {
			EditText editText = null;
			isResult = true;

			for (int i = 0; i < idStrings.length; i++) {
				editText = (EditText) context.findViewById(context.getResources().getIdentifier(idStrings[i], "id", context.getPackageName()));
				int withSpacePassword = editText.getText().toString().length();
				int withoutSpacePassword = editText.getText().toString().trim().length();
				if (withSpacePassword != withoutSpacePassword) {
					TextView requiredTv = (TextView) context.findViewById(context.getResources().getIdentifier(requiredIdStrings[i], "id", context.getPackageName()));
					requiredTv.setVisibility(View.VISIBLE);
					requiredTv.setText(errorMessages[i]);
					isResult = false;
				}
			}
			return isResult;

		} catch (Exception e) {
			throw new Exception(e);
		}

	}

	/**
	 * Sends the new password through editAccount on a background thread. The request objects are
	 * built from the views in onPreExecute on the main thread, so doInBackground only touches
	 * those prepared objects.
	 */
	class ChangePasswordTask extends AsyncTask<Void, Void, Object> {
		private UserFields mUserFields;
		private AccountFields mAccountFields;
		/**
		 * Declared here, this field hides the activity's field of the same name inside the task.
		 */
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Cancelling inside onPreExecute means doInBackground is skipped and onCancelled runs;
			// the return keeps the progress dialog from being shown.
			if (!AppUtil.isConnected(SecurityPageActivity.this)) {
				AppUtil.showToast(SecurityPageActivity.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			// newDesignEnabled and isgifavailable are inherited flags choosing between the
			// inherited gif dialog and a progress dialog.
			if (newDesignEnabled && isgifavailable)
				gifDialog.show();
			else if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(SecurityPageActivity.this,
						R.string.loading_title_label,
						R.string.loading_title_label,
						this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}


			mUserFields = makeUserFields();
			mAccountFields = makeAccountFields();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

		}

		@Override
		protected Object doInBackground(Void... params) {

			try {

				AppUtil.sPxAPI.editAccount(SecurityPageActivity.this, mUserFields, mAccountFields, null);
				// Returns null on success or the caught exception itself, so onPostExecute tells
				// the outcomes apart by type.
				return null;

			} catch (Exception e) {
				return e;
			}

		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);

			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			// The first matching type decides the toast; anything not an exception, including
			// null, counts as success.
			if (o instanceof PxUniquenessException) {
				// A uniqueness failure reports the offending field through getField instead of a
				// message.
				AppUtil.showToast(SecurityPageActivity.this, ((PxUniquenessException) o).getField(), true);

			} else if (o instanceof PxInvalidInputsException) {
				AppUtil.showToast(SecurityPageActivity.this, ((PxInvalidInputsException) o).getMessage(), true);

			} else if (o instanceof PxException) {
				AppUtil.showToast(SecurityPageActivity.this, ((PxException) o).getMessage(), true);

			} else if (o instanceof Exception) {
				AppUtil.showToast(SecurityPageActivity.this, ((Exception) o).getMessage(), true);

			} else {
				AppUtil.showToast(SecurityPageActivity.this,
						getResources().getString(R.string.change_password_success_label), true);
				// Only a success clears the form; after a failure the typed passwords stay in
				// place so the user can correct them.
				disableView();
			}

		}
	}

	/**
	 * Only the confirm field's text is sent; the save button is usable only with both fields
	 * filled, and once complexity rules have loaded the watcher also requires the two to match.
	 */
	private UserFields makeUserFields() {
		UserFields userFields = new UserFields();
		userFields.setPassword(conformPassword.getText().toString());
		return userFields;
	}

	private AccountFields makeAccountFields() {
		return new AccountFields();
	}
	/**
	 * Returns both fields' raw, untrimmed texts, new password first.
	 */
	protected String[] getPasswords() {
		return new String[] { newPassword.getText().toString(), conformPassword.getText().toString() };
	}

	/**
	 * Routes an error to one of the two error lines by a case-insensitive type string; any other
	 * type shows nothing.
	 */
	protected void throwPasswordError(String error, String errorType) {
		if (errorType.equalsIgnoreCase("confirm_password_type")) {

			tvConformPassword.setVisibility(View.VISIBLE);
			tvConformPassword.setText(error);
		} else
			if (errorType.equalsIgnoreCase("password_type")) {

			tvNewPassword.setVisibility(View.VISIBLE);
			tvNewPassword.setText(error);
		}

	}
	/**
	 * Rebinds fingerprint login to the signed-in card without a new scan: with hardware,
	 * permission and an enrolled finger it updates the stored record with the current refresh
	 * token and ANDROID_ID. Its no-fingerprint alert matches the one in checkFingerPrintEnable,
	 * except that the confirm_yes_btn button here leaves the "switchaccountenable" preference
	 * untouched.
	 */
	public  void checkFingerPrintSwitch() {
		if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
					!= PackageManager.PERMISSION_GRANTED) {
				fingerPrintTabLayout.setVisibility(View.GONE);

			} else {
				if (!fingerprintManager.hasEnrolledFingerprints()) {
					// No fingerprint enrolled on this device
					if (!CustomDialogModal.isDialogShown) {
						CustomDialogModal.newInstance(this, "",
								getResources().getString(R.string.finger_add_atleast_one_finger), "No",
								getResources().getString(R.string.finger_print_settings_popup_button_text),
								DialogType.ALERTDELETE, new DialogClickListner() {
							public void onClick(int id, Dialog dialog, String username) {

								if (id == R.id.confirm_yes_btn) {

									dialog.dismiss();
									CustomDialogModal.isDialogShown = false;
									fingerprintCheckbox.setChecked(false);
									fingerPrintContentLayout.setBackgroundResource(R.drawable.disable_background_finger_print);


								} else if (id == R.id.confirm_no_btn) {
									// moves to settings to add fingerprint
									Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
									startActivity(intent);
									dialog.dismiss();
									CustomDialogModal.isDialogShown = false;

								}
							}
						});
					}
				}else {
					deviceId = Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);
					AppUtil.sPxAPI.updateFingerPrintAutheticate(getApplicationContext(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken(), deviceId);
					tv_enable_finger.setText(R.string.finger_print_enable_text);
					AppUtil.saveBoolToPrefs(this,"switchaccountenable", true);
				}
			}

		}
		else{
			fingerPrintTabLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Shared by both password fields; only afterTextChanged acts, and only once passwordComplexity
	 * has been loaded.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (passwordComplexity!= null) {
				HashMap<String, Boolean> resultMap = new HashMap<String, Boolean>();
				// Comparing against each field's Editable tells which field changed; the other
				// field's flag keeps its last value, so both are current only after each field has
				// been edited at least once.
				if (s == newPassword.getEditableText()) {
					resultMap = AppUtil.checkPasswordCompexityValidations(s.toString(),passwordComplexity);
					// The result for the edited field is kept in its flag for the combined check
					// below.
					isPasswordFieldValidationSuccess = AppUtil.getValidationsResult(SecurityPageActivity.this,width,height,passwordcomplexityLayout,resultMap, s.toString(), passwordComplexity);

				}
				else if(s == conformPassword.getEditableText())
				{
					resultMap = AppUtil.checkPasswordCompexityValidations(s.toString(),passwordComplexity);
					isConfirmPasswordFieldValidationSuccess = AppUtil.getValidationsResult(SecurityPageActivity.this,width,height,confirmPasswordComplexityLayout,resultMap, s.toString(), passwordComplexity);
				}
				String pwdText = newPassword.getText().toString().trim();
				String confirmpwdText = conformPassword.getText().toString().trim();
				// Example: both fields pass and read "Abc12345!", so save is enabled and the
				// mismatch line cleared. If the confirm field reads "Abc1234" and fails
				// complexity, save is disabled and, since both are non-empty and differ, the
				// mismatch text shows. The comparison uses trimmed text, so " Abc" and "Abc" count
				// as equal.
				if(isPasswordFieldValidationSuccess && isConfirmPasswordFieldValidationSuccess) {
					if (pwdText.equals(confirmpwdText)) {
						saveTextView.setEnabled(true);
						saveTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
						confirmPasswordErrorText.setVisibility(View.GONE);
						confirmPasswordErrorText.setText("");
						AppUtil.setADALabel(saveTextView, saveTextView.getText().toString() + getResources().getString(R.string.ada_label_for_save_button_enabled));
					} else {
						saveTextView.setEnabled(false);
						saveTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						confirmPasswordErrorText.setVisibility(View.VISIBLE);
						confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
						confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));

						AppUtil.setADALabel(saveTextView, saveTextView.getText().toString() + getResources().getString(R.string.ada_label_for_save_button_disabled));
						AppUtil.setADALabel(confirmPasswordErrorText, getResources().getString(R.string.ada_label_for_password_mismatch_error_text));

					}
				}
				else {
					saveTextView.setEnabled(false);
					saveTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					AppUtil.setADALabel(saveTextView, saveTextView.getText().toString() + getResources().getString(R.string.ada_label_for_save_button_disabled));
					// The mismatch line appears only when both fields have text that differs;
					// while either is empty it stays hidden.
					if ( !pwdText.equals(confirmpwdText) && !confirmpwdText.isEmpty() && !pwdText.isEmpty() ) {
						confirmPasswordErrorText.setVisibility(View.VISIBLE);
						confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
						confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
						AppUtil.setADALabel(confirmPasswordErrorText, getResources().getString(R.string.ada_label_for_password_mismatch_error_text));
					}
					else {
						confirmPasswordErrorText.setVisibility(View.GONE);
						confirmPasswordErrorText.setText("");
					}

				}
			}

		}
	};
	/**
	 * Fetches the enrollment config for the card template code that belongs to the selected
	 * server, then applies the password entry field's max length and complexity rules to both
	 * fields. onPreExecute picks mCardTemplateCode; if the stored server key matches none of the
	 * first three server_url entries it stays null and is passed as is.
	 */
	public class getEnrollmentConfig extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(SecurityPageActivity.this)) {
				AppUtil.showToast(SecurityPageActivity.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			if (newDesignEnabled && isgifavailable)
				gifDialog.show();

			else if (mProgressDialog == null) {

				mProgressDialog = AppUtil.showProgressDialog(SecurityPageActivity.this,
						R.string.loading_title_label,
						R.string.loading_title_label,
						this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();

			}

			/* Check the server selection */
			String getCardTemplateKey = PreferenceManager.getDefaultSharedPreferences(SecurityPageActivity.this).getString("server_key", getString(R.string.server_selection_default));
			String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
			String[] server_url = getResources().getStringArray(R.array.server_url);

			if (getCardTemplateKey.equals(server_url[0])) {
				mCardTemplateCode = cardTemplateCodes[0];
			} else if (getCardTemplateKey.equals(server_url[1])) {
				mCardTemplateCode = cardTemplateCodes[1];

			} else if (getCardTemplateKey.equals(server_url[2])) {
				mCardTemplateCode = cardTemplateCodes[2];
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			// Clears the running task before runQueue, which starts the next one only when mTask
			// is null.
			mTask = null;
			runQueue();
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				return AppUtil.sPxAPI.getEnrollmentConfig(SecurityPageActivity.this, mCardTemplateCode);
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object response) {
			super.onPostExecute(response);
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				try {
					// Dismissal is skipped once the activity is destroyed; an
					// IllegalArgumentException from dismiss is caught and printed.
					if (mProgressDialog != null && !isDestroyed()) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			if (response instanceof Exception) {
				// A failure shows the exception's toString in a toast and frees the slot for the
				// next queued task.
				AppUtil.showToast(SecurityPageActivity.this, response.toString(), true);
				mTask = null;
				runQueue();
				return;
			}
			if (response != null && response instanceof com.jalvivio.client.android.api.EnrollmentConfig) {
				enrollConfig = (EnrollmentConfig) response;
			} else {
				enrollConfig=null;
			}
			// A missing or unexpected response leaves the fields unchanged and passwordComplexity
			// null, so the TextWatcher stays inactive.
			if (enrollConfig == null) {
				return;
			}
			for (EnrollmentConfigField field : enrollConfig.getConfig()) {
				if (field.getField().equalsIgnoreCase("perks")
						&& field instanceof EnrollmentConfigSelectionField
						&& field.getType().equalsIgnoreCase("multi-selection")) {
					EnrollmentConfigMultiSelectionField fieldMultiSelect = (EnrollmentConfigMultiSelectionField) field;

				}
				// The password entry field supplies both the maximum length, unboxed with
				// intValue, and the complexity rules the watcher checks against.
				if (field.getField().equalsIgnoreCase("password")
						&& field instanceof EnrollmentConfigEntryField
						&& field.getType().equalsIgnoreCase("entry")) {
					EnrollmentConfigEntryField fieldEntry = (EnrollmentConfigEntryField) field;

					passwordFieldMaxLength = fieldEntry.getMaxLength().intValue();
					passwordComplexity = fieldEntry.getPasswordComplexity();

					// Example: a max length of 20 caps both fields at 20 characters, while 0 or a
					// negative value caps them at 60. setFilters replaces any filters already on
					// the fields.
					if (passwordFieldMaxLength > 0) {
						newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
						conformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
					} else {
						newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
						conformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
					}
				}


			}
		}
	}

	/**
	 * Starts the next queued task only when none is running; it runs after getEnrollmentConfig
	 * fails or is cancelled.
	 */
	private void runQueue() {

		// the queue is never filled in this screen, so it may be null
		if (mTask == null && mQ != null && !mQ.isEmpty()) {

			// poll removes the head of the queue, so each queued task is executed at most once
			// from here.
			mTask = mQ.poll();
			mTask.execute();
		}
	}

}
