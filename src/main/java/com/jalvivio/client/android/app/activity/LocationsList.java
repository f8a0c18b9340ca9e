/*
 * Shows a list of stores and lets the user narrow it by a distance choice or by search text, which
 * is treated as a postal code, a two-letter state or province, or a city name. Each path starts an
 * AsyncTask whose onPostExecute replaces mStores and appends rows to groupData, the list of
 * NAME/DISTANCE maps the RecyclerAdapter shows, through fillData. The origin comes from AppUtil's
 * cached fix or from lastLocation, which one-shot LocationListeners fill once fine location
 * permission is granted. Without location services or permission, the screen shows every store of
 * the store group, sorted by name. onCreate must assign locationManager before initialUISetup
 * runs, and onResume reloads the list each time.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.GeoCodingCitySearchStatus;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.json.CitySearchDataParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationsList extends DrawerActivity implements SimpleGestureFilter.SimpleGestureListener {

	/**
	 * Map keys for each row in groupData; the adapter is given these keys with matching view IDs,
	 * so NAME fills location_name and DISTANCE fills location_distance.
	 */
	private static final String NAME = "NAME";
	private static final String DISTANCE = "DISTANCE";
	/**
	 * On API levels up to and including this value, the search field is left-aligned with a text
	 * hint instead of centered.
	 */
	private static final int MIN_SUPPORTED_VERSION = 11;

	/**
	 * Rows the adapter displays. The field is final and is cleared and refilled in place, so the
	 * adapter keeps the same list object throughout.
	 */
	private final List<Map<String, String>> groupData = new ArrayList<>();
	/**
	 * Stores behind the rows. onItemClick reads this field by the clicked position. The tasks in
	 * this class replace it, clear it or set it to null, and GetStoreGroupLocations may leave it
	 * null.
	 */
	private List<Store> mStores;
	/**
	 * The locations tab button; it is kept pressed on create, pause, resume and spinner changes to
	 * mark this screen as the current tab.
	 */
	private static ToggleButton select;

	/**
	 * Search radius parsed from the selected spinner item. As a static double it starts at 0.0 and
	 * keeps its last parsed value when an item is not numeric.
	 */
	private static double maxDistance;
	/**
	 * Index of the selected distance item, saved under the "distance" preference and restored in
	 * onResume.
	 */
	private static int mPos;
	public RecyclerAdapter mAdapter;
	/**
	 * Holds whichever check last ran: getinstantGPSstatus (GPS provider only) in most places,
	 * getGPSstatus (GPS or network) in validateLocationServices.
	 */
	public boolean isGPSEnabled =true;
	/**
	 * Each listener is null while not registered; unregisterLocationListeners removes it and sets
	 * it back to null.
	 */
	private LocationListener gpsLocationListener;
	private LocationListener networkLocationListener;

	/**
	 * Latest fix from a listener or from AppUtil.getBestLocation. Used wherever
	 * AppUtil.getMyLastLocation returns null, and set to null when that fix is too old.
	 */
	private Location lastLocation;
	private LocationManager locationManager;


	SharedPreferences pref;

	private RecyclerView  mRecyclerView;
	private String mLocationStoreGroupCode;

	ImageButton ed_cancel;

	TextView no_zip_code;
	RelativeLayout no_zip_code_rl;
	TextView tv_distancelabel;
	boolean iscitysearchenabled;
	boolean isstatecitysearchenabled;
	boolean isSignedIn;
	EditText ed_search;
	Button btn_cancel;
	RelativeLayout no_location_rl;
    RelativeLayout no_location_services_rl;
    TextView no_locations;
    TextView no_location_service;

    LinearLayout search_bar_ll;
	boolean isFirst;
	Location myLocation;

	/**
	 * Result of the latest state search after it is filtered against storeGroupLocations and
	 * sorted by distance.
	 */
	private List<Store> storeLocations = null;
	/**
	 * Every store of the store group, set by GetStoreGroupLocations. While it is null, the state
	 * search keeps none of its results.
	 */
	static List<Store> storeGroupLocations;

	private SimpleGestureFilter detector;

	ImageView map_FAB;

	/**
	 * Request code that onRequestPermissionsResult matches; other codes return before stopPopup is
	 * set.
	 */
	public static final int MULTIPLE_PERMISSIONS = 10;

	/**
	 * Both location permissions are requested together under MULTIPLE_PERMISSIONS. The result
	 * handler checks that fine location is granted.
	 */
	String[] permissions = new String[]{
			android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.ACCESS_FINE_LOCATION,
	};

	/**
	 * Inflates the list layout into frameLayout, binds the views and installs every search, cancel
	 * and map handler. It reads locationManager, so onCreate assigns that first.
	 */
	private void initialUISetup(){

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View locationListView = inflater.inflate(R.layout.locations_list, null,false);
		titleTextView.setText(getResources().getString(R.string.locations_list_title));
		filetrLabel.setVisibility(View.VISIBLE);
		spinner.setVisibility(View.VISIBLE);
		frameLayout.addView(locationListView,0);
		mRecyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Needs locationManager, which onCreate sets before calling this method.
		isGPSEnabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		ed_search=findViewById(R.id.ed_Search);
		btn_cancel=findViewById(R.id.btn_cancel);
		ed_cancel=findViewById(R.id.ed_cancel);
		no_locations=findViewById(R.id.no_locations);
		no_zip_code=findViewById(R.id.no_zip_locations);
		no_location_service=findViewById(R.id.no_location_service);
		search_bar_ll=findViewById(R.id.search_bar);
		no_zip_code_rl = findViewById(R.id.no_zipcode_location_lay);
		no_location_rl = findViewById(R.id.no_location_lay);
		no_location_services_rl = findViewById(R.id.no_location_service_lay);
		tv_distancelabel=findViewById(R.id.distance_label);
		map_FAB = findViewById(R.id.fab_places);

		// An empty search box clears the saved postal_Code so no earlier code carries over.
		if(ed_search.getText().toString().trim().length()==0){
			AppUtil.saveStringToPrefs(LocationsList.this, "postal_Code", null);
		}

		// Build-time flags: the state flag enables two-letter and city routing at all, and the
		// city flag further enables city search for longer non-numeric text.
		isstatecitysearchenabled = getResources().getBoolean(R.bool.is_citystate_search_enabled);
		iscitysearchenabled = getResources().getBoolean(R.bool.is_city_search_enabled);

		// The current tab's button is drawn pressed and made unclickable.
		select =  findViewById(R.id.locationbtn);
		select.setPressed(true);
		select.setClickable(false);
		
		tabUI();

		// While the field has focus the spinner is disabled, so changing the distance cannot start
		// a query mid-edit; the search action and btn_cancel enable it again.
		ed_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					btn_cancel.setVisibility(View.VISIBLE);
					spinner.setEnabled(false);
					ed_search.setGravity(Gravity.LEFT);
				}
			}
		});

		// Shows the clear icon once text exists. Only the two cancel handlers hide it again.
		ed_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if(ed_search.length()>0){
					ed_cancel.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Clears the text but keeps focus and the keyboard open for a new entry.
		ed_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ed_search.setText("");
				ed_cancel.setVisibility(View.GONE);
				ed_search.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		// Runs the search on the keyboard's search action. handled stays false, so the event is
		// also left to the default handling.
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					ed_search.clearFocus();
					spinner.setEnabled(true);
					no_location_services_rl.setVisibility(View.GONE);
					groupData.clear();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);

					// Saves the trimmed text, which is empty when the field is blank, before
					// routing.
					AppUtil.saveStringToPrefs(LocationsList.this,"postal_Code",ed_search.getText().toString().trim());

					// Empty text: the sign-in-refresh flag selects the custom modal; otherwise an
					// alert appears only while the GPS provider is on, and with GPS off the whole
					// store group list loads instead.
					if(ed_search.getText().toString().trim().length()==0)
					{

						if(getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
						{
							CustomDialogModal.newInstance(LocationsList.this, "Zip/Postal code cannot be empty", "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
								@Override
								public void onClick(int id, Dialog dialogHolder, String txtval) {
									switch(id){
										case R.id.okButton:
											dialogHolder.dismiss();
											break;

									}
								}
							});
						}
						else
						{

							if(getinstantGPSstatus())
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(LocationsList.this);
								builder.setMessage("Zip/Postal code cannot be empty");
								builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

									}
								});

								builder.show();
							}
							else{
								new GetStoreGroupLocations().execute();
							}
						}
					}

					else if(ed_search.length()>0){
						// Routing example with both search flags on: "Austin" (over two letters,
						// not all digits) goes to city search, "TX" to state search, and "78701"
						// to postal search. With the state flag off, all text goes to postal
						// search.
						no_zip_code_rl.setVisibility(View.GONE);

						if(ed_search.getText().toString().length()>0)
						{
							if(isstatecitysearchenabled){

								// Uses length > 2 here, as validateLocationServices and the
								// spinner do, so a 2-letter entry always takes the state
								// branch.
								if(iscitysearchenabled && ed_search.getText().toString().length()>2 && !TextUtils.isDigitsOnly(ed_search.getText().toString())){

									AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
									AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
									initSearchbyCity(ed_search.getText().toString(),LocationsList.this);

								}
								else if(ed_search.getText().toString().length()==2 && !TextUtils.isDigitsOnly(ed_search.getText().toString()))
								{

									//checks the location services and the permission
									if(getGPSstatus() && ContextCompat.checkSelfPermission(
											LocationsList.this,
											android.Manifest.permission.ACCESS_FINE_LOCATION)
											== PackageManager.PERMISSION_GRANTED)
									{
										// With location services and permission, state results
										// show distances; otherwise showdistance is set to false.
										// Each branch writes one flag, and the other keeps its
										// earlier value.
										AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",true);
									}else{
										AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",false);
									}

									// The state task replaces this location in its onPreExecute,
									// so the value passed here does not reach the query.
									new GetLocationsForState(ed_search.getText().toString().trim(),myLocation).execute();

								}
								else{
									AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
									AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
									new GetNearbyLocationsPostalCode().execute();
								}
							}
							else{
								AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
								AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
								new GetNearbyLocationsPostalCode().execute();
							}
						}
						else{
							AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
							AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
							new GetNearbyLocations(myLocation).execute();
						}
					}
				}
				return handled;
			}
		});

		// Resets the search field and reloads by location when GPS and permission allow, otherwise
		// shows the services notice and loads the store group list.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same API-level rule as the initial setup: old versions keep a left-aligned field
				// with a text hint.
				if (Build.VERSION.SDK_INT <= MIN_SUPPORTED_VERSION) {
					ed_search.setGravity(Gravity.LEFT);
					ed_search.setHint("Search by ZIP");
				}else{
					ed_search.setGravity(Gravity.CENTER);
				}

				ed_search.setText("");
				ed_search.clearFocus();
				btn_cancel.setVisibility(View.GONE);
				spinner.setEnabled(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
				ed_cancel.setVisibility(View.GONE);
				no_zip_code_rl.setVisibility(View.GONE);
				AppUtil.saveStringToPrefs(LocationsList.this,"postal_Code",ed_search.getText().toString().trim());

				// A local that shadows the myLocation field; it falls back to lastLocation, and
				// both may be null.
				Location myLocation = AppUtil.getMyLastLocation(LocationsList.this);
				if (myLocation == null) {
					myLocation = lastLocation;
				}

                // Rows are cleared before the reload so old results do not stay visible while the
                // task runs.
                groupData.clear();
                mAdapter.notifyDataSetChanged();

				// checkSelfPermission returns either granted or denied, so "not denied" here means
				// granted.
				if(isGPSEnabled && ContextCompat.checkSelfPermission(
							LocationsList.this,
							android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED)
				{
					// If the location is null, the task's background call throws, the exception is
					// returned, and onPostExecute returns without touching the list.
					new GetNearbyLocations(myLocation).execute();
				}
				else{
                    no_location_services_rl.setVisibility(View.VISIBLE);
                    new GetStoreGroupLocations().execute();
                }

			}
		});

		// REORDER_TO_FRONT brings an existing map screen forward instead of stacking a new one.
		map_FAB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LocationsList.this, LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});

		if (Build.VERSION.SDK_INT <= MIN_SUPPORTED_VERSION) {
			ed_search.setGravity(Gravity.LEFT);
			ed_search.setText("");
			ed_search.setHint("Search by ZIP");
			ed_search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);

		}

		// With the bottom bar hidden, the map button gets 20-pixel right and bottom margins so it
		// stays off the screen edge.
		if(getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
			LinearLayout bottomBar =  findViewById(R.id.bottombar);
			bottomBar.setVisibility(View.VISIBLE);

		}
		else{
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) map_FAB.getLayoutParams();
			params.setMargins(0, 0, 20, 20); //substitute parameters for left, top, right, bottom
			map_FAB.setLayoutParams(params);
		}


	}


	/**
	 * Sets up the tab buttons for the signed-in state, then the fourth tab. It runs from
	 * initialUISetup and again on every resume, so the click listeners are set again each time.
	 */
	public void tabUI() {

		// Signed in only when the shared API object exists and reports a session.
		isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
		if (isSignedIn) {
			Button accountBtn =  findViewById(R.id.accountbtn);
			accountBtn.setVisibility(View.VISIBLE);
			accountBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(LocationsList.this, Balance.class)
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			});

			Button homeBtn =  findViewById(R.id.homebtn);
			homeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					startActivity(new Intent(LocationsList.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				}
			});

		} else {
			// Signed-out users get the tab setup from AppUtil instead of the account and home
			// buttons.
			AppUtil.tab_Preferences(LocationsList.this, false);
		}

		fourthTabConfig();

	}

	/**
	 * Shows at most one fourth-tab button, chosen in this order: rewards (flag on and signed in),
	 * third-party SSO, the olossobtn button, then the embedded browser. If none applies, no button
	 * is shown.
	 */
	public void fourthTabConfig()
	{
		Boolean multiThirdPartSsoEnabled= new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));
		Button tgRewardYourself = findViewById(R.id.tgRewardYourself);

		if(getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled) && AppUtil.sPxAPI.isSignedIn()){
			tgRewardYourself.setVisibility(View.VISIBLE);
			tgRewardYourself.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(LocationsList.this, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			});

		}
		else if(multiThirdPartSsoEnabled)
		{
			// Third-party SSO: the click reads a position from a string resource, looks up that
			// model, and opens OloSSO only when its URLs pass validation and it has a client ID.
			final Button multiButton = (Button)findViewById(R.id.btnThirdPartySso);
			multiButton.setVisibility(View.VISIBLE);
			multiButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The same position is sent as an extra so OloSSO can look up the same model.
					int multiThiredParySsoApiPositionArg =AppUtil.parseInt( getResources().getString(R.string.bottom_bar_third_party_sso_index_position));

					MultiThirdPartApiDataHandler multiThirdPartApiDataHandler = MultiThirdPartApiDataHandler.GetInstance();
					MultiThirdPartySSOModel multiThirdPartySSOModel = multiThirdPartApiDataHandler.findMultiThirdPartySSOModelByPosition(multiThiredParySsoApiPositionArg);

					Boolean isValidUrl =AppUtil.validateOloUrl(LocationsList.this,true,getResources().getBoolean(R.bool.is_third_party_sso_enabled),multiThirdPartySSOModel.getLoggedUrl(),multiThirdPartySSOModel.getNonLoggedUrl());
					// Failed URL validation or an empty client ID ends the click here, so no
					// screen opens.
					if (!isValidUrl){
						return;
					}

					if(TextUtils.isEmpty(multiThirdPartySSOModel.getClientId())){
						return;
					}
					Intent intent = new Intent(LocationsList.this,OloSSO.class);
					// NO_HISTORY keeps the SSO screen out of the back stack once the user leaves
					// it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("MultiThiredParySsoApiPositionArg",multiThiredParySsoApiPositionArg);
					startActivity(intent);

				}
			});
		}
		else
		{
			Button embedBrowser = (Button) findViewById(R.id.embeddedbrowserbtn);
			Boolean embedBrowserURL = getResources().getBoolean(R.bool.embedded_browser_enabled);
			Boolean oloSSOenabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
			Button btnOlo = (Button) findViewById(R.id.olossobtn);

			if (oloSSOenabled)
			{
				btnOlo.setVisibility(View.VISIBLE);
				btnOlo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Boolean isOLOEnabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
						Boolean isValidOloURL = AppUtil.validateOloUrl(LocationsList.this,true,isOLOEnabled,getResources().getString(R.string.olo_loggedin_url),getResources().getString(R.string.olo_non_loggedin_url));

						if (!isValidOloURL){
							return;
						}

						// dash_index is cleared before opening the ordering screen.
						AppUtil.saveStringToPrefs(getApplicationContext(),"dash_index",null);
						Intent OLO = new Intent(LocationsList.this,OloSSO.class);
						OLO.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(OLO);
					}
				});
			}
			else if(embedBrowserURL){
				embedBrowser.setVisibility(View.VISIBLE);
				embedBrowser.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtil.saveStringToPrefs(getApplicationContext(),"dash_index",null);

						// A multi-SSO setup opens MultiSSO without URL checks; otherwise the
						// embedded browser opens only when URLValidation accepts its URL.
						URLValidation urlValidation = new URLValidation(LocationsList.this);

						if (getResources().getBoolean(R.bool.is_multisso_configured)) {
							Intent browser = new Intent(LocationsList.this, MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(browser);
						} else if (urlValidation.validateUrl()) {
							Intent browser = new Intent(LocationsList.this, EmbeddedBrowser.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(browser);
						}
					}
				});


			}
		}
	}

	/**
	 * Order matters: the API object and locationManager must be ready before initialUISetup, and
	 * the adapter is built after that method has bound mRecyclerView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(LocationsList.this);

		if (savedInstanceState != null) {
			// Restores the static API object saved by onSaveInstanceState, so API calls still have
			// it after the activity is recreated.
			if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
				AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
			}
		}

		pref = PreferenceManager.getDefaultSharedPreferences(this);

		// The filter calls back into onSwipe and onDoubleTap; every touch reaches it through
		// dispatchTouchEvent.
		detector = new SimpleGestureFilter(LocationsList.this, LocationsList.this);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Marks the locations tab as the current tab in preferences; onResume writes it again.
		AppUtil.saveStringToPrefs(LocationsList.this, "locations_tab", "1");

		initialUISetup();

		mStores = new ArrayList<>();
		lastLocation = null;
		// Only the GPS provider counts here; the adapter receives this value and onResume later
		// updates it with setisGpsEnabled.
		isGPSEnabled=getinstantGPSstatus();

		// The adapter is given groupData and mStores as they are now; later code clears and
		// refills groupData in place.
		mAdapter = new RecyclerAdapter(
				this, groupData,R.layout.location_item,
				new String[] { NAME, DISTANCE }, new int[] {R.id.location_name, R.id.location_distance },mStores,isGPSEnabled);

		mRecyclerView.setAdapter(mAdapter);

		// A row click opens the details screen for the store at the same position in mStores,
		// which the guard requires to be non-empty.
		mAdapter.setOnItemClickListener(new RecyclerAdapter.ClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				if(mStores!=null && mStores.size()!=0) {
					Store store=mStores.get(position);
					myLocation = AppUtil.getMyLastLocation(LocationsList.this);

					if (myLocation == null) {
						myLocation = lastLocation;
					}
					Intent details = new Intent(LocationsList.this, LocationsDetails.class);

					Bundle extras = new Bundle();
					// Without search text, the user's own location (when known) is passed as the
					// origin; with search text, the store's coordinates are passed under the same
					// keys.
					if (ed_search.getText().length() <= 0) {
						extras.putSerializable("store", store);
						if(myLocation!=null){
							extras.putDouble("last_location_long", myLocation.getLongitude());
							extras.putDouble("last_location_lat", myLocation.getLatitude());
						}
					}

					if (ed_search.getText().length() > 0) {
						extras.putSerializable("store", store);
						extras.putDouble("last_location_long", store.getLongitude());
						extras.putDouble("last_location_lat", store.getLatitude());
					}
					details.putExtras(extras);
					// The details screen is told it was opened from the list.
					AppUtil.saveStringToPrefs(LocationsList.this, "activity", "list");
					startActivity(details);
				}
			}
		});

		// The spinner's items come from distance_array; MyOnItemSelectedListener parses each
		// chosen item as a double radius.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.distance_array, R.layout.distance_filter);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
	}

	/**
	 * Appends one row per store to groupData without clearing it, so callers clear it first when
	 * they want a fresh list. Null or empty input only refreshes the adapter.
	 */
	private void fillData(List<Store> mStores) {

		if (mStores == null || mStores.size() == 0) {
			mAdapter.notifyDataSetChanged();
			return;
		}

		// The adapter is notified after every row, so for 30 stores it is notified 30 times.
		for (Store store : mStores) {
			addLocation(store);

			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * One-shot listener: the first fix removes both listeners, saves the fix, and starts a nearby
	 * query in the background. That task ignores any API failure. The list is cleared and refilled
	 * from its result.
	 */
	private LocationListener createListener() {
		return new LocationListener() {
			public void onLocationChanged(Location location) {
				// Removing both listeners first makes this a one-time reload; later fixes from
				// either provider start no more queries.
				unregisterLocationListeners();
				lastLocation = location;

				// Saves the fix in AppUtil, so later getMyLastLocation calls return it.
				AppUtil.updateMyLocation(getApplicationContext(), lastLocation.getLatitude(), lastLocation.getLongitude());

				groupData.clear();
				mAdapter.notifyDataSetChanged();
				new GetNearbyLocations(lastLocation).execute();

			}

			public void onStatusChanged(String provider, int status, Bundle extras) {


			}

			public void onProviderEnabled(String provider) {

			}

			public void onProviderDisabled(String provider) {

			}
		};
	}

	/**
	 * The map is added to groupData before it is filled; the adapter sees it only after the caller
	 * notifies.
	 */
	private void addLocation(Store store) {
		Map<String, String> curGroupMap = new HashMap<>();
		groupData.add(curGroupMap);
		curGroupMap.put(NAME, store.getName());

		curGroupMap.put(DISTANCE, AppUtil.formatDistance(store.getDistance()));
	}

	/**
	 * Can be called repeatedly: each registered listener is removed once and its field set to
	 * null.
	 */
	private void unregisterLocationListeners() {
		if (locationManager != null) {
			if (gpsLocationListener != null) {
				locationManager.removeUpdates(gpsLocationListener);
				gpsLocationListener = null;
			}
			if (networkLocationListener != null) {
				locationManager.removeUpdates(networkLocationListener);
				networkLocationListener = null;
			}
		}
	}

	/**
	 * Pausing empties the store list and stops location updates, so no fix arrives while the
	 * screen is hidden.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if(mStores!=null){
			mStores.clear();
		}

		select.setPressed(true);
		unregisterLocationListeners();

		// Reset so the next onResume checks permissions again, unless a permission result sets it
		// back to true in between.
		AppUtil.saveBoolToPrefs(getApplicationContext(),"stopPopup",false);
	}

	/**
	 * The static API object is put in the bundle that onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Any configuration change forces portrait orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Each resume clears the rows, checks permissions and location services, restores the saved
	 * distance, rebuilds the tabs and tells the adapter whether to show distances.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (groupData != null) {
			groupData.clear();
		}

		mAdapter.notifyDataSetChanged();

		// After a permission dialog, onRequestPermissionsResult sets stopPopup to true, so the
		// resume that follows skips this check; onPause and onDestroy set it back to false.
		if(!AppUtil.getBoolToPrefs(getApplicationContext(),"stopPopup")){
			checkPermission(LocationsList.this);
		}

		mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(this);

		if(ed_search.getText().toString().trim().length()==0){
			AppUtil.saveStringToPrefs(LocationsList.this, "postal_Code", null);
		}

		// Location services off (neither GPS nor network) shows the services notice instead of the
		// no-results notice.
		if(!getGPSstatus()){
            no_location_services_rl.setVisibility(View.VISIBLE);
            no_location_rl.setVisibility(View.GONE);
		}

		// Either branch calls validateLocationServices, so the list reloads here only when a
		// distance index has been saved.
		if ((pref.getString("distance", null) == null)) {
		} else {
			int savedDistanceIndex = Integer.valueOf(pref.getString("distance", null));
			int selectedDistanceIndex = spinner.getSelectedItemPosition();

			if (savedDistanceIndex == selectedDistanceIndex && getinstantGPSstatus()) {
				validateLocationServices();
			} else {
				validateLocationServices();
			}
		}

		if (!(pref.getString("distance", null) == null)) {
			// Restores the saved distance index, for example "2" selects the third item.
			spinner.setSelection(Integer.valueOf(pref.getString("distance", null)));
		}

		select.setPressed(true);

		AppUtil.saveStringToPrefs(LocationsList.this, "locations_tab", "1");

		tabUI();

		currentPosition = -1;

		isGPSEnabled=getinstantGPSstatus();

		// Distances are shown only with location services on and fine location granted.
		if(getGPSstatus() && ContextCompat.checkSelfPermission(
				LocationsList.this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
			mAdapter.setisGpsEnabled(true);
		}
		else{
			mAdapter.setisGpsEnabled(false);
		}
			loadMenu(false);
	}

	/**
	 * Clears the list, then reloads it for the current search text and for whether location
	 * services and fine permission are both available.
	 */
	private void validateLocationServices() {
		isGPSEnabled = getGPSstatus();

		// Both lists are cleared first so rows and stores stay aligned while the new query runs.
		groupData.clear();
		mStores.clear();
		mAdapter.notifyDataSetChanged();

		// Services and permission are both available: the dashboard task records the nearest-store
		// code, then the search text is routed as in the search action, or a plain nearby search
		// runs when the field is empty.
		if (isGPSEnabled && ContextCompat.checkSelfPermission(
				LocationsList.this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

				if (ContextCompat.checkSelfPermission(
						LocationsList.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          no_location_services_rl.setVisibility(View.GONE);

					Location myLocation = AppUtil.getMyLastLocation(LocationsList.this);
					if (myLocation == null) {
						myLocation = lastLocation;
					}

					// The radius is read from the check_in_distance string resource, separate from
					// the spinner radius.
					new GetNearByLocationDashboard(myLocation,Double.parseDouble(getResources().getString(R.string.check_in_distance))).execute();

					// Any exception while routing returns at once, and then GetStoreGroupLocations
					// below is not started.
					try {

						if (ed_search.length() > 0) {

							no_zip_code_rl.setVisibility(View.GONE);

							if(ed_search.getText().toString().length()>0)
							{

								if(isstatecitysearchenabled){

									if(iscitysearchenabled && ed_search.getText().toString().length()>2 && !TextUtils.isDigitsOnly(ed_search.getText().toString())){

										AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
										AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
										initSearchbyCity(ed_search.getText().toString(),LocationsList.this);

									}
									else if(ed_search.getText().toString().length()==2 && !TextUtils.isDigitsOnly(ed_search.getText().toString())){

										//checks the location services
										if(getGPSstatus())
										{
											//checks the permissions
											if (ContextCompat.checkSelfPermission(
													LocationsList.this,
													android.Manifest.permission.ACCESS_FINE_LOCATION)
													== PackageManager.PERMISSION_GRANTED) {

												AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",true);

											}

										}
										// Here showdistance is set to false for every state
										// search, and showdistancestate is set to true only when
										// services and permission are available.
										AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",false);
										new GetLocationsForState(ed_search.getText().toString().trim(),myLocation).execute();

									}
									else
									{
										AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
										AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
										new GetNearbyLocationsPostalCode().execute();
									}
								}
								else{

									AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
									AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
									new GetNearbyLocationsPostalCode().execute();
								}
							}
							else{
								AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
								AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
								new GetNearbyLocations(myLocation).execute();
							}
							ed_search.setSelected(false);

						} else {

							no_location_rl.setVisibility(View.GONE);
                            no_location_services_rl.setVisibility(View.GONE);
							AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",true);
							AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
							new GetNearbyLocations(myLocation).execute();

						}

					} catch (Exception ex) {

						return;

					}
				}
			// Refreshes storeGroupLocations, which state search filters against. Its onPreExecute
			// clears both lists, and its onPostExecute adds rows only when services or permission
			// are missing.
			new GetStoreGroupLocations().execute();

		}
		else {

			// Services or permission missing: text still runs a postal search, which needs no
			// device location.
			try {

				if (ed_search.length() > 0) {
					no_zip_code_rl.setVisibility(View.GONE);
					new GetNearbyLocationsPostalCode().execute();
					ed_search.setSelected(false);
				} else if (ContextCompat.checkSelfPermission(
						LocationsList.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && !(getGPSstatus()) || ContextCompat.checkSelfPermission(
						LocationsList.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED && getGPSstatus())
				{
					// Exactly one of "permission granted" and "services on" holds here, so the
					// whole store group list loads without distances.
					AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistance",false);
					AppUtil.saveBoolToPrefs(getApplicationContext(),"showdistancestate",false);
					new GetStoreGroupLocations().execute();
					no_location_services_rl.setVisibility(View.VISIBLE);
					no_location_rl.setVisibility(View.GONE);
				}else {
					no_location_services_rl.setVisibility(View.VISIBLE);
					no_location_rl.setVisibility(View.GONE);
				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}
		}
	}

	/**
	 * Returning false leaves touch-down events unconsumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Direction 1 hides the search bar and 2 shows it; any other value does nothing.
	 */
	@Override
	public void onSwipe(int direction) {
		switch (direction) {
			case 1:
				search_bar_ll.setVisibility(View.GONE);

				break;
			case 2:
				search_bar_ll.setVisibility(View.VISIBLE);

				break;
		}

	}

	@Override
	public void onDoubleTap() {

	}

	/**
	 * Every touch reaches the gesture filter before normal dispatch, so swipes over the list still
	 * change the search bar.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Call onTouchEvent of SimpleGestureFilter class
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	/**
	 * Orders stores by ascending distance for the state search results.
	 */
	public class ListComparator implements Comparator<Store> {

		@Override
		public int compare(Store store1, Store store2) {

			// A pair where either distance is null compares as equal; GetLocationsForState sets
			// null distances to 0.0 before sorting.
			if(store1.getDistance()!=null && store2.getDistance()!=null) {
				Double distance1 = store1.getDistance();
				Double distance2 = store2.getDistance();


				if (distance1.compareTo(distance2) < 0) {
					return -1;
				} else if (distance1.compareTo(distance2) > 0) {
					return 1;
				} else {
					return 0;
				}
			}
			else
			{
				return 0;
			}
		}
	}

	/**
	 * Searches nearby stores around the postal code in the search field, within maxDistance.
	 */
	private class GetNearbyLocationsPostalCode extends AsyncTask<Location, Void, Object> {
		List<Store> mLocations = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// When offline, the task is cancelled before doInBackground starts, so onPostExecute
			// does not run and the list is left as it was.
			if(!AppUtil.isConnected(LocationsList.this))
			{
				AppUtil.showToast(LocationsList.this, getResources().getString(R.string.not_connected), true);
				this.cancel(true);
			}

		}

		@Override
		protected Object doInBackground(Location... params) {

			try {

				// The search text is sent as entered, without trimming.
				mLocations = AppUtil.sPxAPI.nearbyLocationsForPostalCode(LocationsList.this, LocationsList.this.ed_search.getText().toString(), maxDistance, null,mLocationStoreGroupCode);

				return mLocations;

			} catch (IOException ex) {

				// Exceptions are returned as the result so onPostExecute can report them on the UI
				// thread.
				return ex;

			} catch (PxException ex) {

				return ex;

			}
		}

		@Override
		protected void onPostExecute(Object val) {
			super.onPostExecute(val);

			if (val instanceof Exception) {

				// An error whose text contains "invalid" gets a dialog; any other IOException or
				// PxException shows its message as a toast.
				if (val.toString().contains("invalid")) {

					if(getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
					{
						CustomDialogModal.newInstance(LocationsList.this, "Error:Invalid zipcode or unrecognized postal code", "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
							@Override
							public void onClick(int id, Dialog dialogHolder, String txtval) {
								switch(id){
									case R.id.okButton:
										dialogHolder.dismiss();
										break;

								}
							}
						});
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(LocationsList.this);
						builder.setMessage("Error:Invalid zipcode or unrecognized postal code");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

						builder.show();
					}



				}else {

					if(val instanceof IOException){
						AppUtil.showToast(LocationsList.this, ((IOException) val).getMessage(), true);
					}

					if(val instanceof PxException){
						AppUtil.showToast(LocationsList.this, ((PxException) val).getMessage(), true);
					}

				}

				return;

			}
			// No results shows the no-zip notice; rows were already cleared by the code that
			// started the task.
			if (mLocations == null || mLocations.size() == 0) {


				no_zip_code_rl.setVisibility(View.VISIBLE);
				no_location_rl.setVisibility(View.GONE);


			} else {

				tv_distancelabel.setVisibility(View.VISIBLE);

				no_location_rl.setVisibility(View.GONE);
				// mStores is replaced, and fillData appends to groupData, which the caller cleared
				// before starting the task.
				mStores = mLocations;
				fillData(mStores);
				mAdapter.notifyDataSetChanged();

			}

		}

	}


	/**
	 * Loads stores in a state or province, keeps only those that belong to the store group, and
	 * lists them by distance.
	 */
	private class GetLocationsForState extends AsyncTask<Void, Void, Object> {

		private String mStateProvince;
		Location myLocation;
		private String mStoreGroupCode;

		/**
		 * The location stored here is replaced in onPreExecute.
		 */
		private GetLocationsForState( String stateProvince, Location myLocations) {
			mStateProvince = stateProvince;
			myLocation = myLocations;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Replaces the location passed to the constructor with the cached one. The query
			// uses this field, or lastLocation when it is null.
			myLocation = AppUtil.getMyLastLocation(LocationsList.this);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Void... params) {

			try {

				List<Store> mLocations = null;
				// Limits how many stores the state query returns.
				int maxlocations = getResources().getInteger(R.integer.favorite_store_max_locations);
				if (!isCancelled()) {

					// Updates the shared field with the GPS provider's state for the origin check
					// below.
					isGPSEnabled = getinstantGPSstatus();
					Location origin = myLocation != null ? myLocation : lastLocation;

					if(origin != null && isGPSEnabled && ContextCompat.checkSelfPermission(
							LocationsList.this,
							android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						// doInBackground fills mStores directly; onPostExecute replaces its
						// contents again with the filtered list.
						LocationsList.this.mStores.clear();
						// Uses the task's location, or lastLocation when that is null.
						mLocations = AppUtil.sPxAPI.locationsForStateProvinceList(LocationsList.this, origin.getLatitude(),origin.getLongitude(), (long) maxlocations,  mStateProvince.toUpperCase(), null);
					}
					else{
						// Without GPS, permission or a location, 0.0/0.0 is sent as the origin;
						// results then carry no usable distance.
						mLocations = AppUtil.sPxAPI.locationsForStateProvinceList(LocationsList.this, 0.0,0.0, (long) maxlocations,  mStateProvince.toUpperCase(), null);
					}

					// An empty or null result leaves mStores empty.
					if (mLocations != null && !mLocations.isEmpty()) {
						LocationsList.this.mStores.addAll(mLocations);
					}
				}

				return mLocations;

			} catch (Exception e) {

				return e;

			}

		}

		@Override
		protected void onPostExecute(Object val) {
			super.onPostExecute(val);

			// An error clears the stores and leaves any cleared rows empty.
			if (val instanceof Exception) {

				if(mStores!=null){
					mStores.clear();
				}

				mAdapter.notifyDataSetChanged();

				return;
			}

			else if (val instanceof PxException) {

				if(mStores!=null){
					mStores.clear();
				}
				mAdapter.notifyDataSetChanged();

				return;
			}

			// Each result is compared with each group store by trimmed code. For example, 20
			// results and 50 group stores take 1,000 comparisons, and a result that matches two
			// group entries is added twice.
			if (val != null && val instanceof List) {

				List<Store> dbLocations = (List<Store>) val;
				storeLocations = new ArrayList<>();

				if (storeGroupLocations != null && dbLocations != null) {

					for (int i = 0; i < dbLocations.size(); i++) {

						for (int j = 0; j < storeGroupLocations.size(); j++) {

							if (storeGroupLocations.get(j).getCode().trim().equals(dbLocations.get(i).getCode().trim())) {

								Store list = dbLocations.get(i);

								// Null distances become 0.0, so these stores show a zero distance
								// and sort first.
								if(list.getDistance()==null)
								{
									list.setDistance(0.0);
								}
								storeLocations.add(list);

							}
						}

					}
				}
				// Without services or permission, the distance label is hidden.
				if(!getGPSstatus() ||  ContextCompat.checkSelfPermission(
						LocationsList.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED){
					tv_distancelabel.setVisibility(View.GONE);
				}
				// The filtered list is sorted by distance and copied into mStores; fillData
				// appends its rows to groupData.
				Collections.sort(storeLocations, new ListComparator());
				mStores.clear();
				mStores.addAll(storeLocations);
				fillData(mStores);


			}

		}

	}

	/**
	 * Looks up stores within the check-in radius and saves the first store's code under the
	 * "store" preference.
	 */
	private class GetNearByLocationDashboard extends AsyncTask<Location, Void, Object> {


		List<Store> mLocations = null;
		private final Location dLocation;
		private final double max_distance;

		/**
		 * The origin may be null; the query then throws, and onPostExecute returns without saving
		 * anything.
		 */
		public GetNearByLocationDashboard(Location location, double distance){
			this.dLocation = location;
			this.max_distance = distance;
		}

		@Override
		protected Object doInBackground(Location... params) {
			try {
				mLocations = AppUtil.sPxAPI.nearbyLocations(LocationsList.this, dLocation.getLatitude(),
						dLocation.getLongitude(), max_distance,null,mLocationStoreGroupCode);

				// Returns null on success; onPostExecute reads the result from mLocations.
				return null;

			} catch (Exception ex) {

				return ex;

			}
		}

		@Override
		protected void onPostExecute(Object val) {
			super.onPostExecute(val);

			if (val instanceof Exception) {
				return;
			}

			// The code is saved only while isGPSEnabled is true at the time the task finishes.
			if(isGPSEnabled){
				if(mLocations !=null && !mLocations.isEmpty()) {
					AppUtil.saveStringToPrefs(LocationsList.this, "store", mLocations.get(0).getCode());

				}
			}


		}


	}

	/**
	 * Loads stores within maxDistance of the given location and replaces the list with them.
	 */
	private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
		List<Store> mLocations = null;
		private final Location mLocation;

		public GetNearbyLocations(Location location) {
			this.mLocation = location;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Offline: a toast is shown and the task is cancelled before the query, so
			// onPostExecute does not run.
			if(!AppUtil.isConnected(LocationsList.this.v.getContext().getApplicationContext()))
			{
				AppUtil.showToast(LocationsList.this, getResources().getString(R.string.not_connected), true);
				this.cancel(true);
			}
		}

		@Override
		protected Object doInBackground(Location... params) {
			try {
				// mStores is emptied before the query, so a failed query leaves it empty.
				mStores.clear();
				mLocations = AppUtil.sPxAPI.nearbyLocations(LocationsList.this, mLocation.getLatitude(),
						mLocation.getLongitude(), maxDistance,null,mLocationStoreGroupCode);

				// Returns null on success; onPostExecute reads the result from mLocations.
				return null;

			} catch (Exception ex) {

				return ex;

			}
		}

		@Override
		protected void onPostExecute(Object val) {
			super.onPostExecute(val);

			if (val instanceof Exception) {
				return;
			}

			// With isGPSEnabled false, the services notice shows even when results arrive; a
			// non-empty result hides it again below.
			if(!isGPSEnabled)
			{
                no_location_services_rl.setVisibility(View.VISIBLE);
				no_zip_code_rl.setVisibility(View.GONE);
			}

			// No results shows the no-locations notice, unless the services notice is already on
			// screen.
			if (mLocations == null || mLocations.size() == 0) {

				no_location_rl.setVisibility(View.VISIBLE);

                if(no_location_services_rl.isShown()){
                    no_location_rl.setVisibility(View.GONE);
                }

			} else {

				no_location_rl.setVisibility(View.GONE);
                no_location_services_rl.setVisibility(View.GONE);
				tv_distancelabel.setVisibility(View.VISIBLE);
				// Replaces mStores, clears the rows, then rebuilds them from the new list.
				mStores = mLocations;
				groupData.clear();
				fillData(mStores);
				mAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * A distance choice saves its index, parses the radius and reruns whichever search the field
	 * and location state call for.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * This also runs when the spinner first gets its adapter and when onResume calls
		 * setSelection.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

			Location locationVal = AppUtil.getMyLastLocation(LocationsList.this);

		// Rows are cleared here only with GPS on and fine location granted; the text branch below
		// clears them in any case.
		if(getinstantGPSstatus() && ContextCompat.checkSelfPermission(
				LocationsList.this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{
			groupData.clear();
		}
			no_zip_code_rl.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			mPos = pos;

			SharedPreferences.Editor edit = pref.edit();
			edit.putString("distance", String.valueOf(mPos));
			// commit writes synchronously, so onResume reads the new index at once.
			edit.commit();

			select.setPressed(true);

			// The origin falls back to lastLocation and may still be null.
			if (locationVal == null) {
				locationVal = lastLocation;
			}

			String item = parent.getItemAtPosition(pos).toString();
			try {
				// An item such as "25" sets the radius to 25.0; a non-numeric item leaves the
				// previous radius unchanged.
				maxDistance = Double.valueOf(item);

			} catch (NumberFormatException nfe) {
			}

			try {

				// Text present: routed the same way as the search action, but the showdistance
				// flags are left unchanged.
				if (ed_search.length() > 0) {

					no_zip_code_rl.setVisibility(View.GONE);
					groupData.clear();
					mAdapter.notifyDataSetChanged();

					if(ed_search.getText().toString().length()>0) {

						if (isstatecitysearchenabled) {

							if(iscitysearchenabled && ed_search.getText().toString().length()>2 && !TextUtils.isDigitsOnly(ed_search.getText().toString())){

								initSearchbyCity(ed_search.getText().toString(), LocationsList.this);
							}
							else if(ed_search.getText().toString().length()==2 && !TextUtils.isDigitsOnly(ed_search.getText().toString())){

								new GetLocationsForState(ed_search.getText().toString().trim(),locationVal).execute();
							}
							else
							{
								new GetNearbyLocationsPostalCode().execute();
							}
						} else {
							new GetNearbyLocationsPostalCode().execute();
						}
					}
					else{
						new GetNearbyLocations(locationVal).execute();
					}
					ed_search.setSelected(false);

				} else if (getGPSstatus() ) {

					// Location services on with permission reloads the nearby list and also
					// refreshes the nearest-store code. Services on without permission starts no
					// task.
					if ((ContextCompat.checkSelfPermission(
							LocationsList.this,
							android.Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED)) {

						no_location_services_rl.setVisibility(View.GONE);
						new GetNearbyLocations(locationVal).execute();
						new GetNearByLocationDashboard(locationVal,Double.parseDouble(getResources().getString(R.string.check_in_distance))).execute();
					}
				}else {

                    // Location services off shows the services notice and keeps the current rows.
                    no_location_services_rl.setVisibility(View.VISIBLE);
				}

			} catch (Exception ex) {

				return;

			}

		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}

	}

	/**
	 * Geocodes a city name, then lists nearby stores around the returned location.
	 */
	private class SearchCity extends AsyncTask<String, Void, String> {

		private Context context;

		SearchCity(Context context){
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The key sent to getCitySearch is the two string resources joined in this order.
			String apiKey1 = getResources().getString(R.string.search_key_1);
			String apiKey2 = getResources().getString(R.string.search_key_2);
			String apiKey = apiKey1 + apiKey2;

			// The city text arrives as the task's first argument, passed by initSearchbyCity.
			String cityCode = params[0];
			mStores.clear();
			String cityCodeExtras =AppUtil.sPxAPI.getCitySearch(LocationsList.this,cityCode,apiKey);

			return cityCodeExtras;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// When the device is offline as the task finishes, getCitySearchStatus is set to true;
			// parsing still goes ahead.
			if(!AppUtil.isConnected(LocationsList.this))
			{

				AppUtil.saveBoolToPrefs(getApplicationContext(),"getCitySearchStatus",true);
			}

			// The new instance is replaced by the parser's result on the next line.
			GeoCodingCitySearchStatus rcs = new GeoCodingCitySearchStatus();
			CitySearchDataParser dp = new CitySearchDataParser(LocationsList.this);
			rcs = dp.getCityLocation(result);

			// Nearby search runs only when the parsed status contains "OK" and a location is
			// present; any other result leaves the list unchanged.
			if(rcs!=null){
				if(rcs.getCitySearchStatus()!=null && rcs.getCityLocation()!=null){
					if (rcs.getCitySearchStatus().contains("OK")) {

						tv_distancelabel.setVisibility(View.VISIBLE);
						new GetNearbyLocations(rcs.getCityLocation()).execute();
					}

				}
			}

		}
	}

	/**
	 * Handles the answer to the location permission dialog and starts location updates and a
	 * reload once fine location is granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case MULTIPLE_PERMISSIONS: {

				// An empty grantResults array, as when the dialog is dismissed, skips both
				// branches. The current fine-location permission is checked instead of reading
				// grantResults.
				if (grantResults.length > 0 && ContextCompat.checkSelfPermission(
						LocationsList.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

					// getBestLocation supplies an initial fix while GPS updates are requested.
					lastLocation = AppUtil.getBestLocation(LocationsList.this, locationManager);
					gpsLocationListener = createListener();
					// Zero minimum time and distance give the first fix as soon as the provider
					// has one; that fix removes the listener.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
							0, gpsLocationListener);

					// A stale or missing fix is discarded. The placeholder row stays until the
					// listener's first fix, which then reloads the list.
					if (AppUtil.locationTooOld(lastLocation)) {
						lastLocation = null;
						groupData.clear();
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
								0, gpsLocationListener);
						// The network provider is also requested, and whichever provider reports
						// first removes both listeners.
						networkLocationListener = createListener();
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
								0, networkLocationListener);

						// A placeholder row with an empty distance shows until the first fix
						// reloads the list.
						Map<String, String> curGroupMap = new HashMap<>();
						groupData.add(curGroupMap);
						curGroupMap.put(NAME, getString(R.string.waiting_for_location_text));
						curGroupMap.put(DISTANCE, "");
						mAdapter.notifyDataSetChanged();
					} else {
						List<Store> stores;
						try {
							// With a recent fix, the nearby query is called here directly instead
							// of through a task, and its rows are added before this method goes
							// on.
							mStores.clear();
							stores = AppUtil.sPxAPI.nearbyLocations(LocationsList.this, lastLocation.getLatitude(),
									lastLocation.getLongitude(), maxDistance,null,mLocationStoreGroupCode);
						} catch (Exception e) {
							// A failed query stops updates and returns, and stopPopup is then not
							// set to true.
							unregisterLocationListeners();
							return;
						}
						unregisterLocationListeners();

						if (stores == null || stores.size() == 0) {

							return;
						}

						// An empty result returns just above, again without setting stopPopup.
						fillData(stores);
					}

					// GetStoreGroupLocations then refreshes storeGroupLocations; its onPreExecute
					// clears mStores and groupData.
					new GetStoreGroupLocations().execute();
					mAdapter.notifyDataSetChanged();

				}
				else if(ContextCompat.checkSelfPermission(
						LocationsList.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED && getGPSstatus() ||  ContextCompat.checkSelfPermission(
						LocationsList.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED && !getGPSstatus())
				{
					// Fine location denied, whether location services are on or off: only the
					// store group list loads.
					new GetStoreGroupLocations().execute();

				}
				break;
			}
			// Other request codes return without touching stopPopup.
			default:
				return;
		}


		// Tells the next onResume not to ask again.
		AppUtil.saveBoolToPrefs(getApplicationContext(),"stopPopup",true);
	}

	/**
	 * Requests any missing location permissions. For each permission already held, it starts
	 * location updates and loads nearby stores, but only while fine location is held. With both
	 * held, that work runs twice, since the loop body repeats per permission.
	 */
	private boolean checkPermission(final Activity context) {
		//this method will return true if all the permissions are enabled otherwise will request to enable the permissions
		List<String> permissionsNeeded = new ArrayList<>();
		// Permissions are checked in array order, coarse then fine. For example, with coarse
		// granted and fine denied, the coarse pass does nothing (fine is not held) and the fine
		// pass adds fine to the request.
		for (String p : permissions) {
			int result = ContextCompat.checkSelfPermission(context, p);
			if (result != PackageManager.PERMISSION_GRANTED) {
				permissionsNeeded.add(p);
			}
			else if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

				// Same start-up as in onRequestPermissionsResult, but any listeners already
				// registered are removed first.
				lastLocation = AppUtil.getBestLocation(LocationsList.this, locationManager);
				unregisterLocationListeners();
				gpsLocationListener = createListener();
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
						0, gpsLocationListener);

				if (AppUtil.locationTooOld(lastLocation)) {
					lastLocation = null;
					groupData.clear();
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
							0, gpsLocationListener);
					networkLocationListener = createListener();
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
							0, networkLocationListener);

					Map<String, String> curGroupMap = new HashMap<>();
					groupData.add(curGroupMap);
					curGroupMap.put(NAME, getString(R.string.waiting_for_location_text));
					curGroupMap.put(DISTANCE, "");
					mAdapter.notifyDataSetChanged();
				} else {
					List<Store> stores;
					// The query runs on the calling thread; any exception stops updates and
					// returns true.
					try {
						stores = AppUtil.sPxAPI.nearbyLocations(LocationsList.this, lastLocation.getLatitude(),
								lastLocation.getLongitude(), maxDistance,null,mLocationStoreGroupCode);
					} catch (Exception e) {
						unregisterLocationListeners();
						return true;
					}
					unregisterLocationListeners();

					if (stores == null || stores.size() == 0) {
						// An empty result returns false before any later permission is checked.
						return false;
					} else {

						fillData(stores);
					}
				}
			}
		}
		// Only the missing permissions are requested, and the answer comes back through
		// onRequestPermissionsResult with MULTIPLE_PERMISSIONS.
		if (!permissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(context, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),MULTIPLE_PERMISSIONS);
			return false;
		}
		// true means both permissions were held and the loop finished.
		return true;
	}

	/**
	 * Clears stopPopup so a new instance checks permissions on its first resume.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.saveBoolToPrefs(getApplicationContext(),"stopPopup",false);
	}

	/**
	 * Starts the city geocoding only when a connection exists; otherwise a toast is shown and the
	 * list stays unchanged.
	 */
	private void initSearchbyCity(String cityString,Context context) {

		if(AppUtil.isConnected(LocationsList.this))
		{

			new SearchCity(context).execute(cityString);
		}
		else
		{
			AppUtil.showToast(LocationsList.this, getResources().getString(R.string.not_connected), true);
		}

	}

	/**
	 * Loads every store of the store group, saves it in storeGroupLocations and, when location
	 * cannot be used, lists it by name.
	 */
	private class GetStoreGroupLocations extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Both lists are emptied on the UI thread before loading starts.
			if (mStores != null) {
				mStores.clear();
			}
			groupData.clear();
			mAdapter.notifyDataSetChanged();
		}


		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Void... params) {

			// The group code is read again from AppUtil rather than from mLocationStoreGroupCode.
			try {

				List<Store> dbStores = null;

				if (!isCancelled()) {
					// Both lists were cleared on the UI thread in onPreExecute, so the list
					// shows no rows while it loads.
					dbStores = AppUtil.sPxAPI.getStoresByStoreGroup(LocationsList.this,AppUtil.getLocationStoreGroupCode(LocationsList.this));
				}
				return dbStores;

			} catch (Exception e) {

				return e;

			}

		}

		@Override
		protected void onPostExecute(Object val) {
			super.onPostExecute(val);
			// Errors show the exception text as a toast and leave the rows empty.
			if (val instanceof Exception) {
				AppUtil.showToast(LocationsList.this,((Exception) val).toString(),true);
				return;
			}
			if (val != null && val instanceof List) {
				// Saved first in every case, so state search can filter against it even when no
				// rows are shown.
				storeGroupLocations  =  (List<Store>)val;
				spinner.setEnabled(true);
				// With location services on and permission granted, no rows are added here; the
				// list then comes from the location-based tasks.
				if(!getGPSstatus() ||  ContextCompat.checkSelfPermission(
						LocationsList.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED){
					Collections.sort(storeGroupLocations, new Comparator<Store>() {
						@Override
						public int compare(Store store1, Store store2) {
							return store1.getName().compareToIgnoreCase(store2.getName());
						}
					});
					// mStores then holds a copy of the static list, so a later mStores.clear()
					// leaves storeGroupLocations intact.
					mStores = new ArrayList<>(storeGroupLocations);
					// A name-sorted list carries no distances, so the distance label is hidden.
					tv_distancelabel.setVisibility(View.GONE);
					if(mStores!=null)
					{
						fillData(mStores);
					}

					mAdapter.notifyDataSetChanged();
			}
			} else {

				// A null result sets mStores to null.
				mStores = null;

			}

		}
	}

	/**
	 * True when either the GPS or the network provider is enabled. For example, GPS off with
	 * network on returns true here, while getinstantGPSstatus returns false.
	 */
	private boolean getGPSstatus()
	{
		boolean isGPSEnable=false, isNetworkEnable = false,isNetworkdEnabled;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if(locationManager!=null){

			isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		isNetworkdEnabled = isGPSEnable || isNetworkEnable;
		return isNetworkdEnabled;

	}

	/**
	 * True only when the GPS provider itself is enabled; a null LocationManager gives false.
	 */
	private boolean getinstantGPSstatus()
	{
		boolean isGPSEnable=false;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if(locationManager!=null){

			isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return isGPSEnable;

	}

}
