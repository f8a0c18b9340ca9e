package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sign-up screen hosted in the drawer activity's frame, with the drawer icon hidden. It keeps the
 * register button enabled only while both password fields pass the complexity rules, match, and
 * any required disclaimer is checked.
 */
public class SignUpActivity extends DrawerActivity implements View.OnClickListener{

	private static double maxDistance;
	private static Long maxLocations;
	LinearLayout confirmPasswordComplexityLayout;
	TextView confirmPasswordErrorText;
	Dialog gifDialog;
	private int height;
	private int width;
	private boolean isZipLineEnabled;
	boolean isgifavailable;
	boolean newDesignEnabled;
	LinearLayout passwordcomplexityLayout;
	private TextView registerTextView;
	String strMaxDistance;
	String strMaxLocations;

	private EditText etConformPassword, etPassword;

	private WorkQueue<AsyncTask<?, ?, ?>> mQ;

	@Override
	protected void onCreate(Bundle mSavedInstanceState) {
		// The values below are read before the layout is inflated. absorbe/absorbeConfig later
		// depend on them.
		super.onCreate(mSavedInstanceState);
		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog  = AppUtil.showValidSelectionDialog(this);
		isEmailUserNameEnabled = getResources().getBoolean(R.bool.is_email_as_username_enabled);

		mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(SignUpActivity.this);
		isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
		strMaxDistance = getResources().getString(R.string.favoritestore_maxdistacne);
		strMaxLocations = getResources().getString(R.string.favoritestore_maxlocations);
		// Both resource strings must hold numbers. Otherwise parseDouble/parseLong throws and the
		// screen fails to open.
		maxDistance = Double.parseDouble(strMaxDistance);
		maxLocations = Long.parseLong(strMaxLocations);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.signup_activity, null, false);
		// Inserted at index 0 so the sign-up content sits beneath any views the parent frame
		// already holds.
		frameLayout.addView(view, 0);

		btn_drawerIcon.setVisibility(View.GONE);

