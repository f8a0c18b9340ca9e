package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.activity.GPMAgeVerificationActivity;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.HierarchyItem;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

import java.io.IOException;
import org.json.JSONObject;

public class NewOrderActivity extends BaseActivity
        implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface, ODResturantInterface {


    ApiService apiService;
    private AsyncTask<Void, Void, Object> mTask;

    private String vendorID;
    private boolean isOloEnabled;
    private boolean isSignedIn = false;
    private boolean isOpenDiningProvider = false;
    private String CURRENT_API_CALL = "";

    Product product;

    private JSONObject ODRestaurantObj;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    String selectedItemCalories, selectedItemPrice;
    String selectedMenuDescription, selectedMenuName, selectedMenuImageUrl;
    private UserInformation userInfo = null;

    private Store store;
    private Store storeDeep;
    HierarchyItem hierarchyItem = null;
    Restaurant restaurantDeepLinking = null;
    private long maxQuantity, minQuantity;
    boolean isUseDescriptions = false, isComboItem = false, isCategoryGroup = false;


    /**
     * Saves the selected item off the UI thread, clears the large data holder, and then opens the
     * combo modifier screen or the quantity screen.
     */
    private class ProgressAsyncTask extends AsyncTask<Void, Void, Void> {

        String response;
        public ProgressAsyncTask(String resp) {
            this.response = resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The save has to come before the clear, because the clear discards the data that the
            // saved item depends on.
            saveSelectedItem(response);
            LargeDataHandler.clearObject();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissProgressBar();
            if (isComboItem) {
                callModifierActivity1(isComboItem, isUseDescriptions);
            } else {
                callModifierActivity(AddItemQuantityActivity.class);
            }
        }

        private void callModifierActivity(Class<AddItemQuantityActivity> classType) {


            Intent iqty = new Intent(NewOrderActivity.this, classType);

            iqty.putExtra("BackgroundImageUrl", selectedMenuImageUrl);
            iqty.putExtra("MenuName", selectedMenuName);
            iqty.putExtra("menu_category_name", product.getCategoryName());
            iqty.putExtra("MenuDescription", selectedMenuDescription);
            iqty.putExtra("Store", store);
            iqty.putExtra("itemprice", selectedItemPrice);
            iqty.putExtra("itemcalories", selectedItemCalories);
            iqty.putExtra("itemminquantity", minQuantity);
            iqty.putExtra("itemmaxquantity", maxQuantity);
            iqty.putExtra("deeplinkbackpresss", "deeplinkbackpresss");
            iqty.putExtra("fromCategoryGroup", isCategoryGroup);
            if (hierarchyItem != null && hierarchyItem.getGroupName() != null) {
                iqty.putExtra("categoryGroupName", hierarchyItem.getGroupName());
            }

            // The store is also written to preferences as JSON so later screens can read it
            // without the intent extra.
            Gson gson = new Gson();
            String storeIn = gson.toJson(store);
            myPref.setStringValue("Store", storeIn);

            startActivity(iqty);
        }
    }

    /**
     * To get User Information
     */
    public class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Cancelling here skips doInBackground; onCancelled then runs instead of
            // onPostExecute, so nothing else reacts to the missing connection.
            if (!AppUtil.isConnected(NewOrderActivity.this)) {

                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected Object doInBackground(Void... takeOutStr) {

            // Exceptions are returned instead of thrown so onPostExecute, which runs on the UI
            // thread, can choose the toast and navigation for each failure type.
            UserInformation userInformation;
            try {

                if (!isCancelled()) {
                    // The username comes from the cached token when present, otherwise from the
                    // fallback token lookup; a NullPointerException from either path is returned
                    // as a result rather than thrown.
                    userInformation = AppUtil.sPxAPI.getUserInformation(NewOrderActivity.this, AppUtil.sPxAPI.getTokenInfo() != null ? AppUtil.sPxAPI.getTokenInfo().getUsername() : AppUtil.sPxAPI.getTokenIfNull(NewOrderActivity.this).username);
                    return userInformation;
                }
                return null;

            } catch (IOException e) {
                return e;
            } catch (PxException e) {

                return e;
            } catch (PxInvalidTokenException e) {

                return e;
            } catch (NullPointerException ex) {

                return ex;
            }

        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // Results that arrive after the activity has begun finishing are dropped, so no toast,
            // navigation or preference write happens on a closing screen.
            if (isFinishing()) {
                return;
            }
            if (object instanceof IOException) {
                dismissProgressBar();
                // With Olo enabled the user stays on this screen after an error; otherwise the
                // error is shown and the app returns to the home screen.
                if (isOloEnabled) {
                    Toast.makeText(NewOrderActivity.this, ((IOException) object).getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    AppUtil.showToast(NewOrderActivity.this, ((Exception) object).getMessage(), true);
                    AppUtil.navigateHomeScreen(NewOrderActivity.this);
                }

            } else if (object instanceof PxException) {
                dismissProgressBar();
                if (isOloEnabled) {
                    Toast.makeText(NewOrderActivity.this, ((PxException) object).getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    AppUtil.showToast(NewOrderActivity.this, ((Exception) object).getMessage(), true);
                    AppUtil.navigateHomeScreen(NewOrderActivity.this);
                }

            } else if (object instanceof PxInvalidTokenException) {
                dismissProgressBar();
                AppUtil.navigateHomeScreen(NewOrderActivity.this);

            } else {
                // The background task returns either a UserInformation, a caught exception or null
                // (when cancelled before the call), so the cast only fails for an unexpected type;
                // a null result leaves userInfo at its previous value.
                try {
                    userInfo = (UserInformation) object;
                } catch (ClassCastException ex) {
                    dismissProgressBar();
                    ex.printStackTrace();
                }
                if (userInfo != null) {
                    userInfo = (UserInformation) object;
                    GPMAgeVerificationActivity.getUserModel(userInfo, getApplicationContext());
                    final String fName = userInfo.getFields().getFirstName();
                    final String lName = userInfo.getFields().getLastName();
                    settEmailID(userInfo.getFields().getEmail());
                    // The phone number is copied only on the first sign-in seen for Open Dining;
                    // the flag keeps later lookups from overwriting a number set since.
                    if (isOpenDiningProvider && !myPref.getBooleanValue("isUserAlreadySignedIn")) {
                        setMobileNumber(userInfo.getFields().getPhone());
                        myPref.setBooleanValue("isUserAlreadySignedIn", true);
                    }
                    myPref.setStringValue("userFirstName", fName);
                    myPref.setStringValue("userLastName", lName);
                    myPref.setStringValue("firstname", fName);
                    myPref.setStringValue("lastname", lName);
                    // The stored "emailaddress" is the email or the username depending on the
                    // build flag; it is later sent with the authorization grant request.
                    myPref.setStringValue("emailaddress", getResources().getBoolean(R.bool.is_email_as_username_enabled) ?
                            userInfo.getFields().getEmail() : userInfo.getFields().getUsername());
                    myPref.setStringValue("odemailaddress", userInfo.getFields().getEmail());
                    myPref.setStringValue("contactnumber", userInfo.getFields().getMobilePhone());
                    AppUtil.setUserNameValue(NewOrderActivity.this, userInfo.getFields().getUsername());

                    // The mobile number is cached only for builds whose home button shows a QR
                    // code or barcode and that enable mobile numbers; an empty phone is stored as
                    // null.
                    if ((getResources().getString(R.string.homescreen_button_feature).equalsIgnoreCase("qrcode")
                            || getResources().getString(R.string.homescreen_button_feature).equalsIgnoreCase("barcode")) && getResources().getBoolean(R.bool.is_mobile_number_enabled)) {

                        if (userInfo.getFields().getMobilePhone() != null && !userInfo.getFields().getMobilePhone().equals("")) {
                            AppUtil.saveStringToPrefs(NewOrderActivity.this, "mobile_number", userInfo.getFields().getMobilePhone());

                        } else {
                            AppUtil.saveStringToPrefs(NewOrderActivity.this, "mobile_number", null);

                        }
                    }

                }
                // Open Dining users who are neither guests nor signed in go to the store info
                // screen; everyone else switches the API provider to Open Dining before loading
                // restaurants.
                if(isOpenDiningProvider) {
                    if (!AppUtil.getBoolToPrefs(NewOrderActivity.this, "isODGuest") && !isSignedIn) {
                        showStoreInfoScreen("", false, null ,"");
                    } else {
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        // A card number selects the authorization grant flow, tagged through
                        // CURRENT_API_CALL so the network callback can tell which response it
                        // receives; without one the restaurant is fetched by the splash screen's
                        // store id.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "get_restaurants_by_id_tag";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.getRestaurantsByIdOpenDining(Splash_Screen.storeId);
                        }
                    }
                }
            }
        }


    }

    /**
     * To get store object using store code
     */
    private class GetStoreDetailsOD extends AsyncTask<Void, Void, Object> {
        private String code;

        GetStoreDetailsOD(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is created before the connectivity check, so a cancelled task
            // leaves it for the home screen navigation in onCancelled.
            createProgressBar();


            if (!AppUtil.isConnected(NewOrderActivity.this)) {

                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);

            }
        }

        /**
         * Cancellation happens only when there is no connection here; the task reference is
         * released and the user is sent home.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            AppUtil.navigateHomeScreen(NewOrderActivity.this);
        }

        @Override
        protected Object doInBackground(Void... unUsedHere) {

            try {
                // Any failure, including a runtime one, is returned as a result so onPostExecute
                // handles it on the UI thread.
                Store storeHere = AppUtil.sPxAPI.getStoresByCodeNumber(NewOrderActivity.this, code);
                return storeHere;
            } catch (Exception ex) {

                return ex;
            }

        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            // On error the message is shown, the task reference is cleared and the user returns
            // home.
            if (object instanceof Exception) {
                dismissProgressBar();
                Toast.makeText(NewOrderActivity.this, ((Exception) object).getMessage(), Toast.LENGTH_LONG).show();
                mTask = null;
                AppUtil.navigateHomeScreen(NewOrderActivity.this);
            } else {
                storeDeep = (Store) object;
                // A store without a code is treated as not found and leads home, the same as an
                // error.
                if (storeDeep != null && storeDeep.getCode() != null) {

                    // The fetched store is saved and becomes the current store before any deep
                    // link restaurant data is stored.
                    saveStoreObject(storeDeep);
                    mTask = null;
                    store = storeDeep;

                    // For a deep-linked restaurant the order type is set to takeout and the
                    // restaurant object and vendor id are saved; a failure there is only logged,
                    // leaving the store already saved.
                    if (restaurantDeepLinking != null) {

                        try {
                            myPref.setStringValue("ODOrderType", "takeout");
                            saveRestaurantObjandID(ODRestaurantObj, vendorID);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    mTask = null;
                    AppUtil.navigateHomeScreen(NewOrderActivity.this);
                }

            }
        }
    }


}
