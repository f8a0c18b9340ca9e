/*
 * Shows a web page named by the launching intent's "url" and "title" extras inside a WebView,
 * under a bar of buttons that open other screens. onCreate builds the layout, wires the WebView
 * clients, copies the extras into static fields and starts LoadURL. LoadURL may swap $OAUTH and
 * $PCN placeholders for a fresh SSO token and card number off the main thread before loading the
 * page. Load progress shows as either a dialog or a progress bar, picked by flags set in onCreate.
 * The shared API object lives in AppUtil.sPxAPI and is carried through the saved-instance bundle.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

public class MessagesEmbeddedBrowserWeb extends Activity {

	private static final String TAG = "EmbeddedBrowser";
	private TextView tvBrowserTitle;
	Context mContext;
	boolean isSignedIn;
	/**
	 * These are static, so the intent, URL and title are shared by every instance of this
	 * activity. The last onCreate or onResume to run decides which URL a LoadURL task reads.
	 */
	private static Intent intent; 
	private static String strURL;
	private static String strTitle;
	ProgressBar pBar;
	private WebView webView;
	/**
	 * Guards the WebView pause, resume, stop and destroy calls in the lifecycle methods and the
	 * stop calls in the navigation buttons. It starts false.
	 */
	private Boolean isEmbeddedUrlVideo = false;
	private VideoEnabledWebChromeClient webChromeClient;
	boolean isgifavailable;
	/**
	 * Created in onCreate and shown or dismissed by the WebViewClient callbacks in place of pBar
	 * when both newDesignEnabled and isgifavailable are true.
	 */
	Dialog gifDialog;
	boolean newDesignEnabled;

	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSignedIn = AppUtil.sPxAPI!=null && AppUtil.sPxAPI.isSignedIn();
		// Restores the shared API object saved by onSaveInstanceState when the activity is
		// recreated. On a fresh launch the bundle is null and the existing global is kept.
		if (savedInstanceState != null
				&& savedInstanceState
						.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA))
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
					.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		// Must run first because it calls setContentView. setupBrowser and tvBrowserTitle rely on
		// findViewById, which finds nothing before the layout is set.
		initialUISetup();
		setupBrowser();
		
		
		intent = getIntent();
		strURL = intent.getStringExtra("url");
		strTitle = intent.getStringExtra("title");
		// The action bar is hidden, so the page's title stands in the page's own title line.
		tvBrowserTitle.setText(strTitle);
		
		getActionBar().hide();
		
		// The WebViewClient reads these flags and gifDialog only when a page starts or finishes.
		// All three are set before LoadURL is started below, so they are in place when the first
		// page callback fires.
		isgifavailable=AppUtil.isGifAvaialble(this);
		newDesignEnabled=getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog=AppUtil.showValidSelectionDialog(MessagesEmbeddedBrowserWeb.this);
		
		
		// The task runs asynchronously, so onCreate returns before the URL is loaded.
		new LoadURL().execute();
		
	} // end onCreate

	@SuppressLint("SetJavaScriptEnabled")
	private void setupBrowser()
	{
		pBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView = (WebView) findViewById(R.id.webView); // webview
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		 // Each page load toggles exactly one indicator, either the dialog or the progress bar.
		 // Both callbacks test the same condition, so whatever onPageStarted shows, onPageFinished
		 // hides.
		 webView.setWebViewClient(new WebViewClient(){
             @Override
             public void onPageStarted(WebView view, String url, Bitmap favicon) {
                 super.onPageStarted(view, url, favicon);
                 if(newDesignEnabled && isgifavailable)
                 {
                	 gifDialog.show();
                 }
                 else
                 {
                pBar.setVisibility(View.VISIBLE);
                 }
             }

             @Override
             public void onPageFinished(WebView view, String url) {
                 super.onPageFinished(view, url);
                 if(newDesignEnabled && isgifavailable)
                 {
                	 gifDialog.dismiss();
                 }
                 else
                 {
                pBar.setVisibility(View.GONE);
                 }
             }
          });
		
		
		// The chrome client receives the normal layout, the container used for full-screen video,
		// a loading view inflated from webview_fullscreen and the WebView itself.
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView);
		
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
		{
		    @Override
		    public void toggledFullscreen(boolean fullscreen)
		    {
		        // Hide the status bar and keep the screen on while video is full-screen
		        if (fullscreen)
		        {
		            WindowManager.LayoutParams attrs = getWindow().getAttributes();
		            // The flags are set with OR and cleared with AND-NOT, so other window flags
		            // already on the window are kept.
		            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		            getWindow().setAttributes(attrs);
		            @SuppressLint("InlinedApi")
		            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		        }
		        else
		        {
		            WindowManager.LayoutParams attrs = getWindow().getAttributes();
		            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		            getWindow().setAttributes(attrs);
		            @SuppressLint("InlinedApi")
		            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
		            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		        }
		    }
		});
		
		// Set after the fullscreen callback is attached, so the client has its callback before any
		// page can request full screen.
		webView.setWebChromeClient(webChromeClient);
		
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * This method does the Initial UI setup
	 */

	public void initialUISetup() {

		// Inflate the layout for this Activity:
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent and then set as the whole content view, so this layout
		// becomes the activity's root.
		View layout = factory.inflate(
				R.layout.messages_embedded_browser_web, null, false);
		setContentView(layout);

		tvBrowserTitle = (TextView) findViewById(R.id.tvBrowserTitle);
		AppUtil.setADALabelWithRoleAndHeading(tvBrowserTitle, "", "", true);
		
		Button embeddedBrowser_btn = (Button) findViewById(R.id.embeddedbrowserbtn);
		Button olo_btn = (Button) findViewById(R.id.olossobtn);
		Button rewardYourselfButton = (Button) findViewById(R.id.tgRewardYourself);
		
		// At most one of the rewards, OLO and embedded-browser buttons is made visible. Rewards
		// wins when enabled; otherwise OLO is checked, then the embedded browser flag.
		if (getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)) {
			rewardYourselfButton.setVisibility(View.VISIBLE);
			rewardYourselfButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(MessagesEmbeddedBrowserWeb.this,RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			});
		} else {
			String olo_SSO = getResources().getString(R.bool.is_olo_configuration_enabled);
			String		embeddedBrowserConfiguration=	getString(R.bool.embedded_browser_enabled);
			// Both resource values are read as strings and parsed by the Boolean constructor,
			// which yields true only for the text "true", ignoring case.
			Boolean browserEnabled=new Boolean(embeddedBrowserConfiguration);
			Boolean isOlo_SSOConfigured = new Boolean(olo_SSO);
			if (isOlo_SSOConfigured) 
			{
				olo_btn.setVisibility(View.VISIBLE);
				olo_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// OLO opens only when AppUtil.validateOloUrl accepts the configured
						// logged-in and non-logged-in URLs. Otherwise the click starts nothing.
						if(AppUtil.validateOloUrl(MessagesEmbeddedBrowserWeb.this, true,MessagesEmbeddedBrowserWeb.this.getResources().getBoolean(R.bool.is_olo_configuration_enabled),MessagesEmbeddedBrowserWeb.this.getResources().getString(R.string.olo_loggedin_url),MessagesEmbeddedBrowserWeb.this.getResources().getString(R.string.olo_non_loggedin_url)))
						{
							startActivity(new Intent(MessagesEmbeddedBrowserWeb.this, OloSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						}
					}
				});
			} 
			else {
				if(browserEnabled){

					embeddedBrowser_btn.setVisibility(View.VISIBLE);
					embeddedBrowser_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							URLValidation urlValidation = new URLValidation(MessagesEmbeddedBrowserWeb.this);
							final boolean isMultiSsoConfigured = MessagesEmbeddedBrowserWeb.this.getResources().getBoolean(R.bool.is_multisso_configured);
							// When multi-SSO is configured it opens MultiSSO and skips URL
							// validation. Otherwise EmbeddedBrowser opens only if validateUrl
							// passes.
							if(isMultiSsoConfigured)
							{
								startActivity(new Intent(MessagesEmbeddedBrowserWeb.this, MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
							}
							else	if(urlValidation.validateUrl())
							{
								startActivity(new Intent(MessagesEmbeddedBrowserWeb.this, EmbeddedBrowser.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
							}
						}
					});

				}

			}
		}

		Button location_btn = (Button) findViewById(R.id.locationbtn);
		location_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String locations_tab = AppUtil.getStringToPrefs(MessagesEmbeddedBrowserWeb.this, "locations_tab");


				// Uses the constant as the receiver of equals, so a missing preference (null) does
				// not throw. For example, "2" opens the map, "3" the details and anything else,
				// null included, the list.
				if("2".equals(locations_tab))
				{
					startActivity(new Intent(MessagesEmbeddedBrowserWeb.this, LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
				else if("3".equals(locations_tab))
				{
					startActivity(new Intent(MessagesEmbeddedBrowserWeb.this, LocationsDetails.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
				else
				{
					startActivity(new Intent(MessagesEmbeddedBrowserWeb.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
				if (isEmbeddedUrlVideo)
					webView.stopLoading();
			}
		});
	} // end initialUISetup()

	
	/**
	 * Runs from onResume, so sign-in state is checked again each time the activity returns to the
	 * front. The account button then appears or hides to match.
	 */
	public void tabUI()
	{
	
		// Evaluates to false when AppUtil.sPxAPI is null, so isSignedIn() is never called on a
		// null object.
		isSignedIn = AppUtil.sPxAPI!=null && AppUtil.sPxAPI.isSignedIn();
		if (isSignedIn) {
			Button account_btn = (Button) findViewById(R.id.accountbtn);
			account_btn.setVisibility(View.VISIBLE);
			account_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(MessagesEmbeddedBrowserWeb.this, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			});

			Button home_btn = (Button) findViewById(R.id.homebtn);
			home_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(MessagesEmbeddedBrowserWeb.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					if (isEmbeddedUrlVideo)
					webView.stopLoading();
				}
			});



		} else {
			AppUtil.tab_Preferences(MessagesEmbeddedBrowserWeb.this, true);
			Button account_btn = (Button) findViewById(R.id.accountbtn);
			account_btn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the global API object so onCreate can put it back after the activity is recreated.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA,
				AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Any configuration change delivered to this activity locks it back to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	public void onResume() {
		super.onResume();

		intent = getIntent();
		// Reads the URL again from the current intent. Only strURL is refreshed here; strTitle
		// keeps its onCreate value.
		strURL = intent.getStringExtra("url");

		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(
				R.layout.messages_embedded_browser_web, null, false);
		RelativeLayout nonVideoLayout = (RelativeLayout)layout.findViewById(R.id.nonVideoLayout);
		
		// Refreshes the bottom bar on every resume, including the first one right after onCreate.
		tabUI();
		
		if (isEmbeddedUrlVideo)
		{
			try
			{
				// The WebView is resumed and the URL reloaded only on the video path. Any
				// exception is logged instead of ending the activity.
				webView.onResume();
				new LoadURL().execute();
			}
			catch (Exception e) {Log.e("EmbeddedBrowser.onResume", e.getMessage(), e);}
		}
		
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (isEmbeddedUrlVideo)
		{
			try
			{
				webView.onPause();
				webView.stopLoading();
			}
			catch (Exception e) {Log.e("EmbeddedBrowser.onPause", e.getMessage(), e);}		
		}
	}

	
	  @Override
	  public void onDestroy() {
		  if (isEmbeddedUrlVideo && webView != null)
		  {
		    // The WebView is taken off its parent before destroy(), so the view tree no longer
		    // holds it afterwards.
		    ViewGroup parent = (ViewGroup) webView.getParent();
		    if (parent != null) {
		        parent.removeView(webView);
		    } 
		    webView.destroy();
		  }
		  
		  super.onDestroy();
	  }
	  
	 

	/** ASYNC METHODS: **/
	/**
	 * Async Class Name: LoadURL METHODS: onPreExecute: make sure active
	 * connection, if not then alert the user. doInBackground: if SSO is
	 * configured and PCN and OAUTH exist in the URL, put the printed card
	 * number and SSO access token in their place. onPostExecute: Load URL
	 * into WebView to render the page.
	 **/
	private class LoadURL extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// When there is no connection, a toast is shown and the task is cancelled. A cancelled
			// AsyncTask does not call onPostExecute, so no page is loaded.
			if (!AppUtil.isConnected(MessagesEmbeddedBrowserWeb.this)) {
				AppUtil.showToast(MessagesEmbeddedBrowserWeb.this, MessagesEmbeddedBrowserWeb.this.getResources().getString(R.string.not_connected), true);
				this.cancel(true);
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				Boolean ssoEnabled = getResources().getBoolean(
						R.bool.is_sso_configured);
				// The token swap happens only when SSO is on and the URL contains both "OAUTH" and
				// "PCN". With SSO off, the && stops before strURL is read, so a null URL passes
				// through and is returned unchanged.
				if (ssoEnabled && strURL.contains("OAUTH")
						&& strURL.contains("PCN")) {
					String PCN = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber()
							.toString();
					String OAUTH = AppUtil.sPxAPI.ssoAccessToken(
							MessagesEmbeddedBrowserWeb.this, PCN,
							getString(R.string.sso_client_id),
							getString(R.string.sso_client_secret));
					// Saves the printed card number to preferences under "PCN" as a side effect of
					// building the URL.
					AppUtil.saveStringToPrefs(getApplicationContext(), "PCN",
							PCN);

					// The writes go to the static strURL, so a later task sees the
					// already-replaced URL. For example, "...?t=$OAUTH&c=$PCN" becomes
					// "...?t=<token>&c=<card>". Text without the "$" prefix passes the contains
					// check but is left as it is.
					strURL = strURL.replace("$OAUTH", OAUTH);
					strURL = strURL.replace("$PCN", PCN);

				}

				Log.d("EmbeddedBrowserLoadURL.doInBackground", "ssoEnabled: " + ssoEnabled);

			}
			 catch (Exception e) {
				 Log.e("EmbeddedBrowser.LoadURL.doInBackground", e.getMessage(), e);
				 // Any failure, such as a null URL with SSO on or a failed token request, returns
				 // the empty string. onPostExecute treats that as an error.
				 return "";
			 }
			

			return strURL;
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			
			// A null result fails the instanceof test below, so it gets a second toast and becomes
			// "". In every case the code still reaches loadUrl, with "" on the error paths.
			if (obj == null || obj instanceof String && "".equals(obj))
			{
				String errMsg = "url was null or empty. App was probably misconfigured. Loading blank page.";
				Log.e("EmbeddedBrowserLoadURL.onPostExecute", errMsg);
				AppUtil.showToast(MessagesEmbeddedBrowserWeb.this, "Could not load this webpage. The app may have been misconfigured.", false);
			}

			String url;
			
			if (obj instanceof String)
				url = (String) obj;
			else
			{
				Log.e("EmbeddedBrowser.LoadURL.onPostExecute", "url returned was not an instance of a String. Loading blank page.");
				AppUtil.showToast(MessagesEmbeddedBrowserWeb.this, "Could not load this webpage. The app may have been misconfigured.", false);
				url = "";
			}
			
			webView.loadUrl(url);
		}
	}

	
}
