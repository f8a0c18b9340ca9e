package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Spinner;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen that fills the favorite-store spinner and runs its network work as AsyncTasks
 * tracked in mTask. Each task clears mTask when done and calls runQueue() so the next queued task
 * can start.
 */
public class SignUpActivity extends DrawerActivity implements
		View.OnClickListener {
	private String strSubscriptionStatus;
	private String strExpirationDate;
	Dialog gifDialog;
	private ProgressDialog mProgressDialog;
	private AsyncTask<?, ?, ?> mTask;
	Spinner favoriteStore;
	private List<Store> storeLocations = null;
	private SubscriptionAccountInfo data;
	private SubscriptionAccountInfo subscriptionAccountInfoValue;
	WebView webView;
	boolean isgifavailable;
	boolean newDesignEnabled;
	ArrayList<String> listOfStrings;
	List<String> listFromSet;
	String themeOnePageOneRequiredFields = null;
	String themeOnePageTwoRequiredFields = null;

	HashMap<String, String> pageOneRequiredFieldLabel = new HashMap<String, String>();
	HashMap<String, String> pageTwoRequiredFieldLabel = new HashMap<String, String>();
	HashMap<String, String> pageOneOptionalFieldLabel = new HashMap<String, String>();
	HashMap<String, String> pageTwoOptionalFieldLabel = new HashMap<String, String>();
	/**
	 * Looks up stores for one state or province and rebuilds the favorite-store spinner from their
	 * names.
	 */
	private class SearchStoreByState extends AsyncTask<Void, Void, Object> {

		private String mStoreGroupCode;
		String mStateProvince;
		List<Store> stores;
		public SearchStoreByState(String inputString) {
			this.mStateProvince = inputString;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(SignUpActivity.this, getResources()
						.getString(R.string.not_connected), true);
				Log.e("Excep", "cancel2");
				cancel(true);
				return;
			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();	
				} else {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(
								SignUpActivity.this, R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
					}
				}
			}

			// Runs after the connectivity check, so a cancelled task still reaches this point
			// before returning.
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(SignUpActivity.this);
			String keyType = prefs.getString("server_key",
					getString(R.string.server_selection_default));

			// The store group code is picked by position. The index at which the saved
			// "server_key" value appears in server_url selects the entry at the same index in
			// favorite_store_group_code. With a single configured code no server matching is done,
			// and a lone "999" entry cancels the search.
			String[] storeGroupCodeArray = getResources().getStringArray(
					R.array.favorite_store_group_code);
			String[] serverUrlKey = getResources().getStringArray(
					R.array.server_url);
			if (storeGroupCodeArray.length == 1) {
				{
					if (storeGroupCodeArray[0].equals("999")) {
						Log.e("Excep", "cancel1");
						cancel(true);
					} 
				}
			} else if (keyType.equals(serverUrlKey[0]))
				mStoreGroupCode = storeGroupCodeArray[0];
			else if (keyType.equals(serverUrlKey[1]))
				mStoreGroupCode = storeGroupCodeArray[1];
			else if (keyType.equals(serverUrlKey[2]))
				mStoreGroupCode = storeGroupCodeArray[2];

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
			runQueue();
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			int storeCount = getResources().getInteger(
					R.integer.favorite_store_max_locations);


			try {
				stores = AppUtil.sPxAPI.locationsForStateProvince(
						getApplicationContext(), storeCount, mStateProvince,
						null);
				Log.e("Excep", "try1");
			} catch (IOException ex) {
				Log.e("Excep", "ee" + ex.toString());
				ex.printStackTrace();
			} catch (PxException ex) {
				ex.printStackTrace();
				Log.e("Excep", "e" + ex.toString());
			}
			return stores;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.e("Excep", "post1");
			if (result instanceof Exception) {
				AppUtil.showToast(SignUpActivity.this, result.toString(), true);
				mTask = null;
				runQueue();
				return;
			}
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			// A failed or empty lookup clears any list from an earlier search, so stale stores are
			// not shown.
			if (result != null && result instanceof List) {
				storeLocations = (ArrayList<Store>) result;
			} else if (storeLocations != null) {
				storeLocations.clear();
			}

			ArrayList<String> names = new ArrayList<String>();


			// " *" marks the spinner header as required. It is dropped when the config or the app
			// settings say favoriteStore is optional.
			String sMark = " *";
			if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
				if (!AppUtil.getRequiredConfig(SignUpActivity.this, "favoriteStore", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields))
					sMark = "";
			}
			else
			{
				if (!AppUtil.getRequired(SignUpActivity.this, "favoriteStore"))
					sMark = "";

			}
			// Detaches the old adapter so earlier entries disappear before the new list is built.
			spinner.setAdapter(null);
			if (storeLocations != null && storeLocations.size() > 0) {
				for (int i = 0; i < storeLocations.size(); i++) {
					names.add(storeLocations.get(i).getName());
				}
				// Names are de-duplicated and then sorted. For example, ["Main St", "Elm", "Main
				// St"] becomes ["Elm", "Main St"]. The header is then inserted at index 0, so the
				// first spinner item is always the prompt and never a store.
				Set<String> nameSet = new HashSet<String>();
				nameSet.addAll(names);

				listFromSet = new ArrayList<String>(nameSet);
				Collections.sort(listFromSet);
				// Header label precedence: page-one required, then page-two required, then
				// page-one optional, then page-two optional, then the default string. Only the
				// required labels get the mark.
				if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
					if (pageOneRequiredFieldLabel.containsKey("favoriteStore")) {
						listFromSet.add(0, pageOneRequiredFieldLabel
								.get("favoriteStore")+sMark);

					} else if (pageTwoRequiredFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageTwoRequiredFieldLabel
								.get("favoriteStore")+sMark);
					} else if (pageOneOptionalFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageOneOptionalFieldLabel
								.get("favoriteStore"));
					} else if (pageTwoOptionalFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageTwoOptionalFieldLabel
								.get("favoriteStore"));
					} else {
						listFromSet.add(0,getString(R.string.favorite_store_spinner_default)+sMark);
					}


				} else {
					listFromSet.add(0,getString(R.string.favorite_store_spinner_default)
							+ sMark);
				}

			} else {
				// With no stores the spinner still gets a one-item list holding just the header.
				SignUpActivity.this.listFromSet = new ArrayList<String>();
				if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
					if (pageOneRequiredFieldLabel.containsKey("favoriteStore")) {
						listFromSet.add(0, pageOneRequiredFieldLabel.get("favoriteStore")+sMark);

					} else if (pageTwoRequiredFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageTwoRequiredFieldLabel
								.get("favoriteStore")+sMark);
					} else if (pageOneOptionalFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageOneOptionalFieldLabel
								.get("favoriteStore"));
					} else if (pageTwoOptionalFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageTwoOptionalFieldLabel
								.get("favoriteStore"));
					} else {
						listFromSet.add(0,getString(R.string.favorite_store_spinner_default)+sMark);
					}


				}  else {
					listFromSet.add(0,getString(R.string.favorite_store_spinner_default)
							+ sMark);
				}

			}

			int count = listFromSet.size();
			listOfStrings = new ArrayList<String>(count);
			listOfStrings.addAll(listFromSet);
			Spinner storeSpinner = (Spinner) SignUpActivity.this
					.findViewById(R.id.favoriteStore);
			CustomArrayAdapter adapter = new CustomArrayAdapter(
					SignUpActivity.this, R.layout.simple_spinner_item_loader,
					listOfStrings);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if (listFromSet != null && listFromSet.size() > 0) {
				storeSpinner.setAdapter(adapter);
			}
			mTask = null;
			runQueue();
		}
	}

	/**
	 * Requests an authorization grant for a third-party client and loads the resulting URL in an
	 * off-screen WebView.
	 */
	private class RequestAuthGrantProgress extends
			AsyncTask<Void, Void, Object> {
		private String url;
		JSONObject response = null;
		String getClientID;
		String getClientSecret;

		RequestAuthGrantProgress(String clientId, String clientsec, String urlString) {
			this.getClientID = clientId;
			this.getClientSecret = clientsec;
			this.url = urlString;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(SignUpActivity.this, getResources()
						.getString(R.string.not_connected), true);
				cancel(true);
				return;
			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();	
				} else {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(
								SignUpActivity.this, R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {
				
					response = AppUtil.sPxAPI.requestAuthGrant(
							getApplicationContext(), getClientID,getClientSecret);

					AppUtil.showToast(SignUpActivity.this,
							"getClientID" + getClientID, true);
			

			} catch (Resources.NotFoundException ex) {
				ex.printStackTrace();
			} catch (PxException ex) {
				// A PxException is returned rather than swallowed, so onPostExecute can show its
				// message. Other failures leave the result null.
				return ex;
			} catch (Exception ex) {

				ex.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mTask = null;
			if (result instanceof PxException) {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}

				AppUtil.showToast(SignUpActivity.this,
						((PxException) result).getMessage(), false);
			}
			// Runs even after a PxException, since that result is also non-null. The null checks
			// on url and response below keep the grant substitution from running without a
			// response.
			if (result != null) {
				if (getResources().getBoolean(
						R.bool.is_third_party_sso_enabled)) {
					PxDatabase db = new PxDatabase(getApplicationContext());
					db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
					MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler
							.GetInstance()
							.findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

					// the original request URL is kept for registering the web view
					String requestUrl = null;
					if (url != null && response != null) {
						// The original URL is saved before substitution. It is the key used with
						// putMultiThirdPartyApi, while the stored third-party key is updated with
						// the substituted URL.
						requestUrl = url;
						try {
							// Every "XXX" in the URL, matched case-insensitively, is replaced with
							// the response's "authorizationGrant" value. If that field is missing,
							// the URL stays unchanged.
							url = url.replaceAll(
									"(?i)XXX",
									response.getString("authorizationGrant"));
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}

					if (multiThirdPartyKey != null)

						MultiThirdPartApiDataHandler
								.GetInstance()
								.updateMultiThirdPartyKey(multiThirdPartyKey,
										url);
					webView = new WebView(getApplicationContext());

					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setDomStorageEnabled(true);
					webView.setWebViewClient(new WebViewController());
					// requesting for the URL
					webView.loadUrl(url);
					MultiThirdPartApiDataHandler.GetInstance()
							.putMultiThirdPartyApi(getClientID, requestUrl, webView);
				}
			}
	
		}

	}

	/**
	 * Keeps every link navigation inside the same WebView instead of handing it to another app.
	 */
	public class WebViewController extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);// url of clicked link
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Fetches subscription info and routes to subscription sign-up when any subscription exists,
	 * otherwise to HomeActivity.
	 */
	public class getSubscriptionAccountInfoSignUp extends
			AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SignUpActivity.this,
                            R.string.loading_title_label, R.string.loading_title_label, this);
                    // Set it so it can't be canceled
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
			// The dialog is shown before the connectivity check, so a cancel here relies on
			// onCancelled to dismiss it.
			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(
						SignUpActivity.this,
						getResources().getString(R.string.not_connected),
						true);
				cancel(true);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
			mTask = null;
			runQueue();
		}

		@Override
		protected Object doInBackground(Void... params) {
			SubscriptionAccountInfo subAccInfo = null;
			try {
				// Returns early if the task was cancelled in onPreExecute, without making the
				// network call.
				if (isCancelled())
					return null;
				else {
					subAccInfo = AppUtil.sPxAPI
							.getaccountsubcriptionInfo(SignUpActivity.this);
				}
			} catch (NumberFormatException ex) {
				return ex;
			} catch (PxException ex) {
				return ex;
			} catch (PxInvalidTokenException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return subAccInfo;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			// A null result, from a cancelled task or a logged IO or token error, only resets the
			// "isFromSubscriptionRegistration" flag and leaves the screen as it is.
			if (result != null) {
				subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;
				if (subscriptionAccountInfoValue != null
						&& subscriptionAccountInfoValue.getSubscriptions()
								.size() > 0) {
					for (int i = 0; i < subscriptionAccountInfoValue
							.getSubscriptions().size(); i++) {
						List<Subscriptions> subData = subscriptionAccountInfoValue
								.getSubscriptions();
						// Both loops overwrite the same fields, so the status and expiration date
						// kept are those of the last subscription in the list.
						for (int j = 0; j < subData.size(); j++) {
							strSubscriptionStatus = subData.get(j)
									.getStrSubscriptionStatus();
							strExpirationDate = subData.get(j)
									.getStrExpirationDate();
						}
					}
					data = subscriptionAccountInfoValue;
					navigateToSubscriptionSignUp();
				} else {
					// With no subscriptions, HomeActivity is opened with CLEAR_TOP and this screen
					// is finished, so back navigation does not return here.
					Intent mIntent = new Intent(getPackageName()
							+ ".HomeActivity");
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					finish();
				}
			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(),
						"isFromSubscriptionRegistration", false);
			}

		}
	}

	public class MyTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			setViewBg(v);
			return false;
		}
	}

	public class MyFocusListener implements View.OnFocusChangeListener {

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {

				if (v instanceof EditText) {
					// For text fields, this asks the window to keep the soft keyboard visible once
					// the field gains focus.
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
									| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}

				setViewBg(v);
			}
		}

	}
}
