package com.jalvivio.client.android.app.orderahead.activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.CardsOpenDining;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.bottomsheet.ScreenSize;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * CardDetailsActivity.
 */
public class CardDetailsActivity extends BaseActivity
        implements NetworkListener, View.OnClickListener, CalendarInterface {

    /**
     * These statics are shared by every instance of the activity and by the nested static classes,
     * which read them directly.
     */
    static boolean newDesignEnabled;

    static CardsOpenDining cardsOpenDining;
    private static List<Accounts> accountsList;
    public static JSONArray cardArr = new JSONArray();
    static Context context;
    static boolean isgifavailable;
    static android.app.Dialog gifDialog;
    public static int height, width;

    // Address Section
    public static boolean addressEnabled, cityEnabled, stateEnabled, zipEnabled, countryEnabled;

    private ProgressDialog mProgressDialog;

    public static class ODScreenSlidePageFragment extends Fragment implements NetworkListener, View.OnClickListener{

        public static ArrayList<String> missingAccurateFields;
        private ProgressDialog mProgressDialog;
        private ApiService apiODService;

        private void functionality(){

        }

        private void showUserInvalidTimeAlert() {
            CustomDialogModal.newInstance(getActivity(), getResources().getString(R.string.open_dining_lead_time_validation_message),
                    "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                @Override
                public void onClick(int id, Dialog dialog, String clickedButton) {
                    // Only the button with id okButton dismisses the alert; other ids leave it
                    // showing.
                    if (id == com.jalvivio.client.android.app.R.id.okButton) {
                        dialog.dismiss();
                    }
                }
            });
        }

        // Keeps the first entry of the list when that address field is enabled
        void oneMissingFields(ArrayList<String> arr){
            if(arr.get(0).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }else if (arr.get(0).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }else if (arr.get(0).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }else if (arr.get(0).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }else if (arr.get(0).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(0));
                }
            }
        }

        // Keeps the second entry of the list when that address field is enabled
        void twoMissingFields(ArrayList<String> arr){
            if(arr.get(1).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }else if (arr.get(1).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }else if (arr.get(1).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }else if (arr.get(1).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }else if (arr.get(1).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(1));
                }
            }
        }

        /**
         * Keeps the third entry (index 2) when that address field is enabled; arr must have at
         * least three elements.
         */
        void threeMissingFields(ArrayList<String> arr){
            if(arr.get(2).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }else if (arr.get(2).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }else if (arr.get(2).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }else if (arr.get(2).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }else if (arr.get(2).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(2));
                }
            }
        }

        /**
         * Keeps the fourth entry (index 3) when that address field is enabled; arr must have at
         * least four elements.
         */
        void fourMissingFields(ArrayList<String> arr){
            if(arr.get(3).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }else if (arr.get(3).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }else if (arr.get(3).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }else if (arr.get(3).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }else if (arr.get(3).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(3));
                }
            }
        }

        /**
         * Keeps the fifth entry (index 4) when that address field is enabled; arr must have at
         * least five elements.
         */
        void fiveMissingFields(ArrayList<String> arr){
            if(arr.get(4).equalsIgnoreCase(getResources().getString(R.string.address))){
                if(addressEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }else if (arr.get(4).equalsIgnoreCase(getResources().getString(R.string.city))){
                if(cityEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }else if (arr.get(4).equalsIgnoreCase(getResources().getString(R.string.zip))){
                if(zipEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }else if (arr.get(4).equalsIgnoreCase(getResources().getString(R.string.state))){
                if(stateEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }else if (arr.get(4).equalsIgnoreCase(getResources().getString(R.string.country))){
                if(countryEnabled) {
                    missingAccurateFields.add(arr.get(4));
                }
            }
        }

        void filterArrayNumber(EditText editText)
        {
            int maxLength = getResources().getInteger(R.integer.postal_number_text);
            // setFilters replaces every filter already on the field, so only this length limit
            // stays in force.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

        void filterArrayText(EditText editText)
        {
            int maxLength = getResources().getInteger(R.integer.text_length);
            // Same replacement rule as above, using the text length limit.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

        /*
         *
         * Bottomsheet dialog used to get CVV number of the card
         */
        void bottomSheetDialog() {
            // Single-element array so the anonymous layout listener below can assign the behavior;
            // a plain local would have to be effectively final.
            final BottomSheetBehavior[] bottomSheetBehavior = new BottomSheetBehavior[1];
            View view = ((LayoutInflater)Objects.requireNonNull(getContext()).getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_card_details_cvv, null, false);
            BottomSheetDialog cardRemove = new BottomSheetDialog(getContext());
            cardRemove.setContentView(view);
            cardRemove.setCancelable(false);
            // The sheet is sized inside a global layout listener because the design_bottom_sheet
            // container only exists once the dialog has been laid out. The listener is never
            // removed, so this block runs again on every layout pass.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The sheet height is 32% of the screen height, e.g. 2000 px gives 640 px. It
                    // is used both as the layout height and as the peek height, so the sheet opens
                    // fully at that size.
                    int height = (int) (ScreenSize.getScreenSize(getContext()).getHeight() * 0.32);
                    FrameLayout bottomSheet = (FrameLayout)cardRemove.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    bottomSheet.getLayoutParams().height = height;
                    bottomSheet.setBackgroundColor(android.R.color.transparent);
                    bottomSheetBehavior[0] = BottomSheetBehavior.from(bottomSheet);
                    bottomSheetBehavior[0].setPeekHeight(height);
                    bottomSheetBehavior[0].setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View view, int newState) {
                            // Any drag is turned straight back into EXPANDED, so the sheet cannot
                            // be swiped down. Together with setCancelable(false), it can only be
                            // closed through closeView or a valid confirm.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                bottomSheetBehavior[0].setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }

                        @Override
                        public void onSlide(View view, float v) {

                        }
                    });
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            int heightR = displayMetrics.heightPixels/3;
            ImageView closeView = view.findViewById(R.id.closeView);
            EditText cvvEditTextBottomSheet = view.findViewById(R.id.cvvEditTextBottomSheet);
            TextView headerNameBottomSheet = view.findViewById(R.id.headerName);
            Button confirmButtonBottomSheet = view.findViewById(R.id.confirmButton);
            Utils.convertTextViewFont(getContext(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cvvEditTextBottomSheet);
            Utils.convertTextViewFont(getContext(), Utils.SUB_HEADLINES_BOLD_FONT_TYPE, headerNameBottomSheet);
            Utils.convertTextViewFont(getContext(), Utils.HEADLINES_FONT_TYPE, confirmButtonBottomSheet);
            cvvEditTextBottomSheet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clears the error only once some text is present; emptying the field leaves
                    // any current error in place.
                    if(s.length() > 0)
                    cvvEditTextBottomSheet.setError(null);
                }
            });
            // These sizes use the class-level static height and width, not the local height in the
            // listener above. With height 2000 and width 1080: margin 29, padding 14, button 150,
            // image 140 high and 75 wide. If the statics are still 0, all of them come out 0.
            final int cvvEditTextBottomSheetTopMargin = (int)(height * 0.0149);
            final int cvvEditTextBottomSheetBottomPadding = (int)(height * 0.0074);
            final int buttonHeight = (int)(height * 0.075);
            final int imageWidth = (int)(width * 0.07);
            final int imageHeight = (int)(height * 0.07);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            closeView.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParamsCVV = (FrameLayout.LayoutParams) cvvEditTextBottomSheet.getLayoutParams();
            // The same value is used as both the top and bottom margin.
            layoutParamsCVV.setMargins(0, cvvEditTextBottomSheetTopMargin, 0, cvvEditTextBottomSheetTopMargin);
            cvvEditTextBottomSheet.setLayoutParams(layoutParamsCVV);
            cvvEditTextBottomSheet.setPadding(0, 0, 0, cvvEditTextBottomSheetBottomPadding);
            RelativeLayout.LayoutParams layoutParamsButton = (RelativeLayout.LayoutParams) confirmButtonBottomSheet.getLayoutParams();
            layoutParamsButton.height = buttonHeight;
            confirmButtonBottomSheet.setLayoutParams(layoutParamsButton);
            cardRemove.show();
            confirmButtonBottomSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any input of 3 or more characters is accepted, with no upper bound checked
                    // here. The length test runs on the untrimmed text, while the value sent below
                    // is trimmed.
                    if(cvvEditTextBottomSheet.getText().length()>=3) {
                        cardRemove.dismiss();
                        // The GIF dialog is used only when the new design is on and a GIF is
                        // available; otherwise the standard progress dialog is shown. Whichever
                        // one is shown has to be dismissed by the code handling the API response.
                        if(newDesignEnabled && isgifavailable){
                            gifDialog.show();
                        }else{
                            createProgressDialog();
                        }
                        try {
                            // Builds
                            // {"payment_method":{"credit_card":{"verification_value":"<cvv>"}}}
                            // and sends it with the stored card token. cardsOpenDining must
                            // already be set, or getToken() fails here.
                            JSONObject token = new JSONObject();
                            JSONObject cvv = new JSONObject();
                            JSONObject payment = new JSONObject();
                            cvv.put("verification_value", cvvEditTextBottomSheet.getText().toString().trim());
                            payment.put("credit_card", cvv);
                            token.put("payment_method", payment);
                            apiODService.callReCacheSpreedlyAPI(cardsOpenDining.getToken(), token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getActivity(), getString(R.string.valid_cvv), Toast.LENGTH_LONG).show();
                    }
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cardRemove.dismiss();
                }
            });
        }

        public void createProgressDialog() {
            mProgressDialog = Utils.showProgressDialog(getActivity(), R.string.loading_title_label, R.string.loading_text_label);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        public void dismissProgressDialog() {
            // Resetting the dialog to null after dismissing makes repeated calls do nothing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }
    /*
     *
     * Pager adapter showing one page per entry of cardArr
     */
    private class ODScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        int pageCount = 1;

        ODScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            pageCount++;
            JSONObject jsonObject = new JSONObject();
            try {
                // If position has no JSON object, the fragment is built from an empty JSONObject
                // instead of failing.
                jsonObject = cardArr.getJSONObject(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ODScreenSlidePageFragment.newInstance(jsonObject, position);
        }

        @Override
        public int getCount() {
            // The count reads the shared static cardArr each time, so changes to that array show
            // up once the adapter is notified.
            return cardArr.length();
        }
    }

    /*
     *
     * Screen Pager Adapter
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        int pageCount = 1;

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            pageCount++;
            // accountsList must be non-null and hold at least getCount() entries before the pager
            // asks for pages.
            return ScreenSlidePageFragment.newInstance(accountsList.get(position));
        }

        @Override
        public int getCount() {
            return accountsList.size();
        }
    }
    /*
     *
     * Month and year picker dialog
     */
    public static class MonthYearPickerDialog extends DialogFragment {

        private static final int MAX_YEAR_COUNT = 20;
        AlertDialog.Builder builder;
        private DatePickerDialog.OnDateSetListener listener;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            Calendar cal = Calendar.getInstance();
            View dialog = inflater.inflate(R.layout.date_picker_dialog_screen, null);
            final NumberPicker monthPicker = dialog.findViewById(R.id.pickerMonth);
            final NumberPicker yearPicker = dialog.findViewById(R.id.pickerYear);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            // Calendar.MONTH is zero-based, so 1 is added to match the picker's 1 to 12 range.
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
            int year = cal.get(Calendar.YEAR);
            // The year range runs from the current year to 20 years ahead, inclusive (21 values).
            // Past years cannot be chosen.
            yearPicker.setMinValue(year);
            yearPicker.setMaxValue(year + MAX_YEAR_COUNT);
            yearPicker.setValue(year);
            builder.setView(dialog).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The month is passed as 1 to 12, not the zero-based month DatePickerDialog
                    // normally reports. Day is always 0 and the view is null. listener must have
                    // been set through setListener before OK is pressed.
                    listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling closes the dialog without calling the listener.
                    MonthYearPickerDialog.this.getDialog().cancel();
                }
            });
            return builder.create();
        }
    }

}
