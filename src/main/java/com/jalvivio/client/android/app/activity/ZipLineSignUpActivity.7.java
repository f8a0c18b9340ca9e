package com.jalvivio.client.android.app.activity;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

public class ZipLineSignUpActivity extends DrawerActivity {
    private static final int[] CUSTOM_QUESTION_ALERT = {R.id.Custom_Question_Alert_1, R.id.Custom_Question_Alert_2, R.id.Custom_Question_Alert_3, R.id.Custom_Question_Alert_4, R.id.Custom_Question_Alert_5, R.id.Custom_Question_Alert_6};

    private static final int[] CUSTOM_QUESTION_SPIN_LAY = {R.id.Custom_Spin_Lay_1, R.id.Custom_Spin_Lay_2, R.id.Custom_Spin_Lay_3, R.id.Custom_Spin_Lay_4, R.id.Custom_Spin_Lay_5, R.id.Custom_Spin_Lay_6};

    public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3, R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6};
    private EnrollmentConfig enrollConfig = null;

    private TextView alertText;
    private EditText editText;
    private EditText edtPassword;
    private EditText edtConfirmPassword;
    private TextView cusQuesText;
    private String setEllipseLabel;
    private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig = new SparseArray<>();


    private String pageOneRequiredField;
    private String pageOneOptionalField;
    private String pageTwoRequiredField;
    private String pageTwoOptionalField;

    private int passwordFieldMaxLength;


    private BottomSheetDialog bottomSheetCustomDialog;
    private int leftRightSpace;
    private int topBottomSpace;
    private Typeface secondaryTypeface;
    private ListView listPerks;
    private List<PerksItem> perksList = new ArrayList<>();


    PasswordComplexity passwordComplexity = null;
    String zipLineRequiredFields =null;
    String zipLineOptionalFields = null;
    String zipLineOrderFields = null;

    boolean isPerksAvailable;

    private void setupCustomQuestionsUI() {
        LinearLayout customQuestionsLayout = (LinearLayout) findViewById(R.id.custom_questions_enroll_layout);
        if (enrollConfig != null) {
            // With the config flag off, the two page strings are joined with a comma. A null page
            // string becomes the text "null" rather than a null result, so the list is still
            // built.
            String configField = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)?zipLineOptionalFields:  pageOneOptionalField + "," + pageTwoOptionalField;
            List<String> optionalFieldList = null;
            if (configField != null && configField.trim().length() > 0) {
                String[] fieldString = configField.split(",");
                if (fieldString != null && fieldString.length != 0) {
                    optionalFieldList = new ArrayList<>();
                    for (String field : fieldString) {
                        optionalFieldList.add(field.trim());
                    }
                }
            }

            String requiredConfigField = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)?zipLineRequiredFields:  pageOneRequiredField + "," + pageTwoRequiredField;
            List<String> requiredFieldList = null;
            if (requiredConfigField != null && requiredConfigField.trim().length() > 0) {
                String[] fieldString = requiredConfigField.split(",");
                if (fieldString != null && fieldString.length != 0) {
                    requiredFieldList = new ArrayList<>();
                    for (String field : fieldString) {
                        requiredFieldList.add(field.trim());
                    }

                }

            }

            /*Perks are shown only when one of the page field lists names them*/
            if(!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                // This is a substring test on the joined lists, so any field name that contains
                // "perks" turns perks on.
                if((pageOneRequiredField+","+pageTwoRequiredField).contains("perks")){
                    isPerksAvailable = true;
                }
                if((pageOneOptionalField+","+pageTwoOptionalField).contains("perks")){
                    isPerksAvailable = true;
                }
            }

            for (EnrollmentConfigField field : enrollConfig.getConfig()) {
                /*set multi-selection values*/
                if(!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                    if(isPerksAvailable){
                        // Perks are handled only for a field named "perks" that is a selection
                        // field of type "multi-selection". Any other shape for that field is
                        // skipped without a message.
                        if (field.getField().equalsIgnoreCase("perks") && field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
                            final EnrollmentConfigSelectionField selectionField = (EnrollmentConfigSelectionField) field;
                            final TextView perksLabel = (TextView) findViewById(R.id.perks_label);
                            if (selectionField != null) {
                                if (selectionField.getValues() != null) {
                                    String orderField = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)?zipLineOrderFields:  getApplicationContext().getString(R.string.field_order);
                                    if (orderField != null && orderField.trim().length() > 0) {
                                        String[] orderString = orderField.split(",");
                                        // The perks list is made visible only when the field order
                                        // has an entry exactly equal to "perks", with no trimming.
                                        // Otherwise it keeps whatever visibility it already had.
                                        for (String order : orderString) {
                                            if (order.equals("perks")) {
                                                listPerks.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    perksLabel.setText(selectionField.getLabel());
                                    // The label is hidden here when the list is gone, but the step
                                    // below shows it again whenever at least one perk value was
                                    // added.
                                    if (listPerks.getVisibility() == View.GONE) {
                                        perksLabel.setVisibility(View.GONE);
                                    }

                                    // perksList is a field and is never cleared in this method, so
                                    // each perks entry that is processed appends its values to it.
                                    for (EnrollmentConfigSelectionFieldValues values : selectionField.getValues()) {
                                        PerksItem item = new PerksItem(values.getCode(), values.getLabel());
                                        Log.e("MultiSelectionValues", values.getLabel() + values.getCode());
                                        perksList.add(item);
                                    }
                                    if (perksList.size() > 0) {
                                        perksLabel.setVisibility(View.VISIBLE);
                                        PerksListViewAdapter adapter = new PerksListViewAdapter(this, R.layout.perks_item, perksList, "edit");
                                        listPerks.setAdapter(adapter);
                                    }
                                } else {
                                    listPerks.setVisibility(View.GONE);
                                }
                            } else {
                                listPerks.setVisibility(View.GONE);
                            }
                        }
                    }
                }else{
                    // This branch repeats the perks handling above, but without the
                    // isPerksAvailable check.
                    if (field.getField().equalsIgnoreCase("perks") && field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
                        final EnrollmentConfigSelectionField selectionField = (EnrollmentConfigSelectionField) field;
                        final TextView perksLabel = (TextView) findViewById(R.id.perks_label);
                        if (selectionField != null) {
                            if (selectionField.getValues() != null) {
                                String orderField = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)?zipLineOrderFields:  getApplicationContext().getString(R.string.field_order);
                                if (orderField != null && orderField.trim().length() > 0) {
                                    String[] orderString = orderField.split(",");
                                    for (String order : orderString) {
                                        if (order.equals("perks")) {
                                            listPerks.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                perksLabel.setText(selectionField.getLabel());
                                if (listPerks.getVisibility() == View.GONE) {
                                    perksLabel.setVisibility(View.GONE);
                                }

                                for (EnrollmentConfigSelectionFieldValues values : selectionField.getValues()) {
                                    PerksItem item = new PerksItem(values.getCode(), values.getLabel());
                                    Log.e("MultiSelectionValues", values.getLabel() + values.getCode());
                                    perksList.add(item);
                                }
                                if (perksList.size() > 0) {
                                    perksLabel.setVisibility(View.VISIBLE);
                                    PerksListViewAdapter adapter = new PerksListViewAdapter(this, R.layout.perks_item, perksList, "edit");
                                    listPerks.setAdapter(adapter);
                                }
                            } else {
                                listPerks.setVisibility(View.GONE);
                            }
                        } else {
                            listPerks.setVisibility(View.GONE);
                        }
                    }
                }

                // Password max length and complexity from the enrollment config
                if (field.getField().equalsIgnoreCase("Password") && field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
                    EnrollmentConfigEntryField entryFieldlength = (EnrollmentConfigEntryField) field;
                    // The password limit comes from the config. Zero or a negative value falls
                    // back to 60 characters.
                    passwordFieldMaxLength = entryFieldlength.getMaxLength().intValue();
                    passwordComplexity = entryFieldlength.getPasswordComplexity();
                    if (passwordFieldMaxLength > 0) {
                        // Both password fields get the same limit, so the confirmation can always
                        // hold as many characters as the password. setFilters replaces any filters
                        // already on the fields.
                        edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
                        edtConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
                    } else {
                        edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                        edtConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                    }
                }
                if (field.getField().equalsIgnoreCase("custom1") || field.getField().equalsIgnoreCase("custom2")
                        || field.getField().equalsIgnoreCase("custom3") || field.getField().equalsIgnoreCase("custom4")
                        || field.getField().equalsIgnoreCase("custom5") || field.getField().equalsIgnoreCase("custom6")) {

                    /* Create Layouts, EditText fields, etc */
                    int custNum;
                    try {
                        // Dropping the six characters of "custom" leaves the question number, so
                        // "custom3" gives 3. The check above admits only custom1 to custom6 (any
                        // case), so the number is 1 to 6 and loopCount is 0 to 5, matching the six
                        // entries in each id array.
                        custNum = Integer.parseInt(field.getField().substring(6));
                    } catch (Exception e) {
                        Log.e("CustomQuestionsUI", "Unable to parse field from enrollment config to determine which custom question needs to be built.");
                        continue;
                    }

                    final int loopCount = custNum - 1;
                    boolean required = false;
                    // Here "required" means the question is listed at all, as optional or as
                    // required. A custom field that appears in neither list gets no view.
                    if (optionalFieldList != null && optionalFieldList.contains("custom" + (loopCount + 1))) {
                        required = true;
                    }
                    if (requiredFieldList != null && requiredFieldList.contains("custom" + (loopCount + 1))) {
                        required = true;
                    }

                    float d = getResources().getDisplayMetrics().density;

                    if (required) {
                        if (field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("selection")) {
                            Log.v("CustomQuestions", "SelectionField field");
                            final EnrollmentConfigSelectionField entryField = (EnrollmentConfigSelectionField) field;

                            String SPINNER_FIRST_ITEM_PREFIX = getString(R.string.spinner_first_item_prefix);
                            String SPINNER_FIRST_ITEM_SUFFIX = "";
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                                // With config-driven fields, the star suffix is added only when
                                // the ZipLine required list names this field. Otherwise the
                                // default suffix comes from resources, and the star replaces it
                                // when AppUtil marks the field required.
                                if(AppUtil.getRequiredConfigZipLineFacebookFlow(ZipLineSignUpActivity.this,entryField.getField(),zipLineRequiredFields)){
                                    SPINNER_FIRST_ITEM_SUFFIX = "*";
                                }}else{
                                SPINNER_FIRST_ITEM_SUFFIX = getString(R.string.spinner_first_item_suffix);
                                if (AppUtil.getRequired(this, entryField.getField())) {

                                    SPINNER_FIRST_ITEM_SUFFIX = "*";
                                }
                            }

                            final ArrayAdapter<String> customQuestionsArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_loader);
                            // The first adapter entry is the prompt, and the option labels follow
                            // it, so option positions are shifted by one.
                            customQuestionsArrayAdapter.add(SPINNER_FIRST_ITEM_PREFIX.trim() + entryField.getLabel());
                            EnrollmentConfigSelectionFieldValues[] selectionFieldValues = entryField.getValues();
                            for (EnrollmentConfigSelectionFieldValues selectionField : selectionFieldValues) {
                                customQuestionsArrayAdapter.add(selectionField.getLabel());
                            }

                            RelativeLayout layout = new RelativeLayout(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace);
                            layout.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                            // View ids come from the fixed arrays indexed by loopCount, so each
                            // custom question number maps to one stable id.
                            layout.setId(CUSTOM_QUESTION_SPIN_LAY[loopCount]);
                            layout.setLayoutParams(layoutParams);
                            final TextView cusQuesText = new TextView(this);
                            cusQuesText.setId(CUSTOM_QUESTION_IDS[loopCount]);
                            if (entryField.getLabel() != null) {
                                cusQuesText.setHint(entryField.getLabel());
                            } else {
                                String result = AppUtil.firstLetterUpperCase(entryField.getField());
                                cusQuesText.setHint(result);
                            }

                            // The tag holds the zero-based question index, for example 2 for
                            // custom3.
                            cusQuesText.setTag(loopCount);
                            cusQuesText.setTextSize(16);
                            cusQuesText.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
                            cusQuesText.addTextChangedListener(mTextWatcher);
                            cusQuesText.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.secondary_font)));
                            cusQuesText.setHintTextColor(ContextCompat.getColor(this, R.color.low_contrast_color));
                            cusQuesText.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                                if (entryField.getMaxLengthField() != null) {
                                    int maxlength = entryField.getMaxLengthField();
                                    if (maxlength > 0) {
                                        // The label is shortened to the config max length when it
                                        // is positive. Otherwise 150 is used. Without the config
                                        // flag, 150 always applies.
                                        setTextwithDots(entryField.getLabel(), maxlength);
                                        setEllipseLabel = setTextwithDots(entryField.getLabel(), maxlength);
                                    } else {
                                        setTextwithDots(entryField.getLabel(), 150);
                                        setEllipseLabel = setTextwithDots(entryField.getLabel(), 150);
                                    }
                                } else {
                                    setTextwithDots(entryField.getLabel(), 150);
                                    setEllipseLabel = setTextwithDots(entryField.getLabel(), 150);
                                }
                            }else{
                                setTextwithDots(entryField.getLabel(), 150);
                                setEllipseLabel = setTextwithDots(entryField.getLabel(), 150);
                            }

                            // end code to shorten field
                            final List<String> dobQuestionsList = new ArrayList<String>();
                            // star is the placeholder text. It is shown again when the user picks
                            // the empty first entry.
                            String star;
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                                if (entryField.getLabel() != null) {
                                    cusQuesText.setHint(entryField.getLabel() + SPINNER_FIRST_ITEM_SUFFIX);
                                    star = entryField.getLabel() + SPINNER_FIRST_ITEM_SUFFIX;
                                } else {
                                    cusQuesText.setHint(entryField.getField() + SPINNER_FIRST_ITEM_SUFFIX);
                                    star = entryField.getField() + SPINNER_FIRST_ITEM_SUFFIX;
                                }
                            }else{
                                cusQuesText.setHint(SPINNER_FIRST_ITEM_PREFIX.trim() + setEllipseLabel + SPINNER_FIRST_ITEM_SUFFIX);
                                star = SPINNER_FIRST_ITEM_PREFIX.trim() + setEllipseLabel + SPINNER_FIRST_ITEM_SUFFIX;
                            }
                            // The empty string at index 0 is the "no choice" entry, so the option
                            // labels start at index 1.
                            dobQuestionsList.add(0, "");
                            final EnrollmentConfigSelectionFieldValues[] FieldValue = entryField.getValues();
                            for (EnrollmentConfigSelectionFieldValues dobField : FieldValue) {
                                dobQuestionsList.add(dobField.getLabel());
                            }

                            layout.addView(cusQuesText);
                            ImageView spinnerImage = new ImageView(this);
                            layout.addView(spinnerImage);
                            //Accessibility label for dropdown fields
                            if(cusQuesText.getText().toString().equals("") && cusQuesText.getText().toString().isEmpty()){
                                AppUtil.setADALabel(cusQuesText,"Double tap to select"+ cusQuesText.getHint().toString().trim());
                            }else {
                                AppUtil.setADALabel(cusQuesText, "You have chosen" + cusQuesText.getHint().toString().trim()+ "is" + cusQuesText.getText().toString().trim() + "and double tap to change");
                            }

                            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            imgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            spinnerImage.setBackgroundResource(R.drawable.ic_dropdown);
                            imgLayoutParams.setMargins(leftRightSpace * 2, topBottomSpace * 2, topBottomSpace, topBottomSpace);
                            spinnerImage.setPadding(0, topBottomSpace, 0, 0);
                            spinnerImage.setLayoutParams(imgLayoutParams);
                            alertText = new TextView(this);
                            layout.addView(alertText);
                            RelativeLayout.LayoutParams alertParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            alertText.setId(CUSTOM_QUESTION_ALERT[loopCount]);
                            alertParam.addRule(RelativeLayout.ALIGN_BOTTOM, spinner.getId());
                            alertParam.setMargins(leftRightSpace * 2, 0, 0, 0);
                            alertText.setTextSize(14);
                            alertText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                            alertText.setLayoutParams(alertParam);
                            alertText.setVisibility(View.GONE);
                            alertText.setEllipsize(TextUtils.TruncateAt.END);

                            // The raw option values are stored under the question's view id so
                            // that a chosen label can be matched back to its value.
                            customQuestionsConfig.put(CUSTOM_QUESTION_IDS[loopCount], entryField.getValues());
                            customQuestionsLayout.addView(layout);
                            /*Bottom sheet dialogue starts*/
                            final String star2 = star;
                            final ListBottomSheet listBottomSheet = new ListBottomSheet();
                            // One dialog is built for each selection question. This local variable
                            // hides the field of the same name, so each click listener opens its
                            // own question's dialog.
                            final BottomSheetDialog bottomSheetCustomDialog = listBottomSheet.createListBottomSheet(this, (ArrayList<String>) dobQuestionsList, "customQuestion");
                            listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                                @Override
                                public void onListChangeListener(WheelView wheelView, int selectedWheel, int selectedItem, String selectedValue) {
                                    Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s", selectedWheel, selectedItem, selectedValue));
                                    Log.i("nnnnnnnnnnnnnn", selectedItem + "");
                                    // Choosing the empty first entry puts the placeholder back in
                                    // the low-contrast color. The text is therefore not empty
                                    // afterwards, and the accessibility label below reports it as
                                    // a choice.
                                    if (selectedItem == 0 && "".equals(selectedValue)) {
                                        cusQuesText.setText(star2);
                                        cusQuesText.setTextColor(ContextCompat.getColor(ZipLineSignUpActivity.this, R.color.low_contrast_color));
                                    } else {
                                        cusQuesText.setText(selectedValue);
                                        cusQuesText.setTextColor(ContextCompat.getColor(ZipLineSignUpActivity.this, R.color.secondary_color));
                                    }

                                    if(cusQuesText.getText().toString().equals("") && cusQuesText.getText().toString().isEmpty()){
                                        AppUtil.setADALabel(cusQuesText,"Double tap to select"+ cusQuesText.getHint().toString().trim());
                                    }else {
                                        AppUtil.setADALabel(cusQuesText, "You have chosen" + cusQuesText.getHint().toString().trim()+ "is" + cusQuesText.getText().toString().trim() + "and double tap to change");
                                    }
                                }
                            });

                            // The whole row opens the dialog, not only the dropdown image.
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomSheetCustomDialog.show();
                                }
                            });

                            if(cusQuesText.getText().toString().equals("") && cusQuesText.getText().toString().isEmpty()){
                                AppUtil.setADALabel(cusQuesText,"Double tap to select"+ cusQuesText.getHint().toString().trim());
                            }else {
                                AppUtil.setADALabel(cusQuesText, "You have chosen" + cusQuesText.getHint().toString().trim()+ "is" + cusQuesText.getText().toString().trim() + "and double tap to change");
                            }

                        } else if (field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
                            Log.v("CustomQuestions", "EntryField field");
                            final EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) field;
                            RelativeLayout layout = new RelativeLayout(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Entry rows use narrower side margins than selection rows: two
                            // spacing units instead of three.
                            layoutParams.setMargins(leftRightSpace * 2, topBottomSpace, leftRightSpace * 2, 0);
                            layout.setLayoutParams(layoutParams);
                            editText = new EditText(this);
                            RelativeLayout.LayoutParams editParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // The EditText takes the question id from CUSTOM_QUESTION_IDS, the
                            // same id a selection question would use, so the two kinds share one
                            // id per question number.
                            editText.setId(CUSTOM_QUESTION_IDS[loopCount]);
                            Log.e("customid", "" + CUSTOM_QUESTION_IDS[loopCount]);
                            editText.setTag(loopCount);
                            editText.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                            editText.setTextSize(16);
                            editText.setTypeface(secondaryTypeface);
                            editParam.setMargins(leftRightSpace, leftRightSpace, leftRightSpace, leftRightSpace);
                            // The minimum height is eight vertical spacing units.
                            editText.setMinHeight((int) topBottomSpace * 8);
                            editText.setLayoutParams(editParam);
                            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            editText.addTextChangedListener(mTextWatcher);
                            editText.setPadding(leftRightSpace * 2, topBottomSpace, leftRightSpace, topBottomSpace);
                            layout.addView(editText);
                            alertText = new TextView(this);
                            layout.addView(alertText);

                            String labelText = entryField.getLabel();
                            String edtLabelText= "";
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                                 if(AppUtil.getRequiredConfigZipLineFacebookFlow(ZipLineSignUpActivity.this,entryField.getField(),zipLineRequiredFields)){
                                     edtLabelText = " *";
                                 }
                            }else{
                                if (AppUtil.getRequired(this, entryField.getField())) {
                                    edtLabelText = " *";
                                }
                            }

                            if (labelText != null && !labelText.isEmpty()) {
                                editText.setHint(labelText+edtLabelText);
                            } else {
                                labelText = AppUtil.firstLetterUpperCase(entryField.getField());
                                editText.setHint(labelText+edtLabelText);
                            }
                            editText.setHintTextColor(ContextCompat.getColor(this, R.color.low_contrast_color));
                            editText.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                            RelativeLayout.LayoutParams alertParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            alertText.setId(CUSTOM_QUESTION_ALERT[loopCount]);
                            // The tag is the question number as text, for example "3" for custom3.
                            alertText.setTag(entryField.getField().substring(6));

                            List<String> enrollmentConfigAttrib = new ArrayList<>();
                            enrollmentConfigAttrib.add(entryField.getField());
                            Log.e("customque", "" + loopCount);
                            alertParam.setMargins(leftRightSpace * 2, 0, 0, 0);
                            // The alert sits below the EditText by id, so the id must be set
                            // before this rule is added.
                            alertParam.addRule(RelativeLayout.BELOW, editText.getId());
                            alertText.setTextSize(14);
                            alertText.setTypeface(secondaryTypeface);
                            alertText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                            alertText.setLayoutParams(alertParam);
                            alertText.setVisibility(View.GONE);

                               // getMaxLength is a Long. A positive value becomes the limit. Zero
                               // or a negative value falls back to 50 characters.
                               if(entryField.getMaxLength()>0L){
                                   InputFilter[] filterArray = new InputFilter[1];
                                   filterArray[0] = new InputFilter.LengthFilter(entryField.getMaxLength().intValue());
                                   editText.setFilters(filterArray);
                                       }else{
                                   InputFilter[] filterArray = new InputFilter[1];
                                   filterArray[0] = new InputFilter.LengthFilter(50);
                                   editText.setFilters(filterArray);
                                   }
                            customQuestionsLayout.addView(layout);
                            /* Accessibility for EditFields */
                            AppUtil.setAccessbility(editText);
                            // A new field is always empty here, so it starts with the "Double tap
                            // to enter" label.
                            if(editText.getText().toString().isEmpty()){
                                AppUtil.setADALabel(editText,"Double tap to enter "+editText.getHint().toString());
                            }
                            AppUtil.setNoAccessbility(alertText);

                            // The watcher labels the field it is attached to, not the last one built
                            final EditText customEditText = editText;
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    if (customEditText.getText().toString().length() > 0){
                                        AppUtil.setADALabel(customEditText,"your entered "+ customEditText.getHint().toString()+" is "+customEditText.getText().toString().trim()+" Double tap to change");
                                    }else{
                                        AppUtil.setADALabel(customEditText,"Double tap to enter "+customEditText.getHint().toString());
                                    }
                                }
                            });

                        }
                    }
                    // The container is shown as soon as any custom1 to custom6 field is seen, even
                    // one that was not listed and so built no view.
                    customQuestionsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
