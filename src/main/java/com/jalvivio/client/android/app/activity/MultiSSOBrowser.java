/*
 * Shows a web page in an embedded WebView, chosen by the "multi_sso" intent extra, inside the
 * drawer screen with its bottom-bar buttons. onCreate reads the sign-in state, builds the layout,
 * sets up the WebView and starts LoadURL. LoadURL builds that page's URL off the UI thread, adding
 * an SSO token and card number when signed in, and then loads it. State is shared through the
 * static AppUtil.sPxAPI and the "PCN" preference, which onResume checks to decide whether to run
 * LoadURL again.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

/**
 * 
 * Displays a multi-SSO third party page in an embedded browser.
 * 
 */

public class MultiSSOBrowser extends DrawerActivity  {

	private static final String TAG = "MultiSSO";
	/**
	 * Static, so it points at the embedded-browser toggle of the most recent instance that reached
	 * the branch assigning it.
	 */
	private static ToggleButton select = null;
	/**
	 * Key from the launching intent, appended to the resource names that LoadURL looks up.
	 */
	String multiSSO;
	/**
	 * Set in onCreate and again in tabUI; read by initialUISetup, onResume and LoadURL's
	 * background thread.
	 */
	boolean isSignedIn;
	private WebView webView;
	ProgressBar pBar;
	Dialog gifDialog;
	boolean isgifavailable ;
	boolean newDesignEnabled ;
	Context mContext;
	private VideoEnabledWebChromeClient webChromeClient;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// DrawerActivity.onCreate has already restored the saved JalvivioAPI, so after process death
		// this reads the restored sign-in. onResume refreshes it through tabUI, and isSignedIn also
		// gates the token fetch in LoadURL.
		isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
		
		// Resets the inherited currentPosition to -1; onResume repeats this before calling
		// super.onResume.
		currentPosition = -1;
		
		// Retrieve PxContext from savedInstanceState if present
		if (savedInstanceState != null) {
			// Reads the key that onSaveInstanceState writes, replacing the shared API object;
			// isSignedIn above was computed before this and keeps that value until tabUI runs in
			// onResume.
			final String key = IntentExtraKeys.PXCONTEXT_EXTRA;
			if (savedInstanceState.containsKey(key)) {
				AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(key);
			}
		}
		
		// Runs before setupBrowser, which finds its views through the activity's view tree that
		// this call extends.
		initialUISetup();
		
		setupBrowser();
		
