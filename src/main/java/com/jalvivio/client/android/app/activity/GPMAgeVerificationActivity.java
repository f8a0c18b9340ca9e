/*
 * Runs an age check for the signed-in member inside a web view, chaining background tasks through
 * a token request and a lookup of the member's stored age claim. onCreate takes a saved member
 * model from preferences or, when none is stored, fetches the user profile and builds and saves
 * one; either way GetRequestBearerToken runs next, stores the bearer token and starts
 * getGPMUserInfrmation, whose result goes to gpmFunctinality. When the claim says over 21, the
 * card number and device coordinates build a page URL for the web view and an account edit sends
 * an age-verified perk; otherwise VerifyAgeGPM posts the model and loads the returned verify URL.
 * Navigation inside the web view is intercepted: a verified URL restarts this activity and a
 * not-verified URL shows a dialog that returns home. The tasks share the progress spinner, the
 * preferences object and the field that carries the fetched profile.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GPMUserInformatioResponse;
import com.jalvivio.client.android.api.GPMUserModel;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.RequestBearerTokenResponse;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.WebViewControllerGPM;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on DrawerActivity, whose inherited fields (title text, drawer layout, buttons, gif
 * dialog, design flags, currentPosition) are used here without being declared in this class.
 */
public class GPMAgeVerificationActivity extends DrawerActivity {

