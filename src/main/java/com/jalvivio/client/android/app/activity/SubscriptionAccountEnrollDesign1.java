/*
 * Collects card and billing details for a subscription enrollment, tokenizes the card remotely,
 * then posts the enrollment and opens the subscription details screen when the account comes back
 * SUBSCRIBED. onCreate reads the intent data and screen size, then sizes and wires every field and
 * connects a location client. The client's outcome decides whether nearby stores or the whole
 * store group fill the favorite-store picker. A shared text watcher re-checks nine required fields
 * after each edit and toggles submit. Submit chains two tasks: getCallSpreedlyAPI stores its
 * result in responseJSON, then starts callSubscribeAccountInfo, which reads the token from it.
 * Each resume pre-fills the default saved card unless the scanner just returned.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalvivio.client.android.api.SavedCreditCardPaymentMethod;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.SetCallSpreedlyAPIObj;
import com.jalvivio.client.android.api.SpreedlyAPIResponse;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SubscribedAccountInfo;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.SubscriptionRequestFeilds;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.WorkQueue;
import com.jalvivio.client.android.json.SpreedlyAPIResponseJSON;
import com.jalvivio.client.android.json.SubscribedAccountInfoJSON;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form is inflated into the drawer's frameLayout, and the title, home button and loader
 * dialogs used below (titleTextView, homeButton, gifDialog) are drawer members rather than fields
 * declared here.
 */
public class SubscriptionAccountEnrollDesign1 extends DrawerActivity {


    private static final String TAG = "Jalvivio";
    /**
     * Request code for the card scanner activity; onActivityResult reacts only to results that
     * carry this code, and for those it also marks the next resume so the saved card is not
     * reloaded over the scanned values.
     */
    private static final int REQUEST_AUTOTEST = 200;
    View contentView;
    private EditText etCardNumber, etExpirationMonth, etYear, etCardCvv, etCardHolder, etfavoriteStore, etAddress,
            etAddress2, etCity, etZip;
    private TextView stateText;
    private TextView tv_cardNumber, tv_expirationMonth, tv_year, tv_cvv, tv_cardHolder, tv_favorite_store, tv_city, tv_state, tv_zip;
    private TextView checkbox_text;
    private RelativeLayout cardNumber_lay, expiration_month_lay, year_lay, cvv_lay, cardHolder_lay, favorite_store_lay, address_lay, address2_lay, city_lay, state_lay, zip_lay;
    private RelativeLayout scanCardLayout;
    String strPrimaryFont, strSecondaryFont;
    private TextView btn_submit;
    List<String> montharray,stateNameList;
    List<String> listFromSet;
    private PopupWindow popupWindow;
    private Map<String, String> statesListWithName;
    /**
     * Row indexes of the last month, state, favorite store and year picked, used to scroll to and
     * highlight that row when a picker reopens. While month, year and state rows are drawn,
     * mSelectedItemState also receives the index of the row matching the field's current text.
     */
    int mSelectedItemMonth, mSelectedItemState, mSelectedItemFav, mSelectedItemYear;
    private ImageView cvvToggle, imgScanCard;
    private CheckBox chkAgreeProgram;
    ScrollView scrollView;
    /**
     * Pixel spacing units filled in setUpViews from the screen size: leftRightSpace is 1.53% of
     * the width, topBottomSpace is 0.89% of the height, and the scan image is 6% of the width on
     * both sides.
     */
    int leftRightSpace, topBottomSpace, imgAddWidth, imgAddHeight;
    MyFocusListener myFocusListener = new MyFocusListener();
    MyTouchListener myTouchListener = new MyTouchListener();
    /**
     * Stores offered by the favorite-store picker. Either location task replaces the list and puts
     * a blank Store at index 0. A task result that is not a list sets it to null, and then the
     * picker shows the empty-store toast instead of opening.
     */
    private ArrayList<Store> storeLocations = null;
    Map<String, String> errorMap = new HashMap<>();
    /**
     * All four start true in onCreate and turn false once the matching picker gets its first
     * selection; while the month or year flag is true, those rows are drawn white so no row looks
     * preselected.
     */
    boolean monthSelFirstTime, stateSelFirstTime, yearSelFirstTime, favoriteSelFirstTime;
    private int width, height;
    private TextView tvScanText;
    boolean isAgreeProgram;

    // GPS Option Variables
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Read once in onCreate and passed to the nearby-stores lookup in GetNearbyLocations.
     */
    private String mLocationStoreGroupCode;
    /**
     * Code of the chosen favorite store, set only by the store picker's item click; it stays null
     * until a store is picked and is sent in that form with the enrollment request.
     */
    private String storeCode;
    String strMaxLocations,strMaxDistance;
    /**
     * Search radius and result cap for the nearby-stores lookup, parsed in onCreate from string
     * resources; being static, they are shared by every instance of this activity.
     */
    private static double maxDistance;
    private static Long maxLocations;
    /**
     * The store-loading task in flight. runQueue starts a queued task only while this is null, so
     * the paths that finish a store task clear it before calling runQueue.
     */
    private AsyncTask<?, ?, ?> mTask;
    private ProgressDialog mProgressDialog;
    private GoogleApiClient mGoogleApiClient;
    private LocationManager locationManager;
    private WorkQueue<AsyncTask<?, ?, ?>> mQ;

    //intent data
    private SubscriptionAccountInfo data;
    private List<Subscriptions> subscriptions;

    /**
     * Extra key under which the enrollment result is handed to the subscription details screen,
     * together with FROM_ENROLL set to true.
     */
    public static String SUBSCRIBEDDATA = "subscribed_data";
    public static final String FROM_ENROLL = "from_enroll";
    boolean checkAgreeProgram;
    /**
     * Tokenization result, assigned in getCallSpreedlyAPI.onPostExecute before
     * callSubscribeAccountInfo starts. The enrollment task reads the payment method token from its
     * transaction, so it must be assigned first.
     */
    SpreedlyAPIResponse responseJSON;
    private PreferencesManager myPref;
     SetCallSpreedlyAPIObj obj;
    SavedCreditCardPaymentMethod sPayment;
    /**
     * Saved cards fetched by SavedcardDetailsTask; filldetails reads this field, not the task's
     * result argument.
     */
    List<SavedCreditCardResponsePaymentMethod> savedCards;

    /**
     * When the store-group code array holds just this one entry, both store tasks cancel
     * themselves in onPreExecute and no stores are fetched.
     */
    private static final String NO_STORE_GROUP_CODE = "999";

