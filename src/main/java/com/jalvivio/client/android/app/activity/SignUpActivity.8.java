package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;
import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener {

	private WorkQueue<AsyncTask<?,?,?>> mQ;
	private AsyncTask<?,?,?> mTask;

	public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3,
			R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6};
	private static final int[] CUSTOM_QUESTION_SPIN_LAY = {R.id.Custom_Spin_Lay_1, R.id.Custom_Spin_Lay_2,
			R.id.Custom_Spin_Lay_3, R.id.Custom_Spin_Lay_4, R.id.Custom_Spin_Lay_5, R.id.Custom_Spin_Lay_6};

	private static final int[] CUSTOM_QUESTION_ALERT = {R.id.Custom_Question_Alert_1, R.id.Custom_Question_Alert_2,
			R.id.Custom_Question_Alert_3, R.id.Custom_Question_Alert_4, R.id.Custom_Question_Alert_5, R.id.Custom_Question_Alert_6};
	private DatePickerHelper dateOfBirthHelper;
	private DatePickerHelper anniversaryDateHelper;
	private EnrollmentConfig enrollConfig = null;
	private List<PerksItem> perksList = new ArrayList<PerksItem>();
	private EditText etPassword;
	private EditText etConformPassword;
	private int passwordFieldMaxLength;
	private Typeface primaryTypeface;
	private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig = new SparseArray<>();
	private boolean isPlasticCard = false;
	private boolean isReverseEnrolled = false;
	private ListView listPerks;
	private PerksListViewAdapter listviewadapter;
	TextView txtPerksLabel;
	String setEllipseLabel;
	EditText editText;
	TextView alertText;
	private boolean isFb = false;
	String firstPageFields;
	String secondPageFields = "";
	int leftRightSpace;
	private boolean isAddCard = false;
	PasswordComplexity passwordComplexity = null;
	String themeOnePageOneRequiredFields = null;
	String themeOnePageOneOptionalFields = null;
	String themeOnePageTwoRequiredFields = null;
	String themeOnePageTwoOptionalFields = null;
	private String pageOneOptionalField;
	private String pageTwoOptionalField;
	private String pageOneRequiredField;
	private String pageTwoRequiredField;
	private TextView pageTitleTextView;
	String themeOneFirstPageFields;
	String themeOneSecondPageFields = "";
	int pagenav = 1;


	/**
	 * Builds the perks list, password length limits and up to six custom questions from
	 * enrollConfig, then opens the first sign-up page that has content. With no config, only the
	 * container margins are set and the method returns before any page is chosen.
	 */
	private void setupCustomQuestionsUI() {
		LinearLayout customQuestionsLayout = (LinearLayout) findViewById(R.id.custom_questions_enroll_layout);
		// The container stays hidden until at least one custom field is found in the config.
		customQuestionsLayout.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customQuestionsLayout.getLayoutParams();
		params.setMargins(leftRightSpace, leftRightSpace, leftRightSpace, leftRightSpace);
		if (enrollConfig == null) {
			return;
		}
		String optionalField;
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			// Both page lists are joined into one comma list. If either part is null, Java string
			// concatenation inserts the text "null" as an entry rather than skipping it.
			optionalField = themeOnePageOneOptionalFields + "," + themeOnePageTwoOptionalFields;
		} else {
			optionalField = pageOneOptionalField + "," + pageTwoOptionalField;
		}
		String[] optionalFieldArray = null;

		ArrayList<String> optionalList = null;
		if (optionalField != null && optionalField.trim().length() > 0) {
			optionalFieldArray = optionalField.split(",");
			if (optionalFieldArray != null && optionalFieldArray.length != 0) {
				optionalList = new ArrayList<String>();
				for (int i = 0; i < optionalFieldArray.length; i++) {
					optionalList.add(optionalFieldArray[i].trim());
				}
			}
		}
		List<String> requiredList = null;

		String requiredField;

		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			requiredField = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
		} else {
			requiredField = pageOneRequiredField + "," + pageTwoRequiredField;
		}
		String[] requiredFieldArray = null;
		if (requiredField != null && requiredField.trim().length() > 0) {
			requiredFieldArray = requiredField.split(",");
			if (requiredFieldArray != null && requiredFieldArray.length != 0) {
				requiredList = new ArrayList<String>();
				for (int i = 0; i < requiredFieldArray.length; i++) {
					requiredList.add(requiredFieldArray[i].trim());
				}
			}
		}

		// A field can match more than one of the checks below, so each check is independent rather
		// than an else-if chain.
		for (EnrollmentConfigField field : enrollConfig.getConfig()) {
			if (field.getField().equalsIgnoreCase("perks")) {
				if (field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
					EnrollmentConfigSelectionField perksField = (EnrollmentConfigSelectionField) field;
					if (perksField != null && perksField.getValues() != null) {
						txtPerksLabel.setText(perksField.getLabel());
						for (EnrollmentConfigSelectionFieldValues value : perksField.getValues()) {
							PerksItem perksItem = new PerksItem(value.getCode(), value.getLabel());
							// Perks are added in config order. Each item keeps its code for
							// submission and its label for display.
							perksList.add(perksItem);
						}
						if (perksList.size() > 0) {
							listviewadapter = new PerksListViewAdapter(this, R.layout.perks_item, perksList, "new");
							listPerks.setAdapter(listviewadapter);
							txtPerksLabel.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			if (field.getField().equalsIgnoreCase("password")) {
				if (field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
					EnrollmentConfigEntryField enrollmentConfigEntryField = (EnrollmentConfigEntryField) field;
					// A positive max length limits both password boxes. Zero or a negative value
					// falls back to 60 characters.
					passwordFieldMaxLength = enrollmentConfigEntryField.getMaxLength().intValue();
					passwordComplexity = enrollmentConfigEntryField.getPasswordComplexity();
					if (passwordFieldMaxLength > 0) {
						etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
						etConformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
					} else {
						etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
						etConformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
					}
				}
			}

			if (field.getField().equalsIgnoreCase("custom1") || field.getField().equalsIgnoreCase("custom2") ||
					field.getField().equalsIgnoreCase("custom3") || field.getField().equalsIgnoreCase("custom4") ||
					field.getField().equalsIgnoreCase("custom5") || field.getField().equalsIgnoreCase("custom6")) {
				int index;
				try {
					// number after the "custom" prefix
					index = Integer.parseInt(field.getField().substring(6));
				} catch (Exception e) {
					Log.e("SignUp", "Unable to parse field from enrollment config to determine which custom question needs to be built.");
					continue;
				}
				// Converts the 1-based number in the field name to a 0-based slot in the six-entry
				// id arrays. For example, custom1 maps to slot 0 and custom6 to slot 5.
				index--;
				boolean isRequired = false;
				String xtra = " *";

				// A custom question is built only when it appears in the optional or the required
				// page lists. A question in neither list gets no view, although the container
				// below is still made visible.
				if (optionalField != null && optionalField.trim().length() > 0) {
					if (optionalList != null && optionalList.contains("custom" + (index + 1))) {
						isRequired = true;
					}
				}
				if (requiredList != null && requiredList.contains("custom" + (index + 1))) {
					isRequired = true;
				}
				float density = getResources().getDisplayMetrics().density;
				// Converts 10dp to pixels, rounding to the nearest pixel. At density 2.0 this
				// gives 10 * 2.0 + 0.5 = 20.5, which is cast to 20 px.
				int margin = (int) (10 * density + 0.5f);
				if (isRequired) {
					if (field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("selection")) {
						EnrollmentConfigSelectionField spinnerField = (EnrollmentConfigSelectionField) field;
						String firstItem = getResources().getString(R.string.spinner_first_item_prefix);
						{
							// The " *" marker stays only when the field is in the required lists.
							// A field that is only optional shows its label without the marker.
							boolean isRequiredFields;
							if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
								isRequiredFields = AppUtil.getRequiredConfig(SignUpActivity.this, spinnerField.getField(), themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
							} else {
								isRequiredFields = AppUtil.getRequired(SignUpActivity.this, spinnerField.getField());
							}
							if (!isRequiredFields) {
								xtra = "";
							}
						}
						RelativeLayout spinnerLayout = new RelativeLayout(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, margin, 0, 0);
						// The layout, spinner and alert views take fixed ids from the arrays so
						// that other code can find each question by its slot.
						spinnerLayout.setId(CUSTOM_QUESTION_SPIN_LAY[index]);
						spinnerLayout.setLayoutParams(layoutParams);
						final Spinner spinner = new Spinner(this);
						RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						spinner.setBackgroundResource(R.drawable.input_field_bg);
						spinner.setId(CUSTOM_QUESTION_IDS[index]);
						spinner.setBackgroundResource(R.drawable.input_field_bg);
						if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
							if (spinnerField.getMaxLengthField() != null) {

								int MAX_CHARS = spinnerField.getMaxLengthField();
								if (MAX_CHARS > 0) {
									// The first call's result is discarded. Only the assignment on
									// the next line takes effect.
									setTextwithDots(spinnerField.getLabel(), MAX_CHARS);
									setEllipseLabel = setTextwithDots(spinnerField.getLabel(), MAX_CHARS);
								} else {
									setTextwithDots(spinnerField.getLabel(), 150);
									setEllipseLabel = setTextwithDots(spinnerField.getLabel(), 150);
								}
							} else {
								setTextwithDots(spinnerField.getLabel(), 150);
								setEllipseLabel = setTextwithDots(spinnerField.getLabel(), 150);
							}
						} else {
							setTextwithDots(spinnerField.getLabel(), 150);
							setEllipseLabel = setTextwithDots(spinnerField.getLabel(), 150);

						}
						final Spinner finalSpinner = spinner;
						CustomArrayAdapter adapter = new CustomArrayAdapter(this, R.layout.simple_spinner_item_loader);
						adapter.setDropDownViewResource(R.layout.simple_spinner_item_loader);
						if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
							if (spinnerField.getLabel() != null) {
								// The first adapter entry is the label prompt, so adapter
								// positions are one higher than positions in getValues(). For
								// example, position 1 corresponds to values[0].
								adapter.add(spinnerField.getLabel() + xtra);
							} else {
								adapter.add(AppUtil.firstLetterUpperCase(spinnerField.getField()) + xtra);
							}
						} else {
							// Without the config flag, the prompt is built from the prefix string
							// plus the label shortened to 150 characters.
							adapter.add(firstItem.trim() + setEllipseLabel + xtra);
						}
						for (EnrollmentConfigSelectionFieldValues value : spinnerField.getValues()) {
							adapter.add(value.getLabel());
						}
						spinner.setAdapter(adapter);
						spinnerParams.setMargins((int) leftRightSpace, 0, leftRightSpace, leftRightSpace);
						spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						spinner.setLayoutParams(spinnerParams);
						spinner.setPadding(leftRightSpace / 2, leftRightSpace * 2, leftRightSpace, leftRightSpace * 2);

						spinnerLayout.addView(spinner);
						final ImageView imageView = new ImageView(this);
						spinnerLayout.addView(imageView);
						RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
						imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						imageView.setBackgroundResource(R.drawable.ic_dropdown);
						imageParams.setMargins((int) leftRightSpace, leftRightSpace * 2, (int) leftRightSpace, (int) leftRightSpace);
						imageView.setPadding(0, margin, 0, 0);
						imageView.setLayoutParams(imageParams);
						alertText = new TextView(this);
						spinnerLayout.addView(alertText);
						RelativeLayout.LayoutParams alertTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						alertText.setId(CUSTOM_QUESTION_ALERT[index]);
						alertTextParams.addRule(RelativeLayout.ALIGN_BOTTOM, spinner.getId());
						alertText.setTextSize(10);
						alertText.setTextColor(ContextCompat.getColor(this, R.color.new_register_primary_color));
						alertText.setLayoutParams(alertTextParams);
						alertText.setVisibility(View.GONE);
						alertText.setEllipsize(TextUtils.TruncateAt.END);
						// The spinner id is the key used to map a selected position back to the
						// config values for that question.
						customQuestionsConfig.put(CUSTOM_QUESTION_IDS[index], spinnerField.getValues());
						// The spinner row starts hidden and only becomes visible when its page is
						// shown.
						spinnerLayout.setVisibility(View.GONE);
						customQuestionsLayout.addView(spinnerLayout);
						AppUtil.setAccessbility(spinnerLayout);
						AppUtil.setNoAccessbility(alertText);
						// At this point the selected item is the prompt entry, so the
						// accessibility label announces the question itself.
						if (!(spinner.getSelectedItem().toString()).isEmpty()) {
							AppUtil.setADALabel(spinner, "Double tap to select" + " " + spinner.getSelectedItem().toString());
						}
						AppUtil.setNoAccessbility(alertText);
						final String spinnerName = spinnerField.getLabel() + xtra;
						final String finalXtra1 = xtra;
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {
								// A selection that differs from the prompt text is read back as
								// the chosen answer. Otherwise the spinner is announced as still
								// waiting for a choice. In both cases focus is moved to the
								// spinner so the new label is spoken.
								if (!spinnerName.equals(finalSpinner.getSelectedItem().toString())) {
									AppUtil.setADALabel(finalSpinner, "you have chosen " + spinnerField.getLabel() + finalXtra1 + " " + "is" + " " + finalSpinner.getSelectedItem().toString());
									finalSpinner.performAccessibilityAction(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, null);
									finalSpinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
									finalSpinner.setFocusableInTouchMode(true);
									finalSpinner.requestFocus();
								} else {
									AppUtil.setADALabel(finalSpinner, "Double tap to select " + finalSpinner.getSelectedItem().toString());
									finalSpinner.performAccessibilityAction(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, null);
									finalSpinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
									finalSpinner.setFocusableInTouchMode(true);
									finalSpinner.requestFocus();
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					} else if (field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
						EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) field;
						RelativeLayout customQuestionsLay = new RelativeLayout(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, margin, 0, 0);
						customQuestionsLay.setLayoutParams(layoutParams);
						editText = new EditText(this);
						RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						editText.setId(CUSTOM_QUESTION_IDS[index]);
						editText.setTypeface(primaryTypeface);
						String hint = entryField.getLabel();
						// The marker is reset here because an earlier selection question may have
						// cleared it.
						xtra = " *";
						{
							boolean isRequiredFields;
							if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
								isRequiredFields = AppUtil.getRequiredConfig(SignUpActivity.this, entryField.getField(), themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
							} else {
								isRequiredFields = AppUtil.getRequired(SignUpActivity.this, entryField.getField());
							}

							if (!isRequiredFields) {
								xtra = "";
							}
						}
						if (hint != null && !hint.isEmpty()) {
							editText.setHint(hint + xtra);
						} else {
							editText.setHint(AppUtil.firstLetterUpperCase(entryField.getField()) + xtra);
						}
						// A positive max length from the config limits the entry. Otherwise the
						// entry is capped at 50 characters.
						if (entryField.getMaxLength() > 0) {
							InputFilter[] filterArray = new InputFilter[1];
							filterArray[0] = new InputFilter.LengthFilter(entryField.getMaxLength().intValue());
							editText.setFilters(filterArray);
						} else {
							InputFilter[] filterArray = new InputFilter[1];
							filterArray[0] = new InputFilter.LengthFilter(50);
							editText.setFilters(filterArray);
						}
						editText.setBackgroundResource(R.drawable.input_field_bg);
						editText.setPadding(leftRightSpace * 2, leftRightSpace * 2, leftRightSpace * 2, leftRightSpace * 2);
						editParams.setMargins(leftRightSpace, leftRightSpace, leftRightSpace, leftRightSpace);
						editText.setLayoutParams(editParams);
						// The entry starts hidden and is shown by the page that owns it.
						editText.setVisibility(View.GONE);
						customQuestionsLay.addView(editText);
						alertText = new TextView(this);
						customQuestionsLay.addView(alertText);
						RelativeLayout.LayoutParams alertTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						alertText.setId(CUSTOM_QUESTION_ALERT[index]);
						alertTextParams.setMargins(margin, 0, leftRightSpace, 0);
						// The alert text sits at the bottom of the question's layout, below the
						// entry.
						alertTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, editText.getId());
						alertText.setTextSize(50);
						alertText.setTextColor(ContextCompat.getColor(this, R.color.new_register_primary_color));
						alertText.setLayoutParams(alertTextParams);
						alertText.setVisibility(View.GONE);
						customQuestionsLayout.addView(customQuestionsLay);
						AppUtil.setAccessbility(editText);
						if (editText.getText().toString().isEmpty()) {
							AppUtil.setADALabel(editText, "Double tap to enter " + editText.getHint().toString());
						}
						AppUtil.setNoAccessbility(alertText);
						// the field is reassigned for every question, so the watcher keeps its own view
						final EditText watchedEditText = editText;
						editText.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								if (watchedEditText.getText().toString().length() > 0) {
									AppUtil.setADALabel(watchedEditText, "your entered " + watchedEditText.getHint().toString() + " is " + watchedEditText.getText().toString().trim() + " Double tap to change");
								} else {
									AppUtil.setADALabel(watchedEditText, "Double tap to enter " + watchedEditText.getHint().toString());
								}
							}
						});

					}
				}
				// This runs for every custom1–custom6 field, including ones that were skipped
				// because they are in neither list.
				customQuestionsLayout.setVisibility(View.VISIBLE);
			}
		}
		// The starting page is the first one that has fields. If neither field page has fields, a
		// plastic card that is not being added goes to page 3. Otherwise page 4 is shown, unless
		// isFb is set, in which case no page is chosen. Both reverse-enrolled branches lead to the
		// same page. pagenav must match the page shown so that setadacircle marks the right step.
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
				pageNavigation(1);
				pagenav = 1;
				setadacircle();
				pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
			} else if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
				pageNavigation(2);
				pagenav = 2;
				setadacircle();
				pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
			} else if (isPlasticCard && isReverseEnrolled && !isAddCard) {
				pageNavigation(3);
				pagenav = 3;
				setadacircle();
			} else if (isPlasticCard && !(isReverseEnrolled) && !isAddCard) {
				pageNavigation(3);
				pagenav = 3;
				setadacircle();
			} else {
				if (!isFb) {
					pageNavigation(4);
					pagenav = 4;
					setadacircle();
				}
			}

		} else {
			if (!TextUtils.isEmpty(firstPageFields)) {
				pageNavigation(1);
				pagenav = 1;
				setadacircle();
				pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
			} else if (!TextUtils.isEmpty(secondPageFields)) {
				pageNavigation(2);
				pagenav = 2;
				setadacircle();
				pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
			} else if (isPlasticCard && isReverseEnrolled && !isAddCard) {
				pageNavigation(3);
				pagenav = 3;
				setadacircle();
			} else if (isPlasticCard && !(isReverseEnrolled) && !isAddCard) {
				pageNavigation(3);
				pagenav = 3;
				setadacircle();
			} else {
				if (!isFb) {
					pageNavigation(4);
					pagenav = 4;
					setadacircle();
				}
			}
		}
	}

	/**
	 * Lists the field names of the two date inputs.
	 */
	private List<String> getWrapperFields() {
		List<String> wrapperFields = new ArrayList<>();
		wrapperFields.add("dateOfBirth");
		wrapperFields.add("anniversaryDate");
		return wrapperFields;
	}

	/**
	 * Keeps the first MAX_CHARS characters and appends "...". A text exactly MAX_CHARS long is
	 * also marked: 150 characters with a limit of 150 become 150 characters plus "...", for 153 in
	 * total. Null is returned unchanged.
	 */
	String setTextwithDots(String text, int MAX_CHARS) {
		if (text != null) {
			if (text.length() >= MAX_CHARS) {
				text = text.substring(0, MAX_CHARS) + "...";
			}
		}
		return text;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The flag passed to the picker is false for the dateOfBirth id and true for the
		// anniversaryDate id. Its meaning is decided by makeDatePickerDialog.
		boolean dateOfBirth = true;
		DatePickerHelper helper = null;
		if (id == R.id.dateOfBirth) {
			dateOfBirth = false;
			// Hides the soft keyboard only for the date-of-birth picker.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			helper = dateOfBirthHelper;
		}
		if (id == R.id.anniversaryDate) {
			dateOfBirth = true;
			helper = anniversaryDateHelper;
		}
		if (helper != null) {
			return helper.makeDatePickerDialog(this, dateOfBirth);
		} else {
			// Returns null for any other id, or when the matching helper is not set.
			return null;
		}
	}

	/**
	 * Runs queued tasks one at a time. A new task starts only while mTask is null, so mTask must
	 * be cleared when the current task finishes, or the rest of the queue never runs.
	 */
	private void runQueue() {
		if (mTask == null && !mQ.isEmpty()) {
			mTask = mQ.poll();
			mTask.execute();
		}
	}

}