		isSignInRefreshEnabled = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);

		// When enrollment config is off, the field lists come from resources. Each page's list is
		// its required fields followed by its optional fields. When the config is on, these fields
		// stay unset here and absorbeConfig() fills the form instead.
		if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			pageOneRequiredField = getResources().getString(R.string.signup_required_fields_firstpage);
			pageOneOptionalField = getResources().getString(R.string.signup_optional_fields_firstpage);
			firstPageFields = pageOneRequiredField + pageOneOptionalField;
			pageTwoRequiredField = getResources().getString(R.string.signup_required_fields_secondpage);
			pageTwoOptionalField = getResources().getString(R.string.signup_optional_fields_secondpage);
			secondPageFields = pageTwoRequiredField + pageTwoOptionalField;
			isReverseEnrolled = getResources().getBoolean(R.bool.is_reverse_enroll_enabled);
		}

		titleTextView.setText(getString(R.string.new_register_title));

		if (isOloEnabled || isSignInRefreshEnabled) {
			titleTextView.setTextColor(getResources().getColor(R.color.high_contrast_color));
		}

		isPlasticCard = getResources().getBoolean(R.bool.is_plastic_card_enabled);

		Intent intent = getIntent();
		// Without extras both flags keep their false defaults.
		if (intent.getExtras() != null) {
			isFb = intent.getBooleanExtra("ISFB", false);
			isAddCard = intent.getBooleanExtra("Add card", false);
		}

		privacy_policy_button.setVisibility(View.GONE);
		privacy_policy_button.setTransformationMethod(null);

		// Clearing the toolbar's content insets lets the custom title bar span the full width.
		Toolbar parent = (Toolbar) v.getParent();
		parent.setContentInsetsAbsolute(0, 0);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.new_register_primary_color)));
		custom_titlebar.setBackgroundColor(ContextCompat.getColor(this,R.color.new_register_primary_color));

		mQ = new WorkQueue<AsyncTask<?, ?, ?>>();

		// restore session if it's been persisted
		if (mSavedInstanceState != null) {
			// A restored API object replaces the shared static one, so a recreated activity
			// continues the same session.
			if (mSavedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
				AppUtil.sPxAPI = (JalvivioAPI) mSavedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
			}
		}

		// A new API is created only when neither a saved state nor an earlier screen supplied one.
		if (AppUtil.sPxAPI == null) {
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		isThemeOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// The order matters. Defaults and views must exist before absorbe/absorbeConfig fill the
		// form, and the hints are set last over the filled fields.
		initializeActivityDefaults();
		initializeUi();
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			absorbeConfig();
		} else {
			absorbe();
		}
		// Reset on every create, so no store list carries over from an earlier instance.
		storeLocations = new ArrayList<Store>();
		setHintBeforeLabelForFields();
		AppUtil.setADALabel(titleTextView, titleTextView.getText().toString().trim());
	}


	private boolean isPlasticCard = false;
	private boolean isReverseEnrolled = false;
	private boolean isFb = false;
	String firstPageFields,  secondPageFields = "";
	private String pageOneRequiredField,pageOneOptionalField;
	private String pageTwoRequiredField,pageTwoOptionalField;
	private RelativeLayout disclaimerOptIn;
	private CheckBox chkTermsAndConditions;
	private boolean isdisclaimerOptInOptional;
	boolean isThemeOneEnabled;
	boolean isEmailUserNameEnabled;
	private boolean isSignInRefreshEnabled = false;
	private boolean isAddCard = false;
	private String mLocationStoreGroupCode;
	private List<Store> storeLocations = null;

	PasswordComplexity passwordComplexity = null;
	boolean isPasswordFieldValidationSuccess = false, isConfirmPasswordFieldValidationSuccess = false;
	private boolean isAllFieldsFilled = false;

	/**
	 * Runs only once passwordComplexity is set. While it is null, typing changes neither the
	 * button nor the error text.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			if (passwordComplexity != null) {
				HashMap<String, Boolean> mapRegexwithValdationResult = new HashMap<>();
				// Editables are compared by identity so the same watcher can serve both password
				// fields and update only the flag and layout of the field that changed.
				if (s == etPassword.getEditableText()) {
					mapRegexwithValdationResult = AppUtil.checkPasswordCompexityValidations(s.toString(), passwordComplexity);
					isPasswordFieldValidationSuccess = AppUtil.getValidationsResult(SignUpActivity.this, width, height, passwordcomplexityLayout, mapRegexwithValdationResult, s.toString(), passwordComplexity);

				} else if (s == etConformPassword.getEditableText()) {
					mapRegexwithValdationResult = AppUtil.checkPasswordCompexityValidations(s.toString(), passwordComplexity);
					isConfirmPasswordFieldValidationSuccess = AppUtil.getValidationsResult(SignUpActivity.this, width, height, confirmPasswordComplexityLayout, mapRegexwithValdationResult, s.toString(), passwordComplexity);
				}

				String password = etPassword.getText().toString().trim();
				String confirmPassword = etConformPassword.getText().toString().trim();
				// Each flag holds the result from the last edit of its own field. Editing one
				// field does not re-check the other, so both must have been typed in at least once
				// before the button can turn on.
				if (isPasswordFieldValidationSuccess && isConfirmPasswordFieldValidationSuccess) {
					// Passwords are compared after trimming, so "abc " and "abc" count as a match.
					if (password.equals(confirmPassword)) {
						isAllFieldsFilled = true;
						registerTextView.setEnabled(true);
						registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
						confirmPasswordErrorText.setVisibility(View.GONE);
						confirmPasswordErrorText.setText("");
					} else {
						isAllFieldsFilled = false;
						registerTextView.setEnabled(false);
						registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						confirmPasswordErrorText.setVisibility(View.VISIBLE);
						confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
						confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
						AppUtil.setADALabel(confirmPasswordErrorText, getResources().getString(R.string.ada_label_for_password_mismatch_error_text));
					}
				} else {
					isAllFieldsFilled = false;
					registerTextView.setEnabled(false);
					registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					// The mismatch error shows only when both fields are non-empty, so the user is
					// not warned while the second field is still blank.
					if (!(password.equals(confirmPassword)) && confirmPassword.length() > 0 && password.length() > 0) {
						confirmPasswordErrorText.setVisibility(View.VISIBLE);
						confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
						confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
						AppUtil.setADALabel(confirmPasswordErrorText, getResources().getString(R.string.ada_label_for_password_mismatch_error_text));
					} else {
						confirmPasswordErrorText.setVisibility(View.GONE);
						confirmPasswordErrorText.setText("");
					}
				}
				// The disclaimer check can only turn an enabled button off. It never enables a
				// button the password checks disabled. A visible opt-in blocks registration only
				// when it is unchecked and not optional.
				if (registerTextView.isEnabled()) {
					if (disclaimerOptIn.getVisibility() == View.VISIBLE && chkTermsAndConditions.isChecked()) {
						registerTextView.setEnabled(true);
						registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
					} else if (disclaimerOptIn.getVisibility() == View.GONE) {
						registerTextView.setEnabled(true);
						registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
					} else {
						if (isdisclaimerOptInOptional) {
							registerTextView.setEnabled(true);
							registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
						} else {
							registerTextView.setEnabled(false);
							registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						}
					}
				}
				// The accessibility label is rebuilt after every change so screen readers announce
				// the current enabled state.
				if (registerTextView.isEnabled()) {
					AppUtil.setADALabelWithRoleAndHeading(registerTextView, "Double tap to " + registerTextView.getText().toString().trim(), "", false);
				} else {
					AppUtil.setADALabelWithRoleAndHeading(registerTextView, registerTextView.getText().toString().trim() + " disabled", "", false);
				}
				setHintBeforeLabelForFields();
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

}
