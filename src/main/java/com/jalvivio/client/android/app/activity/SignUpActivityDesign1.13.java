package com.jalvivio.client.android.app.activity;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Sign-up screens: builds the account and user field sets from the form, supplies the
// field-name lists, and handles the back button by moving between pages.
public class SignUpActivityDesign1 extends DrawerActivity
		implements View.OnClickListener {

	public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3,
			R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6};

	private EnrollmentConfig enrollConfig = null;
	private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig = new SparseArray<>();
	private Map<String, String> statesList;
	private TextView pageTitleTextView;
	private ListView listPerks;
	private List<PerksItem> perksList = new ArrayList<>();
	private CheckBox chkEmailOptin;
	private DatePickerHelper dateOfBirthHelper;
	private DatePickerHelper anniversaryDateHelper;
	private CheckBoxHelper optInHelper;
	private ArrayList<Store> storeLocations = null;
	String themeOneFirstPageFields;
	String themeOneSecondPageFields;
	String datetopass;
	String firstPageFields;
	String secondPageFields = "";
	boolean isStoringDobServer;
	private int pageCount = 0;
	private boolean isPlasticCard = false;
	private boolean isReverseEnrolled = false;
	private boolean isFb = false;
	private boolean isAddCard = false;
	List<String> totalPageList = new ArrayList<>();
	int pagenav;

	private AccountFields makeAccountFields() {

		AccountFields accountFields = new AccountFields();
		ExternalAccount extAccnt = new ExternalAccount();
		List<ExternalAccount> extAccnts = new ArrayList<>();

		//Account Fields
		//To get Customer Number
		accountFields.setCustomerNumber(AppUtil.getEditTextValue(this, R.id.customerNumber));

		//To get Checked PerkList
		int perkCount = listPerks.getCount();
		// Row positions in the list view are taken to match indexes in perksList one for one.
		SparseBooleanArray checked = listPerks.getCheckedItemPositions();
		List<Perk> perkListpass = new ArrayList<>();
		for (int c = 0; c < perkCount; c++) {
			// Positions that are absent from the checked array read as false, so a list with no
			// choice mode or no checks gives an empty perk list, never null.
			if (checked.get(c)) {
				Perk perkObject = new Perk();
				// Each checked row's code string is trimmed and parsed as a long. A code that is
				// not numeric throws NumberFormatException here and stops the whole build.
				perkObject.setCode(Long.parseLong(perksList.get(c).getCode().trim()));
				perkObject.setLabel(perksList.get(c).getLabel().trim());
				perkListpass.add(perkObject);
			}
		}
		accountFields.setPerks(perkListpass);

		String favoriteStoreCode = null;
		//To get Favorite Store
		String favoriteStoreName = AppUtil.getTextValue(this, R.id.favoriteStore);
		if (!TextUtils.isEmpty(favoriteStoreName)) {
			if (storeLocations != null) {
				for (Store store : storeLocations) {
					String storeName = store.getName();
					// The shown store name is matched to its code without regard to case, and the
					// first match wins. If there is no match, or no stores are loaded, the
					// favourite store is sent as null.
					if (storeName != null && storeName.equalsIgnoreCase(favoriteStoreName)) {
						favoriteStoreCode = store.getCode();
						break;
					}
				}
			}
		}
		accountFields.setFavoriteStore(favoriteStoreCode);

		// An external account is added only for the Facebook flow, and only when a non-empty user
		// ID is stored in prefs. Otherwise an empty list is sent, not null.
		if (isFb && AppUtil.getStringToPrefs(this, "user_ID") != null &&
				!TextUtils.isEmpty(AppUtil.getStringToPrefs(this, "user_ID"))) {
			extAccnt.setAccessToken(AppUtil.getStringToPrefs(
					getApplicationContext(), "user_AccessToken"));
			extAccnt.setAccountCode(AppUtil.getStringToPrefs(
					getApplicationContext(), "user_ID"));
			extAccnt.setIntegration(getResources().getString(R.string.external_identifier));
			extAccnts.add(extAccnt);
		}
		accountFields.setExternalAccounts(extAccnts);

		return accountFields;

	}

	private UserFields makeUserFields() {

		// User fields
		UserFields userFields = new UserFields();

		// stateCode stays empty when no state list is loaded. It becomes null when the shown name
		// is not a key in the map.
		String stateName, stateCode = "";
		if (statesList != null) {
			stateName = AppUtil.getTextValue(this, R.id.stateProvince);
			// The map is keyed by the displayed state name and gives back the code sent to the
			// server.
			stateCode = statesList.get(stateName);
		}

		//Checking opt in checkbox
		if (chkEmailOptin.isChecked()) {
			userFields.setOptIn(true);
		} else {
			userFields.setOptIn(false);
		}

		//To get the Date Of Birth in Sql Format
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		Date dob = null;
		String dobStr = AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.dateOfBirth);
		// Empty text leaves the date null. Text that does not fit MM-dd-yyyy is logged and also
		// leaves it null, so a bad entry goes out as "no date" instead of failing.
		if (!TextUtils.isEmpty(dobStr)) {
			try {
				dob = sdf.parse(dobStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		java.sql.Date dobsql = null;
		if (dob != null) {
			// The value is turned into java.sql.Date because the user fields take that type. It
			// keeps the same millisecond instant.
			dobsql = new java.sql.Date(dob.getTime());
		}

		//To get the Anniversary Date in Sql Format

		Date anndob = null;
		sdf = new SimpleDateFormat("MM-dd-yyyy");
		String annString = AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.anniversaryDate);
		if (!TextUtils.isEmpty(annString)) {
			try {
				anndob = sdf.parse(annString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		java.sql.Date anniversarySql = null;
		if (anndob != null) {
			anniversarySql = new java.sql.Date(anndob.getTime());
		}

		userFields.setSalutation(AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.salutation));

		userFields.setStateProvince(stateCode);

		userFields.setCountry(AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.country));

		userFields.setPasswordHintQuestion(AppUtil.getTextValue(SignUpActivityDesign1.this,
				R.id.passwordHintQuestion));

		userFields.setFirstName(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.firstName));

		userFields.setLastName(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.lastName));
		userFields.setEmail(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.email));
		userFields.setPhone(AppUtil.getPhoneValue(SignUpActivityDesign1.this, R.id.phone));
		userFields.setFax(AppUtil.getPhoneValue(SignUpActivityDesign1.this, R.id.fax));
		userFields.setMobilePhone(AppUtil.getPhoneValue(SignUpActivityDesign1.this, R.id.mobilePhone));
		userFields.setCompanyName(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.companyName));
		userFields.setAddress1(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.address1));
		userFields.setAddress2(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.address2));
		userFields.setCity(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.city));
		userFields.setPostalCode(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.postalCode));

		// The email is used as the username when the resource flag says so, and also whenever the
		// username field is empty.
		if (getResources().getBoolean(R.bool.is_email_as_username_enabled) ||
				TextUtils.isEmpty(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.username))) {
			userFields.setUsername(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.email));
		} else {
			userFields.setUsername(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.username));
		}

		userFields.setPassword(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.password));

		userFields.setPasswordHintAnswer(AppUtil.getEditTextValue(
				SignUpActivityDesign1.this, R.id.passwordHintAnswer));

		// In this mode the birth date comes from a month name, not a full date, and the date
		// parsed from the MM-dd-yyyy text is not used.
		if (isStoringDobServer) {

			sendingDobtoserver(userFields);

		} else {

			userFields.setDateOfBirth(dobsql);
		}

		userFields.setAnniversaryDate(anniversarySql);

		//If enrollment config is loaded, add the custom question answers.
		if (enrollConfig != null) {

			// Keeps its last value for views that are neither text fields nor spinners
			String customAnswerString = "";
			// The loop covers exactly six questions, one per entry in CUSTOM_QUESTION_IDS.
			// Questions are numbered from 1 when stored.
			for (int i = 0; i < 6; i++) {

				//For the custom questions
				View customAnswer = findViewById(CUSTOM_QUESTION_IDS[i]);
				if (customAnswer != null) {
					if (customAnswer instanceof EditText) {
						Log.v("Enroll.makeUserFIelds", "Iteration: " + i + " EditText");
						customAnswerString = AppUtil.getEditTextValue(this, CUSTOM_QUESTION_IDS[i]);
					} else if (customAnswer instanceof TextView) {
						Log.v("Enroll.makeUserFIelds", "Iteration: " + i + " Spinner");
						customAnswerString = AppUtil.getTextEntryWithDummyFirstEntry(this,
								CUSTOM_QUESTION_IDS[i]);
						String customAnswerLabel = ((TextView) customAnswer).getText().toString();
						// Find the code for the selected label, so that we can set code in the server request
						if (!TextUtils.isEmpty(customAnswerLabel)) {
							EnrollmentConfigSelectionFieldValues[] customVal = customQuestionsConfig.get(CUSTOM_QUESTION_IDS[i]);
							if (customVal != null) {
								for (EnrollmentConfigSelectionFieldValues m : customVal) {
									// The shown label is matched to its configured code without
									// regard to case, and the first match wins. If no label
									// matches, the value from the dummy-first-entry lookup is
									// kept.
									if (customAnswerLabel.equalsIgnoreCase(m.getLabel())) {
										customAnswerString = m.getCode();
										break;
									}
								}
							} else {
								// If there is no configuration for this question, or no label is
								// shown, the answer is sent as null rather than as an empty
								// string.
								customAnswerString = null;
							}
						} else {
							customAnswerString = null;
						}
					}
					// The answer is set only when the view exists in the current layout. Questions
					// missing from the layout are left untouched.
					userFields.setCustomQuestion(customAnswerString, i + 1);
				}
			}
		}
		return userFields;
	}

	private void sendingDobtoserver(UserFields userFields) {

		String dobStr1 = AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.dateOfBirth);
		if (dobStr1 != null) {

			// Each month name maps to the last day of the month before it
			if (dobStr1.equals("January")) {
				datetopass = "1923-12-31";
			} else if (dobStr1.equals("February")) {
				datetopass = "1924-01-31";

			} else if (dobStr1.equals("March")) {
				datetopass = "1924-02-29";
			} else if (dobStr1.equals("April")) {
				datetopass = "1924-03-31";
			} else if (dobStr1.equals("May")) {
				datetopass = "1924-04-30";
			} else if (dobStr1.equals("June")) {
				datetopass = "1924-05-31";
			} else if (dobStr1.equals("July")) {
				datetopass = "1924-06-30";
			} else if (dobStr1.equals("August")) {
				datetopass = "1924-07-31";
			} else if (dobStr1.equals("September")) {
				datetopass = "1924-08-31";
			} else if (dobStr1.equals("October")) {
				datetopass = "1924-09-30";
			} else if (dobStr1.equals("November")) {
				datetopass = "1924-10-31";
			} else if (dobStr1.equals("December")) {
				datetopass = "1924-11-30";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dob = null;
			try {
				dob = sdf.parse(datetopass);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Only a month name is stored in this mode. The value sent is the last day of the
			// month before it, so "March" is sent as 1924-02-29.
			userFields.setDateOfBirth(new java.sql.Date(dob.getTime()));
		} else {
			userFields.setDateOfBirth(null);
		}
	}

	/**
	 * Returns the day number of the last day of the month before the given date. Setting the day
	 * to 1 and then going back one day lands there. For example, 15 Mar 2024 becomes 1 Mar and
	 * then 29 Feb, which returns "29".
	 */
	private static String getPreviousMonthDate(Date currentDate) {
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("MM-dd-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.DATE, -1);
		sdf = new SimpleDateFormat("dd");
		return sdf.format(cal.getTime());
	}

	/**
	 * Same steps as getPreviousMonthDate, but returns the two-digit month. For example, 15 Mar
	 * 2024 returns "02", and 10 Jan 2024 returns "12".
	 */
	private static String getPreviousMonth(Date currentDate) {
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("MM-dd-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.DATE, -1);
		sdf = new SimpleDateFormat("MM");
		return sdf.format(cal.getTime());
	}

	/**
	 * The checkbox, phone and text field groups below are passed in this order, and their names
	 * must match the field names in the unique_fields resource.
	 */
	private List<String> makeUniqueFieldsList() {
		return AppUtil.oloUniqueFields(this, R.string.unique_fields,
				getCheckBoxFields(), getPhoneFields(), getTextFields(), false);
	}

	private List<String> getPhoneFields() {
		List<String> phoneFields = new ArrayList<>();
		phoneFields.add("phone");
		phoneFields.add("fax");
		phoneFields.add("mobilePhone");
		return phoneFields;
	}

	private List<String> getTextFields() {
		List<String> textFields = new ArrayList<>();
		textFields.add("salutation");
		textFields.add("stateProvince");
		textFields.add("passwordHintQuestion");
		textFields.add("country");
		textFields.add("dateOfBirth");
		textFields.add("anniversaryDate");
		textFields.add("favoriteStore");
		return textFields;
	}

	private List<String> getWrapperFields() {
		List<String> textFields = new ArrayList<>();
		textFields.add("dateOfBirth");
		textFields.add("anniversaryDate");
		return textFields;
	}

	private Map<String, CheckBoxHelper> getCheckBoxFields() {
		Map<String, CheckBoxHelper> cbFields = new HashMap<>();
		cbFields.put("optIn", optInHelper);
		return cbFields;
	}

	/**
	 * The anniversary key carries an "_edittext" suffix while getTextFields uses
	 * "anniversaryDate". Lookups by name must use this exact key.
	 */
	protected Map<String, DatePickerHelper> getDateFields() {
		Map<String, DatePickerHelper> dateFields = new HashMap<>();
		dateFields.put("dateOfBirth", dateOfBirthHelper);
		dateFields.put("anniversaryDate_edittext", anniversaryDateHelper);
		return dateFields;
	}

	@Override
	public void onBackPressed() {
		backPressed();
	}

	/**
	 * Back moves one page toward the start, skipping pages that have no fields. Only page 2 with
	 * no first-page fields, or any page below 2, leaves the screen.
	 */
	private void backPressed() {
		isShowingPopupWindow();

		// Both branches follow the same rules. They differ only in using the enrollment-config
		// field lists (themeOne*) or the plain field lists.
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			if (pageCount == 4) {
				// The first clause is covered by the second, so this reduces to a plastic card
				// that is not being added.
				if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isAddCard)) {
					pageNavigation(3);
					// pagenav must follow pageNavigation so that setadacircle reads the new page.
					pagenav = 3;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_3));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					// The progress circle index depends on how many earlier pages exist. With both
					// pages 1 and 2 present, page 3 is the third circle, index "2".
					if ((totalPageList.contains("2")) && (totalPageList.contains("1"))) {
						circlePageBackground("2");
					} else {
						circlePageBackground("1");
					}
				} else if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("1");
				} else {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				}
			} else if (pageCount == 3) {
				if (!TextUtils.isEmpty(themeOneSecondPageFields)
						&& !TextUtils.isEmpty(themeOneFirstPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("1");
				} else if (!TextUtils.isEmpty(themeOneSecondPageFields)
						&& TextUtils.isEmpty(themeOneFirstPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				} else {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				}
			} else if (pageCount == 2) {
				if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		} else {
			if (pageCount == 4) {
				if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isAddCard)) {
					pageNavigation(3);
					pagenav = 3;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_3));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					if ((totalPageList.contains("2")) && (totalPageList.contains("1"))) {
						circlePageBackground("2");
					} else {
						circlePageBackground("1");
					}
				} else if (!TextUtils.isEmpty(secondPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("1");
				} else {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				}
			} else if (pageCount == 3) {
				if (!TextUtils.isEmpty(secondPageFields) && !TextUtils.isEmpty(firstPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("1");
				} else if (!TextUtils.isEmpty(secondPageFields) && TextUtils.isEmpty(firstPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				} else {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				}
			} else if (pageCount == 2) {
				if (!TextUtils.isEmpty(firstPageFields)) {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

}
