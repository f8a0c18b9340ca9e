package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;

/**
 * The main entry point for the application.  Contains buttons for Sign In  and Join
 *
 */
public class Main extends Activity {
	/** Member variable to hold whether or not an identity has been previously logged into the app.  Used for
	 * deciding whether "Sign In" signs in with the saved card or opens the add card screen. */
	private boolean mHasIdentity;
	/** A reference to the current async task.*/
	private AsyncTask<?,?,?> mTask;
	private Button mJoinButton;

	/** Whether the new loading dialog design is used instead of the progress dialog;
	 * it is shown only if newDesignEnabled is true and a gif is available
	 */
	boolean newDesignEnabled;
	boolean isgifavailable;
	Dialog gifDialog;
	boolean isSignedIn=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//check if PxApi is not null & is signed in
		isSignedIn =  ((AppUtil.sPxAPI != null  && AppUtil.sPxAPI.isSignedIn()));
	
		//check to see if gps/network location is on and warn the user if not
		LocationManager lm = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled=false;
		boolean network_enabled=false;

		// Each provider check is guarded on its own so a failure on one still lets the other be
		// read; a failed check counts as disabled and triggers the warning toast.
		try{
			gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}catch(Exception ex){}
		try{
			network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}catch(Exception ex){}

		// The builder collects both messages but is never shown; only the separate toasts reach
		// the user.
		if(!gps_enabled || !network_enabled) {
			StringBuilder sb = new StringBuilder();
			if(!gps_enabled){
				sb.append(getString(R.string.no_location)).append('\n');
				AppUtil.showToast(this,getResources().getString(R.string.no_location), true);
			}
			if(!network_enabled){
				sb.append(getString(R.string.not_connected));
				AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
			}


		}
		// Must run before setContentView in setupUI, which raises an error if a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(savedInstanceState != null){// check for saved state
			if(savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)){ //check to see if passed data has the Jalvivio object in it and grab that object first, no need to create if it exists, otherwise, create the object here
				// A restored API object replaces whatever static instance already exists, so the
				// saved state wins over one created earlier in this process.
				AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);; //pull jalvivio API object out of the saved state and assign it to a static variable so it can be passed forward
			}
		}

		// Covers a first launch and a restored bundle without the key; after this point sPxAPI is
		// non-null for the rest of onCreate and the tasks it starts.
		if(AppUtil.sPxAPI == null){
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);//initialize the Jalvivio API object
		}

		setupUI(); //run setup UI script
		mJoinButton = (Button)findViewById(R.id.join_button);
		// Runs before the tabs and the loading dialog are set up; on a saved card it starts a
		// sign-in whose pre-execute step shows the gif dialog, so it relies on gifDialog,
		// newDesignEnabled and isgifavailable being set later in this method before that callback
		// runs.
		new CheckSavedCards().execute();

		if(!isSignedIn){ //only show the tabs when not signed in
			AppUtil.tab_UI(this, "1",R.id.main);
		}

		isgifavailable=AppUtil.isGifAvaialble(this);
		newDesignEnabled=getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog=AppUtil.showValidSelectionDialog(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the shared API object so a recreated activity reuses it instead of building a new
		// one.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Locks the screen to portrait orientation whenever the configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only forces portrait after the first configuration change arrives; the first layout
		// follows whatever the manifest allows.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Settings the UI and the onClick listeners for the buttons.
	 */
	public void setupUI() {
		setContentView(R.layout.main);
		Button signInButton = (Button) findViewById(R.id.main_do_signin);
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mHasIdentity is set only by CheckSavedCards, so a tap before that task finishes
				// opens AddCard even when a card is saved.
				if (mHasIdentity) {
					mTask = new SignInWithExistingCardTask().execute();
				} else {
					Intent intent = new Intent(Main.this, AddCard.class);
					intent.putExtra("sign_in", true);
					startActivity(intent);
				}
			}
		});

		Button joinButton = (Button) findViewById(R.id.join_button);
		//disable reverse enrollment, if toggle is false
		joinButton.setVisibility(View.GONE);
		if(getResources().getBoolean(R.bool.is_reverse_enroll_enabled)){
			joinButton.setVisibility(View.VISIBLE);
		}
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent enroll = new Intent(Main.this, SignUpActivity.class);
				startActivity(enroll);
			}
		});

		applyImage();
	}

	private void applyImage(){
		Resources res = getResources();
		Drawable drawable = null;
		Boolean success = false;
		// The join button is the one labelled add card here; both lookups assume setContentView
		// already ran.
		Button addButton = (Button) findViewById(R.id.join_button);
		Button signInButton = (Button) findViewById(R.id.main_do_signin);

		// Check for Add Card button image
		try {
			// getIdentifier returns 0 for a missing name, and getDrawable(0) throws
			// NotFoundException, which is what drives the fallback.
			drawable = res.getDrawable(res.getIdentifier("add_card_button_image", "drawable", this.getPackageName()));
			success = true;
		} catch (Resources.NotFoundException e) {
			success = false;
			drawable = null;
		}

		// A dedicated image replaces the text, since the image is expected to carry the label; the
		// generic image keeps the text on top.
		if(success){
			addButton.setBackgroundDrawable( drawable);
			addButton.setText("");
		} else {
			try {
				drawable = res.getDrawable(res.getIdentifier("generic_button_image", "drawable", this.getPackageName()));
				success = true;  
			}
			catch (Resources.NotFoundException e){
				success = false;  
			}
			if(success){
				addButton.setBackgroundDrawable( drawable);  
			}
		}

		// Check for Sign In button image
		try {
			drawable = res.getDrawable(res.getIdentifier("sign_in_button_image", "drawable", this.getPackageName()));
			success = true;
		} catch (Resources.NotFoundException e) {
			success = false;
			drawable = null;
		}

		if(success){
			signInButton.setBackgroundDrawable( drawable);
			signInButton.setText("");
		} else {
			try {

				drawable = res.getDrawable(res.getIdentifier("generic_button_image", "drawable", this.getPackageName()));
				success = true;  
			}
			catch (Resources.NotFoundException e){
				success = false;  
			}
			if(success){
				signInButton.setBackgroundDrawable( drawable);  
			}
		}
	}

	/**
	 * Starts a background task to sign in the currently saved Identity to the Jalvivio servers. If it is successful, then the application opens the Home
	 * or Balance Activity.
	 */
	private class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {

		private ProgressDialog mProgressDialog;
		private String mCardNum,mCardTemplateCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (AppUtil.sPxAPI == null) {
				AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(Main.this);
			}
			// Read before the connectivity check so the card number is set even when the task is
			// cancelled.
			mCardNum = AppUtil.sPxAPI.getDefaultCardNumber(Main.this);

			if (!AppUtil.isConnected(Main.this)) {
				AppUtil.showToast(Main.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Main.this);
			String serverurl = sharedPrefs.getString("server_key", getString(R.string.server_selection_default));
			String[] templatecode = getResources().getStringArray(R.array.card_template_code);
			String[] servers = getResources().getStringArray(R.array.server_url);
			// pick the card template code matching the selected server
			if (serverurl.equals(servers[0])) {
				mCardTemplateCode = templatecode[0];
			}
			else if (serverurl.equals(servers[1])) {
				mCardTemplateCode = templatecode[1];
			}
			else if (serverurl.equals(servers[2])) {
				mCardTemplateCode = templatecode[2];
			}

			// The same condition chooses the dialog in every callback, so show and dismiss always
			// act on the same dialog.
			if(newDesignEnabled && isgifavailable){
				gifDialog.show();
			}else{

				mProgressDialog = AppUtil.showProgressDialog(Main.this, R.string.loading_title_label, R.string.loading_title_label, SignInWithExistingCardTask.this);
				mProgressDialog.show();
			}
		}

		@Override
		protected Object doInBackground(String ...params) {
			try {

				// Any exception is returned as the result rather than thrown, so onPostExecute
				// tells failure apart by type.
				return !isCancelled() ? AppUtil.sPxAPI.signInWithExistingCard(Main.this, mCardNum) : null;
			} catch (Exception ex) {
				return ex;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(newDesignEnabled && isgifavailable){
				gifDialog.dismiss();
			}else{

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(newDesignEnabled && isgifavailable){
				gifDialog.dismiss();
			}else{

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			// A null result is not an Exception and would be cast and dereferenced below.
			if (result instanceof Exception) {
				AppUtil.showToast(Main.this, AppUtil.mapError(Main.this, ((Exception) result).getMessage()), false);
				mTask = null;
			}
			else {
				AccountInformation acctInfo = (AccountInformation) result;
				// An unregistered card clears the identity, so the next Sign In tap opens AddCard,
				// and reveals Join when enrollment is enabled.
				if (!acctInfo.isRegistered()) {
					mTask = null;
					mHasIdentity = false;
					if (getResources().getBoolean(R.bool.is_reverse_enroll_enabled)) {
						mJoinButton.setVisibility(View.VISIBLE);
					}
				}
				else {
					GuestAuthenticationFields fields = new GuestAuthenticationFields();
					fields.setUsername(acctInfo.getUsername());
					fields.setPrintedCardNumber(mCardNum);
					
					if (getResources().getBoolean(R.bool.is_sso_configured)) {
						PxDatabase pxdb = new PxDatabase(Main.this);
						String SSOtoken = pxdb.getThirdPartyRefreshToken(mCardNum);
						// The SSO task runs in the background while navigation below goes ahead at
						// once; its outcome does not block or change the next screen.
						if (SSOtoken == null) {
							Log.i(this.toString(), "Failed to find SSO token in DB. Looking for one now.");						
							if (!isCancelled()) {
								// Overwrites mTask, and the line setting mTask to null at the end
								// of this method then drops the reference to the running SSO task.
								mTask = new SSOLoginTask(fields).execute();
							} else {
								mTask = null;
							}
						}

						// The boudin flag picks Home over Balance, the same in both the SSO and
						// non-SSO branches.
						if (getResources().getBoolean(R.bool.boudin)) {
							Intent homeIntent = new Intent(Main.this, Home.class);
							startActivity(homeIntent);
						}
						else {
							Intent balanceIntent = new Intent(Main.this, Balance.class);
							startActivity(balanceIntent);
						}
					}
					else {
						if (getResources().getBoolean(R.bool.boudin)) {
							Intent intent = new Intent(Main.this, Home.class);
							startActivity(intent);
						}
						else {
							Intent intent = new Intent(Main.this, Balance.class);
							startActivity(intent);
						}
					}
					
					if(newDesignEnabled && isgifavailable){
						gifDialog.dismiss();
					}else{

						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
					
					mTask = null;
				}
			}
		}
	}

	private class SSOLoginTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Filled by the caller with username and printed card number; this task has no UI to
		 * collect them.
		 */
		public GuestAuthenticationFields mFields; //will be auto-loaded by caller since there is no UI to get input from
		private String mCardTemplateCode;

		public SSOLoginTask(GuestAuthenticationFields fields) {
			mFields=fields;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(Main.this)) {
				AppUtil.showToast(Main.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Main.this);
			String serverurl = sharedPrefs.getString("server_key", getString(R.string.server_selection_default));

			String[] templatecode = getResources().getStringArray(R.array.card_template_code);
			String[] servers = getResources().getStringArray(R.array.server_url);

			// pick the card template code matching the selected server
			if (serverurl.equals(servers[0])) { 
				mCardTemplateCode = templatecode[0];
			} 
			else if (serverurl.equals(servers[1])) { 
				mCardTemplateCode = templatecode[1];
			} 
			else if (serverurl.equals(servers[2])) { 
				mCardTemplateCode = templatecode[2];
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Errors are only logged; a failed SSO sign-in does not reach the user.
				AppUtil.sPxAPI.signInSSO(Main.this, mCardTemplateCode, mFields, 
						getString(R.string.sso_client_id), getString(R.string.sso_client_secret), "account_read user_read");
			}
			catch (Exception e) {
				Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mTask = null; 
		}
	}

	private class CheckSavedCards extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Cancels when onCreate has not yet found the join button, so onPostExecute never
			// touches a null view.
			if (mJoinButton == null) {
				cancel(true);
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Uses the static API object created in onCreate; it is read on a background thread.
			return AppUtil.sPxAPI.hasSavedCard(Main.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A false result leaves mHasIdentity false and the Join button in whatever state
			// setupUI left it.
			if (result) {
				mHasIdentity = true;
				// Signs in automatically on launch; the task is not stored in mTask, so a later
				// Sign In tap can start a second sign-in.
				new SignInWithExistingCardTask().execute();
				//a saved card exists, so the join button is hidden
				mJoinButton.setVisibility(View.GONE);
			}
		}
	}
}
