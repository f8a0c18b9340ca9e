package com.jalvivio.client.android.app.orderahead.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.Calendar;
import java.util.HashMap;

public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {


    /**
     * The views and values below are static, so they are shared by every instance of this activity
     * and keep the last assigned views until they are reassigned.
     */
    static HashMap<String, String> valueMap;
    public static EditText cardNoEditText;
    private static LinearLayout cardNoLayout;
    public static EditText firstnameEditText;
    private static LinearLayout firstnameLayout;
    public static EditText lastnameEditText;
    private static LinearLayout lastnameLayout;
    public static EditText phonenumberEditText;
    private static LinearLayout phonenumberLayout;
    public static EditText oneEditText;
    private static LinearLayout oneEditTextLayout;
    public static EditText secondEditText;
    private static LinearLayout secondEditTextLayout;
    public static EditText expiryEditText;
    private static LinearLayout expiryLayout;
    public static EditText thirdEditText;
    private static LinearLayout thirdEditTextLayout;
    public static EditText fourEditText;
    private static LinearLayout fourEditTextLayout;
    public static EditText cvvEditText;
    private static LinearLayout cvvEditTextLayout;
    public static EditText addressEditText;
    private static LinearLayout addressLayout;


    private static Button continueButton;

    /**
     * These strings are read by the pay-button check. Null means "not checked", and only an empty
     * string is reported as missing.
     */
    public static String oneString, secondString, thirdString, fourString;


    private int expMonth, expYear;




    /**
     * Enables the continue button only when every visible required field has text, and disables it
     * otherwise. The static EditText, layout and button fields must all be assigned before this
     * runs, or the getId calls throw.
     */
    private static boolean checkFieldsForEmptyValues(View view) {


        int[] resource = {firstnameEditText.getId(), lastnameEditText.getId(), phonenumberEditText.getId(), cardNoEditText.getId(),
                expiryEditText.getId(), cvvEditText.getId(), addressEditText.getId(), oneEditText.getId(), secondEditText.getId(), thirdEditText.getId(),
                fourEditText.getId()};
        // names are paired with resource ids by index in requiredFieldValidation, so each name
        // should sit at the same position as its id in the array above.
        String[] stringnames = {"firstNameEditText","lastnameEditText","phonenumberEditText","cardNoEditText","cvvEditText","address","expiryEditText",
                "oneEditText","secondEditText","thirdEditText","fourEditText"};
        String string =  requiredFieldValidation(resource,stringnames, view);
        if(string.equals("")) {
            enableButton();
            return true;
        }
        else {
            disableButton();
            return false;
        }
    }

    // Counts the filled-in EditTexts among the comma-separated view id names.
    private int identifyFieldsThemeOne(String fieldIdentifier) {
        int i = 0;
        if (!TextUtils.isEmpty(fieldIdentifier) && fieldIdentifier.trim().length() > 0) {
            String[] fields = fieldIdentifier.split(",");
            for (String sID : fields) {
                int nID = getResources().getIdentifier(sID.trim(), "id", getPackageName());
                if (nID != 0) {
                    View view = findViewById(nID);
                    if (view != null && view instanceof EditText) {
                        if (!TextUtils.isEmpty(((EditText) view).getText().toString().trim())) {
                            i++;
                        }
                    }
                }
            }
        }
        return i;
    }


    /**
     * Builds the accessibility label for each field's layout: filled fields announce the hint and
     * value with a hint to change it, and empty fields prompt the user to enter the hint. Every
     * EditText here must have a non-null hint, or getHint().toString() throws.
     */
    private static void setHintBeforeLableForFeilds() {


        if (!firstnameEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(firstnameLayout, "Your entered" + firstnameEditText.getHint().toString().trim() + "is" + firstnameEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(firstnameLayout, "Double tap to enter" + firstnameEditText.getHint().toString().trim() , " ", false);
        }
        if (!lastnameEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(lastnameLayout, "Your entered" + lastnameEditText.getHint().toString().trim() + "is" + lastnameEditText.getText().toString().trim(), "  Double tap to change", false);

        } else {
            AppUtil.setADALabelWithRoleAndHeading(lastnameLayout, "Double tap to enter" + lastnameEditText.getHint().toString().trim(), " ", false);
        }
        if (!phonenumberEditText.getText().toString().equals("")) {
            // Replacing "" with " " puts a space around every character, so "5551234" becomes "5 5
            // 5 1 2 3 4" after trim, and the screen reader reads the digits one at a time instead
            // of as one large number.
            AppUtil.setADALabelWithRoleAndHeading(phonenumberLayout, "Your entered" + phonenumberEditText.getHint().toString().trim() + "is" + phonenumberEditText.getText().toString().replace("", " ").trim(), "  Double tap to change", false);

        } else {
            AppUtil.setADALabelWithRoleAndHeading(phonenumberLayout, "Double tap to enter" + phonenumberEditText.getHint().toString().trim(), " ", false);
        }
        if (!cardNoEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(cardNoLayout, "Your entered" + cardNoEditText.getHint().toString().trim() + "is" + cardNoEditText.getText().toString().replace("", " ").trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(cardNoLayout, "Double tap to enter" + cardNoEditText.getHint().toString().trim(), " ", false);
        }
        if (!cvvEditText.getText().toString().equals("")) {
            // For the CVV, only the character count is announced (for example "3 Characters"),
            // never the digits themselves.
            AppUtil.setADALabelWithRoleAndHeading(cvvEditTextLayout, "Your entered" + cvvEditText.getHint().toString().trim() + "is" + Integer.toString(cvvEditText.getText().length()) + " Characters", "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(cvvEditTextLayout, "Double tap to enter" + cvvEditText.getHint().toString().trim(), " ", false);
        }
        if (!expiryEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(expiryLayout, "Your entered" + expiryEditText.getHint().toString().trim() + "is" + expiryEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(expiryLayout, "Double tap to enter" + expiryEditText.getHint().toString().trim(), " ", false);
        }
        if (!addressEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(addressLayout, "Your entered" + addressEditText.getHint().toString().trim() + "is" + addressEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(addressLayout, "Double tap to enter" + addressEditText.getHint().toString().trim(), " ", false);
        }
        if (!oneEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(oneEditTextLayout, "Your entered" + oneEditText.getHint().toString().trim() + "is" + oneEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(oneEditTextLayout, "Double tap to enter" + oneEditText.getHint().toString().trim(), " ", false);
        }

        if (!secondEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(secondEditTextLayout, "Your entered" + secondEditText.getHint().toString().trim() + "is" + secondEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(secondEditTextLayout, "Double tap to enter" + secondEditText.getHint().toString().trim(), " ", false);
        }

        if (!thirdEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(thirdEditTextLayout, "Your entered" + thirdEditText.getHint().toString().trim() + "is" + thirdEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(thirdEditTextLayout, "Double tap to enter" + thirdEditText.getHint().toString().trim(), " ", false);
        }

        if (!fourEditText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(fourEditTextLayout, "Your entered" + fourEditText.getHint().toString().trim() + "is" + fourEditText.getText().toString().trim(), "  Double tap to change", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(fourEditTextLayout, "Double tap to enter" + fourEditText.getHint().toString().trim(), " ", false);
        }
    }

    /**
     * Disabling also switches to the low-contrast background, so the look of the button always
     * matches its enabled state.
     */
    private static void disableButton() {
        continueButton.setEnabled(false);
        continueButton.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.button_low_contrast_color_bg);
    }

    private static void enableButton() {
        continueButton.setEnabled(true);
        continueButton.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.button_primary_color_bg_design1);
    }



    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees only one toast
     * at a time: card number, CVV, expiry, zip, then expiry against today's date.
     */
    private boolean isValidAllFieldsOLO() {
        if (TextUtils.isEmpty(getCardNo())) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Card number is Required field");
            return false;
        }
        if (TextUtils.isEmpty(getCvvNumber())) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Cvv number is Required field");
            return false;
        }
        if (TextUtils.isEmpty(getExpiryDate())) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Expiry date is Required field");
            return false;
        }
        // The zip value is read from oneEditText, so this check depends on that field holding the
        // zip code in this flow.
        if (TextUtils.isEmpty(getZipValue())) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Zip/Postal Code is Required field");
            return false;
        }
        // The current month and year come from the device's default time zone and locale.
        Calendar mycal = Calendar.getInstance();
        int month = mycal.get(Calendar.MONTH);
        int year = mycal.get(Calendar.YEAR);
        Log.d("Jalvivio", " Current month: " + month + " ,Current year: " + year);

        // Calendar.MONTH is zero-based (January is 0), so expMonth must use the same base for this
        // check to hold. Only a card in the current year is checked here; an expYear earlier than
        // the current year is not rejected by this condition.
        if (expYear == year && expMonth <= month) {
            Utils.showToastMessage(CardDetailsActivity.this,
                    "Invalid expiry date");

            return false;
        }

        return true;
    }

    /**
     * Returns the names of every visible EditText whose trimmed text is empty, joined by newlines;
     * an empty result means every visible required field is filled. Hidden fields and views that
     * are not EditTexts are never reported, and names must be at least as long as res.
     */
    public static String requiredFieldValidation(int[] res, String[] names, View mainView){
        StringBuilder strRes = new StringBuilder();
        for(int i = 0; i < res.length; i++){
            View view  = mainView.findViewById(res[i]);
            if(view instanceof EditText){
                EditText editText = (EditText) view;
                if (editText.getText().toString().trim().equals("") && editText.getVisibility() == View.VISIBLE){
                    // The first name is added bare and each later one after a newline, so the
                    // result never starts or ends with a separator.
                    if(strRes.toString().equals("")) {
                        strRes.append(names[i]);
                    }
                    else{
                        strRes.append("\n");
                        strRes.append(names[i]);
                    }
                }
            }
        }
        return strRes.toString();
    }

    /**
     * CVV and address are required only while their EditTexts are visible; hidden fields are never
     * checked.
     */
    private boolean isValidAllFieldsPayButtonEnabled() {

        if(cvvEditText.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(getCvvNumber())) {
                Utils.showToastMessage(CardDetailsActivity.this,
                        "Cvv number is Required field");
                return false;
            }
        }
        if(addressEditText.getVisibility() == View.VISIBLE) {
            // getAddressValuePayButton also writes the address into valueMap, so this check stores
            // the value as it validates it.
            if (TextUtils.isEmpty(getAddressValuePayButton())) {
                Utils.showToastMessage(CardDetailsActivity.this,
                        "Address is Required field");
                return false;
            }
        }



        // The branch taken depends on how many entries
        // ODScreenSlidePageFragment.missingAccurateFields holds; size N means only the first N
        // extra fields (oneString through fourString) are checked, in that order. Any size other
        // than 1 to 4 skips these checks and returns true.
        if(ODScreenSlidePageFragment.missingAccurateFields.size()==1){
            // Only an empty, non-null string counts as missing; a null oneString is treated as
            // filled and the method returns true.
            if(oneString != null && oneString.isEmpty()){

                // The toast text is chosen by matching the field's hint against the city, zip,
                // state and country hint strings, ignoring case. A hint matching none of them
                // still returns false, but with no toast.
                if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else{
                return true;
            }


        }else if(ODScreenSlidePageFragment.missingAccurateFields.size()==2){
            if(oneString != null && oneString.isEmpty()){

                if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(secondString != null && secondString.isEmpty()){
                if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }

        }else if(ODScreenSlidePageFragment.missingAccurateFields.size()==3){
            if(oneString != null && oneString.isEmpty()){

                if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(secondString != null && secondString.isEmpty()){
                if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(thirdString != null && thirdString.isEmpty()){
                if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }

        }else if(ODScreenSlidePageFragment.missingAccurateFields.size()==4){
            if(oneString != null && oneString.isEmpty()){

                if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(secondString != null && secondString.isEmpty()){
                if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(thirdString != null && thirdString.isEmpty()){
                if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }else if(fourString != null && fourString.isEmpty()){
                if(fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"City is Required field");
                }
                else if(fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Zip code is Required field");
                }


                else if(fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"State is Required field");
                }

                else if(fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))){
                    Utils.showToastMessage(CardDetailsActivity.this,"Country is Required field");
                }
                return false;
            }

        }

        return true;
    }

    /**
     * The getters below all return trimmed text, so a field with only spaces reads as empty.
     */
    private String getCardNo() {
        return cardNoEditText.getText().toString().trim();
    }

    private String getFirstName() {
        return firstnameEditText.getText().toString().trim();
    }

    private String getLastName() {
        return lastnameEditText.getText().toString().trim();
    }

    private String getPhoneNumber() {
        return phonenumberEditText.getText().toString().trim();
    }

    /**
     * Reads oneEditText, the same field used for the first extra field in
     * isValidAllFieldsPayButtonEnabled.
     */
    private String getZipValue() {
        return oneEditText.getText().toString().trim();
    }

    private String getCvvNumber() {
        return cvvEditText.getText().toString().trim();
    }

    private String getExpiryDate() {
        return expiryEditText.getText().toString().trim();

    }

    /**
     * Stores the trimmed address under "billing_address" as well as returning it; valueMap must be
     * created before this is called, or put throws.
     */
    private String getAddressValue() {
        valueMap.put("billing_address", addressEditText.getText().toString().trim());
        return addressEditText.getText().toString().trim();
    }

    /**
     * Does the same as getAddressValue: it writes "billing_address" into valueMap and returns the
     * trimmed address.
     */
    private String getAddressValuePayButton() {
        valueMap.put("billing_address", addressEditText.getText().toString().trim());
        return addressEditText.getText().toString().trim();
    }

}
