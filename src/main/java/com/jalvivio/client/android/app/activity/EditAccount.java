package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigMultiSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.RetrieveUserInformation;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.WorkQueue;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccount extends DrawerActivity
{
	private static final String TAG = EditAccount.class.getSimpleName();

	private Boolean checkSettings = false;


	private static final String NO_STORE_GROUP_CODE = "999";

	/*
	 * Helpers backing the date of birth and anniversary date picker fields.
	 */
	private DatePickerHelper dateOfBirthHelper;
	private DatePickerHelper anniversaryDateHelper;
	private static final int[] CUSTOM_QUESTION_IDS =
		new int[] { R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3, R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6 };

	private LinearLayout custQuesLayout;

	private boolean isSignedIn;

	private AccountInformation accInfo;

	private UserInformation userInfo;

	private boolean chkValue = false;

	private List<Store> storeLocations = null;

	private EnrollmentConfig enrollConfig = null;

	private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig =
		new SparseArray<EnrollmentConfigSelectionFieldValues[]>();

	CheckBox chkEmailOptin;
	Spinner stateprovince, birthmonth;
	EditText et;

	private CheckBoxHelper optInHelper;

	private static final int DEFAULT_INTERVAL_TIME = 10000;
	private static final int INTERVAL_TIME = 1000;

	private GoogleApiClient mGoogleApiClient;
	private LocationRequest locationRequest;

	private static double maxDistance;

	private static Long maxLocations;

	private String mLocationStoreGroupCode;

	String strMaxLocations, strMaxDistance;

	private Location lastLocation;

	/*
	 * A Progress Dialog that'll be shown while a task is running.
	 */
	private ProgressDialog mProgressDialog;

	Dialog gifDialog;
	boolean isgifavailable, newDesignEnabled;

	List<PerksItem> perksList = new ArrayList<PerksItem>();
	ListView listPerks;
	PerksListViewAdapter listviewadapter;
	SparseBooleanArray checked;
	List<String> listFromSet;
	String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

	public static final int MULTIPLE_PERMISSIONS = 10;

	public boolean isGPSEnabled = false;
	private LocationManager locationManager;

	private Map<String, String> statesList;
	String prevMobileNumber;

	private java.lang.Integer sPhone;

	private EditText etPhone;
	private EditText etFax;
	private EditText etMobilePhone;

	String strFirstName;

	int yearNow, monthNow, dayNow;

	boolean isStoringDobServer;
	EditText etdateofBirth;

	String datetopass;

	private Button button;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		/*
		 * Create a work Queue that will be used for all asynchronous tasks that this Activity will complete.
		 */
		mQ = new WorkQueue<AsyncTask<?, ?, ?>>();

		mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(EditAccount.this);

		strMaxDistance = getResources().getString(R.string.favoritestore_maxdistacne);
		strMaxLocations = getResources().getString(R.string.favoritestore_maxlocations);

		// These resource strings must parse as numbers. They are stored in static fields shared by
		// all instances and read by GetNearbyLocations.
		maxDistance = Double.parseDouble(strMaxDistance);
		maxLocations = Long.parseLong(strMaxLocations);

		/*
		 * Check if the savedInstanceState Bundle is not null. If it is not a null Bundle, we check if it was because the
		 * device was rotated. If the device was rotated, we reload the previous Px Context.
		 */
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA))
			{
				// A serialized API object saved in the instance state replaces the shared one
				// before setup runs.
				AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
			}
		}

		/*
		 * If the PxApi class is empty, we create a new one. In case it was possible that the savedInstanceState Bundle
		 * stored the Px Context, we check if it exists.
		 */
		if (AppUtil.sPxAPI == null)
		{
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(EditAccount.this);
		}

		setupUI();

		final Intent i = getIntent();

		if (i != null)
		{
			final String extra = i.getStringExtra("ENF");
			// The "ENF" extra with value "nf" shows a prompt asking for an email address.
			if ((extra != null) && extra.equals("nf"))
			{
				if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
				{
					CustomDialogModal.newInstance(EditAccount.this, "No email found",
							"Please enter your email address here", "OK", CustomDialogModal.DialogType.ALERTTITLE,
							new DialogClickListner()
						{

							@Override
							public void onClick(final int id, final Dialog dialogF, final String textField)
							{
								switch (id)
								{
									case R.id.okButton:

										dialogF.dismiss();
										break;
								}

							}
						});
				}
				else
				{
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setTitle("No email found");
					alertDialog.setMessage("Please enter your email address here");
					alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(final DialogInterface dialog, final int which)
							{
								dialog.dismiss();

							}
						});
					alertDialog.create().show();
				}
			}
		}
	}

	public void setupUI()
	{

		setLocationSetting();

		if (mGoogleApiClient == null)
		{
			mGoogleApiClient =
				new GoogleApiClient.Builder(EditAccount.this)
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
						{

							@Override
							public void onConnected(final Bundle arg0)
							{

								startLocationUpdates();
							}

							@Override
							public void onConnectionSuspended(final int arg0)
							{
								mGoogleApiClient.connect();

							}
						})
					.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
						{

							@Override
							public void onConnectionFailed(final ConnectionResult connectionResult)
							{
								// A failed connection still calls startLocationUpdates. That
								// method sees the client disconnected and falls back to the group
								// store list.
								startLocationUpdates();
							}
						})
					.addApi(LocationServices.API).build();

			mGoogleApiClient.connect();
		}

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.edit_account, null, false);

		/* hide the edit header of the inflated layout */
		final RelativeLayout editHeaderLayout = (RelativeLayout) view.findViewById(R.id.edit_acc_header);
		editHeaderLayout.setVisibility(View.GONE);

		titleTextView.setText(streditAccTitle);
		/*
		 * The "frameLayout" object associated with the Drawer Activity takes a child view as its content view.
		 */
		frameLayout.addView(view, 0);

		final LinearLayout lLayout = (LinearLayout) findViewById(R.id.editacc_layout);

		birthmonth = (Spinner) findViewById(R.id.birthmonth);

		/* The Bottom Navigation bar is made to hide in this layout */
		findViewById(R.id.bottombar).setVisibility(View.GONE);

		/*
		 * Add an dummy initial entry for each of the spinners.
		 */
		AppUtil.addDummyFirstEntryToSpinner(this, R.id.salutation, R.string.salutation_label, R.array.salutation_array);
		AppUtil.addDummyFirstEntryToSpinner(this, R.id.stateProvince, R.string.stateProvince_label,
				R.array.stateProvinceWithFullName_array);
		AppUtil.addDummyFirstEntryToSpinner(this, R.id.country, R.string.country_label, R.array.country_array);
		AppUtil.addDummyFirstEntryToSpinner(this, R.id.birthmonth, R.string.birthmonthplaceholdertext,
				R.array.months_array);

		// The flag selects between the full date picker and the month-only picker for date of
		// birth.
		isStoringDobServer = getResources().getBoolean(R.bool.is_birthmonth_enabled);

		dateOfBirthHelper = new DatePickerHelper(this, R.id.dateOfBirth);
		anniversaryDateHelper = new DatePickerHelper(this, R.id.anniversaryDate);

		optInHelper = new CheckBoxHelper(this, R.id.optIn);

		isStoringDobServer = getResources().getBoolean(R.bool.is_birthmonth_enabled);

		isSignedIn = (AppUtil.sPxAPI == null) ? false : AppUtil.sPxAPI.isSignedIn();

		etdateofBirth = (EditText) findViewById(R.id.dateOfBirth);
		if (isStoringDobServer)
		{
			etdateofBirth.setHint(getResources().getString(R.string.birthmonthplaceholdertext));

		}

		listPerks = (ListView) findViewById(R.id.perks);
		listPerks.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		checked = new SparseBooleanArray();

		listPerks.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(final AdapterView<?> adapter, final View view, final int position,
						final long arg3)
				{
					final TextView listPerkText = (TextView) view.findViewById(R.id.perkLabel);

					final int listCount = listPerks.getCount();

					// The list is in multiple-choice mode. Only the tapped row's text colour is
					// updated, using that row's checked state after the tap.
					checked = listPerks.getCheckedItemPositions();


					for (int i = 0; i < listCount; i++)
					{
						if (i == position)
						{
							if (checked.get(i) == true)
							{
								listPerkText.setTextColor(getResources().getColor(R.color.perks_selected_item_text_color));
							}
							else
							{
								listPerkText.setTextColor(getResources().getColor(R.color.perks_default_item_text_color));
							}
						}

					}

				}
			});


		stateprovince = (Spinner) findViewById(R.id.stateProvince);

		stateprovince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(final AdapterView<?> arg0, final View view, final int arg2, final long arg3)
				{

					// Position 0 is the dummy entry, which is expected to give an empty value so
					// that no search is started.
					if (!TextUtils.isEmpty(AppUtil.getSpinnerEntryWithDummyFirstEntry(EditAccount.this, R.id.stateProvince)))
					{
						final String strSpinnerValue =
							AppUtil.getSpinnerEntryWithDummyFirstEntry(EditAccount.this, R.id.stateProvince);

						if (getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled))
						{
							new SearchStoreByState(strSpinnerValue).execute();

						}

					}

				}

				@Override
				public void onNothingSelected(final AdapterView<?> arg0)
				{
				}
			});

		displayFields();

		final EditText tmpEditText = (EditText) findViewById(R.id.fax);
		tmpEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		/*
		 * Order the fields layout per the selected list.
		 */
		AppUtil.orderFields(this, R.string.edit_field_order, R.id.edit_field_layout, getWrapperFields());


		this.custQuesLayout = (LinearLayout) findViewById(R.id.custom_questions_edit_layout);

		chkEmailOptin = (CheckBox) findViewById(R.id.optIn);

		isgifavailable = AppUtil.isGifAvaialble(this);

		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

		gifDialog = AppUtil.showValidSelectionDialog(this);

		/*
		 * Load the enrollment configuration that drives the custom questions and perks.
		 */
		this.mTask = new CustomQuestionsTask().execute();

		button = (Button) findViewById(R.id.signin_server_list);

		button.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(final View v)
				{

					final Intent intent = new Intent(EditAccount.this, ServerSelectionActivity.class);
					startActivity(intent);
				}
			});


		if (BaseAndroidApp.isDebugBuild)
		{
			button.setVisibility(View.VISIBLE);
		}

		button = (Button) findViewById(R.id.do_submit);
		this.button.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(final View v)
				{
					// The length check runs only when the configured digit count is 8. Other
					// counts go straight to the required-field check.
					if ((sPhone != null) && (sPhone == 8))
					{
						if (!(validPhoneNumber()))
						{


							return;
						}
					}

					if (editvalidateRequiredFields())
					{


						return;
					}

					/*
					 * create a new task and put it in the Q
					 */
					if (EditAccount.this.mTask == null)
					{
						runQueue();
					}
					EditAccount.this.mTask = new EditAccountTask().execute();

				}


			});



		/* Open datepicker dialog on touch of the birth date field */
		et = (EditText) findViewById(R.id.dateOfBirth);
		et.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(final View v, final MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						et.setFocusable(false);
						if (!isStoringDobServer)
						{
							showDialog(R.id.dateOfBirth);
						}
						else
						{
							showMonthDialog();
						}

						AppUtil.hideKeyboard(et, EditAccount.this);
					}
					return false;
				}
			});

		/* Open datepicker dialog on touch of the anniversary date field */
		et = (EditText) findViewById(R.id.anniversaryDate);
		et.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(final View v, final MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						et.setFocusable(false);
						showDialog(R.id.anniversaryDate);
						AppUtil.hideKeyboard(et, EditAccount.this);
					}
					return false;
				}
			});

		/*
		 * Set the background of the button as per the Style
		 */
		applyGenericImage();

	}

	/*
	 * Shows a date picker with only the month visible, used when only the birth month is stored.
	 */
	private void showMonthDialog()
	{
		// The year and day pickers are hidden through the platform's internal view ids, leaving
		// only the month.
		final DatePickerDialog dialog =
			new DatePickerDialog(EditAccount.this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(final DatePicker arg0, final int year, final int month, final int day)
					{
						getMonthAbbr(month);
						etdateofBirth.setText(getMonthAbbr(month));
						birthmonth.setSelection(month + 1);
						Log.e("monthname", "" + getMonthAbbr(month));

					}
				}, yearNow, monthNow, dayNow)
			{

				@Override
				protected void onCreate(final Bundle savedInstanceState)
				{
					super.onCreate(savedInstanceState);
				}
			};

		dialog.setTitle("");

		dialog.getDatePicker().findViewById(getResources().getIdentifier("year", "id", "android"))
			.setVisibility(View.GONE);

		dialog.getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android"))
			.setVisibility(View.GONE);

		dialog.show();
	}


	private String getMonthAbbr(final int month)
	{
		final DateFormatSymbols dfs = new DateFormatSymbols();
		final String[] months = dfs.getMonths();

		// Months outside 0–11 return the literal "invalid", which is what would then be written to
		// the field.
		if ((month < 0) || (month > 11))
		{
			return "invalid";
		}
		else
		{
			return months[month];
		}
	}

	private void setLocationSetting()
	{
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(DEFAULT_INTERVAL_TIME);
		// Updates are requested every 10 seconds but may be delivered as often as every 2 seconds.
		locationRequest.setFastestInterval(2000);
	}

	private void startLocationUpdates()
	{

		/*
		 * Check if google play service is disconnected
		 */
		if (!mGoogleApiClient.isConnected())
		{

			/*
			 * Start StoreInformationTask if google play service is disconnected
			 */
			mTask = new StoreInformationTask().execute();

		}
		else
		{
			/*
			 * CheckForPermission if google play services is connected
			 */

			if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					&& (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
			{

				LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest,
						new LocationListener()
					{
						@Override
						public void onLocationChanged(final Location locationArg)
						{
							// The first fix is kept, and later fixes replace it only when they
							// report a smaller accuracy radius. The listener removes itself after
							// its first callback.
							if (lastLocation == null)
							{
								lastLocation = locationArg;
							}
							else if (locationArg.getAccuracy() < lastLocation.getAccuracy())
							{
								lastLocation = locationArg;
							}

							LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);

						}
					});
				// This reads the last known location right away rather than waiting for the
				// listener above.
				updateMyLocation();

			}
			else
			{
				/*
				 * Start Storeinformation task if permission is denied
				 */
				mTask = new StoreInformationTask().execute();
			}

		}


	}

	private void updateMyLocation()
	{
		/* fall back to all stores if there is no usable location */

		{
			try
			{
				lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

				// A latitude or longitude within 0.1 of zero is treated as no usable fix, and all
				// stores for the group are loaded instead of nearby ones.
				if ((lastLocation != null) && ((Math.abs(lastLocation.getLatitude()) <= 0.1) || (Math.abs(lastLocation.getLongitude()) <= 0.1)))
				{
					mTask = new StoreInformationTask().execute();
				}
				else if (lastLocation == null)
				{
					mTask = new StoreInformationTask().execute();
				}
				else
				{
					mTask = new GetNearbyLocations(lastLocation).execute();
				}
			}
			catch (final SecurityException e)
			{
				e.printStackTrace();
			}
		}


	}

	/*
	 * Internal method that creates / shows the progress view
	 */
	private void createProgressBar()
	{
		try
		{
			if (this.mProgressDialog == null)
			{
				this.mProgressDialog.setCancelable(false);
				this.mProgressDialog.setCanceledOnTouchOutside(false);
				this.mProgressDialog.show();
			}
			else
			{
				this.mProgressDialog.show();
			}
		}
		catch (final RuntimeException e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * Internal method that dismisses the progress view.
	 */
	private void dismissProgressBar()
	{

		try
		{
			if (this.mProgressDialog != null)
			{
				if (this.mProgressDialog.isShowing() == true)
				{
					this.mProgressDialog.dismiss();
					this.mProgressDialog = null;
				}
			}
		}
		catch (final RuntimeException e)
		{
			e.printStackTrace();
		}

	}

	/*
	 * Sets the "generic_button_image" drawable, if the resource exists, as the background of the submit button.
	 */
	private void applyGenericImage()
	{
		Boolean control = false;

		final Resources res = getResources();

		/*
		 * Get the button object from the view.
		 */
		final Button button = (Button) findViewById(R.id.do_submit);

		Drawable drawable;

		try
		{
			drawable =
				res.getDrawable(res.getIdentifier("generic_button_image", "drawable", getPackageName()));
			control = true;
		}
		catch (final Resources.NotFoundException e)
		{
			control = false;
			drawable = null;

		}

		// The drawable is applied only if the named resource exists in this package. A missing
		// resource leaves the default background.
		if (control == true)
		{
			button.setBackgroundDrawable(drawable);
		}

	}

	private void displayFields()
	{
		/*
		 * Display all the required fields as red labels.
		 */
		AppUtil.displayFields(this, R.string.edit_required_fields, true);

		/*
		 * Get the string value of the optional fields from configuration and make it a list.
		 */
		final String strOptionalFields = this.getString(R.string.edit_optional_fields);

		List<String> list_optional = null;

		if ((strOptionalFields != null) && (strOptionalFields.trim().length() > 0))
		{

			// Config lists are comma-separated, and each entry is trimmed, so "a, b" gives "a" and
			// "b".
			final String[] optionalFields = strOptionalFields.split(",");

			if ((optionalFields != null) && (optionalFields.length != 0))
			{
				list_optional = new ArrayList<String>();

				for (int i = 0; i < optionalFields.length; i++)
				{
					list_optional.add(optionalFields[i].trim());
				}
			}
		}

		/*
		 * Display all the optional fields as normal labels.
		 */
		AppUtil.displayFields(this, list_optional);

		/*
		 * Get the string value of the immutable fields from configuration and make it a list.
		 */
		final String strImmutableFields = this.getString(R.string.immutable_fields);

		List<String> list_immutable = null;

		if ((strImmutableFields != null) && (strImmutableFields.trim().length() > 0))
		{

			final String[] immutableFields = strImmutableFields.split(",");

			if ((immutableFields != null) && (immutableFields.length != 0))
			{
				list_immutable = new ArrayList<String>();

				for (int i = 0; i < immutableFields.length; i++)
				{
					list_immutable.add(immutableFields[i].trim());
				}
			}
		}

		/*
		 * Display immutable fields as greyed-out labels.
		 */
		AppUtil.displayImmutableFields(this, list_immutable);
	}

	/*
	 * Sets and returns a UserFields object with the data obtained from the UI.
	 */
	private UserFields makeUserFields()
	{
		final UserFields fields = new UserFields();
		statesList = AppUtil.getStatesShortName(this);

		/*
		 * If the email opt in field is checked, we set the opt-in flag in the UserFields object as true.
		 */
		if (chkEmailOptin.isChecked())
		{
			fields.setOptIn(true);
		}
		else
		{
			fields.setOptIn(false);
		}

		fields.setSalutation(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.salutation));
		fields.setFirstName(AppUtil.getEditTextValue(this, R.id.firstName));
		fields.setLastName(AppUtil.getEditTextValue(this, R.id.lastName));
		fields.setEmail(AppUtil.getEditTextValue(this, R.id.email));

		fields.setPhone(AppUtil.getPhoneValue(this, R.id.phone));

		fields.setFax(AppUtil.getPhoneValue(this, R.id.fax));
		fields.setMobilePhone(AppUtil.getPhoneValue(this, R.id.mobilePhone));

		fields.setAnniversaryDate(anniversaryDateHelper.asDate());
		fields.setCompanyName(AppUtil.getEditTextValue(this, R.id.companyName));
		fields.setAddress1(AppUtil.getEditTextValue(this, R.id.address1));
		fields.setAddress2(AppUtil.getEditTextValue(this, R.id.address2));
		fields.setCity(AppUtil.getEditTextValue(this, R.id.city));
		fields.setStateProvince(statesList.get(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.stateProvince)));
		fields.setPostalCode(AppUtil.getEditTextValue(this, R.id.postalCode));
		fields.setCountry(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.country));

		if (isStoringDobServer)
		{

			sendingDobtoserver(fields);

		}
		else
		{
			fields.setDateOfBirth(dateOfBirthHelper.asDate());
		}



		if (this.enrollConfig == null)
		{
			/*
			 * If enrollment config is null, custom questions were not presented to the user, therefore we don't need to
			 * worry about them here: users will not be able to answer them either.
			 */
		}
		else
		{
			/*
			 * Loop through the six custom questions and set them in the user object.
			 */
			String value = "";

			// Six matches the length of CUSTOM_QUESTION_IDS. Questions whose view was never added
			// are skipped by the null check.
			for (int i = 0; i < 6; i++)
			{
				final View tmpView = this.findViewById(CUSTOM_QUESTION_IDS[i]);

				if (tmpView != null)
				{

					/*
					 * If this is not a spinner, we just extract the text content of the edit text that is there.
					 */
					if (tmpView instanceof EditText)
					{
						value = AppUtil.getEditTextValue(this, CUSTOM_QUESTION_IDS[i]);
					}
					else if (tmpView instanceof Spinner)
					{
						AppUtil.getSpinnerEntryWithDummyFirstEntry(this, CUSTOM_QUESTION_IDS[i]);


						// This reads the selection straight from the view. The values array is
						// kept in customQuestionsConfig, keyed by the same view id that
						// setupCustomQuestionsUI assigned.
						final int selectedPos = ((Spinner) tmpView).getSelectedItemPosition();

						/*
						 * Nothing or the dummy first entry is selected.
						 */
						if ((selectedPos == -1) || (selectedPos == 0))
						{
							value = null;
						}
						else
						{
							/*
							 * The first item in the configuration list is related to the first item displayed by the UI
							 * (the title). Therefore, we have to subtract 1 from the index.
							 */
							final EnrollmentConfigSelectionFieldValues[] tmpValues =
								this.customQuestionsConfig.get(CUSTOM_QUESTION_IDS[i]);


							if (tmpValues != null)
							{
								// Position 0 in the spinner is the title entry added before the
								// configured values, so the config index is one less. Spinner
								// position 3 reads tmpValues[2].
								value = tmpValues[selectedPos - 1].getCode();
							}
							else
							{
								value = null;
							}
						}
					}

					/*
					 * Add this question even if null.
					 */
					fields.setCustomQuestion(value, i + 1);
				}
			}
		}

		return fields;
	}

	/*
	 * Sends the date of birth to server using a fixed date for the selected month
	 */

	private void sendingDobtoserver(final UserFields fields)
	{
		/* extracting the selected entry from spinner */
		final String strbday = AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.birthmonth);

		Date date = null;

		if (strbday != null)
		{
			// Each birth month maps to a fixed date, namely the last day of the month before it.
			// For example, "February" sends 1924-01-31 and "January" sends 1923-12-31. 1924 is a leap
			// year, so "March" can use 1924-02-29. The match uses contains(), so the spinner entry only
			// needs to contain the three-letter abbreviation.
			if (strbday.contains("Jan"))
			{
				/* passing the strings accordingly to convert date as java.sql.Date */
				datetopass = "1923-12-31";
			}
			else if (strbday.contains("Feb"))
			{
				datetopass = "1924-01-31";
			}
			else if (strbday.contains("Mar"))
			{
				datetopass = "1924-02-29";
			}
			else if (strbday.contains("Apr"))
			{
				datetopass = "1924-03-31";
			}
			else if (strbday.contains("May"))
			{
				datetopass = "1924-04-30";
			}
			else if (strbday.contains("Jun"))
			{
				datetopass = "1924-05-31";
			}
			else if (strbday.contains("Jul"))
			{
				datetopass = "1924-06-30";
			}
			else if (strbday.contains("Aug"))
			{
				datetopass = "1924-07-31";
			}
			else if (strbday.contains("Sep"))
			{
				datetopass = "1924-08-31";
			}
			else if (strbday.contains("Oct"))
			{
				datetopass = "1924-09-30";
			}
			else if (strbday.contains("Nov"))
			{
				datetopass = "1924-10-31";
			}
			else if (strbday.contains("Dec"))
			{
				datetopass = "1924-11-30";
			}


			/* converting date from string to java.sql.Date */

			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				date = format.parse(datetopass);
			}
			catch (final ParseException e2)
			{
				e2.printStackTrace();
			}

			final java.sql.Date sqlDate = new java.sql.Date(date.getTime());

			fields.setDateOfBirth(sqlDate);

		}
		else
		{

			/* if spinner is empty we are not setting date to server */
			fields.setDateOfBirth(null);
		}

	}

	/*
	 * Sets and returns a AccountFields object with the data obtained from the UI.
	 */
	private AccountFields makeAccountFields()
	{
		final AccountFields fields = new AccountFields();

		final int listCount = listPerks.getCount();

		final SparseBooleanArray checked = listPerks.getCheckedItemPositions();

		final List<Perk> perksToPass = new ArrayList<Perk>();

		// Indexes in the ListView line up with perksList because the adapter was built from that
		// list in setupCustomQuestionsUI.
		for (int i = 0; i < listCount; i++)
		{
			if (checked.get(i) == true)
			{
				// Perk codes are held as strings and parsed to long for the API. A non-numeric
				// code would throw here.
				final String displayName = perksList.get(i).getCode() + " " + perksList.get(i).getLabel();
				Log.e("Selected Item", "" + displayName);
				final Perk perk = new Perk();
				perk.setCode(Long.parseLong(perksList.get(i).getCode().trim().toString()));
				perk.setLabel(perksList.get(i).getLabel().trim().toString());

				perksToPass.add(perk);
			}
		}
		fields.setPerks(perksToPass);
		fields.setFavoriteStore(null);

		final Spinner storeSpinner = (Spinner) findViewById(R.id.favorite_store);

		if (storeSpinner != null)
		{
			final int selectedPos = storeSpinner.getSelectedItemPosition();

			// -1 means no selection and 0 is the default entry; both leave the favorite store
			// null.
			if ((selectedPos != -1) && (selectedPos > 0))
			{
				/*
				 * Subtract 1 from the position to account for the dummy default entry
				 */
				final Store selectedStore = this.storeLocations.get(selectedPos - 1);
				fields.setFavoriteStore(selectedStore.getCode());
			}
		}

		return fields;
	}

	private Map<String, DatePickerHelper> getDateFields()
	{
		final Map<String, DatePickerHelper> fields = new HashMap<String, DatePickerHelper>();

		/* Date of birth fields */
		fields.put("dateOfBirth", this.dateOfBirthHelper);

		/* Anniversary date fields */
		fields.put("anniversaryDate", this.anniversaryDateHelper);

		return fields;
	}

	private Map<String, CheckBoxHelper> getCheckBoxFields()
	{
		final Map<String, CheckBoxHelper> fields = new HashMap<String, CheckBoxHelper>();

		/*
		 * Add OptIn from email opt in check box to the set
		 */
		fields.put("optIn", this.optInHelper);

		return fields;
	}

	private List<String> getWrapperFields()
	{
		final List<String> fields = new ArrayList<String>();

		fields.add("dateOfBirth");
		fields.add("anniversaryDate");

		return fields;
	}

	private List<String> getSpinnerFields()
	{
		final List<String> fields = new ArrayList<String>();

		fields.add("salutation");
		fields.add("stateProvince");
		fields.add("country");


		return fields;
	}

	private List<String> getPhoneFields()
	{
		final List<String> fields = new ArrayList<String>();

		fields.add("phone");
		fields.add("fax");
		fields.add("mobilePhone");


		return fields;
	}

	private List<String> getListViewFields()
	{
		final List<String> fields = new ArrayList<String>();

		fields.add("perks");

		return fields;
	}

	/*
	 * Determines if there are any required fields that are empty.
	 */
	private boolean editvalidateRequiredFields()
	{
		final List<String> incompleteFields =
			AppUtil.requiredFields(this, R.string.edit_required_fields, getDateFields(), getCheckBoxFields(),
					getSpinnerFields(), getPhoneFields(), getListViewFields());

		validateRequiredCustomFields(incompleteFields);

		validateRequiredFavoriteStore(incompleteFields);

		Log.e("Size", "" + incompleteFields.size());

		if (incompleteFields.size() > 0)
		{

			/*
			 * One or more required fields contains no values. Each field name is appended on a separate line after
			 * the "required_fields_text" catchphrase and shown to the user.
			 */
			final StringBuilder requiredFieldsText = new StringBuilder(getString(R.string.required_fields_text));

			for (final String f : incompleteFields)
			{
				/*
				 * When only the birth month is stored, the date of birth is shown with the birth month label.
				 */
				String fieldName;

				// When only the birth month is stored, the date of birth is reported under the
				// birth month placeholder label.
				if (f.contains("Date Of Birth"))
				{
					if (getResources().getBoolean(R.bool.is_birthmonth_enabled))
					{
						fieldName = getResources().getString(R.string.birthmonthplaceholdertext);
					}
					else
					{
						fieldName = f;
					}
				}
				else
				{
					fieldName = f;
				}

				/*
				 * Append the data by placing each new field on a new line, following the catchphrase set up above.
				 */
				requiredFieldsText.append("\n");
				requiredFieldsText.append(fieldName);
			}

			AppUtil.showToast(EditAccount.this, requiredFieldsText.toString(), false);

			// Returning true means the form is incomplete and the caller must not submit.
			return true;
		}
		else
		{
			return false;
		}
	}

	private void validateRequiredCustomFields(final List<String> incompleteFields)
	{
		final String strEditRequiredFields = this.getString(R.string.edit_required_fields);

		if ((strEditRequiredFields != null) && (strEditRequiredFields.trim().length() > 0))
		{
			final String[] requiredFields = strEditRequiredFields.split(",");

			final List<String> requiredFieldsList = new ArrayList<String>();

			for (final String field : requiredFields)
			{
				requiredFieldsList.add(field.trim());
			}

			/*
			 * Loop through the custom questions components looking for required ones.
			 */
			for (int pos = 0; pos < EditAccount.CUSTOM_QUESTION_IDS.length; pos++)
			{
				final View tmpView = this.findViewById(EditAccount.CUSTOM_QUESTION_IDS[pos]);

				if (tmpView != null)
				{
					final int value = pos + 1;
					// Config names use lowercase "custom1" through "custom6", while the message
					// shown to the user uses "Custom1" through "Custom6".
					final String tmpFieldName = "custom" + value;
					boolean hasValue = false;

					if (tmpView instanceof EditText)
					{
						final String editText = AppUtil.getEditTextValue(this, EditAccount.CUSTOM_QUESTION_IDS[pos]);

						if ((editText == null) || editText.trim().equals(""))
						{
							hasValue = false;
						}
						else
						{
							hasValue = true;
						}
					}
					/*
					 * if the tmpView object is a spinner, use the selected position to decide.
					 */
					else if (tmpView instanceof Spinner)
					{
						final Spinner tmpSpinner = (Spinner) tmpView;

						final int position = tmpSpinner.getSelectedItemPosition();

						if ((position == -1) || (position == 0))
						{
							/*
							 * No selection was made but the object exists.
							 */
							hasValue = false;
						}
						else
						{
							/*
							 * Value must have been selected and is not the prompt
							 */
							hasValue = true;
						}


					}

					/*
					 * If this question is required but has no value, add the custom field to the list.
					 */
					if (requiredFieldsList.contains(tmpFieldName))
					{
						if (!hasValue)
						{
							incompleteFields.add("Custom" + value);
						}
					}

				}

			}
		}
	}

	private void validateRequiredFavoriteStore(final List<String> incompleteFields)
	{

		final String strEditRequiredFields = this.getString(R.string.edit_required_fields);

		if ((strEditRequiredFields != null) && (strEditRequiredFields.trim().length() > 0))
		{
			final String[] requiredFields = strEditRequiredFields.split(",");

			final List<String> requiredFieldsList = new ArrayList<String>();

			for (final String field : requiredFields)
			{
				requiredFieldsList.add(field.trim());
			}

			final View tmpView = this.findViewById(R.id.favorite_store);

			if (tmpView != null)
			{
				/*
				 * If this is a required spinner that is set to the default, we simply add it to the list of fields to
				 * display to user.
				 */
				if ((tmpView.getVisibility() == View.VISIBLE) && (tmpView instanceof Spinner))
				{
					final Spinner tmpSpinner = (Spinner) tmpView;

					final int position = tmpSpinner.getSelectedItemPosition();

					// -1 always counts as missing. Position 0, the default entry, counts as
					// missing only when favoriteStore is in the required list.
					if ((position == -1)
							|| ((position == 0) && requiredFieldsList.contains("favoriteStore")))
					{
						/*
						 * No selection was made but the object exists.
						 */
						incompleteFields.add(getString(R.string.favorite_store));

					}
				}
			}
		}
	}

	/*
	 * Returns a list of fields from configuration that are uniquely addressable. These will be used to identify when a
	 * user already exists.
	 */
	private List<String> makeUniqueFieldsList()
	{
		return AppUtil.uniqueFields(this, R.string.edit_unique_fields, getDateFields(), getCheckBoxFields(),
				getSpinnerFields(), getPhoneFields(), true);
	}

	public void startGeofence()
	{
		if (accInfo != null)
		{
			boolean flag = false;

			if (accInfo.getFields().getFavoriteStore() != null)
			{
				final String favstore = accInfo.getFields().getFavoriteStore();
				// Quotes and the word "code" are stripped from the stored value. The text after
				// the first colon, minus its last character, is then taken as the store code.
				final String tmpstore = favstore.replace("\"", "");
				final String bb = tmpstore.replace("code", "");
				final String result = bb.split(":")[1];
				final String defalutFavStore = result.substring(0, result.length() - 1);

				final Spinner spinFavStore = (Spinner) findViewById(R.id.favorite_store);

				try
				{
					for (int i = 0; i < spinFavStore.getCount(); i++)
					{
						if (!spinFavStore.getItemAtPosition(i).equals(defalutFavStore))
						{
							flag = true;
							break;
						}

					}

				}
				catch (final NumberFormatException e)
				{
					e.printStackTrace();
				}
				if (flag)
				{

					// A missing "location_geofence" preference counts the same as "true".
					if (AppUtil.getStringToPrefs(this, "location_geofence") == null)
					{
						checkSettings = true;
					}

					else if (AppUtil.getStringToPrefs(this, "location_geofence").equals("true"))
					{
						checkSettings = true;
					}

					new Geofencing(EditAccount.this, checkSettings).startGeofence();
				}

			}

		}
	}


	private void setupFavoriteStoresUI()
	{
		if (this.storeLocations == null)
		{
			final Spinner tmpView = (Spinner) this.findViewById(R.id.favorite_store);
			tmpView.setVisibility(View.GONE);

		}
		else
		{
			final String strOptionalFields = this.getString(R.string.edit_optional_fields);

			List<String> list_optional = null;

			if ((strOptionalFields != null) && (strOptionalFields.trim().length() > 0))
			{
				final String[] optionalFields = strOptionalFields.split(",");

				if ((optionalFields != null) && (optionalFields.length != 0))
				{
					list_optional = new ArrayList<String>();

					for (int i = 0; i < optionalFields.length; i++)
					{
						list_optional.add(optionalFields[i].trim());
					}
				}
			}

			final String strEditRequiredFields = this.getString(R.string.edit_required_fields);

			List<String> list_required = null;

			if ((strEditRequiredFields != null) && (strEditRequiredFields.trim().length() > 0))
			{
				final String[] requiredFields = strEditRequiredFields.split(",");

				if ((requiredFields != null) && (requiredFields.length != 0))
				{
					list_required = new ArrayList<String>();

					for (int i = 0; i < requiredFields.length; i++)
					{
						list_required.add(requiredFields[i].trim());
					}
				}
			}

			boolean yes = false;
			if ((list_optional != null) && list_optional.contains("favoriteStore"))
			{
				yes = true;
			}

			if ((list_required != null) && list_required.contains("favoriteStore"))
			{
				yes = true;
			}

			if (yes)
			{
				/*
				 * Create a list of the names of the stores that will be used to populate the Spinner.
				 */
				final List<String> names = new ArrayList<String>();
				for (int i = 0; i < this.storeLocations.size(); i++)
				{
					names.add(this.storeLocations.get(i).getName());
				}

				final Spinner tmpView = (Spinner) this.findViewById(R.id.favorite_store);

				final ArrayAdapter<String> adp =
					new ArrayAdapter<String>(EditAccount.this, android.R.layout.simple_spinner_item, names);
				adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				tmpView.setAdapter(adp);

				tmpView.setVisibility(View.VISIBLE);

				locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				/* getting GPS status */
				isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

				boolean hasPermission = false;

				for (final String p : permissions)
				{
					hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(), p)
							== PackageManager.PERMISSION_GRANTED);
				}

				// Store names are sorted only when location is not usable. With location and GPS
				// on, names keep the order the API returned.
				if (hasPermission && isGPSEnabled)
				{
					names.add(0,
							getString(R.string.favorite_store_spinner_default));
				}
				else
				{
					Collections.sort(this.storeLocations, new Comparator<Store>()
						{
							@Override
							public int compare(final Store a, final Store b)
							{
								return a.getName().compareTo(b.getName());
							}
						});
					names.clear();
					for (int i = 0; i < this.storeLocations.size(); i++)
					{
						names.add(this.storeLocations.get(i).getName());
					}
					names.add(0,
							getString(R.string.favorite_store_spinner_default));
				}
			}
		}
	}

	/*
	 * Override of the onCreateDialog method. The date picker needs an activity-specific instance to be shown on and
	 * therefore, we make a new dialog for the requested date field.
	 */
	@Override
	protected Dialog onCreateDialog(final int id)
	{

		DatePickerHelper helper = null;
		boolean bday = true;
		if (id == R.id.dateOfBirth)
		{
			/*
			 * Birth day date
			 */
			helper = this.dateOfBirthHelper;
			bday = false;
		}

		if (id == R.id.anniversaryDate)
		{
			helper = this.anniversaryDateHelper;

		}
		if (helper != null)
		{
			// For date of birth bday is false, while for the anniversary date it stays true. The
			// flag is passed through to the helper.
			return helper.makeDatePickerDialog(this, bday);
		}
		else
		{

			return null;
		}
	}

	/*
	 * Queue of tasks waiting to run.
	 */
	private WorkQueue<AsyncTask<?, ?, ?>> mQ;

	/*
	 * reference to the currently running task.
	 */
	private AsyncTask<?, ?, ?> mTask;

	/*
	 * If the task queue has a waiting task, this will pull the next one off the Q and begin to execute it.
	 */
	private void runQueue()
	{
		// Only one task runs at a time. The next queued task starts only once mTask has been
		// cleared by the finishing task.
		if ((this.mTask == null) && (this.mQ.isEmpty() == false))
		{
			this.mTask = this.mQ.poll();

			this.mTask.execute();
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		/*
		 * Change the orientation to be portrait mode only.
		 */
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onBackPressed()
	{
		// -1 resets the drawer's current position before the activity closes.
		currentPosition = -1;
		super.onBackPressed();
	}

	private class SearchStoreByState extends AsyncTask<Void, Void, Object>
	{

		String mStateProvince;
		private String mStoreGroupCode;
		List<Store> stores;


		public SearchStoreByState(final String stateProvince)
		{
			this.mStateProvince = stateProvince;
		}

		/*
		 * Nothing to do in here. Simply cancel the task without any error messages.
		 */

		@Override
		protected void onCancelled()
		{
			super.onCancelled();

			if (newDesignEnabled && isgifavailable)
			{
				gifDialog.dismiss();
			}
			else if (EditAccount.this.mProgressDialog != null)
			{
				EditAccount.this.mProgressDialog.dismiss();
				EditAccount.this.mProgressDialog = null;
			}

			EditAccount.this.mTask = null;
			runQueue();


		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			if (newDesignEnabled && isgifavailable)
			{
				gifDialog.show();
			}
			else

			{
				if (EditAccount.this.mProgressDialog == null)
				{
					/*
					 * Display the progress dialog.
					 */
					EditAccount.this.mProgressDialog = AppUtil.showProgressDialog(EditAccount.this,
							R.string.loading_title_label, R.string.loading_title_label, this);


					EditAccount.this.mProgressDialog.setCanceledOnTouchOutside(false);
					EditAccount.this.mProgressDialog.setCancelable(false);
					EditAccount.this.mProgressDialog.show();
				}
			}
			/*
			 * Check for device connectivity.
			 */
			if (!AppUtil.isConnected(EditAccount.this))
			{
				/*
				 * We are not connected so we must stop the task and notify the user.
				 */
				AppUtil.showToast(EditAccount.this, getResources().getString(R.string.not_connected), true);
				Log.e("Excep", "cancel2");
				cancel(true);
			}
			else
			{

				final SharedPreferences sharedPref =
					PreferenceManager.getDefaultSharedPreferences(EditAccount.this);
				final String selectedServer =
					sharedPref.getString("server_key", getString(R.string.server_selection_default));
				final String[] strArr = getResources().getStringArray(R.array.favorite_store_group_code);

				final String[] serverArr = getResources().getStringArray(R.array.server_url);

				// A single configured group code equal to NO_STORE_GROUP_CODE means no store
				// lookup is wanted, so the task cancels itself. Otherwise the group code is picked
				// at the same index as the selected server URL, which covers three servers.
				if (strArr.length == 1)
				{
					final String nogroup = strArr[0];
					if (nogroup.equals(NO_STORE_GROUP_CODE))
					{
						Log.e("Excep", "cancel1");
						cancel(true);
					}
				}
				else if (selectedServer.equals(serverArr[0]))
				{
					mStoreGroupCode = strArr[0];
				}
				else if (selectedServer.equals(serverArr[1]))
				{
					mStoreGroupCode = strArr[1];
				}
				else if (selectedServer.equals(serverArr[2]))
				{
					mStoreGroupCode = strArr[2];
				}
			}
		}

		@Override
		protected Object doInBackground(final Void... params)
		{
			final int max = getResources().getInteger(R.integer.favorite_store_max_locations);

			try
			{
				stores = AppUtil.sPxAPI.locationsForStateProvince(getApplicationContext(), (long) max, mStateProvince,
						null);
				Log.e("Excep", "try1");
			}
			catch (final IOException e)
			{
				Log.e("Excep", "ee" + e.toString());
				e.printStackTrace();
			}
			catch (final PxException e)
			{
				e.printStackTrace();
				Log.e("Excep", "e" + e.toString());
			}
			return stores;


		}

		@Override
		protected void onPostExecute(final Object result)
		{
			super.onPostExecute(result);

			Log.e("Excep", "post1");

			if (result instanceof Exception)
			{
				AppUtil.showToast(EditAccount.this, result.toString(), true);

				EditAccount.this.mTask = null;
				runQueue();
				return;
			}

			if (newDesignEnabled && isgifavailable)
			{
				gifDialog.dismiss();
			}
			else
			{
				if (EditAccount.this.mProgressDialog != null)
				{
					EditAccount.this.mProgressDialog.dismiss();
					EditAccount.this.mProgressDialog = null;
				}
			}

			/*
			 * If the data is in a list format (ArrayList was used by our PxAPI), it becomes the list of store
			 * locations.
			 */
			if ((result != null) && (result instanceof List<?>))
			{
				// storeLocations first takes the raw list with duplicates. It is reduced below to
				// one store per deduplicated sorted name, so spinner positions index it.
				EditAccount.this.storeLocations = (ArrayList<Store>) result;
			}
			else
			{
				if (listFromSet != null)
				{
					listFromSet.clear();

				}

				// With no list result, the old names are cleared before the spinner is rebuilt
				// with only the default entry.
				EditAccount.this.spinner.setAdapter(null);


			}

			final List<String> names = new ArrayList<String>();

			EditAccount.this.spinner.setAdapter(null);

			if ((storeLocations != null) && (storeLocations.size() > 0) && result != null)
			{
				for (int i = 0; i < storeLocations.size(); i++)
				{
					names.add(storeLocations.get(i).getName());
				}

				// Duplicate store names are collapsed through the set, then sorted. The default
				// entry is inserted at position 0.
				final Set<String> listToSet = new HashSet<String>();
				listToSet.addAll(names);

				listFromSet = new ArrayList<String>(listToSet);

				Collections.sort(listFromSet);

				final List<Store> matchedStores = new ArrayList<Store>();
				for (final String name : listFromSet)
				{
					for (final Store s : storeLocations)
					{
						if (s.getName().equals(name))
						{
							matchedStores.add(s);
							break;
						}
					}
				}
				EditAccount.this.storeLocations = matchedStores;

				listFromSet.add(0, getString(R.string.favorite_store_spinner_default));

			}

			/*
			 * No stores: only the default entry is displayed in the spinner.
			 */
			else
			{
				listFromSet = new ArrayList<String>();
				listFromSet.clear();
				listFromSet.add(0, getString(R.string.favorite_store_spinner_default));
			}


			final Spinner spnrFavStore = (Spinner) EditAccount.this.findViewById(R.id.favorite_store);
			final ArrayAdapter<String> adp =
				new ArrayAdapter<String>(EditAccount.this, android.R.layout.simple_spinner_item, listFromSet);
			adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			if ((listFromSet != null) && (listFromSet.size() > 0))
			{
				spnrFavStore.setAdapter(adp);

			}
			else
			{
				spnrFavStore.setAdapter(null);

			}

			spnrFavStore.setVisibility(View.VISIBLE);

			EditAccount.this.mTask = null;
			runQueue();
		}
	}


	private class CustomQuestionsTask extends AsyncTask<Void, Void, Object>
	{
		private String mCardTemplateCode;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			/*
			 * Checking for network connection.
			 */

			if (!AppUtil.isConnected(EditAccount.this))
			{
				AppUtil.showToast(EditAccount.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			}

			else
			{
				final SharedPreferences sharedPref =
					PreferenceManager.getDefaultSharedPreferences(EditAccount.this);
				final String selectedServer =
					sharedPref.getString("server_key", getString(R.string.server_selection_default));

				final String[] cardTemplateArr = getResources().getStringArray(R.array.card_template_code);

				final String[] serverArr = getResources().getStringArray(R.array.server_url);

				// The card template code is chosen at the same index as the selected server in
				// server_url. If the server matches none of the first three entries, the code
				// stays null.
				if (selectedServer.equals(serverArr[0]))
				{
					mCardTemplateCode = cardTemplateArr[0];
				}
				else if (selectedServer.equals(serverArr[1]))
				{
					mCardTemplateCode = cardTemplateArr[1];
				}
				else if (selectedServer.equals(serverArr[2]))
				{
					mCardTemplateCode = cardTemplateArr[2];
				}
			}

		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();

			/*
			 * If the task was cancelled, get the next task in the Q and reset the class-level task object so another can
			 * be created.
			 */
			EditAccount.this.mTask = null;
			runQueue();
		}

		@Override
		protected Object doInBackground(final Void... params)
		{
			Object result = null;

			try
			{
				result = AppUtil.sPxAPI.getEnrollmentConfig(EditAccount.this, mCardTemplateCode);
			}
			catch (final Exception e)
			{
				/*
				 * The exception is returned as the result and handled in the post execute method.
				 */
				result = e;
			}

			return result;
		}

		@Override
		protected void onPostExecute(final Object result)
		{
			super.onPostExecute(result);

			// Results that arrive after the activity has begun finishing are dropped so no views
			// are touched.
			if ((EditAccount.this.isFinishing() == true))
			{
				/*
				 * Since the activity is in the process of finishing, we will not process the results but simply return.
				 */
				return;
			}

			/*
			 * Check if the result is an exception object. If it is, notify the user of the error. Otherwise, assign the
			 * result to our local variable to be presented to the user.
			 */
			if (result instanceof Exception)
			{
				AppUtil.showToast(EditAccount.this, ((Exception) result).toString(), true);

				EditAccount.this.mTask = null;
				runQueue();
				return;
			}

			if ((result != null) && (result instanceof EnrollmentConfig))
			{
				EditAccount.this.enrollConfig = (EnrollmentConfig) result;
			}
			else
			{
				EditAccount.this.enrollConfig = null;
			}

			setupCustomQuestionsUI();

			/*
			 * Callback that fills the form with the retrieved user information and then loads the account information.
			 */
			final com.jalvivio.client.android.app.common.RetrieveUserInformation.UserInfoCallback callback = new com.jalvivio.client.android.app.common.RetrieveUserInformation.UserInfoCallback()
			{
				@Override
				public void onUserInfo(final UserInformation info)
				{
					// The form is filled only after the user information arrives. Account
					// information is requested after that, so fillaccountInfo runs against an
					// already filled form.
					EditAccount.this.userInfo = info;
					info.toString();

					EditAccount.this.mTask = null;
					EditAccount.this.filluserinfo();

					new RetrieveAccountInformation().execute();


				}
			};

			final com.jalvivio.client.android.app.common.RetrieveUserInformation task =
				new com.jalvivio.client.android.app.common.RetrieveUserInformation(EditAccount.this, callback, true);

			task.execute();

			/*
			 * Clear the task and execute the next one if there is one waiting to run.
			 */
			EditAccount.this.mTask = null;
			runQueue();


		}
	}

	public static int getMonth(final java.sql.Date date)
	{
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.MONTH);
	}

	private void fillaccountInfo()
	{

		if (accInfo != null)
		{
			if (accInfo.getFields().getFavoriteStore() != null)
			{
				/*
				 * getting the favouritestore value from accountInformation
				 */
				final String favstore = accInfo.getFields().getFavoriteStore();

				/*
				 * the favourite store is a JSON object holding a code and a label
				 */
				String defalutFavStore = null;
				try
				{
					// The favorite store value is parsed as JSON and its "label" is matched
					// against spinner entries. If parsing fails, the empty string matches nothing
					// and position 0 is selected.
					final JSONObject json = new JSONObject(favstore);
					defalutFavStore = json.optString("label");
				}
				catch (final JSONException e)
				{
					e.printStackTrace();
					defalutFavStore = "";
				}
				/*
				 * defalutFavStore gives the spinner value that we want to display at favouritestore spinner
				 */


				final Spinner spinFavStore = (Spinner) findViewById(R.id.favorite_store);

				try
				{
					int postion = 0;
					for (int i = 0; i < spinFavStore.getCount(); i++)
					{
						if (spinFavStore.getItemAtPosition(i).equals(defalutFavStore))
						{

							postion = i;
						}

					}
					spinFavStore.setSelection(postion);

				}
				catch (final NumberFormatException e)
				{
					e.printStackTrace();
				}

			}


			if (accInfo.getFields().getPerks() != null)
			{
				final List<Perk> perks = accInfo.getFields().getPerks();

				final int listCount = listPerks.getCount();

				/* To display the checked items in perks in enabled color */
				for (final Perk p : perks)
				{
					for (int i = 0; i < listCount; i++)
					{
						final long perkCode = p.getCode();
						// Each configured perk code is parsed as an int and compared with the
						// account's long code.
						final int P_code = Integer.parseInt(perksList.get(i).getCode());

						if (perkCode == P_code)
						{
							listPerks.setItemChecked(i, true);
							// getChildAt only returns views that are currently laid out, so only
							// a checked row that is on screen is coloured here.
							final View view = listPerks.getChildAt(i - listPerks.getFirstVisiblePosition());
							if (view != null)
							{
								final TextView listPerkText = (TextView) view.findViewById(R.id.perkLabel);
								listPerkText.setTextColor(Color.WHITE);
							}
						}

					}
				}
			}
		}
	}

	private void filluserinfo()
	{

		if ((userInfo != null) && (userInfo.getFields() != null))
		{
			try
			{
				final EditText etEmail = (EditText) findViewById(R.id.email);

				final EditText etFirstName = (EditText) findViewById(R.id.firstName);

				final EditText etLastName = (EditText) findViewById(R.id.lastName);

				etPhone = (EditText) findViewById(R.id.phone);
				etFax = (EditText) findViewById(R.id.fax);
				etMobilePhone = (EditText) findViewById(R.id.mobilePhone);


				final EditText etBirthDate = (EditText) findViewById(R.id.dateOfBirth);
				final EditText etCompany = (EditText) findViewById(R.id.companyName);
				final EditText etAnniversaryDate = (EditText) findViewById(R.id.anniversaryDate);
				final EditText etAddress1 = (EditText) findViewById(R.id.address1);
				final EditText etAddress2 = (EditText) findViewById(R.id.address2);
				final EditText etCity = (EditText) findViewById(R.id.city);
				final Spinner spinCountry = (Spinner) findViewById(R.id.country);
				final Spinner spinStateProvince = (Spinner) findViewById(R.id.stateProvince);
				final EditText etPostalCode = (EditText) findViewById(R.id.postalCode);
				final Spinner spinSalutation = (Spinner) findViewById(R.id.salutation);

				final CheckBox chkOpt = (CheckBox) findViewById(R.id.optIn);
				chkOpt.setChecked(userInfo.getFields().getOptIn());

				etFirstName.setText(userInfo.getFields().getFirstName());
				etEmail.setText(userInfo.getFields().getEmail());
				etLastName.setText(userInfo.getFields().getLastName());

				strFirstName = userInfo.getFields().getFirstName();

				// An empty NumberOfDigitsForPhone resource gives null, and the else branch then
				// defaults it to 14.
				sPhone =
					getResources().getString(R.string.NumberOfDigitsForPhone).equals("") ? null
						: Integer.valueOf(getResources().getString(R.string.NumberOfDigitsForPhone));
				// With 14 digits, formatting watchers are attached to phone and mobile. With any
				// other count, they are not attached.
				if ((sPhone != null) && (sPhone != 14))
				{
					((EditText) findViewById(R.id.phone)).removeTextChangedListener(
							new PhoneNumberFormattingTextWatcher());

					((EditText) findViewById(R.id.mobilePhone)).removeTextChangedListener(
							new PhoneNumberFormattingTextWatcher());

				}
				else
				{
					sPhone = 14;

					((EditText) findViewById(R.id.phone)).addTextChangedListener(
							new PhoneNumberFormattingTextWatcher());

					((EditText) findViewById(R.id.mobilePhone)).addTextChangedListener(
							new PhoneNumberFormattingTextWatcher());

				}

				etPhone.setText(userInfo.getFields().getPhone());
				etMobilePhone.setText(userInfo.getFields().getMobilePhone());
				prevMobileNumber = userInfo.getFields().getMobilePhone();

				if (sPhone != null)
				{

					// The input limit equals the digit count, so formatting characters count
					// against the same limit.
					etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(sPhone) });
					etMobilePhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(sPhone) });


				}
				else
				{
					etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
					etMobilePhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
				}

				etFax.setText(userInfo.getFields().getFax());
				etCompany.setText(userInfo.getFields().getCompanyName());


				try
				{
					// Calendar.MONTH is zero-based, and one is added before the name is formatted.
					// A stored 1924-01-31 gives 0 + 1 = 1, which is shown as "February". This
					// pairs with the one-month-back dates that sendingDobtoserver sends.
					final int month = getMonth(userInfo.getFields().getDateOfBirth()) + 1;


					final Calendar cal = Calendar.getInstance();

					final SimpleDateFormat monthDate = new SimpleDateFormat("MMMM");

					cal.set(Calendar.DAY_OF_MONTH, 1);
					cal.set(Calendar.MONTH, month);

					final String monthName = monthDate.format(cal.getTime());

					String appliedmonth = null;

					if (isStoringDobServer)
					{
						appliedmonth = monthName;
						Log.e("appliedmonht", "" + appliedmonth);
						etdateofBirth.setText(appliedmonth);

						if ((appliedmonth != null) && !appliedmonth.equals(""))
						{

							if (appliedmonth != null)
							{
								// Spinner position 0 is the dummy placeholder, so January is at
								// position 1 and December at position 12.
								if (appliedmonth.contains("Jan"))
								{
									birthmonth.setSelection(1);

								}
								else if (appliedmonth.contains("Feb"))
								{


									birthmonth.setSelection(2);
								}
								else if (appliedmonth.contains("Mar"))
								{

									birthmonth.setSelection(3);

								}
								else if (appliedmonth.contains("Apr"))
								{


									birthmonth.setSelection(4);
								}
								else if (appliedmonth.contains("May"))
								{


									birthmonth.setSelection(5);
								}
								else if (appliedmonth.contains("Jun"))
								{


									birthmonth.setSelection(6);
								}
								else if (appliedmonth.contains("Jul"))
								{


									birthmonth.setSelection(7);
								}
								else if (appliedmonth.contains("Aug"))
								{


									birthmonth.setSelection(8);
								}
								else if (appliedmonth.contains("Sep"))
								{


									birthmonth.setSelection(9);
								}
								else if (appliedmonth.contains("Oct"))
								{


									birthmonth.setSelection(10);
								}
								else if (appliedmonth.contains("Nov"))
								{


									birthmonth.setSelection(11);
								}
								else if (appliedmonth.contains("Dec"))
								{


									birthmonth.setSelection(12);
								}

							}

						}
					}
					else
					{
						etBirthDate.setText(userInfo.getFields().getDateOfBirth().toString());
					}

				}
				catch (final Exception e)
				{
					e.printStackTrace();
				}
				try
				{

					if (userInfo.getFields().getAnniversaryDate() != null)
					{
						etAnniversaryDate.setText(userInfo.getFields().getAnniversaryDate().toString());
					}
				}
				catch (final Exception e)
				{

					e.printStackTrace();
				}

				etAddress1.setText(userInfo.getFields().getAddress1());
				etAddress2.setText(userInfo.getFields().getAddress2());
				etCity.setText(userInfo.getFields().getCity());
				etPostalCode.setText(userInfo.getFields().getPostalCode());


				int postion = 0;
				try
				{
					for (int i = 0; i < spinCountry.getCount(); i++)
					{
						if (spinCountry.getItemAtPosition(i).equals(userInfo.getFields().getCountry()))
						{
							postion = i;

						}

					}
					spinCountry.setSelection(postion);

				}
				catch (final NumberFormatException e)
				{
					e.printStackTrace();
				}

				postion = 0;
				try
				{
					for (int i = 0; i < spinStateProvince.getCount(); i++)
					{
						if (spinStateProvince.getItemAtPosition(i).equals(userInfo.getFields().getStateProvince()))
						{
							postion = i;

						}

					}

					spinStateProvince.setSelection(postion);

				}
				catch (final NumberFormatException e)
				{
					e.printStackTrace();
				}

				postion = 0;
				try
				{
					for (int i = 0; i < spinSalutation.getCount(); i++)
					{
						if (spinSalutation.getItemAtPosition(i).equals(userInfo.getFields().getSalutation()))
						{
							postion = i;
						}

					}
					spinSalutation.setSelection(postion);

				}
				catch (final NumberFormatException e)
				{
					e.printStackTrace();
				}

				/*
				 * Calls the method to display the custom question fields - if any - sent via the configuration.
				 */
				fillCustomQuestionsData(userInfo);

			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	private boolean validPhoneNumber()
	{
		boolean valid = true;

		final String fields =
			this.getResources().getString(R.string.immutable_fields);

		final String errMsg = getResources().getString(R.string.phonenumber_too_short);

		final String errMsg2 = getResources().getString(R.string.mobilephone_too_short);

		final String errMsg3 = getResources().getString(R.string.phonenumber_too_long);
		final String errMsg4 = getResources().getString(R.string.mobilephone_too_long);


		String finalErrMsg = "";
		// Fields listed as immutable are not length-checked. The test is a substring match on the
		// raw config string, so "phone" also matches "mobilePhone".
		if (!fields.contains("phone"))
		{
			if (etPhone != null)
			{
				final String inputUnformatted = etPhone.getText().toString();
				if (!TextUtils.isEmpty(inputUnformatted))
				{
					// Only digits are counted. "(555) 123-4567" has 10 digits and is compared
					// against sPhone.
					final String formattedInput = inputUnformatted.replaceAll("[^0-9]", "");
					if (formattedInput.length() < sPhone)
					{
						valid = false;
						finalErrMsg = finalErrMsg + (errMsg + "\n");
					}
					else
					{
						if (formattedInput.length() > sPhone)
						{
							valid = false;
							finalErrMsg = finalErrMsg + (errMsg3 + "\n");
						}


					}
				}

			}
		}

		if (!fields.contains("mobilePhone"))
		{
			if (etMobilePhone != null)
			{
				final String mobileInputUnformatted = etMobilePhone.getText().toString();
				if (!TextUtils.isEmpty(mobileInputUnformatted))
				{
					final String mobileformat = mobileInputUnformatted.replaceAll("[^0-9]", "");

					if (mobileformat.length() < sPhone)
					{
						valid = false;
						finalErrMsg = finalErrMsg + errMsg2;
					}
					else
					{
						if (mobileformat.length() > sPhone)
						{
							valid = false;
							finalErrMsg = finalErrMsg + errMsg4;
						}


					}

				}


			}
		}
		if (!TextUtils.isEmpty(finalErrMsg))
		{
			AppUtil.showToast(EditAccount.this, finalErrMsg, false);
		}

		return valid;

	}

	private void fillCustomQuestionsData(final UserInformation userInfoArg)
	{
		final ViewGroup customQuestionsEditLayout = custQuesLayout;

		final int count = customQuestionsEditLayout.getChildCount();

		for (int i = 0; i < count; i++)
		{
			View tmpView;

			/*
			 * Get the view object and its tag, which holds the zero-based index of the custom question.
			 */
			tmpView = customQuestionsEditLayout.getChildAt(i);

			// The tag is the 0-based question index set in setupCustomQuestionsUI. It must be an
			// Integer for this unboxing to succeed.
			int tmpTag = (Integer) tmpView.getTag();

			if (tmpView instanceof EditText)
			{
				EditText text;
				text = (EditText) customQuestionsEditLayout.findViewById(CUSTOM_QUESTION_IDS[tmpTag]);
				switch (tmpTag)
				{
					case 0:

						text.setText(userInfoArg.getFields().getCustom1());
						break;

					case 1:

						text.setText(userInfoArg.getFields().getCustom2());
						break;
					case 2:

						text.setText(userInfoArg.getFields().getCustom3());
						break;
					case 3:

						text.setText(userInfoArg.getFields().getCustom4());
						break;
					case 4:

						text.setText(userInfoArg.getFields().getCustom5());
						break;
					case 5:

						text.setText(userInfoArg.getFields().getCustom6());
						break;
				}

			}
			/*
			 * If the view is a Spinner, select the entry matching the stored answer.
			 */
			else if (tmpView instanceof Spinner)
			{
				Spinner tmpSpinner;

				int position = 0;
				tmpSpinner = (Spinner) customQuestionsEditLayout.findViewById(CUSTOM_QUESTION_IDS[tmpTag]);

				switch (tmpTag)
				{
					case 0:
						try
						{
							// If no entry matches the stored answer, the position stays at 0,
							// which selects the placeholder.
							for (int j = 0; j < tmpSpinner.getCount(); j++)
							{
								if (tmpSpinner.getItemAtPosition(j).equals(userInfoArg.getFields().getCustom1()))
								{
									position = j;
								}

							}
							tmpSpinner.setSelection(position);

						}
						catch (final NumberFormatException e)
						{
							e.printStackTrace();
						}

						break;

					case 1:
						position = 0;
						try
						{
							for (int j = 0; j < tmpSpinner.getCount(); j++)
							{
								if (tmpSpinner.getItemAtPosition(j).equals(userInfoArg.getFields().getCustom2()))
								{
									position = j;
								}

							}
							tmpSpinner.setSelection(position);

						}
						catch (final NumberFormatException e)
						{
							e.printStackTrace();
						}

						break;
					case 2:
						position = 0;
						try
						{
							for (int j = 0; j < tmpSpinner.getCount(); j++)
							{
								if (tmpSpinner.getItemAtPosition(j).equals(userInfoArg.getFields().getCustom3()))
								{
									position = j;
								}

							}
							tmpSpinner.setSelection(position);

						}
						catch (final NumberFormatException e)
						{
							e.printStackTrace();
						}

						break;
					case 3:
						position = 0;
						try
						{
							for (int j = 0; j < tmpSpinner.getCount(); j++)
							{
								if (tmpSpinner.getItemAtPosition(j).equals(userInfoArg.getFields().getCustom4()))
								{
									position = j;
								}

							}
							tmpSpinner.setSelection(position);

						}
						catch (final NumberFormatException e)
						{
							e.printStackTrace();
						}

						break;
					case 4:
						position = 0;
						try
						{
							for (int j = 0; j < tmpSpinner.getCount(); j++)
							{
								if (tmpSpinner.getItemAtPosition(j).equals(userInfoArg.getFields().getCustom5()))
								{
									position = j;
								}

							}
							tmpSpinner.setSelection(position);

						}
						catch (final NumberFormatException e)
						{
							e.printStackTrace();
						}

						break;
					case 5:
						position = 0;
						try
						{
							for (int j = 0; j < tmpSpinner.getCount(); j++)
							{
								if (tmpSpinner.getItemAtPosition(j).equals(userInfoArg.getFields().getCustom6()))
								{
									position = j;
								}

							}
							tmpSpinner.setSelection(position);

						}
						catch (final NumberFormatException e)
						{
							e.printStackTrace();
						}


						break;

				}

			}


		}
	}

	private void setupCustomQuestionsUI()
	{
		// The container stays hidden unless a custom question field is found in the config below.
		this.custQuesLayout.setVisibility(View.GONE);

		if (this.enrollConfig == null)
		{
			/*
			 * If enroll config is null, an error occurred. We do nothing about that here, so we just leave the custom
			 * questions empty and use the data we have.
			 */
		}
		else
		{
			/*
			 * create the layout parameters to be used by the spinners and the edit texts.
			 */
			final ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.width = ViewPager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewPager.LayoutParams.WRAP_CONTENT;

			final ViewPager.LayoutParams layoutParamsEditText = new ViewPager.LayoutParams();
			layoutParamsEditText.width = ViewPager.LayoutParams.MATCH_PARENT;
			layoutParamsEditText.height = ViewPager.LayoutParams.WRAP_CONTENT;

			final String strOptionalFields = this.getString(R.string.edit_optional_fields);

			List<String> list_optional = null;

			if ((strOptionalFields != null) && (strOptionalFields.trim().length() > 0))
			{
				final String[] optionalFields = strOptionalFields.split(",");

				if ((optionalFields != null) && (optionalFields.length != 0))
				{
					list_optional = new ArrayList<String>();

					for (int i = 0; i < optionalFields.length; i++)
					{
						list_optional.add(optionalFields[i].trim());
					}
				}
			}

			final String strEditRequiredFields = this.getString(R.string.edit_required_fields);

			List<String> list_required = null;

			if ((strEditRequiredFields != null) && (strEditRequiredFields.trim().length() > 0))
			{
				final String[] requiredFields = strEditRequiredFields.split(",");

				if ((requiredFields != null) && (requiredFields.length != 0))
				{
					list_required = new ArrayList<String>();

					for (int i = 0; i < requiredFields.length; i++)
					{
						list_required.add(requiredFields[i].trim());
					}
				}
			}


			/*
			 * Loop through the fields that were returned for the enrollment configuration.
			 */
			for (final EnrollmentConfigField f : this.enrollConfig.getConfig())
			{
				/*
				 * Perks are shown in the perks list if the field is a multi-selection
				 */

				if (f.getField().equalsIgnoreCase("perks"))
				{
					if (f instanceof EnrollmentConfigSelectionField)
					{
						if (f.getType().equalsIgnoreCase("multi-selection"))
						{
							final EnrollmentConfigMultiSelectionField selectionField =
								(EnrollmentConfigMultiSelectionField) f;

							final TextView perklabel = (TextView) findViewById(R.id.perks_label);

							if (selectionField != null)
							{
								if (selectionField.getValues() != null)
								{
									listPerks.setVisibility(View.VISIBLE);

									perklabel.setText(selectionField.getLabel());

									if (listPerks.getVisibility() == View.VISIBLE)
									{
										perklabel.setVisibility(View.VISIBLE);
									}

									for (final EnrollmentConfigSelectionFieldValues q : selectionField.getValues())
									{

										final PerksItem results = new PerksItem(q.getCode(), q.getLabel());

										Log.e("MultiSelectionValues", q.getLabel() + q.getCode());
										// Perks are appended to perksList with no clearing. A
										// second run of this method would add them again.
										perksList.add(results);

									}

									if (perksList.size() > 0)
									{
										listviewadapter = new PerksListViewAdapter(this, R.layout.perks_item, perksList,
												"edit");


										listPerks.setAdapter(listviewadapter);


									}
								}
								else
								{
									listPerks.setVisibility(View.GONE);
								}
							}
							else
							{
								listPerks.setVisibility(View.GONE);
							}
						}
					}
				}

				if (f.getField().equalsIgnoreCase("custom1") || f.getField().equalsIgnoreCase("custom2")
						|| f.getField().equalsIgnoreCase("custom3") || f.getField().equalsIgnoreCase("custom4")
						|| f.getField().equalsIgnoreCase("custom5") || f.getField().equalsIgnoreCase("custom6"))
				{

					int pos = 0;

					try
					{
						// The field name "custom3" yields 3 after the prefix is removed. One is
						// subtracted below to get the 0-based index into CUSTOM_QUESTION_IDS.
						pos = Integer.parseInt(f.getField().substring("custom".length()));
					}
					catch (final Exception ex)
					{
						Log.e("Enroll.setupCustomQuestionsUI",
								"Unable to parse field from enrollment config to determine which custom question needs to be built.");
						/*
						 * Skip to the next field.
						 */
						continue;
					}

					pos = pos - 1;

					/*
					 * Show the custom question only if it is configured as required or optional.
					 */
					boolean required = false;

					// A question is built only when it appears in either the optional or the
					// required list. The flag name covers both cases.
					if ((list_optional != null) && list_optional.contains("custom" + (pos + 1)))
					{
						required = true;
					}

					if ((list_required != null) && list_required.contains("custom" + (pos + 1)))
					{
						required = true;
					}

					if (required)
					{
						if (f instanceof EnrollmentConfigSelectionField)
						{
							if (f.getType().equalsIgnoreCase("selection"))
							{
								Log.v("Enroll.setupCustomQuestions", "SelectionField field");

								final EnrollmentConfigSelectionField selectionField = (EnrollmentConfigSelectionField) f;
								/*
								 * Create a selection view and attach the adapter. Additionally, we need to set an id
								 * so that we can extract the value from the current selection.
								 */
								final Spinner s = new Spinner(this);

								final String prefix = this.getString(R.string.spinner_first_item_prefix);
								final String suffix = this.getString(R.string.spinner_first_item_suffix);

								final ArrayAdapter<String> arrayAdapter =
									new ArrayAdapter<String>(this, R.layout.simple_spinner_item_loader);

								// The first adapter entry is the prefixed label, acting as the
								// "nothing selected" entry. This is why readers of this spinner
								// subtract one from the position.
								arrayAdapter.add(prefix.trim() + selectionField.getLabel());

								for (final EnrollmentConfigSelectionFieldValues t : selectionField.getValues())
								{
									arrayAdapter.add(t.getLabel());
								}

								arrayAdapter.setDropDownViewResource(R.layout.custom_quest_dropdown);


								s.setAdapter(arrayAdapter);

								// The view id and tag tie this view back to its question index.
								// makeUserFields, validateRequiredCustomFields and
								// fillCustomQuestionsData all look the view up by these.
								s.setId(CUSTOM_QUESTION_IDS[pos]);

								s.setTag(pos);
								s.setPrompt(selectionField.getLabel());
								s.setLayoutParams(layoutParams);

								/*
								 * Add the list of possible values of the selection into the SparseArray based off of
								 * the spinner's id so it can be retrieved later.
								 */
								this.customQuestionsConfig.put(CUSTOM_QUESTION_IDS[pos], selectionField.getValues());

								this.custQuesLayout.addView(s);


							}
						}

						else if (f instanceof EnrollmentConfigEntryField)
						{
							if (f.getType().equalsIgnoreCase("entry"))
							{
								Log.v("Enroll.setupCustomQuestions", "EntryField field");

								EditText et;

								final EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) f;

								/*
								 * Create an EditText view and set the id and the hint.
								 */
								et = new EditText(this);

								et.setId(CUSTOM_QUESTION_IDS[pos]);

								et.setTag(pos);

								et.setHint(entryField.getLabel());
								et.setLayoutParams(layoutParamsEditText);

								// A length filter is applied only for a positive max length. Zero
								// leaves the entry unbounded.
								if (entryField.getMaxLength() > 0)
								{
									et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(entryField
											.getMaxLength().intValue()) });
								}

								this.custQuesLayout.addView(et);
							}
						}
					}

					// The container is shown as soon as any custom field is seen in the config,
					// even when that field was not built.
					this.custQuesLayout.setVisibility(View.VISIBLE);


				}

			}
		}
	}


	private class RetrieveAccountInformation extends AsyncTask<Void, Void, Object>
	{

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			/*
			 * Check for device connectivity.
			 */
			if (!AppUtil.isConnected(EditAccount.this))
			{
				/*
				 * We are not connected so we must stop the task and notify the user.
				 */
				AppUtil.showToast(EditAccount.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			}
			else

			{
				if (newDesignEnabled && isgifavailable)
				{
					gifDialog.show();
				}
				else
				{
					// The progress dialog is held in this task's own field rather than the
					// activity's, so onCancelled and onPostExecute here dismiss only the dialog
					// that this task opened.
					this.mProgressDialog = AppUtil.showProgressDialog(EditAccount.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					this.mProgressDialog.show();
					this.mProgressDialog.setCancelable(false);
				}

			}


		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();

			if (newDesignEnabled && isgifavailable)
			{
				gifDialog.dismiss();
			}
			else
			{
				if (this.mProgressDialog != null)
				{
					this.mProgressDialog.dismiss();
					this.mProgressDialog = null;
				}
			}

			// Unlike the other tasks, this one does not start the next queued task on cancel.
			EditAccount.this.mTask = null;
		}

		@Override
		protected Object doInBackground(final Void... arg0)
		{
			try
			{
				if (!this.isCancelled())
				{
					return AppUtil.sPxAPI.getAccountInformation(EditAccount.this);
				}
			}
			catch (final IOException e)
			{
				Log.e(TAG + ".RetrieveAccountInformation.doInBackground", e.getMessage(), e);

				return e;
			}
			catch (final PxException e)
			{
				Log.e(TAG + ".RetrieveAccountInformation.doInBackground", e.getMessage(), e);

				return e;
			}
			catch (final PxInvalidTokenException e)
			{
				Log.e(TAG + ".RetrieveAccountInformation.doInBackground", e.getMessage(), e);

				return e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(final Object result)
		{
			super.onPostExecute(result);

			/*
			 * Remove the dialog if it's still there.
			 */
			if (newDesignEnabled && isgifavailable)
			{
				gifDialog.dismiss();
			}
			else
			{
				if (this.mProgressDialog != null)
				{
					this.mProgressDialog.dismiss();
					this.mProgressDialog = null;
				}
			}

			if (result instanceof IOException)
			{
				AppUtil.showToast(EditAccount.this, ((IOException) result).getMessage(), false);
			}
			else if (result instanceof PxException)
			{
				AppUtil.showToast(EditAccount.this, ((PxException) result).getMessage(), true);
			}
			else if (result instanceof PxInvalidTokenException)
			{

				// For an invalid token, nothing is filled and mTask is left as it is.
				return;
			}
			else
			{
				// A null result, for example after cancellation inside doInBackground, sets
				// accInfo to null, and fillaccountInfo then does nothing.
				EditAccount.this.accInfo = (AccountInformation) result;

				EditAccount.this.mTask = null;
				fillaccountInfo();
			}

		}

	}

	private class GetNearbyLocations extends AsyncTask<Location, Void, Object>
	{
		List<Store> mLocations = null;

		/*
		 * The current user's location.
		 */
		private final Location mLocation;
		private String mStoreGroupCode;

		/*
		 * Constructs this task with the passed current location.
		 */
		public GetNearbyLocations(final Location location)
		{
			this.mLocation = location;

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			/*
			 * Check for device connectivity.
			 */
			if (!AppUtil.isConnected(EditAccount.this))
			{
				/*
				 * We are not connected so we must stop the task and notify the user.
				 */
				AppUtil.showToast(EditAccount.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			}
			else
			{

				final SharedPreferences sharedPref =
					PreferenceManager.getDefaultSharedPreferences(EditAccount.this);
				final String selectedServer =
					sharedPref.getString("server_key", getString(R.string.server_selection_default));
				final String[] strArr = getResources().getStringArray(R.array.favorite_store_group_code);

				final String[] serverArr = getResources().getStringArray(R.array.server_url);

				if (strArr.length == 1)
				{
					final String nogroup = strArr[0];
					if (nogroup.equals(NO_STORE_GROUP_CODE))
					{
						cancel(true);
					}
				}
				else if (selectedServer.equals(serverArr[0]))
				{
					mStoreGroupCode = strArr[0];
				}

				else if (selectedServer.equals(serverArr[1]))
				{
					mStoreGroupCode = strArr[1];
				}

				else if (selectedServer.equals(serverArr[2]))
				{
					mStoreGroupCode = strArr[2];
				}

			}


		}

		@Override
		protected Object doInBackground(final Location... locations)
		{
			Object result = null;


			try
			{
				this.mLocations =
					AppUtil.sPxAPI.nearbyLocations(EditAccount.this, this.mLocation.getLatitude(),
							this.mLocation.getLongitude(), maxDistance, maxLocations, mLocationStoreGroupCode);
			}
			catch (final Exception e)
			{
				result = e;
			}

			if (result == null)
			{
				result = this.mLocations;
			}

			return result;
		}

		@Override
		protected void onPostExecute(final Object result)
		{
			super.onPostExecute(result);

			// A lookup failure leaves storeLocations as it was, and the spinner is not rebuilt.
			if (result instanceof Exception)
			{
				return;
			}



			if ((result != null) && (result instanceof List<?>))
			{
				EditAccount.this.storeLocations = (List<Store>) result;
			}
			else
			{
				EditAccount.this.storeLocations = null;
			}

			setupFavoriteStoresUI();
		}

	}

	/*
	 * Backup plan, retrieve the list of all stores via the group code from the Px platform.
	 */
	private class StoreInformationTask extends AsyncTask<Void, Void, Object>
	{
		private String mStoreGroupCode;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			/*
			 * Check for device connectivity.
			 */
			if (!AppUtil.isConnected(EditAccount.this))
			{
				/*
				 * We are not connected so we must stop the task and notify the user.
				 */
				AppUtil.showToast(EditAccount.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			}
			else
			{

				final SharedPreferences sharedPref =
					PreferenceManager.getDefaultSharedPreferences(EditAccount.this);
				final String selectedServer =
					sharedPref.getString("server_key", getString(R.string.server_selection_default));
				final String[] strArr = getResources().getStringArray(R.array.favorite_store_group_code);

				final String[] serverArr = getResources().getStringArray(R.array.server_url);

				if (strArr.length == 1)
				{
					final String nogroup = strArr[0];
					if (nogroup.equals(NO_STORE_GROUP_CODE))
					{
						cancel(true);
					}
				}
				else if (selectedServer.equals(serverArr[0]))
				{
					mStoreGroupCode = strArr[0];
				}

				else if (selectedServer.equals(serverArr[1]))
				{
					mStoreGroupCode = strArr[1];
				}

				else if (selectedServer.equals(serverArr[2]))
				{
					mStoreGroupCode = strArr[2];
				}

			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();

			/*
			 * If the task was cancelled, get the next task in the Q and reset the class-level task object so another can
			 * be created.
			 */
			EditAccount.this.mTask = null;
			runQueue();
		}

		@Override
		protected Object doInBackground(final Void... params)
		{
			Object result = null;

			final String groupCode = mStoreGroupCode;

			try
			{
				result = AppUtil.sPxAPI.getStoresByStoreGroup(EditAccount.this, groupCode);
			}
			catch (final Exception e)
			{
				result = e;
			}

			return result;
		}

		@Override
		protected void onPostExecute(final Object result)
		{
			super.onPostExecute(result);

			if (result instanceof Exception)
			{
				AppUtil.showToast(EditAccount.this, result.toString(), false);
				EditAccount.this.mTask = null;
				runQueue();
				return;
			}

			/*
			 * If the data is in a list format (ArrayList was used by our PxAPI), it becomes the list of store
			 * locations.
			 */
			if ((result != null) && (result instanceof List<?>))
			{
				EditAccount.this.storeLocations = (List<Store>) result;

			}

			/*
			 * Otherwise there are no store locations.
			 */

			else
			{
				EditAccount.this.storeLocations = null;

			}

			/*
			 * The favorite store spinner is hidden if there are no store locations
			 */
			setupFavoriteStoresUI();


			EditAccount.this.mTask = null;
			runQueue();
		}
	}

	private class EditAccountTask extends AsyncTask<Void, Void, Object>
	{
		private UserFields mUserFields;
		private AccountFields mAccountFields;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			/*
			 * Checking for network connection.
			 */

			if (!AppUtil.isConnected(EditAccount.this))
			{
				AppUtil.showToast(EditAccount.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			}

			else
			{

				/*
				 * Make UserFields and AccountFields object when edit save button is clicked.
				 */
				this.mUserFields = makeUserFields();
				// Both field objects are built on the UI thread, before doInBackground, because
				// they read from views.
				this.mAccountFields = makeAccountFields();

				if (newDesignEnabled && isgifavailable)
				{
					gifDialog.show();
				}
				else
				{

					if (EditAccount.this.mProgressDialog == null)
					{

						EditAccount.this.mProgressDialog = AppUtil.showProgressDialog(EditAccount.this,
								R.string.edit_loading_label, R.string.edit_loading_text, this);

						EditAccount.this.mProgressDialog.show();
						EditAccount.this.mProgressDialog.setCancelable(false);
					}

				}
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();

			if (newDesignEnabled && isgifavailable)
			{
				gifDialog.dismiss();
			}
			else
			{
				/* Remove the dialog if it's still there. */
				if (EditAccount.this.mProgressDialog != null)
				{
					EditAccount.this.mProgressDialog.dismiss();
					EditAccount.this.mProgressDialog = null;
				}

			}

			EditAccount.this.mTask = null;
			runQueue();
		}

		@Override
		protected Object doInBackground(final Void... params)
		{
			Object result = null;

			try
			{
				AppUtil.sPxAPI.editAccount(EditAccount.this, this.mUserFields, this.mAccountFields,
						makeUniqueFieldsList());

			}
			catch (final Exception e)
			{
				/*
				 * Store this exception in the result since it did occur.
				 */
				result = e;
			}

			return result;

		}

		@Override
		protected void onPostExecute(final Object result)
		{
			super.onPostExecute(result);

			Boolean success = true;
			/* Remove the dialog if it's still there. */
			if (newDesignEnabled && isgifavailable)
			{
				gifDialog.dismiss();
			}
			else
			{
				if (EditAccount.this.mProgressDialog != null)
				{
					EditAccount.this.mProgressDialog.dismiss();
					EditAccount.this.mProgressDialog = null;
				}
			}

			// Uniqueness and invalid-input failures return early. Other exceptions fall through
			// with success set false, so the success block is skipped.
			if (result instanceof PxUniquenessException)
			{
				/*
				 * Display the error associated to the uniqueness issue at hand.
				 */
				AppUtil.showToast(EditAccount.this, AppUtil.editformatUniquenessError(EditAccount.this,
						((PxUniquenessException) result).getField()), false);

				success = false;
				EditAccount.this.mTask = null;
				runQueue();
				return;
			}

			else if (result instanceof PxInvalidInputsException)
			{
				/*
				 * The exception was associated to invalid inputs so we pull these entries into a list and get the
				 * associated error message off the dictionary.
				 */
				AppUtil.showToast(EditAccount.this, AppUtil.editformatInvalidInputsError(EditAccount.this,
						((PxInvalidInputsException) result).getErrorsByField()), false);

				success = false;
				EditAccount.this.mTask = null;
				runQueue();
				return;
			}

			else if (result instanceof Exception)
			{
				/*
				 * Map any errors that have a better message to something else.
				 */
				AppUtil.showToast(EditAccount.this,
						AppUtil.mapError(EditAccount.this, ((Exception) result).getMessage()), false);

				success = false;
				EditAccount.this.mTask = null;
				runQueue();
			}


			if (success)
			{


				if (isOloEnabled)
				{
					final EditText etFirstName = (EditText) findViewById(R.id.firstName);
					final EditText etLastName = (EditText) findViewById(R.id.lastName);
					strFirstName = etFirstName.getText().toString();
					final String strLastName = etLastName.getText().toString();

					if ((strFirstName != null) && !strFirstName.equals(""))
					{
						AppUtil.saveStringToPrefs(getApplicationContext(), "userFirstName", strFirstName);
						updateUserNameUI();
					}

					if ((strLastName != null) && !strLastName.equals(""))
					{
						AppUtil.saveStringToPrefs(getApplicationContext(), "userLastName", strLastName);
					}


				}

				AppUtil.showToast(EditAccount.this, "Changes Saved", false);

				// The mobile number is saved to preferences only when it differs from the value
				// loaded at fill time, or when none was loaded.
				if ((prevMobileNumber == null)
						|| !prevMobileNumber.equals(AppUtil.getPhoneValue(EditAccount.this, R.id.mobilePhone)))
				{
					AppUtil.saveStringToPrefs(EditAccount.this, "mobile_number",
							AppUtil.getPhoneValue(EditAccount.this, R.id.mobilePhone));
				}


				// Geofencing restarts only when the "granted" preference is set.
				if (AppUtil.getBoolToPrefs(getApplicationContext(), "granted"))
				{
					startGeofence();
				}
			}
		}
	}

}
