package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Sign-up screen that runs enrollment-config, SSO and Olo token requests in the background. At
 * most one task is tracked in mTask, and every task resets mTask to null when it ends or is
 * cancelled.
 */
public class ZipLineSignUpActivity extends DrawerActivity {
	private boolean isZipLineEnabled;

	private Bundle state;

	/**
	 * ProgressDialog which drives the 'loading' interface notification
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Currently running background task
	 */
	private AsyncTask<?, ?, ?> mTask;

	/**
	 * EnrollmentConfig data, won't be populated
	 * until this data is requested from the API
	 */
	private EnrollmentConfig enrollConfig = null;

	private boolean isFb = false;

	EnrollmentConfig enrollConfigFields = null;
	/**
	 * Labels of the states returned by the API
	 */
	private ArrayList<String> stateNameList;
	/**
	 * State short names obtained from the API
	 */
	private Map<String, String> statesList;

	private WebView webView;

	boolean newDesignEnabled;
	boolean isgifavailable;
	Dialog gifDialog;
	/**
	 * Async task to refresh custom questions
	 */
	private class CustomQuestionsTask extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// With no connection, the task cancels itself before any dialog is shown or the
			// template code is picked, so onCancelled runs instead of doInBackground.
			if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
				AppUtil.notConnectedToast(ZipLineSignUpActivity.this);
				cancel(true);
				return;
			}
			// The GIF dialog is used only when both flags are set. Otherwise a single
			// ProgressDialog is created and reused if one is already showing.
			if (newDesignEnabled && isgifavailable)
				gifDialog.show();
			else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(
							ZipLineSignUpActivity.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					// A non-cancelable dialog keeps the user from leaving the screen while the
					// request is in flight.
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
			String serverApi = sharedPreferences.getString("server_key",
					getString(R.string.server_selection_default));
			String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
			// Entry i of server_url pairs with entry i of card_template_code, and only the first
			// three entries are checked. If the saved server matches none of them,
			// mCardTemplateCode stays null.
			String[] server_url = getResources().getStringArray(R.array.server_url);
			//  here it will decide that which card template code we have to use
			if (serverApi.equals(server_url[0]))
				mCardTemplateCode = card_template_code[0];
			else if (serverApi.equals(server_url[1]))
				mCardTemplateCode = card_template_code[1];
			else if (serverApi.equals(server_url[2]))
				mCardTemplateCode = card_template_code[2];
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... voids) {
			try {
				// Exceptions are returned rather than thrown so onPostExecute can report them on
				// the UI thread.
				return AppUtil.sPxAPI.getEnrollmentConfig(ZipLineSignUpActivity.this, mCardTemplateCode);
			} catch (Exception ex) {
				return ex;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Dismissing a dialog after the activity is destroyed can throw. The isDestroyed
			// checks and the IllegalArgumentException catch keep that from crashing.
			if (newDesignEnabled && isgifavailable && !isDestroyed()) {
				gifDialog.dismiss();
			} else {
				try {
					if (mProgressDialog != null && !isDestroyed()) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			// An error shows a toast and returns early, so setupCustomQuestionsUI is not called on
			// failure.
			if (result instanceof Exception) {
				AppUtil.showToast(ZipLineSignUpActivity.this, result.toString(), true);
				mTask = null;
				return;
			} else if (result != null && result instanceof EnrollmentConfig) {
				enrollConfig = (EnrollmentConfig) result;
				if (enrollConfigFields.getConfig() != null && enrollConfigFields.getConfig().length > 0) {
					EnrollmentConfigField[] enrollmentConfigFieldsValues = enrollConfig
							.getConfig();
					for (EnrollmentConfigField field : enrollmentConfigFieldsValues) {
						// The state lists are filled only from a "stateProvince" field that is
						// both a selection subclass and typed "selection". Each option label is
						// appended, so the list grows if this runs again.
						if (field.getField().equalsIgnoreCase("stateProvince")) {
							if (field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("selection")) {
								EnrollmentConfigSelectionField fieldState = ((EnrollmentConfigSelectionField) field);
								if (fieldState.getValues() != null) {
									for (EnrollmentConfigSelectionFieldValues values : fieldState.getValues()) {
										stateNameList.add(values.getLabel());
										// Getting all the states shortname from Api and mapped to StateList variable.
										statesList = AppUtil.getStatesShortNameFromAPI(ZipLineSignUpActivity.this,fieldState);

									}
								}

							}
						}
					}
				}


			} else
				enrollConfig = null;




			// This also runs when the result is neither an exception nor a config, with
			// enrollConfig left null.
			setupCustomQuestionsUI();
			mTask = null;
		}
	}

	/**
	 * AsycnTask to perform a Single Sign On log in
	 * with the given GuestAuthenticationFields
	 */
	private class SSOLoginTask extends AsyncTask<Void, Void, Void> {

		private String mCardTemplateCode;
		private final GuestAuthenticationFields mGuestFields;

		/**
		 * Only the guest fields are kept. Every call goes through the shared AppUtil.sPxAPI.
		 */
		public SSOLoginTask(JalvivioAPI pxApi, GuestAuthenticationFields guestFields) {
			super();
			mGuestFields = guestFields;
		}

		/**
		 * SSOLoginTask shows no dialog and makes no connectivity check.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
			String serverApi = sharedPreferences.getString("server_key",
					getString(R.string.server_selection_default));
			String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
			String[] server_url = getResources().getStringArray(R.array.server_url);
			//  here it will decide that which card template code we have to use
			if (serverApi.equals(server_url[0]))
				mCardTemplateCode = card_template_code[0];
			else if (serverApi.equals(server_url[1]))
				mCardTemplateCode = card_template_code[1];
			else if (serverApi.equals(server_url[2]))
				mCardTemplateCode = card_template_code[2];
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// This requests the "account_read user_read" scopes. A failure is only logged, and
				// the task then finishes normally.
				AppUtil.sPxAPI.signInSSO(ZipLineSignUpActivity.this, mCardTemplateCode, mGuestFields,
						getString(R.string.sso_client_id),
						getString(R.string.sso_client_secret),
						"account_read user_read");
			} catch (Exception e) {
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mTask = null;
		}
	}





	/**
	 * AsyncTask that requests an Olo SSO access token
	 * and then navigates to the next screen
	 */
	private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;
		private String response;
		boolean isWelcomeScreen;

		public OloSSOLoginTask(boolean isWelcomeScreen) {
			this.isWelcomeScreen = isWelcomeScreen;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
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
			if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
				AppUtil.notConnectedToast(ZipLineSignUpActivity.this);
				cancel(true);
				return;
			}
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
			String serverApi = sharedPreferences.getString("server_key",
					getString(R.string.server_selection_default));
			String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
			String[] server_url = getResources().getStringArray(R.array.server_url);
			//  here it will decide that which card template code we have to use
			if (serverApi.equals(server_url[0]))
				mCardTemplateCode = card_template_code[0];
			else if (serverApi.equals(server_url[1]))
				mCardTemplateCode = card_template_code[1];
			else if (serverApi.equals(server_url[2]))
				mCardTemplateCode = card_template_code[2];
		}

		@Override
		protected Object doInBackground(Void... voids) {
			try {
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(ZipLineSignUpActivity.this,
						mCardTemplateCode);
			} catch (PxException ex) {
				return ex;
			} catch (Exception e) {
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			// mTask is cleared before any navigation, so a screen started from here can launch a
			// new task.
			mTask = null;
			if (result instanceof PxException) {
				AppUtil.showToast(ZipLineSignUpActivity.this, ((PxException) result).getMessage(), false);
			} else {
				// The token is stored before the page loads. It is also sent to the logged-in Olo
				// page in the X-Olo-ExternalToken header.
				if (response != null) {
					AppUtil.updateOloAccessToken(ZipLineSignUpActivity.this, response);
					Map<String, String> extraHeaders = new HashMap<>();
					extraHeaders.put("X-Olo-ExternalToken", response);
					String url = getResources().getString(R.string.olo_loggedin_url);
					webView.loadUrl(url, extraHeaders);
				}
				// Navigation runs even when no token was obtained, as long as the result is not a
				// PxException. Without the welcome-screen flag, navigation happens only for the
				// isFb flow.
				if (isWelcomeScreen) {
					if (!isSignedIn) {
						if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)) {
							startActivity(new Intent(ZipLineSignUpActivity.this, Welcome.class));
							finish();
						} else if (state != null) {
							if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
								if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
									Intent ziplineActivityIntent = new Intent(ZipLineSignUpActivity.this, ZiplineRewardsActivity.class);
									startActivity(ziplineActivityIntent);
									finish();
								} else if (isOloEnabled || isDesignOneEnabled) {
									AppUtil.navigateHomeScreen(ZipLineSignUpActivity.this);
									finish();
								} else
									startActivity(new Intent(ZipLineSignUpActivity.this, Home.class).putExtra("loadWebview", state));
							} else
								startActivity(new Intent(ZipLineSignUpActivity.this, Balance.class).putExtra("loadWebview", state));

						}
						//here it will be handled when state is null
						else {
							if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
								if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
									Intent ziplineActivityIntent = new Intent(ZipLineSignUpActivity.this, ZiplineRewardsActivity.class);
									startActivity(ziplineActivityIntent);
									finish();
								} else if (isOloEnabled || isDesignOneEnabled) {
									try {
										// This stores the user ID under a key made from
										// "fbId_usercard-" plus the card number. A
										// NullPointerException is caught so that navigation still
										// continues.
										AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this, "fbId_usercard-"
												+ AppUtil.sPxAPI.getCardNumber(), AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_ID"));
									} catch (NullPointerException e) {
										Log.e("CardNumber error", e.toString());
									}

									AppUtil.navigateHomeScreen(ZipLineSignUpActivity.this);
									finish();
								} else
									startActivity(new Intent(ZipLineSignUpActivity.this, Home.class));
							} else
								startActivity(new Intent(ZipLineSignUpActivity.this, Balance.class));
						}
					} else {
						if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
							// The home screen is started through an implicit action named from the
							// package, with flags asking it to clear cached adapter and store-info
							// state.
							String act = getPackageName() + ".HomeActivity";
							Intent intent = new Intent(act);
							intent.putExtra("IsNeedToClearAdapterObject", true);
							intent.putExtra("clearStoreInfoCountDown", true);
							startActivity(intent);
						} else
							startActivity(new Intent(ZipLineSignUpActivity.this, Balance.class));
					}
				} else {
					if (isFb) {
						if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
							String act = getPackageName() + ".HomeActivity";
							Intent intent = new Intent(act);
							intent.putExtra("IsNeedToClearAdapterObject", true);
							intent.putExtra("clearStoreInfoCountDown", true);
							startActivity(intent);
						} else {
							startActivity(new Intent(ZipLineSignUpActivity.this, Balance.class));
						}
					}
				}
			}
		}
	}

	/**
	 * RequestAuthGrant requests an auth grant and, on success, either loads the third-party SSO
	 * page or chains into OloSSOLoginTask.
	 */
	private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {

		JSONObject response = null;

		boolean isWelcomeScreen;

		RequestAuthGrant(boolean isWelcomeScreen) {
			super();
			this.isWelcomeScreen = isWelcomeScreen;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
				AppUtil.notConnectedToast(ZipLineSignUpActivity.this);
				cancel(true);
				return;
			}

			if (newDesignEnabled && isgifavailable)
				gifDialog.show();
			else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(
							ZipLineSignUpActivity.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... voids) {
			try {
				// Resource and general exceptions are only printed and leave response null. Only a
				// PxException is handed back as the result.
				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), "", "");
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (PxException ex) {
				return ex;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// mTask is cleared first because the success path below may replace it with the
			// chained Olo task.
			mTask = null;
			if (result instanceof PxException) {
				if (newDesignEnabled && isgifavailable)
					gifDialog.dismiss();
				else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
				AppUtil.showToast(ZipLineSignUpActivity.this, ((PxException) result).getMessage(), false);
			}
			// On success the loading dialog is left showing. The chained OloSSOLoginTask dismisses
			// it in its own onPostExecute or onCancelled.
			if (response != null) {
				if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
					PxDatabase pxDatabase = new PxDatabase(getApplicationContext());
					String ip_token = pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
					// Every "XXX" in the URL, in any case, is replaced with the stored third-party
					// refresh token for the current card.
					String tokenValue = getResources().getString(R.string.third_party_sso_loggedin_url).replaceAll("(?i)XXX", ip_token);
					webView.loadUrl(tokenValue);
				} else {
					mTask = new OloSSOLoginTask(isWelcomeScreen).execute();
				}
			} else {
				// A null response, including the PxException case, dismisses the loading
				// indicator, so nothing stays on screen.
				if (newDesignEnabled && isgifavailable)
					gifDialog.dismiss();
				else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
			}
		}
	}
}
