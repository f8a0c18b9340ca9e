/*
 * Edits an address in a modal, non-cancelable dialog fragment and hands the result to a
 * caller-supplied callback. newInstance stores the callback and activity in static fields, packs
 * the address parts into the fragment arguments and shows the dialog; onCreateView then inflates
 * the layout, reads those arguments, applies asset fonts, fills the fields and wires the
 * listeners. Confirm validates required fields named in string-array resources and, if they pass,
 * builds an ODAddress from the fields plus the state code; cancel passes an empty ODAddress.
 * Touching or focusing a field hides its error label, and a popup list lets a state be picked by
 * name while its code is kept.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditAddressCustomDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and replaced by each newInstance call; onClick
     * checks it for null before calling back.
     */
    private static onEditDialogCall mDialogClickListner;

    Button confirm_yes_btn, confirm_no_btn;
    /**
     * Filled from the fragment arguments in getValues; addressId is passed back unchanged to the
     * callback by both buttons.
     */
    String addressLine, state, city, zipcode, specialInc, addressId;
    TextView headView;
    EditText etAddress1, etAddress2, etCity, etZipCode, etSpecialIn;
    private View rootView;
    /**
     * Holds the instance most recently created by newInstance, which is also what newInstance
     * returns.
     */
    private static EditAddressCustomDialog modalDailog;
    private Typeface typeface;
    /**
     * Static; set by newInstance and again by onAttach, and used for resources, asset fonts, popup
     * inflation and validation.
     */
    private static Activity activity;
    String address;
    private InputStream fontStream;
    TextView tvAddressError, tvAddressLineError, tvCityError,tvStateError, tvZipcodeError, tveditSpecialError;
    TextView cityDivierView,stateDividerView;
    RelativeLayout stateRelativeLayout;
    ImageView stateArrowImageView;
    /**
     * Row index of the last state picked in the popup; it starts at 0 and drives both the
     * highlighted row and the initial scroll position.
     */
    int mSelectedItemSate;
    /**
     * State value placed in the returned ODAddress: the "state" argument as given, "" when that
     * argument is null, or the code of the row picked in the popup.
     */
    String stateValue;
    TextView stateTextView;
    /**
     * True until a state is picked in the popup, so no row is highlighted even though
     * mSelectedItemSate starts at 0; reset to true in functionality.
     */
    boolean stateSelFirstTime;
    InputStream inputStreamSecondary;

    private LinearLayout modalContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initializeViews must run first because every later step reads the views it assigns, and
        // getValues must precede setValuesToViews, which displays the values it reads.
        initializeViews(inflater,container);
        getValues();
        setfontFamily();
        setValuesToViews();
        initializeListner();
        functionality();
        // A transparent window background lets the layout's own partly transparent container
        // background show instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @Override
    public void onClick(View v) {


        // Confirm does nothing unless a callback exists and validation passes; on failure the
        // error labels are shown and the dialog stays open. The dialog is not dismissed here, only
        // handed to the callback.
        if (v.getId() == R.id.confirm_yes_btn) {
            if(mDialogClickListner!=null && checkFieldRequired()) {
                ODAddress address = new ODAddress();
                address.setAddress(etAddress1.getText().toString());
                address.setAddress_line_2(etAddress2.getText().toString());
                address.setCity(etCity.getText().toString());
                // Uses stateValue rather than the displayed text, so a popup pick yields its code
                // while the label shows its name.
                address.setState(stateValue);
                address.setZip(etZipCode.getText().toString());
                address.setSpecial_instructions(etSpecialIn.getText().toString());
                mDialogClickListner.onClick(v.getId(), getDialog(), addressId,address);
            }
        } else if (v.getId() == R.id.confirm_no_btn) {
            // Cancel skips validation and always passes a fresh, empty ODAddress with the same
            // addressId; with no callback nothing happens.
            ODAddress address = null;
            if(mDialogClickListner!=null) {
             address = new ODAddress();
             mDialogClickListner.onClick(v.getId(), getDialog(), addressId,address);
            }

        }

    }
    /**
     * Creates, configures and shows the dialog at once under the tag "Modelpoup". Any exception
     * along the way is only printed, and the instance held in modalDailog is still returned.
     */
    public static EditAddressCustomDialog newInstance(Activity context,
                                                      String id,
                                                      String address,
                                                      String addressLine,
                                                      String state,
                                                      String city,
                                                      String zipcode,
                                                      String specialInc,
                                                      onEditDialogCall dialogClickListner) {
        // show the modal dialog and handle the button click actions
        try {
            FragmentManager fm = context.getFragmentManager();
             modalDailog = new EditAddressCustomDialog();
            mDialogClickListner = dialogClickListner;
            activity = context;
            Bundle bundle = new Bundle();
            bundle.putString("id",id);
            bundle.putString("address",address);
            bundle.putString("addressLine",addressLine);
            bundle.putString("state",state);
            bundle.putString("city",city);
            bundle.putString("zipcode",zipcode);
            bundle.putString("specialInc",specialInc);
            // Not cancelable, so back presses and outside taps do not close it; only the callback
            // reacting to the buttons can.
            modalDailog.setCancelable(false);
            modalDailog.setArguments(bundle);

            modalDailog.show(fm, "Modelpoup");

        }catch (Exception e){
            e.printStackTrace();
        }

        return modalDailog;

    }
    private void initializeListner() {

        confirm_yes_btn.setOnClickListener(this);
        confirm_no_btn.setOnClickListener(this);
    }

    /**
     * Keys must match those written in newInstance; a key not present yields null, which
     * setValuesToViews handles for state.
     */
    private void getValues(){

        address = getArguments().getString("address");
        addressId = getArguments().getString("id");
        addressLine = getArguments().getString("addressLine");
        state = getArguments().getString("state");
        city = getArguments().getString("city");
        zipcode = getArguments().getString("zipcode");
        specialInc = getArguments().getString("specialInc");
    }

    private void setValuesToViews(){
        // Removes the dialog title bar so only the inflated layout shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        etAddress1.setText(address);
        etAddress2.setText(addressLine);
        etCity.setText(city);
        // A null state shows the hint in low contrast and leaves stateValue empty, so the returned
        // state is "" unless one is picked; a non-null state is shown and returned as given.
        if(state!=null) {
            stateTextView.setText(state);
            stateTextView.setTextColor(getResources().getColor(R.color.high_contrast_color));
            stateValue = state;

        }else{
            stateTextView.setText(getResources().getString(R.string.shipping_address_state_text_hint));
            stateTextView.setTextColor(getResources().getColor(R.color.low_contrast_color));
            stateValue = "";
        }
        etZipCode.setText(zipcode);
        etSpecialIn.setText(specialInc);

        // Places the cursor after the existing text of the first address field.
        etAddress1.setSelection(etAddress1.getText().toString().length());

        // Alpha 220 of 255 makes the container background slightly see-through.
        modalContainer.getBackground().setAlpha(220);
    }
    private void initializeViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.edit_address_custom_dialog, container, false);
        confirm_yes_btn = (Button) rootView.findViewById(R.id.confirm_yes_btn);
        confirm_no_btn = (Button) rootView.findViewById(R.id.confirm_no_btn);
        headView = (TextView) rootView.findViewById(R.id.head);
        etAddress1 = (EditText)rootView.findViewById(R.id.editaddress);
        etAddress2 = (EditText)rootView.findViewById(R.id.editaddressLine);
        etCity = (EditText)rootView.findViewById(R.id.editcity);
        stateTextView = (TextView) rootView.findViewById(R.id.stateTextView);
        stateRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.stateRelativeLayout);
        stateArrowImageView = (ImageView) rootView.findViewById(R.id.stateArrowImageView);
        etZipCode = (EditText)rootView.findViewById(R.id.editzipcode);
        etSpecialIn = (EditText)rootView.findViewById(R.id.editspecialIns);
        modalContainer = (LinearLayout) rootView.findViewById(R.id.modal_container);
        tvAddressError = (TextView)rootView.findViewById(R.id.tveditAddressError);
        tvAddressLineError = (TextView)rootView.findViewById(R.id.tveditAddressLineError);
        tvCityError= (TextView)rootView.findViewById(R.id.tveditCityError);
        tvStateError= (TextView)rootView.findViewById(R.id.tveditStateError);
        tvZipcodeError = (TextView)rootView.findViewById(R.id.tveditZipcodeError);
        tveditSpecialError= (TextView)rootView.findViewById(R.id.tveditSpecialError);

        cityDivierView = (TextView) rootView.findViewById(R.id.cityDivierView);
        stateDividerView = (TextView) rootView.findViewById(R.id.stateDividerView);

        // With the city field and state row hidden, the user cannot edit them, so the city text
        // and state value set from the arguments are returned as given.
        etCity.setVisibility(View.GONE);
        stateRelativeLayout.setVisibility(View.GONE);
        cityDivierView.setVisibility(View.GONE);
        stateDividerView.setVisibility(View.GONE);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the dialog first appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = 0;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

             // dialog width scales with the screen width
             DisplayMetrics metrics = new DisplayMetrics();
             this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
             // The factor is truncated to an int before multiplying by 56, giving about 86% of the
             // screen width; for 1080 px, 1080 × 0.0153 = 16.524 becomes 16, and 56 × 16 = 896 px.
             width = (int)(metrics.widthPixels * 0.0153);
              dialog.getWindow().setLayout(56*width,height);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Darkens the activity behind the dialog to 80%; the flag is required for dimAmount to
            // take effect.
            windowParams.dimAmount = 0.80f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);

        }
    }

    /**
     * Overwrites the static activity with the one the fragment actually attaches to.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    /**
     * Applies the secondary font to the editable fields and the primary font to the title and
     * buttons. Opening the asset fails if the file is absent, which skips straight to the catch,
     * so those views keep their default font; an empty font name skips the lookup entirely.
     */
    private void setfontFamily() {



        AssetManager assetManagers = getResources().getAssets();

        // The font names come from the string resources of the com.jalvivio.client.android.app
        // package's R class.
        String fontName = getResources().getString(com.jalvivio.client.android.app.R.string.secondary_font);

        if(!TextUtils.isEmpty(fontName)){
            try{

                fontStream = assetManagers.open(fontName);

                if(fontStream != null){
                    typeface = Typeface.createFromAsset(activity.getAssets(), fontName);
                    etAddress1.setTypeface(typeface);
                    etAddress2.setTypeface(typeface);
                    etZipCode.setTypeface(typeface);
                    etSpecialIn.setTypeface(typeface);
                }

            }catch(Exception e){

                e.printStackTrace();
            }
        }
        String fontHighlyBold = getResources().getString(com.jalvivio.client.android.app.R.string.primary_font);
        if(!TextUtils.isEmpty(fontHighlyBold)){
            try{

                fontStream = assetManagers.open(fontHighlyBold);

                if(fontStream != null){
                    typeface = Typeface.createFromAsset(activity.getAssets(), fontHighlyBold);
                    headView.setTypeface(typeface);
                    confirm_yes_btn.setTypeface(typeface);
                    confirm_no_btn.setTypeface(typeface);

                }

            }catch(Exception e){

                e.printStackTrace();
            }
        }

    }

    private void functionality(){



        // Each touch listener returns false so the EditText still receives the event and takes
        // focus and cursor placement normally.
        etAddress1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(tvAddressError.getVisibility()== View.VISIBLE){
                    tvAddressError.setVisibility(View.GONE);}
                return false;
            }
        });
        etAddress2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(tvAddressLineError.getVisibility()== View.VISIBLE){
                    tvAddressLineError.setVisibility(View.GONE);}
                return false;
            }
        });
        etCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(tvCityError.getVisibility()== View.VISIBLE){
                    tvCityError.setVisibility(View.GONE);}
                return false;
            }
        });
        etSpecialIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(tveditSpecialError.getVisibility()== View.VISIBLE){
                    tveditSpecialError.setVisibility(View.GONE);}
                return false;
            }
        });

        // Focus listeners run on both gaining and losing focus, and either one hides the label;
        // the zip field is covered only this way.
        etAddress1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(tvAddressError.getVisibility()== View.VISIBLE){
                    tvAddressError.setVisibility(View.GONE);}
            }
        });
        etAddress2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {


                if(tvAddressLineError.getVisibility()== View.VISIBLE){
                    tvAddressLineError.setVisibility(View.GONE);}
            }
        });
        etCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(tvCityError.getVisibility()== View.VISIBLE){
                    tvCityError.setVisibility(View.GONE);}
            }
        });
        etZipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(tvZipcodeError.getVisibility()== View.VISIBLE){
                    tvZipcodeError.setVisibility(View.GONE);}
            }
        });
        etSpecialIn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(tveditSpecialError.getVisibility()== View.VISIBLE){
                    tveditSpecialError.setVisibility(View.GONE);}
            }
        });

        // Parallel lists: the state name at index i pairs with the code at the same index in
        // codeState.
        final List<String> state = new ArrayList<>();
        final List<String> codeState = new ArrayList<>();
        stateSelFirstTime = true;
        // each entry of R.array.states is itself an array of {code, name}
        TypedArray statesTypedArray = getResources().obtainTypedArray(R.array.states);
        int length = statesTypedArray.length();
        for (int i = 0; i < length; i++) {
            int id = statesTypedArray.getResourceId(i, 0);
            codeState.add(getResources().getStringArray(id)[0]);
            state.add(getResources().getStringArray(id)[1]);
        }
        // The TypedArray must be recycled once its resource ids have been read.
        statesTypedArray.recycle();
        stateRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the state list below the state row and clears any pending state error.
                showListPopupScreen(stateRelativeLayout, stateTextView, "State", state, codeState);
                if(tvStateError.getVisibility()== View.VISIBLE){
                    tvStateError.setVisibility(View.GONE);}
            }
        });
    }

    /**
     * The three resource arrays line up by index: a field's id name, its error label's id name and
     * its message. Any exception thrown by the validation is treated as an invalid form.
     */
    private boolean checkFieldRequired() {
        boolean isFormValid = true;
        String[] requiredFields = activity.getResources().getStringArray(R.array.od_edit_address_field_required);
        String[] errorFields = activity.getResources().getStringArray(R.array.od_address_edit_error_field_required);
        String[] errorText = activity.getResources().getStringArray(R.array.od_address_error_field_text_required);



        try {
            isFormValid = inputFieldRequiredValidation(rootView, activity, requiredFields, errorFields, errorText);
        } catch (Exception e) {
            e.printStackTrace();
            isFormValid = false;
        }

        return isFormValid;
    }

    /**
     * Looks up each required field by its id name and shows the matching error view
     * with its error text when the field is empty.
     */
    public static boolean inputFieldRequiredValidation(View mView, Activity ctx, String[] required_fields, String[] error_fields, String[] error_text) throws Exception {
        int i;
        boolean isFormValid = true;
        try {

            // error_fields and error_text must have at least as many entries as required_fields.
            // Whitespace-only text counts as empty after trim. An exception stops the loop, so the
            // result then reflects only the fields checked before it.
            for (i = 0; i < required_fields.length; i++) {

                // getIdentifier turns each id name into a resource id within the app package at
                // run time, so the names in the arrays must match the layout's ids exactly.
                if (((TextView) mView.findViewById(ctx.getResources().getIdentifier(required_fields[i], "id", ctx.getPackageName()))).getText().toString().trim().length() == 0) {

                    isFormValid = false;
                    TextView tv = (TextView) mView.findViewById(ctx.getResources().getIdentifier(error_fields[i], "id", ctx.getPackageName()));
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(error_text[i]);
                    isFormValid = false;
                }

            }
        } catch (Exception e) {
            Log.e("Exception", "inputFieldRequiredValidation: ", e);
        }

        return isFormValid;
    }

    /**
     * The popup is 600 × 400 px for "State", the only value passed here, and 600 px wide with
     * wrapped height otherwise; the two lists must be the same length and in the same order.
     */
    private void showListPopupScreen(View anchorView, final TextView updateNameTextView, final String selectionItem, final List<String> list, final List<String> codeList) {
        View inflatedView = LayoutInflater.from(activity).inflate(R.layout.spinner_popup_screen, null);
        final PopupWindow popupWindow;
        if (selectionItem.equalsIgnoreCase("State")) {
            popupWindow = new PopupWindow(inflatedView, 600, 400);
        } else {
            popupWindow = new PopupWindow(inflatedView, 600, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ListView listView = (ListView) inflatedView.findViewById(R.id.listItemListView);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.state_od_dropdown_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Passing null instead of convertView makes every row newly inflated, so colors
                // and fonts set below never carry over from a recycled row.
                View view = super.getView(position, null, parent);
                TextView textView = (TextView) view;
                if (selectionItem.equalsIgnoreCase("State")) {
                    if (position == mSelectedItemSate) {
                        view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        view.setBackgroundColor(Color.WHITE);
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    // Before the first pick, every row is drawn white, overriding the highlight
                    // that index 0 would otherwise receive.
                    if(stateSelFirstTime){
                        view.setBackgroundColor(Color.WHITE);
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }
                // The font asset is opened only to confirm that it exists, then closed before the
                // typeface is created from it.
                AssetManager assetManagers = (getContext().getResources().getAssets());
                String fontName = (getContext().getResources().getString(R.string.secondary_font));
                if (!TextUtils.isEmpty(fontName)) {
                    try {
                        inputStreamSecondary = (assetManagers.open(fontName));

                        if (inputStreamSecondary != null) {
                            inputStreamSecondary.close();
                            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
                            textView.setTypeface(typeface);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                return view;
            }
        };

        listView.setAdapter(adapter);
        if (selectionItem.equalsIgnoreCase("State")) {
            // Scrolls the list to the last picked state so it opens at the previous choice.
            listView.setSelection(mSelectedItemSate);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                popupWindow.dismiss();
                String selection = list.get(position);
                // indexOf returns the first row with that name; with unique names this equals
                // position, but with duplicate names the first match's code would be used.
                int suggestionIndex = list.indexOf(selection);
                String selectedCode = codeList.get(suggestionIndex);

                Log.e("spinn", "Selected state code: "+selectedCode+"Selected state: "+selection);
                updateNameTextView.setText(selection);
                updateNameTextView.setTextColor(getResources().getColor(R.color.high_contrast_color));


                if (selectionItem.equalsIgnoreCase("State")) {
                    // The code is kept for the result while the label shows the name; for example,
                    // picking row 3 stores codeState[3] and sets mSelectedItemSate to 3.
                    stateValue =selectedCode;
                    mSelectedItemSate = position;
                    stateSelFirstTime = false;

                }
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Taps outside the popup close it, and it appears directly below the anchor view.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView);

    }
}
