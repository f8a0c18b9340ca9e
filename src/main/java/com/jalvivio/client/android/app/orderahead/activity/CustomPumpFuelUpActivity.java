/*
 * Runs a pay-at-the-pump flow: PIN entry yields an auth token, nearby stores are looked up, the
 * chosen pump is activated, the transaction result is polled and the sale amount is read from the
 * receipt. Each request goes out through apiServiceZipline, and each reply comes back through
 * onResponse, whose handler sends the next request, so the replies drive the whole chain.
 * getAuthTokenResult, storesItem and the PreferencesManager keys storecode, storeAddress and
 * storeid carry state between steps. Location settings, runtime permissions and one-shot
 * LocationManager listeners gate the PIN step, and the confirmation screens are overlay layouts
 * toggled by visibility.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.zipline.apiservice.ApiServiceZipline;
import com.jalvivio.client.android.app.orderahead.api.zipline.json.ActivateStorePumpJSON;
import com.jalvivio.client.android.app.orderahead.api.zipline.json.GetAuthTokenJSON;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.ActivateStorePump;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.FindStoresResponse;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.FuelTransactionResult;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetAuthToken;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.GetTransactionResultEx;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.StoresItem;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionReceipt;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionResult;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkListener so apiServiceZipline reports replies and failures here. It implements
 * the LocationListener and GoogleApiClient callbacks for the location setup. It implements
 * View.OnClickListener so a single onClick handles every button by view id.
 */
public class CustomPumpFuelUpActivity extends BaseActivity implements NetworkListener, LocationListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,View.OnClickListener{
    private static final String TAG = CustomPumpFuelUpActivity.class.getSimpleName();

    /**
     * Public preference keys under which getAuthTokenResponse saves the token and session ID from
     * a successful auth reply.
     */
    public static final String TOKEN = "token";
    public static final String SESSIONID = "sessionid";
    /**
     * Request code passed to startResolutionForResult; onActivityResult matches it to learn how
     * the location settings dialog ended.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int RANGE_MILES_VALUE = 1;
    private static final double SOURCE_LATITUDE_VALUE = 26.30709;
    private static final double SOURCE_LONGITUDE_VALUE = -80.18094;
    /**
     * JSON field names used by the auth-token request in callGetAuthService and the find-store
     * request in createFindStoreParam.
     */
    private static final String DISPLAYCARD = "ReturnDisplayCard";
    private static final String PSEUDONUMBER = "ReturnPseudoCardNumber";
    private static final String LOYALTYCARDNUMBER = "ReturnLoyaltyCardNumber";
    private static final String EMAIL = "Email";
    private static final String PIN = "PIN";
    private static final String MERCHANT_ID = "MerchantID";
    private static final String RANGE_MILES = "RangeMiles";
    private static final String SOURCE_LATITUDE = "SourceLatitude";
    private static final String SOURCE_LONGITUDE = "SourceLongitude";
    private String fuelEmail;
    private String fuelPIN;
    private String fuelPumpNo;
    /**
     * Merchant identifier sent in the auth, find-store and activate-pump requests.
     */
    private static final String MERCHANT_ID_VALUE = "TEST";

    /**
     * Intent extra key under which the current store list is handed to the store list screen
     * opened from tvChangeFuelLocation.
     */
    public static final String STORE_LIST= "storeData";

    boolean stop = false;
    int delay = 10000;
    Boolean startPostDelayed = false;

    /**
     * Play services client for LocationServices; it is built once in createGoogleApiClient and
     * asked to connect again on every onResume.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Latest known position, written by the one-shot listeners, onResume, onLocationChanged and
     * the permission result handler.
     */
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    private PendingResult<LocationSettingsResult> result;
    private LocationSettingsRequest.Builder builder;
    private static final int INTERVAL_TIME = 1000;
    /**
     * Interval in milliseconds for mLocationRequest; setLocationSetting also derives the fastest
     * interval from it.
     */
    private static final int DEFAULT_INTERVAL_TIME = 10000;
    private LocationManager locationManager;
    /**
     * One-shot listeners registered in onRequestPermissionsResult; unregisterLocationListeners
     * removes each one and sets it to null, so a listener is removed only once.
     */
    private LocationListener gpsLocationListener;
    private LocationListener networkLocationListener;
    /**
     * Coarse and fine location are checked and requested together; hasLocationPermissionEnabled
     * needs every entry granted.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Request code for the runtime permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int MULTIPLE_PERMISSIONS = 2;


    //slideUpMenu
    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView;
    TextView slideMenuTitleTextView;
    ImageView slideMenuCartImageView;
    TextView slideMenuResetTextView;
    ImageView slideMenuFilterImageView;
    ImageView slideMenuHomeImageView;

    //fuelPayAndPinLinearLayout
    private LinearLayout fuelPayAndPinLinearLayout;
    private TextView fuelPaywithValueTextView;
    private TextView tvResetPin;
    private TextView fuelEnterPinTextView;
    private EditText fuelPinValueEditText;
    private TextView tvEnterFuelPin;

    //fuelPumpLocationMainLinearLayout
    private LinearLayout fuelPumpLocationMainLinearLayout;
    private RelativeLayout locationDetailRelativeLayout;
    private RelativeLayout NoStoreFoundRelativeLayout;
    private ImageView pumpLocationImageView;
    private TextView storeValueTextView;
    private TextView addressValueTextView;
    private TextView tvChangeFuelLocation;
    private TextView noLocationFoundTextView;
    private TextView fuelEnterPumpNoTextView;
    private EditText fuelPumpNoValueEditText;
    private TextView tvEnterFuelPumpNumber;

    //alert
    private FrameLayout purchaseConfirmationAlertLayout;
    private FrameLayout pumpActivatedAlertLayout;
    private FrameLayout pumpAndLocationAlertLayout;
    private RelativeLayout purchaseConfirmationAlertContentLayout;
    private RelativeLayout pumpActivatedAlertContentLayout;
    private RelativeLayout pumpAndLocationAlertContentLayout;
    private RelativeLayout purchaseConfirmationAlertTitleLayout;
    private RelativeLayout pumpActivatedAlertTitleLayout;
    private RelativeLayout pumpAndLocationAlertTitleLayout;
    private TextView purchaseConfirmationAlertTitleTextView;
    private TextView pumpActivatedAlertTitleTextView;
    private TextView pumpAndLocationAlertTitleTextView;
    private ImageView purchaseConfirmationAlertCloseImageView;
    private ImageView pumpActivatedAlertCloseImageView;
    private ImageView pumpAndLocationAlertCloseImageView;
    private ImageView purchaseConfirmationAlertImageView;
    private ImageView pumpActivatedAlertImageView;
    private TextView purchaseConfirmationAlertDescriptionTextView;
    private TextView pumpActivatedAlertDescriptionTextView;
    private TextView pumpAndLocationAlertDescriptionTextView;
    private TextView pumpAndLocationAlertStoreAddressTextView;
    private TextView purchaseConfirmationThankYouTextView;
    private TextView purchaseConfirmationFuelPriceTextView;
    private TextView purchaseConfirmationDoneTextView;
    private TextView pumpAndLocationYesTextView;
    private TextView pumpAndLocationNoTextView;
    CardView mapLayout;

    //Layout Params
    LinearLayout.LayoutParams linrLytPrms;
    FrameLayout.LayoutParams frLytParams;
    RelativeLayout.LayoutParams relLytParams;
    /**
     * Screen size in pixels, read from preferences in onCreate; every size set in setDynamicValues
     * is a fraction of these two values.
     */
    int width;
    int height;

