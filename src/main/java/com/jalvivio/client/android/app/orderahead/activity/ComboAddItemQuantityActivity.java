/*
 * Shows a combo's item slots and adds the filled combo to the order. Creation parses the saved
 * selected item into Modifiers, links combo items to products of the menu, and gives
 * ComboAddItemQuantityAdapter one row per slot unit. On add or buy, setComboItemValues turns the
 * static comboSelectedOptionsList, or auto-picked first items, into URL-encoded query strings.
 * Replies arrive in onResponse and onError by tag; with a card number each call waits for an
 * authorization grant, and CURRENT_API_CALL names the call to replay. A cross-sell step may follow
 * before the menu or basket screen opens.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.RequestManager;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ComboAddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.json.OrderCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ComboSelectedOptions;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderOptions;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderValues;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.OrderCrossSell;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.RestaurantCrossSell;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.bottomsheet.OdCrossSellBottomSheet;
import com.jalvivio.client.android.app.orderahead.bottomsheet.OdCrossSellPopupBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the header icon and add buttons, and NetworkListener so that
 * every ApiService reply comes back to onResponse or onError with a string tag that picks the
 * handler.
 */
public class ComboAddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener {
    private static final String TAG = "Jalvivio";
    public static final String MENU_NAME_ARG = "MenuName";
    public static final String MENU_DESCRIPTION_ARG = "MenuDescription";
    public static final String BACKGROUND_IMAGE_URL_ARG = "BackgroundImageUrl";
    public static final String BACKGROUND_IMAGE_BASE_URL = "BackgroundImageBaseUrl";
    public static final String STORE_ARG = "Store";
    public static final String PRODUCT_ARG = "Product";
    public static final String OLO_PRODUCT = "olo_product";
    public static final String SELECTED_PRODUCT_ID = "selected_product_id";
    public static final String PRODUCT_BASKET_ID = "product_basket_id";
    public static final String OLO_SELECTED_EDIT_PRODUCT = "olo_selected_edit_product";
    public static final String ITEM_PRICE = "itemprice";
    public static final String MAXIMUM_PRICE = "maximum_price";
    public static final String ORDER_ITEM_ID = "OrderItemID";
    public static final String USE_DESCRIPTION_DES = "description";
    public static final String FRONT_END_DESCRIPTION = "front_end_description";
    public static final String ITEM_MIN_QUANTITY = "itemminquantity";
    public static final String ITEM_MAX_QUANTITY = "itemmaxquantity";
    public static final String Is_USE_STEP_DESCRIPTION = "use_step_description";
    private static final String SELECTED_ITEM = "SelectedItem";
    private static final String QUANTITY = "quantity";
    private static final String SPECIAL_INSTRUCTION_ARG = "SpecialInstruction";
    private static final String RECIPIENT = "recipient";
    private static final String PRODUCT_ID = "productid";
    private static final String BASKET_ID = "BasketID";
    private static final String MM_BASKET_ID = "OrderID";
    private static final String STORE_ID = "StoreId";
    public static final String ITEM_CALORIES = "itemcalories";
    public static final String OPTION_QUANTITY = "optionQuantity";
    public static final String OPTION_CREDIT = "optionCredit";
    public static final String ALL_OPTION_CREDIT = "allOptionCredit";
    public static final String CATERING_ITEM = "catering_item";
    private static final String ORDER_OR_STORE_ID = "order_or_store_id";
    private final static float LETTER_SPACING = 1.2f;
    public static final String COMBO_ENABLE = "combo_enable";
    public static final String COMBO_SKIP_STEPS = "combo_skip_steps";
    public static final String COMBO_ITEM_ID = "comboItemId";
    public static final String COMBO_ID = "comboId";
    public static final String COMBO_SLOT_INDEX = "comboSlotIndex";
    public static final String COMBO_GROUP_POSITION = "comboGroupPosition";
    public static final String COMBO_CHILD_POSITION = "comboChildPosition";
    public static final int SELECTED_SIZE_ITEM = 0x104;
    public static final int CHECKED = 0x105;
    public static final int UN_CHECKED = 0x106;
    public static final int UNKNOWN = -1;

    /**
     * Static, so it outlives this screen and is visible to other activities. This class only reads
     * and clears it: it is cleared in onCreate and onBackPressed, its size is compared with the
     * row count to show the add buttons, and each entry becomes one combo item string in
     * setComboItemValues.
     */
    public static List<ComboSelectedOptions> comboSelectedOptionsList = new ArrayList<>();
    /**
     * Static flag reset to false each time this screen is created.
     */
    public static boolean isModifierItemSelected;

    int width, height;
    /**
     * Maps a slot index to the index of the chosen combo item within that slot. validateItem fills
     * it with 0 for every slot that has items, and setComboItemValues walks it to build the
     * skip-steps request. It is never cleared, so keys from an earlier call are overwritten rather
     * than removed.
     */
    HashMap<Integer, Integer> checkedState = new HashMap<>();

    private ImageLoader imageLoader;
    ExpandableListView itemQuantityRecyclerView;
    ComboAddItemQuantityAdapter addItemQuantityAdapter;

    BasketProduct product;
    RelativeLayout slideMenuLayout;
    public static TextView slideMenuTitleTextView;
    ImageView slideMenuImageView, slideMenuHomeImageView, menuImageView, plusButtonImageView, minusButtonImageView;
    private TextView alocoholContentAlertTextView;
    LinearLayout detailLayout, quantityLayout, menuImageBackgroundLinearLayout;
    public static TextView descriptionTextView, itemHintTextView;
    TextView quantityTitleTextView, quantityValueTextView, priceAndCaloriesTextView, specialInstructionTitleTextView;
    Button addItemButtonTextView, buyNowButtonTextView, updateButtonTextView;
    private LinearLayout bottomLayout;
    LinearLayout addButtonLayout;
    EditText specialInstructionEditText, recipientNameEditText;

    private Restaurant restaurant;
    Store mStore;
    private Store store;
    int quantityValue, minQuantityValue, maxQuantityValue;
    private long productMinQuantity, productMaxQuantity;
    private String menuName, menuDescription, nameHint;
    /**
     * Static copy of the FRONT_END_DESCRIPTION extra, written in getIntentData and again in
     * updateUi.
     */
    public static String frontEndDescription = "";
    String baseImageUrl = "";
    private String backgroundImageURl;
    private String itemCalories;
    private String itemPrice;
    double itemPricee;
    private String openHours;
    long specialInsMaxLenght;
    /**
     * The three option-group lists are filled together from one cross-sell modifiers reply:
     * optionList feeds the popup, updatedOptionList is searched for the size group, and
     * odOptionList loses each group once findSelectedAndDefaultOrderItemOpenDining has handled it.
     */
    private ArrayList<OptionGroup> optionList;
    private ArrayList<OptionGroup> odOptionList;
    private List<OptionGroup> optionConditionsItemList;
    private List<OptionGroup> updatedOptionList;
    private String categoryGroupName;
    private boolean isEditItemOlo;
    private long oloEditProductId;
    private boolean isFromMayWesuggest;
    private boolean isSkipSteps;
    String itemHint = "";
    String maximumPrice = "";
    Menu menu;
    Modifiers modifiers;
    GroupItems groupItems;
    TextView headerTitleTextView;
    private View headerView;
    private View footerView;
    ApiService apiService;
    private boolean isItemAdded, isCategoryGroup, isUseDescriptions;
    private int itemNumberToDelete;
    boolean isItemNameEnabled, isSpecialInsEnabled, isCaloriesEnabled;
    private boolean isShowBasketScreen;
    private boolean isScreenMinimized;
    private boolean isAddItemServiceRunning;
    private boolean isOlOProviderEnabled;
    private boolean isMMProviderEnabled;
    private boolean isEditItem;
    private BasketProduct basketProductOD;
    BasketProduct selectedEditOlOProduct;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private Gson gson = new Gson();
    private Handler uiHandler;
    private LinearLayout mayWeSuggestFlowLayout;
    private Button addToOrderButton, orderNowButton;
    public static TextView itemPriceTextView;
    OdCrossSellBottomSheet crossSellBottomSheet;
    OdCrossSellPopupBottomSheet crossSellPopupBottomSheet;
    LinearLayout layoutOrderProgressBar;
    private boolean isAlcoholContentIteminOD;

    String cateringItemRequest = "";
    JSONObject cateringAddItemObject = new JSONObject();
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;
    CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;
    private List<Choice> choices;
    private CountDownLatch countDownLatch;
    private boolean isOrderNowClickedInMayWeSuggestFlow;
    private boolean isOloEnabled;
    Dialog gifDialog;
    private ProgressDialog mProgressDialog;
    boolean newDesignEnabled;
    public static int modifiersSelectionOldPosition;
    private CompositeDisposable compositeDisposable = null;
    private String strOptionLevelName = "";
    boolean isgifavailable;
    private boolean isOpenDiningEnabled;
    String DeepLinkBackParams;

    private boolean isToCalculatePrice = false;
    private AddOdOrderItems odOrderItems;

    JSONObject jsonObjectOLO;
    double latestPrice;
    /**
     * Names the request to send once an authorization grant reply arrives in onResponse. It is set
     * just before makeRequestAuthorizationGrant whenever a card number is present, and only one
     * name is held at a time, so a second grant-based call replaces the first.
     */
    private String CURRENT_API_CALL = "";
    /**
     * Allows a single guest-token retry after a failed grant; reset when a grant succeeds or the
     * retry also fails.
     */
    private boolean grantRetried;
    /**
     * Set when the restaurant cross-sell request must wait because CURRENT_API_CALL already holds
     * "get_menu"; the get_auth_grant_tag handler sends the cross-sell request after the menu
     * request and clears this flag.
     */
    private boolean isRestaurantCrossSellPending;
    boolean isAddMoreClicked;
    /**
     * Static flag reset to false on every add or buy click. When true, addProductResponse treats
     * the reply as a cross-sell add, onError returns to the cross-sell sheet, and the order
     * quantity is forced to 1.
     */
    public static boolean isCrossSellItemAdded = false;
    String GroupOptionJSON = null;
    public static boolean iseditItemQuantityUpdated;
    public BottomSheetDialog bottomSheetDialog = null;
    public BottomSheetDialog popupBottomSheetDialog = null;
    Product crossSellProduct;
    /**
     * Products offered for cross-sell, filled by crossSellImplementation from matching restaurant
     * categories and by getOrdersCrossSellResponse from the order-based suggestion. One entry
     * opens its popup directly; more than one opens the list sheet.
     */
    List<Product> crossSellList = new ArrayList<>();
    /**
     * Ids of cross-sell products already added in this round, so displayCrossSellPopup does not
     * offer the same one again; cleared whenever the list sheet is first shown.
     */
    private List<String> crossSellItemIdList = new ArrayList<>();
    private double crossSellItemCost = 0.0;
    private String crossSellProductId = "";
    Category category;
    private String categoryName = "", menuCategoryName = "";
    private List<String> selectedIds;
    /**
     * Static combo state shared with other screens; only isComboItemSelected is written here,
     * reset to false in onResume.
     */
    public static boolean isComboItemSelected = false;
    public static long isComboItemPosition = -1;
    public static long isComboSlotPosition = -1;
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;

    /**
     * Slots of a freshly parsed Modifiers, set in validateItem. These are the unexpanded slots, so
     * the keys of checkedState and childselectedState are source slot indexes, not list row
     * positions.
     */
    List<ItemSlot> itemSlots;

