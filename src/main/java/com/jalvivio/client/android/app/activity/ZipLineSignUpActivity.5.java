package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZipLineSignUpActivity extends DrawerActivity {
	private Bundle state;
	private WebView webView;
	private AppCompatEditText cardNumberBottomSheet;
	private TextView tv_phone,tv_mobilePhone;
	private Typeface primaryTypeface,secondaryTypeface;
	private CheckBoxHelper optInHelper;
	private Map<String, String> errorMap = new HashMap<String, String>();
	/**
	 * Custom question field IDs in the order they belong. This is to maintain DRY principle for field checking.
	 */
	public static final int[] CUSTOM_QUESTION_IDS = new int[]
			{R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3, R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6
			};
	boolean redirect = false;
	private GoogleApiClient mGoogleApiClient;
	private EditText ed_userName ;
	private LocationRequest locationRequest;
	private AsyncTask<?, ?, ?> mTask;
	private ProgressDialog mProgressDialog;
	private EditText etPhoneNumber,etMobileNumber;
    private boolean isFb=false;;
    Dialog gifDialog;
    boolean isgifavailable;
    boolean newDesignEnabled;
    private ArrayList<HelperClass>btnlist=new ArrayList<>();
    private Integer sPhone;
	private String displayRequiredFields, displayPageFields = "";
	boolean isDisplayPageError = false;
	private boolean fromApi = false;
	private boolean isError=false;
	String strFinalValue;
	private String strfield;

	String zipLineRequiredFields=null;
	String zipLineOrderFields=null;

	private void setViewBg(View view) {
		int id = view.getId();
		String name = getResources().getResourceEntryName(id);
		if (!TextUtils.isEmpty(name)) {
			int tvId = getResources().getIdentifier("tv_" + name, "id", getPackageName());
			// Only fields with a matching "tv_<name>" label are reset, and their entry is dropped
			// from errorMap so it is not redrawn.
			if (tvId > 0) {
				TextView tv = (TextView) findViewById(tvId);
				tv.setVisibility(View.GONE);
				errorMap.remove(name);
				if (view instanceof EditText) {
					((EditText) view).setTextColor(getResources().getColor(R.color.secondary_color));
					((EditText) view).setTypeface(secondaryTypeface);
				}
				if (view instanceof TextView) {
					((TextView) view).setTextColor(getResources().getColor(R.color.secondary_color));
					((TextView) view).setTypeface(secondaryTypeface);
				}
				view.setBackgroundResource(R.drawable.register_input_field_bg_design1);
			}
		}
	}

	private void setLocationSetting() {
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Updates every 10 s, but no faster than every 2 s.
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(2000);
	}

	private void startLocationUpdates() {
		if(mGoogleApiClient.isConnected()) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

				updateMyLocation();
			} else {
				// Without both location permissions, stores load without a position instead of
				// prompting.
				mTask = new StoreInformationTask().execute();
			}
		}else{
			mTask = new StoreInformationTask().execute();
		}
	}

	private void updateMyLocation()
	{
		try {
			LocationServices.getFusedLocationProviderClient(this).getLastLocation()
					.addOnSuccessListener(this, new OnSuccessListener<Location>() {
						@Override
						public void onSuccess(final Location location) {
							// A missing fix, or coordinates at or below 0.1, fall back to loading
							// store information without a position, which also drops fixes at
							// negative latitude or longitude.
							if (location == null || (location.getLatitude() <= .1) || (location.getLongitude() <= .1)) {
								mTask = new ZipLineSignUpActivity.StoreInformationTask().execute();
							} else {
								mTask = new ZipLineSignUpActivity.GetNearbyLocations(location).execute();
							}
						}
					});
		} catch(SecurityException e){
			e.printStackTrace();
		}
	}

	private void register(String printCard, String racode) {

		GuestAuthenticationFields fields = makeFields(printCard, racode);

		// Sign-in runs only when the card number field holds non-blank text.
		if(cardNumberBottomSheet.getText().toString().trim().length()>0)
			mTask = new SignInTask(fields).execute();
		else
			AppUtil.showToast(this,getString(R.string.valid_edit_text_required),false);

	}

	/**
	 * Handle the obtained card data and make it into fields that are required to be set to the registration call
	 *
	 * @param printCard the card number as printed
	 * @param racode    the registration code
	 * @return {@link GuestAuthenticationFields} instance with the mirrored set fields
	 */
	private GuestAuthenticationFields makeFields(String printCard, String racode) {

		GuestAuthenticationFields f = new GuestAuthenticationFields();
		// Credentials are copied only when a username was typed; otherwise the fields stay unset.
		if(ed_userName.getText().toString().trim().length()>0){
			f.setUsername(AppUtil.getEditTextValue(this, R.id.username));
			f.setPassword(AppUtil.getEditTextValue(this, R.id.password));
		}
		// Empty card number or code is sent as null, not as an empty string.
		f.setPrintedCardNumber(TextUtils.isEmpty(printCard) ? null : printCard);
		f.setRegistrationCode(TextUtils.isEmpty(racode) ? null : racode);
		return f;
	}

	private void createandregister()
	{
		//Check for Invalid Phone Number

		if (sPhone != null && sPhone == 8)
		{ if(!validPhoneNumber())
		{
			return;
		}

		}

		for(HelperClass helperClass:btnlist)
		{
			if(!helperClass.getCustomtext().getText().toString().isEmpty()){
				Log.e("Button",helperClass.getCustomValue()+"");
				helperClass.getAlerttext().setText("");
				helperClass.getAlerttext().setVisibility(View.GONE);
			}
		}

		// A true result means required fields are missing, so registration stops before any
		// request is made.
		if(validateRequiredFields()){
			return;
		}
		// Clears error highlighting left by an earlier server response before a new attempt, so
		// stale messages do not stay visible.
		if(errorMap!=null){
			for (Map.Entry<String, String> entry : errorMap.entrySet()) {
				String fieldName = entry.getKey();
				// Views and labels are found by resource name, so an error key must match a layout
				// id exactly.
				int tvId=getResources().getIdentifier("tv_"+fieldName,"id",getPackageName());
				int id = getResources().getIdentifier(fieldName,"id",getPackageName());
				View view=findViewById(id);
				TextView textView=(TextView)findViewById(tvId);
				if(view!=null&&textView!=null){
					view.setBackgroundResource(R.drawable.input_field_bg_design1);
					textView.setVisibility(View.GONE);
				}
			}
			errorMap.clear();
			isDisplayPageError = false;
		}
		if (!isError)
			mTask = new RegisterTask().execute();

	}

	/**
	 * @return boolean validation for phone number
	 */
	private boolean validPhoneNumber() {

		boolean bphone=true;

		if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			// A configured length of "14" or an empty setting skips phone validation entirely and
			// the method returns true.
			if (!getResources().getString(R.string.NumberOfDigitsForPhone).equals("14") && !TextUtils.isEmpty(getResources().getString(R.string.NumberOfDigitsForPhone)))
			{
				// Both fields configured: passes only when both numbers pass; if either fails this
				// returns false, so one valid number is not enough.
				if(zipLineOrderFields.contains("phone") && zipLineOrderFields.contains("mobilePhone")) {
					if(!(mobile() || phone())) {
					    return false;
					} else if(mobile() && phone()){
						bphone = true;
					}else{
                          return false;
					}
				} else {
					// With only one of the fields configured, each present field is checked alone
					// and the first failure returns false.
					if(zipLineOrderFields.contains("phone")&&etPhoneNumber!=null)
					{
						bphone=phone();
						if(!bphone){
							return false;
						}
					}
					if(zipLineOrderFields.contains("mobilePhone")&&etMobileNumber!=null)
					{
						bphone=mobile();
						if(!bphone){
							return false;
						}
					}
				}
			}
		} else {
			if (!getResources().getString(R.string.NumberOfDigitsForPhone).equals("14") && !TextUtils.isEmpty(getResources().getString(R.string.NumberOfDigitsForPhone)))
			{
				if(displayPageFields.contains("phone") && displayPageFields.contains("mobilePhone")) {
					if(!(mobile() || phone())) {
						return false;
					} else if(mobile() && phone()){
						bphone = true;
					}else{
						return false;
					}
				} else {
					if(displayPageFields.contains("phone")&&etPhoneNumber!=null)
					{
						bphone=phone();
						if(!bphone){
							return false;
						}
					}
					if(displayPageFields.contains("mobilePhone")&&etMobileNumber!=null)
					{
						bphone=mobile();
						if(!bphone){
							return false;
						}
					}
				}
			}
		}
		return bphone;
	}

	/**
	 * @return boolean validation for phone number
	 */
	private boolean phone()
	{

		String phone = etPhoneNumber.getText().toString();
		String phone1=phone.replaceAll("[^0-9]", "");
		if (!TextUtils.isEmpty(phone) )
		{
			// Length is compared after stripping non-digits, so "(555) 123-4567" counts as 10
			// digits; an empty field is accepted here and left to the required-field check.
			if(phone1.length()!=sPhone)
			{
				tv_phone.setText(getResources().getString(R.string.phonenumber_too_short));
				tv_phone.setVisibility(View.VISIBLE);
				etPhoneNumber.setFocusable(true);
				etPhoneNumber.setCursorVisible(true);
				etPhoneNumber.setBackgroundResource(R.drawable.input_field_error_bg_design1);
				etPhoneNumber.setTextColor(getResources().getColor(R.color.high_contrast_color));
				etPhoneNumber.setTypeface(secondaryTypeface);
				return false;
			}
		}
		return true;
	}

	/**
	 * @return boolean validation for mobile phone number
	 */

	private boolean mobile() {


		String mobile = etMobileNumber.getText().toString();
		String mobile1=mobile.replaceAll("[^0-9]", "");
		if (!TextUtils.isEmpty(mobile) ) {
			// Same digit-only length rule as phone(); sPhone must be non-null here or unboxing
			// throws.
			if (mobile1.length() != sPhone)
			{
				tv_mobilePhone.setText(getResources().getString(R.string.mobilephone_too_short));
				tv_mobilePhone.setVisibility(View.VISIBLE);
				etMobileNumber.setBackgroundResource(R.drawable.input_field_error_bg_design1);
				etMobileNumber.setTextColor(getResources().getColor(R.color.high_contrast_color));
				etMobileNumber.setTypeface(secondaryTypeface);
				return false;
			}
		}
		return true;
	}

	/**
	 * Validate the fields in the registration page to check if the required fields are filled in
	 */
	private boolean validateRequiredFields() {

		boolean isError = false;
		// Resets the flag that displayError() reads to decide whether to prefix messages with the
		// field name.
		AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this,"fromapi",false);
		List<String> pendingFields = AppUtil.oloSignUpRequiredFields(
				ZipLineSignUpActivity.this, getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)  ?zipLineRequiredFields: displayRequiredFields,
				getCheckBoxFields(), getPhoneFields(),getListViewFields(), getTextFields());

		// When the email doubles as the username, a missing Username is not treated as an error.
		if (getResources().getBoolean(R.bool.is_email_as_username_enabled) && pendingFields.contains("Username")) {
			pendingFields.remove("Username");
		}

		validateRequiredCustomFields(pendingFields);
		validateRequiredFavoriteStore(pendingFields);

		// Only the returned flag is used; the message built below is not shown or returned.
		if (pendingFields.size() > 0) {

			isError = true;

			StringBuilder sb = new StringBuilder(getString(R.string.required_fields_text));

			for(String field : pendingFields) {
				sb.append("\n");
				sb.append(field);
			}
		}

		return isError;
	}

	/**
	 * To validate required custom fields.
	 * This takes the list of the required fields and validates with the values from the custom fields.
	 * It does not care if it is a user custom question or a drop down list. All it cares is that all the
	 * fields that are required are obtained in the pending fields list
	 *
	 * @param pendingFields existing fields to add the validated required fields to
	 */
	private void validateRequiredCustomFields(final List<String> pendingFields) {
		String tmp=getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config) ?zipLineRequiredFields: displayRequiredFields;
		// Required-field setting is a comma list such as "custom1, favoriteStore"; entries are
		// trimmed before matching.
		if(tmp.trim().length() > 0) {
			String[] vals = tmp.split(",");
			List<String> list = new ArrayList<String>();
			for(String val : vals){
				list.add(val.trim());
			}
			for(int i = 0; i < CUSTOM_QUESTION_IDS.length; i++) {
				View field = findViewById(CUSTOM_QUESTION_IDS[i]);
				if (field != null) {

					// Question ids map by position, so index 0 checks "custom1" and reports
					// "Custom1".
					String reg = "custom" + (i + 1);

					boolean isErrorCustom = false;
					if (field instanceof EditText) {
						Log.v("validateRequiredFields", "Iteration: " + i + " EditText");
						isErrorCustom = AppUtil.getEditTextValue(ZipLineSignUpActivity.this, CUSTOM_QUESTION_IDS[i]) == null
								|| AppUtil.getEditTextValue(ZipLineSignUpActivity.this, CUSTOM_QUESTION_IDS[i]).trim().equals("") ? true : false;
					} else if (field instanceof TextView) {
						Log.v("validateRequiredFields", "Iteration: " + i + " Spinner");
						isErrorCustom = TextUtils.isEmpty(((TextView)field).getText().toString()) ? true : false;
					} else {
						// Any other view type always counts as unanswered, so it is reported
						// whenever its key is required.
						isErrorCustom = true;
					}

					if (list.contains(reg) && isErrorCustom) {
						pendingFields.add("Custom" + (i + 1));
					}
				}
			}
		}
	}

	/**
	 * Validates the required Favorite store in the sign in page
	 *
	 * @param pendingFields the list to add the pending field to
	 */
	private void validateRequiredFavoriteStore(final List<String> pendingFields) {
		String tmp = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)  ?zipLineRequiredFields: displayRequiredFields;
		if (tmp.trim().length() > 0) {
			String[] vals = tmp.split(",");
			List<String> list = new ArrayList<String>();
			for(String val : vals){
				list.add(val.trim());
			}
			View favoriteStore_field = findViewById(R.id.favoriteStore);
			// A hidden or absent favorite store field is never reported, even when listed as
			// required.
			if(favoriteStore_field != null && favoriteStore_field.getVisibility() == View.VISIBLE) {

				boolean isEmpty = false;

				if (favoriteStore_field instanceof TextView) {
					isEmpty = TextUtils.isEmpty(((TextView) favoriteStore_field).getText().toString());
				}

				if (isEmpty && list.contains("favoriteStore")) {
					pendingFields.add(getString(R.string.favorite_store));
				}
			}
		}
	}

	/**
	 * Get the names of the phone number fields
	 *
	 * @return the list with phone, fax and mobile phone
	 */
	private List<String> getPhoneFields() {

		List<String> phoneFields = new ArrayList<String>();
		phoneFields.add("phone");
		phoneFields.add("fax");
		phoneFields.add("mobilePhone");
		return phoneFields;
	}

	/**
	 * Get the {@link TextView} fields
	 *
	 * @return the list of text views with title, state, hint question, country, date and favorite store values
	 */
	private List<String> getTextFields() {

		List<String> textFields = new ArrayList<String>();
		textFields.add("salutation");
		textFields.add("stateProvince");
		textFields.add("passwordHintQuestion");
		textFields.add("country");
		textFields.add("dateOfBirth");
		textFields.add("anniversaryDate");
		textFields.add("favoriteStore");
		return textFields;
	}

	/**
	 * Get a list of wrapper fields that can be got as {@link TextView} but have to be validated as Strings
	 *
	 * @return a list of strings that identifies the fields of the wrapper that are to be handled
	 */
	private List<String> getWrapperFields() {

		List<String> wFields = new ArrayList<String>();
		wFields.add("dateOfBirth");
		wFields.add("anniversaryDate");
		return wFields;
	}

	/**
	 * Get the list of {@link CheckBoxHelper} fields for the signup form
	 *
	 * @return the list of checkbox fields
	 */
	private Map<String, CheckBoxHelper> getCheckBoxFields() {

		Map<String,CheckBoxHelper> cbx = new HashMap<String, CheckBoxHelper>();
		cbx.put("optIn", optInHelper);
		return cbx;
	}

	/**
	 * Get the list of {@link RewardsListView} fields for the signup form
	 *
	 * @return the list of RewardsListView fields
	 */
	private List<String> getListViewFields() {
		List<String> lFields = new ArrayList<String>();
		lFields.add("perks");
		return lFields;
	}

	private void loadWeb() {
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		redirect = false;

		webView.setWebViewClient(new WebViewClient() {
			                         public void onPageStarted(WebView view, final String url, Bitmap favicon) {

				                         super.onPageStarted(view, url, favicon);
			                         }

			                         public void onPageFinished(WebView view, final String url) {

				                         super.onPageFinished(view, url);
				                         // The flag lets the delayed work run only for the first
				                         // finished page load, since later loads in the same view
				                         // skip it.
				                         if (!redirect) {
					                         redirect = true;
					                         // Waits 2.5 s after load before dismissing the
					                         // progress UI and saving state, and the state is
					                         // stored for the matching third-party key.
					                         new Handler().postDelayed(new Runnable()
					                         {

						                         @Override
						                         public void run()
						                         {
							                         if (newDesignEnabled&&isgifavailable)
								                         gifDialog.dismiss();
							                         else
							                         if (mProgressDialog != null) {
								                         mProgressDialog.dismiss();
								                         mProgressDialog = null;
							                         }
							                         webView.saveState(state);
							                         MultiThirdPartyKey fb_key = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(url);
							                         if(fb_key != null)
							                         {
								                         MultiThirdPartApiDataHandler.GetInstance()
										                         .putMultiThirdPartyApi(
												                         fb_key,MultiThirdPartApiStatus.SUCCESS,state
										                         );
							                         }
							                         hideKeyboard();
						                         }

					                         }, 2500);
				                         }
			                         }
		                         }
		);
	}

	private void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager keyboard = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (keyboard != null) {
				keyboard.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// handle error
	private void displayFieldLevelError(Map<String, List<String>> uniquenessValidationResponse) {
		for (Map.Entry<String, List<String>> entry : uniquenessValidationResponse.entrySet()) {
			// Keys are expected to look like "prefix/fieldName"; a key without "/" throws
			// ArrayIndexOutOfBoundsException.
			String fieldName = entry.getKey().split("/")[1];
			List<String> val = entry.getValue();
			for (String str : val) {
				// mapping to name as uniqueness_err
				if(fieldName.equalsIgnoreCase("username")){
					errorMap.put(fieldName, "user_name_too_short");
					continue;
				}
				if(fieldName.equalsIgnoreCase("password")){
					errorMap.put(fieldName, "password_too_short");
					continue;
				}
				errorMap.put(fieldName, str);
			}
			// Runs once per response entry, so earlier fields are redrawn each pass.
			displayError();
		}
	}

	// handle error
	private void displayError() {
		if(errorMap.size() > 0) {
			for (Map.Entry<String, String> entry : errorMap.entrySet()) {
				String fieldName = entry.getKey();
				String error = entry.getValue();
				int tvId = getResources().getIdentifier("tv_" + fieldName, "id", getPackageName());
				int id = getResources().getIdentifier(fieldName, "id", getPackageName());
				View view = findViewById(tvId);
				View fieldView = findViewById(id);

				// Resolves the message as "<field>_<error>", falling back to uniqueness_other when
				// no such string exists.
				if (fieldView instanceof RewardsListView) {
					int ModelID = getResources().getIdentifier(fieldName + "_" + error, "string", getPackageName());
					if (ModelID == 0) {
						ModelID = R.string.uniqueness_other;
					}
					int finalStrId = ModelID;

				} else if (view instanceof TextView) {
					// The error value is used directly as a string resource name; unknown names
					// fall back to uniqueness_other.
					int ModelID = getResources().getIdentifier(error, "string", getPackageName());
					if (ModelID == 0) {
						ModelID = R.string.uniqueness_other;
					}
					View view1 = findViewById(id);
					TextView textView = (TextView) (findViewById(tvId));
					String secondary = getResources().getString(R.string.secondary_font);
					AssetManager as = getResources().getAssets();

					if(!TextUtils.isEmpty(secondary)){
						try{
							InputStream fontFile=as.open(secondary);
							if(fontFile!=null){
								primaryTypeface = Typeface.createFromAsset(getAssets(), secondary);
								textView.setTypeface(secondaryTypeface);
							}
						}catch(Exception exception){
							exception.printStackTrace();
						}
					}

					if (view1 != null && textView != null) {
						view1.setBackgroundResource(R.drawable.input_field_error_bg_design1);
						textView.setVisibility(View.VISIBLE);
						// Builds a label from the id, for example "dateOfBirth" becomes
						// "Dateofbirth".
						String errorfield = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1).toLowerCase();
						String replaceString=getString(ModelID).toLowerCase();
						fromApi = AppUtil.getBoolToPrefs(getApplicationContext(),"fromapi");
						if(fromApi){
							strfield=getString(ModelID);
						}
						else {
							strfield = (errorfield + " " + getString(ModelID));
						}
						// If the message already names the field, it is shown alone to avoid
						// repeating the field name.
						if(replaceString.contains(errorfield.toLowerCase()) ){

							strFinalValue= getString(ModelID);
						}
						else if(errorfield.equalsIgnoreCase("Anniversarydate")){
							strFinalValue= getResources().getString(R.string.invalid_anniversary);
						} else {
							strFinalValue = strfield;
						}
						textView.setText(strFinalValue);

					}
					if (view1 instanceof EditText) {
						((EditText) view1).setTextColor(getResources().getColor(R.color.high_contrast_color));
						((EditText) view1).setTypeface(secondaryTypeface);
					}
					if (view1 instanceof TextView) {
						((TextView) view1).setTextColor(getResources().getColor(R.color.high_contrast_color));
						((TextView) view1).setTypeface(secondaryTypeface);
					}
				}
			}
		}
	}

	/**
	 * @return the list of fields that are unique to be passed to validation API
	 */
	private List<String> makeUniqueFieldsList() {

		return AppUtil.oloUniqueFields(ZipLineSignUpActivity.this,
				R.string.unique_fields, getCheckBoxFields(), getPhoneFields(),
				getTextFields(), false);
	}

}
