package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Sign-up screen whose pick-list fields (salutation, birth month, state, country, favorite store,
 * hint question, custom question) open a shared popup list, and whose date fields open wheel date
 * bottom sheets.
 */
public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener  {


    private TextView dateofbirth;
    private TextView anniversaryDate;
    private PopupWindow popupWindow;
    private int width;
    private int height;



    boolean hintSelFirstTime;
    boolean salutationSelFirstTime;
    boolean birthMonthSelFirstTime;
    boolean stateSelFirstTime;
    boolean countrySelFirstTime;
    boolean favoriteSelFirstTime;
    boolean custQuesSelFirstTime;


    private AsyncTask<?, ?, ?> mTask;
    private GoogleApiClient mGoogleApiClient;


    int mSelectedItemPwdHintQuestion;
    int mSelectedItemSalutaion;
    int mSelectedItemCountry;
    int mSelectedItemState;
    int mSelectedItemBirthMonth;
    int mSelectedItemCustomQuestions;
    int mSelectedItemFav;

    String setEllipseLabel;

    InputStream inputStreamSecondary = null;
    TextView cusQuesText;

    List<String> listFromSet;


    /**
     * Shows list as a dropdown under spinnerName. selectionItem is matched case-insensitively
     * against fixed keys ("Salutation", "isBirthMonth", "State", "Country", "favoriteStore",
     * "hintQuestion", "customQuestions") to pick which remembered index is highlighted, restored
     * and updated; any other key still shows the list and sets updateNameTextView but stores no
     * index.
     */
    private void showListPopupScreen(final View spinnerName, final TextView updateNameTextView,final String selectionItem, final List<String> list) {

        // inflate a new layout from XML
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate popup_screen.xml file into a View object
        View customView = inflater.inflate(R.layout.spinner_popup_screen, null);

        // Create a PopUpWindow object to display the popup screen
        // Specify a width and height for your PopUpWindow

        // scale the popup size to the screen size
        int popupWidth = (int) (width * 0.0153);
        // Both sizes are fractions of the stored screen width and height, later multiplied back
        // up: with width 1080, popupWidth is 16 and the popup is 16 * 49 = 784 px wide; with
        // height 1920, popupHeight is 17 and the popup is 17 * 40 = 680 px tall. If width or
        // height are still 0 the popup has zero size.
        int popupHeight = (int) (height * 0.0089);

        // Country, custom question and salutation lists wrap their content in height; every other
        // list gets the fixed scaled height.
        if (selectionItem.equalsIgnoreCase("Country") || selectionItem.equalsIgnoreCase("customQuestions") || selectionItem.equalsIgnoreCase("Salutation") ) {
            popupWindow = new PopupWindow(
                    customView,
                    (popupWidth * 49),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

        } else

            popupWindow = new PopupWindow(
                    customView,
                    (popupWidth * 49),
                    (popupHeight * 40)
            );



        // Find ListView to populate
        ListView lvItems = (ListView) customView.findViewById(R.id.listItemListView);


        // Each row is rebuilt on every call and styled from the current selected index, so a
        // highlight change shows up the next time rows are redrawn.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.shipping_dropdown_textview, list) {



            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Get the Item from ListView


                View view = super.getView(position, null, parent);
                View view1 = view;

                // Initialize a TextView for ListView each Item
                TextView tv = (TextView) view1;
                // Read from the same list the adapter holds, so position is always in range here.
                String tempVal = list.get(position);



                if (selectionItem.equalsIgnoreCase("Salutation")) {
                    if (position == mSelectedItemSalutaion) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        // Selected row gets the primary background and an accessibility label
                        // saying it is selected; unselected rows get the label asking for a
                        // double-tap.
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }
                }



                // For birth month and year
                if (selectionItem.equalsIgnoreCase("isBirthMonth")) {
                    if (position == mSelectedItemBirthMonth) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }

                }


                // For State
                if (selectionItem.equalsIgnoreCase("State")) {
                    if (position == mSelectedItemState) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);



                    }
                }



                if(selectionItem.equalsIgnoreCase("Country")) {
                    if (position == mSelectedItemCountry) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }
                }
                if (selectionItem.equalsIgnoreCase("favoriteStore")) {
                    if (position == mSelectedItemFav) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }
                }

                if (selectionItem.equalsIgnoreCase("customQuestions")) {

                    if (position == mSelectedItemCustomQuestions) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }
                }

                if (selectionItem.equalsIgnoreCase("hintQuestion")) {

                    if (position == mSelectedItemPwdHintQuestion) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" +  tempVal);


                    }
                }


                // Runs for every row whatever the key. An empty secondary_font string leaves the
                // default typeface; a missing or bad asset is logged and the row keeps its
                // typeface.
                AssetManager mngr = getContext().getResources().getAssets();
                String value = getContext().getResources().getString(R.string.secondary_font);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Keeps only the most recently opened stream in a field; each new row
                        // replaces the previous reference.
                        inputStreamSecondary = mngr.open(value);
                        Typeface t = Typeface.createFromAsset(getContext().getAssets() , value);
                        tv.setTypeface(t);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }



                // Return the view


                return view1;
            }
        };

        // Data bind
        lvItems.setAdapter(adapter);
        // Scrolls the list so the remembered item is in view when the popup opens; indexes start
        // at 0 because the int fields default to 0.
        if (selectionItem.equalsIgnoreCase("Salutation")) {
            lvItems.setSelection(mSelectedItemSalutaion);
        }
        if(selectionItem.equalsIgnoreCase("isBirthMonth")){
            lvItems.setSelection(mSelectedItemBirthMonth);

        }
        if (selectionItem.equalsIgnoreCase("State")) {
            lvItems.setSelection(mSelectedItemState);
        }
        if(selectionItem.equalsIgnoreCase("Country")){
            lvItems.setSelection(mSelectedItemCountry);
        }
        if (selectionItem.equalsIgnoreCase("favoriteStore")) {
            lvItems.setSelection(mSelectedItemFav);
        }
        if (selectionItem.equalsIgnoreCase("hintQuestion")) {
            lvItems.setSelection(mSelectedItemPwdHintQuestion);
        }
        if (selectionItem.equalsIgnoreCase("customQuestions")) {
            lvItems.setSelection(mSelectedItemCustomQuestions);
        }

        // Set item click listener

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected item text

                popupWindow.dismiss();

                // Closing the popup comes first, so the rest of this handler runs with the list
                // already gone.
                String selectedItem = list.get(position);
                // Announces the pick on cusQuesText for every key, not only the custom question
                // field.
                AppUtil.setADALabelWithRoleAndHeading(cusQuesText,setEllipseLabel + " " + selectedItem,"", false);

                Log.e("spinn","Selected state code: Selected state: " + selectedItem);
                updateNameTextView.setText(selectedItem);
                updateNameTextView.setTextColor(getResources().getColor(R.color.secondary_color));

                if (selectionItem.equalsIgnoreCase("Salutation")) {
                    mSelectedItemSalutaion = position;
                    salutationSelFirstTime = false;

                }
                if (selectionItem.equalsIgnoreCase("isBirthMonth")) {
                    mSelectedItemBirthMonth = position;
                    birthMonthSelFirstTime=false;
                }

                // With store-by-state enabled, a non-empty state searches stores in that state; an
                // empty or null state clears listFromSet and falls back to the device location
                // lookup.
                if (selectionItem.equalsIgnoreCase("State")) {
                    mSelectedItemState = position;
                    stateSelFirstTime = false;
                    if(getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)){
                        if(selectedItem != null && !selectedItem.equals("")) {
                            // The running task is kept in mTask, replacing any earlier reference.
                            mTask =
                                    new SearchStoreByState(selectedItem).execute();
                        }
                        else {
                            listFromSet = null;
                            updateMyLocation();
                        }

                    }

                }
                if (selectionItem.equalsIgnoreCase("Country")) {
                    mSelectedItemCountry = position;
                    countrySelFirstTime = false;
                }
                if(selectionItem.equalsIgnoreCase("favoriteStore")){
                    mSelectedItemFav = position;
                    favoriteSelFirstTime = false;
                }

                if (selectionItem.equalsIgnoreCase("hintQuestion")) {
                    mSelectedItemPwdHintQuestion = position;
                    hintSelFirstTime = false;
                }

                if (selectionItem.equalsIgnoreCase("customQuestions")) {
                    mSelectedItemCustomQuestions = position;
                    custQuesSelFirstTime = false;

                }
                // Runs after the index and first-time flag are updated, so the labels reflect the
                // new choice.
                setHintBeforeLableForFields();
            }
        });

        // Set a background drawable for popup window
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.high_contrast_color)));

        // Dismiss the popup when touched outside
        popupWindow.setOutsideTouchable(true);

        // Show the popup
        popupWindow.showAsDropDown(spinnerName);
    }

    /**
     * Opens a wheel date sheet for the date of birth and writes the result to dateofbirth as
     * MM-dd-yyyy.
     */
    public void clickBottomSheetDate() {

        DateBottomSheet dateBottomSheet = new DateBottomSheet();

        dateBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void OnApplyListener(WheelDatePicker picker, int previousDay, int previousMonth, int previousYear, int newDay, int newMonth, int newYear, boolean internal) {

                Log.i("WHEEL_APP", String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d", previousDay, previousMonth, previousYear, newDay, newMonth, newYear));

                // internal is true when the user's pick is applied; otherwise today's date is
                // written instead.
                if (internal) {
                    //Use the picked date
                    Calendar c = Calendar.getInstance();
                    // The picker's month is 1-based and Calendar's is 0-based, so 3 becomes 2
                    // (March). Hours and minutes stay at the current time but the format drops
                    // them.
                    c.set(newYear,newMonth-1,newDay);
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
                    String formattedDate = sf.format(c.getTime());
                    dateofbirth.setText(""+formattedDate);

                } else {
                    //Select today's date
                    Calendar calendar = Calendar.getInstance();
                    // Sets the calendar to the fields it already holds, so the date is unchanged:
                    // today.
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
                    String formattedDate = sf.format(calendar.getTime());
                    dateofbirth.setText(""+formattedDate);
                }
            }
        });

        // The sheet is shown before title and limits are applied; the minimum years and alert
        // texts come from resources.
        dateBottomSheet.show(this);
        dateBottomSheet.updateTitle("CHOOSE D.O.B");
        AppUtil.configureDateBottomSheet(
                dateBottomSheet,
                getResources().getInteger(R.integer.dob_minimum_years),
                getResources().getString(R.string.date_of_birth_alert_title),
                getResources().getString(R.string.date_of_birth_alert_message));
    }

    /**
     * Same flow as the date of birth sheet, writing to anniversaryDate with the anniversary limits
     * and alert texts.
     */
    public void clickBottomSheetAnniversaryDate() {

        DateBottomSheet dateBottomSheet = new DateBottomSheet();

        dateBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void OnApplyListener(WheelDatePicker picker, int previousDay, int previousMonth, int previousYear, int newDay, int newMonth, int newYear, boolean internal) {

                Log.i("WHEEL_APP", String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d", previousDay, previousMonth, previousYear, newDay, newMonth, newYear));

                if (internal) {
                    //Use the picked date
                    Calendar c = Calendar.getInstance();
                    // Converts the picker's 1-based month to Calendar's 0-based month.
                    c.set(newYear,newMonth-1,newDay);
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
                    String formattedDate = sf.format(c.getTime());
                    anniversaryDate.setText(""+formattedDate);

                } else {
                    //Select today's date
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
                    String formattedDate = sf.format(calendar.getTime());
                    anniversaryDate.setText(""+formattedDate);
                }
            }
        });

        dateBottomSheet.show(this);
        dateBottomSheet.updateTitle("Select Anniversary date");
        AppUtil.configureDateBottomSheet(
                dateBottomSheet,
                getResources().getInteger(R.integer.anniversary_date_minimum_years),
                getResources().getString(R.string.anniversary_date_alert_title),
                getResources().getString(R.string.anniversary_date_alert_message));
    }

    /**
     * Builds a high-accuracy request, 10 s interval and 2 s fastest, held only in a local
     * variable.
     */
    private void setLocationSetting() {
        LocationRequest mLocationRequest = LocationRequest.create();

        /*
         * Sets the desired interval for active location updates. This interval is
         * inexact. You may not receive updates at all if no location sources are available, or
         * you may receive them slower than requested. You may also receive updates faster than
         * requested if other applications are requesting location at a faster interval.
         */

        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Set the update interval to 10 seconds
        mLocationRequest.setInterval(10000L);

        // Set the fastest update interval to 2 seconds
        mLocationRequest.setFastestInterval(2000L);
    }

    /**
     * Needs the API client connected and both fine and coarse location granted to use the device
     * location; in every other case it loads the default store information instead.
     */
    private void startLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {

            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                updateMyLocation();
            } else {
                //Set the default service object here
                mTask =
                        new SignUpActivityDesign1.StoreInformationTask().execute();
                        }
        } else {
            //Set the default service object here
            mTask =
                    new SignUpActivityDesign1.StoreInformationTask().execute();
        }

    }

    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Looks up the last known location and, from it, nearby stores; with no location, or a
     * latitude or longitude at or below 0.1, it loads the default store information.
     */
    private void updateMyLocation() {

        // A revoked location permission throws SecurityException here; it is only logged, and no
        // task is started.
        try {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<android.location.Location>() {
                    @Override
                    public void onSuccess(android.location.Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null && (!(location.getLatitude() <= .1)) && (!(location.getLongitude() <= .1))) {

                            // Task to get the nearby location
                            mTask =
                                    new SignUpActivityDesign1.GetNearbyLocations(location).execute();
                        } else {
                            //Set the default service object here
                            mTask =
                                    new SignUpActivityDesign1.StoreInformationTask().execute();
                        }
                    }
                });
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

}
