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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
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

/**
 * Sign-up screen that builds the custom question views (custom1 to custom6) and the perks list
 * from the enrollment config, then opens the first page that has fields.
 */
public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {
    //Custom questions variable
    public static final int[] CUSTOM_QUESTION_IDS = {
            R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3,
            R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6};
    /**
     * Alert text ids, indexed like CUSTOM_QUESTION_IDS.
     */
    private static final int[] CUSTOM_QUESTION_ALERT = {
            R.id.Custom_Question_Alert_1, R.id.Custom_Question_Alert_2, R.id.Custom_Question_Alert_3,
            R.id.Custom_Question_Alert_4, R.id.Custom_Question_Alert_5, R.id.Custom_Question_Alert_6};
    /**
     * Ids for the selection-question containers, indexed like CUSTOM_QUESTION_IDS.
     */
    private static final int[] CUSTOM_QUESTION_SPIN_LAY = {
            R.id.Custom_Spin_Lay_1, R.id.Custom_Spin_Lay_2, R.id.Custom_Spin_Lay_3,
            R.id.Custom_Spin_Lay_4, R.id.Custom_Spin_Lay_5, R.id.Custom_Spin_Lay_6};



    TextView cusQuesText;
    EditText editText;
    TextView alertText;
    String setEllipseLabel;
    boolean isPerksAvailable;
    TextView txtPerksLabel;

    private TextView pageTitleTextView;
    private EnrollmentConfig enrollConfig = null;

    PasswordComplexity passwordComplexity;
    private List<PerksItem> perksList = new ArrayList<>();
    private Typeface secondaryTypeface;
    private EditText etPassword,etConformPassword;

    /**
     * Maps a custom question view id (from CUSTOM_QUESTION_IDS) to the choices offered for that
     * question.
     */
    private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig = new SparseArray<EnrollmentConfigSelectionFieldValues[]>();
    private String pageOneRequiredField,pageOneOptionalField,pageTwoOptionalField,pageTwoRequiredField;
    private ListView listPerks;
    MyTouchListener myTouchListener = new MyTouchListener();

    /**
     * Only secondPageFields starts as ""; firstPageFields starts as null. The TextUtils.isEmpty
     * checks below treat both the same.
     */
    String firstPageFields, secondPageFields = "";
    String themeOneFirstPageFields,themeOnePageOneRequiredFields,
            themeOnePageOneOptionalFields,themeOnePageTwoRequiredFields,
            themeOnePageTwoOptionalFields,themeOneSecondPageFields;

    int topBottomSpace, leftRightSpace;

    private boolean isPlasticCard = false;
    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    int pagenav;

    //Password complexity
    private int passwordFieldMaxLength;
    private boolean isAddCard = false ;

    /**
     * Builds a view for each custom question that is listed as required or optional, fills the
     * perks list, sets the password length limit, and then opens the first page that has content.
     * Nothing happens when enrollConfig is null, and the custom question container then stays
     * hidden.
     */
    private void setupCustomQuestionsUI(){
        final LinearLayout customQuestionsLinearLayout = findViewById(R.id.custom_questions_enroll_layout);
        customQuestionsLinearLayout.setVisibility(View.GONE);

        String pageOneOpt, pageTwoOpt, pageOneReq, pageTwoReq;

        if (enrollConfig != null) {
            //1. create array of all optional fields
            List<String> fieldOptionalList = null;
            //page One optional fields
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                // The optional lists of both pages are joined with a comma. If either part is
                // null, string concatenation inserts the literal token "null", which matches no
                // custom field name.
                pageOneOpt = themeOnePageOneOptionalFields;
                pageOneOpt = pageOneOpt+","+themeOnePageTwoOptionalFields;
            }else {
                //page One optional fields
                pageOneOpt = pageOneOptionalField;
                //page two optional fields
                pageTwoOpt = pageTwoOptionalField;
                pageOneOpt += "," + pageTwoOpt;
            }
            // The joined string always contains the comma, so this check passes even when both
            // parts are empty. The list then holds empty entries, which match no field name.
            if(pageOneOpt.trim().length() > 0){
                String[] fieldArray = pageOneOpt.split(",");
                if(fieldArray.length != 0){
                    fieldOptionalList = new ArrayList<>();
                    for(String field : fieldArray){
                        // Each name is trimmed so that "custom1, custom2" still matches "custom2"
                        // exactly.
                        fieldOptionalList.add(field.trim());
                    }
                }
            }

            //2. create array of all required fields
            List<String> fieldRequiredList = null;
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                // Built the same way as the optional list above, and with the same "null" and
                // empty-entry behaviour.
                pageOneReq = themeOnePageOneRequiredFields;
                pageOneReq = pageOneReq+","+themeOnePageTwoRequiredFields;
            }else {
                //page One required fields
                pageOneReq = pageOneRequiredField;
                //page two required fields
                pageTwoReq = pageTwoRequiredField;
                pageOneReq += "," + pageTwoReq;
            }
            if(pageOneReq.trim().length() > 0){
                String[] fieldArray = pageOneReq.split(",");
                if(fieldArray.length != 0){
                    fieldRequiredList = new ArrayList<>();
                    for(String field : fieldArray){
                        fieldRequiredList.add(field.trim());
                    }
                }
            }
            if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                // This is a substring check, so any field name that contains "perks" sets the
                // flag. It applies only when the flag for fields from the enrollment config is
                // off. When that flag is on, perks are shown whenever the config has them.
                if ((pageOneRequiredField + "," + pageTwoRequiredField).contains("perks")) {
                    isPerksAvailable = true;
                }
                if ((pageOneOptionalField + "," + pageTwoOptionalField).contains("perks")) {
                    isPerksAvailable = true;
                }
            }
            for (EnrollmentConfigField field : enrollConfig.getConfig()) {

                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    // Perks need all of these: the field name "perks", the selection class, and
                    // the type "multi-selection". Any other combination is ignored.
                    if (field.getField().equalsIgnoreCase("perks") && field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
                        EnrollmentConfigSelectionField perksKey = (EnrollmentConfigSelectionField) field;
                        if (null != perksKey.getValues()) {
                            txtPerksLabel.setText(perksKey.getLabel());
                            for (EnrollmentConfigSelectionFieldValues perksSelectionFieldValues : perksKey.getValues()) {
                                PerksItem perksItem = new PerksItem(perksSelectionFieldValues.getCode(), perksSelectionFieldValues.getLabel());
                                perksList.add(perksItem);
                            }
                            // perksList is a member field and is never cleared here, so calling
                            // this method again appends duplicate items.
                            if (perksList.size() > 0) {
                                listPerks.setVisibility(View.VISIBLE);
                                txtPerksLabel.setVisibility(View.VISIBLE);
                                PerksListViewAdapter perksListViewAdapter = new PerksListViewAdapter(SignUpActivityDesign1.this, R.layout.perks_item, perksList, "new");
                                listPerks.setAdapter(perksListViewAdapter);
                            }
                        }
                    }
                } else {
                    // Same perks handling as the branch above, but only when one of the page field
                    // lists named perks.
                    if (isPerksAvailable && field.getField().equalsIgnoreCase("perks") && field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
                        EnrollmentConfigSelectionField perksKey = (EnrollmentConfigSelectionField) field;
                        if (null != perksKey.getValues()) {
                            txtPerksLabel.setText(perksKey.getLabel());
                            for (EnrollmentConfigSelectionFieldValues perksSelectionFieldValues : perksKey.getValues()) {
                                PerksItem perksItem = new PerksItem(perksSelectionFieldValues.getCode(), perksSelectionFieldValues.getLabel());
                                perksList.add(perksItem);
                            }
                            if (perksList.size() > 0) {
                                listPerks.setVisibility(View.VISIBLE);
                                txtPerksLabel.setVisibility(View.VISIBLE);
                                PerksListViewAdapter perksListViewAdapter = new PerksListViewAdapter(SignUpActivityDesign1.this, R.layout.perks_item, perksList, "new");
                                listPerks.setAdapter(perksListViewAdapter);
                            }
                        }
                    }
                }
                if(field.getField().equalsIgnoreCase("password") && field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
                    EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) field;
                    // A max length of zero or below falls back to 60 characters. The same limit
                    // goes on both the password field and the confirm field, so the two can always
                    // hold the same value.
                    passwordFieldMaxLength = entryField.getMaxLength().intValue();
                    passwordComplexity = entryField.getPasswordComplexity();
                    if(passwordFieldMaxLength > 0){
                        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
                        etConformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
                    }else{
                        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                        etConformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                    }
                }
                // The names are compared without regard to case, but only custom1 to custom6
                // qualify. That keeps the parsed number within the range of the id arrays.
                if(field.getField().equalsIgnoreCase("custom1") ||
                        field.getField().equalsIgnoreCase("custom2") ||
                        field.getField().equalsIgnoreCase("custom3") ||
                        field.getField().equalsIgnoreCase("custom4") ||
                        field.getField().equalsIgnoreCase("custom5") ||
                        field.getField().equalsIgnoreCase("custom6")){

                    //determine which custom question, number 1-6, that is being built. This assumes that all of the questions have a field
                    //property following the "custom#" format.
                    int questionNumber;
                    try{
                        // The substring skips the six characters of "custom". For example,
                        // "Custom3" gives 3, which becomes index 2 below.
                        questionNumber = Integer.parseInt(field.getField().substring(6));
                    } catch(Exception exception){
                        //If there is a parse error, log it and skip this field
                        Log.e("SignUp", "Unable to parse field from enrollment config to determine which custom question needs to be built.");
                        continue;
                    }

                    //determine if this question needs to be shown based off of the required/optional fields
                    questionNumber -= 1; //decrement for array indicies
                    boolean isQuestionEnabled = false;

                    //check optional list
                    if(fieldOptionalList != null && fieldOptionalList.contains("custom" + (questionNumber + 1))){
                        isQuestionEnabled = true;
                    }

                    //check required list
                    if(fieldRequiredList != null && fieldRequiredList.contains("custom" + (questionNumber + 1))){
                        isQuestionEnabled = true;
                    }

                    //if it is enabled, create the question view
                    if(isQuestionEnabled){
                        // Selection questions open a list bottom sheet. Entry questions further
                        // down use an EditText. Any other type or class gets no view.
                        if(field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("selection")) {
                            EnrollmentConfigSelectionField selectionField = (EnrollmentConfigSelectionField) field;
                            String setSpinnerHintFirstItem = getResources().getString(R.string.spinner_first_item_prefix);
                            boolean isAsterisk;
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                // Whether the field is required, and so whether its hint gets "
                                // *", is decided by the page required lists in config mode, and by
                                // AppUtil.getRequired otherwise.
                                isAsterisk = AppUtil.getRequiredConfig(SignUpActivityDesign1.this, selectionField.getField(),themeOnePageOneRequiredFields,
                                        themeOnePageTwoRequiredFields);
                            }else{
                                isAsterisk = AppUtil.getRequired(SignUpActivityDesign1.this, selectionField.getField());
                            }
                            String asterisk = isAsterisk ? " *" : "";

                            final RelativeLayout mainLayout = new RelativeLayout(SignUpActivityDesign1.this);
                            LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The top margin is double the bottom margin, which leaves space above
                            // each question.
                            mainLayoutParams.setMargins(leftRightSpace, topBottomSpace * 2, leftRightSpace, topBottomSpace);
                            mainLayout.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                            mainLayout.setId(CUSTOM_QUESTION_SPIN_LAY[questionNumber]);
                            mainLayout.setLayoutParams(mainLayoutParams);

                            final TextView cusQuesText = new TextView(SignUpActivityDesign1.this);
                            cusQuesText.setId(CUSTOM_QUESTION_IDS[questionNumber]);
                            cusQuesText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            cusQuesText.setTextSize(16);
                            cusQuesText.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
                            cusQuesText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.secondary_color));
                            cusQuesText.setTypeface(secondaryTypeface);
                            cusQuesText.setHintTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.low_contrast_color));

                            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                // The label is shortened to the configured max length. A missing
                                // or non-positive max length falls back to 150 characters. The
                                // shortened label is used only for the hint when config mode is
                                // off.
                                if (selectionField.getMaxLengthField() != null) {
                                    int maxLength = selectionField.getMaxLengthField();
                                    if (maxLength > 0) {
                                        setTextwithDots(selectionField.getLabel(), maxLength);
                                        setEllipseLabel = setTextwithDots(selectionField.getLabel(), maxLength);
                                    } else {
                                        setTextwithDots(selectionField.getLabel(), 150);
                                        setEllipseLabel = setTextwithDots(selectionField.getLabel(), 150);
                                    }
                                } else {
                                    setTextwithDots(selectionField.getLabel(), 150);
                                    setEllipseLabel = setTextwithDots(selectionField.getLabel(), 150);
                                }
                            } else {
                                setTextwithDots(selectionField.getLabel(), 150);
                                setEllipseLabel = setTextwithDots(selectionField.getLabel(), 150);
                            }
                            final String hint;
                            final List<String> custQuesList = new ArrayList<>();
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                // In config mode the hint is the full label, or the raw field name
                                // when there is no label. Outside config mode the hint is the
                                // spinner prefix followed by the shortened label.
                                if(selectionField.getLabel() != null)
                                {
                                    cusQuesText.setHint(selectionField.getLabel()+asterisk);
                                    hint = selectionField.getLabel()+asterisk;
                                }else{
                                    cusQuesText.setHint(selectionField.getField()+ asterisk);
                                    hint =selectionField.getField()+ asterisk;
                                }
                            }else{
                                cusQuesText.setHint(setSpinnerHintFirstItem.trim() + setEllipseLabel + asterisk);
                                hint = setSpinnerHintFirstItem.trim() + setEllipseLabel + asterisk;
                            }
                            // Index 0 is a blank choice. Selecting it restores the hint (see the
                            // listener below), so choice labels start at index 1.
                            custQuesList.add(0, "");
                            EnrollmentConfigSelectionFieldValues[] values = selectionField.getValues();
                            for (EnrollmentConfigSelectionFieldValues value : values) {
                                custQuesList.add(value.getLabel());
                            }
                            mainLayout.addView(cusQuesText);

                            ImageView spinnerIv = new ImageView(SignUpActivityDesign1.this);
                            mainLayout.addView(spinnerIv);
                            RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            rel_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            rel_btn.addRule(RelativeLayout.CENTER_VERTICAL);
                            // The image sits at the right edge and is centred vertically in the
                            // container.
                            rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
                            spinnerIv.setBackgroundResource(R.drawable.ic_dropdown);
                            rel_btn.setMargins(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace, topBottomSpace);
                            spinnerIv.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace, topBottomSpace * 2);
                            spinnerIv.setLayoutParams(rel_btn);

                            alertText = new TextView(SignUpActivityDesign1.this);
                            mainLayout.addView(alertText);
                            RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            alertText.setId(CUSTOM_QUESTION_ALERT[questionNumber]);
                            textparams.addRule(RelativeLayout.ALIGN_BOTTOM,spinner.getId());
                            textparams.setMargins(leftRightSpace*2,0,0,0);
                            alertText.setTextSize(10.0f);
                            alertText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this,R.color.primary_color));
                            alertText.setLayoutParams(textparams);
                            alertText.setVisibility(View.GONE);
                            alertText.setEllipsize(TextUtils.TruncateAt.END);
                            AppUtil.setNoAccessbility(cusQuesText,alertText);
                            AppUtil.setAccessbility(mainLayout);
                            //add to the list of custom questions
                            customQuestionsConfig.put(CUSTOM_QUESTION_IDS[questionNumber], selectionField.getValues());

                            mainLayout.setVisibility(View.GONE);
                            //add it to the layout
                            customQuestionsLinearLayout.addView(mainLayout);

                            final ListBottomSheet listBottomSheet=new ListBottomSheet();
                            // The cast works because custQuesList was created above as an
                            // ArrayList.
                            listBottomSheet.createQuestionListBottomSheet(SignUpActivityDesign1.this, (ArrayList<String>) custQuesList,selectionField.getLabel());
                            listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                                @Override
                                public void onListChangeListener(WheelView wheelView, int stateIdx, int idx, String stateCode) {
                                    Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s", stateIdx, idx, stateCode));
                                    Log.i("nnnnnnnnnnnnnn", "" + idx);
                                    // The blank first entry clears the answer: the hint and the
                                    // low-contrast colour come back. Any other entry shows the
                                    // chosen label in the normal text colour.
                                    if (idx == 0 && "".equals(stateCode)) {
                                        cusQuesText.setHint(hint);
                                        cusQuesText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.low_contrast_color));
                                    } else {
                                        cusQuesText.setText(stateCode);
                                        cusQuesText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.secondary_color));
                                    }
                                }
                            });

                            // Tapping anywhere on the container opens the choice list for this
                            // question. The touch listener is attached only on the first tap.
                            mainLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cusQuesText.setOnTouchListener(myTouchListener);
                                    isShowingPopupWindow();
                                    showListPopupScreen(cusQuesText, cusQuesText, "customQuestions", custQuesList);
                                }
                            });
                            AppUtil.setAccessbility(mainLayout);
                            // The spoken label first asks the user to select. The text watcher
                            // below replaces it once an answer is shown.
                            if(cusQuesText.getText().toString().isEmpty()) {
                                AppUtil.setADALabel(mainLayout, "Double tap to select "+cusQuesText.getHint().toString());
                            }
                            AppUtil.setNoAccessbility(alertText);
                            cusQuesText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (cusQuesText.getText().toString().length() > 0) {
                                        // The spoken label includes the hint and the current
                                        // answer. When the text becomes empty, it goes back to the
                                        // prompt to select.
                                        AppUtil.setADALabel(mainLayout, "your entered "+ cusQuesText.getHint().toString() +" is "+cusQuesText.getText().toString().trim() + " Double tap to change");
                                    } else {
                                        AppUtil.setADALabel(mainLayout, "Double tap to select "+cusQuesText.getHint().toString());
                                    }
                                }


                            });

                        } else if (field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
                            EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) field;
                            int top = 10;

                            // This converts 10 dp to pixels, rounded to the nearest pixel. For
                            // example, at density 2.0 it gives 10 * 2.0 + 0.5 = 20.5, which
                            // truncates to 20.
                            int bottomMargin = (int) (top * getResources().getDisplayMetrics().density + 0.5f);

                            final RelativeLayout entryLayout = new RelativeLayout(this);
                            LinearLayout.LayoutParams entryLayoutParmas = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            entryLayoutParmas.setMargins(0, bottomMargin, 0, 0);
                            entryLayout.setLayoutParams(entryLayoutParmas);

                            editText = new EditText(this);
                            RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The entry view uses the same id as a selection question with the
                            // same number would, so one id per question number holds whichever
                            // kind was built.
                            editText.setId(CUSTOM_QUESTION_IDS[questionNumber]);
                            editText.setTypeface(secondaryTypeface);
                            String setEntryHint = entryField.getLabel();
                            boolean isAsterisk;
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                isAsterisk = AppUtil.getRequiredConfig(SignUpActivityDesign1.this, entryField.getField(),themeOnePageOneRequiredFields,
                                        themeOnePageTwoRequiredFields);
                            }else{
                                isAsterisk =AppUtil.getRequired(SignUpActivityDesign1.this, entryField.getField());
                            }
                            String asterisk = isAsterisk ? " *" : "";
                            // An empty or missing label falls back to the field name with its
                            // first letter capitalised.
                            if (setEntryHint != null && !setEntryHint.isEmpty()) {
                                editText.setHint(setEntryHint + asterisk);
                            } else {
                                editText.setHint(AppUtil.firstLetterUpperCase(entryField.getField()) + asterisk);
                            }

                            editText.setHintTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.low_contrast_color));
                            editText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.secondary_color));
                            // A non-positive max length falls back to 50 characters.
                            if(entryField.getMaxLength() > 0) {
                                InputFilter[] filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(entryField.getMaxLength().intValue());
                                editText.setFilters(filters);
                            } else {
                                InputFilter[] filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(50);
                                editText.setFilters(filters);
                            }
                            editText.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                            rel_btn.setMargins(leftRightSpace, leftRightSpace, leftRightSpace, leftRightSpace);
                            editText.setPadding(leftRightSpace*2, topBottomSpace, leftRightSpace, topBottomSpace);
                            editText.setTextSize(16f);
                            editText.setMinHeight(topBottomSpace * 8);
                            editText.setLayoutParams(rel_btn);
                            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            // The entry field starts hidden inside its container.
                            editText.setVisibility(View.GONE);
                            entryLayout.addView(editText);

                            editText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isShowingPopupWindow();
                                    editText.setOnTouchListener(myTouchListener);
                                }
                            });

                            alertText = new TextView(SignUpActivityDesign1.this);
                            entryLayout.addView(alertText);
                            RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            alertText.setId(CUSTOM_QUESTION_ALERT[questionNumber]);
                            textparams.setMargins(leftRightSpace*2,0,0,0);
                            // The alert text is aligned to the bottom of the container, below the
                            // entry field.
                            textparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, editText.getId());
                            alertText.setTextSize(10.0f);
                            alertText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.primary_color));
                            alertText.setLayoutParams(textparams);
                            alertText.setVisibility(View.GONE);

                            customQuestionsLinearLayout.addView(entryLayout);

                            AppUtil.setAccessbility(editText);
                            if(editText.getText().toString().isEmpty()) {
                                AppUtil.setADALabel(editText, "Double tap to enter "+editText.getHint().toString());
                            }
                            AppUtil.setNoAccessbility(alertText);
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // This keeps the spoken label in step with the typed value, in
                                    // the same way as the selection questions do.
                                    if (editText.getText().toString().length() > 0) {
                                        AppUtil.setADALabel(editText, "your entered "+ editText.getHint().toString()+" is "+editText.getText().toString().trim() + " Double tap to change");
                                    } else {
                                        AppUtil.setADALabel(editText, "Double tap to enter "+editText.getHint().toString());
                                    }
                                }
                            });
                        }
                    }
                    // The container becomes visible as soon as any custom1 to custom6 field is
                    // present in the config, even if none of them is enabled.
                    customQuestionsLinearLayout.setVisibility(View.VISIBLE);
                }

            }

            // The first page that has content is opened, in this order: page one fields, page two
            // fields, the card page, and the final page. The title is set only for pages one and
            // two.
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                    pageNavigation(1);
                    pagenav = 1;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                }else if(!TextUtils.isEmpty(themeOneSecondPageFields)){
                    pageNavigation(2);
                    pagenav = 2;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                } else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                    pageNavigation(3);
                    pagenav = 3;
                    setadacircle();
                } else if(!isFb){   //fb registration support
                    pageNavigation(4);
                    pagenav = 4;
                    setadacircle();
                }
            }else{
                // This mirrors the config-mode branch above, but uses the page field strings from
                // outside config mode.
                if (!TextUtils.isEmpty(firstPageFields)) {
                    pageNavigation(1);
                    pagenav = 1;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                }else if(!TextUtils.isEmpty(secondPageFields)){
                    pageNavigation(2);
                    pagenav = 2;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                } else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                    pageNavigation(3);
                    pagenav = 3;
                    setadacircle();
                } else if(!isFb){   //fb registration support
                    pageNavigation(4);
                    pagenav = 4;
                    setadacircle();
                }
            }
        }

    }
}
