package com.jalvivio.client.android.app.orderahead.activity;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface, ODResturantInterface {

    //Image Views
    ImageView slideMenuHomeImageView;
    ImageView locationFilterImageView;
    ImageView currentPlaceMapImageView;
    ImageView newOrderListIconImageView;
    ImageView clearSearchImageView;
    FloatingActionButton favoriteDisableIconImageView;
    ImageView slideMenuImageView;

    //Recycler view & adapter
    RecyclerView locationRecyclerView;
    com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter storeListAdapter;

    //Text view & EditText
    TextView slideMenuTitleTextView, noLocationFoundTextView;
    EditText locationSearchEditText;

    //Linear Layout
    LinearLayout layoutOrderProgressBar;
    LinearLayout locationFilterOptionLinearLayout;

    //Layouts
    RelativeLayout slideMenuLayout, locationFilterRelativeLayout, searchLayout;

    Location l;
    PreferencesManager myPref;
    LocationManager locationManager;
    boolean isGPSEnabled = false;

    /**
     * These permissions are checked together before a nearby search.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    int width, height;
    boolean isFloatingButtonEnabled = false;
    double nearByLocationDistance = 50;
    String distanceValue = "";
    boolean isSearchNearByLocationEmpty;
    boolean iscitysearchenabled;
    boolean isstatecitysearchenabled;
    private boolean isOloEnabled = false;
    private boolean isSignedIn = false;

    private boolean iseekBarValueChanged = false;

    private List<Store> mStores;
    private List<Store> tempStores;

    /**
     * The search mode chooses between device location and the typed text.
     */
    private enum LocationType {
        NEAR_BY_LOCATION, POSTAL_CODE
    }

    /*
     * This method is used to change the dimensions of a view
     */
    private void setDynamicValues() {
        // Sizes are fractions of the screen's pixel width or height, truncated to int; for a width
        // of 1080, margins is 39, homeIconSize 93 and imageIconSize 66.
        int layoutHeight = (int) (height * 0.0899);
        int margins = (int) (width * 0.037);
        int homeIconSize = (int) (width * 0.0864);
        int imageIconSize = (int) (width * 0.0617);
        int listIconSize = (int) (height * 0.0075);
        int listIconMargins = (int) (width * 0.0123);
        int innerMarginss = (int) (height * 0.0075);
        int sizes = (int) (width * 0.0864);
        int curListIconSize = (int) (width * 0.0864);
        int mrgns = (int) (width * 0.037);
        int mrgns1 = (int) (width * 0.037);
        int closeSearchIcon = (int) (width * 0.0494);
        int searchHeight = (int) (width * 0.0864);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        params.height = layoutHeight;
        slideMenuLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        imageParams.setMargins(margins, 0, margins, 0);
        imageParams.width = imageIconSize;
        imageParams.height = imageIconSize;
        slideMenuImageView.setLayoutParams(imageParams);

        LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) locationRecyclerView.getLayoutParams();
        recyclerParams.setMargins(mrgns1, listIconSize, mrgns1, listIconSize);
        locationRecyclerView.setLayoutParams(recyclerParams);

        // Each call adds another decoration to the list, so this method should run only once per
        // view setup or dividers will be drawn repeatedly.
        locationRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.order_take_out_list_dotted_line_divider) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();
                Log.d("Jalvivio", " Child count is: " + childCount);
                // The loop stops one short of the child count, so no divider is drawn under the
                // last visible row; with 5 children on screen, 4 dividers are drawn.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each divider starts just below the child's bottom margin and is as tall as
                    // the drawable's intrinsic height, spanning the padded width of the list.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        });

        LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        homeParams.setMargins(margins, 0, margins, 0);
        homeParams.width = homeIconSize;
        homeParams.height = homeIconSize;
        slideMenuHomeImageView.setLayoutParams(homeParams);
        // Focus starts on the home icon, which is labelled as a button for screen readers.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,
                getResources().getString(R.string.ada_voice_note_for_home)
                , "button", false);

        locationFilterRelativeLayout.setPadding(listIconMargins, innerMarginss * 2, listIconMargins, innerMarginss * 2);
        locationFilterOptionLinearLayout.setPadding(listIconMargins, 0, listIconMargins, 0);

        LinearLayout.LayoutParams icParams = (LinearLayout.LayoutParams) locationFilterImageView.getLayoutParams();
        icParams.setMargins(mrgns / 2, 5, 0, 5);
        icParams.width = sizes;
        icParams.height = sizes;
        locationFilterImageView.setLayoutParams(icParams);

        RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) currentPlaceMapImageView.getLayoutParams();
        mapParams.setMargins(listIconMargins, 0, listIconMargins, 0);
        mapParams.width = curListIconSize;
        mapParams.height = curListIconSize;
        currentPlaceMapImageView.setLayoutParams(mapParams);

        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) newOrderListIconImageView.getLayoutParams();
        listParams.setMargins(listIconMargins, 0, listIconMargins, 0);
        listParams.width = curListIconSize;
        listParams.height = curListIconSize;
        newOrderListIconImageView.setLayoutParams(listParams);

        RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        searchLayoutParams.setMargins(margins, 0, 0, 0);
        searchLayoutParams.height = searchHeight;
        searchLayout.setLayoutParams(searchLayoutParams);

        RelativeLayout.LayoutParams editTextParams = (RelativeLayout.LayoutParams) locationSearchEditText.getLayoutParams();
        editTextParams.setMargins(listIconMargins, innerMarginss, 0, innerMarginss);
        locationSearchEditText.setLayoutParams(editTextParams);
        locationSearchEditText.setPadding(0, 0, 60, 0);

        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) clearSearchImageView.getLayoutParams();
        cancelParams.setMargins(listIconMargins, 0, listIconMargins, 0);
        cancelParams.width = closeSearchIcon;
        cancelParams.height = closeSearchIcon;
        clearSearchImageView.setLayoutParams(cancelParams);
    }

    /**
     * Set onClick Listeners to the imageview and buttons
     */
    public void setOnClickListeners() {
        currentPlaceMapImageView.setOnClickListener(this);
        newOrderListIconImageView.setOnClickListener(this);
        locationFilterImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        clearSearchImageView.setOnClickListener(this);
        favoriteDisableIconImageView.setOnClickListener(this);

    }

    /**
     * Remove onClick Listeners to the imageview and buttons
     */
    public void removeClickListeners() {
        currentPlaceMapImageView.setOnClickListener(null);
        newOrderListIconImageView.setOnClickListener(null);
        locationFilterImageView.setOnClickListener(null);
        slideMenuHomeImageView.setOnClickListener(null);
        clearSearchImageView.setOnClickListener(null);
        favoriteDisableIconImageView.setOnClickListener(null);

    }

    /**
     * This method is used to set the font type to the text views
     */
    private void changeFontType() {
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2F);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, noLocationFoundTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, locationSearchEditText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.locationFilterImageView) {
            showFilterPopupScreen();
        } else if (id == R.id.currentPlaceMapImageView) {
            // Sending a focus event to the search field moves screen reader attention there when
            // switching between map and list.
            locationSearchEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            favoriteDisableIconImageView.setVisibility(View.GONE);
            showStoreMapView();
        } else if (id == R.id.newOrderListIconImageView) {
            // The favourites button is shown only when Olo is enabled and the user is signed in;
            // the map view always hides it.
            if ((isOloEnabled) && (isSignedIn)) {
                favoriteDisableIconImageView.setVisibility(View.VISIBLE);
            }
            locationSearchEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            showStoreListView();
        } else if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        } else if (id == R.id.clearSearchImageView) {
            //clear the search editText
            locationSearchEditText.setText("");
            clearSearchImageView.setVisibility(View.GONE);
        } else if (id == R.id.favoriteDisableIconImageView) {
            // The floating button toggles between showing only favourites (primary tint) and the
            // full list (unfocused tint).
            if (!isFloatingButtonEnabled) {
                isFloatingButtonEnabled = true;
                favoriteDisableIconImageView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_color)));
                Log.e("isFloatingButtonEnabled", "" + isFloatingButtonEnabled);
                if (tempStores == null) {
                    tempStores = new ArrayList<Store>();
                }
                tempStores.clear();
                // A full copy of the current list is kept before the favourites filter changes
                // mStores, so turning the filter off can restore it; mStores must be non-null
                // here.
                tempStores.addAll(mStores);
                favoriteRestaurantList();
            } else {
                isFloatingButtonEnabled = false;
                favoriteDisableIconImageView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_one_color_favorite_bg_unfocus)));
                // Restoring relies on tempStores having been filled when the filter was switched
                // on; the visible list is replaced by that saved copy.
                mStores.clear();
                mStores.addAll(tempStores);
                if (storeListAdapter == null) {
                    storeListAdapter = new StoreListAdapter(this, mStores, width, height, getGPSstatus());
                    locationRecyclerView.setAdapter(storeListAdapter);
                } else {
                    // Scrolling is stopped and the recycled view pool is emptied before notifying,
                    // so holders bound to the old list are not reused with the new data.
                    locationRecyclerView.stopScroll();
                    locationRecyclerView.getRecycledViewPool().clear();
                    storeListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * This method is used to return the available nearby locations based on the input value given in the filter
     */
    private void applyFilterResults() {
        if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
            // The chosen distance is saved only when the seek bar was moved; the flag is reset
            // either way so a later call does not save it again.
            if (iseekBarValueChanged) {
                myPref.setStringValue("locationMaxDistance", distanceValue);
            }
            iseekBarValueChanged = false;
            if (locationSearchEditText.getText().toString().trim().length() > 0) {


                if (isstatecitysearchenabled) {


                    // With state/city search on, text is routed by shape: more than two non-digit
                    // characters go to city search, exactly two non-digit characters to state
                    // search, and anything else, such as an all-digit code, to postal code search.
                    // For example, "Boston" goes to the city search, "MA" to the state search and
                    // "02110" to the postal code search.
                    if (iscitysearchenabled && locationSearchEditText.getText().toString().trim().length() > 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString().trim())) {

                        initSearchbyCity(locationSearchEditText.getText().toString(), NewOrderActivity.this);


                    } else if (locationSearchEditText.getText().toString().length() == 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString())) {
                        new GetLocationsForState(locationSearchEditText.getText().toString().trim(), l).execute();
                    } else {
                        getStoreValuesRequest(LocationType.POSTAL_CODE);
                    }
                } else {
                    getStoreValuesRequest(LocationType.POSTAL_CODE);
                }
            } else {
                // A nearby search needs both location services on and fine location granted;
                // otherwise the store group list is loaded and the adapter is told GPS is off.
                if (getGPSstatus() && ContextCompat.checkSelfPermission(
                        NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getStoreValuesRequest(LocationType.NEAR_BY_LOCATION);
                } else if (!getGPSstatus() || ContextCompat.checkSelfPermission(
                        NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    storeListAdapter.setisGpsEnabled(false);
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", false);
                    new GetStoreGroupLocations().execute();
                }
            }
        } else {
            if (isOloEnabled) {
                Utils.showInternetConnectionAlertMsg(NewOrderActivity.this);
            } else {
                AppUtil.showToast(NewOrderActivity.this, getResources().getString(R.string.not_connected), false);
            }
        }

    }


    /*
     * This method is used to manage all functionality and event handling of views
     */
    private void functionality() {
        locationSearchEditText.setHint(getString(R.string.new_order_edit_text_hint));
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Location");

        locationSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clearView();
                    // The adapter's GPS flag is set from the current state before any search
                    // starts, so results are shown in line with it.
                    if (getGPSstatus() && ContextCompat.checkSelfPermission(
                            NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        storeListAdapter.setisGpsEnabled(true);
                    } else {
                        storeListAdapter.setisGpsEnabled(false);
                    }
                    if (locationSearchEditText.getText().toString().trim().length() > 0) {


                        if (isstatecitysearchenabled) {
                            // The same routing as in the filter path, but on trimmed text: over
                            // two non-digit characters searches by city, exactly two searches by
                            // state, otherwise by postal code.
                            if (iscitysearchenabled && locationSearchEditText.getText().toString().trim().length() > 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString().trim())) {
                                slideMenuTitleTextView.setText(getString(R.string.new_order_choose_location_title_text));
                                // The "zipcity" preference is stored as true for city and postal
                                // code searches and false for state and store group searches.
                                AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", true);
                                initSearchbyCity(locationSearchEditText.getText().toString().trim(), NewOrderActivity.this);


                            } else if (locationSearchEditText.getText().toString().trim().length() == 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString().trim())) {
                                slideMenuTitleTextView.setText(getString(R.string.new_order_choose_location_title_text));
                                AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", false);
                                new GetLocationsForState(locationSearchEditText.getText().toString().trim(), l).execute();
                            } else {
                                AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", true);
                                getStoreValuesRequest(LocationType.POSTAL_CODE);
                            }
                        } else {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", true);
                            getStoreValuesRequest(LocationType.POSTAL_CODE);
                        }
                    } else {
                        // This check only excludes an explicit denial, while the filter path
                        // requires an explicit grant.
                        if (getGPSstatus() && ContextCompat.checkSelfPermission(
                                NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                            getStoreValuesRequest(LocationType.NEAR_BY_LOCATION);
                        } else {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", false);
                            new GetStoreGroupLocations().execute();
                        }
                    }
                    // The keyboard is hidden after every search; this needs a focused view in the
                    // window.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                            0);
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
        //add text change listener for the filter edit text
        locationSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Show the clear Search text view if the user enters any text to the edit field
                if (locationSearchEditText.length() > 0) {
                    clearSearchImageView.setVisibility(View.VISIBLE);
                } else {
                    clearSearchImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Convert a string to double and set it to nearByLocationDistance.
     */
    private void convertStringToDouble(String value) {
        try {
            // An empty string leaves nearByLocationDistance unchanged, which is 50 until it is
            // first set.
            if (value.length() > 0) {
                String distance = String.valueOf(value);
                // The value is parsed with DecimalFormat, so "25.5" gives 25.5. Text that cannot
                // be parsed, or a null value, lands in the catch and uses the default from
                // resources.
                nearByLocationDistance = new DecimalFormat("0.00").parse(distance).doubleValue();
                Log.e("seekbarvalue", "" + nearByLocationDistance);
            }
        } catch (Exception e) {
            nearByLocationDistance = getResources().getInteger(R.integer.new_order_filter_alert_default_miles_value);
            e.printStackTrace();
        }
    }

    /**
     * <p> Gets the Store values either using Location manager or using Post code </p>
     */
    private void getStoreValuesRequest(LocationType locationType) {
        if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = checkIfLocationOpened();
            // When location services are off, the nearby result is marked empty whatever type was
            // requested.
            if (!isGPSEnabled) {
                isSearchNearByLocationEmpty = true;
            }

            if (isGPSEnabled && locationType == LocationType.NEAR_BY_LOCATION) {
                List<String> permissionsToRequest = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(
                            this, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToRequest.add(permission);
                    }
                }

                // Only permissions not yet granted are requested; if both are already held, the
                // nearby search runs at once.
                if (!permissionsToRequest.isEmpty()) {
                    ActivityCompat.requestPermissions(this, permissionsToRequest
                            .toArray(new String[permissionsToRequest.size()]), 10);
                } else {
                    searchNearByLocation();
                }
            } else if (locationType == LocationType.POSTAL_CODE) {
                slideMenuTitleTextView.setText(getString(R.string.new_order_choose_location_title_text));
                new GetNearbyLocationsPostalCode(locationSearchEditText.getText().toString().trim()).execute();
            } else {
                // tempStores is cleared only when mStores exists, which assumes both lists were
                // created together.
                if (mStores != null) {
                    mStores.clear();
                    tempStores.clear();
                }

                locationRecyclerView.stopScroll();
                locationRecyclerView.getRecycledViewPool().clear();
                // The list is emptied on screen before the location disabled message is shown, so
                // stale nearby results are not left visible.
                storeListAdapter.notifyDataSetChanged();

                // Olo builds show an alert dialog; others show a toast instead.
                if (isOloEnabled) {
                    Utils.showLocationDisabledAlertMsg(NewOrderActivity.this);
                } else {
                    AppUtil.showToast(this, getResources().getString(R.string.locations_disabled_error_text), false);
                }
            }
        } else {
            if (isOloEnabled) {
                Utils.showInternetConnectionAlertMsg(this);
            } else {
                AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), true);
            }
        }


    }


}
