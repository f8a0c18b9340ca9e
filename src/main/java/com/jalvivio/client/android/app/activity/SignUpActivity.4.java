package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.app.R;
import java.io.InputStream;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener {

    private LinearLayout pageCountParentLay;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private Typeface headerTypeFace;
    private TextView plasticNextTextView, nextTextView, registerTextView;
    TextView txtPerksLabel;
    private TextView pageTitleTextView;
    TextView skip;
    private ProgressDialog mProgressDialog;
    private String headerFont;
    private LocationRequest locationRequest;
    private Location lastLocation;
    private GoogleApiClient mGoogleApiClient;
    private AsyncTask<?, ?, ?> mTask;

    private EditText etfirstName, etlastName, etemail, etphone, etfax, etmobilePhone, etdateofBirth, etanniversaryDate, etcompanyName, etaddress1, etaddress2, etcity, etpostalCode, etpwdHintAns, etcustomerNumber, etuserName;
    private EditText printedCardNumber, registercodes, etConformPassword, etPassword;



    TextView Scrolltext;

    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    private String strPrimaryFont;
    private String strSecondaryFont;
    InputStream headerStreamSecondary;


    TextView tv_salutation;

    TextView tv_address1;
    TextView tv_address2;

    TextView tv_city;
    TextView tv_stateProvince;
    TextView tv_firstName;
    TextView tv_username;
    TextView tv_lastName;
    TextView tv_passwordHintQuestion;
    TextView tv_passwordHintAnswer;
    TextView tv_email;

    TextView tv_phone;


    TextView tv_fax;
    TextView tv_customerNumber;
    TextView tv_mobilePhone;
    TextView tv_favoriteStore;
    TextView tv_dateOfBirth;
    TextView tv_anniversaryDate;

    TextView tv_companyName;

    TextView tv_printedCardNumber;

    TextView tv_registrationCode;
    TextView tv_country;
    TextView tv_postalCode;
    TextView tv_password;

    TextView tv_conformPassword;

    TextView confirmPasswordErrorText;
    TextView tv_privacypolicy_new;
    TextView tv_privacypolicy;
    TextView privacy_button_card_number;
    TextView privacy_button_password_screen;
    private TextView txtExistingCard;



    private CheckBox chkEmailOptin;



    /**
     * Asks for high-accuracy fixes about every 10 s, and accepts them as often as every 2 s when
     * another client produces them.
     */
    private void setLocationSetting() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
    }


    /**
     * Store loading falls back to StoreInformationTask when the client is not connected or either
     * location permission is missing. Both fine and coarse permissions are required to take the
     * location path.
     */
    private void startLocationUpdates() {
        if (!mGoogleApiClient.isConnected()) {
            mTask = new StoreInformationTask().execute();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, locationRequest, new LocationListener() {

                        @Override
                        public void onLocationChanged(Location location) {
                            // The listener keeps whichever fix has the better (smaller) accuracy
                            // radius. It then unregisters itself, so it handles at most one
                            // callback per request.
                            if (lastLocation == null || location.getAccuracy() < lastLocation.getAccuracy())
                                lastLocation = location;
                            LocationServices.FusedLocationApi.removeLocationUpdates(
                                    mGoogleApiClient, this);
                        }
                    }
            );
            // This runs right after the request is registered, without waiting for the listener.
            // It works from getLastLocation, which overwrites lastLocation and may return null.
            updateMyLocation();

        } else {
            mTask = new StoreInformationTask().execute();
        }

    }



    private void updateMyLocation() {
        try {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            // Only a fix with latitude and longitude both above 0.1 is used for the nearby search.
            // A null fix, or one at or below that on either axis, loads store information instead.
            if (lastLocation != null && !(lastLocation.getLatitude() <= 0.1) && !(lastLocation.getLongitude() <= 0.1)) {
                // Now that we have location, load some stores and then load the right
                // screen.

                mTask = new GetNearbyLocations(lastLocation).execute();
            } else {
                mTask = new StoreInformationTask().execute();
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }


    /**
     * The dialog cannot be dismissed by the user, so it stays up until dismissProgressBar runs. An
     * existing instance is shown again rather than replaced.
     */
    private void createProgressBar() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } else {
                mProgressDialog.show();
            }
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

    private void dismissProgressBar() {
        try {
            // Clearing the reference after dismissing means the next createProgressBar builds a
            // new dialog. A dialog that is not showing is kept as it is.
            if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }


    /**
     * Each font is optional. An empty resource name skips it, and a missing asset or a failed load
     * is only logged. One failure does not stop the other fonts from loading.
     */
    private void checkFontStyle() {

        headerFont = getResources().getString(R.string.header_font);
        strPrimaryFont = getResources().getString(R.string.primary_font);
        strSecondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();

        if (!TextUtils.isEmpty(strPrimaryFont)) {

            try {
                // Opening the asset only checks that it exists. The typeface itself is built from
                // the same path on the next line.
                isStreamPrimary = assetManager.open(strPrimaryFont);

                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(strSecondaryFont)) {
            try {
                isStreamSecondary = assetManager.open(strSecondaryFont);

                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), strSecondaryFont);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The header font is applied last and only when isOloEnabled is set. On that path it
        // replaces the primary typeface already set on titleTextView, nextTextView,
        // plasticNextTextView, registerTextView and skip.
        if (isOloEnabled) {
            if (!TextUtils.isEmpty(headerFont)) {
                try {
                    headerStreamSecondary = assetManager.open(headerFont);
                    if (headerStreamSecondary != null) {
                        headerTypeFace = Typeface.createFromAsset(getAssets(), headerFont);
                        setHeaderFont();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every view touched here must already be bound, or this throws. txtExistingCard gets a colour
     * here, not the header typeface.
     */
    private void setHeaderFont() {
        titleTextView.setTypeface(headerTypeFace);
        nextTextView.setTypeface(headerTypeFace);
        plasticNextTextView.setTypeface(headerTypeFace);
        registerTextView.setTypeface(headerTypeFace);
        skip.setTypeface(headerTypeFace);
        txtExistingCard.setTextColor(ContextCompat.getColor(this, R.color.label_text_color));
    }


    /**
     * Any view that is still null here throws a NullPointerException. The catch in checkFontStyle
     * only logs it, so the views after it keep their default typeface.
     */
    private void setPrimaryFont() {

        etfirstName.setTypeface(primaryTypeface);
        etlastName.setTypeface(primaryTypeface);
        etemail.setTypeface(primaryTypeface);
        etphone.setTypeface(primaryTypeface);
        etfax.setTypeface(primaryTypeface);
        etmobilePhone.setTypeface(primaryTypeface);
        etdateofBirth.setTypeface(primaryTypeface);
        etanniversaryDate.setTypeface(primaryTypeface);
        etcompanyName.setTypeface(primaryTypeface);
        etaddress1.setTypeface(primaryTypeface);
        etaddress2.setTypeface(primaryTypeface);
        etcity.setTypeface(primaryTypeface);
        etpostalCode.setTypeface(primaryTypeface);
        etpwdHintAns.setTypeface(primaryTypeface);
        etcustomerNumber.setTypeface(primaryTypeface);
        etuserName.setTypeface(primaryTypeface);

        chkEmailOptin.setTypeface(primaryTypeface);


        printedCardNumber.setTypeface(primaryTypeface);
        registercodes.setTypeface(primaryTypeface);

        etPassword.setTypeface(primaryTypeface);
        etConformPassword.setTypeface(primaryTypeface);
        titleTextView.setTypeface(primaryTypeface);
        nextTextView.setTypeface(primaryTypeface);
        plasticNextTextView.setTypeface(primaryTypeface);

        registerTextView.setTypeface(primaryTypeface);
        skip.setTypeface(primaryTypeface);
        tv_privacypolicy_new.setTypeface(primaryTypeface);
        tv_privacypolicy.setTypeface(primaryTypeface);

        privacy_button_card_number.setTypeface(primaryTypeface);

        txtExistingCard.setTypeface(primaryTypeface);
        privacy_button_password_screen.setTypeface(primaryTypeface);

    }

    private void setSecondaryFont() {

        Scrolltext.setTypeface(secondaryTypeface);

        pageTitleTextView.setTypeface(secondaryTypeface);

        txtPerksLabel.setTypeface(secondaryTypeface);
        tv_salutation.setTypeface(secondaryTypeface);

        tv_firstName.setTypeface(secondaryTypeface);
        tv_lastName.setTypeface(secondaryTypeface);
        tv_email.setTypeface(secondaryTypeface);

        tv_phone.setTypeface(secondaryTypeface);
        tv_fax.setTypeface(secondaryTypeface);
        tv_mobilePhone.setTypeface(secondaryTypeface);
        tv_dateOfBirth.setTypeface(secondaryTypeface);

        tv_anniversaryDate.setTypeface(secondaryTypeface);
        tv_companyName.setTypeface(secondaryTypeface);
        tv_address1.setTypeface(secondaryTypeface);
        tv_address2.setTypeface(secondaryTypeface);
        tv_city.setTypeface(secondaryTypeface);
        tv_stateProvince.setTypeface(secondaryTypeface);
        tv_postalCode.setTypeface(secondaryTypeface);
        tv_country.setTypeface(secondaryTypeface);
        tv_username.setTypeface(secondaryTypeface);
        tv_passwordHintQuestion.setTypeface(secondaryTypeface);
        tv_passwordHintAnswer.setTypeface(secondaryTypeface);
        tv_customerNumber.setTypeface(secondaryTypeface);
        tv_favoriteStore.setTypeface(secondaryTypeface);

        tv_printedCardNumber.setTypeface(secondaryTypeface);
        tv_registrationCode.setTypeface(secondaryTypeface);
        tv_password.setTypeface(secondaryTypeface);
        tv_conformPassword.setTypeface(secondaryTypeface);
        confirmPasswordErrorText.setTypeface(secondaryTypeface);
    }




    /**
     * page is a zero-based child index given as text. For example, "1" with three children
     * highlights the second circle and dims the other two. If the index is out of range, every
     * circle is dimmed. Non-numeric text throws NumberFormatException. Every child of
     * pageCountParentLay must be a TextView.
     */
    private void circlePageBackground(String page) {
        TextView pageTextView = null;
        int intpage = Integer.parseInt(page);
        int childCount = pageCountParentLay.getChildCount();
        for (int i = 0; i < childCount; i++) {
            pageTextView = (TextView) pageCountParentLay.getChildAt(i);
            if (intpage == (i)) {
                pageTextView.setBackgroundResource(R.drawable.circle_bg_with_secondary_color);
            } else {
                pageTextView.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
            }
        }
    }

    }
