package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.database.PxDatabase;
import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener {
	private AsyncTask<?,?,?> mTask;
	private ProgressDialog mProgressDialog;
	private boolean isFb = false;
	private boolean isZipLineEnabled = false;

	String firstPageFields;
	boolean isgifavailable,newDesignEnabled,isThemeOneEnabled;
	Bundle state;
	Dialog gifDialog;
	WebView webView;
	String themeOneFirstPageFields;

	private class RegisterTask extends AsyncTask<Void,Void,Object> {
		private AccountFields mAccountFields;
		private String mCardTemplateCode;
		private UserFields mUserFields;

		@Override protected void onPreExecute() {
			super.onPreExecute();
			/**
			 * Check the network connectivity and show a toast if the network is not
			 * available.
			 */
			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(SignUpActivity.this, getResources()
						.getString(R.string.not_connected), true);
				// Cancelling here skips doInBackground and onPostExecute, and onCancelled then
				// hides the progress UI and runs the queue.
				cancel(true);
				return;
			}

			// Read before the background work starts so that doInBackground and onPostExecute both
			// use the same sign-in state, even if the call in between signs the user in.
			isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else {
				// A dialog that is already showing is reused, so a second registration attempt
				// does not stack another dialog on top of it.
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(
							SignUpActivity.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}
			mUserFields = makeUserFields();
			mAccountFields = makeAccountFields();
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(SignUpActivity.this);
			String serverSelection = sharedPrefs.getString(
					"server_key",
					getString(R.string.server_selection_default));
			// card_template_code and server_url are matched by index, so both arrays must list
			// servers in the same order and hold at least three entries.
			String[] CardTypeArray = getResources().getStringArray(
					R.array.card_template_code);
			String[] ServerUrlArray = getResources().getStringArray(
					R.array.server_url);

			// Only the first three server_url entries are checked; any other saved server leaves
			// mCardTemplateCode null, and that null is passed to createAndRegister.
			if (serverSelection.equals(ServerUrlArray[0])) {
				mCardTemplateCode = CardTypeArray[0];
			} else if (serverSelection.equals(ServerUrlArray[1])) {
				mCardTemplateCode = CardTypeArray[1];
			} else if (serverSelection.equals(ServerUrlArray[2])) {
				mCardTemplateCode = CardTypeArray[2];
			}
		}

		@Override protected void onCancelled() {
			super.onCancelled();
			/**
			 * Hide the progress indicator when the registration is cancelled.
			 */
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

		/**
		 * Any exception is returned rather than thrown, so onPostExecute sees null on success and
		 * the exception object on failure, and picks its branch from that type.
		 */
		@Override protected Object doInBackground(Void... params) {
			try {
				if (!isCancelled()) {
					// Signed-out users get an account created and registered with the card
					// template code; signed-in users only register, and the template code is not
					// used.
					if (!isSignedIn) {
						AppUtil.sPxAPI.createAndRegister(SignUpActivity.this,mUserFields,
										mAccountFields, makeUniqueFieldsList(), mCardTemplateCode);
					} else {
						AppUtil.sPxAPI.register(SignUpActivity.this,mUserFields, mAccountFields,
										makeUniqueFieldsList());
					}
				}
				return null;
			} catch (Exception e) {
				// Catching Exception also catches PxUniquenessException, PxInvalidInputsException
				// and the others, which onPostExecute tells apart with instanceof.
				return e;
			}
		}

		@Override protected void onPostExecute(Object unused) {
			/**
			 * Hide the progress bar when the registration is success/failed.
			 */
			super.onPostExecute(unused);
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			
			// Null means the registration call returned without throwing.
			if (unused == null) {
				/** Update the default card identity. */
				AppUtil.sPxAPI.updateDefaultIdentity(SignUpActivity.this);

				GuestAuthenticationFields ssoFields;
				ssoFields = new GuestAuthenticationFields();
				ssoFields.setUsername(mUserFields.getUsername());
				// Facebook sign-ups have no password, so the SSO login uses the printed card
				// number as the second credential.
				if (isFb)
					ssoFields.setPrintedCardNumber(AppUtil.sPxAPI
							.getCardNumber());
				else
					ssoFields.setPassword(mUserFields.getPassword());

				Resources resources = SignUpActivity.this.getResources();
				state = new Bundle();
				if (resources
						.getBoolean(R.bool.is_third_party_sso_enabled)) {
					if (!MultiThirdPartApiDataHandler.GetInstance()
							.getMultiThirdPartySSOModelsRemoveDeplicateAndNull()
							.isEmpty()) {
						// Every third-party SSO entry is first recorded as PROGRESS, using the
						// logged-in URL when it is set and the non-logged URL otherwise.
						for (MultiThirdPartySSOModel api : MultiThirdPartApiDataHandler
								.GetInstance()
								.getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
							String loggedUrl;

							if (!TextUtils.isEmpty(api.getLoggedUrl()))
								loggedUrl = api.getLoggedUrl();
							else
								loggedUrl = api.getNonLoggedUrl();

							MultiThirdPartApiDataHandler.GetInstance()
									.putMultiThirdPartyApi(
											api.getClientId(),
											api.getClientSecret(), loggedUrl,
											MultiThirdPartApiStatus.PROGRESS);
						}
						// This loop reads the full model list rather than the de-duplicated one,
						// and it always passes getLoggedUrl, even when that URL is empty.
						for (MultiThirdPartySSOModel api : MultiThirdPartApiDataHandler
								.GetInstance().getMultiThirdPartySSOModels()) {
							new RequestAuthGrantProgress(api.getClientId(),
									api.getClientSecret(),
									api.getLoggedUrl()).execute();
						}
					}
				}

				if (resources
						.getBoolean(R.bool.is_olo_configuration_enabled)

				) {
					// The second argument is false here and true in the second validation further
					// down, where a valid result loads the web view.
					boolean valueOfIsValid = AppUtil.validateOloUrl(
							SignUpActivity.this,
							false,
							getResources().getBoolean(
									R.bool.is_olo_configuration_enabled),
							getResources()
									.getString(R.string.olo_loggedin_url),
							getResources().getString(
									R.string.olo_non_loggedin_url));

					if (valueOfIsValid) {
						if (mTask != null) {
							// This runs only while mTask is non-null; with no task in flight the
							// queue is drained instead and no access-token request is started
							// here.
							mTask = new NewAccessTokenFlow(true)
									.execute();
						} else {
							runQueue();
						}
					}
				}

				/**
				 * SSO login.
				 */
				if (resources.getBoolean(R.bool.is_sso_configured)) {
					if (mTask != null) {
						mTask = new SSOLoginTask(AppUtil.sPxAPI, ssoFields)
								.execute();
					} else {
						runQueue();
					}
				}
				if (resources
						.getBoolean(R.bool.is_third_party_sso_enabled)) {
					loadWeb();
				}

				if (resources
						.getBoolean(R.bool.is_olo_configuration_enabled)

				) {
					boolean valueOfIsValid = AppUtil.validateOloUrl(
							SignUpActivity.this,
							true,
							getResources().getBoolean(
									R.bool.is_olo_configuration_enabled),
							getResources()
									.getString(R.string.olo_loggedin_url),
							getResources().getString(
									R.string.olo_non_loggedin_url));

					if (valueOfIsValid)
						loadWeb();
				}

				// With OLO configured, navigation is left to NewAccessTokenFlow, so none of the
				// screen changes below run.
				if (!getResources().getBoolean(
						R.bool.is_olo_configuration_enabled)) {
					/**
					 * Navigate to the next screen based on the sign-in state and the
					 * app configuration.
					 */
					if (!isSignedIn) {
						if (AppUtil.getBoolToPrefs(SignUpActivity.this,
								"isFromSubscriptionRegistration")) {
							// Subscription Registrataion
							mTask = new getSubscriptionAccountInfoSignUp()
									.execute();
						} else if (getResources().getBoolean(
								R.bool.isThemeOneWelcomeScreenEnable)) {
							startActivity(new Intent(SignUpActivity.this,
									Welcome.class));
							finish();
						}
						else if (state != null) {
							if (getResources().getBoolean(
									R.bool.is_home_screen_enabled)) {
								// The second operand only holds when isZipLineEnabled is true, so
								// this condition is the same as isZipLineEnabled alone.
								if (isZipLineEnabled
										|| (isZipLineEnabled && isDesignOneEnabled)) {
									// navigate to ziplineAct
									Intent ziplineIntent = new Intent(
											SignUpActivity.this,
											ZiplineRewardsActivity.class);
									startActivity(ziplineIntent);
									finish();
								} else if (isOloEnabled || isDesignOneEnabled) {
									/**
									 * Olo or design one enabled: go to the main home screen.
									 */
									AppUtil.navigateHomeScreen(SignUpActivity.this);
									finish();
								} else {
									startActivity(new Intent(
											SignUpActivity.this, Home.class)
											.putExtra("loadWebview", state));
								}
							} else {
								startActivity(new Intent(SignUpActivity.this,
										Balance.class).putExtra("loadWebview",
										state));
							}
						} else if (getResources().getBoolean(
								R.bool.is_home_screen_enabled)) {
							if (isZipLineEnabled
									|| (isZipLineEnabled && isDesignOneEnabled)) {
								// navigate to ziplineAct
								Intent ziplineIntent = new Intent(
										SignUpActivity.this,
										ZiplineRewardsActivity.class);
								startActivity(ziplineIntent);
								finish();
							} else if (isOloEnabled || isDesignOneEnabled) {
								/**
								 * Save the user ID under the card number, then redirect
								 * to the main home screen.
								 */
								try {
									// The key depends on the card number, so a missing card number
									// is caught here and logged, and navigation still goes ahead.
									AppUtil.saveStringToPrefs(
											SignUpActivity.this,
											"fbId_usercard-"
													+ AppUtil.sPxAPI
															.getCardNumber(),
											AppUtil.getStringToPrefs(
													SignUpActivity.this,
													"user_ID"));
								} catch (NullPointerException e) {
									Log.e("CardNumber error", e.toString());
								}
								AppUtil.navigateHomeScreen(SignUpActivity.this);
								finish();
							} else {
								startActivity(new Intent(SignUpActivity.this,
										Home.class));
							}
						} else {
							startActivity(new Intent(SignUpActivity.this,
									Balance.class));
						}
					} else {
						if (getResources()
								.getBoolean(R.bool.is_home_screen_enabled)) {
							if (isOloEnabled || isThemeOneEnabled) {
								Intent i = new Intent(getPackageName()
										+ ".HomeActivity");
								// navigate to home screen when signed in and
								// olo or theme one is enabled
								i.putExtra("IsNeedToClearAdapterObject", true);
								i.putExtra("clearStoreInfoCountDown", true);
								startActivity(i);
							} else {
								startActivity(new Intent(SignUpActivity.this,
										Home.class));
							}
						} else
							startActivity(new Intent(SignUpActivity.this,
									Balance.class));
					}
				}
				return;
			} else if (unused instanceof PxUniquenessException) {
				PxUniquenessException ex = (PxUniquenessException) unused;
				String field = ex.getField();
				// With an empty field name no page change or toast happens, and the queue still
				// runs.
				if (!TextUtils.isEmpty(field)) {
					if (getResources().getBoolean(
							R.bool.is_enable_fields_from_enrollment_config)) {
						// The field name is matched by substring against the list of first-page
						// field names, so the form shows the page that holds the field that must
						// be unique.
						if (themeOneFirstPageFields.contains(field)) {
							navigatePage("1");
						} else {
							navigatePage("2");
						}
					} else {
						if (firstPageFields.contains(field)) {
							navigatePage("1");
						} else {
							navigatePage("2");
						}
					}
					AppUtil.showToast(
							SignUpActivity.this,
							AppUtil.registerFormatUniquenessError(
									SignUpActivity.this,
									ex.getField()), false);
				}
				mTask = null;
				runQueue();
				return;
			} else if (unused instanceof PxEmailRegistrationException) {

				CustomDialogModal.newInstance(
						SignUpActivity.this,
						" ",
						SignUpActivity.this
								.getResources()
								.getString(
										R.string.email_validation_registration_alert_text),
						getResources().getString(
								R.string.email_validation_registration_ok_text),
						CustomDialogModal.DialogType.ALERT,
						new DialogClickListner() {

							@Override
							public void onClick(int viewId, Dialog dialog,
												String editTextValue) {
								if (viewId == R.id.okButton) {
									dialog.dismiss();
									finish();
									SignUpActivity.this.startActivity(new Intent(
											SignUpActivity.this,
											LoginActivity.class));

								}

							}
						});

				mTask = null;
				runQueue();
				return;
			} else if (unused instanceof EnrollmentFailureException) {
				String errorMessage = ((EnrollmentFailureException) unused)
						.getMessage();

				// A null or blank message shows nothing to the user.
				if (errorMessage != null
						&& errorMessage.trim().length() > 0) {
					// This exact server message, compared without regard to case, is shown as the
					// same dialog used for PxEmailRegistrationException; other non-blank messages
					// appear as a toast.
					if (errorMessage
							.equalsIgnoreCase("You must verify your email address to complete registration")) {
						CustomDialogModal.newInstance(
								SignUpActivity.this,
								" ",
								SignUpActivity.this
										.getResources()
										.getString(
												R.string.email_validation_registration_alert_text),
								getResources()
										.getString(
												R.string.email_validation_registration_ok_text),
								CustomDialogModal.DialogType.ALERTTITLE,
								new DialogClickListner() {

									@Override
									public void onClick(int viewId,
														Dialog dialog, String editTextValue) {
										if (viewId == R.id.okButton) {
											dialog.dismiss();
											finish();
											SignUpActivity.this
													.startActivity(new Intent(
															SignUpActivity.this,
															LoginActivity.class));

										}

									}
								});
					} else {
						AppUtil.showToast(SignUpActivity.this, errorMessage,
								false);
					}
				}
				mTask = null;
				runQueue();
				return;
			} else if (unused instanceof PxInvalidInputsException) {
				displayFieldLevelError(((PxInvalidInputsException) unused)
						.getErrorsByField());
				mTask = null;
				runQueue();
				return;
			} else if (unused instanceof Exception) {
				AppUtil.showToast(SignUpActivity.this, AppUtil.mapError(
						SignUpActivity.this,
						((Exception) unused).getMessage()), false);
				mTask = null;
				runQueue();
			}
			// Reached on this path only when the object is not an Exception; the other branches
			// return early.
			mTask = null;
			runQueue();
		}
	}

	private class NewAccessTokenFlow extends AsyncTask<Void,Void,Object> {
		private String response;
		private String mCardTemplateCode;
		boolean isWelcomeScreen;
		public NewAccessTokenFlow(boolean isWelcome) {
			isWelcomeScreen = isWelcome;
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
			// Unlike RegisterTask, cancelling here does not call runQueue.
			mTask = null;
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();

			/**
			 * Check the network connectivity and show a toast if the network is not
			 * available.
			 */
			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(SignUpActivity.this, getResources()
						.getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(SignUpActivity.this);
			String serverSelection = sharedPrefs.getString(
					"server_key",
					getString(R.string.server_selection_default));
			String[] CardTypeArray = getResources().getStringArray(
					R.array.card_template_code);
			String[] ServerUrlArray = getResources().getStringArray(
					R.array.server_url);

			// Uses the same index mapping as RegisterTask, and a server with no match leaves
			// mCardTemplateCode null.
			if (serverSelection.equals(ServerUrlArray[0])) {
				mCardTemplateCode = CardTypeArray[0];
			} else if (serverSelection.equals(ServerUrlArray[1])) {
				mCardTemplateCode = CardTypeArray[1];
			} else if (serverSelection.equals(ServerUrlArray[2])) {
				mCardTemplateCode = CardTypeArray[2];
			}
		}

		@Override protected Object doInBackground(Void... params) {
			try {
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(
						SignUpActivity.this, mCardTemplateCode);
			} catch (PxException e) {
				// PxException is returned for the UI to report; any other exception is logged and
				// leaves response at its previous value, normally null.
				return e;
			} catch (Exception e) {
				Log.e(toString(),
						"Exception thrown while trying to get SSO refresh token",
						e);
			}
			return response;
		}

		@Override protected void onPostExecute(Object result) { 							 // Hide the progress bar when the access token request is done.
			super.onPostExecute(result);
			mTask = null;
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
			// The response field is read directly, so a failed non-Px call (response null) skips
			// the token update and web loading, yet the navigation below still runs.
			if (result instanceof PxException) {
				AppUtil.showToast(SignUpActivity.this,
						((PxException) result).getMessage(), false);
			} else {
				if (response != null) {
					AppUtil.updateOloAccessToken(SignUpActivity.this, response);
					// loadWeb is expected to set webView, which the loadUrl calls below use.
					if(webView == null) {
						loadWeb();
					}
					if (getResources().getBoolean(
							R.bool.is_third_party_sso_enabled)) {
						Context context = getApplicationContext();
						PxDatabase mDatabse = new PxDatabase(context);
						String loggedUrl = mDatabse
								.getThirdPartyRefreshToken(AppUtil.sPxAPI
										.getCardNumber());
						String mLoggedInURL = getResources().getString(
								R.string.third_party_sso_loggedin_url);
						// The stored third-party refresh token goes in the code parameter, with a
						// fixed expires_in of 300.
						webView.loadUrl((mLoggedInURL + "?"
								+ "code" + "=" + loggedUrl
								+ "&" + "expires_in" + "=300"));
					} else {
						Map<String, String> extraHeadersLoggedIn = new HashMap<String, String>();
						extraHeadersLoggedIn.put(
								"X-Olo-ExternalToken", response);
						webView.loadUrl(getResources().getString(
								R.string.olo_loggedin_url), extraHeadersLoggedIn);
					}
				}
						// isWelcomeScreen is true for the call from RegisterTask, so there only
						// the home-screen flag decides between this branch and the Facebook
						// branch.
						if (isWelcomeScreen && getResources().getBoolean(
								R.bool.is_home_screen_enabled)) {
							AppUtil.saveBoolToPrefs(getApplicationContext(),
									"fromfb", false);
							// redirect to the home activity only when olo or design one is enabled
							if (isOloEnabled || isDesignOneEnabled) {
								if (AppUtil.getBoolToPrefs(SignUpActivity.this,
										"isFromSubscriptionRegistration")) {
									// Subscription Registrataion
									mTask = new getSubscriptionAccountInfoSignUp()
									.execute();
								}else {
									Intent i = new Intent(getPackageName()
											+ ".HomeActivity");
									startActivity(i);
									finish();
								}
							} else {
								Intent intent = new Intent(SignUpActivity.this, Home.class);
								startActivity(intent);
								finish();
							}
						}else if(isFb) {
							AppUtil.saveBoolToPrefs(getApplicationContext(),
									"fromfb", false);
							Intent i = new Intent(SignUpActivity.this,
									Balance.class);
							startActivity(i);
						}
			}
		}
	}
}
