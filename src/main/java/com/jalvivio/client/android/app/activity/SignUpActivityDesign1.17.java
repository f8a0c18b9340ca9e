package com.jalvivio.client.android.app.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ThemeType;

import java.util.List;
import java.util.Map;

public class SignUpActivityDesign1 extends DrawerActivity implements
		View.OnClickListener {

	boolean isgifavailable;
	boolean newDesignEnabled;
	private ProgressDialog mProgressDialog;
	private AsyncTask<?, ?, ?> mTask;
	String firstPageFields;
	String themeOneFirstPageFields;
	Bundle state;
	private boolean isZipLineEnabled;
	Dialog gifDialog;

	/**
	 * Represents an asynchronous registration task used to register the user.
	 */
	private class RegisterTask extends AsyncTask<Void, Void, Object> {

		private UserFields mUserFields;
		private AccountFields mAccountFields;
		private String mCardTemplateCode;

		@Override
		protected Object doInBackground(Void... params) {
			try {
				// A cancelled task skips the API call and still returns null, so onPostExecute
				// takes the success path even though nothing was registered.
				if (!isCancelled()) {

					// A signed-out user gets the account created and registered in one call with
					// the card template code; a signed-in user only gets registered to the
					// existing identity, and no template code is sent.
					if (!(isSignedIn)) {
						AppUtil.sPxAPI.createAndRegister(
								SignUpActivityDesign1.this, mUserFields,
								mAccountFields, makeUniqueFieldsList(),
								mCardTemplateCode);
					} else {
						AppUtil.sPxAPI.register(SignUpActivityDesign1.this,
								mUserFields, mAccountFields,
								makeUniqueFieldsList());
					}
				}

			} catch (Exception e) {
				// Every exception is returned, not thrown, so onPostExecute sees failures as its
				// result and can branch on the exception type.
				return e;
			}
			/**
			 * This is a success
			 */
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// The dialog dismissed here has to match the one shown when the task started: the gif
			// dialog when the new design and a gif are both on, and the progress dialog otherwise.
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					// The field is cleared so a later task does not dismiss a dialog that is
					// already gone.
					mProgressDialog = null;
				}
			}

			// A null result means registration succeeded. The rest of this block refreshes the
			// identity, starts the SSO logins and picks the next screen.
			if (result == null) {

				AppUtil.sPxAPI.updateDefaultIdentity(SignUpActivityDesign1.this);

				// Go directly to sign in!
				final GuestAuthenticationFields authFields = new GuestAuthenticationFields();

				authFields.setUsername(mUserFields.getUsername());
				authFields.setPassword(mUserFields.getPassword());

				Resources resources = getResources();
				state = new Bundle();

				if (resources.getBoolean(R.bool.is_third_party_sso_enabled)
						&& getResources().getBoolean(
								R.bool.is_thirdparty_sso_preload_enabled)) {
					// Every de-duplicated SSO model is marked PROGRESS before its auth grant
					// request is started. A model with an empty client id is still recorded but
					// gets no request.
					if (!MultiThirdPartApiDataHandler.GetInstance()
							.getMultiThirdPartySSOModelsRemoveDeplicateAndNull()
							.isEmpty()) {
						for (MultiThirdPartySSOModel model : MultiThirdPartApiDataHandler
								.GetInstance()
								.getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {

							String endpoint = "";

							// The logged-in URL is used when one is set, and the non-logged-in URL
							// is the fallback.
							if (!TextUtils.isEmpty(model.getLoggedUrl()))
								endpoint = model.getLoggedUrl();
							else
								endpoint = model.getNonLoggedUrl();

							MultiThirdPartApiDataHandler
									.GetInstance()
									.putMultiThirdPartyApi(
											model.getClientId(),
											model.getClientSecret(),
											endpoint,
											MultiThirdPartApiStatus.PROGRESS);

							if (!model.getClientId().isEmpty()) {
								new RequestAuthGrantProgress(
										model.getClientId(), model
												.getClientSecret(), endpoint)
										.execute();
							}
						}
					}
				}

				// check if OLO Configurations
				if (resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
					// The same OLO URL check runs twice with a different flag: false here decides
					// the login task, and true below decides whether loadWeb is called.
					if (AppUtil
							.validateOloUrl(
									SignUpActivityDesign1.this,
									false,
									getResources()
											.getBoolean(
													R.bool.is_olo_configuration_enabled),
									getResources().getString(
											R.string.olo_loggedin_url),
									getResources().getString(
											R.string.olo_non_loggedin_url))) {
						// A new OLO or SSO login task is only started when mTask is already set;
						// otherwise the queue runs instead.
						if (null != mTask) {
							mTask = new OloSSOLoginTask(true).execute();
						} else {
							runQueue();
						}
					}
				}

				if (resources.getBoolean(R.bool.is_sso_configured)) {
					if (null != mTask) {
						mTask = new SSOLoginTask(authFields).execute();
					} else {
						runQueue();
					}
				}

				// check if third party SSO is enabled
				if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
					loadWeb();
				}

				if (resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
					if (AppUtil
							.validateOloUrl(
									SignUpActivityDesign1.this,
									true,
									getResources()
											.getBoolean(
													R.bool.is_olo_configuration_enabled),
									getResources().getString(
											R.string.olo_loggedin_url),
									getResources().getString(
											R.string.olo_non_loggedin_url))) {
						loadWeb();
					}
				}

				// This runs only when sign-up was reached from login. Both fingerprint flags are
				// reset and turned back on only if a fingerprint record exists; it is refreshed
				// with the new refresh token when switch-account is enabled.
				if (AppUtil.getStringToPrefs(SignUpActivityDesign1.this,
						"from").equals("fromLogin")) {
					AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this,
							"isEnableFingerPrint", false);
					AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this,
							"isFingerPrintEnable", false);
					if (AppUtil.sPxAPI
							.getFingerprintAutheticate(getApplicationContext()) != null) {
						AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this,
								"isFingerPrintEnable", true);
						String android_id = Settings.Secure.getString(
								getContentResolver(),
								Settings.Secure.ANDROID_ID);
						if (AppUtil.getBoolToPrefs(SignUpActivityDesign1.this,
								"switchaccountenable")) {
							AppUtil.sPxAPI.updateFingerPrintAutheticate(
									getApplicationContext(), AppUtil.sPxAPI
											.getTokenInfo()
											.getRefreshToken(), android_id);
						}
					}
				}

				// When OLO is enabled, no screen is started from this block.
				if (!(getResources().getBoolean(
						R.bool.is_olo_configuration_enabled))) {
					if (!isSignedIn) {
						if (AppUtil
								.getBoolToPrefs(
										SignUpActivityDesign1.this,
										"isFromSubscriptionRegistration")) {
							mTask = new getSubscriptionAccountInfoSignUp()
									.execute();
						} else {


							if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)){
								startActivity(new Intent(SignUpActivityDesign1.this,Welcome.class));
								SignUpActivityDesign1.this.finish();
							}else if (state != null) {
								if (getResources().getBoolean(
										R.bool.is_home_screen_enabled)) {
									// The second operand is implied by the first, so only
									// isZipLineEnabled decides this branch.
									if ((isZipLineEnabled)
											|| (isZipLineEnabled && isDesignOneEnabled)) {
										startActivity(new Intent(
												SignUpActivityDesign1.this,
												ZiplineRewardsActivity.class));
										SignUpActivityDesign1.this.finish();
									} else if ((isOloEnabled)
											|| (isDesignOneEnabled)) {
										AppUtil.navigateHomeScreen(SignUpActivityDesign1.this);
										SignUpActivityDesign1.this.finish();
									} else {
										startActivity(new Intent(
												SignUpActivityDesign1.this,
												Home.class).putExtra(
												"loadWebview", state));
									}
								} else {
									startActivity(new Intent(
											SignUpActivityDesign1.this,
											Balance.class).putExtra(
											"loadWebview", state));
								}
							} else {
								if (getResources().getBoolean(
										R.bool.is_home_screen_enabled)) {
									if ((isZipLineEnabled)
											|| (isZipLineEnabled && isDesignOneEnabled)) {
										startActivity(new Intent(
												SignUpActivityDesign1.this,
												ZiplineRewardsActivity.class));
										SignUpActivityDesign1.this.finish();
									} else if ((isOloEnabled)
											|| (isDesignOneEnabled)) {
										// The card number lookup can throw NullPointerException;
										// that is logged and navigation to the home screen goes
										// ahead anyway.
										try {
											AppUtil.saveStringToPrefs(
													SignUpActivityDesign1.this,
													"fbId_usercard-"
															+ AppUtil.sPxAPI
																	.getCardNumber(),
													AppUtil.getStringToPrefs(
															SignUpActivityDesign1.this,
															"user_ID"));
										} catch (NullPointerException e) {
											Log.e("CardNumber error",
													e.toString());
										}
										AppUtil.navigateHomeScreen(SignUpActivityDesign1.this);
										SignUpActivityDesign1.this.finish();
									} else {
										startActivity(new Intent(
												SignUpActivityDesign1.this,
												Home.class));
									}
								} else {
									startActivity(new Intent(
											SignUpActivityDesign1.this,
											Balance.class));
								}
							}
							
						}
					} else {
						if (getResources().getBoolean(
								R.bool.is_home_screen_enabled)) {
							// A signed-in user who re-registers goes to the home screen through an
							// implicit action built from the package name, with flags telling it
							// to clear the old adapter and store countdown data.
							String pname = getPackageName();
							
							String HomeAct = pname + ".HomeActivity";
							Intent intent = new Intent(HomeAct);
							/*
							 * We need to clear current adapter data as user is
							 * relogin again with another account. So
							 * IsNeedToClearAdapterObject is used.
							 */
							intent.putExtra(
									"IsNeedToClearAdapterObject",
									true);
							intent.putExtra(
									"clearStoreInfoCountDown",
									true);
							startActivity(intent);
						} else {
							startActivity(new Intent(
									SignUpActivityDesign1.this,
									Balance.class));
						}

					}
				}
			}

			// Each error branch clears mTask and runs the queue, then returns, so the shared
			// cleanup at the end is reached only on success or for an unrecognised result.
			if (result instanceof PxUniquenessException) {
				// Uniqueness violation

				// Show field level error
				final PxUniquenessException uniquenessException = (PxUniquenessException) result;
				final String field = uniquenessException.getField();

				// Which list of page-one fields is used depends on the enrollment-config flag. A
				// field found in that list sends the user back to page 1, and any other field to
				// page 2, before the toast is shown.
				if (getResources().getBoolean(
						R.bool.is_enable_fields_from_enrollment_config)) {
					if (!TextUtils.isEmpty(field)) {
						if (themeOneFirstPageFields.contains(field))
							navigatePage("1");
						else
							navigatePage("2");
						String usernameErrorStr = uniquenessException
								.getField();
						AppUtil.showToast(
								SignUpActivityDesign1.this,
								AppUtil.registerFormatUniquenessError(
										SignUpActivityDesign1.this,
										usernameErrorStr), false);
					}
				} else {
					if (!TextUtils.isEmpty(field)) {
						if (firstPageFields.contains(field))
							navigatePage("1");
						else
							navigatePage("2");
						String usernameErrorStr = uniquenessException
								.getField();

						AppUtil.showToast(
								SignUpActivityDesign1.this,
								AppUtil.registerFormatUniquenessError(
										SignUpActivityDesign1.this,
										usernameErrorStr), false);
					}
				}

				// mTask is cleared before runQueue so the queue can start the next task.
				mTask = null;

				runQueue();
				return;

			}

			if (result instanceof PxEmailRegistrationException) {
				CustomDialogModal
						.newInstance(
								SignUpActivityDesign1.this,
								" ",
								getResources()
										.getString(
												R.string.email_validation_registration_alert_text),
								getResources()
										.getString(
												R.string.email_validation_registration_ok_text),
								CustomDialogModal.DialogType.ALERT,
								new DialogClickListner() {

									@Override
									public void onClick(int viewId,
											Dialog dialog, String gender) {
										// Only the OK button is handled. In the
										// ThemeOneEnhancement theme, the email sign-in mode is
										// saved and the email login screen opens before this
										// activity finishes.
										if (viewId == R.id.okButton) {
											dialog.dismiss();
											if (AppUtil.themeType(
													SignUpActivityDesign1.this)
													.equals(ThemeType.ThemeOneEnhancement)) {
												AppUtil.saveStringToPrefs(
														SignUpActivityDesign1.this,
														"SignInSignUp",
														"Email");
												startActivity(new Intent(
														SignUpActivityDesign1.this,
														LoginActivityDesign2.class));
											}
											SignUpActivityDesign1.this.finish();
										}

									}
								});

				mTask = null;
				runQueue();
				return;
			}

			if (result instanceof EnrollmentFailureException) {
				String errorMsg = ((EnrollmentFailureException) result)
						.getMessage();
				// An empty or blank message shows nothing. The exact verify-email text gets the
				// same dialog as PxEmailRegistrationException, and any other message is shown as a
				// toast.
				if (errorMsg != null && errorMsg.trim().length() > 0) {
					if (errorMsg
							.equalsIgnoreCase("You must verify your email address to complete registration")) {
						CustomDialogModal
								.newInstance(
										SignUpActivityDesign1.this,
										" ",
										getResources()
												.getString(
														R.string.email_validation_registration_alert_text),
										getResources()
												.getString(
														R.string.email_validation_registration_ok_text),
										CustomDialogModal.DialogType.ALERTTITLE,
										new DialogClickListner() {

											@Override
											public void onClick(int viewId,
													Dialog dialog,
													String gender) {
												if (viewId == R.id.okButton) {
													dialog.dismiss();
													if (AppUtil
															.themeType(
																	SignUpActivityDesign1.this)
															.equals(ThemeType.ThemeOneEnhancement)) {
														AppUtil.saveStringToPrefs(
																SignUpActivityDesign1.this,
																"SignInSignUp",
																"Email");
														startActivity(new Intent(
																SignUpActivityDesign1.this,
																LoginActivityDesign2.class));
													}
													SignUpActivityDesign1.this
															.finish();
												}

											}
										});
					} else
						AppUtil.showToast(SignUpActivityDesign1.this,
								errorMsg, false);
				}

				mTask = null;
				runQueue();
				return;
			}

			if (result instanceof PxInvalidInputsException) {

				PxInvalidInputsException invalidEx = ((PxInvalidInputsException) result);
				final Map<String, List<String>> errorsByField = invalidEx
						.getErrorsByField();

				// Show field level errors

				displayFieldLevelError(errorsByField);

				mTask = null;

				runQueue();
				return;
			}

			// A generic exception does not return after runQueue, so runQueue runs a second time
			// just below.
			if (result instanceof Exception) {
				AppUtil.showToast(
						SignUpActivityDesign1.this,
						AppUtil.mapError(SignUpActivityDesign1.this,
								((Exception) result).getMessage()), false);

				mTask = null;
				runQueue();
			}

			mTask = null;
			runQueue();

		}
	}

}