    //util
    Dialog gifDialog;
    ApiServiceZipline apiServiceZipline;
    FuelTransactionResult findStoresResult;
    /**
     * Parsed auth reply. Its token and session ID are reused by the activate, transaction-result
     * and receipt requests, which put no credentials in their payload while it is still null.
     */
    GetAuthToken getAuthTokenResult;
    TransactionResult transactionResult;
    ActivateStorePump activateStorePumpResult;
    GetTransactionResultEx getTransactionResultEx;
    TransactionReceipt transactionReceipt;


    /**
     * Set in each onMapReady callback; setMarker draws on whatever map was stored last.
     */
    GoogleMap map;
    BitmapDrawable bitmapicon;
    Bitmap b, storeMarkerIcon;
    PreferencesManager myPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_custom_pump_fuelup);
        myPref = new PreferencesManager(this);
        this.width = myPref.getIntValue("ScreenWidth");
        this.height = myPref.getIntValue("ScreenHeight");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Replies to its requests come back to this activity, passed in as the NetworkListener,
        // together with the simple class name.
        apiServiceZipline = new ApiServiceZipline(this, this, this.getClass().getSimpleName());
        storesItem = new ArrayList<>();

        findViews();
        setDynamicValues();
        setFontType();
        setOnClickListeners();
        createGoogleApiClient();
    }

    /**
     * Binds every view by id. It then sets the header title and colour, hides the menu icon in
     * favour of the home icon and shows the PIN panel, which is the first step of the flow.
     */
    private void findViews() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuCartImageView = (ImageView) findViewById(R.id.slideMenuCartImageView);
        slideMenuResetTextView = (TextView) findViewById(R.id.slideMenuResetTextView);
        slideMenuFilterImageView = (ImageView) findViewById(R.id.slideMenuFilterImageView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);

        fuelPayAndPinLinearLayout = (LinearLayout) findViewById(R.id.fuelPayAndPinLinearLayout);
        fuelPaywithValueTextView = (TextView) findViewById(R.id.fuelPaywithValueTextView);
        tvResetPin = (TextView) findViewById(R.id.tvResetPin);
        fuelEnterPinTextView = (TextView) findViewById(R.id.fuelEnterPinTextView);
        fuelPinValueEditText = (EditText) findViewById(R.id.fuelPinValueEditText);
        tvEnterFuelPin = (TextView) findViewById(R.id.tvEnterFuelPin);

        fuelPumpLocationMainLinearLayout = (LinearLayout) findViewById(R.id.fuelPumpLocationMainLinearLayout);
        locationDetailRelativeLayout = (RelativeLayout) findViewById(R.id.locationDetailRelativeLayout);
        NoStoreFoundRelativeLayout = (RelativeLayout) findViewById(R.id.NoStoreFoundRelativeLayout);
        pumpLocationImageView = (ImageView) findViewById(R.id.pumpLocationImageView);
        storeValueTextView = (TextView) findViewById(R.id.storeValueTextView);
        addressValueTextView = (TextView) findViewById(R.id.addressValueTextView);
        tvChangeFuelLocation = (TextView) findViewById(R.id.tvChangeFuelLocation);
        noLocationFoundTextView = (TextView) findViewById(R.id.noLocationFoundTextView);
        fuelEnterPumpNoTextView = (TextView) findViewById(R.id.fuelEnterPumpNoTextView);
        fuelPumpNoValueEditText = (EditText) findViewById(R.id.fuelPumpNoValueEditText);
        tvEnterFuelPumpNumber = (TextView) findViewById(R.id.tvEnterFuelPumpNumber);

        purchaseConfirmationAlertLayout = (FrameLayout) findViewById(R.id.purchaseConfirmationAlertLayout);
        pumpActivatedAlertLayout = (FrameLayout) findViewById(R.id.pumpActivatedAlertLayout);
        pumpAndLocationAlertLayout = (FrameLayout) findViewById(R.id.pumpAndLocationAlertLayout);
        purchaseConfirmationAlertContentLayout = (RelativeLayout) findViewById(R.id.purchaseConfirmationAlertContentLayout);
        pumpActivatedAlertContentLayout = (RelativeLayout) findViewById(R.id.pumpActivatedAlertContentLayout);
        pumpAndLocationAlertContentLayout = (RelativeLayout) findViewById(R.id.pumpAndLocationAlertContentLayout);
        purchaseConfirmationAlertTitleLayout = (RelativeLayout) findViewById(R.id.purchaseConfirmationAlertTitleLayout);
        pumpActivatedAlertTitleLayout = (RelativeLayout) findViewById(R.id.pumpActivatedAlertTitleLayout);
        pumpAndLocationAlertTitleLayout = (RelativeLayout) findViewById(R.id.pumpAndLocationAlertTitleLayout);
        purchaseConfirmationAlertTitleTextView = (TextView) findViewById(R.id.purchaseConfirmationAlertTitleTextView);
        pumpActivatedAlertTitleTextView = (TextView) findViewById(R.id.pumpActivatedAlertTitleTextView);
        pumpAndLocationAlertTitleTextView = (TextView) findViewById(R.id.pumpAndLocationAlertTitleTextView);
        purchaseConfirmationAlertCloseImageView = (ImageView) findViewById(R.id.purchaseConfirmationAlertCloseImageView);
        pumpActivatedAlertCloseImageView = (ImageView) findViewById(R.id.pumpActivatedAlertCloseImageView);
        pumpAndLocationAlertCloseImageView = (ImageView) findViewById(R.id.pumpAndLocationAlertCloseImageView);
        purchaseConfirmationAlertImageView = (ImageView) findViewById(R.id.purchaseConfirmationAlertImageView);
        pumpActivatedAlertImageView = (ImageView) findViewById(R.id.pumpActivatedAlertImageView);
        purchaseConfirmationAlertDescriptionTextView = (TextView) findViewById(R.id.purchaseConfirmationAlertDescriptionTextView);
        pumpActivatedAlertDescriptionTextView = (TextView) findViewById(R.id.pumpActivatedAlertDescriptionTextView);
        pumpAndLocationAlertDescriptionTextView = (TextView) findViewById(R.id.pumpAndLocationAlertDescriptionTextView);
        pumpAndLocationAlertStoreAddressTextView = (TextView) findViewById(R.id.pumpAndLocationAlertStoreAddressTextView);
        purchaseConfirmationThankYouTextView = (TextView) findViewById(R.id.purchaseConfirmationThankYouTextView);
        purchaseConfirmationFuelPriceTextView = (TextView) findViewById(R.id.purchaseConfirmationFuelPriceTextView);
        purchaseConfirmationDoneTextView = (TextView) findViewById(R.id.purchaseConfirmationDoneTextView);
        pumpAndLocationYesTextView = (TextView) findViewById(R.id.pumpAndLocationYesTextView);
        pumpAndLocationNoTextView = (TextView) findViewById(R.id.pumpAndLocationNoTextView);
        mapLayout = (CardView) findViewById(R.id.mapLayout);

        slideMenuTitleTextView.setText(getString(R.string.zipline_fulup_page_title_text));
        slideMenuTitleTextView.setTextColor(getResources().getColor(R.color.primary_color));
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);

        fuelPayAndPinLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds and connects the client only on the first call, then runs the location settings check
     * through setLocationSetting; onConnected later prompts for any runtime permissions still
     * missing.
     */
    private void createGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
            setLocationSetting();
        }
    }

    /**
     * Describes a high-accuracy request with a 10000 ms interval, so the settings check can ask
     * whether the device can satisfy it.
     */
    public void setLocationSetting() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(DEFAULT_INTERVAL_TIME);
        // Fastest interval is 10000 / 5 = 2000 ms.
        mLocationRequest.setFastestInterval(DEFAULT_INTERVAL_TIME / 5);
        builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        showLocationPermissionDialog();
    }

    /**
     * Asks Play services whether the current settings satisfy the request. SUCCESS needs nothing.
     * RESOLUTION_REQUIRED opens the system dialog that lets the user turn location on, and its
     * outcome returns to onActivityResult under REQUEST_LOCATION. Any other status code matches no
     * case and is ignored.
     */
    public void showLocationPermissionDialog() {
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final int code = status.getStatusCode();
                switch (code) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // A SendIntentException is only printed, and the user then sees no
                            // prompt.
                            status.startResolutionForResult(CustomPumpFuelUpActivity.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * True only when the GPS provider is enabled and every entry in PERMISSIONS is granted. A null
     * LocationManager skips the provider test, so permissions alone decide. Unlike getGPSstatus,
     * an enabled network provider on its own is not enough here.
     */
    private boolean hasLocationPermissionEnabled() {
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }
        for (String perm : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    /**
     * Requests only the permissions still missing, so a user who granted coarse but not fine
     * location is asked for fine alone. When nothing is missing, no prompt appears. The answer
     * arrives in onRequestPermissionsResult under MULTIPLE_PERMISSIONS.
     */
    private void showAppRuntimePermissionDialog() {
        List<String> permissionsNeeded = new ArrayList<String>();
        for (String perm : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(perm);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Each listener made here is one-shot: the first position from either provider removes both
     * the GPS and the network listener. The position is then stored in mLastLocation and passed to
     * AppUtil.updateMyLocation.
     */
    private LocationListener createListener() {
        return new LocationListener() {
            public void onLocationChanged(Location location) {
                // Unregistering first means that a later report from the other provider finds no
                // listener left to call.
                unregisterLocationListeners();
                mLastLocation = location;
                if (mLastLocation != null) {

                    AppUtil.updateMyLocation(getApplicationContext(),
                            mLastLocation.getLatitude(), mLastLocation.getLongitude());

                }
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

        };
    }

    /**
     * The null checks make a repeated call, first from a listener and again from onDestroy, do
     * nothing the second time.
     */
    private void unregisterLocationListeners() {
        if (locationManager != null) {
            if (gpsLocationListener != null) {
                locationManager.removeUpdates(gpsLocationListener);
                gpsLocationListener = null;
            }
            if (networkLocationListener != null) {
                locationManager.removeUpdates(networkLocationListener);
                networkLocationListener = null;
            }
        }
    }

    /**
     * Sends Email (from the emailaddress preference), the trimmed PIN, MerchantID,
     * ReturnDisplayCard false and two flags taken from bool resources. The progress dialog opened
     * here stays up through a successful auth reply and closes when the find-store reply arrives.
     * When offline, only a toast appears and no request is sent.
     */
    private void callGetAuthService() {
        Boolean isConnected = Utils.isNetworkAvailable(this);
        if (isConnected) {
            String getAuthToken = MERCHANT_ID_VALUE;
            createProgressDialog();
            fuelEmail = myPref.getStringValue("emailaddress");
            // The PIN is read and trimmed at send time; onClick has already rejected an empty one.
            fuelPIN = fuelPinValueEditText.getText().toString().trim();
            JSONObject getAuthMainJSON = new JSONObject();
            try {
                getAuthMainJSON.put(EMAIL, fuelEmail);
                getAuthMainJSON.put(PIN, fuelPIN);
                getAuthMainJSON.put(MERCHANT_ID, getAuthToken);
                getAuthMainJSON.put(DISPLAYCARD, false);
                getAuthMainJSON.put(PSEUDONUMBER, getResources().getBoolean(R.bool.zipline_fuel_is_returnpseudo_cardnumber));
                getAuthMainJSON.put(LOYALTYCARDNUMBER, getResources().getBoolean(R.bool.zipline_fuel_is_returnloyalty_cardnumber));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiServiceZipline.makeGetAuthTokenRequest(getAuthMainJSON);
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), true);
        }
    }

    /**
     * Falls back to mLastLocation when given null, then logs the latitude and longitude.
     */
    private void printLocation(Location location) {
        if (location == null) {
            location = mLastLocation;
        }
        Log.d(TAG, " Lat: " + location.getLatitude() + " long: " + location.getLongitude());
    }

    /**
     * Builds {MerchantID, RangeMiles, SourceLatitude, SourceLongitude}. The range comes from an
     * integer resource and the source point from AppUtil.getMyLastLocation. If a put throws
     * JSONException, the method returns null, and fetchFindStore still passes that on.
     */
    private JSONObject createFindStoreParam() {
        JSONObject findStoreParam = null;
        Location sourceLocation = AppUtil.getMyLastLocation(this);
        try {
            findStoreParam = new JSONObject()
                    .putOpt(MERCHANT_ID, MERCHANT_ID_VALUE)
                    .putOpt(RANGE_MILES, getResources().getInteger(R.integer.zipline_find_store_range_miles_value))
                    .putOpt(SOURCE_LATITUDE, sourceLocation.getLatitude())
                    .putOpt(SOURCE_LONGITUDE, sourceLocation.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return findStoreParam;
    }

    /**
     * Reads a text asset line by line into one string. readLine strips line terminators, so a file
     * with the lines "ab" and "cd" returns "abcd". On an IOException, whatever was read so far is
     * returned, possibly an empty string.
     */
    private String findFileFromAssets(String fileName) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = getAssets().open(fileName);
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }


    /**
     * Stores from the latest successful find-store reply. The pump button and the change-location
     * screen both read this list, and a null or empty list blocks pump activation.
     */
    List<StoresItem> storesItem;

    /**
     * The reply returns through onResponse under FindStoresTag.
     */
    private void fetchFindStore() {
        apiServiceZipline.fetchFindStoreRequest(createFindStoreParam());
    }

    /**
     * Parses the reply with Gson. With error ID 0 and at least one store, the first store is
     * shown, saved to preferences by updateStoreUI and marked on the map once the map is ready.
     * Otherwise the no-store views appear, and a non-zero error ID also shows its message. With
     * error ID 0, storesItem is overwritten even by an empty or null list, which then blocks pump
     * activation in onClick.
     */
    private void handleFindStoreResponse(String findStoreResponse) {
        Gson gson = new Gson();
        final FindStoresResponse response = gson.fromJson(findStoreResponse, FindStoresResponse.class);
        if (response.getError().getID() == 0) {
            storesItem = response.getStores();
            if (storesItem != null && !storesItem.isEmpty()) {
                locationDetailRelativeLayout.setVisibility(View.VISIBLE);
                noLocationFoundTextView.setVisibility(View.GONE);
                updateStoreUI(storesItem.get(0));

                // The map arrives asynchronously, so the marker is set inside the callback, which
                // reads storesItem again after this method has returned.
                SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFrag.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        setMarker(storesItem.get(0).getLatitude(), storesItem.get(0).getLongitude());
                    }
                });
            } else {
                locationDetailRelativeLayout.setVisibility(View.GONE);
                NoStoreFoundRelativeLayout.setVisibility(View.VISIBLE);
                noLocationFoundTextView.setVisibility(View.VISIBLE);
            }
        } else {
            AppUtil.showToast(this, response.getError().getMessage(), true);
            locationDetailRelativeLayout.setVisibility(View.GONE);
            NoStoreFoundRelativeLayout.setVisibility(View.VISIBLE);
            noLocationFoundTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the store number and address text and the confirmation alert text. It also redraws
     * the map marker when both the storelati and storelong preferences are non-empty.
     * Double.valueOf throws NumberFormatException on text that is not a number. Passing null, as
     * onResume and updateStoreUI do, puts the literal "null" in place of the pump number; the pump
     * button click calls again with the typed number before the alert is shown.
     */
    private void updateStoreAndAddress(String fuelPumpNoValue) {

        if (!myPref.getStringValue("storelati").equalsIgnoreCase("")
                && !myPref.getStringValue("storelong").equalsIgnoreCase("")) {
            final Double getLati = Double.valueOf(myPref.getStringValue("storelati"));
            final Double getLong = Double.valueOf(myPref.getStringValue("storelong"));
            SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFrag.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    setMarker(getLati, getLong);
                }
            });
        }
        storeValueTextView.setText(getResources().getString(R.string.zipline_fuelup_store_number_text)
                + myPref.getStringValue("storecode"));
        addressValueTextView.setText(myPref.getStringValue("storeAddress"));
        pumpAndLocationAlertStoreAddressTextView.setText(myPref.getStringValue("storeAddress"));
        // For pump 4 and store code 123, this joins the alert prefix, "4 at ", the store label and
        // "123?".
        pumpAndLocationAlertDescriptionTextView.setText(getResources().getString(R.string.pump_and_location_alert_text)
                + fuelPumpNoValue + " at "
                + getResources().getString(R.string.zipline_fuelup_store_number_text)
                + myPref.getStringValue("storecode") + "?");

    }

    /**
     * Saves the store's code, a "street, city, state" address and its ID to preferences, then
     * redraws the screen from those preferences. callActivateStorePump later sends storeid as
     * StoreID. A null store changes nothing.
     */
    public void updateStoreUI(StoresItem storesItem) {
        if (storesItem != null) {
            String address = storesItem.getStreet() + ", " + storesItem.getCity() + ", " + storesItem.getState();
            myPref.setStringValue("storecode", storesItem.getStoreCode());
            myPref.setStringValue("storeAddress", address);
            myPref.setStringValue("storeid", String.valueOf(storesItem.getStoreID()));
            updateStoreAndAddress(null);
        }
    }

    /**
     * Sizes views as fractions of the stored screen size, truncated to int. For a 1080 by 1920
     * screen: menu height 1920 × 0.0899 = 172, containerMargins 1080 × 0.0494 = 53,
     * containerTopMargins 1920 × 0.0299 = 57, bigImage 1080 × 0.6568 = 709 and mapHeight 1920 ×
     * 0.2612 = 501. Each cast to LinearLayout, FrameLayout or RelativeLayout params assumes that
     * type is the view's parent in the layout; otherwise it throws ClassCastException.
     */
    private void setDynamicValues() {

        int sildeUpMenuHeight = (int) (this.height * 0.0899);
        int sildeMenuIconMargins = (int) (this.width * 0.037);
        int slideMenuIconHeightAndWidth = (int) (this.width * 0.0864);

        int containerMargins = (int) (this.width * 0.0494);
        int containerTopMargins = (int) (this.height * 0.0299);

        int elementPadding = (int) (this.width * 0.032);
        int itemMargin = (int) (this.width * 0.0617);
        int space = (int) (this.width * 0.0294);
        int widthAndHeight = (int) (this.width * 0.3086);
        int bigImage = (int) (this.width * 0.6568);
        int mapHeight = (int) (this.height * 0.2612);
        int editTextPadding = (int) (this.height * 0.0089);
        int yesOrNoPadding = (int) (this.width * 0.0153);

        linrLytPrms = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        linrLytPrms.height = sildeUpMenuHeight;
        slideMenuLayout.setLayoutParams(linrLytPrms);

        linrLytPrms = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        linrLytPrms.setMargins(sildeMenuIconMargins, 0, sildeMenuIconMargins, 0);
        linrLytPrms.width = slideMenuIconHeightAndWidth;
        linrLytPrms.height = slideMenuIconHeightAndWidth;
        slideMenuHomeImageView.setLayoutParams(linrLytPrms);

        frLytParams = (FrameLayout.LayoutParams) purchaseConfirmationAlertContentLayout.getLayoutParams();
        frLytParams.setMargins(0, 0, 0, 0);
        purchaseConfirmationAlertContentLayout.setLayoutParams(frLytParams);

        relLytParams = (RelativeLayout.LayoutParams) purchaseConfirmationAlertTitleLayout.getLayoutParams();
        relLytParams.setMargins(containerMargins, containerTopMargins, containerMargins, 0);
        purchaseConfirmationAlertTitleLayout.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) purchaseConfirmationAlertCloseImageView.getLayoutParams();
        relLytParams.setMargins(0, 0, 0, 0);
        relLytParams.width = itemMargin;
        relLytParams.height = itemMargin;
        purchaseConfirmationAlertCloseImageView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) purchaseConfirmationAlertImageView.getLayoutParams();
        relLytParams.setMargins(0, 0, 0, containerTopMargins * 1);
        relLytParams.width = bigImage;
        relLytParams.height = bigImage;
        purchaseConfirmationAlertImageView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) purchaseConfirmationThankYouTextView.getLayoutParams();
        relLytParams.setMargins(containerMargins * 2, 0, containerMargins * 2, containerTopMargins * 1);
        purchaseConfirmationThankYouTextView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) purchaseConfirmationFuelPriceTextView.getLayoutParams();
        relLytParams.setMargins(containerMargins * 2, 0, containerMargins * 2, 0);
        purchaseConfirmationFuelPriceTextView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) purchaseConfirmationAlertDescriptionTextView.getLayoutParams();
        relLytParams.setMargins(containerMargins * 2, 0, containerMargins * 2, containerTopMargins * 1);
        purchaseConfirmationAlertDescriptionTextView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) purchaseConfirmationDoneTextView.getLayoutParams();
        relLytParams.setMargins(yesOrNoPadding * 4, 0, yesOrNoPadding * 4, 0);
        // Button height is eight times editTextPadding, for example 1920 × 0.0089 = 17, then 17 ×
        // 8 = 136.
        relLytParams.height = editTextPadding * 8;
        purchaseConfirmationDoneTextView.setLayoutParams(relLytParams);
        purchaseConfirmationDoneTextView.setPadding(yesOrNoPadding, editTextPadding, yesOrNoPadding, editTextPadding);

        frLytParams = (FrameLayout.LayoutParams) pumpActivatedAlertContentLayout.getLayoutParams();
        frLytParams.setMargins(0, 0, 0, 0);
        pumpActivatedAlertContentLayout.setLayoutParams(frLytParams);

        relLytParams = (RelativeLayout.LayoutParams) pumpActivatedAlertTitleLayout.getLayoutParams();
        relLytParams.setMargins(containerMargins, containerTopMargins, containerMargins, 0);
        pumpActivatedAlertTitleLayout.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) pumpActivatedAlertCloseImageView.getLayoutParams();
        relLytParams.setMargins(0, 0, 0, 0);
        relLytParams.width = itemMargin;
        relLytParams.height = itemMargin;
        pumpActivatedAlertCloseImageView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) pumpActivatedAlertImageView.getLayoutParams();
        relLytParams.setMargins(0, containerTopMargins, 0, containerTopMargins * 2);
        relLytParams.width = bigImage;
        relLytParams.height = bigImage;
        pumpActivatedAlertImageView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) pumpActivatedAlertDescriptionTextView.getLayoutParams();
        relLytParams.setMargins(containerMargins * 2, 0, containerMargins * 2, containerTopMargins * 1);
        pumpActivatedAlertDescriptionTextView.setLayoutParams(relLytParams);

        frLytParams = (FrameLayout.LayoutParams) pumpAndLocationAlertContentLayout.getLayoutParams();
        frLytParams.setMargins(containerMargins, 0, containerMargins, 0);
        pumpAndLocationAlertContentLayout.setLayoutParams(frLytParams);

        relLytParams = (RelativeLayout.LayoutParams) pumpAndLocationAlertTitleLayout.getLayoutParams();
        relLytParams.setMargins(containerMargins, containerTopMargins, containerMargins, 0);
        pumpAndLocationAlertTitleLayout.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) pumpAndLocationAlertCloseImageView.getLayoutParams();
        relLytParams.setMargins(0, 0, 0, 0);
        relLytParams.width = itemMargin;
        relLytParams.height = itemMargin;
        pumpAndLocationAlertCloseImageView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) pumpAndLocationAlertDescriptionTextView.getLayoutParams();
        relLytParams.setMargins(containerMargins * 2, 0, containerMargins * 2, 0);
        pumpAndLocationAlertDescriptionTextView.setLayoutParams(relLytParams);

        relLytParams = (RelativeLayout.LayoutParams) pumpAndLocationAlertStoreAddressTextView.getLayoutParams();
        relLytParams.setMargins(containerMargins * 2, editTextPadding, containerMargins * 2, 0);
        pumpAndLocationAlertStoreAddressTextView.setLayoutParams(relLytParams);

        linrLytPrms = (LinearLayout.LayoutParams) pumpAndLocationYesTextView.getLayoutParams();
        // Bottom margin is one and a half top margins using integer division, for example 57 + 57
        // / 2 = 57 + 28 = 85.
        linrLytPrms.setMargins(0, containerTopMargins, space, containerTopMargins + (containerTopMargins / 2));
        linrLytPrms.width = widthAndHeight;
        pumpAndLocationYesTextView.setLayoutParams(linrLytPrms);
        pumpAndLocationYesTextView.setPadding(0, elementPadding, 0, elementPadding);

        linrLytPrms = (LinearLayout.LayoutParams) pumpAndLocationNoTextView.getLayoutParams();
        linrLytPrms.setMargins(space, containerTopMargins, 0, containerTopMargins + (containerTopMargins / 2));
        linrLytPrms.width = widthAndHeight;
        pumpAndLocationNoTextView.setLayoutParams(linrLytPrms);
        pumpAndLocationNoTextView.setPadding(0, elementPadding, 0, elementPadding);

        relLytParams = (RelativeLayout.LayoutParams) mapLayout.getLayoutParams();
        relLytParams.setMargins(containerMargins * 4, containerTopMargins, containerMargins * 4, containerTopMargins);
        mapLayout.setLayoutParams(relLytParams);

        // The map is a fragment, so its height is set on the fragment's view; this relies on
        // setContentView having attached the fragment already, or getView() would return null.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        ViewGroup.LayoutParams mapParams = mapFragment.getView().getLayoutParams();
        mapParams.height = mapHeight;
        mapFragment.getView().setLayoutParams(mapParams);

    }

    /**
     * Applies the primary font to titles and buttons, and the secondary font to body text, values
     * and inputs.
     */
    private void setFontType() {
        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, slideMenuTitleTextView, tvEnterFuelPin, tvEnterFuelPumpNumber,
                purchaseConfirmationAlertTitleTextView, pumpActivatedAlertTitleTextView, purchaseConfirmationDoneTextView,
                purchaseConfirmationThankYouTextView, purchaseConfirmationFuelPriceTextView, pumpAndLocationYesTextView,
                pumpAndLocationNoTextView, noLocationFoundTextView);

        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, fuelPumpNoValueEditText,
                fuelEnterPumpNoTextView, storeValueTextView, addressValueTextView, fuelPinValueEditText,
                fuelPaywithValueTextView, tvResetPin, pumpAndLocationAlertDescriptionTextView,
                pumpAndLocationAlertTitleTextView, fuelEnterPinTextView, pumpActivatedAlertDescriptionTextView,
                pumpAndLocationAlertStoreAddressTextView);

    }

    /**
     * Re-checks the pump button state after every edit; only afterTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkFieldsForEmptyValues();
        }
    };

    /**
     * Enables the pump button, with its normal background, only when the trimmed pump number is
     * non-empty, so input made only of spaces counts as empty.
     */
    private void checkFieldsForEmptyValues() {
        String str_pumpNo = fuelPumpNoValueEditText.getText().toString().trim();

        if (TextUtils.isEmpty(str_pumpNo)) {
            tvEnterFuelPumpNumber.setEnabled(false);
            tvEnterFuelPumpNumber.setBackgroundResource(R.drawable.button_rounded_corners_bg_design1_disable);
        } else {
            tvEnterFuelPumpNumber.setEnabled(true);
            tvEnterFuelPumpNumber.setBackgroundResource(R.drawable.button_rounded_corners_bg_design1);
        }
    }

    /**
     * All buttons share this activity as their listener, and onClick tells them apart by view id.
     */
    private void setOnClickListeners() {
        tvEnterFuelPumpNumber.setOnClickListener(this);
        pumpAndLocationYesTextView.setOnClickListener(this);
        pumpAndLocationNoTextView.setOnClickListener(this);
        pumpAndLocationAlertCloseImageView.setOnClickListener(this);
        pumpActivatedAlertCloseImageView.setOnClickListener(this);
        purchaseConfirmationAlertCloseImageView.setOnClickListener(this);
        purchaseConfirmationDoneTextView.setOnClickListener(this);

        tvEnterFuelPin.setOnClickListener(this);
        tvChangeFuelLocation.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        tvResetPin.setOnClickListener(this);
    }


    /**
     * On error ID 0, it saves the token and session ID, swaps the PIN panel for the
     * pump-and-location panel and requests stores, leaving the progress dialog up for that
     * request. A non-zero error ID or an empty reply closes the dialog and shows a toast. A reply
     * that is not valid JSON is only printed.
     */
    private void getAuthTokenResponse(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                getAuthTokenResult = GetAuthTokenJSON.fromJSON(new JSONObject(strResponse));
                Log.e("auth", "Error id: " + getAuthTokenResult.getError().getID());

                if (getAuthTokenResult.getError().getID() == 0) {
                    // The later requests in this class read the token and session from
                    // getAuthTokenResult, not from these preferences.
                    myPref.setStringValue(TOKEN, getAuthTokenResult.getToken());
                    myPref.setStringValue(SESSIONID, String.valueOf(getAuthTokenResult.getSessionID()));

                    fuelPayAndPinLinearLayout.setVisibility(View.GONE);
                    fuelPumpLocationMainLinearLayout.setVisibility(View.VISIBLE);

                    fetchFindStore();
                } else {
                    dismissProgressDialog();
                    AppUtil.showToast(this, getAuthTokenResult.getError().getMessage(), true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.default_service_error_text), true);
            dismissProgressDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (!hasLocationPermissionEnabled()) {
                            showAppRuntimePermissionDialog();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.mLastLocation = AppUtil.getBestLocation(this, locationManager);
                    gpsLocationListener = createListener();
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
                    if (AppUtil.locationTooOld(this.mLastLocation)) {
                        this.mLastLocation = null;
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
                        networkLocationListener = createListener();
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvEnterFuelPumpNumber) {
            // An empty pump number is rejected first. A found store is then required, because both
            // the alert text and the activation request depend on the stored store.
            if (TextUtils.isEmpty(fuelPumpNoValueEditText.getText().toString().trim())) {
                AppUtil.showToast(this, getResources()
                        .getString(R.string.zipline_fuel_pump_no_empty_message), true);
            } else {
                if(storesItem!=null && !storesItem.isEmpty()){
                    updateStoreAndAddress(fuelPumpNoValueEditText.getText().toString().trim());
                    pumpAndLocationAlertLayout.setVisibility(View.VISIBLE);
                }else {
                    AppUtil.showToast(this, getResources().getString(R.string.zipline_no_location_found_text), true);
                }
            }
        } else if (v.getId() == R.id.pumpAndLocationYesTextView) {
            pumpAndLocationAlertLayout.setVisibility(View.GONE);
            callActivateStorePump();
        } else if (v.getId() == R.id.pumpAndLocationNoTextView) {
            pumpAndLocationAlertLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.pumpAndLocationAlertCloseImageView) {
            pumpAndLocationAlertLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.pumpActivatedAlertCloseImageView) {
            // Closing the pump-activated overlay clears both inputs, so the next purchase starts
            // from empty fields; transaction polling, driven by replies, carries on regardless.
            fuelPinValueEditText.getText().clear();
            fuelPumpNoValueEditText.getText().clear();
            pumpActivatedAlertLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.purchaseConfirmationDoneTextView) {
            purchaseConfirmationAlertLayout.setVisibility(View.GONE);
            Utils.showHomeScreen(this);
        } else if (v.getId() == R.id.tvEnterFuelPin) {
            // Permission is queried only when some provider is enabled; otherwise it stays
            // PERMISSION_DENIED, so location switched off gets the same toast as a denied
            // permission. The empty-PIN check runs before either.
            boolean gpsLocationEnable = getGPSstatus();
            int permissionLocation = PackageManager.PERMISSION_DENIED;
            if (gpsLocationEnable) {
                permissionLocation = ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (TextUtils.isEmpty(fuelPinValueEditText.getText().toString().trim())) {
                AppUtil.showToast(this, getResources()
                        .getString(R.string.zipline_fuel_pin_empty_message), true);
            } else if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                callGetAuthService();
            } else {
                AppUtil.showToast(this, getResources()
                        .getString(R.string.gps_location_permission_check_text), true);
            }
        } else if (v.getId() == R.id.tvChangeFuelLocation) {
            // The list is passed as Serializable; the cast needs its runtime class to implement
            // that interface, as ArrayList does.
            Intent intent = new Intent(this, CustomZiplineStoreListActivity.class);
            intent.putExtra(STORE_LIST, (Serializable) storesItem);
            startActivity(intent);
        } else if (v.getId() == R.id.slideMenuHomeImageView) {
            AppUtil.navigateHomeScreen(this);
        } else if (v.getId() == R.id.tvResetPin) {
            Intent intent = new Intent(this, ZiplineiFrameActivity.class);
            intent.putExtra("iFrame","fromReset");
            startActivity(intent);
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        Log.e("Success response for" + tag + ": ", "received");

        int TAG_VALUE = -1;
        switch (tag) {
            case "FindStoresTag":
                TAG_VALUE = 1;
                break;
            case "GetAuthToken_tag":
                TAG_VALUE = 0;
                break;
            case "ActivateStorePump_tag":
                TAG_VALUE = 2;
                break;
            case "GetTransactionResultEx_tag":
                TAG_VALUE = 3;
                break;
            case "GetTransactionReceipt_tag":
                TAG_VALUE = 4;
                break;
        }

        switch (TAG_VALUE) {
            case 0:
                getAuthTokenResponse(response.toString());
                break;

            case 1:
                // Find-store is the last request of the auth sequence, so the dialog opened in
                // callGetAuthService is closed here before the reply is handled.
                dismissProgressDialog();
                handleFindStoreResponse(response.toString());
                Log.e(TAG, " The find store response: " + response);
                break;

            case 2:
                getActivateStorePumpResponse(response.toString());
                break;

            case 3:
                // Poll and receipt replies can arrive after the user has left the screen; skipping
                // them then avoids touching the views of a finishing or destroyed activity.
                if (!CustomPumpFuelUpActivity.this.isFinishing() && !CustomPumpFuelUpActivity.this.isDestroyed()) {
                    getGetTransactionResultExResponse(response.toString());
                }
                break;

            case 4:
                if (!CustomPumpFuelUpActivity.this.isFinishing() && !CustomPumpFuelUpActivity.this.isDestroyed()) {
                    getGetTransactionReceiptResponse(response.toString());
                }
                break;
        }
    }

    //ApiService:   ActivateStorePump
    private void getActivateStorePumpResponse(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                activateStorePumpResult = ActivateStorePumpJSON.fromJSON(new JSONObject(strResponse));
                Log.d("resp", "Error id: " + activateStorePumpResult.getError().getID() + activateStorePumpResult.getDisplayMessage());

                if (activateStorePumpResult.getError().getID() == 0 && activateStorePumpResult.getDisplayMessage() != null) {
                    callGetTransactionResultEx();
                    fuelPumpLocationMainLinearLayout.setVisibility(View.GONE);
                    fuelPayAndPinLinearLayout.setVisibility(View.VISIBLE);
                    pumpActivatedAlertLayout.setVisibility(View.VISIBLE);

                } else {
                    dismissProgressDialog();
                    AppUtil.showToast(this, activateStorePumpResult.getError().getMessage(), true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            AppUtil.showToast(this, getResources().getString(R.string.default_service_error_text), true);
        }

        dismissProgressDialog();
    }

    /**
     * One polling step. The reply must be JSON with an Error object whose ID is 0 and a
     * TransactionResult object. If the Error object is missing, neither status branch runs, even
     * though errorID defaults to 0. Status values other than 1 and 2 stop polling with no change
     * on screen.
     */
    private void getGetTransactionResultExResponse(String apiResponse) {
        if (!TextUtils.isEmpty(apiResponse)) {
            Log.e("result", "Api response set");
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(apiResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                JSONObject jsonError = jsonObject.optJSONObject("Error");
                int errorID = 0;
                String errorMsg = "";
                long transactionStatus = 0;
                if (jsonError != null) {
                    errorID = jsonError.optInt("ID");
                    errorMsg = jsonError.optString("Message");
                }
                JSONObject jsonTransactionResult = jsonObject.optJSONObject("TransactionResult");
                // Gson is given only the TransactionResult sub-object, so TransactionResult is
                // mapped from that object's fields, not from the whole reply.
                transactionResult = jsonTransactionResult == null ? null : new Gson().fromJson(jsonTransactionResult.toString(), TransactionResult.class);
                if (transactionResult != null) {
                    transactionStatus = transactionResult.getTransactionStatus();
                    // Status 2: transaction finished; status 1: still pending, poll again
                    if (jsonError != null && errorID == 0 && 2 == transactionStatus) {
                        // Finished: the activated overlay gives way to the purchase confirmation,
                        // whose price is filled in when the receipt reply arrives.
                        pumpActivatedAlertLayout.setVisibility(View.GONE);
                        fuelPayAndPinLinearLayout.setVisibility(View.VISIBLE);
                        purchaseConfirmationAlertLayout.setVisibility(View.VISIBLE);
                        callGetTransactionReceipt();
                    }

                    if (jsonError != null && errorID == 0 && 1 == transactionStatus) {
                        // Pending: no client-side delay is added before asking again; the request
                        // carries WaitOnResponse set to true.
                        callGetTransactionResultEx();
                    }
                }
            }
        }
    }

    /**
     * Reads the receipt and shows the fuel sale amount on the purchase confirmation. The network
     * check runs after the reply has arrived, so a reply that reaches an offline device is dropped
     * with a no-internet toast. On a non-zero error, a missing Error object or a missing receipt,
     * the dialog closes and errorMsg is shown; errorMsg is empty when the Error object is absent.
     */
    private void getGetTransactionReceiptResponse(String apiResponse) {
        if (Utils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(apiResponse)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(apiResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    JSONObject jsonError = jsonObject.optJSONObject("Error");
                    int errorID = 0;
                    String errorMsg = "";
                    if (jsonError != null) {
                        errorID = jsonError.optInt("ID");
                        errorMsg = jsonError.optString("Message");
                    }
                    JSONObject jsonTransactionReceipt = jsonObject.optJSONObject("TransactionReceipt");
                    transactionReceipt = jsonTransactionReceipt == null ? null : new Gson().fromJson(jsonTransactionReceipt.toString(), TransactionReceipt.class);
                    if (jsonError != null && errorID == 0 && transactionReceipt != null && transactionReceipt.getReceipt() != null) {
                        String str_TransactionReceipt = transactionReceipt.getReceipt();
                        // Turns every line-break style into <br />, so "\r\n" becomes one tag
                        // rather than two; the label search below runs on this converted text.
                        str_TransactionReceipt = str_TransactionReceipt.replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
                        System.out.println(" String********** " + str_TransactionReceipt);
                        String startStr = "FUEL SALE";

                        // The amount is the 11 characters following the "FUEL SALE" label
                        String fuelSale = str_TransactionReceipt.substring((str_TransactionReceipt.indexOf(startStr) + startStr.length()), (str_TransactionReceipt.indexOf(startStr) + startStr.length() + 11));

                        // Example: from "FUEL SALE     $25.00<br />", the 11 characters after the
                        // 9-character label are "     $25.00", which trims to "$25.00".
                        String tvPumpSale = fuelSale.trim();
                        // A zero sale leaves the price view with its earlier text instead of
                        // showing $0.00; the comparison ignores case.
                        if (!tvPumpSale.equalsIgnoreCase("$0.00"))
                            purchaseConfirmationFuelPriceTextView.setText(tvPumpSale);
                    } else {
                        dismissProgressDialog();
                        AppUtil.showToast(this, errorMsg, true);
                    }
                }
            } else {
                AppUtil.showToast(this, getResources().getString(R.string.default_service_error_text), true);
            }
            // Runs after both the success and error branches, so the dialog is closed either way
            // when online.
            dismissProgressDialog();
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), true);
        }
    }


    @Override
    public void onError(Object response, String tag) {
        dismissProgressDialog();
        AppUtil.showToast(CustomPumpFuelUpActivity.this, response.toString(), true);
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, " onConnected ");
        if (!hasLocationPermissionEnabled()) {
            showAppRuntimePermissionDialog();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Connection failures are not handled here, so the permission prompt in onConnected does not
     * run in that case.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Sends {MerchantID, Token, Store: {PumpID, StoreID, IsStoreIDSetByGPS}}. StoreID comes from
     * the storeid preference written by updateStoreUI, and the flag comes from a bool resource.
     * Without an auth result, nothing is put and an empty object is still sent. The reply goes to
     * getActivateStorePumpResponse, which closes the dialog opened here.
     */
    private void callActivateStorePump() {

        if (Utils.isNetworkAvailable(this)) {
            createProgressDialog();

            // The trimmed text is read at send time; onClick rejected an empty value before the
            // alert was shown.
            fuelPumpNo = fuelPumpNoValueEditText.getText().toString().trim();

            JSONObject activateStorePump = new JSONObject();
            JSONObject activateStore = new JSONObject();

            try {
                if (getAuthTokenResult != null && fuelPumpNo != null) {

                    activateStorePump.put("MerchantID", MERCHANT_ID_VALUE);
                    activateStore.put("PumpID", fuelPumpNo);
                    activateStore.put("StoreID", myPref.getStringValue("storeid"));
                    activateStore.put("IsStoreIDSetByGPS", (getResources().getBoolean(R.bool.zipline_is_storeid_set_by_GPS)));
                    activateStorePump.put("Token", getAuthTokenResult.getToken());
                    activateStorePump.put("Store", activateStore);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiServiceZipline.makeActivateStorePump(activateStorePump);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds {WaitOnResponse: true, Query: {SessionID, Token}}. Query is filled after it is put
     * into the outer object, and its fields still go out because JSONObject keeps the nested
     * object itself. No progress dialog is opened here, so the screen stays usable while polling
     * repeats.
     */
    private void callGetTransactionResultEx() {

        if (Utils.isNetworkAvailable(this)) {

            Log.e("result", "Api request call");
            JSONObject getAuthMainJSON = new JSONObject();
            JSONObject getAuthTokenJSON = new JSONObject();
            try {
                if (null != getAuthTokenResult) {
                    getAuthMainJSON.put("WaitOnResponse", true);
                    getAuthMainJSON.put("Query", getAuthTokenJSON);

                    getAuthTokenJSON.put("SessionID", getAuthTokenResult.getSessionID());
                    getAuthTokenJSON.put("Token", getAuthTokenResult.getToken());

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiServiceZipline.makeGetTransactionResultEx(getAuthMainJSON);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the same Query payload as the result request, without WaitOnResponse;
     * getGetTransactionReceiptResponse parses the reply.
     */
    private void callGetTransactionReceipt() {

        if (Utils.isNetworkAvailable(this)) {
            JSONObject getAuthMainJSON = new JSONObject();
            JSONObject getAuthTokenJSON = new JSONObject();
            try {
                if (getAuthTokenResult != null) {
                    getAuthMainJSON.put("Query", getAuthTokenJSON);
                    getAuthTokenJSON.put("SessionID", getAuthTokenResult.getSessionID());
                    getAuthTokenJSON.put("Token", getAuthTokenResult.getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiServiceZipline.makeGetTransactionReceipt(getAuthMainJSON);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text),
                    Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * The dialog comes from AppUtil.showValidSelectionDialog and is kept in gifDialog for
     * dismissProgressDialog; it is shown only while the activity is not destroyed.
     */
    private void createProgressDialog() {
        gifDialog = AppUtil.showValidSelectionDialog(this);
        if (gifDialog != null && !this.isDestroyed()) {
            gifDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so a handler may call it more
     * than once for the same reply with no further effect.
     */
    private void dismissProgressDialog() {
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        mGoogleApiClient.connect();
        updateStoreAndAddress(null);
        boolean gpsLocationEnable = getGPSstatus();
        int permissionLocation = PackageManager.PERMISSION_DENIED;
        if (gpsLocationEnable) {
            permissionLocation = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
            this.mLastLocation = AppUtil.getBestLocation(this, locationManager);
            if (mLastLocation != null) {
                AppUtil.updateMyLocation(getApplicationContext(), mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }
        }
        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterLocationListeners();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * True when either the GPS or the network provider is enabled; a null LocationManager gives
     * false. Callers use it to decide whether the fine-location permission is worth checking.
     */
    private boolean getGPSstatus() {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        if (lm != null) {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return gpsEnabled || networkEnabled;
    }

    /**
     * Places a marker at the position, centres the camera there at zoom 15 and turns off all
     * gestures, leaving a static preview. Any exception, including one from a null map, is printed
     * and the remaining setup steps are skipped.
     */
    public void setMarker(Double lati, Double longi) {

        try {
            map.addMarker(new MarkerOptions().position(new LatLng(lati, longi)));
            LatLng pos = new LatLng(lati, longi);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
            map.setMyLocationEnabled(false);
            map.getUiSettings().setScrollGesturesEnabled(false);
            map.getUiSettings().setZoomGesturesEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);

            // Hide the first two child views of the map's internal view with id 1
            View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView().findViewById(1);
            // The cast assumes the view found is a ViewGroup; if it is null or of another type,
            // the exception goes to the catch below, after the earlier map setup has already been
            // applied.
            for (int i = 0; i < ((ViewGroup) mapView).getChildCount(); i++) {
                View childView = ((ViewGroup) mapView).getChildAt(i);
                if (i == 0)
                    childView.setVisibility(View.GONE);
                if (i == 1)
                    childView.setVisibility(View.GONE);
            }

            // Returning true consumes marker taps, so the map opens no info window and does not
            // move the camera.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker arg0) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
