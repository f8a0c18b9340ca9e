/*
 * Shows one level of an ordering menu hierarchy as a tappable list, where each entry in the
 * HierarchyItem received from the launching intent is either a category or a nested group.
 * onCreate reads the extras, sizes the header from the screen values, then binds the entries to
 * the RecyclerView. Tapping a category opens MenuItemsActivity with a Category built from that
 * entry, and tapping a group relaunches this same screen one level deeper. A separate modifier
 * path shows a progress dialog and may first run an authorization-grant and token-refresh chain,
 * which onResponse and onError drive by tag string. It then hands the modifiers JSON to a
 * background task that stores it and opens either the combo or the quantity screen. The static
 * hierarchyJSON and getGroupValues rebuild HierarchyItem trees from the cached menu JSON held in
 * Utils.menuLocalResponse.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ODCategoryMenuAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CategoryJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.HierarchyItem;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ODCategoryMenuActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    private static final String TAG = "Jalvivio";
    public static final String STORE_ARG = "Store";
    /**
     * Passed to setTextScaleX in updateFontUI, so 1.2 stretches each title glyph to 120% of its
     * normal width rather than adding space between letters.
     */
    private static final float LETTER_SPACING = 1.2f;
    Activity activityInstance;
    ImageView slideMenuImageView, slideMenuCartImageView, slideMenuFilterImageView, newOrderListIconImageView, slideMenuHomeImageView;
    RelativeLayout slideMenuLayout;
    LinearLayout layoutOrderProgressBar;
    TextView slideMenuTitleTextView, titleTextView, slideMenuResetTextView, noProductsFoundTextView;
    RecyclerView itemsRecyclerView;
    ODCategoryMenuAdapter menuItemsAdapter;
    /**
     * minQuantity and maxQuantity are forwarded unchanged as the itemminquantity and
     * itemmaxquantity extras by both callModifierActivity overloads.
     */
    private long minQuantity;
    private long maxQuantity;

    int width, height;

    String baseImageUrl, selectedItemPrice, selectedItemCalories;
    ExpandableListView cateringExpandableView;
    String selectedMenuName, selectedMenuDescription, selectedMenuId;

    List<Product> filteredProducts;

    String selectedMenuImageUrl;
    ApiService apiService;
    private ProgressDialog mProgressDialog;
    private Store store;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private static final String PRODUCT_ID = "productid";
    private static final String SELECTED_ITEM = "SelectedItem";
    Category category;
    String storeName = "";
    String productID = "";
    /**
     * Holds the tag of the request to resume once an authorization grant succeeds; onResponse only
     * acts on the value "get_modifiers".
     */
    private String CURRENT_API_CALL = "";
    /**
     * True only between a first failed grant and its retry, which lets onError tell a first grant
     * failure from a second one.
     */
    private boolean isGrantRefreshAttempted = false;
    boolean isComboItem = false;
    Dialog gifDialog;
    boolean  isgifavailable, isSoldoutEnabledForOpendining;
    boolean newDesignEnabled;
    /**
     * Starts as an empty item and is replaced by the "hierarchy" extra in setInitializeViews
     * whenever extras are present.
     */
    HierarchyItem hierarchyItem = new HierarchyItem();
    String DeepLinkBackParams;
    /**
     * Stays true unless setInitializeViews finds a child of type "group"; it picks both the home
     * icon and where the home button navigates.
     */
    boolean isCategoryGroupMenu = true;
    String storeID = "";
    Integer restaurantId;
    Integer storeId;
    /**
     * Nesting depth of this screen; each tap on a nested group passes this value plus one to the
     * next instance.
     */
    private int activityCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: setInitializeViews must find the views and read the extras before the
        // layout, listener and font steps touch those views. functionality runs last because it
        // needs hierarchyItem and baseImageUrl.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_items);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        // Captured before setDynamicValues, which derives every header size from these two values.
        width = getWidth();
        height = getHeight();
        // The activity is passed as the listener, so every request made through apiService reports
        // back to onResponse or onError together with its tag string.
        apiService = new ApiService(this, this, getClass().getSimpleName());
        isSoldoutEnabledForOpendining = getResources().getBoolean(R.bool.is_sold_out_enabled_for_open_dining);
        activityInstance = this;
        setInitializeViews();
        updateUIVisibility();
        setDynamicValues();
        setOnClickListeners();
        updateFontUI();

        functionality();
    }

    private void setInitializeViews() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuCartImageView = (ImageView) findViewById(R.id.slideMenuCartImageView);
        slideMenuResetTextView = (TextView) findViewById(R.id.slideMenuResetTextView);
        slideMenuFilterImageView = (ImageView) findViewById(R.id.slideMenuFilterImageView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        itemsRecyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        newOrderListIconImageView = (ImageView) findViewById(R.id.newOrderListIconImageView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        noProductsFoundTextView = (TextView) findViewById(R.id.noProductsFoundTextView);
        cateringExpandableView = (ExpandableListView) findViewById(R.id.cateringExpandableView);
        // A 10px gap plus the dotted drawable separates the children of the expandable list, which
        // functionality hides whenever it binds the RecyclerView.
        cateringExpandableView.setDividerHeight(10);
        cateringExpandableView.setChildDivider(getResources().
                getDrawable(R.drawable.order_take_out_list_dotted_line_divider));
        layoutOrderProgressBar = (LinearLayout) findViewById(R.id.layoutOrderProgressBar);
        // With no extras at all, hierarchyItem keeps its empty default and category, store and
        // baseImageUrl stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            category = (Category) extras.getSerializable("category");
            baseImageUrl = extras.getString("baseImageUrl");
            store = (Store) extras.getSerializable("Store");
            hierarchyItem = (HierarchyItem) extras.getSerializable("hierarchy");
            storeID = extras.getString("storeId");
            DeepLinkBackParams = extras.getString("deeplinkbackpresss");
            // getInt returns 0 when the key is absent, so a screen launched without this extra
            // counts as depth 0.
            activityCount = extras.getInt("activityCount");
        }
        slideMenuTitleTextView.setText(hierarchyItem.getGroupName());
        slideMenuCartImageView.setVisibility(View.GONE);
        slideMenuResetTextView.setVisibility(View.GONE);
        slideMenuFilterImageView.setVisibility(View.GONE);
        titleTextView.setText("Pick your favorite menu.");

        // A menu that contains only categories (no nested groups) is a category group menu
        if(hierarchyItem.getContentList()!=null&&hierarchyItem.getContentList().size()>0) {
            // Scans the children until the first "group" type. For example, children typed
            // [category, category, group] clear the flag at index 2, while a null or empty list
            // leaves it true.
            for (int i = 0; i < hierarchyItem.getContentList().size(); i++) {
                if(hierarchyItem.getContentList().get(i).getType().equals("group")){
                    isCategoryGroupMenu=false;
                    break;
                }
            }
        }
        // A pure category menu shows the category-group icon, and its home button returns to
        // MenuActivity. A menu with nested groups shows the standard home icon and goes to the
        // home screen.
        if(isCategoryGroupMenu) {
            slideMenuHomeImageView.setImageDrawable(getResources().getDrawable(R.drawable.od_category_group_menu_icon));
            AppUtil.setADALabel(slideMenuHomeImageView,getResources().getString(R.string.navigation_to_ada_text)+ getResources().getString(R.string.main_menu_title_ada_text));
        }else{
            slideMenuHomeImageView.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_home_icon));
            AppUtil.setADALabel(slideMenuHomeImageView,getResources().getString(R.string.main_menu_home_icon_navigation_ada_text));
        }

        // These two flags together choose the gif dialog over a ProgressDialog in both
        // createProgressDialog and dismissProgressDialog, so they must be read before any request
        // is made.
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // The gif dialog is built once here and only shown or dismissed afterwards.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        AppUtil.setADALabel(slideMenuTitleTextView,hierarchyItem.getGroupName());
    }

    private void setDynamicValues() {
        // screenWidth takes the height value and screenHeight takes the width value read in
        // onCreate. The icon sizes and margins below scale with width, and the header height and
        // vertical margins scale with height.
        int screenWidth = height;
        int screenHeight = width;

        // Casting truncates toward zero. With a width value of 1080 this gives an icon of 66px
        // (66.6), margins of 39px (39.96) and a cart and home size of 93px (93.3).
        int slideMenuImageWidthHeight = (int) (screenHeight * 0.0617);
        int slideMenuMargin = (int) (screenHeight * 0.0370);
        int titleMargin = (int) (screenHeight * 0.0370);
        int slideMenuCartImageWidthHeight = (int) (screenHeight * 0.0864);

        // Each cast requires the view's parent in R.layout.activity_menu_items to be of that
        // layout type; any other parent makes the cast throw ClassCastException.
        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        // With a height value of 1920, the header bar becomes (int)(1920 × 0.0899) = 172px tall.
        slideMenuLayoutParams.height = (int) (screenWidth * 0.0899);
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        RelativeLayout.LayoutParams slideMenuImageViewLayoutParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        slideMenuImageViewLayoutParams.setMargins(slideMenuMargin, 0, slideMenuMargin, 0);
        slideMenuImageViewLayoutParams.width = (int) (slideMenuImageWidthHeight);
        slideMenuImageViewLayoutParams.height = (int) (slideMenuImageWidthHeight);
        slideMenuImageView.setLayoutParams(slideMenuImageViewLayoutParams);

        LinearLayout.LayoutParams slideMenuCartImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuCartImageView.getLayoutParams();
        slideMenuCartImageViewLayoutParams.setMargins(0, 0, slideMenuMargin, 0);
        slideMenuCartImageViewLayoutParams.width = (int) (slideMenuCartImageWidthHeight);
        slideMenuCartImageViewLayoutParams.height = (int) (slideMenuCartImageWidthHeight);
        slideMenuCartImageView.setLayoutParams(slideMenuCartImageViewLayoutParams);

        LinearLayout.LayoutParams titleTextViewLayoutParams = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
        titleTextViewLayoutParams.setMargins(titleMargin, (int) (screenWidth * 0.0224), titleMargin, 0);
        titleTextView.setLayoutParams(titleTextViewLayoutParams);

        LinearLayout.LayoutParams itemsrecyleViewLayoutParams = (LinearLayout.LayoutParams) itemsRecyclerView.getLayoutParams();
        itemsrecyleViewLayoutParams.setMargins(titleMargin, (int) (screenWidth * 0.0224), titleMargin, (int) (screenWidth * 0.0224));
        itemsRecyclerView.setLayoutParams(itemsrecyleViewLayoutParams);
        // Every call adds one more decoration, and setDynamicValues runs once per onCreate, so the
        // list gets a single dotted divider.
        itemsRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.order_take_out_list_dotted_line_divider));

        // The home icon takes the cart icon's size, not the smaller slide-menu icon size.
        LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewLayoutParams.setMargins(slideMenuMargin, 0, slideMenuMargin, 0);
        slideMenuHomeImageViewLayoutParams.width = (int) (slideMenuCartImageWidthHeight);
        slideMenuHomeImageViewLayoutParams.height = (int) (slideMenuCartImageWidthHeight);
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);
    }

    private void setOnClickListeners() {
        // Only these three views route to onClick, which tells them apart by view id.
        slideMenuImageView.setOnClickListener(this);
        slideMenuCartImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
    }

    private void functionality() {
        // Any gift-card choice from an earlier flow is cleared each time this screen is built.
        Utils.clearSelectedGiftCardAmount();
        Utils.clearGiftCardDetails();

        if (hierarchyItem != null) {

            Restaurant storedRestaurant = getRestaurantObject();
            // The adapter is only attached when there is at least one entry; otherwise the
            // RecyclerView has no adapter and stays as the layout declares it.
            if (hierarchyItem!=null  &&hierarchyItem.getContentList() != null && !hierarchyItem.getContentList().isEmpty()) {
                // Null-safe Boolean unboxing means a missing restaurant or a null showCalories
                // flag both turn calories off.
                boolean isCalorieEnable = storedRestaurant!=null && storedRestaurant.getShowCalories() != null && storedRestaurant.getShowCalories();
                menuItemsAdapter = new ODCategoryMenuAdapter(ODCategoryMenuActivity.this, hierarchyItem.getContentList(),
                        isCalorieEnable, width, height, baseImageUrl);

                LinearLayoutManager layoutOnly = new LinearLayoutManager(getApplicationContext());
                itemsRecyclerView.setLayoutManager(layoutOnly);
                itemsRecyclerView.setAdapter(menuItemsAdapter);
                itemsRecyclerView.setVisibility(View.VISIBLE);
                cateringExpandableView.setVisibility(View.GONE);
            }

            // The touch listener is attached even when no adapter was set. Its position indexes
            // the same content list that the adapter displays.
            itemsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, itemsRecyclerView,
                    new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            Intent intent;

                            // Categories open their item list; nested groups open another level of this screen
                            if(hierarchyItem.getContentList().get(position).getType().equals("category")){
                                // This local Category shadows the field. It carries just the
                                // entry's product list, name and image into MenuItemsActivity.
                                Category category=new Category();
                                category.setProducts(hierarchyItem.getContentList().get(position).getProductList());
                                category.setName(hierarchyItem.getContentList().get(position).getGroupName());
                                category.setImageUrl(hierarchyItem.getContentList().get(position).getImage());
                                intent=new Intent(ODCategoryMenuActivity.this, MenuItemsActivity.class);
                                intent.putExtra("category", category);
                                intent.putExtra("fromCategoryGroup", true);
                                intent.putExtra("categoryGroupName", hierarchyItem.getGroupName());
                            }else{
                                // For a nested group, the field category from this screen's extras
                                // passes through unchanged, and the tapped child becomes the next
                                // screen's "hierarchy".
                                intent=new Intent(ODCategoryMenuActivity.this, ODCategoryMenuActivity.class);
                                intent.putExtra("category", category);
                                intent.putExtra("hierarchy", hierarchyItem.getContentList().get(position));
                                intent.putExtra("storeId", storeID);
                                intent.putExtra("activityCount", activityCount+1);

                            }
                                // Both branches pass the same image base and Store, so every level
                                // of the menu works against the same store.
                                intent.putExtra("baseImageUrl", baseImageUrl);
                                intent.putExtra("Store", store);

                                startActivity(intent);

                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
        }
    }

    private String convertColoredSpanned(String paragraph, int colorCode) {
        // The integer is concatenated in decimal. For example, "Soup" with 0xFF0000 becomes <font
        // color=16711680>Soup</font>.
        return "<font color=" + colorCode + ">" + paragraph + "</font>";
    }


    private void updateUIVisibility() {

        // The slide-menu image stays hidden on this screen and the home icon is shown in its
        // place; the progress bar is marked at the "Menu" step.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);

        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Menu");
    }

    private void updateFontUI() {

        // The stretch is only applied when the resource flag enables it; the headline font is
        // applied in every case.
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(LETTER_SPACING);
        }

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);
    }

    public void fetchModifierRequest(long sProductId) {
        // With no network, only an alert is shown and no dialog or request is started.
        if (Utils.isNetworkAvailable(this)) {
            createProgressDialog();
            // The numeric id is sent as a string, and the result comes back through onResponse or
            // onError.
            apiService.getModifiersForProduct(ApiBase.APP_API_KEY, sProductId +"");
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    public void getModifiersForProductOenDining(String sProductId) {
        if (Utils.isNetworkAvailable(this)) {
            // The id is stored in a field because, on the grant path, the modifiers request is
            // only sent later from onResponse.
            productID = sProductId;
            createProgressDialog();
            // When a card number is present, an authorization grant is requested first and
            // CURRENT_API_CALL marks modifiers as the request to resume. Without a card number,
            // the modifiers request goes out directly.
            if (null != AppUtil.sPxAPI.getCardNumber() && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                ApiProvider.getInstance();
                // The provider is switched to OPENDINING before the grant request is issued.
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                CURRENT_API_CALL = "get_modifiers";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
            } else {
                apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, productID);
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    private void createProgressDialog() {
        // Must use the same flag test as dismissProgressDialog, or the shown dialog would never be
        // closed.
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null) {
                gifDialog.show();
            }
        } else {
            // A RuntimeException thrown while building or showing the dialog is only printed. The
            // caller's request still proceeds, just without a visible dialog.
            try {
                mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } catch (RuntimeException ignored) {
                ignored.printStackTrace();
            }
        }
    }


    private void dismissProgressDialog() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
        } else {
            try {
                // Dismissal is skipped while the activity is finishing or destroyed. The field is
                // cleared after dismissal so later calls take the null branch.
                if (!isFinishing()) {
                    if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                        if (!isDestroyed()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                ignored.printStackTrace();
            }
        }
    }


    /**
     * Orders products by ascending sequence. For example, sequences 3 and 7 give -4, so the first
     * product sorts earlier. The result is correct as long as the difference fits in an int.
     */
    class SortCategoryList implements Comparator<Product> {
        @Override
        public int compare(Product a, Product b) {
            return a.getSequence() - b.getSequence();
        }
    }


    @Override
    public void onBackPressed() {

        // A screen opened with the deep-link extra goes to the home screen; otherwise finishing
        // returns to the previous menu level.
        if (DeepLinkBackParams != null) {
            Utils.showHomeScreen(this);
        } else {

            finish();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.slideMenuImageView) {
            onBackPressed();
        } else if (id == R.id.slideMenuCartImageView) {

        } else if (id == R.id.slideMenuHomeImageView) {
               // CLEAR_TOP with SINGLE_TOP reuses an existing MenuActivity in the task and removes
               // the screens stacked above it, including every nested level of this one.
               if(isCategoryGroupMenu){
                   Intent intent1 = new Intent(this, MenuActivity.class);
                   intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                   intent1.putExtra("storeId", storeID);
                   intent1.putExtra("store", store);
                   startActivity(intent1);
               }else{
                   Utils.showHomeScreen(this);
               }
        }
    }

    @Override
    public <T> void onResponse(T response, String arg) {
        // Switching on a String throws NullPointerException for a null tag. Unknown tags skip the
        // switch and only reach the dialog cleanup below.
        switch (arg) {
            case "get_refresh_token_tag":
                try {
                    // The token info is refilled from the refresh response before the grant is
                    // retried with the new access token.
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
                break;
            case "get_auth_grant_tag":
                // A successful grant ends the retry cycle, so the next failure is again treated as
                // a first failure.
                isGrantRefreshAttempted = false;
                try {
                    JSONObject jobj = new JSONObject(response.toString());
                    // The grant string is stored in preferences under "saveODAccessToken"; a parse
                    // failure is printed and the chain still continues.
                    myPref.setStringValue("saveODAccessToken", jobj.getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the modifiers request is resumed here, using the productID saved by
                // getModifiersForProductOenDining.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_modifiers")) {
                    apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, productID);
                }
                break;

            case "get_menu":
                break;
            case "get_modifiers":
                getModifiersResponse(response.toString(), false);
                break;


        }

        // This closes only a plain ProgressDialog, for every tag. The gif dialog is closed only
        // through dismissProgressDialog, which getModifiersResponse calls.
        if (!isFinishing() && mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onError(Object errorResponse, String arg) {

        // Tags are matched case-insensitively here but exactly in onResponse. An error with any
        // other tag is ignored, and the dialog stays open.
        if (arg.equalsIgnoreCase("get_menu")) {
            dismissProgressDialog();
        } else if (arg.equalsIgnoreCase("get_refresh_token_tag")) {
            isGrantRefreshAttempted = false;
            dismissProgressDialog();
        } else if (arg.equalsIgnoreCase("get_auth_grant_tag")) {
            // A first failed grant falls back to a guest token request with the stored refresh
            // token; the progress dialog stays up while that runs. A grant that fails again after
            // a refresh ends the chain with an error message.
            if (isGrantRefreshAttempted) {
                isGrantRefreshAttempted = false;
                dismissProgressDialog();
                Utils.showServiceErrorMessage(this, errorResponse.toString());
            } else {
                isGrantRefreshAttempted = true;
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"),
                        AppUtil.sPxAPI.getCardNumber(),
                        AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
            }
        } else if (arg.equalsIgnoreCase("get_modifiers")) {
            // A modifiers failure closes the dialog and shows the service message built from the
            // error object's toString.
            dismissProgressDialog();
            Utils.showServiceErrorMessage(this, errorResponse.toString());
        }
    }

    public void saveProductID(String product_id) {
        // Both setters write to preferences under fixed keys, so each call overwrites the previous
        // product id or selected item.
        myPref.setStringValue(PRODUCT_ID, product_id);
    }

    public void saveSelectedItem(String selectedItem) {
        myPref.setStringValue(SELECTED_ITEM, selectedItem);
    }


    private void getModifiersResponse(String response, boolean isError) {
        // The dialog is closed first whatever the outcome; the background task opens it again in
        // its constructor.
        dismissProgressDialog();
        // The only shown caller passes false, so the Toast branch runs only if another caller
        // passes true. An empty response ends here with nothing more done.
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        Modifiers modifiers = ModifiersJSON.fromJSON(jObject);
                        // A response with at least one item slot marks a combo item. isComboItem
                        // is a field, so when open dining is off or parsing fails it keeps the
                        // value from the previous response.
                        isComboItem = (modifiers.getItemSlots() != null
                                && modifiers.getItemSlots().size() > 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead
                // of waiting in the default serial queue.
                new ProgressAsyncTask(response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The constructor runs on the calling thread and shows the dialog. doInBackground stores the
     * raw response off the main thread, and onPostExecute opens the next screen back on the main
     * thread.
     */
    private class ProgressAsyncTask extends AsyncTask<Void, Void, Void> {
        String response;

        public ProgressAsyncTask(String responseAsyncTask) {
            this.response = responseAsyncTask;
            createProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The full modifiers JSON goes to preferences under SelectedItem rather than into the
            // Intent, and the next screen receives no copy of it in its extras.
            saveSelectedItem(response);
            LargeDataHandler.clearObject();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // isComboItem is read when the task finishes, after getModifiersResponse has set it
            // for this response.
            if (isComboItem) {
                callModifierActivity(ComboItemCustomizationActivity.class, isComboItem);
            } else {
                callModifierActivity(AddItemQuantityActivity.class);
            }
        }
    }

    /**
     * Both overloads take a Class, which erases to the same type, but they still compile because
     * their parameter counts differ. The combo screen receives baseImageUrl as its background and
     * the combo_enable flag, but no calories.
     */
    private void callModifierActivity(Class<ComboItemCustomizationActivity> activityClass,
                                      boolean isComboItem) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("BackgroundImageUrl", baseImageUrl);
        intent.putExtra("MenuName", selectedMenuName);
        intent.putExtra("MenuDescription", selectedMenuDescription);
        intent.putExtra("Store", store);
        intent.putExtra("itemprice", selectedItemPrice);
        intent.putExtra("itemminquantity", minQuantity);
        intent.putExtra("itemmaxquantity", maxQuantity);
        intent.putExtra("combo_enable", isComboItem);
        intent.putExtra("category", category);
        Gson gson = new Gson();
        // The store is also saved as Gson JSON under STORE_ARG, so the next screen has a copy
        // besides the Serializable extra.
        myPref.setStringValue(STORE_ARG, gson.toJson(store));
        // The dialog is closed before the new screen starts, so it does not stay attached to this
        // activity.
        dismissProgressDialog();
        startActivity(intent);
    }

    /**
     * The quantity screen receives the selected item's own image URL and its calories instead of
     * the combo extras.
     */
    private void callModifierActivity(Class<AddItemQuantityActivity> activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("BackgroundImageUrl", selectedMenuImageUrl);
        intent.putExtra("MenuName", selectedMenuName);
        intent.putExtra("MenuDescription", selectedMenuDescription);
        intent.putExtra("Store", store);
        intent.putExtra("itemprice", selectedItemPrice);
        intent.putExtra("itemcalories", selectedItemCalories);
        intent.putExtra("itemminquantity", minQuantity);
        intent.putExtra("itemmaxquantity", maxQuantity);
        intent.putExtra("category", category);
        Gson gson = new Gson();
        myPref.setStringValue(STORE_ARG, gson.toJson(store));
        dismissProgressDialog();
        startActivity(intent);
    }

    private void showDialog(String title, String message) {
        // A titled alert with a single OK button, which simply dismisses it.
        CustomDialogModal.newInstance(this, title, message,
                getString(R.string.ok),
                CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int viewId, Dialog dialog, String from) {
                        if (viewId == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Rebuilds the top-level hierarchy entry at category's position from the cached menu JSON. If
     * the cache is empty, an empty HierarchyItem is returned. Any exception, such as a null
     * category or a missing "hierarchy" array, is printed, and the partly filled item is returned.
     */
    public HierarchyItem getGroupValues() {
        JSONObject jsonObject = new JSONObject();
        List<HierarchyItem> contentList = new ArrayList<HierarchyItem>();
        List<Category> categoryList = new ArrayList<Category>();
        HierarchyItem hierarchyItem = new HierarchyItem();
        try {
            if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                jsonObject = new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems());
                // The position is cast to int to index the "hierarchy" array, and the same value
                // is stored back on the result.
                JSONObject groupObject = jsonObject.optJSONArray("hierarchy").optJSONObject((int) category.getPosition());
                JSONArray contentGroup = groupObject.optJSONArray("contents");
                hierarchyItem.setId(groupObject.optString("id"));
                hierarchyItem.setType(groupObject.optString("type"));
                hierarchyItem.setGroupName(groupObject.optString("name"));
                hierarchyItem.setImage(groupObject.optString("image"));
                hierarchyItem.setDescription(groupObject.optString("desc"));
                hierarchyItem.setPosition(category.getPosition());
                // Only a "group" gets children; for any other type, or a group with no contents,
                // the content list is set to null.
                if (groupObject.optString("type").equalsIgnoreCase("group")) {

                    if (contentGroup != null && contentGroup.length() > 0) {
                        contentList.clear();

                        for (int i = 0; i < contentGroup.length(); i++) {
                            HierarchyItem json = hierarchyJSON(contentGroup.optJSONObject(i));

                            if (json != null) {

                                // Keeps categories and only those groups that have children. For
                                // example, contents [category A, empty group B, group C with two
                                // children] yield [A, C], and an entry with no type is dropped.
                                if (json.getType().equals("category") || (json.getType().equals("group") &&  json.getContentList()!=null&& !json.getContentList().isEmpty() )) {
                                    contentList.add(json);
                                }
                            }
                        }
                        hierarchyItem.setContentList(contentList);
                    } else {
                        hierarchyItem.setContentList(null);
                    }
                } else {
                    hierarchyItem.setContentList(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hierarchyItem;
    }

    // Groups are built recursively; categories take their products from the "menu" array
    public static HierarchyItem hierarchyJSON(JSONObject jsonObject) {

        HierarchyItem jsonObj = new HierarchyItem();
        jsonObj.setId(jsonObject.optString("id"));
        jsonObj.setType(jsonObject.optString("type"));
        jsonObj.setGroupName(jsonObject.optString("name"));
        jsonObj.setImage(jsonObject.optString("image"));
        jsonObj.setDescription(jsonObject.optString("desc"));
        JSONArray contentGroup = jsonObject.optJSONArray("contents");
        List<HierarchyItem> contentList = new ArrayList<HierarchyItem>();
        List<Category> categoryList = new ArrayList<Category>();
        List<Product> productList = new ArrayList<Product>();
        try {
            JSONArray jsonMenu = new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()).optJSONArray("menu");

            // Groups recurse into each child; categories are filled from the matching entry of the
            // "menu" array; any other type keeps only the basic fields set above.
            if (jsonObject.optString("type").equalsIgnoreCase("group")) {

                if (contentGroup != null && contentGroup.length() > 0) {
                    contentList.clear();

                    for (int i = 0; i < contentGroup.length(); i++) {
                        HierarchyItem json = hierarchyJSON(contentGroup.optJSONObject(i));
                        contentList.add(json);
                    }

                    jsonObj.setContentList(contentList);

                }
            } else {
                if (jsonObject.optString("type").equalsIgnoreCase("category")) {
                    if (jsonMenu != null && jsonMenu.length() > 0) {
                        for (int i = 0; i < jsonMenu.length(); i++) {
                            if (jsonMenu.optJSONObject(i) != null) {
                                JSONObject json = jsonMenu.optJSONObject(i);
                                // A menu entry matches when the "$id" inside its "id" object
                                // equals this node's id.
                                String categoryId = json.optJSONObject("id").optString("$id");
                                String imageUrl = json.optString("image");

                                if (categoryId.equals(jsonObject.optString("id"))) {
                                    JSONArray contentArray = json.getJSONArray("items");

                                    if(contentArray != null && contentArray.length() > 0){
                                        for(int j=0; j< contentArray.length(); j++){
                                            // Each element of the entry's "items" array is turned
                                            // into a Category, tagged "mobile-app" and given the
                                            // entry's id and image.
                                            Category item = CategoryJSON.fromJSON(contentArray.optJSONObject(j), "mobile-app", categoryId, imageUrl);
                                            categoryList.add(item);
                                        }
                                    }

                                    // Only the first product of each parsed Category is kept. For
                                    // example, three items give a three-product list, one per
                                    // item.
                                    for (int index = 0; index < categoryList.size(); index++) {

                                        productList.add(categoryList.get(index).getProducts().get(0));
                                    }

                                    jsonObj.setProductList(productList);
                                    // The node's name and image, set at the top from the hierarchy
                                    // JSON, are replaced by those of the first parsed Category.
                                    jsonObj.setGroupName(categoryList.get(0).getName());
                                    jsonObj.setImage(categoryList.get(0).getImageUrl());

                                }
                            }
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // A JSONException, such as a matched menu entry with no "items" array, is printed, and
            // the node is returned with whatever fields were already set.
            e.printStackTrace();
        }
        return jsonObj;
    }
}