    /**
     * Web view that shows the verification pages; callLoadWebView replaces its client on every
     * load.
     */
    WebView GPM_WEBView;
    View customTitleView;
    AlertDialog.Builder builder;
    /**
     * Preferences store shared by the tasks: it holds the serialized member model under
     * "gpmUserModel" and the bearer token under "Bearer_token".
     */
    PreferencesManager myPref;
    private boolean isCalled;
    private static PreferencesManager myPrefUserInfo;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * Updated only by the callback built in init; getLocation reads the provider's cached fix
     * instead of this field.
     */
    private Location mCurrentLocation;
    /**
     * Spinner for the classic design; dismissProgressDialog sets it back to null, which is how
     * EditAccountTask decides whether to create its own.
     */
    private ProgressDialog mProgressDialog;
    private static final int REQUEST_LOCATION = 1;
    /**
     * Written by RetrieveUserInformation in the background and read again on the UI thread in its
     * onPostExecute, so the profile travels through this field rather than through the task
     * result.
     */
    UserInformation userInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gpm_activity_layout);
        GPM_WEBView = findViewById(R.id.gpm_web);
        // JavaScript is enabled here and again in callLoadWebView; the WebViewControllerGPM client
        // set here stays only until the first callLoadWebView call swaps in its own client.
        GPM_WEBView.getSettings().setJavaScriptEnabled(true);
        GPM_WEBView.setWebViewClient(new WebViewControllerGPM());
        // Prepares the location clients and a callback; init itself starts no location updates.
        init();
        myPref = new PreferencesManager(GPMAgeVerificationActivity.this);
        if (myPref != null) {
            String gpmUserModel = myPref.getStringValue("gpmUserModel");
            // A missing or empty value counts as no saved model; the branch with a saved model
            // needs a bearer token before anything else,
            // the other branch fetches the user first and builds the model from it.
            if (gpmUserModel != null && !gpmUserModel.isEmpty()) {

                // Gson rebuilds the model saved earlier by getUserModel, so the date of birth
                // arrives already turned into text.
                Gson gson = new Gson();
                GPMUserModel gpmUser1 = gson.fromJson(gpmUserModel, GPMUserModel.class);
                GetRequestBearerToken getRequestBearerToken = new GetRequestBearerToken(gpmUser1);
                getRequestBearerToken.execute();
            } else {
                // With no stored model, the profile request runs first and its onPostExecute
                // builds and saves the model and starts the token request.
                RetrieveUserInformation retrieveUserInformation = new RetrieveUserInformation();
                retrieveUserInformation.execute();
            }
        }


        customTitleView = LayoutInflater.from(this).inflate(R.layout.custom_title, null);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A "title" extra overrides the default heading; the restart done on a verified URL passes
        // no extras, so the restarted screen shows the default.
        Intent intent = getIntent();
        if (intent.getStringExtra("title") != null) {
            titleTextView.setText(intent.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.age_verification_title_text));
        }
        btn_drawerIcon.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        // Leaving by the home button resets the inherited currentPosition to -1 before navigating
        // home, the same steps both dialogs take.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition = -1;
                AppUtil.navigateHomeScreen(GPMAgeVerificationActivity.this);
            }
        });

        setPrimaryFont();
    }

    private void setPrimaryFont() {

        titleTextView.setTypeface(primaryTypeface);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds but does not show an indeterminate dialog; the title resource id is passed straight
     * through and the message id is resolved to text here. Callers call show() themselves.
     */
    public static ProgressDialog showProgressDialog(Context context, int title, int message) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(context.getString(message));
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    /**
     * In the new design the animated dialog is shown when available, but not once the activity is
     * destroyed; otherwise any spinner already showing is closed and replaced, so back-to-back
     * tasks keep just one on screen.
     */
    private void createProgressDialog() {

        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && !isDestroyed())
                gifDialog.show();
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                mProgressDialog = showProgressDialog(this, R.string.loading_title_label, R.string.edit_loading_text);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes whichever spinner the design uses; the classic one is cleared to null only if it was
     * showing, so a created but hidden one keeps its reference.
     */
    private void dismissProgressDialog() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing())
                gifDialog.dismiss();
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the next step from the claim lookup: only a response whose credential subject reports
     * age over 21 counts as verified, while a null response, a missing subject or a false flag
     * each fall back to VerifyAgeGPM with the same member model.
     */
    private void gpmFunctinality(GPMUserInformatioResponse gpmUserInformatioResponse, GPMUserModel getGPMUser) {
        // Creating the API client here also means it exists for VerifyAgeGPM, whose
        // callAgeVerifyGPM uses it without a check.
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(getApplicationContext());
        }
        String cardNo = null;
        if (AppUtil.sPxAPI.getTokenInfo() != null && AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber() != null) {
            cardNo = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        }
        if (gpmUserInformatioResponse != null) {
            if (gpmUserInformatioResponse.getCredentialSubject()!=null) {
                if (gpmUserInformatioResponse.getCredentialSubject().isAgeOver21()) {
                    // Without a card number no page is loaded, but the account edit below still
                    // runs.
                    if (cardNo != null) {
                        getLocation(cardNo);
                    }
                    // In the classic design mProgressDialog is still set from
                    // getGPMUserInfrmation, so the edit creates no second spinner and closes that
                    // one when it finishes.
                    EditAccountTask editTask = new EditAccountTask();
                    editTask.execute();

                } else {
                    VerifyAgeGPM verifyAgeGPM = new VerifyAgeGPM(getGPMUser);
                    verifyAgeGPM.execute();
                }
            } else {
                VerifyAgeGPM verifyAgeGPM = new VerifyAgeGPM(getGPMUser);
                verifyAgeGPM.execute();
            }
        } else {
            VerifyAgeGPM verifyAgeGPM = new VerifyAgeGPM(getGPMUser);
            verifyAgeGPM.execute();
        }
    }

    /**
     * Builds the fused location and settings clients and a callback that keeps the newest fix of
     * each result in mCurrentLocation.
     */
    private void init() {
        // initialize fused location provider client
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient = LocationServices.getSettingsClient(this);


        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
            }
        };


    }

    /**
     * Collects coordinates for callWeb: fine-location permission and an enabled GPS provider are
     * both required, and when either is missing empty strings are passed so the page still loads
     * with blank lat and lon.
     */
    private void getLocation(final String cardNo) {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (CheckGpsStatus()) {
                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                // The last known fix is read once with no fresh request; the listener is bound to
                // this activity, so it is removed if the activity stops before the fix arrives.
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // When no last location is cached, callWeb gets empty lat/lon.
                                if (location != null) {
                                    double wifiLatitude = location.getLatitude();
                                    callWeb(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), cardNo);
                                } else {
                                    callWeb("", "", cardNo);
                                }
                            }
                        });

            } else {
                callWeb("", "", cardNo);
            }
        } else {
            callWeb("", "", cardNo);
        }

    }

    /**
     * Checks only the GPS provider, so a device with network location on but GPS off gets empty
     * coordinates.
     */
    public boolean CheckGpsStatus() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds the query by plain concatenation, with the card number filling both primary and
     * loyalty_id; for card 1234 at 36.1, -115.2 it appends the property code then
     * &primary=1234&loyalty_id=1234&lat=36.1&lon=-115.2&app_os=Android to the configured base URL.
     */
    public void callWeb(String lat, String lon, String cardNo) {
        isCalled = true;
        //PARAMETERS - USER CARD NUMBER, LAT AND LONG , DEVICE PLATFORM
        String ageVerifyURL = getApplicationContext().getResources().getString(R.string.KouponMediaUnVerifiedWebViewURL) + "property_code=" + getApplicationContext().getResources().getString(R.string.PropertyCode) + "&primary=" + cardNo + "&loyalty_id=" + cardNo + "&lat=" + lat + "&lon=" + lon + "&app_os=" + "Android";

        callLoadWebView(ageVerifyURL);
    }

    /**
     * Posts the model with the token saved by GetRequestBearerToken; an IOException is swallowed,
     * so a network failure reaches VerifyAgeGPM as null and shows the not-connected toast.
     */
    private JSONObject callAgeVerifyGPM(GPMUserModel gpmUserModel) {
        JSONObject response = null;
        if (gpmUserModel != null) {
            try {
                response = AppUtil.sPxAPI.postVerifyAgeGPM(this, gpmUserModel, myPref.getStringValue("Bearer_token"));
            } catch (IOException e) {
            }
        }
        return response;
    }

    /**
     * Maps the fetched profile onto a model and saves its JSON under "gpmUserModel", so the next
     * onCreate skips the profile request; a null profile clears the entry to an empty string,
     * which onCreate treats as absent.
     */
    public static GPMUserModel getUserModel(UserInformation userInformation, Context context) {
        PreferencesManager userInfoPref = new PreferencesManager(context);
        GPMUserModel gpmUserModelInfo;
        if (userInformation != null) {
            gpmUserModelInfo = new GPMUserModel();
            gpmUserModelInfo.setFirst(userInformation.getFields().getFirstName());
            gpmUserModelInfo.setLast(userInformation.getFields().getLastName());
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(context);
            }
            // The user id stays unset when no printed card number is known.
            if (AppUtil.sPxAPI.getTokenInfo() != null && AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber() != null) {
                String cardNo = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
                gpmUserModelInfo.setUserId(cardNo);

            }

            gpmUserModelInfo.setAddress(userInformation.getFields().getAddress1());
            Date dob = userInformation.getFields().getDateOfBirth();


            // Date.toString gives text such as "Mon Jan 01 00:00:00 UTC 1990" in the JVM's default
            // zone rather than an ISO date; a missing date becomes an empty string.
            gpmUserModelInfo.setDateOfBirth((dob != null) ? dob.toString() : "");

            gpmUserModelInfo.setCity(userInformation.getFields().getCity());
            gpmUserModelInfo.setZip(userInformation.getFields().getPostalCode());
            gpmUserModelInfo.setPhone(userInformation.getFields().getPhone());
            gpmUserModelInfo.setSuite("");
            gpmUserModelInfo.setState(userInformation.getFields().getStateProvince());

            userInfoPref.setStringValue("gpmUserModel", new Gson().toJson(gpmUserModelInfo));
        } else {
            gpmUserModelInfo = null;
            userInfoPref.setStringValue("gpmUserModel", "");
        }
        return gpmUserModelInfo;
    }

    /**
     * Loads a page and installs a client that intercepts each navigation the page starts; any
     * earlier client, including the one set in onCreate, is replaced.
     */
    private void callLoadWebView(String url) {
        GPM_WEBView.getSettings().setJavaScriptEnabled(true);
        GPM_WEBView.getSettings().setLoadWithOverviewMode(true);
        GPM_WEBView.getSettings().setUseWideViewPort(true);
        GPM_WEBView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Encoded spaces are removed and the text lowercased before matching, so
                // "A%20B/Path" compares as "ab/path"; the resource strings are used as they are,
                // so they match only if written in lowercase with no %20.
                String replaceA = url.replaceAll("%20", "").toLowerCase();
                if (replaceA.contains(getResources().getString(R.string.age_verification_verified_url))) {
                    // A verified URL restarts this screen: finish, then start a fresh instance
                    // with animations suppressed both times, and the new onCreate finds the saved
                    // model and runs the token and claim lookup again.
                    Intent intent = new Intent(GPMAgeVerificationActivity.this, GPMAgeVerificationActivity.class);

                    GPMAgeVerificationActivity.this.finish();
                    GPMAgeVerificationActivity.this.overridePendingTransition(0, 0);
                    GPMAgeVerificationActivity.this.startActivity(intent);
                    GPMAgeVerificationActivity.this.overridePendingTransition(0, 0);
                } else if (replaceA.contains(getResources().getString(R.string.age_verification_not_verified_url))) {
                    showNotVerifiedDialog();
                } else {
                    // Any other URL loads in this same web view behind a spinner that
                    // onPageFinished or onReceivedError closes; returning true keeps the system
                    // from loading it a second time.
                    createProgressDialog();
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissProgressDialog();
            }
        });
        // The client is set before this load, so the spinner still open from the calling task is
        // closed when the first page finishes.
        GPM_WEBView.loadUrl(url);


        // The chrome client hands JavaScript alerts to the default handling.
        GPM_WEBView.setWebChromeClient(new WebChromeClient() {


            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {


                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * Shows the not-verified message; tapping OK closes it, resets currentPosition and returns
     * home, leaving this screen behind.
     */
    private void showNotVerifiedDialog() {
        CustomDialogModal.newInstance(GPMAgeVerificationActivity.this, getResources().getString(R.string.age_verification_not_verified_message), getString(R.string.ok), CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int buttonId, Dialog alertDialog, String button) {
                if (buttonId == R.id.okButton) {
                    alertDialog.dismiss();
                    currentPosition = -1;
                    AppUtil.navigateHomeScreen(GPMAgeVerificationActivity.this);
                }
            }
        });
    }

    /**
     * Shows the service's own message text; OK leads home just as for a not-verified result.
     */
    private void showErrorResponseDialog(String response) {
        CustomDialogModal.newInstance(GPMAgeVerificationActivity.this, response, getString(R.string.ok), CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int buttonId, Dialog alertDialog, String button) {
                if (buttonId == R.id.okButton) {
                    alertDialog.dismiss();
                    currentPosition = -1;
                    AppUtil.navigateHomeScreen(GPMAgeVerificationActivity.this);
                }
            }
        });
    }

    /**
     * Fetches the signed-in user's profile when no model is stored, then hands off to the token
     * request; failures come back as the returned exception object instead of being thrown.
     */
    public class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection the task cancels itself before any spinner exists, so
            // doInBackground sees isCancelled and skips the request, and onCancelled runs instead
            // of onPostExecute.
            if (!AppUtil.isConnected(GPMAgeVerificationActivity.this)) {
                AppUtil.notConnectedToast(GPMAgeVerificationActivity.this);
                cancel(true);
                return;
            }
            createProgressDialog();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            dismissProgressDialog();
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Cleared first so a profile from an earlier run cannot reach onPostExecute.
            userInformation = null;
            try {
                if (!isCancelled()) {
                    // get user details from the server
                    userInformation = AppUtil.sPxAPI.getUserInformation(GPMAgeVerificationActivity.this, AppUtil.sPxAPI.getTokenInfo() != null ? AppUtil.sPxAPI.getTokenInfo().getUsername() : AppUtil.sPxAPI.getTokenIfNull(GPMAgeVerificationActivity.this).username);
                }
            } catch (IOException e) {
                // Each caught failure is returned as the result for onPostExecute to sort out; a
                // returned NullPointerException matches none of its branches and shows no message.
                return e;
            } catch (PxException px_ex) {
                return px_ex;
            } catch (PxInvalidTokenException pxInvalidTokenException) {
                return pxInvalidTokenException;
            } catch (NullPointerException e) {
                return e;
            }

            return userInformation;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // A finishing activity gets no follow-up task or toast.
            if (isFinishing()) {
                return;
            }

            // The field, not the result, decides success; on success the model is built and saved
            // and the token request starts.
            if (userInformation != null) {

                GPMUserModel userModelResp = getUserModel(userInformation, getApplicationContext());

                GetRequestBearerToken getRequestBearerToken = new GetRequestBearerToken(userModelResp);
                getRequestBearerToken.execute();
            }
            // IOException and PxException show their message, as a plain toast when isOloEnabled
            // is set and through AppUtil.showToast otherwise; an invalid token only closes the
            // spinner.
            if (result instanceof IOException) {
                dismissProgressDialog();
                if (isOloEnabled) {
                    Toast.makeText(GPMAgeVerificationActivity.this, ((IOException) result).getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    AppUtil.showToast(GPMAgeVerificationActivity.this, ((Exception) result).getMessage(), true);
                }

            } else if (result instanceof PxException) {
                dismissProgressDialog();
                if (isOloEnabled) {
                    Toast.makeText(GPMAgeVerificationActivity.this, ((PxException) result).getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    AppUtil.showToast(GPMAgeVerificationActivity.this, ((Exception) result).getMessage(), true);
                }

            } else if (result instanceof PxInvalidTokenException) {
                dismissProgressDialog();
            }
        }
    }

    /**
     * Asks the service for a verification URL and loads it; a null reply dismisses the spinner and
     * shows a toast, and a reply with neither URL nor message shows nothing.
     */
    public class VerifyAgeGPM extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Model to post; when null, doInBackground returns null and onPostExecute reports it as
         * not connected.
         */
        GPMUserModel userInformation;

        public VerifyAgeGPM(GPMUserModel userInformation) {
            this.userInformation = userInformation;
        }

        @Override
        protected void onPreExecute() {
            createProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {


            if (userInformation != null)
                return callAgeVerifyGPM(userInformation);
            else
                return null;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (jsonObject != null) {
                System.out.println("THE OBJ response is " + jsonObject);
                if (jsonObject != null) {
                    try {
                        // When a verify URL is loaded the spinner from onPreExecute stays up until
                        // the web view's onPageFinished closes it.
                        if (jsonObject.has("verifyUrl") && jsonObject.getString("verifyUrl") != null && jsonObject.getString("verifyUrl").length() > 0) {
                            callLoadWebView(jsonObject.getString("verifyUrl"));
                        } else {
                            dismissProgressDialog();
                            if (jsonObject.has("message")) {
                                showErrorResponseDialog(jsonObject.getString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                dismissProgressDialog();
                AppUtil.showToast(GPMAgeVerificationActivity.this, getResources().getString(R.string.not_connected), true);
            }
        }
    }

    /**
     * Looks up the member's stored age claim with the fresh bearer token, keyed by the printed
     * card number, and passes the outcome, null included, to gpmFunctinality.
     */
    public class getGPMUserInfrmation extends AsyncTask<Void, Void, GPMUserInformatioResponse> {

        /**
         * Model carried through unchanged so gpmFunctinality can give it to VerifyAgeGPM.
         */
        GPMUserModel userInformation;
        String bearer_token;


        public getGPMUserInfrmation(String access_token, GPMUserModel userModelResp) {
            this.userInformation = userModelResp;
            this.bearer_token = access_token;

        }

        @Override
        protected void onPreExecute() {
            createProgressDialog();
            super.onPreExecute();
        }


        @Override
        protected GPMUserInformatioResponse doInBackground(Void... params) {
            GPMUserInformatioResponse gpmUserInformatioResponse = null;
            try {
                if (AppUtil.sPxAPI == null) {
                    AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(getApplicationContext());
                }
                String primaryNumber;
                // Without a printed card number no request is made and the result stays null,
                // which gpmFunctinality treats as not verified.
                if (AppUtil.sPxAPI.getTokenInfo() != null && AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber() != null) {
                    primaryNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
                    gpmUserInformatioResponse = AppUtil.sPxAPI.getGPMUserInformation(GPMAgeVerificationActivity.this, primaryNumber, bearer_token);
                }


            } catch (IOException e) {
            }
            // An IOException is swallowed above, so a network failure also reaches gpmFunctinality
            // as null and leads to VerifyAgeGPM.
            return gpmUserInformatioResponse;
        }


        @Override
        protected void onPostExecute(GPMUserInformatioResponse jsonObject) {
            super.onPostExecute(jsonObject);


            // The spinner from onPreExecute is left open here; the next task either replaces it or
            // reuses it.
            gpmFunctinality(jsonObject, this.userInformation);


        }
    }

    /**
     * Requests a bearer token before any call to the verification service; both paths out of
     * onCreate, directly or through RetrieveUserInformation, go through this task.
     */
    public class GetRequestBearerToken extends AsyncTask<Void, Void, RequestBearerTokenResponse> {

        GPMUserModel userInformation;

        public GetRequestBearerToken(GPMUserModel userInformation) {
            this.userInformation = userInformation;
        }

        @Override
        protected void onPreExecute() {
            createProgressDialog();
            super.onPreExecute();
        }


        @Override
        protected RequestBearerTokenResponse doInBackground(Void... params) {
            RequestBearerTokenResponse response = null;
            try {
                // An IOException leaves the response null.
                response = AppUtil.sPxAPI.postBearerToken(GPMAgeVerificationActivity.this);
            } catch (IOException e) {
            }
            return response;
        }


        @Override
        protected void onPostExecute(RequestBearerTokenResponse jsonObject) {
            super.onPostExecute(jsonObject);
            dismissProgressDialog();
            // The token is saved to preferences because callAgeVerifyGPM reads it from there
            // later; with no token the chain stops here, with the spinner closed and no message.
            if (jsonObject != null && jsonObject.getAccessToken() != null) {
                myPref.setStringValue("Bearer_token", jsonObject.getAccessToken());
                getGPMUserInfrmation infrmation = new getGPMUserInfrmation(jsonObject.getAccessToken(), userInformation);
                infrmation.execute();
            }

        }
    }


    /**
     * Sends an account edit adding the age-verified perk once the claim reports over 21; it is
     * started right after getLocation, so it can run while that page loads.
     */
    private class EditAccountTask extends AsyncTask<Void, Void, Object> {
        private UserFields mUserFields;
        private AccountFields mAccountFields;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Offline, the task cancels itself after a not-connected toast, and onCancelled closes
            // whichever spinner is up.
            if (!AppUtil.isConnected(GPMAgeVerificationActivity.this)) {
                AppUtil.showToast(GPMAgeVerificationActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // User fields are a fresh UserFields with nothing set here; only the account perks
            // carry data.
            mUserFields = new UserFields();
            mAccountFields = makeAccountFields();
            // In the classic design a new spinner is made only when none is held, so one left by
            // an earlier task is reused.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(GPMAgeVerificationActivity.this, R.string.edit_loading_label, R.string.edit_loading_text, EditAccountTask.this);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                AppUtil.sPxAPI.editAccount(GPMAgeVerificationActivity.this, mUserFields, mAccountFields, makeUniqueFieldsList());
            } catch (Exception e) {
                // Any exception becomes the result; onPostExecute does not inspect it and only
                // closes the spinner.
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object error) {
            super.onPostExecute(error);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }
    }

    /**
     * Builds account fields holding one perk, code 0 and label "Age Verified"; Long.parseLong("0")
     * is simply 0L.
     */
    private AccountFields makeAccountFields() {

        AccountFields accountFields = new AccountFields();
        List<Perk> perks = new ArrayList<>();
        Perk perk = new Perk();
        perk.setCode(Long.parseLong("0"));

        perk.setLabel("Age Verified");
        perks.add(perk);
        accountFields.setPerks(perks);

        return accountFields;
    }

    /**
     * Returns a new empty list on each call, so the edit names no unique fields.
     */
    private List<String> makeUniqueFieldsList() {
        List<String> uniqueFields = new ArrayList<>();
        return uniqueFields;
    }
}
