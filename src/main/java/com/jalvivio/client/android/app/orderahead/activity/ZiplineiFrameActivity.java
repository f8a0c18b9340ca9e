/*
 * Hosts a WebView that loads a remote form page by POSTing URL-encoded fields, in a mode picked by
 * the "iFrame" extra of the launching intent. onCreate runs initValues, findViews and
 * setDynamicValues in that order, because findViews reads fromScreen, which initValues sets. In
 * reset mode the page is posted at once from stored preferences. Every other mode first fetches
 * user information on a background AsyncTask, whose onPostExecute then calls functionality(). In
 * "fromBarCode" mode, pressing back sends a card validation request, and its NetworkListener
 * callbacks return result code 23 and finish.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.zipline.apiservice.ApiServiceZipline;
import com.jalvivio.client.android.app.orderahead.api.zipline.json.CardValidationJSON;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.CardValidation;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.UserInfoForiFrame;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the home icon and NetworkListener to receive the card validation
 * result, which arrives routed by a class tag.
 */
public class ZiplineiFrameActivity extends BaseActivity implements View.OnClickListener, NetworkListener {
    //Screen View
    WebView webView;
    WebSettings webSettings;
    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView, slideMenuCartImageView, slideMenuFilterImageView, slideMenuHomeImageView;
    TextView slideMenuResetTextView, slideMenuTitleTextView;

    private CardValidation cardValidation;
    private String status;
    String fromScreen, screenTitle;
    //Screen View End

    public static final String ZIPLINE_IFRAME_REWARDS = "fromRewards";

    /**
     * Sent as the merchantcode field in the reset-PIN post body built by getPostData().
     */
    private static final String MERCHANT_ID_VALUE = "TEST";

    /**
     * Pixel sizes read from preferences in onCreate; setDynamicValues scales the header bar and
     * home icon from them.
     */
    int width, height;
    //UserInformation
    private UserInformation userInfo = null;

    private String message;

    private ApiServiceZipline serviceZipline;

    PreferencesManager myPref;

