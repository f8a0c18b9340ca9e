/*
 * Shows the signed-in user's past orders and, when the open-dining resource flag is on, splits
 * them into a recent tab and a favorites tab. onCreate finds and sizes the views, then
 * functionality() sends the list request and binds the adapter. In open-dining mode each request
 * first asks for an authorization grant: CURRENT_API_CALL names the request waiting on it, and
 * onResponse replays that request when the grant arrives. A failed grant triggers one token
 * refresh and then a second grant attempt. The public fetchRestaurantsById starts a chain
 * (restaurant details, then a store lookup in GetStoreDetails, then runQueue) that ends by opening
 * OrderDetailsActivity. Every step reads the shared orderDetails field.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.RecentOrdersAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.RecentOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.OrderDetails;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentOrdersActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    public static final String STORE_ID = "storeId";
    /**
     * Extra key under which runQueue passes the fetched Store to OrderDetailsActivity.
     */
    public static final String STORE = "store";
    public static final String BASKET_ID = "BasketID";
    private static final String TAG = "OrderAheadApp";
    public static final String IS_HOME_SCREEN_ARG_TAG = "IsHomeScreenTag";

    ImageView slideMenuImageView, slideMenuFilterImageView, slideMenuHomeImageView, slideMenuCartImageView;
    RelativeLayout slideMenuLayout;
    TextView slideMenuTitleTextView, slideMenuResetTextView;
    RecyclerView recentOrderRecyclerView;
    TextView noRecentOrderFoundTextView;

    /**
     * The first adapter is bound to this list. Handlers clear and refill it in place, so
     * notifyDataSetChanged reaches that adapter without binding it again.
     */
    ArrayList<OrderDetails> recentOrderList = new ArrayList<>();
    RecentOrdersAdapter recentOrdersAdapter;
    Store mstore;
    /**
     * Filled in onCreate from the base activity's getWidth/getHeight. setDynamicValues and the
     * adapters scale their sizes from these two values.
     */
    int width, height;

    /**
     * Set by functionality to the current time formatted as "MMMM dd, hh:mm a".
     */
    String recentDate;
    private String storeId;
    private List<Store> storeLocations = null;
    /**
     * Only onPause sets this to true. onResume therefore refetches only after a pause, and the
     * first onResume after onCreate does not repeat the request functionality already sent.
     */
    boolean isODRecentOrderApiCalled;
    /**
     * Read from a boolean resource. It chooses the backend, the grant-first request flow and the
     * illustrated empty views.
     */
    private boolean isOpenDiningEnabled = false;
    ApiService apiService;
    /**
     * Names the request that waits on the authorization grant. The grant branch of onResponse
     * compares it against three tags, so a grant that arrives while it holds any other value
     * triggers no follow-up request.
     */
    private String CURRENT_API_CALL = "";
    private LinearLayout odOptionLayout;
    private String recentOrderOption = "";
    /**
     * True for the two open-dining modes with favorites. List responses then go through
     * setAdapterValues, which splits the data into tabs.
     */
    private boolean isODRecentOrderFavoriteEnabled = false;
    /**
     * Tracks which tab is active. A value of false means the favorites tab is showing.
     */
    private boolean isRecentOrderSelected = true;
    private TextView recentOrderTetView;
    private TextView favoriteOrderTextView;
    /**
     * Holds the most recently parsed list response. setAdapterValues builds both tab lists from
     * it.
     */
    List<OrderDetails> orderDetailList = new ArrayList<>();
    /**
     * Holds the entries of orderDetailList whose isFavoriteOrder is true.
     */
    ArrayList<OrderDetails> odFavoriteOrderList = new ArrayList<>();
    public TextView deleteAlertApplyTextView;
    public TextView deleteAlertCancelTextView;
    public TextView deleteAlertTitleTextView;
    public RelativeLayout deleteAlertRelativeLayout;
    public RelativeLayout deleteAlertButtonLayout;
    public FrameLayout deleteAlertLayout;
    private ImageView odFavoriteNoItemImageView;
    private TextView odFavoriteNoItemTextView;
    private LinearLayout odFavoriteNoItemLayout;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    /**
     * The order that the restaurant lookup or the favorite removal is working on. The replay after
     * a grant reads it, so a second action started before the first returns replaces it.
     */
    OrderDetails orderDetails;
    /**
     * dismissProgressBar sets this to null after dismissing it, and createProgressBar builds a new
     * one when it finds null.
     */
    Dialog gifDialog;
    boolean isgifavailable, newDesignEnabled;
    /**
     * Limits a failed grant to a single token refresh before an error is shown; onError sets it
     * and the grant success and refresh paths clear it.
     */
    private boolean isGrantRefreshAttempted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQ = new WorkQueue<>();
        setContentView(R.layout.activity_recent_orders);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        width = getWidth();
        height = getHeight();
        // Read before setInitializeViews, because that method branches on it.
        isOpenDiningEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        // Passes this activity as the listener, so every result comes back to onResponse or
        // onError with a string identifier.
        apiService = new ApiService(this, this, getClass().getSimpleName());

        // Views must be found first. setDynamicValues reads the mode flags that setInitializeViews
        // sets, so the two calls must stay in this order.
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        changeFontType();
        updatedMenuVisibility();
        functionality();
    }

    private void setInitializeViews() {
        Utils.setIsShowBackScreen(true);
        slideMenuLayout = findViewById(R.id.slideMenuLayout);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
        recentOrderRecyclerView = findViewById(R.id.recentOrderRecyclerView);
        noRecentOrderFoundTextView = findViewById(R.id.noRecentOrderFoundTextView);
        odOptionLayout = findViewById(R.id.odOptionLayout);
        recentOrderTetView = findViewById(R.id.recentOrderTetView);
        favoriteOrderTextView = findViewById(R.id.favoriteOrderTextView);
        deleteAlertLayout = findViewById(R.id.deleteAlertLayout);
        deleteAlertRelativeLayout = findViewById(R.id.deleteAlertRelativeLayout);
        deleteAlertTitleTextView = findViewById(R.id.deleteAlertTitleTextView);
        deleteAlertButtonLayout = findViewById(R.id.deleteAlertButtonLayout);
        deleteAlertApplyTextView = findViewById(R.id.deleteAlertApplyTextView);
        deleteAlertCancelTextView = findViewById(R.id.deleteAlertCancelTextView);
        odFavoriteNoItemLayout = findViewById(R.id.odFavoriteNoItemLayout);
        odFavoriteNoItemImageView = findViewById(R.id.odFavoriteNoItemImageView);
        odFavoriteNoItemTextView = findViewById(R.id.odFavoriteNoItemTextView);
        Intent intent = getIntent();
        // A non-empty "title" extra replaces the default screen title and its accessibility label.
        if(intent.getStringExtra("title") != null && !TextUtils.isEmpty(intent.getStringExtra("title"))) {
            slideMenuTitleTextView.setText(intent.getStringExtra("title"));
            AppUtil.setADALabel(slideMenuTitleTextView,intent.getStringExtra("title"));
        } else {
            slideMenuTitleTextView.setText(getString(R.string.recent_orders_title_text));
            AppUtil.setADALabel(slideMenuTitleTextView,getString(R.string.recent_orders_title_text));
        }
        // In open-dining mode this extra is dereferenced below, so it must be present. Any value
        // other than the three handled ones keeps the defaults: recent tab selected, favorites
        // off, and odOptionLayout as the layout declares it.
        recentOrderOption = intent.getStringExtra("recent_order_option_flag");
        if (isOpenDiningEnabled) {
            // Favorites only. The tab bar is hidden and the list opens on favorites.
            if(recentOrderOption.equalsIgnoreCase("odfavoriteorder")) {
                isRecentOrderSelected = false;
                isODRecentOrderFavoriteEnabled = true;
                odOptionLayout.setVisibility(View.GONE);
            } else if(recentOrderOption.equalsIgnoreCase("odorderhistory")) {
                isRecentOrderSelected = true;
                isODRecentOrderFavoriteEnabled = true;
                odOptionLayout.setVisibility(View.VISIBLE);
            } else if (recentOrderOption.equalsIgnoreCase("recentorder")) {
                isRecentOrderSelected = true;
                isODRecentOrderFavoriteEnabled = false;
                odOptionLayout.setVisibility(View.GONE);
            }
        }
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Built up front so the first createProgressBar can show it directly.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // Marks the title as a heading for accessibility, labelled with the default recent-orders
        // text.
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.recent_orders_title_text), "",true);
        AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.home_button_ada_label));
        AppUtil.setADALabel(recentOrderTetView, getResources().getString(R.string.recent_tab_ada_label));
        AppUtil.setADALabel(favoriteOrderTextView, getResources().getString(R.string.favorites_tab_ada_label));
        AppUtil.setADALabel(noRecentOrderFoundTextView, getResources().getString(R.string.no_recent_order_ada_label));
        AppUtil.setADALabel(odFavoriteNoItemTextView, getResources().getString(R.string.no_favorite_order_ada_label));
    }

    private void setDynamicValues() {
        // Sizes are fractions of the screen, truncated by the int cast. For example, a height of
        // 1920 gives 1920 × 0.0899 = 172.6, so 172 px.
        int mSlideMenuHeight = (int) (height * 0.0899);
        int mSlideMenuHMargin = (int) (width * 0.037);
        int mSlideMenuIconWidthHeight = (int) (width * 0.0864);
        int recentOrderPadding = (int) (height * 0.0349);
        // For example, a width of 1080 gives 16.5, truncated to 16. The tabbed list and the tab
        // bar then use 3 × 16 = 48 px side spacing.
        int menuTopMargin = (int) (getWidth() * 0.0153);
        int tabButtonCommonTopAndBottomSpace = (int) (getHeight() * 0.0089);
        int dialog_margin = (int) (width * 0.0988);
        int deleteAlertTextViewTopMargin = (int) (height * 0.0149);
        int deleteAlertButtonStartMargin = (int) (width * 0.1605);
        int deleteAlertButtonLayoutBottomPadding = (int) (height * 0.0224);
        int deleteAlertApplyCancelTextViewTopMargin = (int) (height * 0.0149);
        int deleteAlertApplyCancelTextViewMaxWidth = (int) (width * 0.1481);
        int deleteAlertApplyCancelTextViewCommonPadding = (int) (height * 0.0109);
        int odFavoriteNoItemImageViewWidthHeight = (int) (width * 0.6172);

        // These casts assume the parent layout types declared in the XML. A different parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = mSlideMenuHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewLayoutParams.setMargins(mSlideMenuHMargin, 0, mSlideMenuHMargin, 0);
        slideMenuHomeImageViewLayoutParams.width = mSlideMenuIconWidthHeight;
        slideMenuHomeImageViewLayoutParams.height = mSlideMenuIconWidthHeight;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);
        // Gives the home icon focus when the screen opens.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);
        // The tabbed mode uses the same side spacing as odOptionLayout's margins, so the list
        // lines up with the tabs.
        if(isRecentOrderSelected && isODRecentOrderFavoriteEnabled) {
            recentOrderRecyclerView.setPadding(menuTopMargin * 3, 0, menuTopMargin * 3, 0);
        } else {
            recentOrderRecyclerView.setPadding(recentOrderPadding, 0, recentOrderPadding, 0);
        }

        LinearLayout.LayoutParams odOptionLayoutLayoutParams = (LinearLayout.LayoutParams) odOptionLayout.getLayoutParams();
        odOptionLayoutLayoutParams.setMargins(menuTopMargin * 3, tabButtonCommonTopAndBottomSpace * 4, menuTopMargin * 3, tabButtonCommonTopAndBottomSpace * 2);
        odOptionLayout.setLayoutParams(odOptionLayoutLayoutParams);

        recentOrderTetView.setPadding(0, tabButtonCommonTopAndBottomSpace * 2, 0, tabButtonCommonTopAndBottomSpace * 2);
        favoriteOrderTextView.setPadding(0, tabButtonCommonTopAndBottomSpace * 2, 0, tabButtonCommonTopAndBottomSpace * 2);

        FrameLayout.LayoutParams deleteAlertRelativeLayoutParams = (FrameLayout.LayoutParams) deleteAlertRelativeLayout.getLayoutParams();
        deleteAlertRelativeLayoutParams.setMargins(dialog_margin, 0, dialog_margin, 0);
        deleteAlertRelativeLayout.setLayoutParams(deleteAlertRelativeLayoutParams);
        deleteAlertRelativeLayout.setPadding(mSlideMenuHMargin * 2, 0, mSlideMenuHMargin * 2, 0);

        RelativeLayout.LayoutParams deleteAlertTitleTextViewLayoutParams = (RelativeLayout.LayoutParams) deleteAlertTitleTextView.getLayoutParams();
        deleteAlertTitleTextViewLayoutParams.setMargins(0, deleteAlertTextViewTopMargin * 2, 0, 0);
        deleteAlertTitleTextView.setLayoutParams(deleteAlertTitleTextViewLayoutParams);

        RelativeLayout.LayoutParams deleteAlertApplyTextViewLayoutParams = (RelativeLayout.LayoutParams) deleteAlertApplyTextView.getLayoutParams();
        // Apply gets a start margin and Cancel gets a matching end margin below, which places the
        // two buttons symmetrically in the alert.
        deleteAlertApplyTextViewLayoutParams.setMargins(deleteAlertButtonStartMargin, deleteAlertTextViewTopMargin * 2, 0, deleteAlertButtonLayoutBottomPadding);
        deleteAlertApplyTextViewLayoutParams.width = deleteAlertApplyCancelTextViewMaxWidth;
        deleteAlertApplyTextView.setLayoutParams(deleteAlertApplyTextViewLayoutParams);
        deleteAlertApplyTextView.setPadding(0, deleteAlertApplyCancelTextViewCommonPadding, 0, deleteAlertApplyCancelTextViewCommonPadding);

        RelativeLayout.LayoutParams deleteAlertCancelTextViewLayoutParams = (RelativeLayout.LayoutParams) deleteAlertCancelTextView.getLayoutParams();
        deleteAlertCancelTextViewLayoutParams.setMargins(0, deleteAlertTextViewTopMargin * 2, deleteAlertButtonStartMargin, deleteAlertButtonLayoutBottomPadding);
        deleteAlertCancelTextViewLayoutParams.width = deleteAlertApplyCancelTextViewMaxWidth;
        deleteAlertCancelTextView.setLayoutParams(deleteAlertCancelTextViewLayoutParams);
        deleteAlertCancelTextView.setPadding(0, deleteAlertApplyCancelTextViewCommonPadding, 0, deleteAlertApplyCancelTextViewCommonPadding);

        LinearLayout.LayoutParams odFavoriteNoItemImageViewLayoutParams = (LinearLayout.LayoutParams) odFavoriteNoItemImageView.getLayoutParams();
        odFavoriteNoItemImageViewLayoutParams.setMargins(0, 0, 0, deleteAlertButtonLayoutBottomPadding);
        odFavoriteNoItemImageViewLayoutParams.width = odFavoriteNoItemImageViewWidthHeight;
        odFavoriteNoItemImageViewLayoutParams.height = odFavoriteNoItemImageViewWidthHeight;
        odFavoriteNoItemImageView.setLayoutParams(odFavoriteNoItemImageViewLayoutParams);
    }

    private void setOnClickListeners() {
        // slideMenuImageView gets a listener even though updatedMenuVisibility hides it.
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        recentOrderTetView.setOnClickListener(this);
        favoriteOrderTextView.setOnClickListener(this);
    }

    private void changeFontType() {
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, recentOrderTetView, favoriteOrderTextView, deleteAlertApplyTextView, deleteAlertCancelTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, deleteAlertTitleTextView);
        Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE, noRecentOrderFoundTextView, odFavoriteNoItemTextView);
    }

    private void updatedMenuVisibility() {

        // Only the home icon is shown in the header.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
    }

    private void functionality() {
        // Sends the list request. The response handler fills recentOrderList, which the adapter
        // created below is bound to.
        makeRecentOrderApiRequest();

        // Locale.ENGLISH keeps month names and the AM/PM marker in English whatever the device
        // language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, hh:mm a", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        try {
            recentDate = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        recentOrderList.clear();
        recentOrdersAdapter = new RecentOrdersAdapter(this, recentOrderList, width, height, isRecentOrderSelected, isODRecentOrderFavoriteEnabled);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recentOrderRecyclerView.setLayoutManager(mLayoutManager);
        recentOrderRecyclerView.setAdapter(recentOrdersAdapter);
        recentOrderRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.order_take_out_list_dotted_line_divider));
        // Only this first adapter is observed. Adapters built later by loadAdapter are not, so
        // setAdapterValues sets the empty-state views itself.
        recentOrdersAdapter.registerAdapterDataObserver(emptyAdapterDataObserver);
    }

    /**
     * On every onChanged, switches between the list and an empty-state view, depending on whether
     * the adapter has items.
     */
    private RecyclerView.AdapterDataObserver emptyAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = recentOrderRecyclerView.getAdapter();
            if (adapter != null) {
                getResources().getBoolean(R.bool.od_favorite_order_enabled);
                // With no items, open-dining mode shows the illustrated empty layout with text and
                // icon for the active tab; the other mode shows the plain text view.
                if (adapter.getItemCount() == 0) {
                    if(isOpenDiningEnabled) {
                        if (isRecentOrderSelected) {
                            odFavoriteNoItemTextView.setText(getResources().getString(R.string.order_history_recent_no_item_text));
                            odFavoriteNoItemImageView.setImageDrawable(getDrawable(R.drawable.no_recent_order_icon));
                        } else {
                            odFavoriteNoItemTextView.setText(getResources().getString(R.string.order_history_favorites_no_item_text));
                            odFavoriteNoItemImageView.setImageDrawable(getDrawable(R.drawable.no_favorite_icon));
                        }
                        noRecentOrderFoundTextView.setVisibility(View.GONE);
                        odFavoriteNoItemLayout.setVisibility(View.VISIBLE);
                    } else {
                        noRecentOrderFoundTextView.setVisibility(View.VISIBLE);
                        odFavoriteNoItemLayout.setVisibility(View.GONE);
                    }
                    recentOrderRecyclerView.setVisibility(View.GONE);
                } else {
                    noRecentOrderFoundTextView.setVisibility(View.GONE);
                    odFavoriteNoItemLayout.setVisibility(View.GONE);
                    recentOrderRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Re-tapping the tab that is already active does nothing, so the adapter is rebuilt only
        // when the selection really changes.
        if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(RecentOrdersActivity.this);
        } else if (id == R.id.slideMenuImageView) {
            onBackPressed();
        } else if (id == R.id.recentOrderTetView) {
            if (!isRecentOrderSelected) {
                isRecentOrderSelected = true;
                setOptionBackground();
                setAdapterValues();
            }
        } else if (id == R.id.favoriteOrderTextView) {
            if (isRecentOrderSelected) {
                isRecentOrderSelected = false;
                setOptionBackground();
                setAdapterValues();
            }
        }
    }

    @Override
    public <T> void onResponse(T response, String identifier) {
        System.out.println("the response received for "+identifier);
        switch (identifier) {
            // The recent-order list response, in either backend's format.
            case "get_recent_order_list_tag":
                getFavoriteListStoreResponse(response.toString(), false);
                break;
            // Clears the refresh flag so a later grant failure may refresh again. It stores the
            // grant under "saveODAccessToken", then replays the request named in CURRENT_API_CALL.
            case "get_auth_grant_tag":
                isGrantRefreshAttempted = false;
                try {
                    // If parsing fails, the previously stored grant stays and the replay below
                    // still goes ahead.
                    myPref.setStringValue("saveODAccessToken", new JSONObject(response.toString()).getString("authorizationGrant"));
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                if (CURRENT_API_CALL.equalsIgnoreCase("get_recent_order_list_tag")) {
                    apiService.getRecentOrderListForOpenDining();
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_by_id_tag")){
                    apiService.getRestaurantsById(orderDetails.getVendorId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_od_favorite_order_tag")) {
                    boolean isFavorite = orderDetails.isFavoriteOrder();
                    String orderId = orderDetails.getId();
                    if (isFavorite) {
                        if (Utils.isNetworkAvailable(RecentOrdersActivity.this)) {
                            apiService.makeODFavoriteOrderRequest(orderId, false);
                        } else {
                            dismissProgressBar();
                            Utils.showInternetConnectionAlertMsg(RecentOrdersActivity.this);
                        }
                    }
                }
                break;
            case "get_restaurants_by_id_tag":
                getRestaurantsByRestaurantId(response.toString(), false);
                break;
            // Stores the refreshed token info and asks for a grant again with the new access
            // token. isGrantRefreshAttempted stays true, so a second grant failure ends the chain
            // in onError.
            case "get_refresh_token_tag":
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                break;
            // Reloads the whole list so both tabs reflect the changed favorite flag.
            case "post_od_favorite_order_tag":
                makeRecentOrderApiRequest();
                break;
        }
    }

    @Override
    public void onError(Object error, String identifier) {
        switch (identifier) {
            case "get_recent_order_list_tag":
                // Handed to the same handler with onError set to true, which shows the server's
                // message as a toast.
                getFavoriteListStoreResponse(error.toString(), true);
                break;
            case "get_auth_grant_tag":
                // A first failed grant does not show an error at this point. It starts the token
                // refresh, and the result comes back under "get_refresh_token_tag". A grant that
                // fails again after a refresh ends the chain with an error message.
                if (isGrantRefreshAttempted) {
                    isGrantRefreshAttempted = false;
                    dismissProgressBar();
                    Utils.showServiceErrorMessage(RecentOrdersActivity.this, error);
                } else {
                    isGrantRefreshAttempted = true;
                    apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                }
                break;
            case "get_restaurants_by_id_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(RecentOrdersActivity.this, error);
                break;
            // A failed refresh ends the chain silently: it resets the flag and closes the progress
            // indicator without showing a message.
            case "get_refresh_token_tag":
                isGrantRefreshAttempted = false;
                dismissProgressBar();
                break;
            case "post_od_favorite_order_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(RecentOrdersActivity.this, error);
                break;
        }
    }

    /**
     * Parses the list response and routes it to the tabbed or plain display. The open-dining
     * format is a JSON array and the other is a JSON object. Both cache the raw text through
     * saveRecentOrdersList. In the object format the text is cached before parsing, and in the
     * array format after, so a failed array parse caches nothing.
     */
    private void getFavoriteListStoreResponse(String result, boolean onError) {

        // Dismissed first, so both success and error paths close the indicator.
        dismissProgressBar();
        if (!onError) {
            // An empty success body leaves the list and views unchanged.
            if (!TextUtils.isEmpty(result)) {
                try {
                    orderDetailList.clear();
                    if(isOpenDiningEnabled) {
                        orderDetailList = RecentOrderJSON.fromJSONARRAY(result);
                        Utils.saveRecentOrdersList(result.toString());
                    } else {
                        Utils.saveRecentOrdersList(result.toString());
                        orderDetailList = RecentOrderJSON.fromJSON(new JSONObject(result));
                    }
                    // The tabbed mode rebuilds the adapters through setAdapterValues. Otherwise
                    // the shared list is refilled and the notify call triggers
                    // emptyAdapterDataObserver.
                    if (isOpenDiningEnabled && isODRecentOrderFavoriteEnabled) {
                        setAdapterValues();
                    } else {
                        // A null or empty parse keeps the earlier items but still notifies. On the
                        // first load the list is empty, so the observer shows the empty view.
                        if (orderDetailList != null && !orderDetailList.isEmpty()) {
                            recentOrderList.clear();
                            recentOrderList.addAll(orderDetailList);
                        }
                        recentOrdersAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (result != null && result.length() > 0) {
                try {
                    // optString returns an empty string when "message" is missing, which gives an
                    // empty toast. A body that is not JSON is caught, and no toast is shown.
                    String errorMessage = new JSONObject(result).optString("message");
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Uses the GIF dialog when both the new-design flag and GIF availability are true, and the
     * standard ProgressDialog otherwise. dismissProgressBar checks the same two flags, so each
     * call pair uses the same kind of dialog.
     */
    private void createProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null) {
                gifDialog.show();
            } else {
                gifDialog = AppUtil.showValidSelectionDialog(this);
                gifDialog.show();
            }
        } else {
            try {
                // Created lazily and made non-cancelable, so touches outside and the back key
                // cannot dismiss it while a request runs.
                if (mProgressDialog == null) {
                    mProgressDialog = Utils.showProgressDialog(RecentOrdersActivity.this, R.string.loading_title_label, R.string.loading_text_label);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } else {
                    mProgressDialog.show();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses only a dialog that is showing, then sets the field to null, so the next
     * createProgressBar builds a new one.
     */
    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
                gifDialog = null;
            }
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
     * Entry point of the open-order chain. In open-dining mode the grant comes first and
     * onResponse then calls getRestaurantsById for this order's vendor id; in the other mode the
     * details are requested directly.
     */
    public void fetchRestaurantsById(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
        if(isOpenDiningEnabled) {
            createProgressBar();
            CURRENT_API_CALL = "get_restaurants_by_id_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            createProgressBar();
            apiService.getRestaurantsById(orderDetails.getVendorId());
        }
    }

    /**
     * On success, and only in open-dining mode, saves the order-type labels and the enabled order
     * types to preferences. In both modes it then calls setRestaurantObject with the response and
     * starts the store lookup for orderDetails.
     */
    private void getRestaurantsByRestaurantId(String result, boolean onError) {
        if (!onError) {
            if (!TextUtils.isEmpty(result)) {
                String delivery_label_text = "";
                String takeout_label_text = "";
                String curbsid_label_text = "";

                Boolean takeout_enabled = false;
                Boolean delivery_enabled = false;
                Boolean od_curbside_en = false;

                try {
                    JSONObject json = new JSONObject(result);
                    // Reads the resource again rather than the isOpenDiningEnabled field, which
                    // onCreate loaded from the same resource.
                    if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {

                        Log.d("Result", result);
                        json.optJSONArray("restaurants");
                        try {
                            ApiProvider.getInstance();
                            // The parser receives the provider that makeRecentOrderApiRequest last
                            // set.
                            Restaurant restaurant =  RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), json);
                            delivery_label_text = json.optString("delivery_label", "").trim();
                            takeout_label_text = json.optString("takeout_label", "").trim();
                            // A restaurant with no curbside data gets an empty curbside label, so
                            // the default label below applies and curbside stays disabled.
                            curbsid_label_text = restaurant.getCurbsideOD() != null ? restaurant.getCurbsideOD().getLabel_text() : "";

                            // Each label is stored in preferences as the server's value, or as the
                            // default string when that value is empty.
                            if (takeout_label_text != null && !takeout_label_text.isEmpty()) {
                                myPref.setStringValue("takeout_label_name", takeout_label_text);
                            } else {
                                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
                            }
                            if (delivery_label_text != null && !delivery_label_text.isEmpty()) {
                                myPref.setStringValue("delivery_label_name", delivery_label_text);
                            } else {
                                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
                            }
                            if (curbsid_label_text != null && !curbsid_label_text.isEmpty()) {
                                myPref.setStringValue("curbside_lable_name", curbsid_label_text);
                            } else {
                                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
                            }

                            // Also replaces empty local labels with the defaults, so the map keys
                            // below are never empty. For example, a takeout_label of "" becomes
                            // the default pickup text.
                            if (curbsid_label_text == null || curbsid_label_text.isEmpty()) {
                                curbsid_label_text = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
                                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
                            }

                            if (delivery_label_text == null || delivery_label_text.isEmpty()) {
                                delivery_label_text = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
                            }

                            if (takeout_label_text == null || takeout_label_text.isEmpty()) {
                                takeout_label_text = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
                                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
                            }
                            // Missing flags count as false.
                            takeout_enabled = json.optBoolean("takeout", false);
                            delivery_enabled = json.optBoolean("delivery", false);
                            od_curbside_en = restaurant.getCurbsideOD() != null && restaurant.getCurbsideOD().isEn();

                            // LinkedHashMap keeps the order takeout, delivery, curbside. Curbside
                            // is added only when takeout is also enabled. Example: takeout true,
                            // delivery false, curbside true gives 2 entries. Two identical labels
                            // would share one key, and the map would have one entry fewer.
                            LinkedHashMap<String, Boolean> order_type_map = new LinkedHashMap<>();
                            if (takeout_enabled) {
                                order_type_map.put(takeout_label_text, takeout_enabled);
                            }
                            if (delivery_enabled) {
                                order_type_map.put(delivery_label_text, delivery_enabled);
                            }
                            if (od_curbside_en && takeout_enabled) {
                                order_type_map.put(curbsid_label_text, od_curbside_en);
                            }

                            myPref.setListValueOrderType("order_types", order_type_map);
                            // The stored count always equals the number of map entries, including
                            // any merged by identical labels.
                            myPref.setIntValue("order_type_count_number", order_type_map.size());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    setRestaurantObject(json);
                    fetchExtStoreReference(orderDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            dismissProgressBar();
            if (result != null && result.length() > 0) {
                try {
                    String errorMessage = new JSONObject(result).optString("message");
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Also reached after the restaurant details arrive. A null order shows the same internet alert
     * as having no network. Open-dining orders are looked up by their store code, and other orders
     * by their vendor external reference.
     */
    public void fetchExtStoreReference(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;

        if (!Utils.isNetworkAvailable(this) || orderDetails == null) {
            Utils.showInternetConnectionAlertMsg(this);
        } else {
            Log.d("VendorID:", String.valueOf(orderDetails.getVendorExtRef()));

            JSONObject vendorObj = new JSONObject();
            try {
                createProgressBar();
                if(isOpenDiningEnabled) {
                    // mTask holds the running lookup. runQueue navigates only once GetStoreDetails
                    // has set it back to null.
                    mTask = new GetStoreDetails(orderDetails.getPxStoreCode()).execute();
                } else {
                    mTask = new GetStoreDetails(orderDetails.getVendorExtRef()).execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens OrderDetailsActivity with the fetched store and the order id, but only when no store
     * lookup is pending. It also saves the order's vendor id as "StoreId".
     */
    private void runQueue() {
        if (mTask == null) {
            dismissProgressBar();
            Log.d(TAG, " The vendor id is: " + orderDetails.getVendorId());
            myPref.setStringValue("StoreId", orderDetails.getVendorId());
            Intent intent = new Intent(RecentOrdersActivity.this, OrderDetailsActivity.class);
            intent.putExtra(STORE, mstore);
            intent.putExtra("orderId", orderDetails.getId());
            intent.putExtra("isClickedOrderDetails", true);
            startActivity(intent);
        }
    }

    /**
     * Sets the global API provider before sending. Later parsing, such as RestaurantJSON in the
     * restaurant handler, reads that provider. In open-dining mode the grant goes first, and
     * CURRENT_API_CALL marks the list request for replay.
     */
    private void makeRecentOrderApiRequest() {
        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            if(isOpenDiningEnabled) {
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                CURRENT_API_CALL = "get_recent_order_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                apiService.makeListRecentOrderRequest(Utils.getAuthToken(this));
            }
        } else {
            // Without a network only a toast appears. No progress indicator is created.
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches the selected and unselected border drawables and text colors between the two tab
     * labels.
     */
    private void setOptionBackground() {
        if (isRecentOrderSelected) {
            recentOrderTetView.setBackground(getResources().getDrawable(R.drawable.order_history_tab_selected_left_border));
            favoriteOrderTextView.setBackground(getResources().getDrawable(R.drawable.order_history_tab_un_selected_right_border));
            recentOrderTetView.setTextColor(getResources().getColor(R.color.high_contrast_color));
            favoriteOrderTextView.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            recentOrderTetView.setBackground(getResources().getDrawable(R.drawable.order_history_tab_un_selected_left_border));
            favoriteOrderTextView.setBackground(getResources().getDrawable(R.drawable.order_history_tab_selected_right_border));
            recentOrderTetView.setTextColor(getResources().getColor(R.color.secondary_color));
            favoriteOrderTextView.setTextColor(getResources().getColor(R.color.high_contrast_color));
        }
    }

    /**
     * Rebuilds both tab lists from orderDetailList. The recent list gets every order and the
     * favorites list only the flagged ones. For example, 3 orders with 1 favorite give 3 recent
     * and 1 favorite. The visible list or an empty message is chosen for the active tab.
     */
    private void setAdapterValues() {

        if (orderDetailList != null && !orderDetailList.isEmpty()) {

            recentOrderList.clear();
            odFavoriteOrderList.clear();
            recentOrderList.addAll(orderDetailList);
            for (OrderDetails orderDetails : orderDetailList) {
                if (orderDetails.isFavoriteOrder()) {
                    odFavoriteOrderList.add(orderDetails);
                }
            }
            // The favorites tab can be empty while orders exist. Its empty message is set here,
            // because adapters from loadAdapter are not observed.
            if (!isRecentOrderSelected && (odFavoriteOrderList == null || odFavoriteOrderList.size() == 0)) {
                odFavoriteNoItemTextView.setText(getResources().getString(R.string.order_history_favorites_no_item_text));
                odFavoriteNoItemImageView.setImageDrawable(getDrawable(R.drawable.no_favorite_icon));
                odFavoriteNoItemLayout.setVisibility(View.VISIBLE);
                noRecentOrderFoundTextView.setVisibility(View.GONE);
                recentOrderRecyclerView.setVisibility(View.GONE);
            } else {
                loadAdapter();
                odFavoriteNoItemLayout.setVisibility(View.GONE);
                noRecentOrderFoundTextView.setVisibility(View.GONE);
                recentOrderRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isRecentOrderSelected) {
                odFavoriteNoItemTextView.setText(getResources().getString(R.string.order_history_favorites_no_item_text));
                odFavoriteNoItemImageView.setImageDrawable(getDrawable(R.drawable.no_favorite_icon));
                odFavoriteNoItemLayout.setVisibility(View.VISIBLE);
                noRecentOrderFoundTextView.setVisibility(View.GONE);
                recentOrderRecyclerView.setVisibility(View.GONE);
            } else {
                odFavoriteNoItemTextView.setText(getResources().getString(R.string.order_history_recent_no_item_text));
                odFavoriteNoItemImageView.setImageDrawable(getDrawable(R.drawable.no_recent_order_icon));
                odFavoriteNoItemLayout.setVisibility(View.VISIBLE);
                noRecentOrderFoundTextView.setVisibility(View.GONE);
                recentOrderRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new adapter and layout manager over the list for the active tab. This replaces the
     * adapter that functionality created.
     */
    private void loadAdapter() {
        if (isRecentOrderSelected) {
            recentOrdersAdapter = new RecentOrdersAdapter(this, recentOrderList, width, height, isRecentOrderSelected, isODRecentOrderFavoriteEnabled);
        } else {
            recentOrdersAdapter = new RecentOrdersAdapter(this, odFavoriteOrderList, width, height, isRecentOrderSelected, isODRecentOrderFavoriteEnabled);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recentOrderRecyclerView.setLayoutManager(mLayoutManager);
        recentOrderRecyclerView.setAdapter(recentOrdersAdapter);
    }

    @Override
    public void onResume() {
        // Refetches in open-dining mode every time the activity returns after a pause.
        if (isOpenDiningEnabled && isODRecentOrderApiCalled) {
            makeRecentOrderApiRequest();
        }
        super.onResume();
    }

    /**
     * Shows the in-layout confirmation. Both listeners are replaced on each call, and the new ones
     * capture this order, so Apply always acts on the most recent order passed in.
     */
    public void removeFavoriteOrder(OrderDetails order) {
        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
                removeFavoriteOrderRequest(order);
            }
        });
    }

    /**
     * Stores the order and the pending tag before sending the grant request. The grant response
     * then sends the removal, and its success reloads the list.
     */
    private void removeFavoriteOrderRequest(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
        CURRENT_API_CALL = "post_od_favorite_order_tag";
        if (Utils.isNetworkAvailable(RecentOrdersActivity.this)) {
            createProgressBar();
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            Utils.showInternetConnectionAlertMsg(RecentOrdersActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Enables the refetch in the next onResume.
        isODRecentOrderApiCalled = true;
    }

    /**
     * The running store lookup, or null when none is running. runQueue relies on that null.
     */
    private AsyncTask<?, ?, ?> mTask;
    private ProgressDialog mProgressDialog;
    private WorkQueue<AsyncTask<?, ?, ?>> mQ;

    /**
     * Looks up the store by code off the main thread. It returns either the Store or the caught
     * Exception as its result, and onPostExecute tells the two apart.
     */
    private class GetStoreDetails extends AsyncTask<Void, Void, Object> {


        private String code;

        GetStoreDetails(String code) {
            this.code = code;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When there is no connection the task is cancelled before it runs, and onCancelled
            // clears mTask.
            if (!AppUtil.isConnected(RecentOrdersActivity.this)) {
                AppUtil.notConnectedToast(RecentOrdersActivity.this);
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                return AppUtil.sPxAPI
                        .getStoresByCodeNumber(RecentOrdersActivity.this, code);
            } catch (Exception e) {
                // The exception is returned as the result, so onPostExecute can show its message
                // as a toast.
                return e;
            }
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            dismissProgressBar();
            // Resets the adapter's static isClicked flag whatever the result.
            RecentOrdersAdapter.isClicked = false;
            if (result instanceof Exception) {
                final Toast toast = Toast.makeText(RecentOrdersActivity.this, ((Exception) result).getMessage(), Toast.LENGTH_LONG);
                toast.show();
                mTask = null;
                return;
            } else {
                // Any result that is not an Exception is treated as a Store. A null store, or one
                // without an address, leaves mTask set and does not navigate.
                mstore = (Store) result;
                if (mstore != null
                        && mstore.getAddress() != null) {
                    // The store is saved and mTask cleared before runQueue, whose null check on
                    // mTask would otherwise block navigation.
                    saveStoreObject(mstore);
                    mTask = null;
                    runQueue();
                }
            }
        }
    }
}