		// Precondition: the launching intent must carry extras, or getExtras() returns null here.
		multiSSO = this.getIntent().getExtras().getString("multi_sso");
		// Starts the first load; onResume may start another, so two LoadURL tasks can run for one
		// creation.
		new LoadURL().execute();
	}
	
	private void setupBrowser() {
		
		pBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				
				// The GIF dialog is used only when both flags are true, otherwise the progress
				// bar; onPageFinished makes the same choice so it hides whichever was shown.
				if(newDesignEnabled && isgifavailable)
					gifDialog.show();
				else
					pBar.setVisibility(View.VISIBLE);
			
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(newDesignEnabled && isgifavailable)
					gifDialog.dismiss();
				else
				pBar.setVisibility(View.GONE);
			}
		});

		
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
	    View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
		// The client receives the normal layout, the container for full-screen video, a loading
		// view inflated from webview_fullscreen, and the WebView it serves.
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView);
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
	    {
	        @Override
	        public void toggledFullscreen(boolean fullscreen)
	        {
	            // Hide the status bar and keep the screen on while a video plays full screen
	            if (fullscreen)
	            {
	                WindowManager.LayoutParams attrs = getWindow().getAttributes();
	                // Flags are ORed in here and cleared with AND-NOT in the other branch, so
	                // flags unrelated to full screen are kept.
	                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	                getWindow().setAttributes(attrs);
	                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	             }
	            else
	            {
	                WindowManager.LayoutParams attrs = getWindow().getAttributes();
	                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	                getWindow().setAttributes(attrs);
	                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	            }
	            
	        }
	    });
	    webView.setWebChromeClient(webChromeClient);
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}

	/**
	 * This method initializes basic screen elements like buttons, text
	 * views etc
	 */

	public void initialUISetup() {
		
		// Added at index 0 of the inherited frameLayout, so it sits beneath any children already
		// there.
		View appScreens = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.embedded_browser, null, false);
		frameLayout.addView(appScreens, 0);
		
		TextView titleText = (TextView) appScreens.findViewById(R.id.titlebar_textview);
		// The inherited title view always gets the title; the inflated layout's own title is set
		// only when signed out.
		titleTextView.setText(R.string.multi_sso_title);
		if(!isSignedIn){
			titleText.setText(getResources().getString(R.string.multi_sso_title));
		}
		
		// Exactly one bottom-bar branch runs: third-party SSO if enabled, else the rewards button
		// if enabled, else the OLO or embedded-browser buttons.
		Boolean isThirdPartySSOEnable = new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));
		
		if(isThirdPartySSOEnable){
			Button btnThirdPartySSO = (Button) findViewById(R.id.btnThirdPartySso);
			btnThirdPartySSO.setVisibility(View.VISIBLE);
			btnThirdPartySSO.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The bar position is read from a string resource and used both to find the
					// SSO model and as the extra passed to OloSSO.
					int positionOfMultiThirdPartApi = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
					
					MultiThirdPartySSOModel model = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(positionOfMultiThirdPartApi);
			        boolean urlsValidated = AppUtil.validateOloUrl(MultiSSOBrowser.this, true,
								getResources().getBoolean(R.bool.is_third_party_sso_enabled), model.getLoggedUrl(),
								model.getNonLoggedUrl());
			        // Both URLs must pass validation and the model must have a non-empty client
			        // id, or the tap does nothing.
			        if(urlsValidated && (!TextUtils.isEmpty(model.getClientId()))) {
			        	Intent buyNowIntent = new Intent(MultiSSOBrowser.this, OloSSO.class);
						buyNowIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			        	buyNowIntent.putExtra("MultiThiredParySsoApiPositionArg", positionOfMultiThirdPartApi);
						MultiSSOBrowser.this.startActivity(buyNowIntent);
					}
				}
			});
		}else{
			Button btnRewardYourself= (Button) findViewById(R.id.tgRewardYourself);
			
			Boolean isRewardButtonEnable = getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled);
			if(isRewardButtonEnable){
				// Uses the sign-in state read in onCreate, so the rewards button only appears if
				// the user was signed in when the screen was built.
				if(isSignedIn){
					btnRewardYourself.setVisibility(View.VISIBLE);
					btnRewardYourself.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent butYou = new Intent(MultiSSOBrowser.this, RewardYourself.class);
							butYou.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							MultiSSOBrowser.this.startActivity(butYou);
						}
					});
				}
		 	}else{
				Button btnEmbeddedBrowser = (Button) findViewById(R.id.embeddedbrowserbtn);
				Button btnOloSso = (Button) findViewById(R.id.olossobtn);
				Boolean isEmbeddedBrowserEnabled = getResources().getBoolean(R.bool.embedded_browser_enabled);
				Boolean isOloSSoEnable =  new Boolean(getResources()
						.getBoolean(R.bool.is_olo_configuration_enabled));
				
				// With OLO off and the embedded browser on, that button is shown held pressed and
				// unclickable, marking the current screen.
				if(!isOloSSoEnable){
					if (isEmbeddedBrowserEnabled){
						btnEmbeddedBrowser.setVisibility(View.VISIBLE);
						select = (ToggleButton) findViewById(R.id.embeddedbrowserbtn);
						select.setPressed(true);
						select.setClickable(false);
			 
					}
				}else{
					btnOloSso.setVisibility(View.VISIBLE);
					btnOloSso.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							boolean urlsValidated = AppUtil.validateOloUrl(MultiSSOBrowser.this, true,
									getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources()
									.getString(R.string.olo_loggedin_url), getResources()
									.getString(R.string.olo_non_loggedin_url));
							if(urlsValidated) {
								Intent buyNowIntent = new Intent(MultiSSOBrowser.this, OloSSO.class);
								buyNowIntent.addFlags(
										Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								MultiSSOBrowser.this
										.startActivity(buyNowIntent);
							}
						}
					});
				}
		 	}
			
		}
		
		Button locationbtn = (Button) findViewById(R.id.locationbtn);
		locationbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Chooses a screen from the saved "locations_tab" value: "2" opens the map, "3"
				// the details, and any other value, null included, the list.
				String lastView = AppUtil.getStringToPrefs(MultiSSOBrowser.this, "locations_tab");
				if ("2".equals(lastView)) {
					Intent i = new Intent(MultiSSOBrowser.this, LocationsMap.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				} else if ("3".equals(lastView)) {
					Intent i = new Intent(MultiSSOBrowser.this, LocationsDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				} else {
					Intent i = new Intent(MultiSSOBrowser.this, LocationsList.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}
			}
		});
		
	}

	
	public void tabUI() {
		
		// Re-reads sign-in each time the activity resumes, so a sign-in made on another screen is
		// picked up here.
		isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
		Button accountbtn = (Button) findViewById(R.id.accountbtn);
	
		if (isSignedIn) {
			accountbtn.setVisibility(View.VISIBLE);
			accountbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(MultiSSOBrowser.this, Balance.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}
			});
			
			// The home button is wired only in the signed-in branch; signed out, it keeps whatever
			// listener it had before.
			Button homebtn = (Button) findViewById(R.id.homebtn);
			homebtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(MultiSSOBrowser.this, Home.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}
			});
		} else {
			
			AppUtil.tab_Preferences(this, true);
			accountbtn.setVisibility(View.GONE);		
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Save PxContext to savedInstanceState
        final String key = IntentExtraKeys.PXCONTEXT_EXTRA;
        // Stored before super so the restore path in onCreate can put the API object back under
        // the same key.
        savedInstanceState.putSerializable(key, AppUtil.sPxAPI);
        super.onSaveInstanceState(savedInstanceState);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Locks the screen to portrait whenever a configuration change is delivered here.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onResume() {
		
		currentPosition = -1;
		
		super.onResume();
		tabUI();
		// Reloads only when signed in and no card number is saved yet. Example: the user signs in
		// elsewhere and returns; isSignedIn is now true and "PCN" is null, so the page reloads
		// with a token, and that run saves "PCN" so later resumes skip it.
		if (isSignedIn && AppUtil.getStringToPrefs(getApplicationContext(), "PCN")==null) {
			new LoadURL().execute();
		}
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
		 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 
	}
	
	private class LoadURL extends AsyncTask<Void, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// With no connection a toast is shown and the task is cancelled, so onPostExecute is
			// not called and the WebView keeps its current page.
			if(!AppUtil.isConnected(MultiSSOBrowser.this)){
				AppUtil.showToast(
						MultiSSOBrowser.this,
						MultiSSOBrowser.this.getResources().getString(
								R.string.not_connected), true);
				cancel(true);
			}
					
		}

		@Override
		protected Object doInBackground(Void... nothing) {
			Object url;

			try {
				// With a key of "abc", the names become multi_sso_browser_url_abc,
				// multi_sso_client_id_abc and multi_sso_client_secret_abc.
				url = "multi_sso_browser_url_" + multiSSO;

				String clientID = "multi_sso_client_id_" + multiSSO;

				String clientSecret = "multi_sso_client_secret_" + multiSSO;

				Resources myResources = getResources();
				// getIdentifier returns 0 for a missing name; getString(0) then throws, which the
				// catch turns into an empty result, so all three resources must exist even when
				// signed out.
				int url_id = myResources.getIdentifier(url.toString(), "string", MultiSSOBrowser.this.getPackageName());

				int client_id = myResources.getIdentifier(clientID, "string", MultiSSOBrowser.this.getPackageName());

				int client_secrete = myResources.getIdentifier(clientSecret, "string", MultiSSOBrowser.this.getPackageName());

				url = myResources.getString(url_id);

				String clientIDValue = myResources.getString(client_id);

				String clientSecretValue = myResources.getString(client_secrete);

				if (isSignedIn) {
					// The card number comes from the signed-in token info, and the access token is
					// requested with it and this entry's client id and secret.
					String pcn = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
					String oauthToken = AppUtil.sPxAPI.ssoAccessToken(MultiSSOBrowser.this, pcn, clientIDValue, clientSecretValue);
					// Saving the card number is what stops onResume from starting this task again.
					AppUtil.saveStringToPrefs(getApplicationContext(), "PCN", pcn);
					// Fills the template: each $OAUTH becomes the token and each $PCN the card
					// number; a failure anywhere in this block returns "" instead.
					url = url.toString().replace("$OAUTH", oauthToken)
									.replace("$PCN", pcn);

				}

				return url;

			} catch (Exception e) {
				Log.e(TAG + ".LoadURL.doInBackground", e.getMessage(), e);
				return "";
			}
		}

		@Override
		protected void onPostExecute(Object url) {
			super.onPostExecute(url);

			// A null result shows this toast and also the one below, since null is not a String;
			// an empty String shows only this one.
			if (url == null || url instanceof String && ((String) url).isEmpty()) {
				Log.e(TAG + "LoadURL.onPostExecute", "url was null or empty. App was probably misconfigured. Loading blank page.");
				AppUtil.showToast(MultiSSOBrowser.this, "Could not load this webpage. The app may have been misconfigured.", false);
			}

			String urlString = "";

			if (url instanceof String) {
				urlString = (String) url;
			} else {
				Log.e(TAG + ".LoadURL.onPostExecute", "url returned was not an instance of a String. Loading blank page.");
				AppUtil.showToast(MultiSSOBrowser.this, "Could not load this webpage. The app may have been misconfigured.", false);
			}

			// urlString stays "" in both failure cases, so that is what the WebView is asked to
			// load.
			webView.loadUrl(urlString);
		}
	}
}