    /**
     * Every navigation is loaded back into the same WebView, and error, HTTP error and page finish
     * all dismiss the progress dialog, so it closes however the load ends.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true; // return false if you want to load it in a webview, true if you want to ignore (for
            // example open a
            // browser)
        }

        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            super.onReceivedError(view, request, error);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            dismissProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iframe_webview);
        myPref = new PreferencesManager(this);
        width = myPref.getIntValue("ScreenWidth");
        height = myPref.getIntValue("ScreenHeight");
        // The activity is both the context and the NetworkListener, so validation results come
        // back through onResponse and onError.
        serviceZipline = new ApiServiceZipline(this, this, getClass().getSimpleName());
        // Created lazily because cardValidationAPI, functionality and RetrieveUserInformation all
        // read token data from this shared object.
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        }

        initValues();
        findViews();
        setDynamicValues();
    }

    private void initValues() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fromScreen = bundle.getString("iFrame");
                screenTitle = bundle.getString("title");
            }
        }
    }

    private void findViews() {
        slideMenuLayout = findViewById(R.id.slideMenuLayout);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuCartImageView = findViewById(R.id.slideMenuCartImageView);
        slideMenuResetTextView = findViewById(R.id.slideMenuResetTextView);
        slideMenuFilterImageView = findViewById(R.id.slideMenuFilterImageView);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
        webView = findViewById(R.id.webView);

        // Modes are compared case-insensitively; reset calls functionality() directly since it
        // needs no user data, and null or unknown values, including "fromBarCode", get the enroll
        // title.
        if (fromScreen != null && fromScreen.equalsIgnoreCase("fromReset")) {
            slideMenuTitleTextView.setText(getString(R.string.zipline_iframe_reset_screen_title));
            functionality();
        } else if (fromScreen != null && fromScreen.equalsIgnoreCase(ZIPLINE_IFRAME_REWARDS)) {
            slideMenuTitleTextView.setText(getString(R.string.rewards_title_text));
        } else if (fromScreen != null && fromScreen.equalsIgnoreCase("fromPumpPalDebit")) {
            // PumpPal mode prefers the title passed in the intent and falls back to the default
            // string.
            slideMenuTitleTextView.setText((screenTitle == null) ? getString(R.string.pumppal_screen_title) : screenTitle);
        } else {
            slideMenuTitleTextView.setText(getString(R.string.zipline_iframe_enroll_screen_title));
        }
        slideMenuTitleTextView.setTextColor(getResources().getColor(R.color.primary_color));
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        slideMenuHomeImageView.setOnClickListener(this);
        // Every mode except reset, including a null mode, starts the user lookup; the page is
        // loaded only after it completes.
        if (fromScreen != null && fromScreen.equalsIgnoreCase("fromReset")) {
            // skip user info API call
        } else {
            // either for enroll or rewards
            new RetrieveUserInformation().execute();
        }
    }

    private void setDynamicValues() {
        // The casts truncate, so with height 1920 the bar is 172 px (172.6), and with width 1080
        // the icon margin is 39 px (39.96) and its side 93 px (93.3).
        int slideMenuHeight = (int) (height * 0.0899);
        int slideMenuImageViewmargin = (int) (width * 0.037);
        int slideMenuImageViewsize = (int) (width * 0.0864);
        // Assumes both views sit in LinearLayouts; the same variable is reused for the home icon's
        // params.
        LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        llparams.height = slideMenuHeight;
        slideMenuLayout.setLayoutParams(llparams);
        llparams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        llparams.setMargins(slideMenuImageViewmargin, 0, slideMenuImageViewmargin, 0);
        llparams.width = slideMenuImageViewsize;
        llparams.height = slideMenuImageViewsize;
        slideMenuHomeImageView.setLayoutParams(llparams);
        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, slideMenuTitleTextView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.slideMenuHomeImageView) {
            AppUtil.navigateHomeScreen(this);
        }
    }

    /**
     * Builds the target URL by joining three string resources per mode, configures the WebView,
     * builds the form body and posts it only when that body is non-empty.
     */
    private void functionality() {
        String dynamicUrl;
        if (fromScreen != null && fromScreen.equalsIgnoreCase("fromReset")) {
            dynamicUrl = getResources().getString(R.string.zipline_iframe_reset_pin_base_url)
                + getResources().getString(R.string.zipline_iframe_reset_pin_url_version) + getResources().getString(R.string.zipline_iframe_reset_pin_end_url);
        } else {
            dynamicUrl = getResources().getString(R.string.zipline_iframe_base_url)
                + getResources().getString(R.string.zipline_iFrame_enroll_url_merchant_id)
                + getResources().getString(R.string.zipline_iframe_end_url);
        }

        // This method is used to setting the type of settings to the webView.
        webSettings = webView.getSettings();
        // JavaScript is enabled for the loaded page; built-in zoom works by gesture while the
        // on-screen zoom buttons stay hidden.
        if (webSettings != null) {
            // enabling the java script in the url.
            webSettings.setJavaScriptEnabled(true);
            // This allows the users to view the webpage in their preferred style.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);
        }

        // This method is used to draw the scroll bars inside the webView content as an overlay.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(mWebViewClient);

        // added post for information
        String postUrlData = null;

        // Reset takes its body from preferences; the other modes need userInfo, and when it is
        // null postUrlData stays null and nothing is loaded.
        if (fromScreen != null && fromScreen.equalsIgnoreCase("fromReset")) {
            postUrlData = getPostData();
        } else if (userInfo != null) {
            UserInfoForiFrame userInfoForZipline = new UserInfoForiFrame();
            userInfoForZipline.setFirstName(userInfo.getFields().getFirstName());
            userInfoForZipline.setLastName(userInfo.getFields().getLastName());
            // A missing birth date becomes an empty string rather than a formatted date.
            userInfoForZipline.setBirthDate((userInfo.getFields().getDateOfBirth() != null) ? convertDateToString(userInfo.getFields().getDateOfBirth()) : "");
            userInfoForZipline.setMobilePhone(userInfo.getFields().getMobilePhone());
            userInfoForZipline.setEmail(userInfo.getFields().getEmail());
            // The card number is set only when token info exists; otherwise it keeps whatever
            // UserInfoForiFrame starts with.
            if (AppUtil.sPxAPI.getTokenInfo() != null) {
                userInfoForZipline.setCardNumber(AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber());
            }

            postUrlData = getPostData(userInfoForZipline);
        }

        if (!TextUtils.isEmpty(postUrlData)) {
            // Every value was URL-encoded, so the body is plain ASCII and getBytes() yields the
            // same bytes under any common default charset.
            webView.postUrl(dynamicUrl, postUrlData.getBytes());
        }
    }

