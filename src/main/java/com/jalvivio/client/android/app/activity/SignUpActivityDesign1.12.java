package com.jalvivio.client.android.app.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignUpActivityDesign1 extends DrawerActivity implements
		View.OnClickListener {

	private TextView registerTextView;
	private SubscriptionAccountInfo data = null;
	private String strSubscriptionStatus;
	private String strExpirationDate;

	/**
	 * List of the perks the user can select.
	 */
	private TextView nextTextView;
	private ListView listPerks;

	private int pageCount = 0;

	private DatePickerHelper dateOfBirthHelper;
	private DatePickerHelper anniversaryDateHelper;

	/**
	 * The task to work.
	 */
	private AsyncTask<?, ?, ?> mTask;
	/**
	 * The task queue.
	 */
	private WorkQueue<AsyncTask<?, ?, ?>> mQ;

	/**
	 * Is Terms and Condition checkbox already checked?
	 */
	private boolean isTermsAndConditionChecked;

	TextView Scrolltext;

	boolean isFirstPage;
	boolean isSecondPage;
	boolean newDesignEnabled;

	Dialog gifDialog;
	WebView webView;
	Bundle state;

	boolean isgifavailable;

	private ProgressDialog mProgressDialog;

	private TextView plasticNextTextView;

	private SubscriptionAccountInfo subscriptionAccountInfoValue = null;

	private String pageOneRequiredField;
	private String pageTwoRequiredField;
	private List<Integer> errorFieldIdList;
	public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1,
			R.id.Custom_Question_2, R.id.Custom_Question_3,
			R.id.Custom_Question_4, R.id.Custom_Question_5,
			R.id.Custom_Question_6 };

	String themeOnePageOneRequiredFields;
	String themeOnePageTwoRequiredFields;

	boolean redirect = false;


	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerHelper datePickerHelper = null;
		Boolean showDay = true;
		// The date of birth picker is built without a day field and hides the soft keyboard. The
		// anniversary picker shows the day. Any other id yields no dialog.
		if (id == R.id.dateOfBirth) {
			showDay = false;
			datePickerHelper = dateOfBirthHelper;
			(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		if (id == R.id.anniversaryDate) {
			datePickerHelper = anniversaryDateHelper;
		}
		if (datePickerHelper != null)
			return datePickerHelper.makeDatePickerDialog(this, showDay);
		return null;
	}

	/**
	 * Runs at most one queued task at a time. Nothing starts while mTask is set, so whatever
	 * finishes a task must clear mTask and call this again to continue.
	 */
	private void runQueue() {
		if ((mTask == null) && !mQ.isEmpty()) {
			mTask = mQ.poll();
			mTask.execute();
		}
	}

	private void absorbe() {
		final View absorber = findViewById(R.id.signupRootLay);
		absorber.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						// Get Size of View
						absorber.getWindowVisibleDisplayFrame(r);
						// Get Dimension of View from ROOT VIEW
						int heightDiff = absorber.getRootView().getHeight()
								- (r.bottom - r.top);
						// A visible frame more than 100 pixels shorter than the root view is
						// treated as the soft keyboard being open. The next button is hidden so it
						// does not ride above the keyboard.
						if (heightDiff > 100) { // if more than 100 pixels, its
							// probably a keyboard...
							nextTextView.setVisibility(View.GONE);
						} else {
							if (isFirstPage || isSecondPage) {
								if (getResources()
										.getBoolean(
												R.bool.is_enable_fields_from_enrollment_config)) {
									// When the current page has no required fields, the button is
									// enabled as soon as the keyboard closes, with no field check.
									if (themeOnePageOneRequiredFields.equals("") && pageCount == 1) {
										nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
										nextTextView.setClickable(true);
									} else if (themeOnePageTwoRequiredFields.equals("") && pageCount == 2) {
										nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
										nextTextView.setClickable(true);
									} else {
										nextTextView.setVisibility(View.VISIBLE);
									}
								} else {
									if (pageOneRequiredField.equals("") && pageCount == 1) {
										nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
										nextTextView.setClickable(true);
									} else if (pageTwoRequiredField.equals("") &&  pageCount == 2) {
										nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
										nextTextView.setClickable(true);
									} else {
										nextTextView.setVisibility(View.VISIBLE);
									}
								}

							}

						}
					}
				});
	}

	/**
	 * Counts how many of the comma-separated required fields named in the string resource are
	 * filled in. It then enables or disables the next button (single page) or Scrolltext
	 * (page-wise), and refreshes their accessibility labels.
	 */
	private void identifyRequiredFields(int requiredFields,
			boolean isPageWiseValidation) {

		String fieldsString = getString(requiredFields);

		// A blank or whitespace-only resource means nothing is required. In that case both buttons
		// are enabled, but only when there are no field errors recorded.
		if (!TextUtils.isEmpty(fieldsString)
				&& fieldsString.trim().length() > 0) {
			String[] fieldArrayString = fieldsString.split(",");

			int index = 0;
			boolean isDisclaimerOptInAvailable = false;
			for (String aFieldString : fieldArrayString) {
				aFieldString = aFieldString.trim();

				boolean isProfileFieldCompleted = false;

				if (aFieldString.equals("disclaimerOptIn"))
					isDisclaimerOptInAvailable = true;

				// Each configured name is resolved to a view id by its resource name. 0 means the
				// layout has no id with that name, and only then is the name tried as a custom
				// question.
				int fieldID = getResources().getIdentifier(aFieldString, "id",
						getPackageName());
				if (fieldID != 0) {
					View fieldView = findViewById(fieldID);

					if (fieldView == null) {

					} else if (fieldView instanceof EditText) {
						isProfileFieldCompleted = !TextUtils
								.isEmpty(((EditText) fieldView).getText()
										.toString().trim());
					} else if (fieldView instanceof CheckBox) {
						isProfileFieldCompleted = ((CheckBox) fieldView)
								.isChecked();
					} else if (fieldView instanceof RewardsListView) {
						isProfileFieldCompleted = listPerks
								.getCheckedItemPositions().size() > 0;
					} else if (fieldView instanceof TextView) {
						isProfileFieldCompleted = !TextUtils
								.isEmpty(((TextView) fieldView).getText()
										.toString().trim());
					}
				} else// Handling for Custom Questions
				if (aFieldString.contains("custom")) {
					// The question number is taken from the last character only. For example,
					// "custom3" gives index 2, which is Custom_Question_3. That character must be
					// a digit from 1 to 6 to fall inside CUSTOM_QUESTION_IDS. A trailing 0 gives
					// -1 and is skipped by the check below.
					int questionIndex = Integer.parseInt(String
							.valueOf(aFieldString.charAt(aFieldString.length() - 1))) - 1;

					if (questionIndex >= 0) {
						View fieldView = findViewById(CUSTOM_QUESTION_IDS[questionIndex]);

						if (fieldView instanceof EditText) {
							isProfileFieldCompleted = !TextUtils
									.isEmpty(((EditText) fieldView).getText()
											.toString());
						} else if (fieldView instanceof TextView) {
							isProfileFieldCompleted = !TextUtils
									.isEmpty(((TextView) fieldView).getText()
											.toString());
						}
					}
				}

				if (isProfileFieldCompleted) {
					index++;
				}
			}

			if (isPageWiseValidation) {

				nextTextView.setVisibility(View.GONE);
				Scrolltext.setVisibility(View.VISIBLE);

				if (pageTwoRequiredField.equals("")) {
					Scrolltext.setVisibility(View.VISIBLE);

					Scrolltext
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					nextTextView.setVisibility(View.GONE);
				} else {
					Scrolltext.setVisibility(View.VISIBLE);
					nextTextView.setVisibility(View.GONE);
				}

				// disclaimerOptIn is counted as satisfied whether or not it is checked. For
				// example, with fields "firstName,email,disclaimerOptIn" and the two text fields
				// filled, index is 2, plus 1 gives 3, which equals the length of 3.
				if ((isDisclaimerOptInAvailable ? index + 1 : index) == fieldArrayString.length) {
					// Next action need to be handled
					if (isTermsAndConditionChecked) {
						Scrolltext
								.setBackgroundResource(R.drawable.button_primary_color_bg);
						Scrolltext.setClickable(true);
						Scrolltext.setVisibility(View.VISIBLE);
					} else {
						Scrolltext
								.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						Scrolltext.setClickable(false);
					}

					Scrolltext
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					Scrolltext.setClickable(true);
					Scrolltext.setVisibility(View.VISIBLE);
					nextTextView.setVisibility(View.GONE);

				} else {

					Scrolltext
							.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					Scrolltext.setClickable(false);
				}
			} else {

				Scrolltext.setVisibility(View.GONE);
				nextTextView.setVisibility(View.VISIBLE);

				// In single-page mode every listed field must be complete, with no allowance for
				// disclaimerOptIn.
				if (index == fieldArrayString.length) {
					nextTextView
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					nextTextView.setClickable(true);
				} else {
					nextTextView
							.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					nextTextView.setClickable(false);
				}
			}
			// Accessibility labels for the navigation buttons
			if (registerTextView.isClickable()) {
				// The spoken label follows registerTextView's state and text, even though it is
				// set on nextTextView.
				AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Double tap" + " to" + registerTextView.getText().toString().trim(), "button", false);
			} else {
				AppUtil.setADALabelWithRoleAndHeading(nextTextView, registerTextView.getText().toString().trim() + "disabled", "button", false);
			}

			if (Scrolltext.isClickable()) {
				AppUtil.setADALabelWithRoleAndHeading(Scrolltext, "Double tap" + " to" + Scrolltext.getText().toString().trim(), "button", false);
			} else {
				AppUtil.setADALabelWithRoleAndHeading(Scrolltext, Scrolltext.getText().toString().trim() + "disabled", "button", false);
			}

			if (plasticNextTextView.isClickable()) {
				AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView, "Double tap" + " to" + plasticNextTextView.getText().toString().trim(), "button", false);
			} else {
				AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView, plasticNextTextView.getText().toString().trim() + "disabled", "button", false);
			}
		} else if (errorFieldIdList == null || errorFieldIdList.isEmpty()) {
			// if there isn't any field to edit in the profile
			nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
			Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
			nextTextView.setClickable(true);
			Scrolltext.setClickable(true);
		}

	}

	/**
	 * This is the same check as identifyRequiredFields, but it takes the field list as a string
	 * and uses the theme-one page-two list. It does not update accessibility labels.
	 */
	private void identifyRequiredFieldsThemeOne(String fieldsString,
										boolean isPageWiseValidation) {
		if (!TextUtils.isEmpty(fieldsString)
				&& fieldsString.trim().length() > 0) {
			String[] fieldArrayString = fieldsString.split(",");

			int index = 0;
			boolean isDisclaimerOptInAvailable = false;
			for (String aFieldString : fieldArrayString) {
				aFieldString = aFieldString.trim();

				boolean isProfileFieldCompleted = false;

				if (aFieldString.equals("disclaimerOptIn"))
					isDisclaimerOptInAvailable = true;

				int fieldID = getResources().getIdentifier(aFieldString, "id",
						getPackageName());
				if (fieldID != 0) {
					View fieldView = findViewById(fieldID);

					if (fieldView == null) {

					} else if (fieldView instanceof EditText) {
						isProfileFieldCompleted = !TextUtils
								.isEmpty(((EditText) fieldView).getText()
										.toString().trim());
					} else if (fieldView instanceof CheckBox) {
						isProfileFieldCompleted = ((CheckBox) fieldView)
								.isChecked();
					} else if (fieldView instanceof RewardsListView) {
						isProfileFieldCompleted = listPerks
								.getCheckedItemPositions().size() > 0;
					} else if (fieldView instanceof TextView) {
						isProfileFieldCompleted = !TextUtils
								.isEmpty(((TextView) fieldView).getText()
										.toString().trim());
					}
				} else// Handling for Custom Questions
				if (aFieldString.contains("custom")) {
					int questionIndex = Integer.parseInt(String
							.valueOf(aFieldString.charAt(aFieldString.length() - 1))) - 1;

					if (questionIndex >= 0) {
						View fieldView = findViewById(CUSTOM_QUESTION_IDS[questionIndex]);

						if (fieldView instanceof EditText) {
							isProfileFieldCompleted = !TextUtils
									.isEmpty(((EditText) fieldView).getText()
											.toString());
						} else if (fieldView instanceof TextView) {
							isProfileFieldCompleted = !TextUtils
									.isEmpty(((TextView) fieldView).getText()
											.toString());
						}
					}
				}

				if (isProfileFieldCompleted) {
					index++;
				}
			}

			if (isPageWiseValidation) {

				nextTextView.setVisibility(View.GONE);
				Scrolltext.setVisibility(View.VISIBLE);

				if (themeOnePageTwoRequiredFields.equals("")) {
					Scrolltext.setVisibility(View.VISIBLE);

					Scrolltext
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					nextTextView.setVisibility(View.GONE);
				} else {
					Scrolltext.setVisibility(View.VISIBLE);
					nextTextView.setVisibility(View.GONE);
				}

				if ((isDisclaimerOptInAvailable ? index + 1 : index) == fieldArrayString.length) {
					// Next action need to be handled
					if (isTermsAndConditionChecked) {
						Scrolltext
								.setBackgroundResource(R.drawable.button_primary_color_bg);
						Scrolltext.setClickable(true);
						Scrolltext.setVisibility(View.VISIBLE);
					} else {
						Scrolltext
								.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						Scrolltext.setClickable(false);
					}

					Scrolltext
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					Scrolltext.setClickable(true);
					Scrolltext.setVisibility(View.VISIBLE);
					nextTextView.setVisibility(View.GONE);

				} else {

					Scrolltext
							.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					Scrolltext.setClickable(false);
				}
			} else {

				Scrolltext.setVisibility(View.GONE);
				nextTextView.setVisibility(View.VISIBLE);

				if (index == fieldArrayString.length) {
					nextTextView
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					nextTextView.setClickable(true);
				} else {
					nextTextView
							.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					nextTextView.setClickable(false);
				}
			}
		} else if (errorFieldIdList == null || errorFieldIdList.isEmpty()) {
			// if there isn't any field to edit in the profile
			nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
			Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
			nextTextView.setClickable(true);
			Scrolltext.setClickable(true);
		}

	}


	/**
	 * Cuts text to textlength characters and appends "...". Text exactly textlength long is also
	 * cut, so "abc" with 3 gives "abc...", while "ab" with 3 is returned unchanged. null is
	 * returned as null.
	 */
	String setTextwithDots(String text, int textlength) {
		String rText = null;

		if (text != null && text.length() >= textlength) {
			String arrayOfChars = text.substring(0,textlength);

			rText=arrayOfChars.concat("...");
		}else {
			rText= text;
		}

		return rText;
	}

	public void navigateToSubscriptionSignUp(){
		Date c = Calendar.getInstance().getTime();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String formattedDate = df.format(c);
		// Today's date is compared with the expiration date. 1 means the subscription has not
		// expired yet and 3 means it expires today, and both go to the details screen. 2 means it
		// has expired and goes to the info screen. An empty expiration date fails to parse and
		// gives 0, so only the first branch can apply to it.
		int resultCompare=compareDatesSignUp(formattedDate, strExpirationDate);

		// An UNSUBSCRIBED user with no expiration date has never held a subscription, so they get
		// the sign-up info screen. If the status is neither UNSUBSCRIBED nor SUBSCRIBED, or is
		// empty, no navigation happens.
		if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& strExpirationDate.equalsIgnoreCase("")) {
			// User is not subscriber
			navigateToSubscriptionInfo();
		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && resultCompare ==1) {
			navigateToSubscriptionDetails();
		}else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && resultCompare ==2) {
			navigateToSubscriptionInfo();
		}else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && resultCompare ==3) {
			navigateToSubscriptionDetails();
		}else if(!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")){
			// User is subscriber

			intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
			currentPosition = -1;
			startActivity(intent);
			finish();
		}
	}

	private void navigateToSubscriptionInfo() {

		intent = new Intent(this, SubscriptionAccountInfoDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "drawer");
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
		currentPosition = -1;
		startActivity(intent);
		// finishAffinity closes every activity in this task, so back does not return to sign-up.
		// The details path below only finishes this activity.
		finishAffinity();

	}

	private void navigateToSubscriptionDetails() {

		intent = new Intent(this,
				SubscriptionDetailsActivityDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The details screen receives data and is told to hide its enroll button, whereas the info
		// screen receives subscriptionAccountInfoValue.
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
		intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
		currentPosition = -1;
		startActivity(intent);
		finish();

	}

	/**
	 * Maps Date.compareTo onto the codes the caller checks: 1 when date1 is before date2, 3 when
	 * they are equal, and 2 when date1 is after date2. Date.compareTo only returns -1, 0 or 1, so
	 * the switch covers every parsed case. If either string fails to parse as yyyy-MM-dd, the
	 * result stays 0, which matches none of the caller's branches. For example, "2020-01-05"
	 * compared with "2020-01-10" gives 1.
	 */
	public int compareDatesSignUp(String date1, String date2) {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.ENGLISH);
		int valuetoReturn = 0;
		try {

			Date date1Object = dateFormat.parse(date1);
			Date date2Object = dateFormat.parse(date2);

			int compareVal = date1Object.compareTo(date2Object);

			switch (compareVal) {

				case -1:
					//     "date1 is before date2"
					valuetoReturn = 1;
					break;

				case 0:
					//     "date1 and date2 is equal"
					valuetoReturn = 3;
					break;

				case 1:
					//     "date1 is after date2"
					valuetoReturn = 2;
					break;

			}


		} catch (ParseException e) {
			// unparseable dates give 0
		}

		return valuetoReturn;
	}
	private void loadWeb() {
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		redirect = false;
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				// onPageFinished can fire more than once, for example on redirects. This flag
				// ensures only the first finish dismisses the dialog and records the result.
				if (!redirect) {
					redirect = true;
					final Handler handler = new Handler();
					// After a 2.5 second delay, the loading indicator is dismissed. The WebView
					// state is saved into the bundle and stored as SUCCESS, but only for a URL
					// that maps to a known third-party key.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Whichever indicator was shown is the one dismissed: the GIF dialog
							// in the new design when it is available, otherwise the progress
							// dialog if one exists.
							if (newDesignEnabled
									&& isgifavailable){
								gifDialog.dismiss();
							}else {
								if (mProgressDialog != null)
									mProgressDialog.dismiss();
							}
							webView.saveState(state);
							MultiThirdPartyKey key = MultiThirdPartApiDataHandler
									.GetInstance()
									.findMultiThirdPartyKeyByWebUrl(url);
							if (key != null) {
								MultiThirdPartApiDataHandler
										.GetInstance()
										.putMultiThirdPartyApi(key,
												MultiThirdPartApiStatus.SUCCESS,
												state);
							}

							hideKeyboard();
						}

					}, 2500);

				}

			}
		});

	}

	private void hideKeyboard() {
		// Check if no view has focus:
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