    /**
     * Order matters here: width and height must be read before setInitializeViews, which builds
     * the adapter with width, and before setDynamicValues; view lookups must precede the sizing
     * and listener setup; and updatedMenuVisibility runs last so that a pending "get_menu" grant
     * from setAdapterForComboQautity is already recorded in CURRENT_API_CALL.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isScreenMinimized = false;
        setContentView(R.layout.activity_combo_add_item_quantity);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        width = getWidth();
        height = getHeight();
        // Any gift card amount or details picked earlier are dropped when this screen opens.
        Utils.clearSelectedGiftCardAmount();
        Utils.clearGiftCardDetails();
        apiService = new ApiService(this, this, getClass().getSimpleName());
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isOlOProviderEnabled = getResources().getBoolean(R.bool.is_native_olo_enabled);
        isMMProviderEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isOpenDiningEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        // Created up front so createProgressDialog can show it later without building a dialog per
        // request.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        isModifierItemSelected = false;
        // The selection list is static, so selections from a previous combo would otherwise count
        // toward this one.
        comboSelectedOptionsList.clear();
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();

       changeFontType();
        updatedMenuVisibility();
    }

    /**
     * Finds every view, reads restaurant flags and the saved store, then reads the intent, builds
     * the slot list and fills the title. The header and footer are inflated with no parent and
     * attached to the list only in fetchComboItem, so their children are found through headerView
     * and footerView rather than the activity.
     */
    private void setInitializeViews() {
        imageLoader = RequestManager.getInstance(this).getImageLoader();
        optionList = new ArrayList<>();
        updatedOptionList = new ArrayList<>();
        odOptionList = new ArrayList<>();
        optionConditionsItemList = new ArrayList<>();
        selectedIds = new ArrayList<>();
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        alocoholContentAlertTextView = (TextView) findViewById(R.id.alocoholContentAlertTextView);

        // Inflated detached; they become the list's header and footer rows once the adapter is
        // ready.
        headerView = LayoutInflater.from(this).inflate(R.layout.add_combo_item_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.add_combo_item_footer, null);
        detailLayout = (LinearLayout) headerView.findViewById(R.id.detailLayout);
        menuImageView = (ImageView) headerView.findViewById(R.id.menuImageView);
        menuImageBackgroundLinearLayout = (LinearLayout) headerView.findViewById(R.id.menuImageBackgroundLinearLayout);
        descriptionTextView = (TextView) headerView.findViewById(R.id.descriptionTextView);
        priceAndCaloriesTextView = (TextView) headerView.findViewById(R.id.priceAndCaloriesTextView);
        quantityLayout = (LinearLayout) headerView.findViewById(R.id.quantityLayout);
        quantityTitleTextView = (TextView) headerView.findViewById(R.id.quantityTitleTextView);
        minusButtonImageView = (ImageView) headerView.findViewById(R.id.minusButtonImageView);
        quantityValueTextView = (TextView) headerView.findViewById(R.id.quantityValueTextView);
        plusButtonImageView = (ImageView) headerView.findViewById(R.id.plusButtonImageView);

        headerTitleTextView = (TextView) footerView.findViewById(R.id.headerTitleTextView);
        itemQuantityRecyclerView = (ExpandableListView) findViewById(R.id.itemQuantityRecyclerView);
        recipientNameEditText = (EditText) footerView.findViewById(R.id.recipientNameEditText);
        specialInstructionTitleTextView = (TextView) footerView.findViewById(R.id.specialInstructionTitleTextView);
        specialInstructionEditText = (EditText) footerView.findViewById(R.id.specialInstructionEditText);
        addItemButtonTextView = findViewById(R.id.addItemButtonTextView);
        buyNowButtonTextView = findViewById(R.id.buyNowButtonTextView);
        bottomLayout = findViewById(R.id.bottomLayout);
        addButtonLayout = findViewById(R.id.addButtonLayout);
        updateButtonTextView = findViewById(R.id.updateButtonTextView);
        mayWeSuggestFlowLayout = findViewById(R.id.mayWeSuggestFlowLayout);
        addToOrderButton = findViewById(R.id.addToOrderButton);
        orderNowButton = findViewById(R.id.orderNowButton);
        itemPriceTextView = (TextView) headerView.findViewById(R.id.itemPriceTextView);
        itemHintTextView = (TextView) headerView.findViewById(R.id.itemHintTextView);
        layoutOrderProgressBar = findViewById(R.id.layoutOrderProgressBar);

        AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.add_quantity_combo_homeicon_ada));
        AppUtil.setADALabel(quantityTitleTextView, getResources().getString(R.string.add_quantity_combo_quantitytitle_ada));
        AppUtil.setADALabel(minusButtonImageView, getResources().getString(R.string.add_quantity_combo_quantitydecrement_ada));
        AppUtil.setADALabel(plusButtonImageView, getResources().getString(R.string.add_quantity_combo_quantityincrement_ada));
        detailLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        quantityTitleTextView.requestFocus();
        quantityTitleTextView.setFocusable(true);
        quantityTitleTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Each restaurant Boolean that is null counts as false, so a restaurant object without
        // these fields disables calories, recipient names and special instructions.
        restaurant = getRestaurantObject();
        if (null != restaurant) {
            nameHint = restaurant.getProductRecipientNameLabel();
            if (!TextUtils.isEmpty(nameHint))
                nameHint = getString(R.string.add_item_recipient_name_hint_text);
            // Kept for the cross-sell popup, which receives it as the special instruction length
            // limit.
            specialInsMaxLenght = restaurant.getSpecialInstructionsMaxLength();
            isCaloriesEnabled = restaurant.getShowCalories() != null ? restaurant.getShowCalories().booleanValue() : false;
            isItemNameEnabled = restaurant.getSupportsProductRecipientNames() != null ? restaurant.getSupportsProductRecipientNames().booleanValue() : false;
            isSpecialInsEnabled = restaurant.getSupportsSpecialInstructions() != null ? restaurant.getSupportsSpecialInstructions().booleanValue() : false;
        }
        // The store is kept as JSON in preferences; navigateToItemSelectionScreen and
        // callModifierActivity write it back before starting the next screen.
        String storeString = myPref.getStringValue(STORE_ARG);
        if (null != storeString)
            store = gson.fromJson(storeString, Store.class);

        if (isFromMayWesuggest) {
            mayWeSuggestFlowLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            mayWeSuggestFlowLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // Must run before setAdapterForComboQautity and updateUi, which use the menu name, price,
        // description flag and skip-steps flag read here.
        getIntentData();
        setAdapterForComboQautity();

        updateUi();
    }


    /**
     * Copies launch extras into fields. Missing booleans default to false and missing longs to 0,
     * while missing strings stay null.
     */
    private void getIntentData() {

        if (getIntent() != null) {
            isEditItem = getIntent().getBooleanExtra("isEditItem", false);
            isSkipSteps = getIntent().getBooleanExtra(COMBO_SKIP_STEPS, false);
            isEditItemOlo = getIntent().getBooleanExtra("isEditItemOlo", false);
            itemNumberToDelete = getIntent().getIntExtra("itemPositiontoDelete", 0);
            isFromMayWesuggest = getIntent().getBooleanExtra("isFromMayWesuggest", false);

            // A value of 0 is stored when the extra is missing.
            productMinQuantity = getIntent().getLongExtra(ITEM_MIN_QUANTITY, 0);
            productMaxQuantity = getIntent().getLongExtra(ITEM_MAX_QUANTITY, 0);
            productBasketId = getIntent().getLongExtra(PRODUCT_BASKET_ID, 0);
            oloEditProductId = getIntent().getLongExtra(SELECTED_PRODUCT_ID, 0);

            // Read through getExtras(), which is null when the intent carries no extras at all.
            selectedEditOlOProduct = (BasketProduct) getIntent().getExtras().getSerializable(OLO_SELECTED_EDIT_PRODUCT);

            basketProductOD = (BasketProduct) getIntent().getSerializableExtra("Basket_Item");
            menuDescription = getIntent().getStringExtra(MENU_DESCRIPTION_ARG);
            baseImageUrl = getIntent().getStringExtra(BACKGROUND_IMAGE_URL_ARG);
            DeepLinkBackParams = getIntent().getStringExtra("deeplinkbackpresss");
            itemPrice = getIntent().getStringExtra(ITEM_PRICE);
            // the menu sends a priced item's price as its list's markup, e.g. "Regular - $ 12.00"
            itemPrice = itemPrice == null ? null : android.text.Html.fromHtml(itemPrice).toString();
            menuName = getIntent().getStringExtra(MENU_NAME_ARG);
            maximumPrice = getIntent().getStringExtra(MAXIMUM_PRICE);
            frontEndDescription = getIntent().getStringExtra(FRONT_END_DESCRIPTION);
            isCategoryGroup = getIntent().getBooleanExtra("fromCategoryGroup", false);
            isUseDescriptions = getIntent().getBooleanExtra(Is_USE_STEP_DESCRIPTION, false);
            categoryGroupName = getIntent().getStringExtra("categoryGroupName");
            category = (Category) getIntent().getExtras().getSerializable("category");
            // Prefers the category name, then the group name, else "". Example: name null and
            // group "Sides" gives "Sides". The value is the key used to record and suppress
            // cross-sold categories in addProductResponse and crossSellImplementation.
            categoryName = category != null ? category.getName() != null && !TextUtils.isEmpty(category.getName()) ? category.getName() : category.getOdGroupName() != null && !TextUtils.isEmpty(category.getOdGroupName()) ? category.getOdGroupName() : "" : "";
            menuCategoryName = getIntent().getStringExtra("menu_category_name");
        }
    }

    /**
     * Parses the saved selected item into modifiers. With a cached menu it links and builds the
     * list at once; otherwise it asks for the menu, and getMenuResponse calls fetchComboItem when
     * the reply arrives. Any exception while parsing is printed and leaves the list unbuilt.
     */
    private void setAdapterForComboQautity() {
        String string = getSelectedItem();
        try {
            modifiers = ModifiersJSON.fromJSON(new JSONObject(string));
            if (null != modifiers) {
                // Utils.menuLocalResponse holds the menu JSON when it was loaded earlier; parsing
                // it here avoids a network call.
                if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                    menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
                    fetchComboItem();
                } else {
                    mStore = getStoreObject();
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    // A non-empty card number means the request needs an authorization grant
                    // first; "get_menu" tells the grant handler to send the menu request
                    // afterwards.
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "get_menu";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, mStore.getCode());
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First pass: for every product of every menu category, each combo item whose id matches the
     * product's getOdId (ignoring case) gets that product attached. Second pass: the slot list is
     * rebuilt so that a slot of quantity n becomes n rows. The expanded list replaces the slots in
     * modifiers and goes to a new adapter, after which the header, footer, price and alcohol
     * notice are set up.
     */
    private void fetchComboItem() {
        // Attach the menu product to every combo item with the same id
        if (menu.getCategories() != null && menu.getCategories().size() > 0) {
            for (int i = 0; i < menu.getCategories().size(); i++) {
                Category menuCategory = menu.getCategories().get(i);
                List<Product> sections = menuCategory.getProducts();
                if (sections != null && sections.size() > 0) {
                    for (int j = 0; j < sections.size(); j++) {
                        String productId = sections.get(j).getOdId();

                        // Read again for every product, so the match cost is categories times
                        // products times slots times combo items.
                        List<ItemSlot> slotList = modifiers.getItemSlots();
                        if (slotList != null && slotList.size() > 0) {
                            for (int k = 0; k < slotList.size(); k++) {
                                List<ComboItem> comboItems = slotList.get(k).getComboItem();
                                if (comboItems != null && comboItems.size() > 0) {
                                    for (int l = 0; l < comboItems.size(); l++) {
                                        if (comboItems.get(l).getItemId().equalsIgnoreCase(productId)) {
                                            modifiers.getItemSlots().get(k).getComboItem().get(l).setComboProduct(sections.get(j));
                                        }

                                    }
                                }

                            }
                        }

                    }
                }

            }
        }
        // Each row keeps setSlotPosition, the index of its source slot, so copies of one slot
        // report the same index. Example: slots [A qty 1, B qty 3] become A(0), B(1) first copy,
        // B(1) duplicate, B(1) duplicate with divider.
        List<ItemSlot> duplicateItemSlots = new ArrayList<>();
        if (null != modifiers) {

            // A slot with quantity > 1 is shown as one row per unit
            for (int i = 0; i < modifiers.getItemSlots().size(); i++) {

                if (modifiers.getItemSlots().get(i).getQuantity() > 1) {
                    long quantity = modifiers.getItemSlots().get(i).getQuantity();
                    // Rows are inserted at the current end of the list, so s is simply the next
                    // free index.
                    int s = duplicateItemSlots.size() > 0 ? duplicateItemSlots.size() : 0;
                    for (int slots = 0; slots < quantity; slots++) {
                        if (slots == 0) {
                            ItemSlot itemSlot = new ItemSlot();
                            itemSlot.setName(modifiers.getItemSlots().get(i).getName());
                            itemSlot.setBasePrice(modifiers.getItemSlots().get(i).getBasePrice());
                            itemSlot.setDescription(modifiers.getItemSlots().get(i).getDescription());
                            itemSlot.setQuantity(modifiers.getItemSlots().get(i).getQuantity());
                            itemSlot.setComboItem(modifiers.getItemSlots().get(i).getComboItem());
                            // The first copy has no divider and is not marked duplicate; middle
                            // copies are duplicates without a divider; the last copy is a
                            // duplicate and carries the divider that closes the group.
                            itemSlot.setSlotPosition(i);
                            duplicateItemSlots.add(s, itemSlot);
                            duplicateItemSlots.get(s).setDividerEnabled(false);
                            duplicateItemSlots.get(s).setDuplicateValue(false);
                        } else if (slots == quantity - 1) {
                            ItemSlot itemSlot = new ItemSlot();
                            itemSlot.setName(modifiers.getItemSlots().get(i).getName());
                            itemSlot.setBasePrice(modifiers.getItemSlots().get(i).getBasePrice());
                            itemSlot.setDescription(modifiers.getItemSlots().get(i).getDescription());
                            itemSlot.setQuantity(modifiers.getItemSlots().get(i).getQuantity());
                            itemSlot.setComboItem(modifiers.getItemSlots().get(i).getComboItem());
                            itemSlot.setSlotPosition(i);
                            duplicateItemSlots.add(s, itemSlot);
                            duplicateItemSlots.get(s).setDividerEnabled(true);
                            duplicateItemSlots.get(s).setDuplicateValue(true);
                            // The last copy has been added, so the loop ends here.
                            break;
                        } else {
                            ItemSlot itemSlot = new ItemSlot();
                            itemSlot.setName(modifiers.getItemSlots().get(i).getName());
                            itemSlot.setBasePrice(modifiers.getItemSlots().get(i).getBasePrice());
                            itemSlot.setDescription(modifiers.getItemSlots().get(i).getDescription());
                            itemSlot.setQuantity(modifiers.getItemSlots().get(i).getQuantity());
                            itemSlot.setComboItem(modifiers.getItemSlots().get(i).getComboItem());
                            itemSlot.setSlotPosition(i);
                            duplicateItemSlots.add(s, itemSlot);
                            duplicateItemSlots.get(s).setDividerEnabled(false);
                            duplicateItemSlots.get(s).setDuplicateValue(true);

                        }
                        s++;
                    }

                } else {
                    // A slot with quantity 1 or less is reused as is, with its divider shown and
                    // not marked duplicate.
                    modifiers.getItemSlots().get(i).setDividerEnabled(true);
                    modifiers.getItemSlots().get(i).setDuplicateValue(false);
                    modifiers.getItemSlots().get(i).setSlotPosition(i);
                    duplicateItemSlots.add(modifiers.getItemSlots().get(i));

                }
            }

            modifiers.getItemSlots().clear();
            modifiers.setItemSlots(duplicateItemSlots);
            // The adapter receives the expanded list, so validateAddItemButtonVisibility needs one
            // selection per row: four in the A, B x3 example.
            addItemQuantityAdapter = new ComboAddItemQuantityAdapter(ComboAddItemQuantityActivity.this, modifiers.getItemSlots(), width, myPref, isSkipSteps, isUseDescriptions);

            itemQuantityRecyclerView.setAdapter(addItemQuantityAdapter);

            // The header holds the image, description and price; the footer holds the recipient
            // name and special instructions fields.
            itemQuantityRecyclerView.addHeaderView(headerView);
            itemQuantityRecyclerView.addFooterView(footerView);

            updateModifiersDetails(modifiers);
            itemQuantityRecyclerView.setAdapter(addItemQuantityAdapter);
            // The alcohol notice is shown when the combo is flagged; nothing here hides it again.
            isAlcoholContentIteminOD = modifiers.isAlcoholContent();
            if (isAlcoholContentIteminOD) {
                alocoholContentAlertTextView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Hides the Continue button and fills the title and accessibility labels. menuName,
     * maximumPrice and frontEndDescription are read from the intent again, overwriting what
     * getIntentData stored.
     */
    private void updateUi() {
        updateButtonTextView.setText(getResources().getString(R.string.combo_item_continue_button_label));
        updateButtonTextView.setVisibility(View.GONE);

        menuName = getIntent().getStringExtra(MENU_NAME_ARG);

        maximumPrice = getIntent().getStringExtra(MAXIMUM_PRICE);
        frontEndDescription = getIntent().getStringExtra(FRONT_END_DESCRIPTION);
        if (!TextUtils.isEmpty(menuName)) {
            slideMenuTitleTextView.setText(menuName);
            AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, menuName,
                    getResources().getString(R.string.ada_combo_heading_text), true);
        }
        // The detail and quantity containers are taken out of the accessibility tree so a screen
        // reader stops on the description and price views individually instead of reading the
        // whole block.
        detailLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        detailLayout.setFocusable(false);
        detailLayout.clearFocus();
        quantityLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        quantityLayout.clearFocus();
        quantityLayout.setFocusable(false);

        descriptionTextView.requestFocus();
        descriptionTextView.setFocusable(true);
        descriptionTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        AppUtil.setADALabel(descriptionTextView, menuDescription);

        priceAndCaloriesTextView.requestFocus();
        priceAndCaloriesTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        AppUtil.setADALabel(priceAndCaloriesTextView, itemPrice);
        AppUtil.setADALabel(updateButtonTextView, getResources().getString(R.string.combo_item_continue_button_label) + "to" + menuName);
    }

    /**
     * Sizes are fractions of the screen size, truncated by the int cast. Example: height 2000
     * gives header 179 px, image 612, buttons 164; width 1080 gives side margin 39 and icon size
     * 93.
     */
    private void setDynamicValues() {
        int headerHeight = (int) (height * 0.0899);
        int homeButtonSideMargin = (int) (width * 0.037);
        int homeButtonSize = (int) (width * 0.0864);
        int imageHeight = (int) (height * 0.306);
        int buttonHeight = (int) (height * 0.0821);
        int sideMargin = (int) (width * 0.037);
        int topMargin = (int) (height * 0.018);
        int topHalfMargin = (int) (height * 0.012);
        int sideButtonMargin = (int) (width * 0.05);
        int quantityVertical = (int) (height * 0.016);

        // Each cast to LinearLayout.LayoutParams assumes the view's parent in the layout is a
        // LinearLayout; any other parent makes the cast throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        layoutParams.height = headerHeight;
        slideMenuLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        layoutParams1.setMargins(homeButtonSideMargin, 0, homeButtonSideMargin, 0);
        layoutParams1.width = homeButtonSize;
        layoutParams1.height = homeButtonSize;
        slideMenuHomeImageView.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams_menuimage = (LinearLayout.LayoutParams) menuImageView.getLayoutParams();
        layoutParams_menuimage.height = imageHeight;
        menuImageView.setLayoutParams(layoutParams_menuimage);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
        // With height 2000 the top margin is 36, so the description gets 12 px above and below.
        layoutParams2.setMargins(sideMargin, topMargin / 3, sideMargin, topMargin / 3);
        descriptionTextView.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) priceAndCaloriesTextView.getLayoutParams();
        layoutParams3.setMargins(sideMargin, topHalfMargin, sideMargin, topHalfMargin);
        priceAndCaloriesTextView.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams33 = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
        layoutParams33.setMargins(sideMargin, topHalfMargin, sideMargin, topHalfMargin / 2);
        itemPriceTextView.setLayoutParams(layoutParams33);

        LinearLayout.LayoutParams layoutParams34 = (LinearLayout.LayoutParams) itemHintTextView.getLayoutParams();
        layoutParams34.setMargins(sideMargin, topHalfMargin, sideMargin, topHalfMargin);
        itemHintTextView.setLayoutParams(layoutParams34);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) quantityTitleTextView.getLayoutParams();
        layoutParams4.setMargins(homeButtonSideMargin, 0, 0, 0);
        quantityTitleTextView.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) minusButtonImageView.getLayoutParams();
        layoutParams5.setMargins(sideButtonMargin, topHalfMargin, sideButtonMargin, topHalfMargin);
        layoutParams5.width = homeButtonSize;
        layoutParams5.height = homeButtonSize;
        minusButtonImageView.setLayoutParams(layoutParams5);

        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) quantityValueTextView.getLayoutParams();
        layoutParams6.setMargins(0, quantityVertical, sideButtonMargin, quantityVertical);
        quantityValueTextView.setLayoutParams(layoutParams6);

        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) plusButtonImageView.getLayoutParams();
        layoutParams7.setMargins(0, topHalfMargin, 0, topHalfMargin);
        layoutParams7.width = homeButtonSize;
        layoutParams7.height = homeButtonSize;
        plusButtonImageView.setLayoutParams(layoutParams7);

        LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) headerTitleTextView.getLayoutParams();
        layoutParams8.setMargins(homeButtonSideMargin, topMargin, 0, 0);
        headerTitleTextView.setLayoutParams(layoutParams8);

        LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) recipientNameEditText.getLayoutParams();
        layoutParams9.setMargins(homeButtonSideMargin, topMargin, homeButtonSideMargin, 0);
        recipientNameEditText.setLayoutParams(layoutParams9);

        LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) specialInstructionTitleTextView.getLayoutParams();
        layoutParams10.setMargins(homeButtonSideMargin, topMargin, 0, 0);
        specialInstructionTitleTextView.setLayoutParams(layoutParams10);

        LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) specialInstructionEditText.getLayoutParams();
        layoutParams11.setMargins(homeButtonSideMargin, topMargin, homeButtonSideMargin, topMargin);
        specialInstructionEditText.setLayoutParams(layoutParams11);

        LinearLayout.LayoutParams layoutParams12 = (LinearLayout.LayoutParams) addItemButtonTextView.getLayoutParams();
        layoutParams12.height = buttonHeight;
        addItemButtonTextView.setLayoutParams(layoutParams12);
        AppUtil.setADALabelWithRoleAndHeading(addItemButtonTextView, getResources().getString(R.string.ada_combo_itemQuantity_screen_additem_text), " ", false);

        LinearLayout.LayoutParams layoutParams13 = (LinearLayout.LayoutParams) buyNowButtonTextView.getLayoutParams();
        layoutParams13.height = buttonHeight;
        buyNowButtonTextView.setLayoutParams(layoutParams13);
        AppUtil.setADALabelWithRoleAndHeading(buyNowButtonTextView, getResources().getString(R.string.ada_combo_itemQuantity_screen_buynow_text), " ", false);

        LinearLayout.LayoutParams layoutParams14 = (LinearLayout.LayoutParams) updateButtonTextView.getLayoutParams();
        layoutParams14.height = buttonHeight;
        updateButtonTextView.setLayoutParams(layoutParams14);

        LinearLayout.LayoutParams layoutParams15 = (LinearLayout.LayoutParams) addToOrderButton.getLayoutParams();
        layoutParams15.height = buttonHeight;
        addToOrderButton.setLayoutParams(layoutParams15);

        LinearLayout.LayoutParams layoutParams16 = (LinearLayout.LayoutParams) orderNowButton.getLayoutParams();
        layoutParams16.height = buttonHeight;
        orderNowButton.setLayoutParams(layoutParams16);
    }

    /**
     * Every listed view routes to onClick, which branches on the view id.
     */
    private void setOnClickListeners() {
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        minusButtonImageView.setOnClickListener(this);
        plusButtonImageView.setOnClickListener(this);
        addItemButtonTextView.setOnClickListener(this);
        buyNowButtonTextView.setOnClickListener(this);
        updateButtonTextView.setOnClickListener(this);
        addToOrderButton.setOnClickListener(this);
        orderNowButton.setOnClickListener(this);
        alocoholContentAlertTextView.setOnClickListener(this);
    }


    /**
     * The home icon either returns to the category group, also finishing the item list screen, or
     * opens the home screen. The two add buttons share one path: they need a network connection
     * and the open-dining resource flag, and differ only in isShowBasketScreen.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.slideMenuHomeImageView) {
            if (isCategoryGroup) {
                onBackPressed();
                MenuItemsActivity.menuItemsActivity.finish();
            } else
                Utils.showHomeScreen(this);
        } else if (viewId == R.id.buyNowButtonTextView || viewId == R.id.addItemButtonTextView) {
            if (Utils.isNetworkAvailable(this)) {

                if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                    isCrossSellItemAdded = false;
                    // Quantity is always saved as "1"; the combo's multiplicity comes from its
                    // slots, not from the quantity field.
                    saveQuantity("1");
                    saveSpecialInstruction(getSpecialInstructionEditText());
                    // True for buy now, which opens the basket after the add; false for add item,
                    // which goes through cross-sell first.
                    isShowBasketScreen = viewId == R.id.buyNowButtonTextView;
                    // Builds odOrderItems before any request, because both the direct call and the
                    // grant handler's replay send that object.
                    setComboItemValues();
                    createProgressDialog();
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "add_item_to_existing_order_open_dining_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
                    }
                }

            } else {
                Utils.showInternetConnectionAlertMsg(this);
            }
        }
    }

    /**
     * Builds the order payload in two ways. With skip steps, validateItem picks the first item of
     * every slot and one string per slot unit is built from checkedState and
     * ComboItemCustomizationActivity.childselectedState. Otherwise each comboSelectedOptionsList
     * entry becomes one string with its size, notes and options. Both set quantity 1 and the combo
     * id saved as PRODUCT_ID.
     */
    private void setComboItemValues() {
        if (isSkipSteps) {
            if (Utils.isNetworkAvailable(this)) {
                odOrderItems = new AddOdOrderItems();
                // The combo item strings are attached only when validateItem reports one choice
                // for every slot.
                if (validateItem()) {
                    odOrderItems.setQuantity(1);
                    odOrderItems.setComboId(getProductId());
                    odOrderItems.setItemEdit(false);
                    odOrderItems.setComboAdd(true);
                    List<String> optionsItem = new ArrayList<>();
                    if (null != checkedState && checkedState.size() > 0) {
                        for (Map.Entry<Integer, Integer> entry : checkedState.entrySet()) {
                            int key = entry.getKey();
                            int value = entry.getValue();
                            String defaultValue = "";
                            String options_id = "";

                            // The selected child value is sent as the size or as the first option group's value
                            for (Map.Entry<Integer, String> entry1 : ComboItemCustomizationActivity.childselectedState.entrySet()) {
                                int keycheck = entry1.getKey();
                                String valueCheck = entry1.getValue();
                                // Only the entry for the same slot is used. A product with price
                                // tags takes the value as its size; otherwise a product with
                                // option groups takes it as the option value. Both are UTF-8
                                // URL-encoded, e.g. "Large Fries" becomes "Large+Fries".
                                if (key == keycheck) {
                                    if (!TextUtils.isEmpty(valueCheck)) {
                                        if (itemSlots.get(key).getComboItem().get(value).getComboProduct() != null && itemSlots.get(key).getComboItem().get(value).getComboProduct().getArrayList() != null && itemSlots.get(key).getComboItem().get(value).getComboProduct().getArrayList().size() > 0) {
                                            defaultValue = valueCheck;
                                            try {
                                                defaultValue = URLEncoder.encode(defaultValue, "utf-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        } else if (itemSlots.get(key).getComboItem().get(value).getComboProduct() != null && itemSlots.get(key).getComboItem().get(value).getComboProduct().getOptiongroup() != null && itemSlots.get(key).getComboItem().get(value).getComboProduct().getOptiongroup().size() > 0) {
                                            options_id = valueCheck;
                                            try {
                                                options_id = URLEncoder.encode(options_id, "utf-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                    }

                                }

                            }
                            // key indexes the unexpanded itemSlots and value the chosen combo item
                            // in that slot, so slot_index is the source slot index.
                            String itemId = itemSlots.get(key).getComboItem().get(value).getItemId();
                            String combo_id = getProductId();
                            String slot_index = String.valueOf(key);
                            // A slot quantity of 3 adds three identical strings; 0 or less still
                            // adds one.
                            long slotQuantity = Math.max(1, itemSlots.get(key).getQuantity());
                            if (itemSlots.get(key).getComboItem().get(value).getComboProduct() != null && itemSlots.get(key).getComboItem().get(value).getComboProduct().getOptiongroup() != null && itemSlots.get(key).getComboItem().get(value).getComboProduct().getOptiongroup().size() > 0) {
                                // Only the first option group's name becomes the options key, e.g.
                                // "Drink Size" gives "options[Drink+Size]=" followed by the
                                // encoded value.
                                String optionGroupName = itemSlots.get(key).getComboItem().get(value).getComboProduct().getOptiongroup().get(0).getName();
                                if (null != optionGroupName) {
                                    try {
                                        optionGroupName = URLEncoder.encode(optionGroupName, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                String options = "options[" + optionGroupName + "]";
                                for (long q = 0; q < slotQuantity; q++)
                                    optionsItem.add("size=" + defaultValue + "&id=" + itemId + "&combo_id=" + combo_id + "&slot_index=" + key + "&" + options + "=" + options_id);
                            } else {
                                for (long q = 0; q < slotQuantity; q++)
                                    optionsItem.add("size=" + defaultValue + "&id=" + itemId + "&combo_id=" + combo_id + "&slot_index=" + key);
                            }

                        }
                    }

                    odOrderItems.setComboItems(optionsItem);
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            // One string per recorded selection, in list order; slot_index comes from the
            // selection's own slot position rather than its place in the list.
            List<String> comboOptionsItem = new ArrayList<>();
            odOrderItems = new AddOdOrderItems();
            odOrderItems.setQuantity(1);
            odOrderItems.setComboId(getProductId());
            odOrderItems.setItemEdit(false);
            odOrderItems.setComboAdd(true);
            for (int i = 0; i < comboSelectedOptionsList.size(); i++) {
                ComboSelectedOptions comboSelectedOption = comboSelectedOptionsList.get(i);
                String size = "";
                String item_id = comboSelectedOption.getItemId();
                // An empty size is sent as "size=".
                if (!TextUtils.isEmpty(comboSelectedOption.getSize())) {
                    size = comboSelectedOption.getSize();

                }
                String notes = comboSelectedOption.getSpecialInstructions();
                long slot_index = comboSelectedOption.getSlotPosition();
                String optionParams = "";
                String level = "";
                // Each option adds
                // "options[key][quantityKey]=value&option_levels[key][value]=level". Only options
                // whose pizza side is "double" add an extra "option_levels[key][value][]=double",
                // collected in level and appended after all options.
                List<ComboSelectedOptions.ComboOptionValue> selectedOptions = comboSelectedOption.getSelectedOptions();
                if (null != selectedOptions && !selectedOptions.isEmpty()) {
                    for (int j = 0; j < selectedOptions.size(); j++) {
                        ComboSelectedOptions.ComboOptionValue comboOptionValue = selectedOptions.get(j);
                        String optionKey = comboOptionValue.getOptionKey();
                        String optionQuantityKey = "";
                        if (!TextUtils.isEmpty(comboOptionValue.getOptionQuantityKey())) {
                            optionQuantityKey = comboOptionValue.getOptionQuantityKey();
                        }
                        String optionValue = comboOptionValue.getOptionValue();
                        String optionValueLevel = comboOptionValue.getLevel();
                        String pizzaCustomisationSide = comboOptionValue.getPizzaDoublingValue();
                        // Parts are encoded one by one before they are joined, so the brackets,
                        // equals signs and ampersands of the query stay literal.
                        try {
                            if (null != optionKey && !TextUtils.isEmpty(optionKey)) {
                                optionKey = URLEncoder.encode(optionKey, "utf-8");
                            }
                            if (null != optionQuantityKey && !TextUtils.isEmpty(optionQuantityKey)) {
                                optionQuantityKey = URLEncoder.encode(optionQuantityKey, "utf-8");
                            }
                            if (null != optionValue && !TextUtils.isEmpty(optionValue)) {
                                optionValue = URLEncoder.encode(optionValue, "utf-8");
                            }
                            if (null != optionValueLevel && !TextUtils.isEmpty(optionValueLevel)) {
                                optionValueLevel = URLEncoder.encode(optionValueLevel, "utf-8");
                            }
                            if (null != pizzaCustomisationSide && !TextUtils.isEmpty(pizzaCustomisationSide)) {
                                pizzaCustomisationSide = URLEncoder.encode(pizzaCustomisationSide, "utf-8");
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(optionParams))
                            optionParams = optionParams + "&";
                        // An empty quantity key yields "options[Sauce][]=Ranch".
                        String options = "options[" + optionKey + "][" + optionQuantityKey + "]=" + optionValue;
                        optionParams = optionParams + options;
                        String optionLevel = "";
                        optionLevel = "option_levels[" + optionKey + "][" + optionValue + "]=" + optionValueLevel;
                        optionParams = optionParams + "&" + optionLevel;
                        // Compared after encoding, which leaves "double" unchanged.
                        if ("double".equalsIgnoreCase(pizzaCustomisationSide)) {
                            if (!TextUtils.isEmpty(level))
                                level = level + "&";
                            String optionLevel1 = ("option_levels[" + optionKey + "][" + optionValue + "][]=" + pizzaCustomisationSide);
                            level = level + optionLevel1;
                        }

                    }

                }
                // Size and notes are encoded only when non-empty; an empty value stays "".
                try {
                    if (null != size && !TextUtils.isEmpty(size)) {
                        size = URLEncoder.encode(size, "utf-8");
                    }
                    if (null != notes && !TextUtils.isEmpty(notes))
                        notes = URLEncoder.encode(notes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Example:
                // "size=Small&id=12&combo_id=7&slot_index=1&notes=&options[Sauce][]=Ranch&option_levels[Sauce][Ranch]=Light".
                comboOptionsItem.add("size=" + size + "&id=" + item_id + "&combo_id=" + getProductId() + "&slot_index=" + slot_index + "&notes=" + notes + (!TextUtils.isEmpty(optionParams) ? "&" + optionParams : "") + (!TextUtils.isEmpty(level) ? "&" + level : ""));
            }
            odOrderItems.setComboItems(comboOptionsItem);
        }

    }

    /**
     * Re-parses the selected item and, only when the menu is cached, links products to combo items
     * and stores the slots in itemSlots. It then auto-selects item 0 of each slot in checkedState
     * and the adapter items, and records each slot's first price-tag name for setComboItemValues.
     * Returns false when the slot count differs from the number of slots given a choice.
     */
    private boolean validateItem() {
        String string = getSelectedItem();
        Modifiers modifiers = null;
        try {
            modifiers = ModifiersJSON.fromJSON(new JSONObject(string));
            if (null != modifiers) {

                if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                    Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
                    if (menu.getCategories() != null && menu.getCategories().size() > 0) {
                        for (int i = 0; i < menu.getCategories().size(); i++) {
                            Category menuCategory = menu.getCategories().get(i);
                            List<Product> sections = menuCategory.getProducts();
                            if (sections != null && sections.size() > 0) {
                                for (int j = 0; j < sections.size(); j++) {
                                    String productId = sections.get(j).getOdId();

                                    // Reassigned for every product but always to the same list of
                                    // the freshly parsed modifiers.
                                    itemSlots = modifiers.getItemSlots();
                                    if (itemSlots != null && itemSlots.size() > 0) {
                                        for (int k = 0; k < itemSlots.size(); k++) {
                                            List<ComboItem> comboItems = itemSlots.get(k).getComboItem();
                                            if (comboItems != null && comboItems.size() > 0) {
                                                for (int l = 0; l < comboItems.size(); l++) {
                                                    if (comboItems.get(l).getItemId().equalsIgnoreCase(productId)) {
                                                        modifiers.getItemSlots().get(k).getComboItem().get(l).setComboProduct(sections.get(j));
                                                    }

                                                }
                                            }

                                        }
                                    }

                                }
                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skipping steps selects the first combo item of every slot
        for (int i = 0; i < itemSlots.size(); i++) {
            for (int j = 0; j < itemSlots.get(i).getComboItem().size(); j++) {
                if (j == 0) {
                    // Only index 0 passes the check, so each slot with at least one combo item
                    // gets exactly one entry.
                    checkedState.put(i, j);
                    itemSlots.get(i).getComboItem().get(j).setItemSelected(true);

                }
            }
        }
        // For each slot, childselectedState holds the first price-tag name of the first combo
        // item, which is the auto-selected one. That combo item must have a linked product with a
        // price-tag list for this loop.
        for (int i = 0; i < itemSlots.size(); i++) {
            for (int j = 0; j < Math.min(1, itemSlots.get(i).getComboItem().size()); j++) {
                for (int k = 0; k < Math.min(1, itemSlots.get(i).getComboItem().get(j).getComboProduct().getArrayList().size()); k++) {
                    String name = itemSlots.get(i).getComboItem().get(j).getComboProduct().getArrayList().get(k).getName();
                    ComboItemCustomizationActivity.childselectedState.put(i, name);
                }
            }
        }
        // A slot without combo items gets no checkedState entry, so the sizes differ and false is
        // returned. Example: three slots, one empty, gives two entries and false.
        if (modifiers != null && modifiers.getItemSlots() != null && modifiers.getItemSlots().size() > 0) {
            if (checkedState == null || checkedState.size() <= 0 || modifiers.getItemSlots().size() != checkedState.size()) {
                return false;
            }
        }
        return true;
    }

    public void setUIHandler(Handler handler) {
        uiHandler = handler;
    }

    /**
     * The old background is always cleared. With a URL, the high-contrast color sits behind the
     * image while Utils.loadImage fills menuImageView, using add_item_image as placeholder; an
     * empty URL leaves no background and the image view as it was.
     */
    public void updateBackgroundImage(String url) {
        menuImageBackgroundLinearLayout.setBackground(null);
        if (!TextUtils.isEmpty(url)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(ComboAddItemQuantityActivity.this, R.color.high_contrast_color));
            Utils.loadImage(this, url, menuImageView, R.drawable.add_item_image);
        }
    }

    /**
     * setTextScaleX widens the title's glyphs horizontally by 1.2 when the resource flag is set.
     * Three font families are then applied: headline to the title and buttons, bold subheadline to
     * labels and price, regular subheadline to body text and inputs.
     */
    private void changeFontType() {
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied))
            slideMenuTitleTextView.setTextScaleX(LETTER_SPACING);

        Utils.convertTextViewFont(ComboAddItemQuantityActivity.this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, buyNowButtonTextView, addItemButtonTextView,
                updateButtonTextView, addToOrderButton, orderNowButton);
        Utils.convertTextViewFont(ComboAddItemQuantityActivity.this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, quantityTitleTextView, quantityValueTextView,
                headerTitleTextView, specialInstructionTitleTextView, itemPriceTextView);
        Utils.convertTextViewFont(ComboAddItemQuantityActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, descriptionTextView, recipientNameEditText,
                specialInstructionEditText, priceAndCaloriesTextView, itemHintTextView, alocoholContentAlertTextView);
    }


    /**
     * Sets the header icon, marks the "Menu" step on the order progress bar and fetches the
     * restaurant cross-sell settings when needed.
     */
    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        // Inside a category group the icon and its label point back to that group; otherwise they
        // point to the home screen.
        if (isCategoryGroup) {
            slideMenuHomeImageView.setImageDrawable(getResources().getDrawable(R.drawable.od_category_group_menu_icon));
            AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.navigation_to_ada_text) + categoryGroupName);
        } else {
            slideMenuHomeImageView.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_home_icon));
            AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.main_menu_home_icon_navigation_ada_text));
        }

        Utils.showOrderProgressBar(ComboAddItemQuantityActivity.this, layoutOrderProgressBar, "Menu");

        boolean isCrossSellCalled = myPref.getBooleanValue("is_od_restaurant_cross_sell_called");
        String stringStoreId = myPref.getStringValue("is_od_cross_sell_restaurant_id");
        // Settings are fetched once per store: with the called flag true and the saved store id
        // equal to the current one, no request is made. Example: saved "15", current "15" skips;
        // current "22" fetches.
        if (isOpenDiningEnabled && (!isCrossSellCalled || !stringStoreId.equalsIgnoreCase(getLastStoreID()))) {
            createProgressDialog();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                // The menu grant from setAdapterForComboQautity may still be pending; overwriting
                // CURRENT_API_CALL would drop the menu request, so the cross-sell request is
                // deferred to the grant handler.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_menu")) {
                    isRestaurantCrossSellPending = true;
                } else {
                    CURRENT_API_CALL = "get_od_restaurant_cross_sell_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                }
            } else {
                apiService.getRestaurantCrossSellOpenDining(getLastStoreID());
            }
        }

    }


    /**
     * Runs on creation and on return from the selection screens, so the header, the list rows and
     * the add buttons reflect any selections made meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        isScreenMinimized = false;
        updateModifiersDetails(modifiers);
        // Cleared each time this screen comes back to the front.
        isComboItemSelected = false;
        if (null != addItemQuantityAdapter) {
            addItemQuantityAdapter.notifyDataSetChanged();
        }
        validateAddItemButtonVisibility();
    }

    /**
     * Both add buttons appear only when every row has a selection or steps are skipped. Example:
     * four rows and three selections keep them hidden.
     */
    private void validateAddItemButtonVisibility() {
        if (modifiers.getItemSlots().size() == comboSelectedOptionsList.size() || isSkipSteps) {
            buyNowButtonTextView.setVisibility(View.VISIBLE);
            addItemButtonTextView.setVisibility(View.VISIBLE);
        } else {
            buyNowButtonTextView.setVisibility(View.GONE);
            addItemButtonTextView.setVisibility(View.GONE);
        }
    }

    /**
     * While paused, createProgressDialog does not show a dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        isScreenMinimized = true;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches replies by tag. Token replies chain further requests, the grant reply replays the
     * call named in CURRENT_API_CALL, and the rest hand their body as a string to the matching
     * response method.
     */
    @Override
    public <T> void onResponse(T response, String tag) {
        Log.e(TAG, " Response: " + tag);
        switch (tag) {
            // The new token info is stored on AppUtil.sPxAPI before the grant is requested again
            // with the refreshed access token.
            case "get_refresh_token_tag":
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                break;
            // The grant string is saved as "saveODAccessToken" before the pending call is sent.
            case "get_auth_grant_tag":
                // A success resets the retry flag, so a later grant failure gets its own
                // guest-token retry.
                grantRetried = false;
                try {
                    myPref.setStringValue("saveODAccessToken", new JSONObject(response.toString()).getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (CURRENT_API_CALL.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
                    apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());

                } else if (CURRENT_API_CALL.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
                    apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems, getBasketId(), myPref.getStringValue(ORDER_ITEM_ID));
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_menu")) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, mStore.getCode());
                    // Sent after the menu request that held CURRENT_API_CALL when
                    // updatedMenuVisibility needed the grant.
                    if (isRestaurantCrossSellPending) {
                        isRestaurantCrossSellPending = false;
                        apiService.getRestaurantCrossSellOpenDining(getLastStoreID());
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_od_orders_cross_sell_tag")) {
                    apiService.getOrdersCrossSellOpenDining(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_modifiers")) {
                    apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, crossSellProductId);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_od_restaurant_cross_sell_tag")) {
                    apiService.getRestaurantCrossSellOpenDining(getLastStoreID());
                }
                break;
            case "get_modifiers":
                dismissProgressDialog();
                getModifiersResponse(response.toString(), false);
                break;
            // This tag, the existing-order add and both update tags all end in addProductResponse.
            case "add_product_to_basket_tag":
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(response.toString(), false);
                break;
            case "post_create_basket_tag":
                dismissProgressDialog();
                createBasketResponse(response, getLastStoreID());
                break;
            case "add_item_to_existing_order_open_dining_tag":
                dismissProgressDialog();
                addProductResponse(response.toString(), false);
                break;
            case "post_orders_list_tag":
                // The order list is processed before the dialog is dismissed;
                // getOrderDetailListResponse also dismisses it first.
                getOrderDetailListResponse(response.toString(), false);
                dismissProgressDialog();
                break;
            case "put_update_basket_item_open_dining_tag":
                Log.d("update response", response.toString());
                dismissProgressDialog();
                addProductResponse(response.toString(), false);
                break;
            case "edit_product_to_basket_tag":
                Log.d("update response", response.toString());
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(response.toString(), false);
                break;
            case "get_menu":
                getMenuResponse(response.toString(), false);
                break;
            case "get_od_orders_cross_sell_tag":
                getOrdersCrossSellResponse(response.toString());
                break;
            case "get_od_restaurant_cross_sell_tag":
                getRestaurantCrossSellResponse(response.toString());
                break;
        }
    }

    /**
     * The progress dialog is dismissed for every error tag. Tags without a branch, such as the
     * restaurant cross-sell one, stop there.
     */
    @Override
    public void onError(Object error, String tag) {
        Log.d(TAG, " The error message: " + error.toString());
        dismissProgressDialog();
        if (tag.equalsIgnoreCase("get_refresh_token_tag")) {
            grantRetried = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (tag.equalsIgnoreCase("get_auth_grant_tag")) {
            // If the grant fails, a guest token is requested with the refresh token. Its reply
            // arrives as get_refresh_token_tag. A grant that fails again after that ends the chain
            // with the error.
            if (!grantRetried) {
                grantRetried = true;
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
            } else {
                grantRetried = false;
                Utils.showServiceErrorMessage(this, error);
            }
        } else if (tag.equalsIgnoreCase("add_product_to_basket_tag")) {
            isAddItemServiceRunning = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (tag.equalsIgnoreCase("delete_basket_item_tag")) {
            isAddItemServiceRunning = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (tag.equalsIgnoreCase("post_create_basket_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (tag.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
            if (isCrossSellItemAdded) {
                crossSellPopupVisibility();
            }
        } else if (tag.equalsIgnoreCase("post_orders_list_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (tag.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (tag.equalsIgnoreCase("edit_product_to_basket_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (tag.equalsIgnoreCase("get_menu")) {
            getMenuResponse(error.toString(), true);
        } else if (tag.equalsIgnoreCase("get_od_orders_cross_sell_tag")) {
            odCrossSellNavigation();
        } else if (tag.equalsIgnoreCase("get_modifiers")) {
            getModifiersResponse(error.toString(), true);
        }

    }

    /**
     * On success the raw menu is stored under "menu_response", parsed, cached through
     * Utils.saveMenuResponse only when it has categories, and then fetchComboItem builds the list.
     * An error body is parsed into menu but the list is not built; an empty error shows a toast.
     */
    private void getMenuResponse(String response, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    myPref.setStringValue("menu_response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    menu = MenuJSON.fromJSON(jsonObject, "mobile-app");
                    if (menu != null && menu.getCategories() != null && menu.getCategories().size() > 0) {
                        Utils.saveMenuResponse(mStore.getCode(), "ODMenuItems", response);

                    }
                    fetchComboItem();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // The error text is parsed as JSON; a failure there is printed and ignored.
            if (response != null && response.length() > 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.optString("message");
                    menu = MenuJSON.fromJSON(object, "mobile-app");


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
        dismissProgressDialog();
    }

    /**
     * Marks the basket screen as first-time, clears the product count, replaces any saved basket
     * id with the new one, then adds jsonObjectOLO to that basket.
     */
    private void createBasketResponse(Object response, String storeId) {
        dismissProgressDialog();
        try {
            JSONObject createBasketJSON = new JSONObject(response.toString());
            CreateBasket basket = CreateBasketJSON.fromJSON(createBasketJSON);
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(this);
            if (isBasketIdAvailable()) {
                clearBasketId();
            }

            if (!TextUtils.isEmpty(basket.getId()))
                saveBasketID(basket.getId());
            createProgressDialog();
            // Runs after saveBasketID, so getBasketId returns the new id, or the cleared "" when
            // the reply had none.
            apiService.makeAddProductToBasket(getBasketId(), jsonObjectOLO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveBasketID(String basketID) {
        myPref.setStringValue(BASKET_ID, basketID);
    }

    /**
     * Stores "", which isBasketIdAvailable reports as no basket.
     */
    public void clearBasketId() {
        saveBasketID("");
    }

    /**
     * Handles a cross-sell product's modifiers: the three option lists are refilled, the popup
     * sheet is built with those groups, and the product list sheet is closed behind it.
     */
    private void getModifiersResponse(String response, boolean isError) {
        dismissProgressDialog();
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Modifiers modifiers = ModifiersJSON.fromJSON(jsonObject);
                    // PRODUCT_ID now holds the cross-sell product instead of the combo, and
                    // findSelectedAndDefaultOrderItemOpenDining and the cross-sell branch of
                    // addProductResponse read it from there.
                    saveProductID(crossSellProductId);
                    // All three lists are cleared first, so a reply without option groups leaves
                    // them empty.
                    optionList.clear();
                    updatedOptionList.clear();
                    odOptionList.clear();
                    if (modifiers.getOptionGroup() != null) {
                        optionList.addAll(modifiers.getOptionGroup());
                        updatedOptionList.addAll(modifiers.getOptionGroup());
                        odOptionList.addAll(modifiers.getOptionGroup());
                    }
                    // The last argument tells the popup whether it is the only product offered.
                    popupBottomSheetDialog = new BottomSheetDialog(this);
                    crossSellPopupBottomSheet = new OdCrossSellPopupBottomSheet();
                    popupBottomSheetDialog = crossSellPopupBottomSheet.createCrossSellBottomSheet(this, crossSellProduct, modifiers, optionList, isCaloriesEnabled, isItemNameEnabled, isSpecialInsEnabled, specialInsMaxLenght, crossSellList.size() == 1);
                    popupBottomSheetDialog.show();
                    // bottomSheetDialog was created in oDCrossSellValidation before any popup
                    // could be requested.
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When isOloEnabled is set and the reply has a non-empty "errors" array, the first error is
     * shown and nothing else happens. Otherwise the branch depends on the current provider and on
     * how the add was started.
     */
    private void addProductResponse(String response, boolean isError) {
        dismissProgressDialog();
        // Parse failures in this check are printed and the method carries on to the normal
        // handling.
        if (isOloEnabled) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.optJSONArray("errors");
                if (null != jsonArray && jsonArray.length() > 0) {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject errorObject = jsonArray.optJSONObject(0);
                        Utils.showServiceErrorMessage(this, errorObject);
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The MM provider stores the returned basket and flags a catering add; OPENDINING either
        // continues a cross-sell or starts one.
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ApiProvider.getInstance();
                    // The catering request text is saved for later and then cleared here.
                    if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
                        CreateBasket basket = CreateBasketJSON.fromJSON(jsonObject);
                        Utils.saveMmCreateBasketResponse(this, basket);
                        myPref.setStringValue(BASKET_ID, basket.getId());
                        myPref.setBooleanValue("catering_add_more_clicked", true);
                        myPref.setStringValue("catering_item_request", cateringItemRequest);
                        cateringItemRequest = "";
                    } else {
                        ApiProvider.getInstance();
                        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                            // A cross-sell add records its category so crossSellImplementation
                            // will not offer it again. Example: "" becomes "Drinks", then
                            // "Drinks,Sides"; a name already found in the string is not appended.
                            if (isCrossSellItemAdded) {
                                String strAddedCategory = myPref.getStringValue("od_cross_sell_added_categories");
                                if (TextUtils.isEmpty(strAddedCategory)) {
                                    strAddedCategory = categoryName;
                                } else {
                                    if (!strAddedCategory.contains(categoryName)) {
                                        strAddedCategory = strAddedCategory + "," + categoryName;
                                    }
                                }
                                myPref.setStringValue("od_cross_sell_added_categories", strAddedCategory);
                                // With one product offered the flow moves on; with several, the
                                // product id saved as PRODUCT_ID is marked added and the list
                                // sheet returns.
                                if (crossSellList.size() == 1) {
                                    odCrossSellNavigation();
                                } else {
                                    crossSellItemIdList.add(getProductId());
                                    crossSellPopupVisibility();
                                }
                            } else {
                                // A plain add goes through cross-sell; buy now goes straight to
                                // the basket.
                                if (!isShowBasketScreen) {
                                    crossSellImplementation();
                                } else {
                                    showBasketScreen();
                                }
                            }
                        } else if (isFromMayWesuggest) {
                            // Order now in the suggestion flow closes the suggestion screen and
                            // opens order placement with the store; otherwise only this screen
                            // closes.
                            if (isOrderNowClickedInMayWeSuggestFlow) {
                                MayWeSuggestActivity.getContext().finish();
                                Intent mapActivityIntent = new Intent(this, PlaceOrderActivity.class);
                                mapActivityIntent.putExtra(STORE_ARG, store);
                                startActivity(mapActivityIntent);
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            // For other providers, a reply without a "basket" object does nothing
                            // further.
                            JSONObject basketJsonObject = jsonObject.optJSONObject("basket");
                            if (null != basketJsonObject) {

                                CreateBasket basket = CreateBasketJSON.fromJSON(basketJsonObject);
                                // A new add updates the count and stays put unless buy now was
                                // used; edits always open the basket.
                                if (!isEditItem && !isEditItemOlo) {
                                    if (!isShowBasketScreen) {
                                        Utils.saveBasketProductListCount(this, getQuantityValue());
                                    } else {
                                        showBasketScreen();
                                    }
                                } else {
                                    showBasketScreen();
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Log.d("OLORESULT", response);
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the order so its total can be shown on the menu screen; with a card number the
     * request waits for a grant under "post_orders_list_tag".
     */
    private void orderDetailListRequestOD() {
        if (Utils.isNetworkAvailable(this)) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Saves the product count using the quantity text, then opens the menu screen with the order
     * total.
     */
    private void getOrderDetailListResponse(String response, boolean isError) {
        dismissProgressDialog();
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Utils.saveBasketProductListCount(this, getQuantityValue());
                    // optString returns "" when "total_amount" is absent, and that "" is passed on
                    // as the price.
                    String price = jsonObject.optString("total_amount");
                    showMenuScreen(price);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the menu stack with a fresh MenuActivity showing the review-basket button and the
     * total, which is also stored as "basketCost".
     */
    private void showMenuScreen(String totalPrice) {
        ApiProvider.getInstance();
        // Only the MM provider parses the stored order or store id; every other provider passes 0.
        int orderId = ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM ? Integer.parseInt(myPref.getStringValue(ORDER_OR_STORE_ID)) : 0;
        // Both menu screens are finished through their static references when present, so the new
        // MenuActivity does not stack on old ones.
        if (null != MenuItemsActivity.menuItemsActivity)
            MenuItemsActivity.menuItemsActivity.finish();
        if (null != MenuActivity.menuActivity)
            MenuActivity.menuActivity.finish();
        myPref.setStringValue("basketCost", totalPrice);
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("storeId", getLastStoreID());
        intent.putExtra("IsEnableReviewBasketButton", true);
        intent.putExtra("store", store);
        intent.putExtra("Price", totalPrice);
        intent.putExtra(ORDER_OR_STORE_ID, orderId);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the basket for the saved store and closes this screen.
     */
    private void showBasketScreen() {
        Intent intent = new Intent(this, BasketActivity.class);
        intent.putExtra("storeId", getLastStoreID());
        intent.putExtra("store", store);
        intent.putExtra("IsItemQuantityScreen", true);
        startActivity(intent);
        finish();
    }

    /**
     * Service call for item create basket id.
     */
    public void makeCreateBasketID(String storeId) {
        // Clears the saved suggestion store and switches an MM provider to OlO before asking for a
        // new basket; other providers stay as they are. A reply under "post_create_basket_tag"
        // goes to createBasketResponse.
        myPref.setStringValue("mayWeSuggestEnabledStore", "");
        createProgressDialog();
        ApiProvider.getInstance();
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        }
        apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, storeId, Utils.getAuthToken(ComboAddItemQuantityActivity.this));
    }

    public String getMenuName() {
        return menuName;
    }

    /**
     * Both field getters return the trimmed text, so input of spaces alone gives "".
     */
    public String getRecipientNameEditText() {
        return recipientNameEditText.getText().toString().trim();
    }

    public String getSpecialInstructionEditText() {
        return specialInstructionEditText.getText().toString().trim();
    }

    /**
     * Parses the quantity view's text; anything that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getQuantityValue() {
        return Integer.valueOf(quantityValueTextView.getText().toString());
    }

    /**
     * These setters and the getters below keep their values in myPref under fixed keys, so values
     * outlive this screen and calls later in the flow read them back.
     */
    public void saveSelectedItem(String item) {
        myPref.setStringValue(SELECTED_ITEM, item);
    }

    public void saveQuantity(String quantity) {
        myPref.setStringValue(QUANTITY, quantity);
    }

    public void saveSpecialInstruction(String specialInstruction) {
        myPref.setStringValue(SPECIAL_INSTRUCTION_ARG, specialInstruction);
    }

    public void saveRecipient(String recepient) {
        myPref.setStringValue(RECIPIENT, recepient);
    }

    public void saveProductID(String productID) {
        myPref.setStringValue(PRODUCT_ID, productID);
    }

    public String getSelectedItem() {
        return myPref.getStringValue(SELECTED_ITEM);
    }

    public String getBasketId() {
        return myPref.getStringValue(BASKET_ID);
    }

    public String getMmBasketId() {
        return myPref.getStringValue(MM_BASKET_ID);
    }

    /**
     * Holds the combo id until getModifiersResponse overwrites it with a cross-sell product id.
     */
    public String getProductId() {
        return myPref.getStringValue(PRODUCT_ID);
    }

    public String getQuantity() {
        return myPref.getStringValue(QUANTITY);
    }

    public String getSpecialInstruction() {
        return myPref.getStringValue(SPECIAL_INSTRUCTION_ARG);
    }

    public String getRecipient() {
        return myPref.getStringValue(RECIPIENT);
    }

    /**
     * The store id under "StoreId" is used for cross-sell lookups and for the basket and menu
     * screens.
     */
    public String getLastStoreID() {
        return myPref.getStringValue(STORE_ID);
    }

    /**
     * Null and "" both count as no basket.
     */
    public boolean isBasketIdAvailable() {
        return !TextUtils.isEmpty(getBasketId());
    }

    public boolean isStoreIdAvailable() {
        return !TextUtils.isEmpty(getLastStoreID());
    }

    public Store getStore() {
        return store;
    }

    /**
     * Read from the intent in getIntentData.
     */
    private long productBasketId;

    /**
     * Hides the price, hint and quantity rows, then shows the first image, the description when
     * non-empty, and the price only when it is positive. Null modifiers leave just the rows
     * hidden.
     */
    private void updateModifiersDetails(Modifiers modifiers) {
        priceAndCaloriesTextView.setVisibility(View.GONE);
        itemHintTextView.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.GONE);
        if (null != modifiers) {
            // With no images the background is cleared and the image view keeps its previous
            // content.
            backgroundImageURl = (modifiers.getImages() != null && !modifiers.getImages().isEmpty()) ? modifiers.getImages().get(0) : "";
            updateBackgroundImage(backgroundImageURl);
            String productDescription = modifiers.getDescription();
            if (!TextUtils.isEmpty(productDescription)) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(productDescription);
            }
            itemPriceTextView.setVisibility(View.GONE);

            // The amount is the text after the first "$". Example: "Regular - $ 12.00" gives "
            // 12.00", which parses to 12.0 and is shown; "$ 0.00" stays hidden.
            if (!TextUtils.isEmpty(itemPrice) && (Double.parseDouble(itemPrice.split("\\$")[1]) > 0)) {
                itemPriceTextView.setVisibility(View.VISIBLE);
                itemPriceTextView.setText(itemPrice);
            }

        }

    }

    /**
     * Starts the item selection screen for one slot, passing its row position as
     * COMBO_GROUP_POSITION with the combo's title, price and category group details.
     */
    public void navigateToItemSelectionScreen(ItemSlot itemSlot, boolean  isUseDescriptions, long groupPosition) {

        Intent intent = new Intent(ComboAddItemQuantityActivity.this, ComboItemSelectionActivity.class);
        intent.putExtra("itemSlot", itemSlot);
        intent.putExtra(BACKGROUND_IMAGE_URL_ARG, baseImageUrl);
        intent.putExtra(MENU_NAME_ARG, menuName);
        intent.putExtra(MENU_DESCRIPTION_ARG, menuDescription);
        intent.putExtra(STORE_ARG, store);
        intent.putExtra(ITEM_PRICE, itemPrice);
        intent.putExtra("fromCategoryGroup", isCategoryGroup);
        intent.putExtra("categoryGroupName", categoryGroupName);
        intent.putExtra(Is_USE_STEP_DESCRIPTION,isUseDescriptions);
        intent.putExtra(COMBO_GROUP_POSITION, groupPosition);


        Gson gson = new Gson();
        // The store is also saved as JSON under STORE_ARG, where setInitializeViews reads it.
        myPref.setStringValue(STORE_ARG, gson.toJson(store));
        startActivity(intent);
    }
    /**
     * Starts the modifier screen for a slot's first combo item only, with child position 0, and
     * passes that item's option quantity and credit values. The name shown is that item's linked
     * menu product, so the item must have one.
     */
    public void callModifierActivity(ItemSlot itemSlot, long position, String comboProductId, String front_end_description) {

        Intent intent = new Intent(this, ODComboAddItemActivity.class);

        intent.putExtra(BACKGROUND_IMAGE_URL_ARG, baseImageUrl);
        intent.putExtra(MENU_NAME_ARG, itemSlot.getComboItem().get(0).getComboProduct().getName());
        intent.putExtra(MENU_DESCRIPTION_ARG, menuDescription);
        intent.putExtra(STORE_ARG, store);
        intent.putExtra(ITEM_PRICE, itemPrice);
        intent.putExtra("fromCategoryGroup", isCategoryGroup);
        intent.putExtra("categoryGroupName", categoryGroupName);
        intent.putExtra(COMBO_ENABLE, true);
        intent.putExtra(COMBO_ITEM_ID, itemSlot.getComboItem().get(0).getItemId());
        intent.putExtra(OPTION_QUANTITY, itemSlot.getComboItem().get(0).getOptQuantity());
        intent.putExtra(OPTION_CREDIT, itemSlot.getComboItem().get(0).getOptCredit());
        intent.putExtra(ALL_OPTION_CREDIT, itemSlot.getComboItem().get(0).getAllOptCredit());
        intent.putExtra(COMBO_GROUP_POSITION, position);

        // front_end_description is sent under the "description" key.
        intent.putExtra(COMBO_CHILD_POSITION, 0);
        intent.putExtra("description", front_end_description);
        intent.putExtra("comboItem", (Serializable) itemSlot.getComboItem().get(0));


        Gson gson = new Gson();
        myPref.setStringValue(STORE_ARG, gson.toJson(store));

        startActivity(intent);

    }

    /**
     * The default back handling runs before any check, then the static selections are cleared so
     * the next combo starts empty.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        comboSelectedOptionsList.clear();
        // With open-dining on, an open cross-sell sheet ends the method here.
        if (isOpenDiningEnabled) {
            if (null != bottomSheetDialog && bottomSheetDialog.isShowing()) {
                return;
            }
            if (null != popupBottomSheetDialog && popupBottomSheetDialog.isShowing()) {
                return;
            }
        }
        // A screen launched from a deep link returns to the home screen; otherwise it just
        // finishes.
        if (null != DeepLinkBackParams) {
            Utils.showHomeScreen(this);
        } else
            finish();
    }

    /**
     * Uses the gif dialog when the new design and gif are both available, else a non-cancellable
     * ProgressDialog. Neither is shown while the activity is finishing or paused.
     */
    private void createProgressDialog() {
        if (newDesignEnabled && isgifavailable) {
            // The gif dialog is reused; a ProgressDialog is created anew on each call.
            if (null != gifDialog && !isFinishing() && !isScreenMinimized) {
                gifDialog.show();
            }
        } else {
            try {
                mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                if (!isFinishing() && !isScreenMinimized)
                    mProgressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is dismissed once the activity is finishing. The ProgressDialog reference is dropped
     * after dismissal, so the next call creates a new one.
     */
    private void dismissProgressDialog() {
        if (!isFinishing()) {
            if (newDesignEnabled && isgifavailable) {
                if (null != gifDialog && gifDialog.isShowing()) {
                    gifDialog.dismiss();
                }
            } else {
                try {
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records that settings were fetched for the current store, clears the cross-sold categories
     * and both counters, and stores the reply with two counters added.
     */
    private void getRestaurantCrossSellResponse(String response) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(response)) {
            myPref.setBooleanValue("is_od_restaurant_cross_sell_called", true);
            myPref.setStringValue("is_od_cross_sell_restaurant_id", getLastStoreID());
            myPref.setStringValue("od_cross_sell_added_categories", "");
            try {
                JSONObject objectResponse = new JSONObject(response);
                // Both counters start at 0 in the stored object.
                objectResponse.putOpt("frequency_current_click", 0);
                objectResponse.putOpt("display_current_count", 0);
                RestaurantCrossSell restaurantCrossSell = RestaurantCrossSellJSON.fromJSON(objectResponse);
                // Cross-sell counts as enabled when the category list is non-empty or price-based
                // suggestions are on.
                myPref.setBooleanValue("is_od_cross_sell_enabled", (null != restaurantCrossSell && ((null != restaurantCrossSell.getCategoryList() && !restaurantCrossSell.getCategoryList().isEmpty()) || restaurantCrossSell.isPriceBasedEnabled())));
                myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
                myPref.setIntValue("od_cross_sell_current_display_count", 0);
                saveRestaurantCrossSellObject(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds crossSellList from the restaurant category entry whose first element equals
     * menuCategoryName, then either asks for an order-based suggestion or goes straight to
     * validation.
     */
    private void crossSellImplementation() {
        RestaurantCrossSell restaurantCrossSell = getRestaurantCrossSellObject();
        crossSellList.clear();

        // Categories already cross-sold are not offered again
        boolean isCategoryAdded = true;

        // The saved categories are compared one by one, ignoring case. A match sets
        // isCategoryAdded to false, which blocks category-based products and, when the popup is
        // allowed, resets the frequency counter.
        String addedCategory = myPref.getStringValue("od_cross_sell_added_categories");
        if (null != addedCategory && !TextUtils.isEmpty(addedCategory)) {
            for (String strCategory : Arrays.asList(myPref.getStringValue("od_cross_sell_added_categories").split(","))) {
                if (null != this.categoryName && !TextUtils.isEmpty(this.categoryName) && strCategory.equalsIgnoreCase(categoryName)) {
                    isCategoryAdded = false;
                    break;
                }
            }
        }

        if (null != restaurantCrossSell && null != restaurantCrossSell.getCategoryList() && !restaurantCrossSell.getCategoryList().isEmpty() && isCategoryAdded) {
            for (int i = 0; i < restaurantCrossSell.getCategoryList().size(); i++) {
                List<String> products = restaurantCrossSell.getCategoryList().get(i);
                // Only the list whose first element equals the menu category is used; its
                // remaining entries are the product ids.
                if (null != menuCategoryName && menuCategoryName.equalsIgnoreCase(products.get(0))) {
                    int count = 0;
                    // The first entry is the category name, the rest are product ids
                    for (String strProductId : products) {
                        if (count != 0) {
                            // Products are looked up only in the cached menu; without it no
                            // category product is added.
                            if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                                try {
                                    Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
                                    if (menu.getCategories() != null && menu.getCategories().size() > 0) {
                                        for (int j = 0; j < menu.getCategories().size(); j++) {
                                            Category menuCategory = menu.getCategories().get(j);
                                            List<Product> sections = menuCategory.getProducts();
                                            if (null != sections && !sections.isEmpty()) {
                                                for (Product product : sections) {
                                                    if (null != product) {
                                                        String productId = product.getOdId();
                                                        if (null != productId && !TextUtils.isEmpty(productId)) {
                                                            // Sold-out products and ids not found in the menu
                                                            // are skipped.
                                                            if (strProductId.equalsIgnoreCase(productId) && !product.isSoldOut) {
                                                                if (null != product.getArrayList() && !product.getArrayList().isEmpty()) {
                                                                    String displayPrice = "";
                                                                    for (PriceTag sections_ : product.getArrayList()) {
                                                                        double price = sections_.getPrice();
                                                                        // Only price tags above 0 are displayed, each as
                                                                        // colored "name - " plus " $ price" HTML. Example:
                                                                        // tags Small 2.5 and Large 3.0 give "Small - $ 2.50
                                                                        // , Large - $ 3.00" in font tags.
                                                                        if (price > 0) {
                                                                            if (null != sections_.getName() && !TextUtils.isEmpty(sections_.getName()) && String.valueOf(sections_.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(sections_.getPrice()))) {
                                                                                displayPrice = displayPrice + convertColoredSpanned(sections_.getName() + " - ", getResources().getColor(R.color.primary_color)) + convertColoredSpanned(" $ " + String.format("%.2f", sections_.getPrice()), getResources().getColor(R.color.low_contrast_color)) + " , ";
                                                                            } else if (null != sections_.getName() && !TextUtils.isEmpty(sections_.getName())) {
                                                                                if (String.valueOf(sections_.getPrice()) == null || TextUtils.isEmpty(String.valueOf(sections_.getPrice())))
                                                                                    displayPrice = displayPrice + sections_.getName() + " - ";

                                                                            } else {
                                                                                if (!Double.isNaN(sections_.getPrice())) {
                                                                                    displayPrice = displayPrice + " $ " + String.format("%.2f", sections_.getPrice()) + " - ";
                                                                                } else {
                                                                                    displayPrice = displayPrice + " $ " + String.format("%.2f", 0.0) + " - ";
                                                                                }
                                                                            }
                                                                            // setPrice runs after each positive tag, so the last
                                                                            // call wins and holds every tag so far, minus the
                                                                            // last two characters of the trailing " , ".
                                                                            if (displayPrice.length() > 0)
                                                                                product.setPrice(displayPrice.substring(0, displayPrice.length() - 2));

                                                                        }
                                                                    }
                                                                }
                                                                crossSellList.add(product);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();

                                }
                            }
                        }
                        count++;
                    }
                }
            }
        }
        // Any selection priced below the restaurant minimum blocks the price-based suggestion.
        boolean isItemPriceAboveMinimum = true;
        for (int i = 0; i < comboSelectedOptionsList.size(); i++) {
            if (comboSelectedOptionsList.get(i).getItemPrice() < restaurantCrossSell.getMinimumPrice()) {
                isItemPriceAboveMinimum = false;
                break;
            }
        }
        // Price-based suggestions need the flag, the popup rules and every selection at or above
        // the minimum; then the order-based product is fetched before validation.
        if (null != restaurantCrossSell && restaurantCrossSell.isPriceBasedEnabled() && isODCrossSellPopupEnabled() && isItemPriceAboveMinimum) {
            makeOrderCrossSellRequest();
        } else {
            // When the popup is otherwise allowed but blocked by price or category, the frequency
            // counter restarts at 0.
            if (null != restaurantCrossSell && isODCrossSellPopupEnabled() && (!isItemPriceAboveMinimum || !isCategoryAdded)) {
                myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
            }
            oDCrossSellValidation();
        }
    }

    /**
     * Fetches the order-based suggestion, through a grant when a card number is present.
     */
    private void makeOrderCrossSellRequest() {
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "get_od_orders_cross_sell_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.getOrdersCrossSellOpenDining(getBasketId());
        }
    }

    /**
     * Finds the suggested item in the cached menu, adds it to crossSellList with its formatted
     * price, and then validates. Parse or lookup failures fall back to odCrossSellNavigation.
     */
    private void getOrdersCrossSellResponse(String response) {
        if (null != response) {
            try {
                // A null response skips this and moves on.
                OrderCrossSell orderCrossSell = OrderCrossSellJSON.fromJSON(new JSONObject(response));
                if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                    try {
                        Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
                        if (menu.getCategories() != null && menu.getCategories().size() > 0) {
                            for (int i = 0; i < menu.getCategories().size(); i++) {
                                Category menuCategory = menu.getCategories().get(i);
                                List<Product> sections = menuCategory.getProducts();
                                if (null != sections && !sections.isEmpty()) {
                                    // Only the first matching product of each category is offered
                                    for (Product product : sections) {
                                        String productId = product.getOdId();
                                        // Matching stops at the first product with the suggested
                                        // id in each category.
                                        if (orderCrossSell.getItemId().equalsIgnoreCase(productId)) {
                                            if (null != product.getArrayList()) {
                                                String displayPrice = "";
                                                for (PriceTag sections_ : product.getArrayList()) {
                                                    double price = sections_.getPrice();
                                                    if (price > 0) {
                                                        if (null != sections_.getName() && !TextUtils.isEmpty(sections_.getName()) && String.valueOf(sections_.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(sections_.getPrice()))) {
                                                            displayPrice = displayPrice + convertColoredSpanned(sections_.getName() + " - ", getResources().getColor(R.color.primary_color)) + convertColoredSpanned(" $ " + String.format("%.2f", sections_.getPrice()), getResources().getColor(R.color.low_contrast_color)) + " , ";
                                                        } else if (null != sections_.getName() && !TextUtils.isEmpty(sections_.getName())) {
                                                            if (String.valueOf(sections_.getPrice()) == null || TextUtils.isEmpty(String.valueOf(sections_.getPrice())))
                                                                displayPrice = displayPrice + sections_.getName() + " - ";

                                                        } else {
                                                            if (!Double.isNaN(sections_.getPrice())) {
                                                                displayPrice = displayPrice + " $ " + String.format("%.2f", sections_.getPrice()) + " - ";
                                                            } else {
                                                                displayPrice = displayPrice + " $ " + String.format("%.2f", 0.0) + " - ";
                                                            }
                                                        }
                                                        if (displayPrice.length() > 0)
                                                            product.setPrice(displayPrice.substring(0, displayPrice.length() - 2));

                                                    }
                                                }
                                            }
                                            crossSellList.add(product);
                                            break;
                                        }
                                    }
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        odCrossSellNavigation();
                    }


                }
                // Runs even when crossSellList already held category products, so both sources can
                // appear in one sheet.
                oDCrossSellValidation();
            } catch (Exception e) {
                e.printStackTrace();
                odCrossSellNavigation();
            }
        } else {
            odCrossSellNavigation();
        }
    }

    /**
     * Continues after cross-sell: add item fetches the order total and opens the menu, buy now
     * opens the basket.
     */
    public void odCrossSellNavigation() {
        if (!isShowBasketScreen) {
            orderDetailListRequestOD();
        } else {
            dismissProgressDialog();
            Intent intent = new Intent(this, BasketActivity.class);
            intent.putExtra("storeId", getLastStoreID());
            intent.putExtra("store", store);
            intent.putExtra("IsItemQuantityScreen", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * True when cross-sell is enabled, the frequency allows it (configured frequency 0, counter 0,
     * or counter equal to frequency) and the display limit is 0 or above the count shown. Example:
     * frequency 3, counter 3, limit 5, shown 2 gives true; counter 2 gives false.
     */
    public boolean isODCrossSellPopupEnabled() {
        int currentFrequencyCount = myPref.getIntValue("od_cross_sell_current_frequency_count");
        int currentDisplayCount = myPref.getIntValue("od_cross_sell_current_display_count");
        return (isODCrossSellEnabled() &&
                ((getRestaurantCrossSellObject().getFrequencyCount() == 0 || currentFrequencyCount == 0 || getRestaurantCrossSellObject().getFrequencyCount() == currentFrequencyCount))
                && ((getRestaurantCrossSellObject().getMaximumLimit() == 0) || getRestaurantCrossSellObject().getMaximumLimit() > currentDisplayCount));
    }

    /**
     * Products already added in this round are ignored; others fetch modifiers, and the popup
     * opens from getModifiersResponse.
     */
    public void displayCrossSellPopup(Product crossSellProduct) {
        this.crossSellProduct = crossSellProduct;
        if (null != crossSellProduct.getOdId() && !crossSellItemIdList.contains(crossSellProduct.getOdId())) {
            crossSellProductId = crossSellProduct.getOdId();
            getModifiersForProductOenDining();
        }
    }

    /**
     * With a card number the modifiers request waits for a grant under "get_modifiers"; without a
     * network an alert is shown.
     */
    public void getModifiersForProductOenDining() {
        if (Utils.isNetworkAvailable(this)) {
            createProgressDialog();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "get_modifiers";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, crossSellProductId);
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Shows cross-sell when offers exist and the rules allow: the counter is reset and the display
     * count increased, then several products open the list sheet and one goes straight to its
     * popup. Otherwise the flow moves on. The counter is then raised in every case. With frequency
     * 3 the popup appears on the first add and every third add after it.
     */
    private void oDCrossSellValidation() {
        if (isOpenDiningEnabled && !crossSellList.isEmpty() && isODCrossSellPopupEnabled()) {
            myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
            myPref.setIntValue("od_cross_sell_current_display_count", myPref.getIntValue("od_cross_sell_current_display_count") + 1);
            bottomSheetDialog = new BottomSheetDialog(ComboAddItemQuantityActivity.this);
            // The list sheet starts a new round, so the ids added in earlier rounds are forgotten.
            if (crossSellList.size() > 1) {
                crossSellItemIdList.clear();
                crossSellBottomSheet = new OdCrossSellBottomSheet();
                bottomSheetDialog = crossSellBottomSheet.createCrossSellBottomSheet(ComboAddItemQuantityActivity.this, crossSellList, crossSellItemIdList);
                bottomSheetDialog.show();
            } else {
                displayCrossSellPopup(crossSellList.get(0));
            }
        } else
            odCrossSellNavigation();
        // After a popup the counter goes from 0 to 1, so the next shows need it to climb back to
        // the frequency.
        int currentFrequencyCount = myPref.getIntValue("od_cross_sell_current_frequency_count") + 1;
        myPref.setIntValue("od_cross_sell_current_frequency_count", currentFrequencyCount);
    }

    /**
     * Closes the product popup; with one offer the flow moves on, with several the list sheet
     * returns with the updated added-id list.
     */
    public void crossSellPopupVisibility() {
        if (null != popupBottomSheetDialog && popupBottomSheetDialog.isShowing()) {
            popupBottomSheetDialog.dismiss();
        }
        if (crossSellList.size() == 1) {
            odCrossSellNavigation();
        } else {
            bottomSheetDialog = crossSellBottomSheet.createCrossSellBottomSheet(ComboAddItemQuantityActivity.this, crossSellList, crossSellItemIdList);
            bottomSheetDialog.show();
        }
    }

    /**
     * Wraps text in a font tag with the color int in decimal. Example: "Small - " with color
     * -16777216 gives "<font color=-16777216>Small - </font>".
     */
    private String convertColoredSpanned(String text, int color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Adds a cross-sell product to the order, using the popup's option groups when
     * fromPopupBottomSheet is true; otherwise the last built odOrderItems is sent. The checked
     * size option sets the size and stores its price. The request goes out directly or after a
     * grant.
     */
    public void openDiningAddItem(String strSpecialIns, boolean fromPopupBottomSheet) {
        saveSpecialInstruction(strSpecialIns);
        // The special instruction saved just above becomes the item's notes in the payload built
        // here.
        if (fromPopupBottomSheet)
            findSelectedAndDefaultOrderItemOpenDining(optionList);
        // A missing size group or no checked size leaves the size unset.
        Option crossSellOption = findSelectedModiferSizeOption();
        if (null != odOrderItems && null != crossSellOption) {
            odOrderItems.setSize(crossSellOption.getName());
            crossSellItemCost = crossSellOption.getPrice();
        }
        createProgressDialog();
        ApiProvider.getInstance();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "add_item_to_existing_order_open_dining_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
        }
    }

    /**
     * Returns the first group in updatedOptionList whose description is "Size" ignoring case, or
     * null.
     */
    private OptionGroup getModifierSize() {
        OptionGroup itemSize = null;
        for (OptionGroup optionGroup : updatedOptionList) {
            if (optionGroup.getDescription().equalsIgnoreCase("Size")) {
                itemSize = optionGroup;
                break;
            }
        }
        return itemSize;
    }

    /**
     * Returns the first size option whose checked text equals "true" ignoring case, or null when
     * none is checked.
     */
    private Option findSelectedModiferSizeOption() {
        OptionGroup sizeOpitonGroup = getModifierSize();
        if (null != sizeOpitonGroup && null != sizeOpitonGroup.getOptions()) {
            for (Option option : sizeOpitonGroup.getOptions()) {
                if (option.getChecked().equalsIgnoreCase(String.valueOf(true))) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Builds odOrderItems for the product saved as PRODUCT_ID. Each non-size group gets one
     * OdOrderOptions entry, filled by its category type. Groups left in odOptionList afterward
     * contribute their default options. Size groups are skipped here because the size travels in
     * setSize.
     */
    private void findSelectedAndDefaultOrderItemOpenDining(List<OptionGroup> optionGroupsAll) {
        odOrderItems = new AddOdOrderItems();
        odOrderItems.setId(getProductId());
        // Saved quantity is used unless a cross-sell add is flagged, which forces 1.
        if (!isCrossSellItemAdded)
            odOrderItems.setQuantity(Integer.parseInt(getQuantity()));
        else
            odOrderItems.setQuantity(1);
        odOrderItems.setNotes(getSpecialInstruction());
        List<OdOrderOptions> selectedOptions = new ArrayList<>();

        for (int i = 0; i < optionGroupsAll.size(); i++) {
            OdOrderOptions odOrderOptions = new OdOrderOptions();
            List<OdOrderValues> odOrderValues = new ArrayList<>();
            List<Option> optionsList = optionGroupsAll.get(i).getOptions();
            OptionGroup oDoptionGroup = optionGroupsAll.get(i);
            // Size groups are skipped before removal, so they also stay in odOptionList.
            if (optionGroupsAll.get(i).getDescription().equalsIgnoreCase("Size"))
                continue;
            for (int j = 0; j < optionGroupsAll.get(i).getOptions().size(); j++) {
                Option option = optionGroupsAll.get(i).getOptions().get(j);

                // Pizza groups send each option with a side set, quantity 1, along with its side
                // and doubling option.
                if (optionGroupsAll.get(i).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
                    if (!option.getPizzaCustomizationSide().equalsIgnoreCase("")) {
                        OdOrderValues odOrderValues1 = new OdOrderValues();
                        odOrderValues1.setName(option.getName());
                        odOrderValues1.setQuantity(1);
                        odOrderValues1.setPizzaSide(option.getPizzaCustomizationSide());
                        odOrderValues1.setDoublingOption(option.getDoublingOption());
                        odOrderValues.add(odOrderValues1);
                    }
                } else if (optionGroupsAll.get(i).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                    // Quantity groups send the current count; an untouched default, whose
                    // isSelected is still null, is sent as 1.
                    if (option.getCurrentQuantity() > 0) {
                        OdOrderValues odOrderValues1 = new OdOrderValues();
                        odOrderValues1.setName(option.getName());
                        odOrderValues1.setQuantity(option.getCurrentQuantity());
                        odOrderValues.add(odOrderValues1);
                    } else if (option.isDefault() && null == option.isSelected()) {
                        // A default sent this way has quantity 1 and no level.
                        OdOrderValues odOrderValues1 = new OdOrderValues();
                        odOrderValues1.setName(option.getName());
                        odOrderValues1.setQuantity(1);
                        odOrderValues.add(odOrderValues1);
                    }
                } else {
                    Log.e(TAG, " Option group name: " + optionGroupsAll.get(i).getDescription() + " , option name: " + option.getName() + " ,checked: " + option.getChecked());
                    // Other groups send each option whose checked text is "true", with quantity 1
                    // and the name of its default level.
                    if (!TextUtils.isEmpty(option.getChecked()) && option.getChecked().equalsIgnoreCase(String.valueOf(true))) {
                        OdOrderValues odOrderValues1 = new OdOrderValues();
                        odOrderValues1.setName(option.getName());
                        odOrderValues1.setQuantity(1);

                        strOptionLevelName = "";
                        if (optionGroupsAll.get(i).getOptionLevel() != null && optionGroupsAll.get(i).getOptionLevel().getLevels() != null) {
                            List<Levels> updatedOptionLevelGroups = new ArrayList<>(optionGroupsAll.get(i).getOptionLevel().getLevels());
                            // getOptionLevelDefaultPos() indexes the group's levels. -1 means no
                            // level, and the option is sent with an empty level name.
                            if (updatedOptionLevelGroups.size() != 0 && option.getOptionLevelDefaultPos() > -1) {
                                strOptionLevelName = updatedOptionLevelGroups.get(option.getOptionLevelDefaultPos()).getName();
                            }
                        }
                        odOrderValues1.setLevel(strOptionLevelName);

                        odOrderValues.add(odOrderValues1);
                    }
                }
            }
            // A group with no chosen option still adds an OdOrderOptions entry, with no category,
            // key or value set.
            if (odOrderValues.size() > 0) {
                odOrderOptions.setCategory(optionGroupsAll.get(i).getCategoryType());
                odOrderOptions.setKey(optionGroupsAll.get(i).getDescription());
                odOrderOptions.setValue(odOrderValues);
            }
            selectedOptions.add(odOrderOptions);
            // Groups handled here are dropped so that only untouched groups get their defaults below
            String categoryName = oDoptionGroup.getDescription();
            // Matching is by description ignoring case, so only groups with descriptions found in
            // optionGroupsAll are removed.
            for (OptionGroup option : odOptionList) {
                if (option.getDescription().equalsIgnoreCase(categoryName)) {
                    // The loop breaks right after removal, so the for-each never continues over
                    // the changed list, which would throw ConcurrentModificationException.
                    // odOptionList is refilled only in getModifiersResponse, so a second call
                    // finds these groups already gone.
                    odOptionList.remove(option);
                    break;
                }
            }
        }

        // Only groups not already handled above are added here, and only when they have a default
        // option.
        for (OptionGroup option : odOptionList) {
            OdOrderOptions odOrderOptions = new OdOrderOptions();
            List<OdOrderValues> odOrderValues = new ArrayList<>();
            List<Option> optionsList = option.getOptions();
            if (option.getDescription().equalsIgnoreCase("Size"))
                continue;
            for (Option option1 : optionsList) {
                // Only plain groups contribute defaults; pizza and quantity groups are ignored
                // here.
                if (!option.getCategoryType().equalsIgnoreCase("pizzaCustomisation") && !option.getCategoryType().equalsIgnoreCase("quantityEnabled") && option1.isDefault()) {
                    OdOrderValues odOrderValues1 = new OdOrderValues();
                    odOrderValues1.setName(option1.getName());
                    odOrderValues1.setQuantity(1);
                    // Uses the level name left in the field by the last checked option of the
                    // first loop, or "" when none set it.
                    odOrderValues1.setLevel(strOptionLevelName);
                    odOrderValues.add(odOrderValues1);
                }
            }
            if (odOrderValues.size() > 0) {
                odOrderOptions.setCategory(option.getCategoryType());
                odOrderOptions.setKey(option.getDescription());
                odOrderOptions.setValue(odOrderValues);
                selectedOptions.add(odOrderOptions);
            }
        }
        // The assembled options replace any on the new odOrderItems, which openDiningAddItem then
        // sends.
        odOrderItems.setOptions(selectedOptions);
    }


}