    //Enroll Page Form Param
    private String getPostData(UserInfoForiFrame info) {
        String postData = null;

        try {
            if (info != null) {
                // Null fields become empty strings, so all six keys are always sent; for example a
                // last name of "Van Dyke" is sent as "LastName=Van+Dyke", since URLEncoder turns
                // spaces into plus signs.
                postData = "FirstName=" + URLEncoder.encode((info.getFirstName() != null) ? info.getFirstName() : "", StandardCharsets.UTF_8.name())
                    + "&LastName=" + URLEncoder.encode((info.getLastName() != null) ? info.getLastName() : "", StandardCharsets.UTF_8.name())
                    + "&Email=" + URLEncoder.encode((info.getEmail() != null) ? info.getEmail() : "", StandardCharsets.UTF_8.name())
                    + "&MobilePhone=" + URLEncoder.encode((info.getMobilePhone() != null) ? info.getMobilePhone() : "", StandardCharsets.UTF_8.name())
                    + "&Birthdate=" + URLEncoder.encode((info.getBirthDate() != null) ? info.getBirthDate() : "", StandardCharsets.UTF_8.name())
                    + "&CardNumber=" + URLEncoder.encode((info.getCardNumber() != null) ? info.getCardNumber() : "", StandardCharsets.UTF_8.name());
                // A null info skips this block and the method returns null, which functionality()
                // treats as nothing to post.
                return postData;
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            e.printStackTrace();
        }
        return postData;
    }

    //Reset PIN Page Form Param
    private String getPostData() {
        String postData = null;
        try {
            // Fields go in the order target, email, merchantcode, ZLapiKey; a missing stored email
            // is sent as an empty value.
            postData = "target=" + URLEncoder.encode(getResources().getString(R.string.zipline_iframe_reset_target_key), StandardCharsets.UTF_8.name()) + "&" + "email="
                + URLEncoder.encode((myPref.getStringValue("emailaddress") != null) ? myPref.getStringValue("emailaddress") : "", StandardCharsets.UTF_8.name()) + "&" + "merchantcode="

                + URLEncoder.encode(MERCHANT_ID_VALUE, StandardCharsets.UTF_8.name()) + "&" + "ZLapiKey="
                + URLEncoder.encode(getResources().getString(R.string.zipline_api_key), StandardCharsets.UTF_8.name());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postData;
    }

    /**
     * One dialog shared by the page load, the user lookup and the validation call;
     * createProgressDialog replaces it on each call.
     */
    Dialog gifDialog;

    private void createProgressDialog() {
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // The isDestroyed check keeps the dialog from being shown over an activity that is already
        // torn down.
        if (gifDialog != null && !isDestroyed()) {
            gifDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // The isShowing check makes repeated dismiss calls from several callbacks harmless.
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.dismiss();
        }
    }

    private String convertDateToString(Date date) {
        // Produces a slash-separated string with two-digit month, two-digit day and four-digit
        // year, which is the Birthdate form value.
        SimpleDateFormat simpleDate = new SimpleDateFormat("MM/dd/yyyy");
        return simpleDate.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView when the activity ends releases its native resources.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // For "fromBarCode" the validation call is started first; its callbacks set result code 23
        // and then finish, so the result reaches the QR screen.
        if (fromScreen != null && fromScreen.equalsIgnoreCase("fromBarCode")) {
            cardValidationAPI();
            return;
        }
        super.onBackPressed();
        // For rewards and PumpPal, the normal back handling runs first and then the app jumps to
        // the home screen.
        if (fromScreen != null && (fromScreen.equalsIgnoreCase(ZIPLINE_IFRAME_REWARDS)
            || fromScreen.equalsIgnoreCase("fromPumpPalDebit"))) {
            AppUtil.navigateHomeScreen(this);

        }
    }

    /**
     * Sends target "user", the stored email, the printed card number (empty when there is no token
     * info) and the API key; the request goes out even if a put failed.
     */
    private void cardValidationAPI() {
        createProgressDialog();
        String userEmail = myPref.getStringValue("emailaddress");
        String barcode = "";
        if (AppUtil.sPxAPI.getTokenInfo() != null)
            barcode = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        String zipLineApiKey = getResources().getString(R.string.zipline_api_key);
        JSONObject object = new JSONObject();
        try {
            object.put("target", "user");
            object.put("email", userEmail);
            object.put("cardnumber", barcode);
            object.put("ZLapiKey", zipLineApiKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        serviceZipline.makeGetCardValidation(object);

    }

    private void getCardValidationResponse(String result) {

        // Runs on the success callback; the result string is parsed into a CardValidation.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject responseObject = new JSONObject(result);
                cardValidation = CardValidationJSON.fromJSON(responseObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "ACTIVE" sets only status; any other status also sets message; a blank or unparsable
            // body leaves cardValidation null and uses the default error text.
            if (cardValidation != null && cardValidation.getStatus().equalsIgnoreCase("ACTIVE")) {
                status = cardValidation.getStatus();
            } else if (cardValidation != null) {
                status = cardValidation.getStatus();
                message = cardValidation.getMessage();
            } else {
                message = getResources().getString(R.string.default_service_error_text);
            }
        } else {
            message = getResources().getString(R.string.default_service_error_text);
        }
        Intent in = new Intent();
        in.putExtra("status", status);
        in.putExtra("message", message);
        // isSuccess true means the call returned a response, whatever the card status; the caller
        // reads status and message to decide.
        in.putExtra("isSuccess", true);
        // Code 23 is the result the QR screen waits for, and finish() hands it back immediately.
        setResult(23, in);
        finish();

    }

    private void getCardValidationErrorResponse(Object errorObj) {
        dismissProgressDialog();
        JSONObject responseObject;
        try {
            // The error object is stringified and parsed as JSON; non-JSON text, or "null" for a
            // null object, throws JSONException and leaves status and message unchanged.
            String response = String.valueOf(errorObj);
            responseObject = new JSONObject(response);
            // An "UN-ENROLLED" status is passed back as status; any other error passes back only
            // its Message text.
            if (responseObject.optString("Status")
                .equalsIgnoreCase("UN-ENROLLED")) {
                status = responseObject.optString("Status");
            } else {
                message = responseObject.optString("Message");
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        Intent in = new Intent();
        in.putExtra("status", status);
        in.putExtra("message", message);
        // isSuccess false lets the caller tell this error path from a normal response with the
        // same result code.
        in.putExtra("isSuccess", false);
        setResult(23, in);
        finish();
    }

    @Override
    public <T> void onResponse(T resultObj, String classTag) {
        // Only the validation tag is handled; responses with any other tag are ignored.
        if ("CardValidation_tag".equals(classTag))
            getCardValidationResponse(resultObj.toString());
    }

    @Override
    public void onError(Object errormessage, String classTag) {
        if ("CardValidation_tag".equals(classTag))
            getCardValidationErrorResponse(errormessage);

    }

    /**
     * Fetches the user's profile off the UI thread so that functionality() can fill the enroll or
     * rewards form with it.
     */
    public class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With no connection the task is cancelled before it starts, so onCancelled runs
            // instead of onPostExecute and the page is never loaded.
            if (!AppUtil.isConnected(ZiplineiFrameActivity.this)) {
                AppUtil.notConnectedToast(ZiplineiFrameActivity.this);
                this.cancel(true);
                return;
            }
            createProgressDialog();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Also closes any dialog left open when the task is cancelled.
            dismissProgressDialog();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    String username = null;
                    // Uses the username from current token info, or asks getTokenIfNull when there
                    // is none.
                    if (AppUtil.sPxAPI.getTokenInfo() != null) {
                        username = AppUtil.sPxAPI.getTokenInfo().getUsername();
                    } else {
                        username = AppUtil.sPxAPI.getTokenIfNull(ZiplineiFrameActivity.this).username;
                    }

                    return AppUtil.sPxAPI.getUserInformation(ZiplineiFrameActivity.this, username);
                }
            } catch (IOException | PxException | PxInvalidTokenException | NullPointerException e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // A failed lookup closes the progress dialog and tells the user why.
            if (obj instanceof Exception) {
                dismissProgressDialog();
                AppUtil.showToast(ZiplineiFrameActivity.this, AppUtil.mapError(ZiplineiFrameActivity.this, ((Exception) obj).getMessage()), true);
            }
            try {
                // doInBackground returns either a UserInformation, a caught exception, or null. An
                // exception fails this cast and leaves userInfo as it was (null on first run).
                // null casts to null. Either way functionality() still runs, and with no userInfo
                // the enroll or rewards page posts nothing.
                userInfo = (UserInformation) obj;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            functionality();
        }
    }
}
