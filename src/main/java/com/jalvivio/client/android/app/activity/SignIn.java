/*
 * Signs in with a saved card and then starts the follow-up logins that the resource flags turn on.
 * setup fills a spinner with the saved card numbers and copies the chosen one into the text field.
 * The next button starts SignInWithExistingCardTask. When it succeeds, that task may preload
 * third-party SSO pages through RequestAuthGrantProgress, start RequestAuthGrant (which may chain
 * OloSSOLoginTask), start SSOLoginTask, and open the sign-up, home or balance screen. The tasks
 * share mTask, the dialogs, webView and the static AppUtil.sPxAPI. onSaveInstanceState records the
 * running task so that onCreate can restart it.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignIn extends DrawerActivity {
	/**
	 * Bundle key for the card number of a SignInWithExistingCardTask that onSaveInstanceState
	 * saved and onCreate reads back.
	 */
	private static final String CARD_NUMBER = "cardNumber";
	private ProgressDialog mProgressDialog;
	/**
	 * Task being tracked. While it is non-null, the next button will not start another sign-in,
	 * and onSaveInstanceState persists it. Tasks set it back to null when they finish or are
	 * cancelled.
	 */
	private AsyncTask<?, ?, ?> mTask;
	/**
	 * Saved card numbers in spinner order, so the spinner position passed to onItemSelected
	 * indexes straight into this list.
	 */
	List<String> cards;
	/**
	 * Replaced by loadWeb, RequestAuthGrantProgress and SignInWithExistingCardTask.
	 * RequestAuthGrant and OloSSOLoginTask load their URL into whichever instance is current when
	 * they finish.
	 */
	WebView webView;
	/**
	 * Shown instead of mProgressDialog whenever newDesignEnabled and isgifavailable are both true;
	 * every task checks the same two flags.
	 */
	Dialog gifDialog;
	boolean isgifavailable;
	/**
	 * Created in SignInWithExistingCardTask.onPostExecute before any loadWeb call, then filled by
	 * webView.saveState after the first page finishes loading.
	 */
	Bundle state;
	boolean loadingFinished = true;
	/**
	 * Reset to false by loadWeb; the first onPageFinished sets it to true, so the delayed
	 * dismissal is scheduled only once per loadWeb call.
	 */
	boolean redirect = false;
	ProgressDialog mProgressDialogOlo;
	TextView tvtitleBarText;
	boolean newDesignEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
					.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}
		if (AppUtil.sPxAPI == null) {
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
		}

		// The "task" entry is written only by onSaveInstanceState. Its string values must match
		// the ones written there exactly, or no task is restarted.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("task")) {
			String taskName = savedInstanceState.getString("task");
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
					.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
			if (taskName.equals("SignInTaskWithExistingCardTask")) {
				String cardNum = savedInstanceState.getString(CARD_NUMBER);
				mTask = new SignInWithExistingCardTask(cardNum).execute();
			} else if (taskName.equals("SSOLoginTask")) {
				mTask = new SSOLoginTask(
						(GuestAuthenticationFields) savedInstanceState
								.getSerializable("fields")).execute();
			}
		}

		// The layout goes into DrawerActivity's frameLayout, and this must happen before setup,
		// because setup looks up views that exist only in this layout.
		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.signin, null, false);
		frameLayout.addView(v, 0);
		setup();
	}

	private void setup() {
		// The title comes from the "switch_title" preference, not from a string resource.
		titleTextView.setText(AppUtil.getStringToPrefs(this, "switch_title"));
		cards = AppUtil.sPxAPI.getSavedCards(this);
		// SimpleAdapter needs each row as a map. Each card is stored under key "card", and the
		// from/to arrays below bind that key to android.R.id.text1.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for(String card : cards) {
			Map<String, String> datum = new HashMap<String, String>();
			datum.put("card", card);
			data.add(datum);
		}

		Spinner cardList = (Spinner) findViewById(R.id.card_list);
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				android.R.layout.simple_spinner_item, new String[] { "card" },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Sets the text directly and returns true, which tells SimpleAdapter to skip its own
		// binding for the view.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				TextView tv = (TextView) view;
				tv.setText(textRepresentation);
				return true;
			}
		});
		cardList.setAdapter(adapter);
		isgifavailable = AppUtil.isGifAvaialble(SignIn.this);
		newDesignEnabled = getResources()
				.getBoolean(R.bool.is_design1_enabled);
		gifDialog = AppUtil.showValidSelectionDialog(this);

		// A negative index means no default card, so the spinner stays on its first entry.
		int defaultCardIndex = AppUtil.sPxAPI.getDefaultCardIndex(this);
		if (defaultCardIndex >= 0) {
			cardList.setSelection(defaultCardIndex);
		}

		cardList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Guards against a negative position. Whatever is typed in the field can still be
				// changed by the user before the next button is pressed.
				if (position >= 0) {
					((EditText) findViewById(R.id.printedCardNumber)).setText(cards.get(position));
				}
			}
			public void onNothingSelected(AdapterView<?> parentView) {
		    }
		});


		// server_list comes from DrawerActivity and opens the server picker; it is visible only in
		// debug builds.
		server_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SignIn.this, ServerSelectionActivity.class));
			}
		});

		if(BaseAndroidApp.isDebugBuild){
			server_list.setVisibility(View.VISIBLE);
		}else{
			server_list.setVisibility(View.GONE);
		}

		Button addCard = (Button) findViewById(R.id.signin_add_card);
		addCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SignIn.this, AddCard.class));
			}
		});

		Button doNext = (Button) findViewById(R.id.signin_do_next);
		doNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText cardNum = (EditText) findViewById(R.id.printedCardNumber);
				String id = getString(R.string.mid);
				// Both R.string.mid and the typed number must be non-blank. For example, a blank
				// field shows the label plus the required-field suffix as a toast.
				String cardNumText = cardNum.getText().toString();
				if (id.trim().length() != 0 && cardNumText.trim().length() != 0) {
					// Only numbers already in the saved list are accepted. A typed number that was
					// never saved gets the "Unable to get card" toast and no task.
					if (!AppUtil.sPxAPI.isCardSaved(SignIn.this, cardNumText)) {
						AppUtil.showToast(SignIn.this, "Unable to get card",
								false);
						return;
					}

					// A task that is still running blocks a second sign-in; repeated taps are
					// ignored until mTask is back to null.
					if (mTask == null) {
						mTask = new SignInWithExistingCardTask(cardNumText)
								.execute();
					}
				} else {
					AppUtil.showToast(SignIn.this,
							getString(R.string.printedCardNumber_label)
									+ getString(R.string.required_field_suffix),
							false);
				}
			}
		});

		// Apply Generic Image to the buttons
		applyGenericImage();
	}
	
	/**
	 * Apply generic image to the buttons
	 */
	private void applyGenericImage() {
		Resources res = getResources();
		Boolean shouldApplyBackground = false;
		Drawable drawable = null;
		Button addCardbutton = (Button) findViewById(R.id.signin_add_card);
		Button doNextbutton = (Button) findViewById(R.id.signin_do_next);
		// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
		// NotFoundException. In that case the buttons keep their layout backgrounds.
		try {
			int resourceid = res.getIdentifier("generic_button_image",
					"drawable", getPackageName());
			drawable = res.getDrawable(resourceid);
			shouldApplyBackground = true;
		} catch (Resources.NotFoundException ex) {
			shouldApplyBackground = false;
		}

		if (shouldApplyBackground) {
				addCardbutton.setBackgroundDrawable(drawable);
				doNextbutton.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * Builds a fresh WebView with JavaScript and DOM storage on, replacing the shared webView. Its
	 * client hides the loading indicator and saves the page state 2500 ms after the first page
	 * finishes.
	 */
	private void loadWeb() {
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		redirect = false;

		webView.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (redirect == false) {
					redirect = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (newDesignEnabled && isgifavailable) {
								gifDialog.dismiss();
							} else if (newDesignEnabled && isgifavailable) {
								gifDialog.dismiss();
							} else {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}
							// Writes the WebView state into the state bundle created in
							// SignInWithExistingCardTask.onPostExecute.
							webView.saveState(state);
						}
					}, 2500);
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only SignInWithExistingCardTask and SSOLoginTask are saved, each with the API object.
		// Any other running task is not restored by onCreate.
		if (mTask != null) {
			if (mTask instanceof SignInWithExistingCardTask) {
				outState.putString("task", "SignInTaskWithExistingCardTask");
				outState.putString(CARD_NUMBER,((SignInWithExistingCardTask) mTask).mCardNum);
				outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
			} else if (mTask instanceof SSOLoginTask) {
				outState.putString("task", "SSOLoginTask");
				outState.putSerializable("fields", ((SSOLoginTask) mTask).mFields);
				outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
			}
		}

		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forces portrait; Android calls this method only for configuration changes the activity
		// declares that it handles itself.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * WebViewClient that keeps all navigation inside the WebView.
	 */
	public class WebViewController extends WebViewClient {
		/**
		 * Loads every requested URL into the same view and returns true, so links never open in
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Started once per third-party SSO model during preload. It requests a grant with that model's
	 * client id and secret, puts the grant into the model's URL, and loads the result into a new
	 * WebView that it registers with MultiThirdPartApiDataHandler.
	 */
	private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
		JSONObject response = null;
		String clientId,clientSecret;
		private String url;
		RequestAuthGrantProgress(String clientId,String clientSecret,String url){
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.url = url;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, cancel(true) makes onCancelled run in place of onPostExecute. This
			// task's onCancelled only clears mTask and does not touch any dialog.
			if (!AppUtil.isConnected(SignIn.this)) {
				AppUtil.showToast(SignIn.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			// All tasks share the mProgressDialog field, so a dialog another task left open is
			// reused rather than stacked.
			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(SignIn.this,
						R.string.loading_title_label, R.string.loading_title_label,this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(),clientId,clientSecret);
				Log.d(toString(), "getClientID"+clientId);
			} catch (Resources.NotFoundException exception) {
				exception.printStackTrace();
			} catch (PxException exception) {
				return exception;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object param) {
			super.onPostExecute(param);
			mTask = null;
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// A PxException is non-null, so the SSO block below also runs after the toast. With
			// response null, url keeps its placeholder and originalUrl stays null.
			if (param instanceof PxException) {
				AppUtil.showToast(SignIn.this,	((PxException) param).getMessage(), false);
			}

			if (param != null) {
				if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
					PxDatabase db = new PxDatabase(getApplicationContext());
					String refreshToken = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
					// The key is looked up with the URL before substitution, while url still holds
					// the value the task was built with.
					MultiThirdPartyKey thirdPartKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);
					// Original URL, kept only when both the URL and the grant response are present
					String originalUrl = null;
					// Replaces every "XXX" in any letter case with the grant. For example,
					// "page?g=xxx" with grant "abc" becomes "page?g=abc". If authorizationGrant is
					// missing, the JSONException is printed and url keeps the placeholder.
					if(url != null && response != null){
						originalUrl = url;
						try {
							url = url.replaceAll("(?i)XXX", response.getString("authorizationGrant"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (thirdPartKey != null) {
						MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(thirdPartKey, url);
					}
					webView = new WebView(getApplicationContext());
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setDomStorageEnabled(true);
					webView.setWebViewClient(new WebViewController());
					webView.loadUrl(url);

					// Stored under the client id and the unsubstituted URL, so the entry can be
					// matched to the model registered with that URL.
					MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, originalUrl, webView);
				}
			}
		}
	}

	/**
	 * Requests an authorization grant, then loads the third-party SSO page or starts the Olo SSO login.
	 */
	private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
		/**
		 * Filled by doInBackground; onPostExecute tests this field rather than its argument.
		 */
		JSONObject response = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(SignIn.this)) {
				AppUtil.showToast(SignIn.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(SignIn.this,
						R.string.loading_title_label, R.string.loading_title_label,this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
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
		protected Object doInBackground(Void... params) {
			try {
				// Called with empty client id and secret, unlike RequestAuthGrantProgress, which
				// passes each model's own values.
				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(),"","");
			} catch (Resources.NotFoundException exception) {
				exception.printStackTrace();
			} catch (PxException exception) {
				return exception;
			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object param) {
			super.onPostExecute(param);
			mTask = null;
			// Every exception hides the indicator and shows a toast: a PxException's message as
			// is, any other exception's message passed through AppUtil.mapError. response stays
			// null then, so the else branch below runs as well.
			if (param instanceof Exception) {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				AppUtil.showToast(SignIn.this,	param instanceof PxException ? ((PxException) param).getMessage()
						: AppUtil.mapError(SignIn.this, ((Exception) param).getMessage()), false);
			}

			if (response != null) {
				// With third-party SSO on, the stored refresh token replaces "XXX" in
				// third_party_sso_loggedin_url, which is loaded into the current webView. The
				// indicator stays up until loadWeb's client dismisses it after the page finishes.
				if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
					PxDatabase db = new PxDatabase(getApplicationContext());
					String refreshToken = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
					String ssoLoggedInUrlFinal = getResources().getString(R.string.third_party_sso_loggedin_url).replaceAll("(?i)XXX", refreshToken);
					webView.loadUrl(ssoLoggedInUrlFinal);
				} else {
					// Otherwise it chains the OloSSOLoginTask token exchange; that task takes over
					// mTask and the screen navigation.
					mTask = new OloSSOLoginTask().execute();
				}
			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	/**
	 * Signs in with one saved card, then fans out into the configured SSO and web steps and the
	 * next screen. Its own mProgressDialog field hides the activity's field of the same name, so
	 * the dialog shown here is separate from the one the other tasks share.
	 */
	private class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {
		private final String mCardNum;
		private String mCardTemplateCode;
		private ProgressDialog mProgressDialog;
		private String prevCardNum;

	    /**
	     * Creates the API object if it is missing, because onCreate may build this task before the
	     * API is restored.
	     */
	    public SignInWithExistingCardTask(String cardNum) {
	    	if (AppUtil.sPxAPI == null) {
	    		AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SignIn.this);
	    	}

	    	mCardNum = cardNum;
	    }

	    @Override
	    protected void onPreExecute() {
	    	super.onPreExecute();

	    	if (!AppUtil.isConnected(SignIn.this)) {
	    		AppUtil.showToast(SignIn.this, getResources().getString(R.string.not_connected), true);
	    		cancel(true);
	    		return;
	    	}

	    	// Read in onPreExecute, before signInWithExistingCard runs on the background thread.
	    	prevCardNum = AppUtil.sPxAPI.getCardNumber();
			// The "server_key" preference is compared with the first three entries of server_url,
			// and the matching index picks the card_template_code entry. For example, a match on
			// serverArray[1] selects cardTemplatecodeArray[1]; no match leaves the code null.
			// Checking index 2 needs both arrays to have three entries.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SignIn.this);
			String entry = prefs.getString("server_key", getString(R.string.server_selection_default));
			String[] cardTemplatecodeArray = getResources().getStringArray(R.array.card_template_code);
			String[] serverArray = getResources().getStringArray(R.array.server_url);
			if(entry.equals(serverArray[0])){
				mCardTemplateCode = cardTemplatecodeArray[0];
			}else if(entry.equals(serverArray[1])){
				mCardTemplateCode = cardTemplatecodeArray[1];
			}else if(entry.equals(serverArray[2])){
				mCardTemplateCode = cardTemplatecodeArray[2];
			}
	    	if (newDesignEnabled && isgifavailable) {
	    		gifDialog.show();
	    	} else {
	    		mProgressDialog = AppUtil.showProgressDialog(
		    			SignIn.this, R.string.loading_title_label, R.string.loading_title_label, this);
	    		mProgressDialog.setCancelable(false);
	    		mProgressDialog.setCanceledOnTouchOutside(false);
	    		mProgressDialog.show();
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
	    protected Object doInBackground(String... args) {
	    	try {
	    		// Returns null without calling the API if the task was cancelled before it started
	    		// running.
	    		return (!isCancelled() ? AppUtil.sPxAPI.signInWithExistingCard(SignIn.this, mCardNum) : null);
	    	} catch (Exception e) {
	    		return (e);
	    	}
	    }

	    @Override
	    protected void onPostExecute(Object result) {
	    	super.onPostExecute(result);
	    	if (newDesignEnabled && isgifavailable) {
	    		gifDialog.dismiss();
	    	} else {
		    	// If dismissing the dialog throws, the method returns at once and skips all later
		    	// handling, including clearing mTask.
		    	try {
					if (mProgressDialog != null) {
		    			mProgressDialog.dismiss();
		    			mProgressDialog = null;
		    		}
				} catch (Exception e2) {
					return;
				}
	    	}

	    	// A failed sign-in shows the mapped error and stops here, so no SSO, web or navigation
	    	// step runs.
	    	if (result instanceof Exception) {
	    		AppUtil.showToast(SignIn.this, AppUtil.mapError(SignIn.this, ((Exception)result).getMessage()), false);
	    		mTask = null;
	    		return;
	    	}
	    	// Clears the basket before any step that uses the newly signed-in account runs.
	    	AppUtil.clearOloBasket(SignIn.this);
	    	AccountInformation accountInfo = (AccountInformation) result;
	    	// Username and printed card number are the fields SSOLoginTask sends, and
	    	// onSaveInstanceState serializes them.
	    	GuestAuthenticationFields fields = new GuestAuthenticationFields();
	    	fields.setUsername(accountInfo.getUsername());
	    	fields.setPrintedCardNumber(mCardNum);
	    	Resources resources = getResources();
	    	Context mContext = getApplicationContext();

			webView = new WebView(mContext);
			state = new Bundle();

			// -- Third-party SSO preload
			if (resources.getBoolean(R.bool.is_third_party_sso_enabled) &&
					getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {


//				Get unique, non-null third-party SSO models
				List<MultiThirdPartySSOModel> multiThirdPartySSOModels = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull();
				// Preload happens in two passes. The first registers each unique model as PROGRESS
				// with its logged URL, or with its non-logged URL when the logged one is empty.
				// The second starts a RequestAuthGrantProgress for every model the handler
				// returns; execute() queues these on AsyncTask's default serial executor.
				if (!multiThirdPartySSOModels.isEmpty()) {
//					First register each model's logged-in (or non-logged-in) url as in progress
					for (MultiThirdPartySSOModel multiThirdPartySSOModel : multiThirdPartySSOModels) {
						String ssoUrlPreload = "";
						if (!TextUtils.isEmpty(multiThirdPartySSOModel.getLoggedUrl())) {
							ssoUrlPreload = multiThirdPartySSOModel.getLoggedUrl();
						} else {
							ssoUrlPreload = multiThirdPartySSOModel.getNonLoggedUrl();
						}
						MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartySSOModel.getClientId(), multiThirdPartySSOModel.getClientSecret(), ssoUrlPreload, MultiThirdPartApiStatus.PROGRESS);
					}
//				Now request an auth grant for each third-party SSO model
					for (MultiThirdPartySSOModel multiThirdPartySSOModel : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
						new RequestAuthGrantProgress(multiThirdPartySSOModel.getClientId(), multiThirdPartySSOModel.getClientSecret(), !TextUtils.isEmpty(multiThirdPartySSOModel.getLoggedUrl()) ? multiThirdPartySSOModel.getLoggedUrl() : multiThirdPartySSOModel.getNonLoggedUrl()).execute();
					}
				}
			}

			if (resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
				// Runs on the thread pool so it does not wait behind the serial preload tasks.
				// loadWeb then creates the webView that RequestAuthGrant will load into when it
				// finishes.
				if (AppUtil.validateOloUrl(SignIn.this,true,getResources().getBoolean(R.bool.is_olo_configuration_enabled),getResources().getString(R.string.olo_loggedin_url),getResources().getString(R.string.olo_non_loggedin_url))) {
					Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
					if(!isCancelled()) {
						mTask = new RequestAuthGrant().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
		    			mTask=null;
		    		}
					loadWeb();
				}
			}
			// --- Single sign-on: fetch a token if none is stored
			if (resources.getBoolean(R.bool.is_sso_configured)) {
				// check for sso token into database
				PxDatabase db = new PxDatabase(SignIn.this);
				// Looks up the single-SSO token by the signed-in card number. Only when none is
				// stored is SSOLoginTask started, which overwrites any mTask set just above.
				String refreshToken = db.getSingleSsoRefreshToken(mCardNum);
				if (refreshToken == null) {
					Log.i(toString(),"Failed to find SSO token in DB. Looking for one now.");
					if(!isCancelled()) {
						mTask = new SSOLoginTask(fields).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
		    			mTask=null;
		    		}
				}
			}

			// An unregistered account goes to SignUpActivity with from_signin set, and the
			// preference clearing and navigation below are skipped.
			if (accountInfo != null && !accountInfo.isRegistered()) {
				Intent intent = new Intent(SignIn.this, SignUpActivity.class);
				intent.putExtra("from_signin", true);
				startActivity(intent);
			} else {
				prevCardNum.equals(mCardNum);
				// clear saved card related shared preferences
				AppUtil.saveStringToPrefs(SignIn.this,
						"loc_printed_card_number", null);
				AppUtil.saveStringToPrefs(SignIn.this, "printed_card_number", null);
				AppUtil.saveStringToPrefs(SignIn.this, "corporate_checkin", null);
				if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
					if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
						loadWeb();
						// With Olo configured, the grant started above loads this view.
						if (!resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
							new RequestAuthGrant().execute();
						}
					}
				}
				if (resources.getBoolean(R.bool.is_olo_configuration_enabled)){
					if (AppUtil.validateOloUrl(SignIn.this,true,getResources().getBoolean(R.bool.is_olo_configuration_enabled),getResources().getString(R.string.olo_loggedin_url),getResources().getString(R.string.olo_non_loggedin_url))) {
						loadWeb();
					}
				}

				//---- Open the next screen
				if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
					if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
						// isOloEnabled, isDesignOneEnabled and currentPosition come from
						// DrawerActivity. The home screen is opened by the implicit action
						// packageName + ".HomeActivity"; for a package "a.b", the action is
						// "a.b.HomeActivity".
						if (isOloEnabled || isDesignOneEnabled) {
							currentPosition = -1;
							String HOME_ACTIVITY_ACTION = getPackageName()+ ".HomeActivity";
							Intent homeIntent = new Intent(HOME_ACTIVITY_ACTION);
							homeIntent.putExtra("IsNeedToClearAdapterObject", true);
							homeIntent.putExtra("clearStoreInfoCountDown", true);
							startActivity(homeIntent);
						} else {
							startActivity(new Intent(SignIn.this, Home.class));
						}
					} else {
						startActivity(new Intent(SignIn.this, Balance.class));
					}
				}
			}

			// Cleared even if a RequestAuthGrant or SSOLoginTask was just assigned, so those tasks
			// are no longer tracked and the next button can start another sign-in.
			mTask = null;
			if(getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable) || getResources().getBoolean(R.bool.is_design1_enabled))
				new RetrieveUserInformationName().execute();
			// Fetches the user's name.
	    }
	}

	/**
	 * Fetches the SSO token in the background. mFields is public so that onSaveInstanceState can
	 * serialize it and onCreate can rebuild the task.
	 */
	private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
		public GuestAuthenticationFields mFields;
		private String mCardTemplateCode;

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
			if (!AppUtil.isConnected(SignIn.this)) {
				AppUtil.showToast(SignIn.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			// Picks the template code with the same server-to-template lookup as
			// SignInWithExistingCardTask; no match leaves it null.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SignIn.this);
			String entry = prefs.getString("server_key", getString(R.string.server_selection_default));
			String[] cardTemplatecodeArray = getResources().getStringArray(R.array.card_template_code);
			String[] serverArray = getResources().getStringArray(R.array.server_url);
			if (entry.equals(serverArray[0])) {
				mCardTemplateCode = cardTemplatecodeArray[0];
			} else if (entry.equals(serverArray[1])) {
				mCardTemplateCode = cardTemplatecodeArray[1];
			} else if (entry.equals(serverArray[2])) {
				mCardTemplateCode = cardTemplatecodeArray[2];
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Requests the "account_read user_read" scope with the client id and secret from
				// resources. Failures are only logged, and the task reports nothing to the user.
				AppUtil.sPxAPI.signInSSO(SignIn.this, mCardTemplateCode, mFields, getString(R.string.sso_client_id), getString(R.string.sso_client_secret), "account_read user_read");
			} catch (Exception e) {
				Log.e(toString(),"Exception thrown while trying to get SSO refresh token",e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			mTask = null;
		}
	}

	/**
	 * Exchanges for a token through oloSSoAccessTokenNewFlow, loads olo_loggedin_url with it, then
	 * opens the next screen. RequestAuthGrant starts it only when third-party SSO is off.
	 */
	private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
		private String response;
		private String mCardTemplateCode;

		public OloSSOLoginTask() {
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialogOlo != null) {
				mProgressDialogOlo.dismiss();
				mProgressDialogOlo = null;
			}
			mTask = null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(SignIn.this)) {
				AppUtil.showToast(SignIn.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
				return;
			}
			// The same server-to-template lookup as the other tasks; only the first three server
			// entries are checked.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SignIn.this);
			String string = prefs.getString("server_key", getString(R.string.server_selection_default));
			String[] cardTemplateCodeArray = getResources().getStringArray(R.array.card_template_code);
			String[] serverArray = getResources().getStringArray(R.array.server_url);

			if (string.equals(serverArray[0])) {
				mCardTemplateCode = cardTemplateCodeArray[0];
			} else if (string.equals(serverArray[1])) {
				mCardTemplateCode = cardTemplateCodeArray[1];
			} else if (string.equals(serverArray[2])) {
				mCardTemplateCode = cardTemplateCodeArray[2];
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SignIn.this,	mCardTemplateCode);
			} catch (PxException exception) {
				// A PxException becomes the result so it can be shown. Other exceptions are
				// logged, and the possibly null response is returned.
				return exception;
			} catch (Exception e) {
				Log.e(toString(),"Exception thrown while trying to get SSO refresh token",e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object param) {
			super.onPostExecute(param);
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else if (mProgressDialogOlo != null) {
				mProgressDialogOlo.dismiss();
				mProgressDialogOlo = null;
			}
			mTask = null;
			// A PxException shows its message and skips navigation. Any other result navigates,
			// even when response is null.
			if (param instanceof PxException) {
				AppUtil.showToast(SignIn.this,	((PxException) param).getMessage(), false);
			} else {
				if (response != null) {
					AppUtil.updateOloAccessToken(SignIn.this, response);
					// The token goes both to AppUtil.updateOloAccessToken and into the
					// X-Olo-ExternalToken request header for the logged-in page.
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("X-Olo-ExternalToken", response);
					webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), extraHeaders);
				}
				// Same screen choice as SignInWithExistingCardTask uses when the olo configuration
				// is disabled: home, either by the package action or Home.class, when the home
				// screen flag is set, otherwise Balance.
				if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
					if (isOloEnabled || isDesignOneEnabled) {
						currentPosition = -1;
						String HOME_ACTIVITY_ACTION = getPackageName()+ ".HomeActivity";
						Intent homeIntent = new Intent(HOME_ACTIVITY_ACTION);
						homeIntent.putExtra("IsNeedToClearAdapterObject", true);
						homeIntent.putExtra("clearStoreInfoCountDown", true);
						startActivity(homeIntent);
					} else {
						startActivity(new Intent(SignIn.this, Home.class));
					}
				} else {
					startActivity(new Intent(SignIn.this, Balance.class));
				}
			}
		}
	}
}
