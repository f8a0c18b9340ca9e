/*
 * Builds a screen of sign-on buttons on top of the drawer layout and routes each press to an
 * embedded browser, an ordering screen, rewards or a locations screen. onCreate reads the sign-in
 * state from the static API object in AppUtil, which other screens share, then inflates the layout
 * and applies optional button images. onResume re-reads that state so the account tab appears or
 * hides. For a signed-in user, the two SSO buttons first run SSOLoginTask, which signs in on a
 * background thread and only then opens MultiSSOBrowser with the button number; signed-out users
 * go straight to the browser. Progress is shown either as a GIF dialog or as a ProgressDialog,
 * chosen by two flags set during setup.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

public class MultiSSO extends DrawerActivity {

	private static final String TAG = "EmbeddedBrowser";
	private static ToggleButton select;
	/**
	 * Cached sign-in state, set in onCreate and refreshed by tabUI on each resume; the button
	 * listeners read it at click time to choose between SSOLoginTask and opening the browser
	 * directly.
	 */
	boolean isSignedIn;
	private VideoEnabledWebChromeClient webChromeClient;
	/**
	 * Cleared when an SSOLoginTask finishes or is cancelled.
	 */
	private AsyncTask<?, ?, ?> mTask;
	/**
	 * Created lazily in onPreExecute only when the GIF dialog is not in use, and set back to null
	 * after dismissal so the next task builds a fresh one.
	 */
	private ProgressDialog mProgressDialog;
	ProgressBar pBar;
	Drawable img_Logo = null;
	Context mContext;
	/**
	 * The GIF dialog replaces the progress dialog only when both of these are true; both are set
	 * near the end of initialUISetup.
	 */
	boolean isgifavailable, newDesignEnabled;
	Dialog gifDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null API object counts as signed out.
		isSignedIn = AppUtil.sPxAPI == null ? false : AppUtil.sPxAPI.isSignedIn();
		currentPosition = -1;

		// The static API may be gone after the process is recreated, so it is restored from the
		// bundle written by onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}

		// The layout must be inflated first, because applyGenericImage looks up views that exist
		// only after initialUISetup adds multi_sso to frameLayout.
		initialUISetup();
		applyGenericImage();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Inflates multi_sso into the drawer's frameLayout at index 0 and wires the buttons. Boolean
	 * resources decide which bottom-bar buttons appear: third-party SSO takes precedence over
	 * rewards, and rewards over the OLO or embedded-browser buttons.
	 */
	public void initialUISetup() {

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.multi_sso, null, false);

		frameLayout.addView(view, 0);
		Button catering;
		if (getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
			LinearLayout bottombaar = (LinearLayout) findViewById(R.id.bottombar);
			bottombaar.setVisibility(View.VISIBLE);
		}
		catering = (Button) this.findViewById(R.id.catering);
		Resources res = getResources();
		
		ImageView mLogo = (ImageView) findViewById(R.id.multisso_logo);
		ImageView pLogo;

		// The logo is looked up by name at runtime, so a build without a home_logo drawable keeps
		// the layout's default image.
		try {
			img_Logo = res.getDrawable(res.getIdentifier("home_logo", "drawable", v.getContext().getPackageName()));
			mLogo.setImageDrawable(img_Logo);
		} catch (Resources.NotFoundException e) {
			// keep the default logo
		}

		pLogo = (ImageView) findViewById(R.id.multisso_logo);

		titleTextView.setText(R.string.multi_sso_title);

		// Signed-in users get 30 px of top padding on the logo, using the value read in onCreate.
		if (isSignedIn) {
			pLogo.setPadding(0, 30, 0, 0);
		}

		// The whole button_layout container acts as the first SSO button, using URL slot 1 and
		// client id/secret slot 1; the catering button below uses slot 2.
		LinearLayout button_layout = (LinearLayout) findViewById(R.id.button_layout);
	

		button_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// validateUrl shows a toast and blocks navigation when the slot's URL is empty or
				// contains neither placeholder.
				if (validateUrl("1")) {
					if (isSignedIn) {

						String clientId = getString(R.string.multi_sso_client_id_1);
						String clientSecret = getString(R.string.multi_sso_client_secret_1);
						// Sign-in runs first, so MultiSSOBrowser is started from onPostExecute
						// with the same button number as its extra.
						new SSOLoginTask(clientId, clientSecret, "1").execute();

					} else {
						Intent myIntent = new Intent(MultiSSO.this, MultiSSOBrowser.class);
						myIntent.putExtra("multi_sso", "1");
						startActivity(myIntent);
					}
				}
			}
		});
		
		catering.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (validateUrl("2")) {
					if (isSignedIn) {

						String clientId = getString(R.string.multi_sso_client_id_2);
						String clientSecret = getString(R.string.multi_sso_client_secret_2);

						new SSOLoginTask(clientId, clientSecret, "2").execute();

					} else {
						Intent myIntent = new Intent(MultiSSO.this, MultiSSOBrowser.class);
						myIntent.putExtra("multi_sso", "2");
						startActivity(myIntent);
					}
				}
			}
		});
		Boolean isThirdPartyEnabled =  getResources().getBoolean(R.bool.is_third_party_sso_enabled);
		if (new Boolean(isThirdPartyEnabled)) {
			Button btnThirdPartyButton = (Button) this.findViewById(R.id.btnThirdPartySso);
			btnThirdPartyButton.setVisibility(View.VISIBLE);
			btnThirdPartyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is parsed from a string resource and selects a model from the
					// MultiThirdPartApiDataHandler singleton; the same index is passed on to
					// OloSSO.
					int index = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
					MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance()
							.findMultiThirdPartySSOModelByPosition(index);
					
					if (AppUtil.validateOloUrl(MultiSSO.this, true, getResources().getBoolean(R.bool.is_third_party_sso_enabled),
							multiThirdPartySSOModel.getLoggedUrl(),
							multiThirdPartySSOModel.getNonLoggedUrl())) {
						
						// If the URL check passes but the client id is empty, the press does
						// nothing.
						if (!TextUtils.isEmpty(multiThirdPartySSOModel.getClientId())) {
							Intent intent = new Intent(MultiSSO.this, OloSSO.class);
							intent.addFlags((Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
							intent.putExtra("MultiThiredParySsoApiPositionArg", index);
							startActivity(intent);
						}
					}

				}
			});
		} else {
			Button tgRewardYourself = (Button) this.findViewById(R.id.tgRewardYourself);
			// The rewards button shows only when the resource flag is on and the user was signed
			// in when the screen was created.
			if (getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled) && isSignedIn) {
				tgRewardYourself.setVisibility(View.VISIBLE);
				tgRewardYourself.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(MultiSSO.this, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					}
				});
			} else {

				Button oloSSOButton = (Button) this.findViewById(R.id.olossobtn);
				Button embeddedBrowser = (Button) this.findViewById(R.id.embeddedbrowserbtn);
				Boolean embeddedbtn = getResources().getBoolean(R.bool.embedded_browser_enabled);

				Boolean oloSSO = new Boolean(getResources().getBoolean(R.bool.is_olo_configuration_enabled));
				// With OLO disabled, the embedded browser button, if enabled, is shown as a
				// pressed toggle that cannot be clicked.
				if (!oloSSO) {

					if (embeddedbtn) {
						embeddedBrowser.setVisibility(View.VISIBLE);

						select = (ToggleButton) this.findViewById(R.id.embeddedbrowserbtn);
						select.setPressed(true);
						select.setClickable(false);
					}

				} else {
					oloSSOButton.setVisibility(View.VISIBLE);
					oloSSOButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (AppUtil.validateOloUrl(MultiSSO.this, true,
									getResources().getBoolean(R.bool.is_olo_configuration_enabled),
									getResources().getString(R.string.olo_loggedin_url),
									getResources().getString(R.string.olo_non_loggedin_url))) {
								startActivity(new Intent(MultiSSO.this, OloSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
							}
						}
					});
				}
			}
		}
		Button locations = (Button) this.findViewById(R.id.locationbtn);
		locations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored locations_tab value picks the screen: "2" opens the map, "3" the
				// details, and any other value the list.
				String iLocations = AppUtil.getStringToPrefs(MultiSSO.this, "locations_tab");
				if ("2".equals(iLocations)) {
					startActivity(new Intent(MultiSSO.this, LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
				} else if ("3".equals(iLocations)) {
					startActivity(new Intent(MultiSSO.this, LocationsDetails.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
				} else {

					startActivity(new Intent(MultiSSO.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
				}
			}
		});
		isgifavailable = AppUtil.isGifAvaialble(MultiSSO.this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

		// A single GIF dialog is created here and reused by every SSOLoginTask.
		gifDialog = AppUtil.showValidSelectionDialog(MultiSSO.this);

	}

	/**
	 * Called from onResume, so the account tab follows sign-in changes made on other screens; it
	 * also refreshes isSignedIn for the SSO buttons. The account and home buttons are wired only
	 * when the user is signed in.
	 */
	public void tabUI() {

		isSignedIn = AppUtil.sPxAPI == null ? false : AppUtil.sPxAPI.isSignedIn();
		if (isSignedIn) {

			Button balance = (Button) findViewById(R.id.accountbtn);
			balance.setVisibility(View.VISIBLE);

			balance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MultiSSO.this, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			});
			Button home = (Button) this.findViewById(R.id.homebtn);
			home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MultiSSO.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			});

		} else {
			AppUtil.tab_Preferences(MultiSSO.this, true);
			Button balance = (Button) findViewById(R.id.accountbtn);
			balance.setVisibility(View.GONE);

		}
	}

	/**
	 * Runs signInSSO off the UI thread and then opens MultiSSOBrowser for its button number.
	 * onPreExecute gathers the card template code and guest fields on the UI thread, and
	 * doInBackground reads them.
	 */
	private class SSOLoginTask extends AsyncTask<Void, Void, Void> {

		private String clientID;
		private String clientSecret;
		private String multiSSO;
		public GuestAuthenticationFields mFields;
		private String mCardTemplateCode;

		public SSOLoginTask(String clientID, String clientSecret, String multiSSO) {
			this.clientID = clientID;
			this.clientSecret = clientSecret;
			this.multiSSO = multiSSO;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			// This branch matches the one taken in onPreExecute, so the dialog that was shown is
			// the one dismissed.
			if (newDesignEnabled & isgifavailable) {
				gifDialog.dismiss();

			} else {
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
			// With no connection the task cancels itself, so onCancelled runs instead of
			// onPostExecute: the progress UI is cleared and no browser is opened.
			if (!AppUtil.isConnected(MultiSSO.this)) {
				AppUtil.showToast(MultiSSO.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			} else {

				if (newDesignEnabled & isgifavailable) {
					gifDialog.show();

				} else {

					// The dialog cannot be cancelled, so the user cannot leave it while the
					// sign-in call is pending.
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(MultiSSO.this, R.string.loading_title_label, R.string.loading_title_label, this);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
					}
				}

				// The selected server key is matched against the first three server_url entries,
				// and the matching index picks the card template code at the same index. For
				// example, a key equal to server_url[1] yields card_template_code[1]. With no
				// match, mCardTemplateCode stays null.
				String serverKey = PreferenceManager.getDefaultSharedPreferences(MultiSSO.this).getString("server_key",
						getString(R.string.server_selection_default));

				String[] iCardTemplate = getResources().getStringArray(R.array.card_template_code);
				String[] iServerUrl = getResources().getStringArray(R.array.server_url);

				if (serverKey.equals(iServerUrl[0])) {

					mCardTemplateCode = iCardTemplate[0];
				} else if (serverKey.equals(iServerUrl[1])) {
					mCardTemplateCode = iCardTemplate[1];
				} else if (serverKey.equals(iServerUrl[2])) {

					mCardTemplateCode = iCardTemplate[2];

				}

				// The username and printed card number come from the current token of the shared
				// API object.
				mFields = new GuestAuthenticationFields();
				mFields.setUsername(AppUtil.sPxAPI.getTokenInfo().getUsername().toString());
				mFields.setPrintedCardNumber(AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Any exception is only logged, and onPostExecute still opens the browser
				// afterwards.
				AppUtil.sPxAPI.signInSSO(MultiSSO.this, mCardTemplateCode, mFields, clientID, clientSecret, "account_read user_read");

			} catch (final Exception ex) {
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", ex);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			if (newDesignEnabled & isgifavailable) {
				gifDialog.dismiss();

			} else {

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			mTask = null;

			// The browser opens whether or not sign-in succeeded, carrying the button number given
			// to the constructor.
			Intent myIntent = new Intent(MultiSSO.this, MultiSSOBrowser.class);
			myIntent.putExtra("multi_sso", multiSSO);
			startActivity(myIntent);

		}
	}

	/**
	 * Optional drawables named multi_sso_button_image_1 and multi_sso_button_image_2 replace the
	 * backgrounds of the two SSO buttons; when one is missing, that button keeps the layout's
	 * background.
	 */
	private void applyGenericImage() {
		Resources res = getResources();
		Button catering = (Button) this.findViewById(R.id.catering);
		LinearLayout button_layout = (LinearLayout) findViewById(R.id.button_layout);

		Drawable background1 = null;
		Drawable background2 = null;
		Boolean hasImage_1 = true;
		Boolean hasImage_2 = true;
		try {
			background1 = res.getDrawable(res.getIdentifier("multi_sso_button_image_1", "drawable", getPackageName()));

		} catch (Resources.NotFoundException e) {
			hasImage_1 = false;
		}
		if (hasImage_1) {

			button_layout.setBackgroundDrawable(background1);
		}
		try {
			background2 = res.getDrawable(res.getIdentifier("multi_sso_button_image_2", "drawable", getPackageName()));

		} catch (Resources.NotFoundException e) {
			hasImage_2 = false;
		}
		if (hasImage_2) {

			catering.setBackgroundDrawable(background2);
		}

	}

	/**
	 * Looks up the string resource multi_sso_browser_url_<n> by name, so "1" reads
	 * multi_sso_browser_url_1. It returns false with a toast when the value is empty, or when it
	 * contains neither $OAUTH nor $PCN; either placeholder alone is enough to pass.
	 */
	public Boolean validateUrl(String multi_sso_button) {
		String resourceName = "multi_sso_browser_url_" + multi_sso_button;
		String url = "";
		Resources res = getResources();
		url = res.getString(res.getIdentifier(resourceName, "string", getPackageName()));
		if (url != null) {
			if (url.length() == 0) {
				Log.e("EmbeddedBrowser.validateUrl", "Forgot to configure the multi_sso_browser_url");
				AppUtil.showToast(MultiSSO.this, "Button URL is Missing", true);
				return false;
			}
		}
		if (url.indexOf("$OAUTH") == -1 && url.indexOf("$PCN") == -1) {
			AppUtil.showToast(MultiSSO.this, "Button is enabled for SSO configuration but Arguments are missing in URL", true);
			Log.e("EmbeddedBrowser.validateUrl", "Looks like is_sso_configured is set to  but the url: " + url
					+ " does not have substitution parameters ($OAUTH or $PCN)");
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the shared API object so onCreate can restore it after the process is recreated.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keep the screen in portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	public void onResume() {
		// currentPosition is reset before super.onResume, as in onCreate; then the tab bar and the
		// drawer menu are refreshed.
		currentPosition = -1;
		super.onResume();
		tabUI();
		loadMenu(false);
	}

}
