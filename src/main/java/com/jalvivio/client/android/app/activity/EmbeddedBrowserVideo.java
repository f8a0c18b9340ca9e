/*
 * Shows the page whose address arrives in the launching intent's "url" extra in a
 * JavaScript-enabled WebView, inside the drawer layout, with a chrome client that can move playing
 * video into a fullscreen layout. onCreate builds the page view, wires the WebView callbacks,
 * copies the url and title extras into static fields, and then runs LoadURL. LoadURL checks
 * connectivity and hands the stored url to the WebView. onResume reads the extras again and
 * reloads. onPause and onDestroy pause the WebView and then detach and release it.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;

public class EmbeddedBrowserVideo extends DrawerActivity {

	//region Properties

	private static final String TAG = "EmbeddedBrowser";

	/**
	 * Guards every WebView lifecycle call below; nothing shown ever sets it to false.
	 */
	private Boolean isEmbeddedUrlVideo = true;

	/**
	 * Static, so every instance shares it; it is overwritten from the intent in both onCreate and
	 * onResume before LoadURL reads it.
	 */
	private static String strURL;
	private static String strTitle;

	private static Intent intent;

	// webview
	private WebView webView;
	private VideoEnabledWebChromeClient webChromeClient;
	ProgressBar pBar;
	//gif
	Dialog gifDialog;
	Context mContext;
	boolean isgifavailable;
	boolean newDesignEnabled;
	//endregion
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		currentPosition = -1;

		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}

		custom_titlebar.setBackground(ContextCompat.getDrawable(this, R.drawable.titlebar_background));

		// setup UI
		initialUISetup();
		// Runs before the gif fields below are set. This still works because the page callbacks
		// only fire once LoadURL starts a load, and by then those fields hold their values.
		setupBrowser();
		intent = getIntent();
		strURL = intent.getStringExtra("url");
		strTitle = intent.getStringExtra("title");
		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog = AppUtil.showValidSelectionDialog(this);

		new LoadURL().execute();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupBrowser() {
		pBar = findViewById(R.id.progressBar1);
		webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The gif dialog replaces the progress bar only when both the design flag and gif
				// availability are true; otherwise the bar is shown. onPageFinished makes the same
				// test, so each start is paired with the matching hide.
				if (newDesignEnabled && isgifavailable)
					gifDialog.show();
				else
					pBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				if (newDesignEnabled && isgifavailable)
					gifDialog.dismiss();
				else
					pBar.setVisibility(View.GONE);
			}
		});

		// Initialize the VideoEnabledWebChromeClient and set event handlers
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
		//noinspection all
		View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
		// The chrome client gets both layouts, so it can swap between the normal page layout and
		// the video layout when a video goes fullscreen.
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView);

		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
		{
			@Override
			public void toggledFullscreen(boolean fullscreen)
			{
				// In full screen, hide the status bar and keep the screen on
				if (fullscreen)
				{
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					// Fullscreen and keep-screen-on are OR-ed into the existing window flags, so
					// other flags stay as they are. The else branch clears the same two bits with
					// AND-NOT.
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					//noinspection all
					getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
				else
				{
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					//noinspection all
					getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_VISIBLE);
				}

			}
		});
		webView.setWebChromeClient(webChromeClient);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void initialUISetup() {

		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pageView = inflator.inflate(R.layout.embedded_browser_video, null, false);
		RelativeLayout nonVideoLayout = pageView.findViewById(R.id.nonVideoLayout);
		// The top padding equals actionBarHeight, so the page starts below the custom title bar
		// instead of under it.
		nonVideoLayout.setPaddingRelative(0, actionBarHeight, 0, 0);

		titleTextView.setText(strTitle);
		// Inserting at index 0 makes the page the first child of frameLayout, so it is drawn
		// beneath any siblings already there.
		frameLayout.addView(pageView, 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Pairs with the restore in onCreate, which puts this object back into AppUtil.sPxAPI when
		// the key is present.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change asks for portrait again, which holds the screen in portrait
		// after a rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onResume() {
		currentPosition = -1;
		super.onResume();
		intent = getIntent();
		strURL = intent.getStringExtra("url");
		strTitle = intent.getStringExtra("title");

		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pageView = inflator.inflate(R.layout.embedded_browser_video, null, false);
		RelativeLayout nonVideoLayout = pageView.findViewById(R.id.nonVideoLayout);
		nonVideoLayout.setPaddingRelative(0, actionBarHeight, 0, 0);

		if (isDesignOneEnabled)
			checkFontStyle();
		titleTextView.setText(strTitle);

		if (isEmbeddedUrlVideo) {
			try {
				webView.onResume();
				// onResume also runs after onCreate, so on a first start LoadURL executes once
				// from each method.
				new LoadURL().execute();
			} catch (Exception ex) {
				Log.e(TAG + ".onResume", ex.getMessage(), ex);
			}
		}
	}

	private void checkFontStyle()
	{
		String strFont = getResources().getString(R.string.primary_font);
		Typeface custom_font = null;
		AssetManager assetManager = getResources().getAssets();
		if (!TextUtils.isEmpty(strFont)) {
			try {
				// Opening the asset only tests that the font file exists. A missing file throws,
				// the catch handles it, and the title keeps its current typeface.
				InputStream is = assetManager.open(strFont);
				if (is != null) {
					custom_font = Typeface.createFromAsset(getAssets(), strFont);
					titleTextView.setTypeface(custom_font);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isEmbeddedUrlVideo) {
			try {
				webView.onPause();
				// stopLoading halts any page still loading while the activity is in the
				// background. onResume then starts a fresh load.
				webView.stopLoading();
			} catch (Exception ex) {
				Log.e(TAG + ".onPause", ex.getMessage(), ex);
			}
		}
	}
	@Override
	public void onDestroy() {
		if (isEmbeddedUrlVideo) {
			if (webView != null) {
				ViewGroup parent = (ViewGroup) webView.getParent();
				if (parent != null) {
					// The WebView is detached from its parent before destroy, so the view tree no
					// longer holds a reference to the destroyed view.
					parent.removeView(webView);
				}
				webView.destroy();
			}
		}
		super.onDestroy();
	}



	//region URL loading tasks

	/**
	 * AsyncTask that loads the URL passed in the launching intent.
	 */
	private class LoadURL extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// With no connection, a toast is shown and the task is cancelled. AsyncTask does not
			// call onPostExecute for a cancelled task, so no load happens.
			if (!AppUtil.isConnected(EmbeddedBrowserVideo.this)) {// internet connection not available
				AppUtil.showToast(EmbeddedBrowserVideo.this, getResources().getString(R.string.not_connected), true);
				this.cancel(true);
			}
		}

		@Override
		protected Object doInBackground(Void... params) {

			try {
				// No network work happens here. The result is just the static strURL taken from
				// the intent, so a missing extra returns null.
				return strURL;

			} catch (Exception ex) {
				Log.e(TAG + ".LoadURL.doInBackground", ex.getMessage(), ex);
			}
			return "";
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			String url = "";

			if (result == null || (result instanceof String && (String) result == "")) {
				Log.e(TAG + "LoadURL.onPostExecute", "url was null or empty. App was probably misconfigured. Loading blank page.");
				AppUtil.showToast(EmbeddedBrowserVideo.this,
						"Could not load this webpage. The app may have been misconfigured.",
						false);
			}

			// Only a String result is used as the address. A null result fails this test, so url
			// stays "" and that empty value is what loadUrl receives.
			if (result instanceof String) {
				url = (String) result;
			} else {
				Log.e(TAG + ".LoadURL.onPostExecute", "url returned was not an instance of a String. Loading blank page.");
				AppUtil.showToast(EmbeddedBrowserVideo.this,
						"Could not load this webpage. The app may have been misconfigured.",
						false);
			}

			// load URL into webview

			webView.loadUrl(url);
		}
	}

	//endregion
}
