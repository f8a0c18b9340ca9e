package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Calendar;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener,
        NetworkListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        AlcoholAlertCall,
        OdCapacityInterface, CheckOutOpenDining {

    private int pickersTextFontColor;
    TextView dateValueTextView;

    String storeId = "";
    Store mStore;
    private String finalTime;
    private String finalDay;
    LinearLayout layoutOrderProgressBar;
    ApiService apiService;
    private Dialog gifDialog;
    private int mNumberPickerInputId = 0;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;


    private boolean newDesignEnabled;

    private long searchProductID;
    private String searchID;
    private boolean doesShowHomeScreen;
    private GroupItems option;
    boolean isFromMenuScreen;
    private Menu menu;
    private boolean isItemQuantityScreen;
    private boolean isOlOProviderEnabled = false, isMMProviderEnabled = false;
    BasketProduct basketProductOLO;
    private int itemPositiontoDelete;
    public static boolean isMMEnabled;


    boolean isClickedBasket;
    TextView storeNameTextView;
    TimePicker timeSelectionAlertTimePicker;
    LinearLayout noBasketContainerLinearLayout;
    public FrameLayout deleteAlertLayout;
    FrameLayout basketContainerFrameLayout, orderTypeAlertLayout,
            timeAlertLayout, timeSelectionAlertLayout, deleteCouponAlertLayout, couponAlertLayout,
            locationAlertMainLayout, curbsidePopupMainLayout;

    /**
     * Converts a "yyyyMMdd HH:mm" value into the shown label and the stored day and time. For
     * example "20240105 14:30" gives label "Jan 05 @ 02:30 PM", finalTime "02:30 PM" and finalDay
     * "01/05/2024".
     */
    public void setLaterTimeFormat(String laterReceivedTime) {
        SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.ENGLISH);
        SimpleDateFormat fmtdate = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        SimpleDateFormat fmttime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            Date oldDate = oldDateFormat.parse(laterReceivedTime);
            String finalText = fmtdate.format(oldDate);
            finalTime = fmttime.format(oldDate);
            finalDay = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(oldDate);
            dateValueTextView.setText(finalText + " @ " + finalTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * The gif dialog is used only when the new design is on and a gif is available; otherwise a
     * modal, non-cancelable progress dialog is shown.
     */
    private void createProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null) {
                gifDialog.show();
            }
        } else
            try {
                mProgressDialog = Utils.showProgressDialog(this,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_title_label,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_text_label);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

    }

    /**
     * The branch test must match createProgressBar so that whichever dialog was shown is the one
     * dismissed.
     */
    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
        } else
            try {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Cleared so the next createProgressBar builds a new dialog instead of reusing
                    // a dismissed one.
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();

            }


    }


    private void showDialog(String title, String msg) {

        CustomDialogModal.newInstance(this, title, msg,
                getString(com.jalvivio.client.android.app.orderahead.R.string.ok),
                CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int selectedID, Dialog dialog, String selectedString) {
                        if (selectedID == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                            dialog.dismiss();

                        }
                    }
                });

    }


    /**
     * Limits the picker to dates from now through one year ahead, then recolors its spinners.
     */
    public void setFontForDatePicker(Activity activity, DatePicker datePicker) {

        if (Build.VERSION.SDK_INT > 21) {
            datePicker.setMinDate(System.currentTimeMillis()); // today
        } else {
            // On older platforms the minimum is set one second back, so the current moment is
            // still allowed as a date.
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }

        final java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.YEAR, 1);

        datePicker.setMaxDate(c.getTimeInMillis());
        initLollipop(activity, datePicker);
    }

    public void setFontForTimePicker(Activity activity, TimePicker timePicker) {
        initLollipopTimePicker(activity, timePicker);
    }

    /**
     * Reaches the date picker's internal spinner fields by reflection to recolor them. Where those
     * fields don't exist, the spinners are found through the system view ids instead.
     */
    private void initLollipop(Activity activity, DatePicker pickerNew) {
        try {
            Field mDelegate = pickerNew.getClass().getDeclaredField("mDelegate");
            mDelegate.setAccessible(true);
            Object spinner = new Object();
            spinner = mDelegate.get(pickerNew);
            Field dayPicker = spinner.getClass().getDeclaredField("mDaySpinner");
            setFont(activity, spinner, dayPicker);

            Field monthPicker = spinner.getClass().getDeclaredField("mMonthSpinner");
            setFont(activity, spinner, monthPicker);

            Field yearPicker = spinner.getClass().getDeclaredField("mYearSpinner");
            setFont(activity, spinner, yearPicker);
        } catch (Exception e) {
            Log.e("Jalvivio", "initLollipop: ", e);
            // Newer platforms no longer expose the spinner fields; fall back to the system view ids
            if (e instanceof NoSuchFieldException) {
                {
                    NumberPicker dayPicker = pickerNew.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                    NumberPicker monthPicker = pickerNew.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
                    NumberPicker yearPicker = pickerNew.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));

                    // From Android Q on, NumberPicker has a public setTextColor; before that the
                    // paint and input text are recolored through setNumberPickerFont. On Q and
                    // later the found pickers are used without a null check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        dayPicker.setTextColor(pickersTextFontColor);
                        monthPicker.setTextColor(pickersTextFontColor);
                        yearPicker.setTextColor(pickersTextFontColor);

                    } else {
                        setNumberPickerFont(dayPicker);
                        setNumberPickerFont(monthPicker);
                        setNumberPickerFont(yearPicker);
                    }
                }
            }
        }

    }


    private void initKitkat(Activity activity, DatePicker pickerNew) {

        try {

            Field dayPicker = pickerNew.getClass().getDeclaredField("mDaySpinner");
            setFont(activity, pickerNew, dayPicker);

            Field monthPicker = pickerNew.getClass().getDeclaredField("mMonthSpinner");
            setFont(activity, pickerNew, monthPicker);

            Field yearPicker = pickerNew.getClass().getDeclaredField("mYearSpinner");
            setFont(activity, pickerNew, yearPicker);

        } catch (SecurityException e) {
            Log.d("ERROR", e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        } catch (Exception e) {
            Log.d("ERROR", Log.getStackTraceString(e));
        }
    }

    /**
     * Recolors one spinner field of the given holder object: its selector wheel paint and its
     * input text. It needs a view with the system id "month" in the activity, because that view's
     * class is where the private field names are looked up. Any reflection failure is thrown to
     * the caller.
     */
    private void setFont(Activity activity, Object spinner, Field dayPicker) throws Exception {
        dayPicker.setAccessible(true);
        Object dayPickerObj = new Object();
        dayPickerObj = dayPicker.get(spinner);
        ((View) dayPickerObj).setVisibility(View.VISIBLE);
        ((View) dayPickerObj).setPadding(-2, 0, -2, 0);

        ViewGroup rlt = (ViewGroup) activity.findViewById(
                Resources.getSystem().getIdentifier("month",
                        "id", "android"));

        Field edittextFRiend = rlt.getClass()
                .getDeclaredField("mInputText");

        edittextFRiend.setAccessible(true);
        Object edittextFRiendObj = new Object();

        edittextFRiendObj = edittextFRiend.get(dayPickerObj);
        Field fontonMR = rlt.getClass()
                .getDeclaredField("mSelectorWheelPaint");
        fontonMR.setAccessible(true);

        Object obangae = new Object();

        obangae = fontonMR.get(dayPickerObj);
        ((Paint) obangae).setColor(pickersTextFontColor);
        ((TextView) edittextFRiendObj).setTextColor(pickersTextFontColor);
    }


    /**
     * Same approach as initLollipop, applied to the hour, minute and AM/PM spinners.
     */
    private void initLollipopTimePicker(Activity activity, TimePicker timePicker) {
        try {
            Field mDelegate = timePicker.getClass().getDeclaredField("mDelegate");
            mDelegate.setAccessible(true);
            Object spinner = new Object();
            spinner = mDelegate.get(timePicker);

            Field hourPicker = spinner.getClass().getDeclaredField("mHourSpinner");
            setFont(activity, spinner, hourPicker);

            Field minutePicker = spinner.getClass().getDeclaredField("mMinuteSpinner");
            setFont(activity, spinner, minutePicker);

            Field amPmPicker = spinner.getClass().getDeclaredField("mAmPmSpinner");
            setFont(activity, spinner, amPmPicker);

        } catch (Exception e) {
            Log.e("Jalvivio", "initLollipopTimePicker: ", e);
            if (e instanceof NoSuchFieldException) {
                {
                    NumberPicker minuteSpinner = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
                    NumberPicker hourSpinner = timePicker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
                    NumberPicker amPmSpinner = timePicker.findViewById(Resources.getSystem().getIdentifier("amPm", "id", "android"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        minuteSpinner.setTextColor(pickersTextFontColor);
                        hourSpinner.setTextColor(pickersTextFontColor);
                        amPmSpinner.setTextColor(pickersTextFontColor);
                    } else {
                        setNumberPickerFont(minuteSpinner);
                        setNumberPickerFont(hourSpinner);
                        setNumberPickerFont(amPmSpinner);
                    }
                }
            }
        }

    }


    /**
     * Recolors the wheel paint through reflection, then every EditText child, so the selected
     * value matches the wheel. Invalidating forces a redraw with the new colors. A null picker is
     * only logged.
     */
    private void setNumberPickerFont(NumberPicker numberPicker) {
        if (numberPicker != null) {
            Log.d("Jalvivio", "initLollipopTimePicker: Time Picker not null");

            try {
                final Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(pickersTextFontColor);
            } catch (Exception e) {
                Log.e("Jalvivio", "setNumberPickerFont: ", e);

            }
            final int count = numberPicker.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = numberPicker.getChildAt(i);

                if (child instanceof EditText)
                    ((EditText) child).setTextColor(pickersTextFontColor);
            }
            numberPicker.invalidate();

        } else {
            Log.d("Jalvivio", "initLollipopTimePicker: Time Picker is null");
        }
    }

    private void initKitkatTimePicker(Activity activity, TimePicker timePiker) {

        try {
            Field hourPicker = timePiker.getClass().getDeclaredField("mHourSpinner");
            setFont(activity, timePiker, hourPicker);

            Field minutePicker = timePiker.getClass().getDeclaredField("mMinuteSpinner");
            setFont(activity, timePiker, minutePicker);

            Field amPmPicker = timePiker.getClass().getDeclaredField("mAmPmSpinner");
            setFont(activity, timePiker, amPmPicker);

        } catch (SecurityException e) {
            Log.d("ERROR", e.toString());
        } catch (IllegalArgumentException e) {
            Log.d("ERROR", e.toString());
        } catch (IllegalAccessException e) {
            Log.d("ERROR", e.toString());
        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }
    }




    /**
     * Caches the system id of the picker input field for setNumberPickerTextColor, then colors
     * each time spinner that is present blue.
     */
    public void changeTimePickerTextColor() {
        Resources systemResources = Resources.getSystem();

        final int numberPickerInputIdentifier = systemResources.getIdentifier("numberpicker_input", "id", "android");

        mNumberPickerInputId = numberPickerInputIdentifier;

        final int hourNumberPickerIdentifier = systemResources.getIdentifier("hour", "id", "android");
        final View hourNumberPickerView = timeSelectionAlertTimePicker.findViewById(hourNumberPickerIdentifier);

        if (hourNumberPickerView != null) {
            setNumberPickerTextColor(hourNumberPickerView, Color.BLUE);
        }

        final int minutesNumberPickerIdentifier = systemResources.getIdentifier("minute", "id", "android");
        final View minutesNumberPickerView = timeSelectionAlertTimePicker.findViewById(minutesNumberPickerIdentifier);

        if (minutesNumberPickerView != null) {
            setNumberPickerTextColor(minutesNumberPickerView, Color.BLUE);
        }

        final int amPmPickerIdentifier = systemResources.getIdentifier("amPm", "id", "android");
        final View amPmPickerView = timeSelectionAlertTimePicker.findViewById(amPmPickerIdentifier);

        if (amPmPickerView != null) {
            setNumberPickerTextColor(amPmPickerView, Color.BLUE);
        }
    }

    /**
     * Relies on mNumberPickerInputId having been set by changeTimePickerTextColor; the input view
     * found there is used without a null check.
     */
    private void setNumberPickerTextColor(View numberPicker, int color) {
        final TextView et = (TextView) numberPicker.findViewById(mNumberPickerInputId);
        et.setTextColor(color);
    }

    private boolean isgifavailable;

    private void showMenuScreen(boolean isFrom) {
        // The guide id is stored as a string and parsed as an int only when isMMEnabled is set; a
        // non-numeric value would throw here.
        MenuActivity.start(this, mStore, storeId, isMMEnabled ? Integer.parseInt(getLastOrderGuideId()) : 0, false);
    }

    private ProgressDialog mProgressDialog;


    @Override
    protected void onResume() {
        super.onResume();
        // With no basket id and the MM provider off, the empty-basket view is shown and any
        // pending deep link flag is cleared.
        if (!isMMEnabled && TextUtils.isEmpty(getBasketId())) {
            basketContainerFrameLayout.setVisibility(View.GONE);
            Utils.showOrderProgressBar(this, layoutOrderProgressBar, "");
            noBasketContainerLinearLayout.setVisibility(View.VISIBLE);
            if (Splash_Screen.isDeepLinkingEnabled)
                Splash_Screen.isDeepLinkingEnabled = false;
        } else {
            basketContainerFrameLayout.setVisibility(View.VISIBLE);
            noBasketContainerLinearLayout.setVisibility(View.GONE);

            mStore = getStoreObject();

            if (mStore != null)
                storeNameTextView.setText(!TextUtils.isEmpty(mStore.getName()) ? mStore.getName() : "");

            functionality();

            // Clears the flag that asks for the basket screen to be shown, so it is not reopened
            // on its own.
            saveIsBasketScreen(false);

            if (AppUtil.getScreen(this, 9, com.jalvivio.client.android.app.orderahead.R.array.screens_array) != null) {
                AppUtil.setGoogleAnalyticsScreenTracking(this,
                        AppUtil.getScreen(this, 9, com.jalvivio.client.android.app.orderahead.R.array.screens_array));
            }
        }
    }

    public String getBasketId() {
        return myPref.getStringValue("BasketID");

    }

    public void saveIsBasketScreen(boolean isFrom) {
        myPref.setBooleanValue("IsShowBasketScreen", isFrom);

    }
    public String getLastStoreID(){
        return myPref.getStringValue("storeId");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 256 is handled here; other codes fall through with no action.
            case 256:
                // Sorting the results puts any PERMISSION_DENIED (-1) first, so one binary search
                // tells whether any requested permission was refused; an empty result array counts
                // as granted.
                Arrays.sort(grantResults);
                if (Arrays.binarySearch(grantResults, PackageManager.PERMISSION_DENIED) >= 0)
                    Utils.showToastMessage(this, "Location permission is needed to curbside");
                else
                    validateRequest();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while any overlay alert is visible. Otherwise the first matching source
        // flag decides where back goes.
        if (!orderTypeAlertLayout.isShown() && !timeAlertLayout.isShown() && !timeSelectionAlertLayout.isShown() &&
                !deleteCouponAlertLayout.isShown() && !locationAlertMainLayout.isShown() && !curbsidePopupMainLayout.isShown()
                && !deleteAlertLayout.isShown() && !couponAlertLayout.isShown()) {
            if (isItemQuantityScreen)
                MenuActivity.start(this, mStore, storeId, isMMEnabled ? Integer.parseInt(getLastOrderGuideId()) : 0, true);
            else if (isClickedBasket)
                super.onBackPressed();
            else if (doesShowHomeScreen) {
                Utils.showHomeScreen(this);
                // Clears this task's activities so back from the home screen does not come back to
                // the basket.
                ActivityCompat.finishAffinity(this);
            } else if (isFromMenuScreen)
                MenuActivity.start(this, mStore, storeId, isMMEnabled ? Integer.parseInt(getLastOrderGuideId()) : 0, true);
            else {
                super.onBackPressed();
            }
        }
    }

    public String getLastOrderGuideId() {
        return myPref.getStringValue("order_or_store_id");
    }

    public void callMenuAPIForEdit(long productId, int itemPositiontoDelete) {
        searchID = String.valueOf(productId);
        searchProductID = productId;
        this.itemPositiontoDelete = itemPositiontoDelete;
        // The cached menu is refetched when the store changed and nothing is cached, or when the
        // cached text is empty; with any other cache the network is skipped. The length check
        // dereferences the stored value, so a missing key must come back as a non-null string.
        if ((isStoreChanged && myPref.getStringValue("menu_response") == null) || myPref.getStringValue("menu_response").length() == 0) {
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, getLastOrderGuideId());
            } else
                Utils.showInternetConnectionAlertMsg(this);
        } else {
            // With a usable cached menu, the parser is chosen by provider; if neither provider
            // flag is set, nothing happens.
            if (isOlOProviderEnabled) {
                getMenuResponseOLO(myPref.getStringValue("menu_response"), false);
            } else if (isMMProviderEnabled) {
                getMenuResponse(myPref.getStringValue("menu_response"), false);
            }
        }
    }

    private boolean isStoreChanged = false;
    Product menuResponseProduct = null;

    private void getMenuResponseOLO(String menuResponse, boolean isError) {

        if (!isError && !TextUtils.isEmpty(menuResponse)) {
            JSONObject menu2 = null;
            try {
                menu2 = new JSONObject(menuResponse);
                // The id to search for is replaced with the basket product's own id, so the value
                // passed to callMenuAPIForEdit is not used for the match here.
                searchProductID = basketProductOLO.getProductId();
                menu = MenuJSON.fromJSON(menu2, "mobile-app");
                if (menu != null && menu.getCategories() != null && menu.getCategories().size() > 0) {
                    // The response is saved only when it parses into a menu with at least one
                    // category.
                    Utils.saveMenuResponse(mStore.getCode(), "Takeout",
                            menuResponse);

                    List<Category> categories = menu.getCategories();
                    if (categories != null && categories.size() > 0)
                        for (int i = 0; i < categories.size(); i++) {
                            List<Product> products = categories.get(i).getProducts();
                            if (products != null && products.size() > 0) {
                                for (int j = 0; j < products.size(); j++) {
                                    // The break leaves only the inner loop, so the outer loop
                                    // keeps scanning categories and a later category with the same
                                    // id overwrites the match.
                                    if (products.get(j).getId() == searchProductID) {
                                        menuResponseProduct = products.get(j);
                                        break;
                                    }
                                }
                            }
                        }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure or when no product matched, with menuResponseProduct
            // holding whatever it held before.
            callModifier(searchID, basketProductOLO);
        }
    }

    private void getMenuResponse(String response, boolean isError) {

        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                JSONObject menu2 = null;
                try {
                    menu2 = new JSONObject(response);
                    menu = MenuJSON.fromJSON(menu2, "mobile-app");
                    if (menu != null && menu.getCategories() != null && menu.getCategories().size() > 0)
                        for (int i = 0; i < menu.getCategories().size(); i++) {
                            List<Product> productsList = menu.getCategories().get(i).getProducts();

                            for (int j = 0; j < productsList.size(); j++) {
                                List<GroupItems> itemLists = productsList.get(j).getItemList();
                                for (int k = 0; k < itemLists.size(); k++
                                ) {
                                    if (itemLists.get(k).getItems().size() > 0) {
                                        List<GroupItems> groups = itemLists.get(k).getItems();
                                        for (int l = 0; l < groups.size(); l++) {
                                            // Ids are matched case-insensitively. A group item
                                            // whose child list holds the id is picked as the
                                            // option, not the child itself; the break only leaves
                                            // the innermost loop, so later matches overwrite
                                            // earlier ones.
                                            if (searchID.equalsIgnoreCase(groups.get(l).getId())) {
                                                option = itemLists.get(k);
                                                break;
                                            }
                                        }


                                    } else {
                                        if (searchID.equalsIgnoreCase(itemLists.get(k).getId())) {
                                            option = itemLists.get(k);
                                            break;
                                        }
                                    }
                                }

                            }
                        }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The item screen is opened whenever the response is not flagged as an error, even if
            // the text was empty or unparsable, so menu and option keep their previous values.
            Intent itemQuantityIntent = new Intent(BasketActivity.this, AddItemQuantityActivity.class);
            itemQuantityIntent.putExtra("BackgroundImageUrl", menu.getImagePath() + option.getImage());
            itemQuantityIntent.putExtra("BackgroundImageBaseUrl", menu.getImagePath());
            itemQuantityIntent.putExtra("MenuName", option.getName());
            itemQuantityIntent.putExtra("MenuDescription", option.getDescription());
            itemQuantityIntent.putExtra("itemprice", "" + option.getMinimumPrice());
            itemQuantityIntent.putExtra("maximum_price", "" + option.getMaximumPrice());
            itemQuantityIntent.putExtra("front_end_description", option.getFrontEndDescription());
            itemQuantityIntent.putExtra("itemcalories", option.getCalorieDefault());
            itemQuantityIntent.putExtra("catering_item", option);
            itemQuantityIntent.putExtra("isEditItem", true);
            itemQuantityIntent.putExtra("itemPositiontoDelete", itemPositiontoDelete);
            BasketActivity.this.startActivity(itemQuantityIntent);

            // Only the plain progress dialog is dismissed here; the gif dialog shown by
            // createProgressBar stays as it is.
            if (null != mProgressDialog) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } else
            Toast.makeText(getApplicationContext(),
                    getString(com.jalvivio.client.android.app.orderahead.R.string.error), Toast.LENGTH_SHORT).show();
    }


    private boolean isMenuAPICallforMayWeSuggestFlow = false;

    private void getCateringMayWeSuggesedtList() {

        // Same cache rule as callMenuAPIForEdit: fetch only when the cached menu is missing after
        // a store change, or empty.
        if ((isStoreChanged && myPref.getStringValue("menu_response") == null) || myPref.getStringValue("menu_response").length() == 0)
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, getLastOrderGuideId());
                // Set after the request is issued so the menu response can be routed to the
                // suggestion flow rather than the edit flow.
                isMenuAPICallforMayWeSuggestFlow = true;
            } else
                Utils.showInternetConnectionAlertMsg(this);
        else
            getSuggestedItemList(myPref.getStringValue("menu_response"), false);

    }

}
