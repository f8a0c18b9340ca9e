/*
 * Home screen that shows a pager of promotional images or a dashboard, wires the bottom-bar and
 * brand-specific buttons to other screens, and makes sure an API session exists. onCreate and
 * onResume both check AppUtil.sPxAPI and its token; if either is missing, they start
 * SignInWithExistingCardTask. That task's onPostExecute may chain an SSOLoginTask, then rebuilds
 * or repositions the pager depending on whether it was started with "create" or "resume". The
 * static fields dashFrag, count, is_dashboard_enabled and ctx are shared between the activity and
 * the static PromotionalAdapter, which writes values that screenDisplay and onResume read. The
 * "dash_index" preference holds the pager page to restore, and several buttons clear it before
 * leaving.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class Home extends DrawerActivity {
	/**
	 * Request code passed to requestPermissions in checkPermission and matched in
	 * onRequestPermissionsResult.
	 */
	public static final int MULTIPLE_PERMISSIONS = 10;
	/**
	 * Dashboard page created by PromotionalAdapter.getItem when an entry has no drawable;
	 * setRetrievedUserInfo forwards to it only when it is non-null.
	 */
	private static DashboardScreen dashFrag;
	private static ToggleButton select;
	/**
	 * Set to true by the adapter once it creates a dashboard page; onResume and the "resume"
	 * sign-in path restore the saved page only when this is true. Being static, it outlives a
	 * single Home instance.
	 */
	private static Boolean is_dashboard_enabled = false;
	/**
	 * Written by PromotionalAdapter.getCount and read by screenDisplay, which hides the indicator
	 * when it equals 1.
	 */
	private static int count = 0;
	private static final String TAG = Home.class.getSimpleName();
	WebView webView;
	Bundle state;
	/**
	 * Both are read once in initialUISetup; the tasks show gifDialog instead of a ProgressDialog
	 * only when both are true.
	 */
	boolean isgifavailable, newDesignEnabled;
	Dialog gifDialog;
	private PromotionalAdapter mAdapter;
	/**
	 * Static reference to the current Home, used as the Context by the static adapter and by both
	 * tasks; it is assigned in onCreate before any of them run.
	 */
	public static Context ctx;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	/**
	 * Sign-in or SSO task in flight; each task sets it back to null when it finishes or is
	 * cancelled.
	 */
	private AsyncTask<?, ?, ?> mTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate so the value is already in place while the inherited
		// onCreate runs.
		isSignedInMenuEnabled = true;
		super.onCreate(savedInstanceState);
		// Restores the API object that onSaveInstanceState serialized, so a recreated activity
		// keeps its session and skips the sign-in task below.
		if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}
		// ctx must be set before initialUISetup and screenDisplay, because the adapter's getItem
		// and the click listeners use it.
		ctx = this;

		initialUISetup();
		screenDisplay();

		// A null API or a missing token both start sign-in with "create"; that task's
		// onPostExecute calls screenDisplay again and restores the page. Location permissions are
		// checked here only when a session already exists.
		if (AppUtil.sPxAPI == null) {
			new SignInWithExistingCardTask("create").execute();
		} else if (AppUtil.sPxAPI.getTokenInfo() == null) {
			new SignInWithExistingCardTask("create").execute();
		} else {
			// Check & Request Permission

			checkPermission(this);

			// Example: a stored "dash_index" of "2" moves both the pager and the indicator to page
			// 2. The value goes through Integer.parseInt, so it must be a numeric string.
			if (AppUtil.getStringToPrefs(ctx, "dash_index") != null) {
				mPager.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
				mIndicator.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
			}
		}
	}

	/**
	 * Static, yet it can set the private adapter field of the given Home; each entry of the typed
	 * array becomes one page.
	 */
	public static final void createPromotionalPager(Home paramHome, TypedArray typedArray) {
		paramHome.mAdapter = new PromotionalAdapter(paramHome.getSupportFragmentManager(), typedArray);
	}

	/**
	 * Builds the pager only when R.bool.boudin is false; when it is true, initialUISetup wires the
	 * brand buttons instead. Each call creates a new adapter, so a repeated call replaces the
	 * pager's pages.
	 */
	private void screenDisplay() {
		// Pager
		if (!getResources().getBoolean(R.bool.boudin)) {
			createPromotionalPager(Home.this, getResources().obtainTypedArray(R.array.promotional_images));
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);

			// Indicator
			mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
			mIndicator.setViewPager(mPager);
			mIndicator.setFillColor(ContextCompat.getColor(this, R.color.indicator_fillcolor));
			mIndicator.setStrokeColor(ContextCompat.getColor(this, R.color.indicator_strokecolor));

			// count holds the entry total last reported by getCount; with a single page, the dots
			// are hidden.
			if (count == 1) {
				mIndicator.setVisibility(View.GONE);
			}
		}
	}

	private void setRetrievedUserInfo(boolean userInfo) {
		if (dashFrag != null) {
			dashFrag.setRetrievedUserInfo(userInfo);
		}
	}

	/**
	 * Inflates home_layout into the inherited frameLayout at index 0, then wires buttons whose
	 * visibility and behaviour depend on boolean resources.
	 */
	public void initialUISetup() {
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_layout,
				null, false);

		RelativeLayout top_bar = (RelativeLayout) v.findViewById(R.id.home_topbar);
		top_bar.setVisibility(View.GONE);
		titleTextView.setText(strHomeTitle);
		frameLayout.addView(v, 0);

		if (getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
			LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottombar);
			bottombar.setVisibility(View.VISIBLE);
		}

		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// Created once here and reused by both tasks for their loading state.
		gifDialog = AppUtil.showValidSelectionDialog(this);

		// AppUtil.registerBackground is called only while the "fcmRegister" preference is false.
		if (!(AppUtil.getBoolToPrefs(Home.this, "fcmRegister"))) {

			AppUtil.registerBackground(this);
		}

		// The inherited webViewState is replaced by the "loadWebview" extra, which is null when
		// that key is absent.
		if (getIntent().getExtras() != null) {
			webViewState = null;
			webViewState = getIntent().getExtras().getParcelable("loadWebview");
		}

		// The home toggle is shown pressed and made unclickable while this screen is active;
		// onResume presses it again.
		select = (ToggleButton) findViewById(R.id.homebtn);
		select.setPressed(true);
		select.setClickable(false);

		// Account Button Click
		Button account_btn = (Button) findViewById(R.id.accountbtn);
		account_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Home.this, Balance.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});

		// Clicking Locations Button
		Button btnLocations = (Button) findViewById(R.id.locationbtn);
		btnLocations.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the saved pager page before leaving, so a later restore leaves the pager
				// where it is.
				AppUtil.saveStringToPrefs(ctx, "dash_index", null);

				// The "locations_tab" preference picks the screen: "2" opens the map and "3" opens
				// the details; any other value, including null, opens the list.
				final String location_tab_id = AppUtil.getStringToPrefs(Home.this, "locations_tab");

				Intent intent = null;

				if ("2".equals(location_tab_id)) {
					// Map View
					intent = new Intent(Home.this, LocationsMap.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				} else if ("3".equals(location_tab_id)) {
					// Details View
					intent = new Intent(Home.this, LocationsDetails.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				} else {
					// Default to List View
					intent = new Intent(Home.this, LocationsList.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				}
				startActivity(intent);
			}
		});

		// Clicking Embedded Browser button
		Button button = (Button) findViewById(R.id.embeddedbrowserbtn);
		// These flags drive the chain below. The rewards flag wins; otherwise third-party SSO;
		// otherwise the embedded browser, but only while Olo configuration is off; otherwise Olo.
		// At most one of these four buttons is made visible.
		Boolean is_embedded_browser_enable = getResources().getBoolean(R.bool.embedded_browser_enabled);
		Boolean is_olo_config_enable = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
		Button oloButton = (Button) findViewById(R.id.olossobtn);
		Boolean thirdPartSsoEnabled = getResources().getBoolean(R.bool.is_third_party_sso_enabled);

		// Rewards Button
		Button btnRewards = (Button) findViewById(R.id.tgRewardYourself);
		if (getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)) {
			btnRewards.setVisibility(View.VISIBLE);
			// Clicking on Rewards Button
			btnRewards.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Home.this, RewardYourself.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			});
		} else if (thirdPartSsoEnabled) {
			final Button btnPartnerApi = (Button) findViewById(R.id.btnThirdPartySso);
			btnPartnerApi.setVisibility(View.VISIBLE);
			btnPartnerApi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// clicking on Multi third Party Sso
					int position = AppUtil
							.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
					MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance()
							.findMultiThirdPartySSOModelByPosition(position);
					boolean retValue;
					boolean isThirdPartySsoEnabled = getResources().getBoolean(R.bool.is_third_party_sso_enabled);
					retValue = AppUtil.validateOloUrl(Home.this, true, isThirdPartySsoEnabled,
							multiThirdPartySSOModel.getLoggedUrl(), multiThirdPartySSOModel.getNonLoggedUrl());
					// OloSSO opens only when URL validation passes and the model has a non-empty
					// client id; the index goes along as the "MultiThiredParySsoApiPositionArg"
					// extra.
					if (retValue && !TextUtils.isEmpty(multiThirdPartySSOModel.getClientId())) {
						Intent intent = new Intent(Home.this, OloSSO.class);
						// These flags differ from the REORDER_TO_FRONT used by the other buttons.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						intent.putExtra("MultiThiredParySsoApiPositionArg", position);
						startActivity(intent);
					}

				}
			});
		} else if (is_embedded_browser_enable && !is_olo_config_enable) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtil.saveStringToPrefs(ctx, "dash_index", null);
					Intent intent;
					URLValidation urlValidation = new URLValidation(Home.this);
					// A configured multi-SSO screen takes precedence; EmbeddedBrowser opens only
					// when URLValidation.validateUrl returns true.
					if (getResources().getBoolean(R.bool.is_multisso_configured)) {
						intent = new Intent(Home.this, MultiSSO.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					} else if (urlValidation.validateUrl()) {
						intent = new Intent(Home.this, EmbeddedBrowser.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}

				}
			});

		} else if (is_olo_config_enable) {
			oloButton.setVisibility(View.VISIBLE);
			oloButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// clicking on Olo Configuration

					boolean retValue;
					boolean is_olo_configuration_enabled = getResources()
							.getBoolean(R.bool.is_olo_configuration_enabled);

					// Validates the logged-in and non-logged-in Olo URL resources; "dash_index" is
					// cleared and OloSSO started only on success.
					retValue = AppUtil.validateOloUrl(Home.this, true, is_olo_configuration_enabled,
							getResources().getString(R.string.olo_loggedin_url),
							getResources().getString(R.string.olo_non_loggedin_url));
					if (retValue) {
						AppUtil.saveStringToPrefs(ctx, "dash_index", null);
						Intent intent = new Intent(Home.this, OloSSO.class);
						// setFlags replaces any existing flags on the intent, whereas the other
						// buttons add to them.
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);

					}

				}
			});
		}

		// Set-up brand-specific button actions
		if (getResources().getBoolean(R.bool.boudin)) {
			// Visit Site Button Click
			Button site_button = (Button) findViewById(R.id.site_button);
			// These four buttons are wired only when R.bool.boudin is true, which is the case
			// where screenDisplay skips the pager.
			site_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent webIntent = new Intent();
					webIntent.setAction(Intent.ACTION_VIEW);
					webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					webIntent.setData(Uri.parse("http://m.brand.example/"));
					// resolveActivity returns null when no app can handle the browsable view
					// intent, so a toast is shown instead of calling startActivity.
					if (webIntent.resolveActivity(getPackageManager()) != null) {
						startActivity(webIntent);
					} else {
						AppUtil.showToast(Home.this, "Browser does not exist", false);
					}
				}
			});

			// Location Button Click
			Button location_button = (Button) findViewById(R.id.locations_button);
			location_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike the bottom-bar buttons, the brand buttons start their screens without
					// FLAG_ACTIVITY_REORDER_TO_FRONT.
					Intent locationsList = new Intent(Home.this, LocationsList.class);
					startActivity(locationsList);
				}
			});

			// Order Online Button Click
			Button order_button = (Button) findViewById(R.id.order_button);
			order_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent locationsMap = new Intent(Home.this, LocationsMap.class);
					startActivity(locationsMap);
				}
			});

			// Rewards Button Click
			Button rewards_button = (Button) findViewById(R.id.rewards_button);
			rewards_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent balanceScreen = new Intent(Home.this, Balance.class);
					startActivity(balanceScreen);
				}
			});
		}
		// Download the MyAccount first name, if the design1 is enabled
		if (getResources().getBoolean(R.bool.is_design1_enabled) && TextUtils.isEmpty(AppUtil.getStringToPrefs(this, "userFirstName"))) {
			// Fetches the account first name only when design1 is enabled and no "userFirstName"
			// is stored yet.
			new RetrieveUserInformationName().execute();
		}

	}

	// Function to save SPX context
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The API object is stored under the same key that onCreate reads back from
		// savedInstanceState.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change sets the requested orientation back to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// User info is retrieved here only if the home screen button feature is a
	// QR code or barcode and the mobile number is enabled
	@Override
	public void onResume() {
		super.onResume();

		if ((getResources().getString(R.string.homescreen_button_feature).equalsIgnoreCase("qrcode")
				|| getResources().getString(R.string.homescreen_button_feature).equalsIgnoreCase("barcode"))
				&& getResources().getBoolean(R.bool.is_mobile_number_enabled)) {
			// Marks the dashboard's user info as not retrieved until the callback below saves the
			// phone number.
			setRetrievedUserInfo(false);
			new com.jalvivio.client.android.app.common.RetrieveUserInformation(this,
					new com.jalvivio.client.android.app.common.RetrieveUserInformation.UserInfoCallback() {
				@Override
				public void onUserInfo(UserInformation userInfo) {
					// A null or empty phone number stores null under MOBILE_NUM; otherwise the
					// number itself is stored.
					if (userInfo.getFields().getMobilePhone() != null
							&& !userInfo.getFields().getMobilePhone().equals("")) {
						AppUtil.saveStringToPrefs(Home.this, MOBILE_NUM, userInfo.getFields().getMobilePhone());
					} else {
						AppUtil.saveStringToPrefs(Home.this, MOBILE_NUM, null);
					}

					setRetrievedUserInfo(true);
				}
			}, false).execute();
		}

		// Same session check as onCreate, but with "resume": that path calls screenDisplay only
		// when the dashboard is enabled, while a live session only restores the page here.
		if (AppUtil.sPxAPI == null) {
			new SignInWithExistingCardTask("resume").execute();
		} else if (AppUtil.sPxAPI.getTokenInfo() == null) {
			new SignInWithExistingCardTask("resume").execute();
		} else {
			select.setPressed(true);

			if (is_dashboard_enabled) {
				if (AppUtil.getStringToPrefs(ctx, "dash_index") != null) {
					mPager.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
					mIndicator.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
				}
			}
		}

	}

	/**
	 * Pager adapter for the promotional images; an entry that is not a drawable
	 * becomes the dashboard
	 */
	public static class PromotionalAdapter extends FragmentPagerAdapter {
		/**
		 * Page source for the adapter; each index is either a drawable or, when getDrawable
		 * throws, the dashboard.
		 */
		private final TypedArray mPictures;

		public PromotionalAdapter(FragmentManager fm, TypedArray pictures) {
			super(fm);
			mPictures = pictures;
		}

		@Override
		public Fragment getItem(int position) {
			try {
				// When getDrawable throws Resources.NotFoundException for a position, that
				// position becomes the dashboard. It is saved in "curr_item", and
				// is_dashboard_enabled is set. Example: with entries image, non-drawable, image,
				// page 1 is the DashboardScreen.
				return PromotionalFragment.newInstance(mPictures.getDrawable(position));
			} catch (Resources.NotFoundException e) {
				is_dashboard_enabled = true;
				AppUtil.saveStringToPrefs(ctx, "curr_item", String.valueOf(position));
				dashFrag = new DashboardScreen();
				return dashFrag;
			}
		}

		@Override
		public int getCount() {
			// Also copies the length into the static count that screenDisplay reads.
			count = mPictures.length();
			return mPictures.length();
		}
	}

	/**
	 * Shows a single promotional image
	 */
	public static class PromotionalFragment extends Fragment {
		private Drawable mDrawable;

		public static PromotionalFragment newInstance(Drawable drawable) {
			PromotionalFragment promotionalFragment = new PromotionalFragment();
			promotionalFragment.setDrawable(drawable);
			return promotionalFragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
			View promotionalFragment = inflater.inflate(R.layout.promotional_fragment, container, false);
			ImageView promotionalFragmentPicture = (ImageView) promotionalFragment
					.findViewById(R.id.promotional_picture);
			// FIT_XY stretches the image to fill the view; CENTER_CROP scales it to cover the view
			// and crops the overflow.
			if (getResources().getBoolean(R.bool.is_home_screen_fitxy_images_enabled)) {
				promotionalFragmentPicture.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				promotionalFragmentPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			promotionalFragmentPicture.setImageDrawable(mDrawable);
			return promotionalFragment;
		}

		public void setDrawable(Drawable mDrawable) {
			this.mDrawable = mDrawable;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resets this home's flag each time it leaves the foreground so the home service can be
		// called again on return.
		isHomeServiceCalled = false;
	}

	// Location permissions to check and request
	String permissions[] = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

	/**
	 * Each permission is checked separately. A granted one stores "locationalreadygranted" and
	 * calls screenDisplay, and denied ones are requested together in one call. Example: coarse
	 * granted and fine denied gives one screenDisplay call and a request for fine only, returning
	 * false. It returns true only when none are requested.
	 */
	private boolean checkPermission(Activity context) {

		List<String> listPermissionsNeeded = new ArrayList<>();

		for (String p : permissions) {
			int result = ContextCompat.checkSelfPermission(context, p);
			if (result != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(p);
			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "locationalreadygranted", true);
				screenDisplay();
			}
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(context,
					listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		case MULTIPLE_PERMISSIONS:
			// Only the first result decides "locationgranted". Example: a request for both where
			// coarse is granted and fine denied stores true.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "locationgranted", true);
			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "locationgranted", false);
			}
			break;
		}
	}

	/**
	 * Preference key for the phone number saved in onResume.
	 */
	public static final String MOBILE_NUM = "mobile_number";

	/**
	 * Cleared in onPause each time the screen leaves the foreground.
	 */
	public boolean isHomeServiceCalled = false;

	/**
	 * ******Double Tap to exit******
	 */
	boolean exit = false;

	@Override
	public void onBackPressed() {
		// A second back press within the window sets the inherited currentPosition to -1, then
		// finishAffinity closes this activity and those below it with the same affinity.
		if (exit) {
			currentPosition = -1;
			finishAffinity();
		} else {
			AppUtil.showToast(this, "Tap again to exit.", false);
			exit = true;
			// Resets the flag after 3000 ms, so a later single press shows the toast again.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					exit = false;
				}
			}, 3 * 1000);
		}

	}

	/**************************
	 * Async Task that signs in with the default card and sets up the home screen
	 **********************************/
	private class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {
		/**
		 * Either this dialog or gifDialog is used, chosen by newDesignEnabled and isgifavailable.
		 */
		private ProgressDialog mProgressDialog;
		/**
		 * Default card number read in onPreExecute; it is used for sign-in, for the SSO token
		 * lookup and for the guest fields.
		 */
		private String mCardNum;
		/**
		 * Either "create" or "resume"; it selects how onPostExecute refreshes the pager.
		 */
		private String activityValue;

		public SignInWithExistingCardTask(String activityValue) {
			this.activityValue = activityValue;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creates the API when none exists and reads the default card before the connectivity
			// check, so mCardNum is set even if the task is then cancelled.
			if (AppUtil.sPxAPI == null)
				AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ctx);
			mCardNum = AppUtil.sPxAPI.getDefaultCardNumber(ctx);
			// When offline, the task cancels itself; doInBackground checks isCancelled and returns
			// null, and onCancelled closes the dialogs.
			if (!AppUtil.isConnected(ctx)) {
				AppUtil.showToast(Home.this, getResources().getString(R.string.not_connected), true);
				// Cancel the task if the network is not connected
				this.cancel(true);
			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();
				} else {
					mProgressDialog = AppUtil.showProgressDialog(ctx, R.string.loading_title_label,
							R.string.loading_title_label, this);
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected Object doInBackground(String... args) {
			try {
				// Exceptions are returned as the result rather than thrown, so that onPostExecute
				// can show the mapped error message on the UI thread.
				return !isCancelled() ? AppUtil.sPxAPI.signInWithExistingCard(ctx, mCardNum) : null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mTask = null;

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if (result instanceof Exception) {
				Exception e = (Exception) result;
				AppUtil.showToast(Home.this, AppUtil.mapError(Home.this, e.getMessage()), false);
				mTask = null;
			} else {
				// A non-exception result is treated as AccountInformation; an unregistered account
				// returns here without touching the pager.
				AccountInformation accInfo = (AccountInformation) result;
				if (!accInfo.isRegistered()) {
					mTask = null;
					return;
				} else {
					GuestAuthenticationFields fields = new GuestAuthenticationFields();
					fields.setUsername(accInfo.getUsername());
					fields.setPrintedCardNumber(mCardNum);

					// If SSO is configured and no SSO token is stored, sign in via SSO
					if ((getResources().getBoolean(R.bool.is_sso_configured)) &&
							(new PxDatabase(ctx).getThirdPartyRefreshToken(mCardNum) == null)) {
						Log.i(this.toString(), "Failed to find SSO token in DB. Looking for one now.");
						if (!isCancelled()) {
							mTask = new SSOLoginTask(fields).execute();
						} else {
							mTask = null;
						}
					}
				}

				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				// "create" always rebuilds the pager and restores the page; "resume" does so only
				// when a dashboard page exists.
				if (activityValue.equals("create")) {

					screenDisplay();

					if (AppUtil.getStringToPrefs(ctx, "dash_index") != null) {
						mPager.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
						mIndicator.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
					}
				} else if (activityValue.equals("resume")) {
					select.setPressed(true);

					if (is_dashboard_enabled) {
						screenDisplay();

						if (AppUtil.getStringToPrefs(ctx, "dash_index") != null) {
							mPager.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
							mIndicator.setCurrentItem(Integer.parseInt(AppUtil.getStringToPrefs(ctx, "dash_index")));
						}
					}
				}

				mTask = null;
			}
		}
	}

	private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Chosen in onPreExecute from arrays that are parallel by index; it stays null when the
		 * selected server matches none of the first three URLs.
		 */
		private String mCardTemplateCode;

		/*
		 * Temporary authentication fields that will be used in SSO sign in process
		 */
		public GuestAuthenticationFields mFields;

		public SSOLoginTask(GuestAuthenticationFields fields) {
			mFields = fields;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(ctx)) {
				AppUtil.showToast(Home.this, getResources().getString(R.string.not_connected), true);
				this.cancel(true);
			} else {
				SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

				// Example: a "server_key" value equal to server_url[1] gives
				// card_template_code[1]. Both arrays must hold at least three entries when the
				// earlier URLs don't match.
				String serverSelection = mSharedPreferences.getString("server_key",
						ctx.getString(R.string.server_selection_default));
				String[] templateCodes = ctx.getResources().getStringArray(R.array.card_template_code);
				String[] serverURLs = ctx.getResources().getStringArray(R.array.server_url);
				if (serverSelection.equals(serverURLs[0]))
					mCardTemplateCode = templateCodes[0];
				else if (serverSelection.equals(serverURLs[1]))
					mCardTemplateCode = templateCodes[1];
				else if (serverSelection.equals(serverURLs[2]))
					mCardTemplateCode = templateCodes[2];
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			/*
			 * Sign in to Jalvivio as an SSO user
			 */

			try {
				// Uses the client id and secret from string resources and requests the scope
				// "account_read user_read".
				AppUtil.sPxAPI.signInSSO(ctx, mCardTemplateCode, mFields, getString(R.string.sso_client_id),
						getString(R.string.sso_client_secret), "account_read user_read");
			} catch (Exception e) {
				/*
				 * A failed SSO sign in is only logged; the app stays usable.
				 */
				Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mTask = null;
		}
	}
}
