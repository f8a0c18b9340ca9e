/*
 * Lists the signed-in user's favorite stores, lets the user delete one or turn one into a basket,
 * and then opens the basket screen. onCreate builds the views and sends the list request, and
 * ApiService results come back through onResponse and onError, which dispatch on the request tag
 * to one handler per request. A basket order runs as a chain: basket creation saves the basket id,
 * cost and store id in preferences, then a restaurant lookup yields an extref, then
 * GetStoreDetails resolves the Store off the main thread, and runQueue starts BasketActivity. A
 * delete re-fetches the list, which refills the `favorites` list that the adapter shares, and an
 * adapter observer switches between the list and the empty-state text. Whether a gif dialog or a
 * ProgressDialog is used as the loading indicator depends on two flags set in setInitializeViews,
 * so that method must run before any request.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.FavoriteStoreAdapter;
import com.jalvivio.client.android.app.orderahead.api.Favorites;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.json.FavoritesJSON;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteStoreActivity extends BaseActivity implements NetworkListener, View.OnClickListener{
    ImageView slideMenuImageView, slideMenuHomeImageView, slideMenuFilterImageView, slideMenuCartImageView;
    RelativeLayout slideMenuLayout;
    TextView slideMenuTitleTextView, slideMenuResetTextView;
    RecyclerView favoritesRecyclerView;
    /**
     * The adapter receives this same instance, so handlers change it in place with clear and add;
     * assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<Favorites> favorites;
    Favorites favorite;
    PreferencesManager myPref;
    ApiService apiService;
    int width, height;
    FavoriteStoreAdapter favoriteStoreAdapter;
    Dialog gifDialog;
    TextView noFavoritesFoundTextView;
    /**
     * Together with newDesignEnabled, this picks the loading indicator: the gif dialog only when
     * both are true, otherwise a ProgressDialog.
     */
    boolean isgifavailable;
    boolean newDesignEnabled;
    /**
     * These two are preference keys written after a basket is created; STORE and STORE_ID below
     * are the extra keys of the BasketActivity intent.
     */
    public static final  String BASKET_ID = "BasketID";
    public static final  String BASKET_COST = "basketCost";
    /**
     * Filled from the basket response's vendorid and later sent to BasketActivity as the STORE_ID
     * extra.
     */
    private String storeId;
    public static final  String STORE = "store";
    public static final  String STORE_ID = "storeId";

    private WorkQueue<AsyncTask<?, ?, ?>> mQ;
    /**
     * Holds the running GetStoreDetails; runQueue navigates only while this is null, so every
     * finishing path of that task clears it first.
     */
    private AsyncTask<?, ?, ?> mTask;
    private List<Store> storeLocations = null;
    private String extref;
    /**
     * The Store resolved by GetStoreDetails, passed to BasketActivity as the STORE extra.
     */
    Store mstore;
    private ProgressDialog mProgressDialog;

    // Toggles between the list and the "no favorites" text whenever the adapter contents change
    private RecyclerView.AdapterDataObserver emptyAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only notifyDataSetChanged reaches onChanged; range notifications use other
            // callbacks, which this observer leaves as no-ops, so they would not toggle the empty
            // state.
            RecyclerView.Adapter adapter = favoritesRecyclerView.getAdapter();
            if ( adapter != null) {
                if (adapter.getItemCount() == 0) {
                    noFavoritesFoundTextView.setVisibility(View.VISIBLE);
                    favoritesRecyclerView.setVisibility(View.GONE);
                } else {
                    noFavoritesFoundTextView.setVisibility(View.GONE);
                    favoritesRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mQ = new WorkQueue<AsyncTask<?, ?, ?>>();

        setContentView(R.layout.activity_favorite_store);

        myPref = new PreferencesManager(FavoriteStoreActivity.this);
        width = getWidth();
        height = getHeight();
        favorites = new ArrayList<>();

        apiService = new ApiService(this, this, this.getClass().getSimpleName());

        // The order matters: setInitializeViews finds the views the later steps use and sets the
        // flags that createProgressBar reads inside functionality().
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        changeFontType();
        updatedMenuVisibility();
        functionality();
    }

    private void setInitializeViews(){
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        favoritesRecyclerView = (RecyclerView) findViewById(R.id.favoritesRecyclerView);
        noFavoritesFoundTextView = (TextView) findViewById(R.id.noFavoritesFoundTextView);
        slideMenuTitleTextView.setText(getString(R.string.favorites_title_text));
        isgifavailable =  AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog =AppUtil.showValidSelectionDialog(this);

        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.favorites_title_text),"",true);
    }

    private void setDynamicValues(){
        // The casts truncate; for example, a 1920-pixel height gives a 172-pixel bar (172.6), and
        // a 1080-pixel width gives a 39-pixel margin (39.96) and a 93-pixel icon (93.31).
        int titleTextViewHeight = ((int) (height * 0.0899));
        int slideMenuHomeMarginLeft = ((int) (width * 0.0370));
        int slideMenuHomeImageViewDimensions = ((int) (width * 0.0864));


        // This cast assumes the parent is a LinearLayout; with any other parent it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        layoutParams.height = titleTextViewHeight;
        slideMenuLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams homeLayout = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        homeLayout.setMargins(slideMenuHomeMarginLeft,0,slideMenuHomeMarginLeft,0);
        homeLayout.width = slideMenuHomeImageViewDimensions;
        homeLayout.height = slideMenuHomeImageViewDimensions;
        slideMenuHomeImageView.setLayoutParams(homeLayout);

        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,getResources().getString(R.string.ada_voice_note_for_home),"button",false);
    }

    private void setOnClickListeners(){
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
    }

    private void changeFontType(){
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, noFavoritesFoundTextView);
    }

    private void updatedMenuVisibility(){
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
    }

    private void functionality(){
        // The request goes out before the adapter exists below; the list handler calls
        // favoriteStoreAdapter.notifyDataSetChanged, so it relies on the response arriving after
        // this method finishes.
        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            apiService.makeListFavoriteStoreRequest(Utils.getAuthToken(this));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }

        // At this point the list is still empty, because the request above has not answered yet.
        Log.e("favorites", ""+favorites);

        favoriteStoreAdapter = new FavoriteStoreAdapter(this, favorites, width, height);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        favoritesRecyclerView.setLayoutManager(layoutManager);
        favoritesRecyclerView.setAdapter(favoriteStoreAdapter);
        // Until the first response triggers a notify, neither view's visibility is changed here,
        // so the layout's defaults decide what shows first.
        favoriteStoreAdapter.registerAdapterDataObserver(emptyAdapterDataObserver);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.slideMenuImageView) {
            onBackPressed();
        } else if (viewId == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
    }

    @Override
    public <T> void onResponse(T response, String requestTag) {
        // Tags not listed are ignored; a null tag would throw NullPointerException, because a
        // switch on a String dereferences it.
        switch (requestTag) {
            case "get_favorite_store_list_tag":
                getFavoriteListStoreResponse(response.toString(), false);
                break;
            case "delete_favorite_store_tag":
                Log.d("Jalvivio", " Posting success rsponse: " + response.toString());
                // This handler gets the raw response object, not its string form, and does not use
                // it.
                getDeleteFavoriteStoreResponse(response, false);
                break;

            case "basket_create_from_favorite_tag":
                // The adapter's static click flag is cleared on both success and error here; on
                // success, GetStoreDetails clears it again when it finishes.
                FavoriteStoreAdapter.isClicked = false;
                getBasketCreateFromFavoriteResponse(response.toString(), false);
                break;

            case "get_restaurants_by_id_tag":
                getRestaurantsByRestaurantId(response.toString(), false);
                break;
        }
    }

    @Override
    public void onError(Object response, String requestTag) {
        switch (requestTag) {
            case "get_favorite_store_list_tag":
                getFavoriteListStoreResponse(response.toString(), true);
                break;
            case "delete_favorite_store_tag":
                Log.d("Jalvivio", " Posting success rsponse: " + response.toString());
                getDeleteFavoriteStoreResponse(response.toString(), true);
                break;

            case "basket_create_from_favorite_tag":
                FavoriteStoreAdapter.isClicked = false;
                getBasketCreateFromFavoriteResponse(response.toString(), true);
                break;

            case "get_restaurants_by_id_tag":
                getRestaurantsByRestaurantId(response.toString(), true);
                break;
        }
    }

    private void getRestaurantsByRestaurantId(String response, boolean isError) {
        if (newDesignEnabled && isgifavailable) {
            // Unlike dismissProgressBar, this gif branch does not check for null or isShowing
            // before dismissing.
            gifDialog.dismiss();
        } else {
            dismissProgressBar();
        }
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("Result", response);
                    setRestaurantObject(jsonObject);
                    // If extref is missing, getString throws and the catch below swallows it: the
                    // dialog is already dismissed, no store lookup starts and nothing is shown to
                    // the user.
                    String extref = jsonObject.getString("extref");
                    // The indicator is shown again for the store lookup; onCancelled, an error in
                    // onPostExecute or runQueue dismisses it.
                    createProgressBar();
                    mTask = new GetStoreDetails(extref).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An error body that is not valid JSON lands in the catch, so no toast appears in that
            // case; only an empty or null body gets the generic error text.
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void getBasketCreateFromFavoriteResponse(String response, boolean isError){
        // Dismissed before parsing; the restaurant request made below shows no indicator of its
        // own until its handler dismisses again.
        dismissProgressBar();
        if(!isError){
            if(!TextUtils.isEmpty(response)){
                try{
                    // Saved before parsing, so it stays set even if the JSON below is malformed.
                    Utils.saveIsFirstTimeBasketScreen(true);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("Result", response);
                    String basketId = jsonObject.getString("id");
                    String restaurantId = jsonObject.getString("vendorid");
                    String total = jsonObject.getString("total");
                    this.storeId = restaurantId;

                    // All three values are stored before the restaurant request, so if a later
                    // step fails they remain saved.
                    myPref.setStringValue(BASKET_ID, basketId);
                    myPref.setStringValue(BASKET_COST, total);
                    myPref.setStringValue("StoreId", storeId);
                    // storeId has to be assigned before this chain goes on, because runQueue later
                    // sends it as STORE_ID.
                    apiService.getRestaurantsById(restaurantId);


                    Log.d("basket_id", basketId);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            if(response != null && response.length() > 0){
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getFavoriteListStoreResponse(String response, boolean isError){
        dismissProgressBar();
        if(!isError){
            if(!TextUtils.isEmpty(response)){
                // The list is cleared only for a non-empty success body; on error or an empty body
                // the old items stay on screen.
                favorites.clear();
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("Result", response);

                    // optJSONArray returns null when "faves" is missing; length() then throws, the
                    // catch absorbs it, and the cleared list shows the empty text after the notify
                    // below.
                    JSONArray jsonArray = jsonObject.optJSONArray("faves");
                    if (jsonArray.length() > 0) {
                        for(int i=0; i<jsonArray.length(); i++){
                            // If one entry fails to parse, the loop stops there but the entries
                            // already added stay in the list.
                            Favorites favorite = FavoritesJSON.fromJSON(jsonArray.optJSONObject(i));
                            favorites.add(favorite);
                            Log.e("favorite", favorite.getName());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // This sits outside the try, so the adapter is refreshed even when parsing failed
                // part way.
                favoriteStoreAdapter.notifyDataSetChanged();
            }
        }else{
            if(response != null && response.length() > 0){
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }



    }

    private <T> void getDeleteFavoriteStoreResponse(T response, boolean isError){

        // The response and the error flag are both ignored: success or failure, the list is
        // fetched again, and the dialog shown by fetchFavoriteListId stays up until the list
        // handler dismisses it.
        apiService.makeListFavoriteStoreRequest(Utils.getAuthToken(FavoriteStoreActivity.this));

    }

    private void createProgressBar() {
        // dismissProgressBar tests the same condition, so the indicator it dismisses is the one
        // shown here.
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null)
                gifDialog.show();
        } else {
            try {
                mProgressDialog = Utils.showProgressDialog(
                        FavoriteStoreActivity.this,
                        R.string.loading_title_label,
                        R.string.loading_text_label);

                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();

            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing())
                gifDialog.dismiss();
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Nulled after dismissal, so a second dismissProgressBar call does nothing.
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the delete request for the given favorite's id; a null favorite or no network both
     * lead to the connection alert instead.
     */
    public void fetchFavoriteListId(Favorites favorite){
        this.favorite = favorite;
        if (Utils.isNetworkAvailable(FavoriteStoreActivity.this) && favorite != null) {
            createProgressBar();
            Log.d("FavId:", String.valueOf(favorite.getId()));
            apiService.makeDeleteFavoriteStoreRequest(Utils.getAuthToken(this), ""+favorite.getId());
        } else {
            Utils.showInternetConnectionAlertMsg(FavoriteStoreActivity.this);
        }
    }

    public void fetchFavoriteListIdForBasket(Favorites favorite){
        this.favorite = favorite;
        if (Utils.isNetworkAvailable(FavoriteStoreActivity.this) && favorite != null) {
            createProgressBar();
            Log.d("FavId:", String.valueOf(favorite.getId()));

            // The request body is {"faveid": <id>}; if put throws, the error is only logged and
            // the body is still posted.
            JSONObject jsonObj = new JSONObject();
            try{
                jsonObj.put("faveid", favorite.getId());
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.d("jsonObj", ""+jsonObj);

            apiService.postBasketCreateFromFavorite(Utils.getAuthToken(this), jsonObj);
        } else {
            Utils.showInternetConnectionAlertMsg(FavoriteStoreActivity.this);
        }
    }

    /**
     * Resolves a Store from the extref code off the main thread; doInBackground returns a caught
     * exception as its result instead of throwing it, so onPostExecute can tell failure from
     * success with instanceof.
     */
    private class GetStoreDetails extends AsyncTask<Void, Void, Object> {

        private String code;
        GetStoreDetails(String extref)
        {
            code = extref;
        }

        @Override
        protected void onPreExecute ()
        {
            super.onPreExecute();
            if (!AppUtil.isConnected(FavoriteStoreActivity.this))
            {
                AppUtil.notConnectedToast (FavoriteStoreActivity.this);

                // Cancelling before doInBackground routes to onCancelled, which clears mTask and
                // dismisses the dialog without opening BasketActivity.
                cancel(true);
            }
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            mTask = null;
            dismissProgressBar();
        }

        @Override
        protected Object doInBackground(Void... params)
        {
            try
            {
                // sPxAPI is a static field of AppUtil, used here from the background thread.
                return AppUtil.sPxAPI.getStoresByCodeNumber(FavoriteStoreActivity.this, code);
            } catch (Exception e)
            {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);

            // The static click flag is reset for every completed run, whether it succeeded or not.
            FavoriteStoreAdapter.isClicked = false;

            // On error the dialog is dismissed and the basket screen is not opened.
            if (result instanceof Exception)
            {
                Toast.makeText(FavoriteStoreActivity.this, ((Exception)result).getMessage(), Toast.LENGTH_LONG).show();
                mTask = null;
                dismissProgressBar();
            }
            else
            {
                mstore = ((Store) result);
                // If the store or its address is null, the dialog is dismissed and navigation
                // does not happen.
                if(mstore != null && mstore.getAddress() != null) {
                    // Only a store that has an address is saved and passed on; the other outcomes
                    // dismiss the dialog and stay on this screen.
                    saveStoreObject(mstore);
                    // Cleared before runQueue, which opens the basket screen only when mTask is
                    // null.
                    mTask = null;
                    runQueue();
                } else {
                    mTask = null;
                    dismissProgressBar();
                    Toast.makeText(FavoriteStoreActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void runQueue ()
    {

            // If another task has been assigned to mTask by now, this call does nothing, and the
            // dialog stays up until that task ends.
            if (mTask == null)
            {
                dismissProgressBar();
                Intent intent = new Intent(this, BasketActivity.class);
                intent.putExtra(STORE, mstore);
                intent.putExtra(STORE_ID, storeId);
                // BasketActivity also gets a flag marking that it was opened through this basket
                // flow.
                intent.putExtra("isClickedBasket", true);
                startActivity(intent);
            }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is looked up twice, and tracking is sent only when the lookup is non-null.
        if(AppUtil.getScreen(this, 7, R.array.screens_array) != null){
            AppUtil.setGoogleAnalyticsScreenTracking(this, AppUtil.getScreen(this, 7, R.array.screens_array));
        }

    }

}
