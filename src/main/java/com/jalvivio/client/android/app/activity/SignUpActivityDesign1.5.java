package com.jalvivio.client.android.app.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

/**
 * Sign-up screen that keeps the floating field labels and the spoken accessibility labels in step
 * with what the user has typed or picked.
 */
public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {

	private TextView country;
	private TextView stateText;
	private EditText etfirstName, etlastName, etcompanyName, etaddress1, etaddress2, etcity, etpostalCode, etuserName,
			etpwdHintAns, etcustomerNumber, etPassword, etConformPassword, registercodes, printedCardNumber,
			etphone, etemail, etmobilePhone, etfax;
	private TextView dateofbirth;

	TextView salutation;
	TextView favoriteStore;

	boolean isAccessibilityEnabled = false;

	/**
	 * The position in this array is the index stored as each custom question's tag, so index 0
	 * must stay the first question's id. Reordering it changes which field each tag resolves to.
	 */
	public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3,
			R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6};


	RelativeLayout salutation_lay, firstName_lay, lastName_lay, companyName_lay, address1_lay, address2_lay, city_lay, stateProvince_lay,
			postalCode_lay, country_lay, username_lay, passwordHintQuestion_lay, passwordHintAnswer_lay, customerNumber_lay, favoriteStore_lay,
			password_lay, rlCardNumber, phone_lay, email_lay, mobilePhone_lay, fax_lay, dateOfBirthWrapper, birthmonth_lay, anniversaryDateWrapper, perks_lay;

	TextView registrationCodeLabelTV, printedCardNumberLabelTV, phoneLabelTV, companyNameLabelTV, address1LabelTV, address2LabelTV, cityLabelTV,
			postalCodeLabelTV, usernameLabelTV, passwordHintAnswerLabelTV, customerNumberLabelTV, firsNameLabelTV, lastNameLabelTV, passwordLabelTV, conformPasswordLabelTV, faxLabelTV,
			mobilePhoneLabelTV, emailLabelTV;


	/**
	 * Uses the same layouts, in the same order, as disableADAforFields. A layout added to one list
	 * should be added to the other, or it stays in whichever state it was last given.
	 */
	private void enableADAforFields() {
		// Enabling accessibility for the field layouts
		AppUtil.setAccessbility(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay, mobilePhone_lay,
				dateOfBirthWrapper, birthmonth_lay,
				anniversaryDateWrapper, companyName_lay, address1_lay, address2_lay, city_lay, stateProvince_lay, postalCode_lay, country_lay,
				username_lay,
				passwordHintQuestion_lay,
				passwordHintAnswer_lay, customerNumber_lay, favoriteStore_lay, rlCardNumber,
				password_lay);
	}

	private void disableADAforFields() {
		// Disabling accessibility for the field layouts
		AppUtil.setNoAccessbility(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay, mobilePhone_lay,
				dateOfBirthWrapper,
				birthmonth_lay, anniversaryDateWrapper, companyName_lay, address1_lay, address2_lay, city_lay, stateProvince_lay, postalCode_lay,
				country_lay,
				username_lay,
				passwordHintQuestion_lay,
				passwordHintAnswer_lay, customerNumber_lay, favoriteStore_lay, rlCardNumber,
				password_lay);
	}

	/**
	 * Refreshes labels from the current field values. It can be called again after any edit, since
	 * every branch sets the state from the text and nothing adds up.
	 */
	private void checkFieldsForEmptyValuesAccessability() {
		// Label toggling and "Selected" announcements run only on API 25 and below. On newer
		// levels, only the hint pass and the custom question pass below run.
		if (Build.VERSION.SDK_INT <= 25) {
			// An empty field hides its floating label (GONE, so it takes no space), and any text
			// shows it. Text made only of spaces counts as filled.
			if (!etfirstName.getText().toString().equals("")) {
				firsNameLabelTV.setVisibility(View.VISIBLE);
			} else {
				firsNameLabelTV.setVisibility(View.GONE);
			}
			if (!etlastName.getText().toString().equals("")) {
				lastNameLabelTV.setVisibility(View.VISIBLE);
			} else {
				lastNameLabelTV.setVisibility(View.GONE);
			}
			if (!etemail.getText().toString().equals("")) {
				emailLabelTV.setVisibility(View.VISIBLE);
			} else {
				emailLabelTV.setVisibility(View.GONE);
			}
			if (!etphone.getText().toString().equals("")) {
				phoneLabelTV.setVisibility(View.VISIBLE);
			} else {
				phoneLabelTV.setVisibility(View.GONE);
			}
			if (!etfax.getText().toString().equals("")) {
				faxLabelTV.setVisibility(View.VISIBLE);
			} else {
				faxLabelTV.setVisibility(View.GONE);
			}
			if (!etmobilePhone.getText().toString().equals("")) {
				mobilePhoneLabelTV.setVisibility(View.VISIBLE);
			} else {
				mobilePhoneLabelTV.setVisibility(View.GONE);
			}
			if (!etcompanyName.getText().toString().equals("")) {
				companyNameLabelTV.setVisibility(View.VISIBLE);
			} else {
				companyNameLabelTV.setVisibility(View.GONE);
			}
			if (!etaddress1.getText().toString().equals("")) {
				address1LabelTV.setVisibility(View.VISIBLE);
			} else {
				address1LabelTV.setVisibility(View.GONE);
			}
			if (!etaddress2.getText().toString().equals("")) {
				address2LabelTV.setVisibility(View.VISIBLE);
			} else {
				address2LabelTV.setVisibility(View.GONE);
			}
			if (!etcity.getText().toString().equals("")) {
				cityLabelTV.setVisibility(View.VISIBLE);
			} else {
				cityLabelTV.setVisibility(View.GONE);
			}
			if (!etpostalCode.getText().toString().equals("")) {
				postalCodeLabelTV.setVisibility(View.VISIBLE);
			} else {
				postalCodeLabelTV.setVisibility(View.GONE);
			}
			if (!etuserName.getText().toString().equals("")) {
				usernameLabelTV.setVisibility(View.VISIBLE);
			} else {
				usernameLabelTV.setVisibility(View.GONE);
			}
			if (!etpwdHintAns.getText().toString().equals("")) {
				passwordHintAnswerLabelTV.setVisibility(View.VISIBLE);
			} else {
				passwordHintAnswerLabelTV.setVisibility(View.GONE);
			}
			if (!etcustomerNumber.getText().toString().equals("")) {
				customerNumberLabelTV.setVisibility(View.VISIBLE);
			} else {
				customerNumberLabelTV.setVisibility(View.GONE);
			}
			if (!etPassword.getText().toString().equals("")) {
				passwordLabelTV.setVisibility(View.VISIBLE);
			} else {
				passwordLabelTV.setVisibility(View.GONE);
			}
			if (!etConformPassword.getText().toString().equals("")) {
				conformPasswordLabelTV.setVisibility(View.VISIBLE);
			} else {
				conformPasswordLabelTV.setVisibility(View.GONE);
			}
			if (!registercodes.getText().toString().equals("")) {
				registrationCodeLabelTV.setVisibility(View.VISIBLE);
			} else {
				registrationCodeLabelTV.setVisibility(View.GONE);
			}
			if (!printedCardNumber.getText().toString().equals("")) {
				printedCardNumberLabelTV.setVisibility(View.VISIBLE);
			} else {
				printedCardNumberLabelTV.setVisibility(View.GONE);
			}
			if (!dateofbirth.getText().toString().equals("")) {
				// There is no else branch here, so clearing the date leaves the last "Selected"
				// label in place. The same holds for the three pickers below.
				AppUtil.setADALabelWithRoleAndHeading(dateofbirth, "Selected " + getResources().getString(R.string.dateOfBirth_label)
						+ " " + dateofbirth.getText().toString(), "", false);
			}
			// The state is announced only once a country is also set. A state value with an empty
			// country gets no spoken label.
			if (!country.getText().toString().equals("") && !stateText.getText().toString().equals("")) {
				AppUtil.setADALabelWithRoleAndHeading(stateText, "Selected " + getResources().getString(R.string.stateProvince_label)
						+ " " + stateText.getText().toString(), "", false);
			}
			if (!favoriteStore.getText().toString().equals("")) {
				// The literal already ends in a space and another is added, so "Pizza" is read
				// from "Selected Favorite Store  Pizza" with two spaces.
				AppUtil.setADALabelWithRoleAndHeading(favoriteStore, "Selected Favorite Store " + " " + favoriteStore.getText().toString(), "", false);
			}
			if (!salutation.getText().toString().equals("")) {
				AppUtil.setADALabelWithRoleAndHeading(salutation, "Selected Salutation " + " " + salutation.getText().toString(), "", false);
			}

		}
		// This runs on every API level and after the visibility pass, so on API 25 and below the
		// hint labels are applied after the labels above.
		if (isAccessibilityEnabled) {
			setHintBeforeLableForFields();
		}


		// The custom question container may be absent from the layout. In that case the loop below
		// is skipped.
		ViewGroup parentContainer = (ViewGroup) findViewById(R.id.custom_questions_enroll_layout);

		// Sets the spoken label of each custom question from its hint and current value
		if (parentContainer != null) {
			int childCount = parentContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View rlContainer = parentContainer.getChildAt(i);
				if (rlContainer != null) {
					// Each child of the container is assumed to be a RelativeLayout. Any other
					// view type throws ClassCastException here.
					RelativeLayout container = (RelativeLayout) rlContainer;
					View v = container.getChildAt(0);
					// Only the first child of each row is read, and a row whose first child has no
					// tag is skipped.
					if (v != null && v.getTag() != null) {
						// The tag must be an Integer. It is used directly as an index into
						// CUSTOM_QUESTION_IDS, so a value outside 0 to 5 throws before the switch
						// is reached, and the default branch never sees it.
						int text = (Integer) v.getTag();
						if (v instanceof EditText) {

							EditText customQuestionET =
									(EditText) parentContainer.findViewById(CUSTOM_QUESTION_IDS[text]);
							// All six cases do the same work. A question beyond the sixth needs a
							// new id in CUSTOM_QUESTION_IDS as well as a new case here.
							switch (text) {
								case 0:
									// The first suffix is used only when the field has text and is
									// enabled. An empty but enabled field gets the second suffix.
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										// The hint and the value are joined with no separator, so
										// hint "Size" and value "L" are spoken as "SizeL". The
										// hint must be set, or toString fails on null.
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 1:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 2:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 3:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 4:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 5:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								default:
									break;
							}
						}
					}
				}
			}
		}

	}
}
