package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener {

    /**
     * Holds the current sign-up page, 1 to 4, and picks which required list drives the buttons.
     */
    private int pageCount = 0;
    private TextView nextTextView;
    String[] permissions = new String[]
            {
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            };
    /**
     * Set from the GPS provider state each time the favorite-store spinner is set up.
     */
    public boolean isGPSEnabled = false;
    String themeOnePageOneRequiredFields = null, themeOnePageOneOptionalFields = null, themeOnePageTwoRequiredFields = null, themeOnePageTwoOptionalFields = null;
    HashMap<String, String> pageOneRequiredFieldLabel = new HashMap<String, String>(), pageTwoRequiredFieldLabel = new HashMap<String, String>(), pageOneOptionalFieldLabel = new HashMap<String, String>(), pageTwoOptionalFieldLabel = new HashMap<String, String>();
    String themeOneFirstPageFields;
    private String pageOneRequiredField;
    private String pageTwoRequiredField;
    private String pageOneOptionalField;
    private String pageTwoOptionalField;
    ScrollView scrollViews;
    String firstPageFields;

    private boolean validateRequiredFields() {
        // Clears the "fromapi" flag on every validation pass, before any field is checked.
        AppUtil.saveBoolToPrefs(SignUpActivity.this, "fromapi", false);

        // The required-name string is the two page lists joined by a comma, taken from the
        // enrollment-config fields or the page fields depending on the flag. Every later check
        // builds the same string the same way, so the sources must change together.
        final List<String> requiredFields = AppUtil.signUpRequiredFields(SignUpActivity.this, getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config) ? themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields : pageOneRequiredField + "," + pageTwoRequiredField, getDateFields(), getCheckBoxFields(), getSpinnerFields(), getPhoneFields(), getListViewFields());

        if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
            // With email as the username, "Username" is dropped here so it never blocks submission
            // or appears in the toast.
            if (requiredFields.contains("Username"))
                requiredFields.remove("Username");
        }

        // Custom questions and the favorite store are appended after the standard check, so they
        // land at the end of the toast list and still take part in the page choice.
        validateRequiredCustomFields(requiredFields);// validate custom fields

        //validate favorite store spinner
        validateRequiredFavoriteStore(requiredFields);

        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            if (requiredFields.size() > 0) {
                boolean firstPage = false;
                final StringBuilder b = new StringBuilder(getString(R.string.required_fields_text));
                for (final String requiredField : requiredFields) {
                    b.append("\n");
                    b.append(requiredField);
                    // The check is a substring match against the whole first-page field string, so
                    // a missing field whose name appears anywhere in that string counts as a
                    // page-one field. Any one page-one hit sends the user to page 1, even when
                    // page-two fields are also missing.
                    if (themeOneFirstPageFields.contains(requiredField) == true) {
                        firstPage = true;
                    }
                }
                if (firstPage) {
                    navigatePage("1");
                } else {
                    navigatePage("2");
                }
                AppUtil.showToast(SignUpActivity.this, b.toString(), true);
                // Returning true means required fields are missing and the toast has been shown.
                // Returning false means the form may proceed.
                return true;
            }
        } else {
            if (requiredFields.size() > 0) {
                boolean firstPage = false;
                final StringBuilder b = new StringBuilder(getString(R.string.required_fields_text));
                for (final String requiredField : requiredFields) {
                    b.append("\n");
                    b.append(requiredField);
                    if (firstPageFields.contains(requiredField) == true) {
                        firstPage = true;
                    }
                }
                if (firstPage) {
                    navigatePage("1");
                } else {
                    navigatePage("2");
                }
                AppUtil.showToast(SignUpActivity.this, b.toString(), true);
                return true;
            }
        }
        return false;
    }


    private void validateRequiredFavoriteStore(List<String> requiredFields) {
        String requiredFieldNames;
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            requiredFieldNames = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
        } else {
            requiredFieldNames = pageOneRequiredField + "," + pageTwoRequiredField;
        }
        if (requiredFieldNames != null && requiredFieldNames.trim().length() > 0) {
            String[] requiredFieldArray = requiredFieldNames.split(",");
            ArrayList<String> requiredFieldList = new ArrayList<String>();
            for (String str : requiredFieldArray) {
                requiredFieldList.add(str.trim());
            }
            View view = findViewById(R.id.favoriteStore);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (view instanceof Spinner) {
                    Spinner spinner = (Spinner) view;
                    int selectedItem = spinner.getSelectedItemPosition();
                    // Position 0 holds the header label inserted at index 0 in
                    // setupFavoriteStoresUI, so position 0 counts as no store picked, the same as
                    // having no selection.
                    if (selectedItem == AdapterView.INVALID_POSITION || selectedItem == 0) {
                        // A hidden or absent spinner is never reported, even when "favoriteStore"
                        // is listed as required.
                        if (requiredFieldList.contains("favoriteStore")) {
                            requiredFields.add(getString(R.string.favorite_store));
                        }
                    }
                }
            }

        }
    }

    private List<String> getListViewFields() {
        final List<String> listViewFields = new ArrayList<String>();
        listViewFields.add("perks");
        return listViewFields;

    }

    private void validateRequiredCustomFields(List<String> requiredFields) {
        String requiredFieldNames;
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            requiredFieldNames = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
        } else {
            requiredFieldNames = pageOneRequiredField + "," + pageTwoRequiredField;
        }
        if (requiredFieldNames != null && requiredFieldNames.trim().length() > 0) {
            String[] requiredFieldArray = requiredFieldNames.split(",");
            ArrayList<String> requiredFieldList = new ArrayList<String>();
            for (String str : requiredFieldArray) {
                requiredFieldList.add(str.trim());
            }
            for (int i = 0; i < CUSTOM_QUESTION_IDS.length; i++) {
                boolean fillValue = false;
                View view = findViewById(CUSTOM_QUESTION_IDS[i]);

                if (view != null) {
                    // Array index i maps to the config name "custom" + (i + 1), so index 0 is
                    // "custom1". The toast uses the capitalised "Custom" + (i + 1) form.
                    String fieldName = "custom" + (i + 1);
                    if (view instanceof EditText) {
                        Log.v("validateRequiredFields", "Iteration: " + i + " EditText");
                        // This holds only a marker, "true" when the trimmed text is non-empty and
                        // null otherwise. The entered text is not kept.
                        String value = ((AppUtil.getEditTextValue(SignUpActivity.this, CUSTOM_QUESTION_IDS[i]) != null && !AppUtil.getEditTextValue(SignUpActivity.this, CUSTOM_QUESTION_IDS[i]).trim().equals("")) ? "true" : null);
                        if (value != null && value.trim().length() > 0)
                            fillValue = true;
                        else
                            fillValue = false;
                    } else if (view instanceof Spinner) {
                        Log.v("validateRequiredFields", "Iteration: " + i + " Spinner");

                        Spinner spinner = (Spinner) view;
                        int selectedItem = spinner.getSelectedItemPosition();
                        // Position 0 of a custom spinner is treated as a prompt row, the same as
                        // for the favorite store.
                        if (selectedItem == AdapterView.INVALID_POSITION || selectedItem == 0) {
                            fillValue = false;
                        } else
                            fillValue = true;
                    }

                    // A missing view is skipped entirely, so a question absent from the layout is
                    // never reported as required.
                    if (requiredFieldList.contains(fieldName) && !fillValue) {
                        requiredFields.add("Custom" + (i + 1));
                    }

                }
            }
        }

    }

    /*Setup method for spinner adapter for favorite store*/
    private void setupFavoriteStoresUI() {
        final Spinner declarativePaymentAddressSpinner = (Spinner) findViewById(R.id.favoriteStore);
        RelativeLayout LinearLayout = (RelativeLayout) findViewById(R.id.favoriteStore_lay);
        if (storeLocations != null) {

            String optionalFieldNames;
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                optionalFieldNames = themeOnePageOneOptionalFields + "," + themeOnePageTwoOptionalFields;
            } else {
                optionalFieldNames = pageOneOptionalField + "," + pageTwoOptionalField;
            }
            ArrayList<String> optionalFieldList = null;
            if (optionalFieldNames != null && optionalFieldNames.trim().length() > 0) {
                String[] optionalFieldArray = optionalFieldNames.split(",");

                if (optionalFieldArray != null && optionalFieldArray.length != 0) {
                    optionalFieldList = new ArrayList<String>();
                    for (int i = 0; i < optionalFieldArray.length; i++) {
                        optionalFieldList.add(optionalFieldArray[i].trim());
                    }
                }
            }
            String requiredFieldNames;
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                requiredFieldNames = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
            } else {
                requiredFieldNames = pageOneRequiredField + "," + pageTwoRequiredField;
            }
            ArrayList<String> requiredFieldList = null;
            if (requiredFieldNames != null && requiredFieldNames.trim().length() > 0) {
                String[] requiredFieldArray = requiredFieldNames.split(",");

                if (requiredFieldArray != null && requiredFieldArray.length != 0) {
                    requiredFieldList = new ArrayList<String>();
                    for (int i = 0; i < requiredFieldArray.length; i++) {
                        requiredFieldList.add(requiredFieldArray[i].trim());
                    }
                }
            }
            boolean isOptionalField = false, isRequiredField = false;
            if (optionalFieldList != null && optionalFieldList.contains("favoriteStore")) {
                isOptionalField = true;
            }
            if (requiredFieldList != null && requiredFieldList.contains("favoriteStore")) {
                isRequiredField = true;
            }

            if (isOptionalField || isRequiredField) {
                final ArrayList<String> storeNames = new ArrayList<String>();
                // Names are copied in storeLocations order. That order is kept when location
                // permission and GPS are both available; otherwise the names are sorted
                // alphabetically.
                for (int j = 0; j < storeLocations.size(); j++) {
                    storeNames.add(storeLocations.get(j).getName());
                }

                // The adapter is built over the same list that is mutated below, so the header and
                // the sort must be applied before setAdapter.
                CustomArrayAdapter favoriteStoreSpinnerAdapter = new CustomArrayAdapter(SignUpActivity.this, R.layout.simple_spinner_item_loader, storeNames);
                String required = "";
                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    if (AppUtil.getRequiredConfig(SignUpActivity.this, "favoriteStore", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields)) {
                        // The config path appends " *" with a leading space, while the other path
                        // appends "*" with no space.
                        required = " *";
                    }
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    //check getGPS status
                    isGPSEnabled = locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean permission = false;
                    for (String permissionString : permissions) {
                        permission = (ContextCompat.checkSelfPermission(getApplicationContext(), permissionString) != PackageManager.PERMISSION_GRANTED) ? false : true;
                    }
                    if (permission && isGPSEnabled) {
                        // Header label precedence: page-one required, page-two required, page-one
                        // optional, page-two optional, and finally the default string. Only the
                        // required labels get the marker.
                        if (pageOneRequiredFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageOneRequiredFieldLabel.get("favoriteStore") + required);
                        } else if (pageTwoRequiredFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageTwoRequiredFieldLabel.get("favoriteStore") + required);
                        } else if (pageOneOptionalFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageOneOptionalFieldLabel.get("favoriteStore"));
                        } else if (pageTwoOptionalFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageTwoOptionalFieldLabel.get("favoriteStore"));
                        } else {
                            storeNames.add(0, getString(R.string.favorite_store_spinner_default) + required);
                        }
                    } else {
                        // The sort runs before the header is added at index 0, so the header
                        // always stays first and is never sorted in among the store names.
                        Collections.sort(storeNames);
                        if (pageOneRequiredFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageOneRequiredFieldLabel.get("favoriteStore") + required);
                        } else if (pageTwoRequiredFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageTwoRequiredFieldLabel.get("favoriteStore") + required);
                        } else if (pageOneOptionalFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageOneOptionalFieldLabel.get("favoriteStore"));
                        } else if (pageTwoOptionalFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageTwoOptionalFieldLabel.get("favoriteStore"));
                        } else {
                            storeNames.add(0, getString(R.string.favorite_store_spinner_default) + required);
                        }
                    }
                } else {

                    if (AppUtil.getRequired(SignUpActivity.this, "favoriteStore")) {
                        required = "*";
                    }
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    //check getGPS status
                    isGPSEnabled = locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean permission = false;
                    for (String permissionString : permissions) {
                        permission = (ContextCompat.checkSelfPermission(getApplicationContext(), permissionString) != PackageManager.PERMISSION_GRANTED) ? false : true;
                    }
                    if (permission && isGPSEnabled) {

                        storeNames.add(0, getString(R.string.favorite_store_spinner_default) + required);
                    } else {
                        Collections.sort(storeNames);
                        storeNames.add(0, getString(R.string.favorite_store_spinner_default) + required);
                    }
                }
                favoriteStoreSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                declarativePaymentAddressSpinner.setAdapter(favoriteStoreSpinnerAdapter);
            } else {
                // The whole favorite-store row is hidden when the field is listed neither as
                // optional nor as required, or when no store list is loaded.
                LinearLayout.setVisibility(View.GONE);
            }
        } else {
            LinearLayout.setVisibility(View.GONE);
        }
    }


    public void checkScrollable() {
        // The listener is registered on each call and runs on every global layout pass, so the
        // visibility below is re-applied whenever the layout changes.
        scrollViews.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // heightDiff is the viewport height minus the content height. For example, 800 -
                // 1200 = -400, so a value of zero or less means the content fills or overflows the
                // view and the scroll button is shown instead of next.
                int heightDiff = scrollViews.getMeasuredHeight() - scrollViews.getChildAt(0).getHeight();
                if (heightDiff <= 0) {
                    // The "scroll" preference records whether the current page overflowed on the
                    // last layout.
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "scroll", true);
                    if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {

                        if (pageCount == 1) {
                            // An empty required list for the page gives the button the
                            // primary-color background. Otherwise its background is left as it
                            // was.
                            if (themeOnePageOneRequiredFields.equals("")) {
                                Scrolltext.setVisibility(View.VISIBLE);
                                Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.GONE);
                            } else {
                                Scrolltext.setVisibility(View.VISIBLE);
                                nextTextView.setVisibility(View.GONE);
                            }

                        } else if (pageCount == 2) {
                            if (themeOnePageTwoRequiredFields.equals("")) {
                                Scrolltext.setVisibility(View.VISIBLE);
                                Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.GONE);
                            } else {
                                Scrolltext.setVisibility(View.VISIBLE);
                                nextTextView.setVisibility(View.GONE);
                            }

                        }
                    } else {

                        if (pageCount == 1) {
                            if (pageOneRequiredField.equals("")) {
                                Scrolltext.setVisibility(View.VISIBLE);
                                Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.GONE);
                            } else {
                                Scrolltext.setVisibility(View.VISIBLE);
                                nextTextView.setVisibility(View.GONE);
                            }
                        } else if (pageCount == 2) {
                            if (pageTwoRequiredField.equals("")) {
                                Scrolltext.setVisibility(View.VISIBLE);
                                Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.GONE);
                            } else {
                                Scrolltext.setVisibility(View.VISIBLE);
                                nextTextView.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "scroll", false);

                    if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {

                        if (pageCount == 1) {
                            if (themeOnePageOneRequiredFields.equals("")) {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.VISIBLE);
                            } else {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (pageCount == 2) {
                            if (themeOnePageTwoRequiredFields.equals("")) {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.VISIBLE);
                            } else {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (pageCount == 3 || pageCount == 4) {
                            nextTextView.setVisibility(View.GONE);
                            Scrolltext.setVisibility(View.GONE);
                        }

                    } else {
                        if (pageCount == 1) {
                            if (pageOneRequiredField.equals("")) {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.VISIBLE);
                            } else {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (pageCount == 2) {
                            if (pageTwoRequiredField.equals("")) {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.VISIBLE);
                            } else {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (pageCount == 3 || pageCount == 4) {
                            nextTextView.setVisibility(View.GONE);
                            Scrolltext.setVisibility(View.GONE);
                        }
                    }
                }
                // Accessibility labels follow clickability: "Double tap to …" when clickable, "…
                // disabled" otherwise. They are refreshed on every layout pass.
                if (Scrolltext.isClickable()) {
                    AppUtil.setADALabelWithRoleAndHeading(Scrolltext, "Double tap to " + Scrolltext.getText().toString().trim(), "", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(Scrolltext, Scrolltext.getText().toString().trim() + " disabled", "", false);
                }
                if (nextTextView.isClickable()) {
                    AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Double tap to " + nextTextView.getText().toString().trim(), "", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(nextTextView, nextTextView.getText().toString().trim() + " disabled", "", false);
                }
            }
        });
    }

    private LocationManager locationManager;

    @Override
    protected void onResume() {
        super.onResume();
        // etPassword must be assigned before the first onResume, since focus is requested on every
        // resume.
        etPassword.requestFocus();
    }

    private EditText etPassword;
    private List<Store> storeLocations = null;
    /**
     * Six custom question slots, one per index. Their order defines the custom1 to custom6
     * numbering used in validation.
     */
    public static final int[] CUSTOM_QUESTION_IDS = new int[]{R.id.Custom_Question_1,
            R.id.Custom_Question_2, R.id.Custom_Question_3, R.id.Custom_Question_4,
            R.id.Custom_Question_5,
            R.id.Custom_Question_6};
    TextView Scrolltext;
}