    public boolean isGPSEnabled = false;
    String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Set by onActivityResult for the scanner request and consumed by the next onResume, so
     * exactly one resume skips the saved-card reload. Being static, the flag is shared across
     * instances of this activity.
     */
    private static boolean isOnActivityResult;
    InputStream inputStreamSecondary;
    String savecardcode;
    /**
     * Attached to every input in setUpViews; after each edit the required-field check runs again,
     * so the submit button and the spoken container labels follow the form as it is typed.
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
            checkFieldsForEmptyValues(contentView);
        }
    };
    String first_name, last_name, email,cardlastdigit,cardtype;
    boolean isSort;


    /**
     * Order matters here: the intent data and the screen size are read before setUpViews, because
     * every margin, padding and height there is derived from width and height, which would
     * otherwise still be zero. Fonts and the scroll listener come last because they use views that
     * setUpViews binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_subscription_enroll, null, false);
        // The inflated form becomes the first child of the drawer's content frame, so the drawer's
        // own views stay above it.
        frameLayout.addView(contentView, 0);
        myPref = new PreferencesManager(this);
        mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(this);
        strMaxDistance = getResources().getString(R.string.favoritestore_maxdistacne);
        strMaxLocations = getResources().getString(R.string.favoritestore_maxlocations);
        // Both resources must hold plain numbers; a non-numeric value throws NumberFormatException
        // here and the activity fails to start.
        maxDistance = Double.parseDouble(strMaxDistance);
        maxLocations = Long.parseLong(strMaxLocations);
        storeLocations = new ArrayList<Store>();
        mQ = new WorkQueue<>();
        // Every picker starts in its first-time state, so until a first selection the month and
        // year lists show no highlighted row.
        favoriteSelFirstTime = stateSelFirstTime = monthSelFirstTime = yearSelFirstTime = true;
        // Maps a state code to its full name; filldetails looks up a saved card's state code here
        // to fill stateText.
        statesListWithName = AppUtil.getStatesFullName(this);

        getIntentValues();
        initializeActivityDefaults();
        setUpViews(contentView);

        setfontFamily();
        checkScroll();
    }

    private void checkScroll() {
        // Any scroll change, up or down, dismisses an open picker popup so that it does not stay
        // behind when its field scrolls away; y keeps the last offset.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            float y = 0;

            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() > y) {
                    if(null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {

                    if(null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                y = scrollView.getScrollY();
            }
        });
    }

    /**
     * The subscription list kept here is where callSubscribeAccountInfo later takes the
     * subscription code from; the intent must carry SubscriptionAccountInfo under
     * SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA.
     */
    private void getIntentValues() {
        if (getIntent() != null) {
            data = (SubscriptionAccountInfo) getIntent().getSerializableExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA);
            subscriptions = data.getSubscriptions();
        }
    }

    private void setUpViews(View v) {
        setLocationSetting();
        // Initilized GoogleApiClient for location
        if (mGoogleApiClient == null) {
            // Every outcome leads back to store loading: a connection runs startLocationUpdates, a
            // failure runs it too and reaches its not-connected branch, which loads the whole
            // store group, and a suspension simply reconnects.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            startLocationUpdates();
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            mGoogleApiClient.connect();

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            startLocationUpdates();
                        }
                    })
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        }
        // The drawer icon is hidden and the home button shown, so this screen offers home
        // navigation instead of the drawer.
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.theme_one_color_navigation_bar_text));
        titleTextView.setText(getResources().getString(R.string.subscription_enrollment_heading));
        btn_drawerIcon.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);

        if(null != getActionBar()) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer's current position is set to -1 before leaving for the home screen.
                DrawerActivity.currentPosition = -1;
                AppUtil.navigateHomeScreen(SubscriptionAccountEnrollDesign1.this);
            }
        });
        imgScanCard = findViewById(R.id.imgScanCard);
        tvScanText = findViewById(R.id.tvScanText);
        checkbox_text = findViewById(R.id.checkbox_text);
        etCardNumber = findViewById(R.id.etCardNumber);
        etExpirationMonth = findViewById(R.id.etExpirationMonth);
        etYear = findViewById(R.id.etYear);
        etCardCvv = findViewById(R.id.etCardCvv);
        etCardHolder = findViewById(R.id.etCardHolder);
        etfavoriteStore = findViewById(R.id.etFavoriteStore);
        etAddress = findViewById(R.id.etAddress);
        etAddress2 = findViewById(R.id.etAddress2);
        etCity = findViewById(R.id.etCity);
        stateText=  findViewById(R.id.stateText);
        etZip = findViewById(R.id.etZip);
        cvvToggle = findViewById(R.id.cvvToggle);
        chkAgreeProgram = findViewById(R.id.chkAgreeProgram);
        scrollView = findViewById(R.id.scrollView);
        // The same watcher is shared by all fields, so an edit anywhere re-validates the whole
        // form.
        etCardNumber.addTextChangedListener(mTextWatcher);
        etExpirationMonth.addTextChangedListener(mTextWatcher);
        etYear.addTextChangedListener(mTextWatcher);
        etCardCvv.addTextChangedListener(mTextWatcher);
        etCardHolder.addTextChangedListener(mTextWatcher);
        etfavoriteStore.addTextChangedListener(mTextWatcher);
        etAddress.addTextChangedListener(mTextWatcher);
        etAddress2.addTextChangedListener(mTextWatcher);
        stateText.addTextChangedListener(mTextWatcher);
        etZip.addTextChangedListener(mTextWatcher);
        chkAgreeProgram.addTextChangedListener(mTextWatcher);
        cardNumber_lay = findViewById(R.id.cardNumber_lay);
        expiration_month_lay = findViewById(R.id.expiration_month_lay);
        year_lay = findViewById(R.id.year_lay);
        cvv_lay = findViewById(R.id.cvv_lay);
        cardHolder_lay = findViewById(R.id.cardHolder_lay);
        favorite_store_lay = findViewById(R.id.favorite_store_lay);
        address_lay = findViewById(R.id.address_lay);
        address2_lay = findViewById(R.id.address2_lay);
        city_lay = findViewById(R.id.city_lay);
        state_lay = findViewById(R.id.state_lay);
        zip_lay = findViewById(R.id.zip_lay);
        tv_cardNumber = findViewById(R.id.tv_cardNumber);
        tv_expirationMonth = findViewById(R.id.tv_expirationMonth);
        tv_year = findViewById(R.id.tv_year);
        tv_cvv = findViewById(R.id.tv_cvv);
        tv_cardHolder = findViewById(R.id.tv_cardHolder);
        tv_favorite_store = findViewById(R.id.tv_favorite_store);
        tv_city = findViewById(R.id.tv_city);
        tv_state = findViewById(R.id.tv_state);
        tv_zip = findViewById(R.id.tv_zip);
        cardNumber_lay = findViewById(R.id.cardNumber_lay);
        scanCardLayout = findViewById(R.id.scanCardLayout);
        btn_submit = findViewById(R.id.btn_submit);
        // Example for a 1080 x 1920 screen: leftRightSpace = (int)16.52 = 16, topBottomSpace =
        // (int)17.09 = 17 and the scan image is (int)64.8 = 64 px square. Each field then gets
        // height 8 x 17 = 136 px and side margins 3 x 16 = 48 px.
        leftRightSpace = (int) (width * 0.0153);
        topBottomSpace = (int) (height * 0.0089);
        imgAddWidth = (int) (width * 0.06);
        imgAddHeight = (int) (width * 0.06);
        RelativeLayout.LayoutParams scanCardLayoutParam = (RelativeLayout.LayoutParams) scanCardLayout.getLayoutParams();
        scanCardLayoutParam.setMargins(leftRightSpace * 3, 0, leftRightSpace * 3, 0);
        scanCardLayout.setPadding(leftRightSpace, 0, 0, topBottomSpace);
        scanCardLayoutParam.height = topBottomSpace * 8;
        scanCardLayout.setLayoutParams(scanCardLayoutParam);
        RelativeLayout.LayoutParams cardNumberLayoutParam = (RelativeLayout.LayoutParams) etCardNumber.getLayoutParams();
        cardNumberLayoutParam.height = topBottomSpace * 8;
        cardNumberLayoutParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        etCardNumber.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        // Each field is sized from the same two units, so the form scales with the display instead
        // of using fixed pixel values.
        AppUtil.hideKeyboard(etCardNumber, SubscriptionAccountEnrollDesign1.this);

        RelativeLayout.LayoutParams expirationMonthLayoutParam = (RelativeLayout.LayoutParams) etExpirationMonth.getLayoutParams();
        expirationMonthLayoutParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 3);
        etExpirationMonth.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        expirationMonthLayoutParam.height = topBottomSpace * 8;
        etExpirationMonth.setLayoutParams(expirationMonthLayoutParam);
        AppUtil.hideKeyboard(etExpirationMonth, SubscriptionAccountEnrollDesign1.this);

        RelativeLayout.LayoutParams yearLayoutParam = (RelativeLayout.LayoutParams) etYear.getLayoutParams();
        yearLayoutParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 3);
        etYear.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        yearLayoutParam.height = topBottomSpace * 8;
        etYear.setLayoutParams(yearLayoutParam);

        ConstraintLayout.LayoutParams cvvToggleParam = (ConstraintLayout.LayoutParams) cvvToggle.getLayoutParams();
        cvvToggleParam.setMargins(0, topBottomSpace, leftRightSpace, topBottomSpace);
        cvvToggleParam.height = topBottomSpace * 8;
        cvvToggleParam.width = topBottomSpace * 8;
        cvvToggle.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 2);

        ConstraintLayout.LayoutParams etCardCvvParam = (ConstraintLayout.LayoutParams) etCardCvv.getLayoutParams();
        etCardCvvParam.height = topBottomSpace * 8;
        etCardCvvParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        etCardCvv.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        AppUtil.hideKeyboard(etCardCvv, SubscriptionAccountEnrollDesign1.this);

        RelativeLayout.LayoutParams etCardHolderParam = (RelativeLayout.LayoutParams) etCardHolder.getLayoutParams();
        etCardHolderParam.height = topBottomSpace * 8;
        etCardHolderParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        etCardHolder.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        AppUtil.hideKeyboard(etCardHolder, SubscriptionAccountEnrollDesign1.this);

        RelativeLayout.LayoutParams etfavoriteStoreParam = (RelativeLayout.LayoutParams) etfavoriteStore.getLayoutParams();
        etfavoriteStoreParam.setMargins(leftRightSpace * 3, topBottomSpace, leftRightSpace * 3, topBottomSpace);
        etfavoriteStoreParam.height = topBottomSpace * 8;
        etfavoriteStore.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        etfavoriteStore.setLayoutParams(etfavoriteStoreParam);

        RelativeLayout.LayoutParams etAddressParam = (RelativeLayout.LayoutParams) etAddress.getLayoutParams();
        etAddressParam.height = topBottomSpace * 8;
        etAddressParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        etAddress.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        AppUtil.hideKeyboard(etAddress, SubscriptionAccountEnrollDesign1.this);

        RelativeLayout.LayoutParams etAddress2Param = (RelativeLayout.LayoutParams) etAddress2.getLayoutParams();
        etAddress2Param.height = topBottomSpace * 8;
        etAddress2Param.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        etAddress2.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        AppUtil.hideKeyboard(etAddress2, SubscriptionAccountEnrollDesign1.this);

        RelativeLayout.LayoutParams etCityParam = (RelativeLayout.LayoutParams) etCity.getLayoutParams();
        etCityParam.height = topBottomSpace * 8;
        etCityParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        etCity.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        AppUtil.hideKeyboard(etCity, SubscriptionAccountEnrollDesign1.this);

        RelativeLayout.LayoutParams etCountryParam = (RelativeLayout.LayoutParams) stateText.getLayoutParams();
        etCountryParam.height = topBottomSpace * 8;
        etCountryParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        stateText.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        AppUtil.hideKeyboard(stateText, SubscriptionAccountEnrollDesign1.this);

        RelativeLayout.LayoutParams chkAgreeProgramParam = (RelativeLayout.LayoutParams) chkAgreeProgram.getLayoutParams();
        chkAgreeProgramParam.setMargins(leftRightSpace * 2, 5, 0, 0);
        chkAgreeProgram.setLayoutParams(chkAgreeProgramParam);
        RelativeLayout.LayoutParams checkbox_textParam = (RelativeLayout.LayoutParams) checkbox_text.getLayoutParams();
        checkbox_textParam.setMargins(10, 0, leftRightSpace * 2, 0);
        checkbox_text.setLayoutParams(checkbox_textParam);

        RelativeLayout.LayoutParams etZipParam = (RelativeLayout.LayoutParams) etZip.getLayoutParams();
        etZipParam.height = topBottomSpace * 8;
        etZipParam.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        etZip.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
        AppUtil.hideKeyboard(etZip, SubscriptionAccountEnrollDesign1.this);

        LinearLayout.LayoutParams btn_submitParam = (LinearLayout.LayoutParams) btn_submit.getLayoutParams();
        btn_submitParam.setMargins(leftRightSpace * 4, topBottomSpace * 3, leftRightSpace * 4, topBottomSpace * 2);
        btn_submit.setLayoutParams(btn_submitParam);

        RelativeLayout.LayoutParams imgScanCardParam = (RelativeLayout.LayoutParams) imgScanCard.getLayoutParams();
        imgScanCardParam.setMargins(0, 0, leftRightSpace, 0);
        imgScanCardParam.width = imgAddWidth;
        imgScanCardParam.height = imgAddHeight;
        imgScanCard.setLayoutParams(imgScanCardParam);

        RelativeLayout.LayoutParams tvScanTextParam = (RelativeLayout.LayoutParams) tvScanText.getLayoutParams();
        tvScanTextParam.setMargins(leftRightSpace, 0, 0, 0);
        tvScanText.setLayoutParams(tvScanTextParam);

        // Each field's touch handler closes any open popup and hides the field's label, then
        // returns false so the touch still reaches the view's own handling, including the click
        // listeners that open the month and year pickers.
        etCardNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                isShowingPopupWindow();
                tv_cardNumber.setVisibility(View.GONE);

                return false;
            }
        });

        etExpirationMonth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                isShowingPopupWindow();
                tv_expirationMonth.setVisibility(View.GONE);

                return false;
            }
        });

        etYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                isShowingPopupWindow();
                tv_year.setVisibility(View.GONE);

                return false;
            }
        });

        etCardCvv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShowingPopupWindow();
                tv_cvv.setVisibility(View.GONE);
                return false;
            }
        });

        etCardHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShowingPopupWindow();
                tv_cardHolder.setVisibility(View.GONE);
                return false;
            }
        });


        etfavoriteStore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                isShowingPopupWindow();
                tv_favorite_store.setVisibility(View.GONE);
                return false;
            }
        });

        etCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                isShowingPopupWindow();
                tv_city.setVisibility(View.GONE);
                return false;
            }
        });

        stateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                isShowingPopupWindow();
                tv_state.setVisibility(View.GONE);
                return false;
            }
        });

        etZip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShowingPopupWindow();
                tv_zip.setVisibility(View.GONE);
                return false;
            }
        });


        // A blank entry is placed first in the state list so the state can be cleared; picking it
        // can also trigger a store reload in the picker's item click handler.
        String[] svalues = getResources().getStringArray(R.array.stateProvinceWithFullName_array);
        stateNameList = new ArrayList<String>(Arrays.asList(svalues));
        stateNameList.add(0, "");
        // Month names come from months_array in order; their position plus one is the month number
        // sent for tokenization, and filldetails maps a saved month number back to an entry the
        // same way.
        montharray = Arrays.asList(getResources().getStringArray(R.array.months_array));
        etExpirationMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupScreen(expiration_month_lay, etExpirationMonth, "Expiration Month", montharray);
            }
        });

        List<String> yeararray = Arrays.asList(getResources().getStringArray(R.array.year_array));
        etYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupScreen(year_lay, etYear, "Year", yeararray);
            }
        });


        imgScanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onScanPress(v);
            }
        });

        tvScanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onScanPress(v);
            }
        });

        AppUtil.setADALabelWithRoleAndHeading(imgScanCard, getResources().getString(R.string.ada_label_scan_card), "", false);
        AppUtil.setADALabelWithRoleAndHeading(tvScanText, getResources().getString(R.string.ada_label_scan_card), "", false);
        // The state field opens the full-width state picker anchored to itself, after any other
        // open popup is closed.
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
                showListPopupScreen(stateText,stateText,"State",stateNameList);
            }
        });

        // The labels of the year and month fields open the same pickers as the fields, and the
        // chosen value is written into the label itself.
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
                showListPopupScreen(tv_year,tv_year,"Year",yeararray);
            }
        });

        tv_expirationMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
                showListPopupScreen(tv_expirationMonth, tv_expirationMonth, "Expiration Month", montharray);
            }

        });

        // This flag mirrors the checkbox, but the submit handler reads chkAgreeProgram.isChecked()
        // directly.
        chkAgreeProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkAgreeProgram.isChecked()) {
                    checkAgreeProgram = true;
                } else {
                    checkAgreeProgram = false;
                }
            }
        });

        // Submit goes through three checks in order: a network connection, all required fields
        // filled, then the agreement checkbox. Only when all pass does tokenization start; a
        // missing agreement shows an alert with a single OK button, and being offline shows a
        // toast.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isConnected(SubscriptionAccountEnrollDesign1.this)) {
                    // v is the inflated content view passed to setUpViews, which the validation
                    // searches for the required field ids.
                    if (checkFieldsForEmptyValues(v) == true) {
                        if (chkAgreeProgram.isChecked()) {
                            new getCallSpreedlyAPI().execute();
                        } else {
                            CustomDialogModal.newInstance(SubscriptionAccountEnrollDesign1.this, getResources().getString(R.string.sub_enrollment_agree_text),
                                    "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                                @Override
                                public void onClick(int which, Dialog d, String text) {
                                    switch (which) {
                                        case R.id.okButton:
                                            d.dismiss();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                } else {
                    AppUtil.showToast(SubscriptionAccountEnrollDesign1.this, getResources().getString(R.string.not_connected), true);
                }
            }
        });

        // The inner fields and their labels are taken out of accessibility focus while their
        // containers are kept in it; the spoken text is set on the containers by
        // setHintBeforeLableForFeilds.
        AppUtil.setNoAccessbility(etCardNumber, etExpirationMonth, etYear, etCardCvv, etCardHolder, etfavoriteStore, etAddress, etAddress2, etCity, stateText, etZip,
                                       tv_cardNumber, tv_expirationMonth, tv_year, tv_cvv, tv_cardHolder, tv_favorite_store, tv_city, tv_state, tv_zip);
        AppUtil.setAccessbility(cardNumber_lay, expiration_month_lay, year_lay, cvv_lay, cardHolder_lay, favorite_store_lay, address_lay, address2_lay, city_lay, state_lay, zip_lay,
                                 chkAgreeProgram);

        AppUtil.setADALabelWithRoleAndHeading(btn_submit, getResources().getString(R.string.ada_label_submit_button), "", false);
        // Run once at the end so the submit button starts disabled for an empty form and every
        // container label exists before the first edit.
        checkFieldsForEmptyValues(v);

    }

    /**
     * The primary font goes to the title and submit button, the secondary font to the scan text
     * and checkbox text. Each asset is opened first to check that it exists; a missing or
     * unreadable file throws, is printed, and those views keep their default typeface.
     */
    private void setfontFamily() {
        strPrimaryFont = SubscriptionAccountEnrollDesign1.this.getResources().getString(R.string.primary_font);
        strSecondaryFont = SubscriptionAccountEnrollDesign1.this.getResources().getString(R.string.secondary_font);
        AssetManager am = getResources().getAssets();
        if (!TextUtils.isEmpty(strPrimaryFont)) {
            try {
                isStreamPrimary = am.open(strPrimaryFont);
                if (isStreamPrimary != null) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    titleTextView.setTypeface(typeface);
                    btn_submit.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(strSecondaryFont)) {
            try {
                isStreamSecondary = am.open(strSecondaryFont);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), strSecondaryFont);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setSecondaryFont() {
        tvScanText.setTypeface(secondaryTypeface);
        checkbox_text.setTypeface(secondaryTypeface);
    }

    /**
     * Returns the names of blank fields, one per line, or an empty string when all are filled.
     * requiredFields and feild are parallel arrays, so name i is reported when the view with id i
     * has only whitespace. Example: blank card number and ZIP give "CardNumber\nZIP". Views that
     * are not TextViews are skipped, and EditText is tested first because it is itself a TextView.
     */
    public String requiredFieldValidation(int[] requiredFields, String[] feild, View v) {
        StringBuilder errorMessage = new StringBuilder();
        for (int i = 0; i < requiredFields.length; i++) {
            View mView = v.findViewById(requiredFields[i]);

            if (mView instanceof EditText) {
                if (((EditText) mView).getText().toString().trim().equals("")) {
                    if (errorMessage.toString().equals("")) {
                        errorMessage.append(feild[i]);
                    } else {
                        errorMessage.append("\n");
                        errorMessage.append(feild[i]);
                    }
                }
            } else if (mView instanceof TextView) {
                if (((TextView) mView).getText().toString().trim().equals("")) {
                    if (errorMessage.toString().equals("")) {
                        errorMessage.append(feild[i]);
                    } else {
                        errorMessage.append("\n");
                        errorMessage.append(feild[i]);
                    }
                }
            }
        }
        return errorMessage.toString();
    }

    private void setLocationSetting() {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(2000);
    }

    /**
     * Loads nearby stores when location permission is granted, otherwise all stores of the group.
     */
    private void startLocationUpdates() {
        // Both fine and coarse location permissions must be granted before the device position is
        // used; otherwise, or when the client is not connected, the store list for the whole group
        // is fetched.
        if (mGoogleApiClient.isConnected()) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                updateMyLocation();
            } else {
                mTask = new StoreInformationTask().execute((Void) null); //Fetch single server data if location permission not granted.
            }
        } else {
            mTask = new StoreInformationTask().execute((Void) null); //Fetch single server data if GoogleApiClient not connected.
        }
    }

    /**
     * Only the last known fix is requested, not fresh updates. getLastLocation can deliver null
     * when nothing is cached, which takes the fallback to the whole store group. A
     * SecurityException thrown here is only printed, and then no store task starts.
     */
    private void updateMyLocation() {
        //noinspection MissingPermission
        try {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Coordinates within 0.1 of zero are treated as no fix and fall back
                            // to the full store-group list.
                            if (location != null && !((Math.abs(location.getLatitude()) <= 0.1) || (Math.abs(location.getLongitude()) <= 0.1))) {
                                mTask = new GetNearbyLocations(location).execute();
                            } else {
                                mTask = new StoreInformationTask().execute((Void) null);
                            }
                        }
                    });
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the height and width of the device screen.
     */
    private void initializeActivityDefaults() {
        DisplayMetrics mMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(mMetrics);
        // Raw pixel sizes of the default display; all spacing in setUpViews and all popup sizes
        // scale from these two values.
        width = mMetrics.widthPixels;
        height = mMetrics.heightPixels;
    }

    /**
     * Shows or hides the CVV field content.
     */
    public void onCvvToggle(View view) {
        // The current state is read from the class name of the transformation: masked text is
        // switched to plain single-line text and the icon activated, otherwise the text is masked
        // again. The spoken label of the toggle is updated to match.
        if (etCardCvv.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
            AppUtil.setADALabel(view, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
            cvvToggle.setActivated(true);
            etCardCvv.setTransformationMethod(new SingleLineTransformationMethod());
        } else {
            AppUtil.setADALabel(view, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
            cvvToggle.setActivated(false);
            etCardCvv.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Moves the cursor back to the end of the CVV after the transformation changes.
        etCardCvv.setSelection(etCardCvv.getText().length());
    }

    /**
     * Opens a list popup under anchorView whose rows come from list; a row click writes the chosen
     * text into updateNameTextView. selectionItem selects the popup size and the bookkeeping:
     * "Expiration Month", "Year", "State" or "favoriteStore", and any other value gets the default
     * 20-unit width. An open popup is dismissed before the new one replaces it.
     */
    private void showListPopupScreen(View anchorView, final TextView updateNameTextView, final String selectionItem, final List<String> list) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupView = layoutInflater.inflate(R.layout.spinner_popup_screen, null);
        // Popup sizes use the same units as the field spacing. On a 1080 x 1920 screen one width
        // unit is 16 px and one height unit 17 px, so the month popup is 30 x 16 = 480 by 40 x 17
        // = 680 px, the year popup 320 px wide and the state popup 784 px wide.
        int width = (int) (SubscriptionAccountEnrollDesign1.this.width * 0.0153);
        int height = (int) (SubscriptionAccountEnrollDesign1.this.height * 0.0089);

        if (selectionItem.equalsIgnoreCase("Expiration Month")) {
            dismisspopupwindow(popupWindow);
            popupWindow = new PopupWindow(popupView, width * 30, height * 40);
            popupWindow.showAtLocation(popupView, Gravity.LEFT, 100, 0);
        } else if (selectionItem.equalsIgnoreCase("Year")) {
            dismisspopupwindow(popupWindow);
            popupWindow = new PopupWindow(popupView, width * 20, height * 40);
            popupWindow.showAtLocation(popupView, Gravity.RIGHT, 100, 0);
        } else if (selectionItem.equalsIgnoreCase("State")) {
            dismisspopupwindow(popupWindow);
            popupWindow = new PopupWindow(popupView, width * 49, height * 40);
        } else if (selectionItem.equalsIgnoreCase("favoriteStore")) {
            dismisspopupwindow(popupWindow);
            popupWindow = new PopupWindow(popupView, width * 49, height * 40);
        }
        else {
            dismisspopupwindow(popupWindow);
            popupWindow = new PopupWindow(popupView, width * 20, height * 40);
        }
        ListView listView = (ListView) popupView.findViewById(R.id.listItemListView);
        // Passing null instead of convertView inflates each row anew, so the colors and spoken
        // label set on a highlighted row never carry over to a reused row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.shipping_dropdown_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, null, parent);
                TextView textView = (TextView) view;
                String selectedOptionString = list.get(position);
                if (selectionItem.equalsIgnoreCase("Expiration Month")) {

                    // When the field already shows a value, the row whose text equals it is
                    // highlighted and labelled as selected. When the field is empty, the stored
                    // index decides instead, and the other rows get the normal colors and a
                    // double-tap hint.
                    if (!updateNameTextView.getText().toString().equals("")) {
                        for (int i = 0; i < list.size(); i++) {
                            if (updateNameTextView.getText().toString().equals(list.get(i))) {
                                mSelectedItemState = i;
                                if (position == mSelectedItemState) {
                                    view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                                    textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                                    AppUtil.setADALabel(textView, selectedOptionString + "is selected");

                                }
                            }
                        }
                    } else {
                        if (position == mSelectedItemState) {
                            view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                            textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                            AppUtil.setADALabel(textView, selectedOptionString + "is selected");
                        } else {
                            view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                            textView.setTextColor(getResources().getColor(R.color.secondary_color));
                            AppUtil.setADALabel(textView, "Double-tap to select" + selectedOptionString);

                        }
                        // Before the first month pick, the colors set above are overridden with a
                        // white background, so no row appears chosen.
                        if (monthSelFirstTime) {
                            view.setBackgroundColor(Color.WHITE);
                            textView.setTextColor(getResources().getColor(R.color.secondary_color));
                        }
                    }
                }
                if(selectionItem.equalsIgnoreCase("Year")){
                    if (!updateNameTextView.getText().toString().equals("")) {
                        for (int i = 0; i < list.size(); i++) {
                            if (updateNameTextView.getText().toString().equals(list.get(i))) {
                                mSelectedItemState = i;
                                if (position == mSelectedItemState) {
                                    view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                                    textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                                    AppUtil.setADALabel(textView, selectedOptionString + "is selected");

                                }
                            }
                        }
                    } else {
                        if (position == mSelectedItemState) {
                            view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                            textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                            AppUtil.setADALabel(textView, selectedOptionString + "is selected");
                        } else {
                            view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                            textView.setTextColor(getResources().getColor(R.color.secondary_color));
                            AppUtil.setADALabel(textView, "Double-tap to select" + selectedOptionString);

                        }
                        if (yearSelFirstTime) {
                            view.setBackgroundColor(Color.WHITE);
                            textView.setTextColor(getResources().getColor(R.color.secondary_color));
                        }
                    }
                }
                if(selectionItem.equalsIgnoreCase("State")){
                    if (!updateNameTextView.getText().toString().equals("")) {
                        for (int i = 0; i < list.size(); i++) {
                            if (updateNameTextView.getText().toString().equals(list.get(i))) {
                                mSelectedItemState = i;
                                if (position == mSelectedItemState) {
                                    view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                                    textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                                    AppUtil.setADALabel(textView, selectedOptionString + "is selected");
                                }
                            }
                        }
                    } else {
                        if (position == mSelectedItemState) {
                            view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                            textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                            AppUtil.setADALabel(textView, selectedOptionString + "is selected");
                        } else {
                            view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                            textView.setTextColor(getResources().getColor(R.color.secondary_color));
                            AppUtil.setADALabel(textView, "Double-tap to select" + selectedOptionString);
                        }
                    }
                }
                // The font asset is opened and closed only to confirm that it exists before the
                // typeface is created; a missing file throws, is printed, and the row keeps its
                // default font.
                AssetManager am = getContext().getResources().getAssets();
                String strSecondaryFont = getContext().getResources().getString(R.string.secondary_font);
                if (!TextUtils.isEmpty(strSecondaryFont)) {
                    try {
                        inputStreamSecondary = am.open(strSecondaryFont);
                        if (inputStreamSecondary != null) {
                            inputStreamSecondary.close();
                            Typeface secondaryTypeface = Typeface.createFromAsset(getContext().getAssets(), strSecondaryFont);
                            textView.setTypeface(secondaryTypeface);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return view;
            }
        };
        listView.setAdapter(arrayAdapter);

        // Scrolls the list to the month or year picked last time; before any pick the index is 0,
        // the first row.
        if(selectionItem.equalsIgnoreCase("Expiration Month")) {
            listView.setSelection(mSelectedItemMonth);
        }
        if(selectionItem.equalsIgnoreCase("Year")) {
            listView.setSelection(mSelectedItemYear);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the choice is applied; the picked text is also given the
                // normal label color, replacing a hint-style color.
                popupWindow.dismiss();
                String selected = list.get(position);
                list.indexOf(selected);
                updateNameTextView.setText(selected);
                updateNameTextView.setTextColor(getResources().getColor(R.color.label_text_color));

                if (selectionItem.equalsIgnoreCase("Expiration Month")) {
                    mSelectedItemMonth = position;
                    monthSelFirstTime = false;
                }
                if (selectionItem.equalsIgnoreCase("State")) {
                    mSelectedItemState = position;
                    stateSelFirstTime = false;

                    // Reload the favorite stores when the state is cleared
                    boolean isFavoriteStoreStatesFromLocations = getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled);
                    if (isFavoriteStoreStatesFromLocations) {
                        if (selected == null || selected.equals("")) {
                            listFromSet = null;
                            updateMyLocation();
                        }
                    }
                }
                if(selectionItem.equalsIgnoreCase("Year")) {
                    mSelectedItemYear = position;
                    yearSelFirstTime = false;
                }
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Closes the given popup only when it exists and is showing, so a null or already closed popup
     * is ignored.
     */
    private void dismisspopupwindow(PopupWindow popupWindow) {
        if (popupWindow != null) {
            if(popupWindow.isShowing())
            popupWindow.dismiss();
        }
    }

    /**
     * Same check as dismisspopupwindow but always on the current popupWindow field; called before
     * a field reacts to a touch or opens another picker.
     */
    private void isShowingPopupWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }


    /**
     * Store variant of the picker: each row shows the Store's string form, and a click also
     * records that store's code in storeCode for the enrollment request. It replaces popupWindow
     * without dismissing the previous one, so its caller closes any open popup first.
     */
    private void showFavoriteStoreListPopupScreen(View anchorView, final TextView updateNameTextView, final String selectionItem, final ArrayList<Store> list) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupView = layoutInflater.inflate(R.layout.spinner_popup_screen, null);
        int width = (int) (SubscriptionAccountEnrollDesign1.this.width * 0.0153);
        int height = (int) (SubscriptionAccountEnrollDesign1.this.height * 0.0089);
        // A "Country" list gets 49 width units and wraps its height; every other list gets 49 by
        // 40 units.
        if (selectionItem.equalsIgnoreCase("Country")) {
            popupWindow = new PopupWindow(popupView, width * 49, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            popupWindow = new PopupWindow(popupView, width * 49, height * 40);
        }
        ListView listView = (ListView) popupView.findViewById(R.id.listItemListView);
        ArrayAdapter<Store> arrayAdapter = new ArrayAdapter<Store>(this, R.layout.shipping_dropdown_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, null, parent);
                TextView textView = (TextView) view;
                String selectedOptionString = String.valueOf(list.get(position));
                // Every row first gets the double-tap hint; the favoriteStore branch then replaces
                // it, with a selected label on the row at mSelectedItemFav.
                AppUtil.setADALabel(textView, "Double-tap to select" + selectedOptionString);
                if (selectionItem.equalsIgnoreCase("favoriteStore")) {
                    if (position == mSelectedItemFav) {
                        view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(textView, selectedOptionString + "Store is selected");

                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(textView, "Double-tap to select" + selectedOptionString);
                    }
                }
                if (selectionItem.equalsIgnoreCase("Year")) {
                    if (position == mSelectedItemState) {
                        view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(textView, selectedOptionString + "is selected");
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(textView, "Double-tap to select" + selectedOptionString);
                    }
                }
                if (selectionItem.equalsIgnoreCase("Expiration Month")) {
                    if (position == mSelectedItemState) {
                        view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(textView, selectedOptionString + "is selected");
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(textView, "Double-tap to select" + selectedOptionString);
                    }
                }
                AssetManager am = getContext().getResources().getAssets();
                String strSecondaryFont = getContext().getResources().getString(R.string.secondary_font);
                if (!TextUtils.isEmpty(strSecondaryFont)) {
                    try {
                        inputStreamSecondary = am.open(strSecondaryFont);
                        inputStreamSecondary.close();
                        Typeface secondaryTypeface = Typeface.createFromAsset(getContext().getAssets(), strSecondaryFont);
                        textView.setTypeface(secondaryTypeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return view;
            }
        };
        listView.setAdapter(arrayAdapter);
        // Scrolls to the store picked last time, row 0 (the blank store) before any pick.
        if(selectionItem.equalsIgnoreCase("favoriteStore")) {
            listView.setSelection(mSelectedItemFav);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                String selected = String.valueOf(list.get(position));
                // The code is taken from the Store object itself, not from the displayed text, so
                // two stores that share a name still send distinct codes.
                storeCode = (String.valueOf(list.get(position).getCode()));
                Log.e("spinn", "Selected state code: " +  "Selected state: " + selected);
                updateNameTextView.setText(selected);
                updateNameTextView.setTextColor(getResources().getColor(R.color.label_text_color));
                if (selectionItem.equalsIgnoreCase("favoriteStore")) {
                    mSelectedItemFav = position;
                    favoriteSelFirstTime = false;
                }
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.high_contrast_color)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Runs after each store fetch. It parses the comma-separated optional and required field lists
     * from string resources. When either list names favoriteStore, it builds the store names and
     * reads the GPS provider state and permission results. Whatever the lists say, it then rebinds
     * the favorite-store field's click handler to the picker.
     */
    private void setupFavoriteStoresUI() {
        if (storeLocations != null) {

            ArrayList<String> arrayOptionalFields = null;
            String optionalFields = getString(R.string.edit_optional_fields);
            // Entries are trimmed, so "email, favoriteStore" becomes [email, favoriteStore] and
            // the contains check below still matches despite the space after the comma.
            if (optionalFields != null && optionalFields.trim().length() > 0) {
                String[] optionalFieldsArrays = optionalFields.split(",");
                if (optionalFieldsArrays != null && optionalFieldsArrays.length != 0) {
                    arrayOptionalFields = new ArrayList<String>();
                    for (String stringFields : optionalFieldsArrays) {
                        arrayOptionalFields.add(stringFields.trim());
                    }
                }
            }

            ArrayList<String> arrayRequiredFields = null;
            String requiredFields = getString(R.string.edit_required_fields);
            if (requiredFields.trim().length() > 0) {
                String[] requiredFieldsArrays = requiredFields.split(",");
                if (requiredFieldsArrays != null && requiredFieldsArrays.length != 0) {
                    arrayRequiredFields = new ArrayList<String>();
                    for (String stringFields : requiredFieldsArrays) {
                        arrayRequiredFields.add(stringFields.trim());
                    }
                }
            }

            boolean isFreeStoreEnabled = false;
            if (arrayOptionalFields != null && arrayOptionalFields.contains("favoriteStore")) {
                isFreeStoreEnabled = true;
            }
            if (arrayRequiredFields != null && arrayRequiredFields.contains("favoriteStore")) {
                isFreeStoreEnabled = true;
            }

            // Either list naming favoriteStore is enough to enable this block.
            if (isFreeStoreEnabled) {
                ArrayList<String> lstFavoriteStores = new ArrayList<String>();
                for (int i = 0; i < storeLocations.size(); i++) {
                    lstFavoriteStores.add(storeLocations.get(i).getName());
                }
                // isGPSEnabled records whether the GPS provider is switched on at the time the
                // stores arrive.
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                isGPSEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                for (String permission : permissions) {
                    int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                            permission);
                }
            }
        }
        etfavoriteStore = (EditText) findViewById(R.id.etFavoriteStore);
        etfavoriteStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The touch listener is attached on the first click; from then on, touching the
                // field also restyles it through setViewBg.
                etfavoriteStore.setOnTouchListener(myTouchListener);
                isShowingPopupWindow();
                // The state-derived list wins when it exists and the resource flag is on;
                // otherwise the fetched stores are shown, and with neither a toast reports that no
                // favorite store is available.
                if (listFromSet != null && getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
                    showListPopupScreen(etfavoriteStore,etfavoriteStore,"favoriteStore",listFromSet);
                } else if (storeLocations != null) {
                    showFavoriteStoreListPopupScreen(etfavoriteStore, etfavoriteStore, "favoriteStore", storeLocations);
                } else {
                    AppUtil.showToast(SubscriptionAccountEnrollDesign1.this, getResources().getString(R.string.favorite_store_empty), true);
                }
            }

        });
    }

    /**
     * Nine views are required; the favorite store and the second address line are not in the list,
     * so they never block submission. Returns true and enables submit only when the error text is
     * empty, and in every case refreshes the spoken labels afterwards.
     */
    private boolean checkFieldsForEmptyValues(View view) {
        boolean status = false;

        int[] fields = {etCardNumber.getId(), etExpirationMonth.getId(), etYear.getId(), etCardCvv.getId(), etCardHolder.getId(),
                etAddress.getId(), etCity.getId(), stateText.getId(), etZip.getId()};


        // Names must stay in the same order as the ids above, because requiredFieldValidation
        // pairs them by index.
        String[] strFields = {"CardNumber", "Expiration Month", "Year", "CVV", "CardHolderName", "address", "City",
                "State", "ZIP"};

        String errorMessage = requiredFieldValidation(fields, strFields, view);
        if (errorMessage.equals("")) {
            status = true;
            enableButton();
        } else {
            disableButton();
        }
        // Runs on every check, valid or not, so the spoken labels always reflect the current text.
        setHintBeforeLableForFeilds();
        return status;
    }

    private void disableButton() {
        btn_submit.setEnabled(false);
        btn_submit.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
    }

    private void enableButton() {
        btn_submit.setEnabled(true);
        btn_submit.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
    }

    /**
     * Gives each field container its spoken label: the current value when there is one, otherwise
     * the field's label resource, followed by an edit hint.
     */
    private void setHintBeforeLableForFeilds() {
        if (!etCardNumber.getText().toString().equals("")) {
            // replace("", " ") inserts a space at every position, so "4111" becomes " 4 1 1 1 "
            // and after trim "4 1 1 1", which makes a screen reader read the digits one by one.
            AppUtil.setADALabelWithRoleAndHeading(cardNumber_lay, etCardNumber.getText().toString().replace("", " ").trim(), "  Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(cardNumber_lay, getResources().getString(R.string.ada_label_card_number), "  Editbox double tap to edittext ", false);
        }

        if (!etExpirationMonth.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(expiration_month_lay, etExpirationMonth.getText().toString().trim(), "  Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(expiration_month_lay, getResources().getString(R.string.ada_label_exp_month), "  Editbox double tap to edittext ", false);
        }



        if (!etYear.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(year_lay, etYear.getText().toString().trim(), "  Editbox double tap to edittext", false);

        } else {
            AppUtil.setADALabelWithRoleAndHeading(year_lay, getResources().getString(R.string.ada_label_choose_year), "  Editbox double tap to edittext ", false);
        }
        if (!etCardCvv.getText().toString().equals("")) {
            // The CVV digits are never spoken: with "123" entered, the label is the field hint
            // followed by " 3 Characters".
            AppUtil.setADALabelWithRoleAndHeading(cvv_lay, etCardCvv.getHint().toString() + " " + Integer.toString(etCardCvv.getText().length()) + " Characters", " Editbox double tap to edittext", false);

        } else {
            AppUtil.setADALabelWithRoleAndHeading(cvv_lay, getResources().getString(R.string.ada_label_cvv), "  Editbox double tap to edittext ", false);
        }

        if (!etCardHolder.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(cardHolder_lay, etCardHolder.getText().toString().trim().trim(), " Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(cardHolder_lay, getResources().getString(R.string.ada_label_card_holder).trim(), "  Editbox double tap to edittext ", false);
        }


        if (!etfavoriteStore.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(favorite_store_lay, etfavoriteStore.getText().toString().trim(), " Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(favorite_store_lay, getResources().getString(R.string.ada_label_fav_store), "  Editbox double tap to edittext ", false);
        }

        if (!etAddress.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(address_lay, etAddress.getText().toString().trim(), " Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(address_lay, getResources().getString(R.string.ada_label_enter_address), "  Editbox double tap to edittext ", false);
        }

        if (!etAddress2.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(address2_lay, etAddress2.getText().toString().trim(), "  Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(address2_lay, getResources().getString(R.string.ada_label_enter_address2), "  Editbox double tap to edittext ", false);
        }

        if (!etCity.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(city_lay, etCity.getText().toString().trim(), "  Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(city_lay, getResources().getString(R.string.ada_label_enter_city), "  Editbox double tap to edittext ", false);
        }

        if (!stateText.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(state_lay, stateText.getText().toString().trim(), "  Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(state_lay, getResources().getString(R.string.ada_label_choose_state), "  Editbox double tap to edittext ", false);
        }

        if (!etZip.getText().toString().equals("")) {
            AppUtil.setADALabelWithRoleAndHeading(zip_lay, etZip.getText().toString().trim(), "  Editbox double tap to edittext", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(zip_lay, getResources().getString(R.string.ada_label_enter_zip), "  Editbox double tap to edittext ", false);
        }
    }

    /* Posts the subscription enrollment with the Spreedly payment token. */
    private class callSubscribeAccountInfo extends AsyncTask<Void, Void, Object> {
        /**
         * Shows the GIF dialog when the new design has one, otherwise a non-cancelable progress
         * dialog. When offline it toasts and cancels; doInBackground still runs after a cancel in
         * onPreExecute, which is why it checks isCancelled before posting.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SubscriptionAccountEnrollDesign1.this)) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();

                } else {
                    mProgressDialog = AppUtil.showProgressDialog(
                            SubscriptionAccountEnrollDesign1.this,
                            R.string.loading_title_label, R.string.loading_title_label,
                            this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            } else {
                AppUtil.showToast(SubscriptionAccountEnrollDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }

        }

        @Override
        protected Object doInBackground(Void... params) {
            JSONObject jsonObject = null;
            String subCode = null;
            // The loop leaves subCode holding the code of the last subscription in the list, or
            // null when the list is empty.
            for(int i =0;i<subscriptions.size();i++) {
                Subscriptions subscriptionsData = subscriptions.get(i);
                subCode = subscriptionsData.getSubscription().getStrCode();
            }
            try {
                if (!isCancelled()) {
                    // The request is built only when tokenization produced a transaction;
                    // otherwise null is returned and nothing is posted.
                    if (responseJSON.getTransaction() != null) {
                        String printedCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
                        SubscriptionRequestFeilds feilds = new SubscriptionRequestFeilds();
                        feilds.setSubscriptionCode(subCode);
                        feilds.setPrintedCardNumber(printedCardNumber);
                        feilds.setStoreCode(storeCode);
                        // The card is not saved, and the payment is described as a token of type
                        // credit_card rather than as raw card data.
                        feilds.setSaveCard(false);
                        feilds.setPaymentMethodType("SPREEDLY_TOKEN");
                        feilds.setTokenType("credit_card");
                        feilds.setNickname(etCardHolder.getText().toString().trim());
                        // The token comes from the transaction stored in responseJSON by the
                        // tokenization task.
                        feilds.setToken(responseJSON.getTransaction().getPayment_method().getToken());
                        feilds.setIntegrationDetail("");

                        jsonObject  = AppUtil.sPxAPI.postSubscribeAccount(SubscriptionAccountEnrollDesign1.this, feilds);

                    }
                }
            } catch (NumberFormatException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Both the GIF dialog and any progress dialog shown in onPreExecute are closed here.
            gifDialog.dismiss();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            JSONObject jObj = null;
            try {
                // String.valueOf turns a null result into the text "null" and an exception into
                // its message form. Neither parses as a JSON object, so both end in the catch
                // below, which shows an empty toast.
                jObj = new JSONObject(String.valueOf(o));
                String resultCode  =jObj.optString("result");
                // A result other than "success" shows the server's errorMessage as a toast, with
                // an empty string when the field is absent.
                if (resultCode.equals("success")) {
                    SubscribedAccountInfo info = SubscribedAccountInfoJSON.fromJSON(jObj);
                    String status =info.getAccountSubscriptionInfo().getSubscriptionStatus();

                    // Only the SUBSCRIBED status moves on; any other status leaves the form open
                    // without a message.
                    if (status.equals("SUBSCRIBED")) {
                        Intent intent = new Intent(SubscriptionAccountEnrollDesign1.this, SubscriptionDetailsActivityDesign1.class);
                        intent.putExtra(SUBSCRIBEDDATA, info);
                        intent.putExtra(FROM_ENROLL,true);
                        startActivity(intent);
                        // The form is finished after the details screen starts, so going back does
                        // not return to it.
                        finish();
                    }
                } else {
                    String msg=  jObj.optString("errorMessage");
                    Toast.makeText(SubscriptionAccountEnrollDesign1.this, ""+msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                String msg = jObj != null ? jObj.optString("errorMessage") : "";
                Toast.makeText(SubscriptionAccountEnrollDesign1.this, ""+msg, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }

    /* Tokenizes the entered card with Spreedly, then starts the subscription request. */
    private class getCallSpreedlyAPI extends AsyncTask<Void, Void, Object> {

        Context context ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SubscriptionAccountEnrollDesign1.this)) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();

                } else {
                    mProgressDialog = AppUtil.showProgressDialog(
                            SubscriptionAccountEnrollDesign1.this,
                            R.string.loading_title_label, R.string.loading_title_label,
                            this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            } else {
                AppUtil.showToast(SubscriptionAccountEnrollDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        protected Object doInBackground(Void... params) {

            // The month number is the 1-based position of the chosen name in montharray: the third
            // entry gives 3, and 0 is sent when the text matches no entry.
            int selectMonth = 0;
            JSONObject jsonResponse = null;
            for (int i = 0; i < montharray.size(); i++) {
                if (etExpirationMonth.getText().toString().equals(montharray.get(i))) {
                    selectMonth = i + 1;
                }
            }

            try {
                // First get user information for first and last name for spreedly API call
                String userName = AppUtil.sPxAPI.getTokenInfo().getUsername();
                // The profile is fetched for the signed-in user name, and its first name, last
                // name and email feed the tokenization request.
                UserInformation myInfo = AppUtil.sPxAPI.getUserInformation(SubscriptionAccountEnrollDesign1.this, userName);

                first_name = myInfo.getFields().getFirstName();
                last_name = myInfo.getFields().getLastName();
                email = myInfo.getFields().getEmail();

                SetCallSpreedlyAPIObj obj = new SetCallSpreedlyAPIObj();

                obj.setEnvironment_key(getResources().getString(R.string.pxs_spreedly_api_environment_key));
                obj.setKind("credit_card");


                /* Falls back to the card holder name when the profile has no name */
                if (first_name != null && !first_name.isEmpty()) {
                    obj.setFirst_name(first_name);
                } else {
                    obj.setFirst_name(etCardHolder.getText().toString());
                }
                if (last_name != null && !last_name.isEmpty()) {
                    obj.setLast_name(last_name);
                } else {
                    obj.setLast_name(etCardHolder.getText().toString());
                }


                // Card fields are sent as entered; the CVV goes into both verification_value and
                // cvv, and the year is the text in the year field.
                obj.setNumber(etCardNumber.getText().toString());
                obj.setVerification_value(etCardCvv.getText().toString());
                obj.setMonth(String.valueOf(selectMonth));
                obj.setYear(etYear.getText().toString());
                obj.setEmail(email);
                obj.setZip(etZip.getText().toString());
                obj.setCvv(etCardCvv.getText().toString());

                if (!isCancelled()) {
                    jsonResponse = AppUtil.sPxAPI.getCallSpreedlyAPI(SubscriptionAccountEnrollDesign1.this, obj, "", "");
                }

            } catch (NumberFormatException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the response JSON, a NumberFormatException or PxException, or null after a
            // printed token or IO error.
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            gifDialog.dismiss();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            SpreedlyAPIResponse spreedlyAPIResponse = null;
            try {
                // As in the enrollment task, a null or exception result fails to parse as JSON and
                // is only printed, so nothing is shown to the user.
                JSONObject jsonObject = new JSONObject(String.valueOf(o));
                    spreedlyAPIResponse = SpreedlyAPIResponseJSON.fromJSON(jsonObject);
                    responseJSON = spreedlyAPIResponse;
                    // A transaction means the card was tokenized, so enrollment starts;
                    // responseJSON is assigned just before, because callSubscribeAccountInfo reads
                    // it.
                    if(responseJSON.getTransaction() != null) {
                        gifDialog.dismiss();
                        new callSubscribeAccountInfo().execute();
                    }
                    else {
                        // Only the message of the first error in the errors array is shown as a
                        // toast; later errors are skipped.
                        JSONArray cardErrors = jsonObject.optJSONArray("errors");
                        for (int i=0;i<cardErrors.length();i++) {
                            if (i == 0) {
                                JSONObject err = cardErrors.optJSONObject(i);
                                String msg = err.optString("message");
                                Toast.makeText(SubscriptionAccountEnrollDesign1.this, "" + msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /* Load saved cards details on activity loading in add card details field UI. */
    private class SavedcardDetailsTask extends AsyncTask<Void, Void, Object> {
        /**
         * This task keeps its own progress dialog, separate from the activity field used by the
         * other tasks.
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            // When offline it toasts and cancels, so doInBackground skips the fetch.
            if (!AppUtil.isConnected(SubscriptionAccountEnrollDesign1.this)) {
                AppUtil.showToast(SubscriptionAccountEnrollDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                }
                else {
                    mProgressDialog = AppUtil.showProgressDialog(SubscriptionAccountEnrollDesign1.this,
                            R.string.loading_title_label, R.string.loading_title_label,
                            this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
                super.onPreExecute();
            }
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                if (!isCancelled()) {

                    // The list is kept in the activity field so that filldetails can read it after
                    // the task finishes.
                    savedCards = AppUtil.sPxAPI.getSavedCardDetails(SubscriptionAccountEnrollDesign1.this);
                }
            } catch (IOException e) {
                return e;
            } catch (PxException e) {
                return e;

            } catch (PxInvalidTokenException e) {
                return e;
            }
            return savedCards;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Returns early when the activity was destroyed while loading, so no dialog or view of
            // a dead activity is touched.
            if (SubscriptionAccountEnrollDesign1.this.isDestroyed()) {
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
            else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // An invalid-input result is logged and processing continues; another PxException or a
            // NumberFormatException stops here.
            if (result instanceof PxInvalidInputsException) {
                PxInvalidInputsException e = (PxInvalidInputsException) result;
                Log.e("InvalidInputException", e.getMessage());
            } else if (result instanceof PxException) {
                return;
            } else if (result instanceof NumberFormatException) {
                NumberFormatException e = (NumberFormatException) result;
                Log.e("NumberFormatException", e.getMessage());
                return;
            }
            // Any other non-null result, including a returned exception object, leads to
            // filldetails, which reads the savedCards field rather than this result.
            if (result != null) {
                Log.e("resultSavedCard", "" + result.toString());
                filldetails();
            }
        }

        /**
         * Pre-fills the card holder, expiry, street, city, state and ZIP from the card marked as
         * default, and keeps its last four digits and saved card code in sPayment. If more than
         * one card is marked default, the last one's values remain. The card number and CVV are
         * not filled.
         */
        private void filldetails() {
            if (savedCards != null && !savedCards.isEmpty() && savedCards.size() > 0) {
                for (int i = 0; i < savedCards.size(); i++) {
                    if (savedCards.get(i).getPayByMobileDefault()) {  //Only the default card is loaded.
                        sPayment = new SavedCreditCardPaymentMethod();
                        sPayment.setLastFour(savedCards.get(i).getLastFour());
                        sPayment.setSavedCardCode(savedCards.get(i).getSavedCardCode());

                        etCardHolder.setText(savedCards.get(i).getCardHolderName());

                        // Saved months are numbers starting at 1: a saved month 3 selects
                        // montharray.get(2), the third name; a number outside 1 to the array size
                        // leaves the field unchanged.
                        for (int j = 1; j <= montharray.size(); j++) {
                            if(savedCards.get(i).getExpirationMonth() == j) {
                                etExpirationMonth.setText(montharray.get(j - 1));

                            }
                        }
                        etYear.setText(String.valueOf(savedCards.get(i).getExpirationYear()));
                        etAddress.setText(savedCards.get(i).getAddress2().getStreet());
                        etCity.setText(savedCards.get(i).getAddress2().getCity());
                        // The state is stored as a code and shown by its full name from
                        // statesListWithName.
                        stateText.setText(statesListWithName.get(savedCards.get(i).getAddress2().getStateProvince()));
                        etZip.setText(savedCards.get(i).getAddress2().getPostalCode());

                    }
                }
            }
        }
    }


    /* Fills the card fields from scanned card data. */
    private void updateCardUI(CardSettingActivityDesign1.CardInfo cardInfo) {

        // Blank scanned values leave the current field text in place; the cursor is moved to the
        // end of the card number either way.
        if (!TextUtils.isEmpty(cardInfo.getCardNumber())) {
            etCardNumber.setText(cardInfo.getCardNumber());
        }
        etCardNumber.setSelection(etCardNumber.getText().length());

        if (!TextUtils.isEmpty(cardInfo.getCvv())) {
            etCardCvv.setText(cardInfo.getCvv());
        }

        if (!TextUtils.isEmpty(cardInfo.getZip())) {
            etZip.setText(cardInfo.getZip());
        }

        // Expiry is filled only when both month and year are positive, so a scan without a valid
        // expiry keeps the current fields.
        if (cardInfo.getExpiryMonth() > 0 && cardInfo.getExpiryYear() > 0) {
            etExpirationMonth.setText(getMonth(Integer.parseInt(String.valueOf(cardInfo.getExpiryMonth()))));
            // %02d pads only to two digits: 2027 stays "2027" and 7 becomes "07".
            etYear.setText(String.format("%02d", cardInfo.getExpiryYear()));
        }
    }

    /* Returns the month name for a month number starting at 1. */
    public String getMonth(int month) {
        // Month 1 gives the first month name of the default locale, such as January in English; 0
        // or a negative number throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getMonths()[month - 1];
    }


    /**
     * Fetches stores near a given fix, within maxDistance and at most maxLocations, for the
     * favorite-store picker. On success the list replaces storeLocations with a blank Store
     * prepended, and setupFavoriteStoresUI is run.
     */
    private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
        String mStoreGroupCode;
        List<Store> mLocations = null;
        private final Location mLocation;

        public GetNearbyLocations(Location location) {
            mLocation = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SubscriptionAccountEnrollDesign1.this)) {

                // GroupCode based Server Selection
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SubscriptionAccountEnrollDesign1.this);
                // The server currently selected in preferences, or the default from resources,
                // decides which store group code applies.
                String serverKey = sharedPref.getString("server_key", getString(R.string.server_selection_default));

                String[] storeGroupCodes = getResources().getStringArray(R.array.favorite_store_group_code);
                String[] serverUrls = getResources().getStringArray(R.array.server_url);

                // A single group code equal to NO_STORE_GROUP_CODE cancels the task. Otherwise the
                // code at the same index as the matching server URL is used: when serverKey equals
                // serverUrls[1], storeGroupCodes[1] is chosen. Only the first three URLs are
                // compared.
                if (storeGroupCodes.length == 1) {
                    if (storeGroupCodes[0].equals(NO_STORE_GROUP_CODE)) {
                        cancel(true);
                    }
                } else if (serverKey.equals(serverUrls[0])) {
                    mStoreGroupCode = storeGroupCodes[0];
                } else if (serverKey.equals(serverUrls[1])) {
                    mStoreGroupCode = storeGroupCodes[1];
                } else if (serverKey.equals(serverUrls[2])) {
                    mStoreGroupCode = storeGroupCodes[2];
                }
            } else {
                AppUtil.showToast(SubscriptionAccountEnrollDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        protected Object doInBackground(Location... params) {
            try {
                // The lookup uses the activity's mLocationStoreGroupCode read in onCreate; any
                // failure is returned as the result rather than thrown.
                mLocations = AppUtil.sPxAPI.nearbyLocations(SubscriptionAccountEnrollDesign1.this,
                        mLocation.getLatitude(),
                        mLocation.getLongitude(),
                        maxDistance, maxLocations,
                        mLocationStoreGroupCode);

            } catch (Exception e) {
                return e;
            }
            return mLocations;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // A failed lookup returns without changing storeLocations or rebinding the picker.
            if (result instanceof Exception) {
                return;
            } else if (result != null && result instanceof List) {
                storeLocations = (ArrayList) result;
                Store store = new Store();
                // The blank Store at index 0 gives the picker an empty first choice.
                storeLocations.add(0, store);
            } else {
                storeLocations = null;
            }
            setupFavoriteStoresUI();
        }
    }

    /**
     * Fetches every store of the selected store group when no usable location is available. The
     * stores are sorted by name, a blank Store is prepended, the picker is rebound, and the next
     * queued task is started.
     */
    private class StoreInformationTask extends AsyncTask<Void, Void, Object> {

        private String mStoreGroupCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (AppUtil.isConnected(SubscriptionAccountEnrollDesign1.this)) {
                // GroupCode based Server Selection
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SubscriptionAccountEnrollDesign1.this);
                String serverKey = sharedPref.getString("server_key", getString(R.string.server_selection_default));

                String[] storeGroupCodes = getResources().getStringArray(R.array.favorite_store_group_code);
                String[] serverUrls = getResources().getStringArray(R.array.server_url);

                if (storeGroupCodes.length == 1) {
                    if (storeGroupCodes[0].equals(NO_STORE_GROUP_CODE)) {
                        // Same group-code selection as in GetNearbyLocations.
                        cancel(true);
                    }
                } else if (serverKey.equals(serverUrls[0])) {
                    mStoreGroupCode = storeGroupCodes[0];
                } else if (serverKey.equals(serverUrls[1])) {
                    mStoreGroupCode = storeGroupCodes[1];
                } else if (serverKey.equals(serverUrls[2])) {
                    mStoreGroupCode = storeGroupCodes[2];
                }
            } else {
                AppUtil.showToast(SubscriptionAccountEnrollDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        /**
         * A cancelled fetch still clears mTask and starts the next queued task, so the queue does
         * not stall.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Any failure is returned as the result and reported in onPostExecute.
                return AppUtil.sPxAPI.getStoresByStoreGroup(SubscriptionAccountEnrollDesign1.this, mStoreGroupCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // A failure is shown as a toast with the exception text; storeLocations keeps its
            // previous value and the queue moves on.
            gifDialog.dismiss();
            if (result instanceof Exception) {
                AppUtil.showToast(SubscriptionAccountEnrollDesign1.this, result.toString(), true);
                mTask = null;
                runQueue();
                return;
            } else if (result != null && result instanceof List) {
                storeLocations = (ArrayList) result;
                // Names are compared without case, so "apple", "Banana" and "cherry" keep that
                // order. The sort runs before the blank Store is added, so the blank entry stays
                // first.
                Collections.sort(storeLocations, new Comparator<Store>() {
                    @Override
                    public int compare(Store s1, Store s2)
                    {
                        return s1.getName().compareToIgnoreCase(s2.getName());
                    }
                });

                Store store = new Store();
                storeLocations.add(0, store);
            } else {
                storeLocations = null;
            }
            setupFavoriteStoresUI();
            mTask = null;
            runQueue();
        }
    }

    /**
     * For an EditText gaining or losing focus, the window's soft input mode is set to keep the
     * keyboard visible; every view is then restyled through setViewBg.
     */
    public class MyFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v instanceof EditText) {
                SubscriptionAccountEnrollDesign1.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            setViewBg(v);
        }
    }

    /**
     * Restyles the touched view and returns false so the touch keeps its normal handling.
     */
    public class MyTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            setViewBg(v);
            return false;
        }
    }

    /**
     * Finds the label paired with a view by its id entry name: a view named X maps to the view
     * with id tv_X. When that label exists, it is hidden, the error map is cleared, and the view
     * gets the normal text color, the secondary font and the input background. When no such id
     * exists, getIdentifier returns 0 and nothing changes.
     */
    private void setViewBg(View v) {
        int id = v.getId();
        String idEntryName = getResources().getResourceEntryName(id);

        if (!TextUtils.isEmpty(idEntryName)) {
            int textViewID = getResources().getIdentifier("tv_" + idEntryName, "id", getPackageName());
            if (textViewID > 0) {
                TextView tv_feildName = (TextView) findViewById(textViewID);
                tv_feildName.setVisibility(View.GONE);
                errorMap.remove(idEntryName);
                errorMap.clear();

                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    editText.setTextColor(getResources().getColor(R.color.label_text_color));
                    editText.setTypeface(secondaryTypeface);
                }

                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    textView.setTextColor(getResources().getColor(R.color.label_text_color));
                    textView.setTypeface(secondaryTypeface);
                }

                v.setBackgroundResource(R.drawable.register_input_field_bg_design1);
            }
        }
    }

    /**
     * Starts the next queued task only when no task is running and the queue has one; each
     * finished store task calls this after clearing mTask.
     */
    private void runQueue() {
        if (mTask == null && !mQ.isEmpty()) {
            mTask = mQ.poll();
            mTask.execute();
        }
    }

    /* To scan the Card */
    private void onScanPress(View v) {
        // The scanner is asked to require the expiry and CVV but not the postal code or holder
        // name; its result comes back through onActivityResult with REQUEST_AUTOTEST.
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false);

        startActivityForResult(scanIntent, REQUEST_AUTOTEST);
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Saved card details are fetched again on resume, except when returning from the scanner,
       // so scanned values are kept.
       if (isOnActivityResult) {
           isOnActivityResult = false;
       } else {
           new SavedcardDetailsTask().execute();
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Scanner Requirements
        if (requestCode == REQUEST_AUTOTEST) {
            // The flag is set for every scanner result, even a cancelled one, so the next resume
            // does not reload the saved card.
            isOnActivityResult = true;
            String resultDisplayStr;
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Card Number
                resultDisplayStr = "Card Number: " + trimSpace(scanResult.getFormattedCardNumber()) + "\n";
                // Only a fixed message is logged, never the card number itself.
                Log.d(TAG, "Card Number scanned");

                // Expiry
                if (scanResult.isExpiryValid()) {
                    resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                }

                // The formatted number has its spaces removed before it fills the card field; the
                // last argument of CardInfo is passed as false.
                updateCardUI(new CardSettingActivityDesign1.CardInfo(trimSpace(scanResult.getFormattedCardNumber()), scanResult.expiryYear,
                        scanResult.expiryMonth, scanResult.cvv, scanResult.postalCode, false));

            }
        }
    }

    /**
     * Drops only space characters: "4111 1111 1111 1111" becomes "4111111111111111", and an empty
     * input gives an empty string.
     */
    private String trimSpace(String cardNumber) {
        String none = "";
        char cardNo;
        for (int i = 0; i < cardNumber.length(); i++) {
            cardNo = cardNumber.charAt(i);
            if (cardNo != ' ') {
                none += cardNo;
            }
        }
        return none;
    }

}
