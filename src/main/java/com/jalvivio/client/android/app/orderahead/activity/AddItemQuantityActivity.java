/*
 * Lets the user set a quantity and modifiers for one menu item and add it to, or update it in, a
 * basket through one of three backends chosen by resource flags and ApiProvider: OlO (option list
 * with a locally computed price), OPENDINING (per-size modifier groups built on Rx threads and
 * handed back through a main-looper Handler, then cross-sell prompts) and MM catering (GroupItems
 * selection groups). onCreate binds views and functionality() loads the item. Clicks validate
 * selections and call ApiService, whose replies return to onResponse or onError by tag string. For
 * signed-in users a grant request goes first, and CURRENT_API_CALL names the call to replay.
 * Request builders read quantity, product id, instructions and basket id back from
 * PreferencesManager, so the save calls must run first.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.bottomsheet.OdCrossSellBottomSheet;
import com.jalvivio.client.android.app.orderahead.bottomsheet.OdCrossSellPopupBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.json.JSONObject;

import android.text.TextUtils;
import android.view.LayoutInflater;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.RequestManager;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import android.util.Log;
import android.widget.Toast;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.AbsListView;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.IllegalFormatConversionException;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import org.json.JSONException;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import org.json.JSONArray;
import android.content.Context;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderOptions;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderValues;
import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import com.jalvivio.client.android.app.orderahead.api.model.Availability;
import com.jalvivio.client.android.app.orderahead.api.model.OptionConditionsItem;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.api.model.RestaurantCrossSell;
import java.util.Arrays;
import java.util.Objects;
import com.jalvivio.client.android.app.orderahead.api.json.OrderCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.model.OrderCrossSell;
public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener,
        NetworkListener,AlcoholAlertCall {

    private static final String TAG = "Jalvivio";

    /**
     * Message codes handled by uiHandler. COPY_COMPLETED, FILTER_COMPLETED and INIT_COMPLETED
     * chain the per-size option group build in storeSizesOptionGroupData. SELECTED_SIZE_ITEM
     * switches the shown groups to another size. OPTION_CONDITIONS_COMPLETED delivers the groups
     * that carry option conditions.
     */
    public static final int COPY_COMPLETED = 257;

    public static final int FILTER_COMPLETED = 258;

    public static final int INIT_COMPLETED = 259;

    public static final int SELECTED_SIZE_ITEM = 260;

    /**
     * CHECKED and UN_CHECKED are arg1 values for a SELECTED_SIZE_ITEM message. The handler only
     * tests for CHECKED; UN_CHECKED, like any other value, selects the default "size" entry.
     */
    public static final int CHECKED = 261;

    public static final int UN_CHECKED = 262;

    public static final int OPTION_CONDITIONS_COMPLETED = 263;

    /**
     * Intent extra keys. The reads in this class pass the same strings as literals (for example
     * getStringExtra("MenuName")), so renaming a constant does not change what is read here.
     */
    public static final String BACKGROUND_IMAGE_BASE_URL = "BackgroundImageBaseUrl";

    public static final String BACKGROUND_IMAGE_URL_ARG = "BackgroundImageUrl";

    public static final String MENU_NAME_ARG = "MenuName";

    public static final String MENU_DESCRIPTION_ARG = "MenuDescription";


    public static final String PRODUCT_ARG = "Product";

    public static final String STORE_ARG = "Store";

    public static final String MODIFIER_ARG = "Modifier";

    public static final String COMBO_BASKET = "ComboBasket";

    private static final String OPTIONS = "options";

    private static final String CHOICES = "choices";

    /**
     * Extra keys for price and quantity limits. functionality parses "itemprice" with
     * Double.parseDouble, and setInitializeViews reads the two limits with getLongExtra and a
     * default of 0.
     */
    public static final String ITEM_PRICE = "itemprice";

    public static final String MAXIMUM_PRICE = "maximum_price";

    public static final String ITEM_MIN_QUANTITY = "itemminquantity";

    public static final String ITEM_MAX_QUANTITY = "itemmaxquantity";

    public static final String PRODUCTS = "products";

    private static final String CHOICE_CUSTOM_FIELDS = "choicecustomfields";

    public static final String CATEGORY_GROUP_NAME = "categoryGroupName";

    public static final String FROM_CATEGORY_GROUP = "fromCategoryGroup";


    public static final int UNKNOWN = -1;

    public static final String ORDER_ITEM_ID = "OrderItemID";

    /**
     * Same value that changeFontType passes as a literal to setTextScaleX when the letter-spacing
     * resource is on.
     */
    private static final float LETTER_SPACING = 1.2F;

    // MM Constants
    private static final String MM_BASKET_ID = "OrderID";
    /**
     * Request field names for the MM catering order. addProductToMmBasket writes the same names as
     * literals, and getMmBasketId reads the "OrderID" preference directly.
     */
    private static final String MM_ITEM_ID = "itemId";
    private static final String MM_ITEM_QUANTITY = "quantity";
    private static final String MM_STORE_ID = "storeId";
    private static final String MM_ORDER_STATUS = "orderStatus";
    private static final String MM_PAYMENT_TYPE = "paymentType";
    /**
     * Plain progress dialog, used when the gif dialog design is not active. createProgressDialog
     * makes a new one on every call, and dismissProgressDialog nulls the reference after
     * dismissing a showing dialog.
     */
    private ProgressDialog mProgressDialog;
    TextView headerTitleTextView;

    /**
     * Static, so it outlives this instance and can be set from outside it. onCreate resets it.
     * onActivityResult sets it when the catering extras screen returns RESULT_OK, and the quantity
     * buttons clear it after restoring the catering item list. While it is set, a catering add
     * skips the selection dialogs and findSelectionGroupValue sends the chosen sub-item.
     */
    public static boolean isModifierItemSelected;


    /**
     * Preference key read by showMenuScreen. There it is parsed with Integer.parseInt, but only
     * while the MM provider is current.
     */
    private static final String ORDER_OR_STORE_ID = "order_or_store_id";
    private static final String SELECTED_ITEM = "SelectedItem";
    private static final String PRODUCT_ID = "productid";
    private static final String VENDOR_ID = "vendorid";
    private static final String SPECIAL_INSTRUCTIONS = "specialinstructions";

   //Constants for Catering

    private static final String STORE_ID = "StoreId";
    /**
     * Catering request field names. addProductToMmBasket writes the same names as literals when it
     * builds the order body.
     */
    private static final String PRODUCT_ID_ARG = "ProductID";
    private static final String QUANTITY_ARG = "Quantity";
    private static final String RECIPIENT_NAME_ARG = "RecipientName";
    private static final String SPECIAL_INSTRUCTION_ARG = "SpecialInstruction";
    private static final String CUSTOMER_ID = "customerId";
    private static final String DISTRIBUTION_TYPE = "distributionType";
    private static final String NUMBER_OF_GUEST = "numberOfGuests";
    private static final String SERVICE_CHANNEL_ID = "serviceChannelId";



    /**
     * Basket line id from the "product_basket_id" extra. updateBasketOlo sends it, turned into a
     * string, as the productid of the OlO edit request.
     */
    private long productBasketId;
    public static final String PRODUCT_BASKET_ID = "product_basket_id";
    private boolean isItemAdded;
    /**
     * Per-product limits from the intent; 0 means no limit. The OlO minus and plus buttons then
     * fall back to the minQuantityValue and maxQuantityValue resources. Example: product min 2
     * with resource min 1 keeps the quantity from going below 2.
     */
    private long productMinQuantity;
    private long productMaxQuantity;
    /**
     * Chooses where a successful add goes: true sends the user to the basket, false back to the
     * menu or into the cross-sell check. Each click path sets it before the request starts, from
     * the id of the button that was pressed.
     */
    private boolean isShowBasketScreen=false;
    public static final String MENU_CATEGORY_NAME = "menu_category_name";
    public static final String CATERING_ITEM = "catering_item";
    private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";


    public static final String SELECTED_PRODUCT_ID = "selected_product_id";
    public static final String FRONT_END_DESCRIPTION = "front_end_description";
    /**
     * Static flag set when the quantity changes during a catering edit, after the item list has
     * been restored from oldGroupItems.
     */
    public static boolean iseditItemQuantityUpdated;
    public static boolean isEditItemOlo;

    private static final String QUANTITY = "quantity";

    public static final String OLO_PRODUCT = "olo_product";
    public static final String OLO_SELECTED_EDIT_PRODUCT = "olo_selected_edit_product";

    public static final String ITEM_CALORIES = "itemcalories";
    /**
     * Basket line being edited in the OlO flow, read from the "olo_selected_edit_product" extra.
     * Its recipient, instructions and quantity fill the form, and its choices re-select options in
     * ProgressAsyncTask.
     */
    BasketProduct selectedEditOlOProduct;
    //Constant for Catering
    public static final String DEFAULT_SIZE="size";
    //Constants for Catering item add to order
    private static final String RECIPIENT = "recipient";
    /**
     * Set in onPause and cleared in onResume. createProgressDialog will not show a dialog while it
     * is true, so a reply that arrives in the background does not pop up a dialog.
     */
    private boolean isScreenMinimized = false;
    private static final String BASKET_ID="BasketID";
    private static final String FUL_FILLMENT_DATE_TIME="fulfillmentDateTime";
    public RelativeLayout addItemMainLayout;
    /**
     * Working copy of the option groups from which OlO choices are collected and which
     * cloneOptionGroup serializes. isValidForMandatoryFields, updateAdapterUI and the load paths
     * refill it so that it follows optionList.
     */
    private  List<OptionGroup> updatedOptionList;
    /**
     * Scratch list filled by findSelectedAndDefaultItemIds. getSelectedOptionIds clears it first,
     * so each call starts from empty.
     */
    private List<String> selectedIds;
    /**
     * Deep copy of the catering item, made by serialization in functionality for the MM provider.
     * Quantity changes during an edit, and results from the extras screen, restore the item list
     * from it.
     */
    private GroupItems oldGroupItems;
    /**
     * Second read of the "catering_item" extra. Quantity changes outside an edit restore the
     * catering selection list from its items.
     */
    private GroupItems oldGroupItemsQuantity;
    GroupItems groupItems;
    boolean isSpecialInsEnabled,isItemNameEnabled;
     long specialInsMaxLenght;
    /**
     * Main-looper handler built in createUIHandler and handed to the adapter. Background Rx steps
     * post their results to it, so the lists and the adapter are only changed on the UI thread.
     */
    private Handler uiHandler;
    /**
     * Guard against sending a second add or edit while one is in flight. The request builders set
     * it. The add, delete and edit reply tags, and the add, delete and create-basket error tags,
     * clear it.
     */
    private boolean isAddItemServiceRunning=false;
    boolean isCaloriesEnabled;
    LinearLayout detailLayout;
    int height;

    /**
     * OPENDINING request body built by findSelectedAndDefaultOrderItemOpenDining. It is kept in a
     * field so the grant reply can resend the same body.
     */
    private AddOdOrderItems odOrderItems;
    private long oloEditProductId;


    private boolean isOlOProviderEnabled = false;

    private boolean isMMProviderEnabled = false;
    private Gson gson = new Gson();

    /**
     * Text of the last MM request. addProductResponse stores it under "catering_item_request" once
     * the basket call succeeds, then clears it.
     */
    String cateringItemRequest = "";
    /**
     * Stored catering order, parsed and changed by findSelectionGroupValue. addProductToMmBasket
     * sends it in place of a new body whenever a stored request exists.
     */
    JSONObject cateringAddItemObject=new JSONObject();
  int width;
    boolean isAddMoreClicked;
    ExpandableListView itemQuantityRecyclerView;
    AddItemQuantityAdapter addItemQuantityAdapter;
    CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;

    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;
    Button addItemButtonTextView;
    Button updateButtonTextView;

    Button buyNowButtonTextView;
    LinearLayout quantityLayout;
    LinearLayout quantityTitleLayout,menuImageBackgroundLinearLayout;
    private LinearLayout bottomLayout;
    public static boolean isEditItem;

    private boolean isOrderNowClickedInMayWeSuggestFlow = false;
    private  boolean isFromMayWesuggest;
    private  boolean isOloEnabled = false;
    private boolean isAlcoholContentIteminOD = false;
    /**
     * Tag of the call waiting for an authorization grant. The "get_auth_grant_tag" reply compares
     * it to choose the call to resend.
     */
    private String CURRENT_API_CALL = "";
    /**
     * One-shot flag: the first grant failure tries a guest token, and a second failure reports the
     * error and resets the flag.
     */
    private boolean grantRetried;

    /**
     * Enables the local price updates in the OlO flow. functionality sets it once the base price
     * is known, and the quantity buttons and the option listener only recompute while it is true.
     */
    private boolean isToCalculatePrice = false;
    /**
     * Created only in the open-dining path of functionality. It collects the Rx pipelines that
     * build the size groups so onStop can clear them.
     */
    private CompositeDisposable compositeDisposable = null;

    /**
     * Level name left by the last checked option in findSelectedAndDefaultOrderItemOpenDining. The
     * second loop of that method reuses it for default options.
     */
    private  String strOptionLevelName = "";
    private boolean isOpenDiningEnabled = false;
    String GroupOptionJSON = null;
    private boolean isCategoryGroup = false;
    public BottomSheetDialog bottomSheetDialog = null;
    public BottomSheetDialog popupBottomSheetDialog = null;
    List<Product> crossSellList = new ArrayList<>();
    /**
     * Ids of cross-sell products already added from the multi-product sheet. displayCrossSellPopup
     * skips them, and the sheet is rebuilt with this list.
     */
    private List<String> crossSellItemIdList = new ArrayList<>();
    /**
     * Price used against the cross-sell minimum. It starts from the "od_item_price" extra and is
     * replaced by the selected size's price when an OPENDINING add has a size.
     */
    private double crossSellItemCost = 0;
    private String crossSellProductId = "";
    /**
     * Category used for cross-sell bookkeeping: the category's name, else its OD group name, else
     * empty. addProductResponse adds it to "od_cross_sell_added_categories".
     */
    private String categoryName="";
    /**
     * Menu category from the intent. crossSellImplementation compares it with the first entry of
     * each configured cross-sell list.
     */
    private String menuCategoryName="";

    /**
     * Static view and state fields. They hold the views and values of the most recently created
     * instance, so they stay reachable from outside it.
     */
    public static TextView descriptionTextView;
    public static String frontEndDescription = "";
    public static boolean isCrossSellItemAdded;
    public static TextView itemHintTextView;
    public static TextView itemPriceTextView;
    /**
     * Catering list positions. modifiersSelectionPosition is the item chosen in the extras screen
     * and the one findSelectionGroupValue sends. The old position is what a cancelled edit
     * re-highlights.
     */
    public static int modifiersSelectionOldPosition;
    public static int modifiersSelectionPosition;
    /**
     * Descriptions of option groups that updateAdapterUI has marked selected in the open-dining
     * flow. setInitializeViews creates a new list, so it starts empty for each screen.
     */
    public static ArrayList<String> odOptionSelectedList;
    public static TextView slideMenuTitleTextView;
    String DeepLinkBackPressParams;
    LinearLayout addButtonLayout;
    private Button addToOrderButton;
    private TextView alocoholContentAlertTextView;
    ApiService apiService;
    private String backgroundImageURl;
    private BasketProduct basketProductOD;
    Category category;
    private String categoryGroupName;
    private List<Choice> choices;
    /**
     * Created with one count per size entry. Each FILTER_COMPLETED message counts it down, and the
     * Rx completion waits on it before posting INIT_COMPLETED.
     */
    private CountDownLatch countDownLatch;
    OdCrossSellBottomSheet crossSellBottomSheet;
    OdCrossSellPopupBottomSheet crossSellPopupBottomSheet;
    Product crossSellProduct;
    private View footerView;
    Dialog gifDialog;
    private View headerView;
    private ImageLoader imageLoader;
    boolean isgifavailable;
    private String itemCalories;
    private int itemNumberToDelete;
    private String itemPrice;
    /**
     * Base item price as a number: from "itemprice", or from the cached menu when editing an OlO
     * item. It is the starting point for calculateQuantity and calculateDefaultQuantity.
     */
    double itemPricee;
    JSONObject jsonObjectOLO;
    private JSONObject jsonObjectOLOBatch;
    /**
     * Unit price including the selected options. The option listener updates it, and calculateCost
     * multiplies it by the quantity.
     */
    double latestPrice;
    LinearLayout layoutOrderProgressBar;
    /**
     * Upper quantity bound from resources. Non-OlO builds use it directly; the OlO flow uses it
     * when the product gives no maximum.
     */
    int maxQuantityValue;
    private LinearLayout mayWeSuggestFlowLayout;
    private String menuDescription;
    ImageView menuImageView;
    private String menuName;
    /**
     * Lower quantity bound from resources. It is also the step of the plus and minus buttons, so a
     * value of 1 changes the quantity by one per press.
     */
    int minQuantityValue;
    ImageView minusButtonImageView;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private String nameHint;
    boolean newDesignEnabled;
    private ArrayList<OptionGroup> odOptionList;
    private String openHours;
    private List<OptionGroup> optionConditionsItemList;
    /**
     * Groups shown by addItemQuantityAdapter, which receives this same list object in
     * setInitializeViews. The code only clears and refills it and does not assign it again, so the
     * adapter keeps seeing the current contents.
     */
    private ArrayList<OptionGroup> optionList;
    private Button orderNowButton;
    ImageView plusButtonImageView;
    TextView priceAndCaloriesTextView;
    BasketProduct product;
    TextView quantityTitleTextView;
    int quantityValue;
    TextView quantityValueTextView;
    EditText recipientNameEditText;
    TextView recipientNameLabelTV;
    private Restaurant restaurant;
    /**
     * Size name to filtered option groups for the open-dining flow. The synthetic "size" key holds
     * the default groups used when no size is checked.
     */
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;
    ImageView slideMenuHomeImageView;
    ImageView slideMenuImageView;
    RelativeLayout slideMenuLayout;
    EditText specialInstructionEditText;
    TextView specialInstructionLabelTV;
    TextView specialInstructionTitleTextView;
    private Store store;
    String baseImageUrl = "";
    String itemHint = "";
    String maximumPrice = "";

    // Recomputes the displayed price (unit price times the entered quantity) when modifiers change
    private AddItemQuantityAdapter.OnItemSelectedListener onItemSelectedListener = new AddItemQuantityAdapter.OnItemSelectedListener() {
        @Override
        public void onItemsChanged() {
            // Full recompute from the adapter's check states, used when several selections may
            // have changed at once.
            double price = calculateQuantity();
            if (price >= 0.0) {
                latestPrice = price;
                int quantity = 1;
                try {
                    quantity = Integer.parseInt(quantityValueTextView.getText().toString());
                } catch (NumberFormatException e) {
                    // keep the default quantity of 1
                }
                // Shows unit price times quantity. Example: a unit price of 8.50 with quantity 2
                // displays ($17.00).
                displayOLOPriceAndCalories(price * quantity);
            }
        }

        @Override
        public void onSingleItemChanged(Option option, boolean isUnchecked) {
            // Adjusts latestPrice by one option's own cost instead of recomputing. Checking a 1.25
            // option on 8.50 gives 9.75, and unchecking it returns 8.50. Sub-modifier costs are
            // not part of this step, and options with a negative cost are ignored.
            if (isOloEnabled && isToCalculatePrice && option != null) {
                double cost = option.getCost();
                if (cost >= 0.0) {
                    latestPrice += isUnchecked ? -cost : cost;
                    int quantity = 1;
                    try {
                        quantity = Integer.parseInt(quantityValueTextView.getText().toString());
                    } catch (NumberFormatException e) {
                        // keep the default quantity of 1
                    }
                    displayOLOPriceAndCalories(latestPrice * quantity);
                }
            }
        }

        @Override
        public void onInitialDefault() {
            // Price from default options only, used when the list is first filled;
            // ProgressAsyncTask calls it after loading.
            double price = calculateDefaultQuantity();
            if (price >= 0.0) {
                latestPrice = price;
                int quantity = 1;
                try {
                    quantity = Integer.parseInt(quantityValueTextView.getText().toString());
                } catch (NumberFormatException e) {
                    // keep the default quantity of 1
                }
                displayOLOPriceAndCalories(price * quantity);
            }
        }
    };

    // Sets the list's height to the sum of its rows so that it shows every row without scrolling
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Measure spec from the list's current width, so rows that wrap text are measured against
        // that width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View itemView = null;
        for (int position = 0; position < adapter.getCount(); position++) {
            // Passes the previous row back in as the convert view, so an adapter that reuses views
            // inflates only one row for the whole measurement.
            itemView = adapter.getView(position, itemView, listView);
            if (position == 0) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Example: three rows of 100 px with 2 px
        // dividers give 300 + 2 × 2 = 304 px.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the loading indicator for the active design: the gif dialog when the new design and a
     * gif are available, otherwise a new non-cancelable ProgressDialog. Neither is shown while the
     * activity is finishing or paused.
     */
    private void createProgressDialog() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && !isFinishing() && !isScreenMinimized) {
                gifDialog.show();
            }
        } else {
            try {
                // A dialog still showing is dismissed first, so the replaced reference never
                // leaves one on screen.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = Utils.showProgressDialog(this,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_title_label,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_text_label);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                if (!isFinishing() && !isScreenMinimized) {
                    mProgressDialog.show();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides whichever indicator createProgressDialog chose for the same flags. Nothing is done
     * once the activity is finishing.
     */
    private void dismissProgressDialog() {
        if (!isFinishing()) {
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null && gifDialog.isShowing()) {
                    gifDialog.dismiss();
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
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Must run before setContentView so the base activity is initialised.
        super.onCreate(bundle);
        isScreenMinimized = false;
        setContentView(com.jalvivio.client.android.app.orderahead.R.layout.activity_add_item_quantity);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        width = getWidth();
        height = getHeight();
        Utils.clearSelectedGiftCardAmount();
        Utils.clearGiftCardDetails();
        // The activity is both the context and the NetworkListener, so every ApiService reply
        // comes back to onResponse or onError with its tag.
        apiService = new ApiService(this, this, getClass().getSimpleName());
        isOloEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.order_takeout_navigation_drawer_enable);
        isOlOProviderEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_native_olo_enabled);
        isMMProviderEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_monkey_media_enabled);
        // Feature flags are read before the views are set up, because setInitializeViews and
        // functionality branch on them.
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_design1_enabled);
        isOpenDiningEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled);
        // The gif dialog is built once here so createProgressDialog and dismissProgressDialog can
        // show and hide the same instance.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        isModifierItemSelected = false;
        // Order matters: setInitializeViews finds the views and reads the intent that
        // setDynamicValues, changeFontType and functionality rely on, and functionality last loads
        // the item into the bound views.
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        changeFontType();
        updatedMenuVisibility();
        functionality();
    }
    /**
     * Binds the views, reads the restaurant flags, builds the OlO adapter, loads the store from
     * preferences and reads every intent extra, then chooses which buttons show for the active
     * provider.
     */
    private void setInitializeViews() {
        imageLoader = RequestManager.getInstance(this).getImageLoader();
        optionList = new ArrayList<OptionGroup>();
        updatedOptionList = new ArrayList<OptionGroup>();
        odOptionList = new ArrayList<OptionGroup>();
        odOptionSelectedList = new ArrayList<String>();
        optionConditionsItemList = new ArrayList<>();
        selectedIds = new ArrayList<>();
        addItemMainLayout = findViewById(R.id.addItemMainLayout);
        slideMenuLayout = findViewById(R.id.slideMenuLayout);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
        alocoholContentAlertTextView = findViewById(R.id.alocoholContentAlertTextView);

        //Get the header view inflated for listview
        headerView = LayoutInflater.from(this).inflate(R.layout.add_item_header, null);
        //Get the footer view inflated for listview
        footerView = LayoutInflater.from(this).inflate(R.layout.add_item_footer, null);
        //Bind header views with xml layout.
        detailLayout = headerView.findViewById(R.id.detailLayout);
        menuImageView = headerView.findViewById(R.id.menuImageView);
        menuImageBackgroundLinearLayout = headerView.findViewById(R.id.menuImageBackgroundLinearLayout);
        descriptionTextView = headerView.findViewById(R.id.descriptionTextView);
        priceAndCaloriesTextView = headerView.findViewById(R.id.priceAndCaloriesTextView);
        quantityLayout = headerView.findViewById(R.id.quantityLayout);
        quantityTitleLayout = headerView.findViewById(R.id.quantityTitleLayout);
        quantityTitleTextView = headerView.findViewById(R.id.quantityTitleTextView);
        minusButtonImageView = headerView.findViewById(R.id.minusButtonImageView);
        quantityValueTextView = headerView.findViewById(R.id.quantityValueTextView);
        quantityValueTextView.setFocusable(true);
        quantityValueTextView.setFocusableInTouchMode(true);
        plusButtonImageView = headerView.findViewById(R.id.plusButtonImageView);

        headerTitleTextView = footerView.findViewById(R.id.headerTitleTextView);
        //Bind the listview from xml layout.
        itemQuantityRecyclerView = findViewById(R.id.itemQuantityRecyclerView);
        recipientNameEditText = footerView.findViewById(R.id.recipientNameEditText);
        specialInstructionTitleTextView = footerView.findViewById(R.id.specialInstructionTitleTextView);
        specialInstructionEditText = footerView.findViewById(R.id.specialInstructionEditText);
        addItemButtonTextView = findViewById(R.id.addItemButtonTextView);
        buyNowButtonTextView = findViewById(R.id.buyNowButtonTextView);
        recipientNameLabelTV = findViewById(R.id.recipientNameLabelTV);
        specialInstructionLabelTV = findViewById(R.id.specialInstructionLabelTV);
        recipientNameLabelTV = findViewById(R.id.recipientNameLabelTV);
        bottomLayout = findViewById(R.id.bottomLayout);
        addButtonLayout = findViewById(R.id.addButtonLayout);
        updateButtonTextView = findViewById(R.id.updateButtonTextView);
        mayWeSuggestFlowLayout = findViewById(R.id.mayWeSuggestFlowLayout);
        addToOrderButton = findViewById(R.id.addToOrderButton);
        orderNowButton = findViewById(R.id.orderNowButton);
        itemPriceTextView = headerView.findViewById(R.id.itemPriceTextView);
        itemHintTextView = headerView.findViewById(R.id.itemHintTextView);
        layoutOrderProgressBar = findViewById(R.id.layoutOrderProgressBar);

        restaurant = getRestaurantObject();
        if (null != restaurant) {
            nameHint = restaurant.getProductRecipientNameLabel();
            // Fall back to the default hint when the restaurant gives no label
            if (TextUtils.isEmpty(nameHint)) {
                nameHint = getString(R.string.add_item_recipient_name_hint_text);
            }
            specialInsMaxLenght = restaurant.getSpecialInstructionsMaxLength();
            // A null Boolean from the restaurant counts as false, so a missing setting turns the
            // feature off.
            isCaloriesEnabled = null != restaurant.getShowCalories() ? restaurant.getShowCalories() : false;
            isItemNameEnabled = null != restaurant.getSupportsProductRecipientNames() ? restaurant.getSupportsProductRecipientNames() : false;
            isSpecialInsEnabled = null != restaurant.getSupportsSpecialInstructions() ? restaurant.getSupportsSpecialInstructions() : false;

        }

        // The adapter takes the calorie, recipient and instruction flags at construction, so they
        // must be read from the restaurant above first.
        addItemQuantityAdapter = new AddItemQuantityAdapter(this, optionList, isCaloriesEnabled, isItemNameEnabled, isSpecialInsEnabled, width, height);
        if (isOloEnabled)
            addItemQuantityAdapter.setOnItemSelectedListener(onItemSelectedListener);

        minQuantityValue = getResources().getInteger(R.integer.minQuantityValue);
        maxQuantityValue = getResources().getInteger(R.integer.maxQuantityValue);

        // The store is stored as JSON under "Store". When nothing is stored, store stays null and
        // is passed on that way to the adapters and intents.
        String restaurantString = myPref.getStringValue("Store");
        if (restaurantString != null) {
            store = gson.fromJson(restaurantString, Store.class);
        }

        if (getIntent() != null) {
            isEditItem = getIntent().getBooleanExtra("isEditItem", false);
            isEditItemOlo = getIntent().getBooleanExtra("isEditItemOlo", false);
            itemNumberToDelete = getIntent().getIntExtra("itemPositiontoDelete", 0);
            isFromMayWesuggest = getIntent().getBooleanExtra("isFromMayWesuggest", false);
            // Missing extras fall back to 0 or false. For the quantity limits, 0 means "not set".
            productMinQuantity = getIntent().getLongExtra("itemminquantity", 0);
            productMaxQuantity = getIntent().getLongExtra("itemmaxquantity", 0);
            productBasketId = getIntent().getLongExtra("product_basket_id", 0);
            oloEditProductId = getIntent().getLongExtra("selected_product_id", 0);
            selectedEditOlOProduct = (BasketProduct) getIntent().getExtras().getSerializable("olo_selected_edit_product");
            DeepLinkBackPressParams = getIntent().getStringExtra("deeplinkbackpresss");
            basketProductOD = (BasketProduct) getIntent().getSerializableExtra("Basket_Item");
            isCategoryGroup = getIntent().getBooleanExtra("fromCategoryGroup", false);
            categoryGroupName = getIntent().getStringExtra("categoryGroupName");
            crossSellItemCost = getIntent().getDoubleExtra("od_item_price",0);
            category = (Category) getIntent().getExtras().getSerializable("category");
            // Example: a category with name "Pizza" gives "Pizza"; one with an empty name but OD
            // group "Sides" gives "Sides"; no category gives "".
            if(category!=null){
                if(category.getName() != null && !TextUtils.isEmpty(category.getName())){
                    categoryName = category.getName();
                }else if(category.getOdGroupName() != null && !TextUtils.isEmpty(category.getOdGroupName())){
                    categoryName = category.getOdGroupName();
                }else{
                    categoryName = "";
                }
            }else{
                categoryName = "";
            }
            menuCategoryName = getIntent().getStringExtra("menu_category_name");
        }


        // The suggestion flow shows its own add and order-now buttons in place of the normal
        // bottom bar.
        if (isFromMayWesuggest) {
            mayWeSuggestFlowLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            mayWeSuggestFlowLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }


        // For MM, an edit shows only the update button.
        if (isMMProviderEnabled) {
            if (isEditItem) {
                 addButtonLayout.setVisibility(View.GONE);
                 updateButtonTextView.setVisibility(View.VISIBLE);
            } else {
                addButtonLayout.setVisibility(View.VISIBLE);
                updateButtonTextView.setVisibility(View.GONE);
            }
        } else {
            addButtonLayout.setVisibility(View.VISIBLE);
            updateButtonTextView.setVisibility(View.GONE);
        }

        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, "", "", true);

        // This block runs after the MM block and sets the same buttons again, so its choice is the
        // one kept. An edit in the OPENDINING or OlO flow shows only update; every other case
        // shows buy now and add.
        if (isOpenDiningEnabled || isOlOProviderEnabled) {
            if (isEditItem || isEditItemOlo) {
                updateButtonTextView.setText(getResources().getString(R.string.edit_basket_update_button_label));
                updateButtonTextView.setVisibility(View.VISIBLE);
                buyNowButtonTextView.setVisibility(View.GONE);
                addItemButtonTextView.setVisibility(View.GONE);
            } else {
                updateButtonTextView.setVisibility(View.GONE);
                buyNowButtonTextView.setVisibility(View.VISIBLE);
                addItemButtonTextView.setVisibility(View.VISIBLE);
            }
        } else {
            updateButtonTextView.setVisibility(View.GONE);
            buyNowButtonTextView.setVisibility(View.VISIBLE);
            addItemButtonTextView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Helper method to set all the dynamic sizes.
     */
    private void setDynamicValues() {
        int screenHeight = height;
        int screenWidth = width;

        int slideMenuImageViewHeight = (int) (screenWidth*.0864);
        int slideMenuImageViewMargin = (int) (screenWidth*.037);

        int addButtonHeight = (int) (screenHeight*.0821);

        int slideMenuLayoutHeight = (int) (screenHeight*.0899);

        int leftRightMargin = (int) (screenWidth*.037);
        int topBottomMargin = (int) (screenHeight*.018);
        int topBottomMargin2 = (int) (screenHeight*.012);
        int leftRightMargin2 = (int) (screenWidth*.05);
        int topBottomMargin3 = (int) (screenHeight*.016);
        // Header Layout
        LinearLayout.LayoutParams headerParam = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        headerParam.height = slideMenuLayoutHeight;
        slideMenuLayout.setLayoutParams(headerParam);

        LinearLayout.LayoutParams homeBtnParam = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        homeBtnParam.setMargins(slideMenuImageViewMargin, 0, slideMenuImageViewMargin, 0);
        homeBtnParam.width = slideMenuImageViewHeight;
        homeBtnParam.height = slideMenuImageViewHeight;
        slideMenuHomeImageView.setLayoutParams(homeBtnParam);
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        LinearLayout.LayoutParams menuImgViewParam = (LinearLayout.LayoutParams) menuImageView.getLayoutParams();
        // The item image is half as tall as the screen is wide, for example 540 px on a 1080 px
        // wide screen.
        menuImgViewParam.height = width / 2;
        menuImageView.setLayoutParams(menuImgViewParam);



        LinearLayout.LayoutParams descTxtViewParam = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
        descTxtViewParam.setMargins(leftRightMargin, 0, leftRightMargin, 0);
        descriptionTextView.setLayoutParams(descTxtViewParam);






        LinearLayout.LayoutParams priceCaloriesTxtViewParam = (LinearLayout.LayoutParams) priceAndCaloriesTextView.getLayoutParams();
        priceCaloriesTxtViewParam.setMargins(leftRightMargin, topBottomMargin2, leftRightMargin, topBottomMargin2);
        priceAndCaloriesTextView.setLayoutParams(priceCaloriesTxtViewParam);

        LinearLayout.LayoutParams itemPriceTxtViewParam = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
        // The price line uses half the small vertical margin, for example 23 / 2 = 11 px when the
        // screen height is 1920.
        itemPriceTxtViewParam.setMargins(leftRightMargin, topBottomMargin2/2, leftRightMargin, topBottomMargin2/2);
        itemPriceTextView.setLayoutParams(itemPriceTxtViewParam);

        LinearLayout.LayoutParams itemHintTxtViewParam = (LinearLayout.LayoutParams) itemHintTextView.getLayoutParams();
        itemHintTxtViewParam.setMargins(leftRightMargin, topBottomMargin2, leftRightMargin, topBottomMargin2);
        itemHintTextView.setLayoutParams(itemHintTxtViewParam);

        LinearLayout.LayoutParams quantityLayoutParam = (LinearLayout.LayoutParams) quantityLayout.getLayoutParams();
        quantityLayoutParam.height = (int) (screenHeight*.074);
        quantityLayout.setLayoutParams(quantityLayoutParam);

        LinearLayout.LayoutParams quantityTxtViewParam = (LinearLayout.LayoutParams) quantityTitleTextView.getLayoutParams();
        quantityTxtViewParam.setMargins(leftRightMargin, topBottomMargin, 0, 0);
        quantityTitleTextView.setLayoutParams(quantityTxtViewParam);
        AppUtil.setADALabelWithRoleAndHeading(quantityTitleTextView, getResources().getString(R.string.item_quantity_title_text), "", true);

        LinearLayout.LayoutParams minusBtnParam = (LinearLayout.LayoutParams) minusButtonImageView.getLayoutParams();
        minusBtnParam.setMargins(leftRightMargin2, topBottomMargin2, leftRightMargin2, topBottomMargin2);
        minusBtnParam.width = slideMenuImageViewHeight;
        minusBtnParam.height = slideMenuImageViewHeight;
        minusButtonImageView.setLayoutParams(minusBtnParam);
        AppUtil.setADALabelWithRoleAndHeading(minusButtonImageView, "Decrement", "button", false);

        LinearLayout.LayoutParams quantityValueTxtViewParam = (LinearLayout.LayoutParams) quantityValueTextView.getLayoutParams();
        quantityValueTxtViewParam.setMargins(0, topBottomMargin3, leftRightMargin2, topBottomMargin3);
        quantityValueTextView.setLayoutParams(quantityValueTxtViewParam);

        LinearLayout.LayoutParams plusBtnParam = (LinearLayout.LayoutParams) plusButtonImageView.getLayoutParams();
        plusBtnParam.setMargins(0, topBottomMargin2, 0, topBottomMargin2);
        plusBtnParam.width = slideMenuImageViewHeight;
        plusBtnParam.height = slideMenuImageViewHeight;
        plusButtonImageView.setLayoutParams(plusBtnParam);
        AppUtil.setADALabelWithRoleAndHeading(plusButtonImageView, "Increment", "button", false);

        LinearLayout.LayoutParams headerTitleTxtViewParam = (LinearLayout.LayoutParams) headerTitleTextView.getLayoutParams();
        headerTitleTxtViewParam.setMargins(leftRightMargin, topBottomMargin, 0, 0);
        headerTitleTextView.setLayoutParams(headerTitleTxtViewParam);

        LinearLayout.LayoutParams recipientNmeEdtTxtParam = (LinearLayout.LayoutParams) recipientNameEditText.getLayoutParams();
        recipientNmeEdtTxtParam.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, 0);
        recipientNameEditText.setLayoutParams(recipientNmeEdtTxtParam);

        LinearLayout.LayoutParams specialInstctnsTitleTxtParam = (LinearLayout.LayoutParams) specialInstructionTitleTextView.getLayoutParams();
        specialInstctnsTitleTxtParam.setMargins(leftRightMargin, topBottomMargin, 0, 0);
        specialInstructionTitleTextView.setLayoutParams(specialInstctnsTitleTxtParam);

        LinearLayout.LayoutParams specialInstructnsEdtTxtParam = (LinearLayout.LayoutParams) specialInstructionEditText.getLayoutParams();
        specialInstructnsEdtTxtParam.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
        specialInstructionEditText.setLayoutParams(specialInstructnsEdtTxtParam);

        LinearLayout.LayoutParams addToCrtBtnParam = (LinearLayout.LayoutParams) addItemButtonTextView.getLayoutParams();
        addToCrtBtnParam.height = addButtonHeight;
        addItemButtonTextView.setLayoutParams(addToCrtBtnParam);

        LinearLayout.LayoutParams buyBtnParam = (LinearLayout.LayoutParams) buyNowButtonTextView.getLayoutParams();
        buyBtnParam.height = addButtonHeight;
        buyNowButtonTextView.setLayoutParams(buyBtnParam);

        LinearLayout.LayoutParams updateBtnTxtviewParam = (LinearLayout.LayoutParams) updateButtonTextView.getLayoutParams();
        updateBtnTxtviewParam.height = addButtonHeight;
        updateButtonTextView.setLayoutParams(updateBtnTxtviewParam);

        LinearLayout.LayoutParams addTOrderTxtviewParam = (LinearLayout.LayoutParams) addToOrderButton.getLayoutParams();
        addTOrderTxtviewParam.height = addButtonHeight;
        addToOrderButton.setLayoutParams(addTOrderTxtviewParam);

        LinearLayout.LayoutParams orderNowTxtviewParam = (LinearLayout.LayoutParams) orderNowButton.getLayoutParams();
        orderNowTxtviewParam.height = addButtonHeight;
        orderNowButton.setLayoutParams(orderNowTxtviewParam);
    }

    private void setOnClickListeners(){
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
     * Returns the first group whose selection count is above its maximum, or null when every group
     * fits. Only mandatory groups, or groups with a selection, are checked. In the open-dining
     * flow, groups the adapter has not marked selected are skipped.
     */
    private OptionGroup invalidMaxSelectionProductName() {
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup product = optionList.get(i);
            if(isOpenDiningEnabled && !product.isSelected()){
                continue;
            }
            if(product.isMandatory() || addItemQuantityAdapter.isAnyItemSelected(i)){
                // An empty max, or the text "null", means no upper limit.
                if (!TextUtils.isEmpty(product.getMaxSelects()) && product.getMaxSelects() != null && !product.getMaxSelects().equalsIgnoreCase("null")) {
                    // Quantity-enabled groups count units, not options. Example: max 3 with two
                    // options at quantity 2 each gives 4 > 3, so the group is returned.
                    if (getResources().getBoolean(R.bool.is_open_dining_enabled) && product.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                        int maxSelect = Utils.parseInt(product.getMaxSelects());
                        int gSelectedItemCount = 0;
                        for (Option option : product.getOptions()) {
                            if (option.getCurrentQuantity() > 0)
                                gSelectedItemCount += option.getCurrentQuantity();
                        }
                        if (gSelectedItemCount > maxSelect) {
                            return product;
                        }
                    } else {
                        int maxSelect = Utils.parseInt(product.getMaxSelects());

                        // A negative parsed maximum skips the check. Otherwise the adapter's count
                        // of checked options is compared with it.
                        if (maxSelect > -1) {
                            if (maxSelect < addItemQuantityAdapter.getSelectedItemCount(i))
                                return product;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first group with fewer selections than its minimum, or null. Size-conditioned
     * groups are checked only when the checked size is one of their conditions, other open-dining
     * groups only when marked selected, and every group outside the open-dining flow.
     */
    private OptionGroup inValidMiniSelectionProductName() {
        // With open dining, find the checked option of the "Size" group so size-conditioned groups can be matched
        boolean isSizeOptionSelected = false;
        String selectedSizeValue="";
        if(isOpenDiningEnabled){
            for(int i=0; i< optionList.size(); i++){
                if(optionList.get(i).getDescription().equals("Size")) {
                    if (optionList.get(i).getOptions() != null && optionList.get(i).getOptions().size() > 0) {
                        for (Option option : optionList.get(i).getOptions()) {
                            if (option.getChecked().equalsIgnoreCase("true")) {
                                isSizeOptionSelected = true;
                                selectedSizeValue = option.getName();
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup product = optionList.get(i);
            Log.d("OrderAheadApp", " Selected item count: " + product.isMandatory() + updatedOptionList.size());


            int miniSelect = -1;


            // A missing minimum, or the text "null", becomes 0. A group that is not mandatory and
            // has nothing selected is then not checked.
            if (!TextUtils.isEmpty(product.getMinSelects()) && !product.getMinSelects().equalsIgnoreCase("null")) {
                miniSelect = Integer.valueOf(product.getMinSelects());
            }else{
                miniSelect =0;
            }

            if (isOpenDiningEnabled && (isSizeOptionSelected)
                    && product.getSizeConditions()!=null && product.getSizeConditions().size() >0) {

                    for(int j=0;j<product.getSizeConditions().size();j++){
                        if( product.getSizeConditions().get(j).equalsIgnoreCase(selectedSizeValue)
                                && (!isOpenDiningEnabled ||(isOpenDiningEnabled && product.isSelected()))){
                            if(product.isMandatory() || miniSelect > 0 || addItemQuantityAdapter.isAnyItemSelected(i)){
                                if(product.isMandatory() || !TextUtils.isEmpty(product.getMinSelects()) ){
                                    int parsedMiniSelect = Utils.parseInt(product.getMinSelects());
                                    if (parsedMiniSelect > -1) {
                                        int selectedItemCount = 0;
                                        if (getResources().getBoolean(R.bool.is_open_dining_enabled) && product.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                                            for (Option option : product.getOptions()) {
                                                if (option.getCurrentQuantity() > 0)
                                                    selectedItemCount += option.getCurrentQuantity();
                                            }
                                        }else{
                                            selectedItemCount = Utils.getSelectedItemCount(this, product.getOptions());
                                        }

                                        Log.d("OrderAheadApp", " The miniSelect: " + parsedMiniSelect + " ,selectedItemCount: " + selectedItemCount + " ,name: " + product.getDescription()
                                                + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                                        // Fails only when both counts are short. Example: min 2
                                        // with a Utils count of 1 but an adapter count of 2
                                        // passes.
                                        if (selectedItemCount < parsedMiniSelect && addItemQuantityAdapter.getSelectedItemCount(i) < parsedMiniSelect) {
                                            return product;
                                        }
                                    }
                                }
                            }
                        }
                    }

            }else if(isOpenDiningEnabled){
                if(product.isSelected()){
                    if(product.isMandatory() || miniSelect > 0 || addItemQuantityAdapter.isAnyItemSelected(i)){
                        if(product.isMandatory() || !TextUtils.isEmpty(product.getMinSelects()) ){
                            miniSelect = Utils.parseInt(product.getMinSelects());
                            if (miniSelect > -1) {
                                int selectedItemCount = 0;
                                if (getResources().getBoolean(R.bool.is_open_dining_enabled) && product.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                                    for (Option option : product.getOptions()) {
                                        if (option.getCurrentQuantity() > 0) {
                                            selectedItemCount += option.getCurrentQuantity();
                                        } else if (option.isDefault()) {
                                            if (option.isSelected() == null)
                                                selectedItemCount += 1;
                                        }
                                    }

                                    Log.d("OrderAheadApp", " The miniSelect: " + miniSelect + " ,selectedItemCount: " + selectedItemCount + " ,name: " + product.getDescription()
                                            + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                                    if (selectedItemCount < miniSelect ) {
                                        return product;
                                    }
                                } else {
                                    selectedItemCount = Utils.getSelectedItemCount(this, product.getOptions());

                                    Log.d("OrderAheadApp", " The miniSelect: " + miniSelect + " ,selectedItemCount: " + selectedItemCount + " ,name: " + product.getDescription()
                                            + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                                    // As in the other branches, the group fails only when both the
                                    // Utils count and the adapter count are below the minimum.
                                    if (selectedItemCount < miniSelect && addItemQuantityAdapter.getSelectedItemCount(i) < miniSelect) {
                                        return product;
                                    }
                                }
                            }
                        }
                    }

                }

            }else{
                if (product.isMandatory() || miniSelect > 0 || addItemQuantityAdapter.isAnyItemSelected(i)) {
                    if(product.isMandatory() || !TextUtils.isEmpty(product.getMinSelects()) ){
                        miniSelect = Utils.parseInt(product.getMinSelects());
                        if (miniSelect > -1) {
                            int selectedItemCount = 0;
                            if (getResources().getBoolean(R.bool.is_open_dining_enabled) && product.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                                for (Option option : product.getOptions()) {
                                    if (option.getCurrentQuantity() > 0)
                                        selectedItemCount += option.getCurrentQuantity();
                                }
                            }else{
                                selectedItemCount = Utils.getSelectedItemCount(this, product.getOptions());
                            }

                            Log.d("OrderAheadApp", " The miniSelect: " + miniSelect + " ,selectedItemCount: " + selectedItemCount + " ,name: " + product.getDescription()
                                    + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                            if (selectedItemCount < miniSelect && addItemQuantityAdapter.getSelectedItemCount(i) < miniSelect) {
                                return product;
                            }
                        }
                    }
                }
            }

        }
        return null;
    }

    /**
     * This method will check the mandatory fields for the products.
     */
    public boolean isValidForMandatoryFields() {
        //need to update it with currently selected item list. Find out the mandatory products by iterating it.
        List<OptionGroup> tempOptionList = new ArrayList<>();
        // Outside the open-dining flow the adapter's updated list is the source; in that flow it
        // is a copy of optionList.
        if(!isOpenDiningEnabled)
            tempOptionList = addItemQuantityAdapter.getUpdatedOptionGroupList();
        else
            tempOptionList.addAll(optionList);

        List<OptionGroup> updatedOptionListLocal = new ArrayList<>(updatedOptionList);

        //Carry the modifiers of the previous option groups over to the matching groups of the current list
        for (int i = 0; i < tempOptionList.size(); i++) {
            OptionGroup optionGroup = tempOptionList.get(i);

            // Groups are paired with the previous list by position, and their options are copied
            // over only when the descriptions match. Options are then paired by index, so both
            // groups need the same option count.
            if(updatedOptionListLocal.size() > i){
                OptionGroup localOptionGroup = updatedOptionListLocal.get(i);
                if(!optionGroup.getDescription().equals(localOptionGroup.getDescription())){
                    //do nothing
                }else{
                    List<Option> tempOptionList1 = optionGroup.getOptions();
                    List<Option> tempOptionList2 = localOptionGroup.getOptions();
                    for(int k=0; k< tempOptionList1.size();k++){
                        Option opt = tempOptionList1.get(k);
                        opt.setModifiers( (tempOptionList2.get(k).getModifiers()!=null)?tempOptionList2.get(k).getModifiers():new ArrayList<>());
                    }
                }
            }
        }
        // updatedOptionList is replaced here. Callers that collect choices from it afterwards,
        // such as the OlO add, see the lists just validated.
        updatedOptionList.clear();
        updatedOptionList.addAll(tempOptionList);

        return isValidForMandatoryFields(this, updatedOptionList);
    }

    //Logs a Google Analytics event for this screen
    public void setEventTracking(String action, String label){
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, action != null? action : "clicked", label!=null?label:"label");

    }

    @Override
    public void onClick(View v) {
        // Each registered view id is routed below. Ids not named there reach the final else
        // branch.
        int id = v.getId();
        if (id == com.jalvivio.client.android.app.orderahead.R.id.slideMenuImageView) {
            onBackPressed();
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.slideMenuCartImageView) {
            // cart icon does nothing on this screen
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.slideMenuHomeImageView) {
            // From a category group, home goes back and also finishes the menu items screen held
            // in MenuItemsActivity.menuItemsActivity.
            if (isCategoryGroup) {
                onBackPressed();
                MenuItemsActivity.menuItemsActivity.finish();
            } else {
                Utils.showHomeScreen(this);
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.minusButtonImageView) {
            if (isOloEnabled) {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // The OlO floor is the product minimum when it is set, else the resource minimum,
                // and each press steps down by minQuantityValue. Example: product min 2, step 1,
                // quantity 3 becomes 2; at 2 nothing changes and no message is shown.
                if(quantityValue > (productMinQuantity > 0 ? productMinQuantity : minQuantityValue)) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue - minQuantityValue;
                    quantityValueTextView.setText(String.valueOf(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(newQuantity));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                }
            } else {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                if (quantityValue > minQuantityValue) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue - minQuantityValue;
                    quantityValueTextView.setText(Integer.toString(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(newQuantity));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Minimum 1 quantity is limit", Toast.LENGTH_SHORT).show();
                }

            }
            // Saved on every press, because the request builders read the quantity from
            // preferences rather than from the view.
            saveQuantity(quantityValueTextView.getText().toString());
            // Group-quantity catering limits scale with the item quantity (see
            // ValidateCheckboxAndRadiobutton), so sub-item counts are reset to 0 whenever the
            // quantity changes.
            if (groupItems != null && groupItems.getSelectionGroups().size() > 0 && ((SelectionGroup) groupItems.getSelectionGroups().get(0)).getInputType().equalsIgnoreCase("group quantity")) {
                setDefaultValueForQuantity();
                cateringModifiersExtrasAdapter.notifyDataSetChanged();
            } else if (groupItems != null && groupItems.getItems().size() > 0) {
                // Multi-item catering lists are restored from the saved copies, so choices made at
                // the old quantity are dropped.
                if (isEditItem) {
                    iseditItemQuantityUpdated = true;
                    cateringModifiersSelectionListAdapter.replaceItems(oldGroupItems.getItems());
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                } else {
                    cateringModifiersSelectionListAdapter.replaceItems(oldGroupItemsQuantity.getItems());
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                }
                //set false after updating position
                isModifierItemSelected = false;
                expandAllModifiersChildView();
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.plusButtonImageView) {
            if (isOloEnabled) {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // The OlO ceiling is the product maximum when set, else the resource maximum.
                // Example: max 10, step 1, quantity 9 becomes 10; at 10 the press does nothing.
                if(quantityValue < (productMaxQuantity > 0 ? productMaxQuantity : maxQuantityValue)) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue + minQuantityValue;
                    quantityValueTextView.setText(String.valueOf(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(newQuantity));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                }
            } else {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                if (quantityValue < maxQuantityValue) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue + minQuantityValue;
                    quantityValueTextView.setText(Integer.toString(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(newQuantity));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                } else {
                    // Outside the OlO flow, a press at the maximum rewrites the same value and
                    // shows the limit message.
                    Log.e("String", "" + quantityValue);
                    quantityValueTextView.setText(Integer.toString(quantityValue));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(quantityValue));
                    Toast.makeText(getApplicationContext(), "Maximum " + maxQuantityValue + " quantity is limit", Toast.LENGTH_SHORT).show();
                }
            }
            saveQuantity(quantityValueTextView.getText().toString());
            if (groupItems != null && groupItems.getSelectionGroups().size() > 0 && ((SelectionGroup) groupItems.getSelectionGroups().get(0)).getInputType().equalsIgnoreCase("group quantity")) {
                setDefaultValueForQuantity();
                cateringModifiersExtrasAdapter.getItemQuantity();
                cateringModifiersExtrasAdapter.notifyDataSetChanged();
            } else if (groupItems != null && groupItems.getItems().size() > 0) {
                if (isEditItem) {
                    iseditItemQuantityUpdated = true;
                    cateringModifiersSelectionListAdapter.replaceItems(oldGroupItems.getItems());
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                } else {
                    cateringModifiersSelectionListAdapter.replaceItems(oldGroupItemsQuantity.getItems());
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                }
                //set false after updating
                isModifierItemSelected = false;
                expandAllModifiersChildView();
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.updateButtonTextView) {
            // Open-dining update: the mandatory check runs first because it refreshes
            // updatedOptionList, then the minimum and maximum checks. Their messages show the
            // group's limits, with "1" when no minimum is given.
            if (isOpenDiningEnabled) {
                saveQuantity(quantityValueTextView.getText().toString());
                saveSpecialInstruction(getSpecialInstructionEditText());
                //checkbox(modifier) validation
                boolean isValidForMandatoryFields = isValidForMandatoryFields();
                isShowBasketScreen = id == com.jalvivio.client.android.app.orderahead.R.id.updateButtonTextView;
                //Min,max validations
                OptionGroup minSelectionOptionGroup = inValidMiniSelectionProductName();
                OptionGroup maxSelectionOptionGroup = invalidMaxSelectionProductName();
                //Mini sel validation
                if (minSelectionOptionGroup == null) {
                    //Max sel validation
                    if(maxSelectionOptionGroup == null) {
                        if (isValidForMandatoryFields) {
                            findSelectedAndDefaultOrderItemOpenDining(optionList);
                        }
                        // The size is sent as its own field, so
                        // findSelectedAndDefaultOrderItemOpenDining skips the Size group.
                        Option findSelectedModiferSizeOption = findSelectedModiferSizeOption();
                        if (odOrderItems != null && findSelectedModiferSizeOption != null) {
                            odOrderItems.setSize(findSelectedModiferSizeOption.getName());
                        }
                        createProgressDialog();
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        // A signed-in user needs a fresh authorization grant first.
                        // CURRENT_API_CALL records the update, and the grant reply in onResponse
                        // sends it. A guest sends it at once.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "put_update_basket_item_open_dining_tag";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems, getBasketId(), basketProductOD.getItemId());
                        }
                    } else {
                        Log.d("Jalvivio", " max mini selection text:" + maxSelectionOptionGroup.getMinSelects() + " ," + "max selection text: " + maxSelectionOptionGroup.getMaxSelects());
                        Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select between " + (!TextUtils.isEmpty(maxSelectionOptionGroup.getMinSelects()) ? maxSelectionOptionGroup.getMinSelects() : "1") + " and " + maxSelectionOptionGroup.getMaxSelects() + " options for " + maxSelectionOptionGroup.getDescription());
                    }
                } else {
                    //Mini sel validation
                    Log.d("Jalvivio", " mini selection text: B" + minSelectionOptionGroup.getMinSelects() + " ," + "max selection text: " + minSelectionOptionGroup.getMaxSelects());
                    Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum " + (!TextUtils.isEmpty(minSelectionOptionGroup.getMinSelects()) && !minSelectionOptionGroup.getMinSelects().equalsIgnoreCase("null") ? minSelectionOptionGroup.getMinSelects() : "1") + " options for " + minSelectionOptionGroup.getDescription());
                }
            } else if (isMMProviderEnabled) {
                isShowBasketScreen = id == com.jalvivio.client.android.app.orderahead.R.id.updateButtonTextView;
                // MM choice order: a plain item with no catering adapter adds at once; a sub-item
                // picked in the extras screen adds; a selection list with nothing picked shows a
                // message; otherwise the extras groups are validated first.
                if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                    //Add item to MM basket
                    addProductToMmBasket();
                } else if (isModifierItemSelected) {
                    addProductToMmBasket();
                } else if (cateringModifiersSelectionListAdapter != null) {
                    Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
                } else if (ValidateCheckboxAndRadiobutton()) {
                    //Add item to MM basket
                    addProductToMmBasket();
                }
            } else if (isOlOProviderEnabled) {
                // OlO edit path: validates, then sends the edited line.
                updateBasketOlo();
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView//buy now
                || id == com.jalvivio.client.android.app.orderahead.R.id.addItemButtonTextView) {//add to basket
            if (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView) {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.buy_now_action), buyNowButtonTextView.getText().toString());
            } else {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_to_basket_action), buyNowButtonTextView.getText().toString());
            }
            // Offline, no validation or request is attempted and only the connection alert is
            // shown.
            if (Utils.isNetworkAvailable(AddItemQuantityActivity.this)) {
                // A catering item (Monkey Media current) goes to its own branch below, also in a
                // build whose drawer ordering is on.
                if (isOloEnabled && !ApiProvider.isMMProvider()) {
                    // Quantity and recipient are saved before anything else, because
                    // addProductToBasketByBatch reads both from preferences.
                    saveQuantity(quantityValueTextView.getText().toString());
                    saveRecipient(getRecipientNameEditText());
                    boolean isValidForMandatoryFields = isValidForMandatoryFields();
                    saveSpecialInstruction(getSpecialInstructionEditText());

                    OptionGroup minSelectionOptionGroup = inValidMiniSelectionProductName();
                    OptionGroup maxSelectionOptionGroup = invalidMaxSelectionProductName();
                    isShowBasketScreen = id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView;
                    //Mini sel validation
                    if (minSelectionOptionGroup == null) {
                        //Max sel validation
                        if (maxSelectionOptionGroup == null) {
                            Log.d("Jalvivio", " Is valid for all fields: " + isValidForMandatoryFields);
                            if (isValidForMandatoryFields) {
                                // The choices list is reused between clicks and cleared, so a
                                // second attempt does not send the first attempt's choices.
                                if (choices == null) {
                                    choices = new ArrayList<>();
                                } else {
                                    choices.clear();
                                }
                                Utils.findSelectedAndDefaultChoices(updatedOptionList, choices);
                                addProductToBasketByBatch(getProductId(), choices);
                            }
                        } else {
                            //Max sel validation
                            Log.d("Jalvivio", " max mini selection text: " + maxSelectionOptionGroup.getMinSelects() + " ," + "max selection text: " + maxSelectionOptionGroup.getMaxSelects());
                            Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select between " + (!TextUtils.isEmpty(maxSelectionOptionGroup.getMinSelects()) ? maxSelectionOptionGroup.getMinSelects() : "1") + " and " + maxSelectionOptionGroup.getMaxSelects() + " options for " + maxSelectionOptionGroup.getDescription());
                        }
                    } else {
                        //Mini sel validation
                        Log.d("Jalvivio", " mini selection text: A" + minSelectionOptionGroup.getMinSelects() + " ," + "max selection text: " + minSelectionOptionGroup.getMaxSelects());
                        // With aggregate limits the message uses them. Equal min and max, for
                        // example 3 and 3, gives "Please select 3 Sauces"; different values show
                        // the minimum.
                        if ((minSelectionOptionGroup.getMinSelects() != null) && (minSelectionOptionGroup.getMinAggregateQuantity() != null) && (minSelectionOptionGroup.getMaxAggregateQuantity() != null)) {
                            if (minSelectionOptionGroup.getMinAggregateQuantity().equalsIgnoreCase(minSelectionOptionGroup.getMaxAggregateQuantity())) {
                                Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select " + minSelectionOptionGroup.getMaxAggregateQuantity() + " " + minSelectionOptionGroup.getDescription());
                            } else {
                                Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select up to" + minSelectionOptionGroup.getMinAggregateQuantity() + " " + minSelectionOptionGroup.getDescription());
                            }
                        } else {
                            Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum " + (!TextUtils.isEmpty(minSelectionOptionGroup.getMinSelects()) && !minSelectionOptionGroup.getMinSelects().equalsIgnoreCase("null") ? minSelectionOptionGroup.getMinSelects() : "1") + " options for " + minSelectionOptionGroup.getDescription());
                        }
                    }
                } else if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled)) {
                    saveQuantity(quantityValueTextView.getText().toString());
                    if (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView) {
                        isShowBasketScreen = true;
                    }
                    // The main item is not a cross-sell item, so
                    // findSelectedAndDefaultOrderItemOpenDining uses the saved quantity instead of
                    // 1.
                    isCrossSellItemAdded = false;
                    openDiningAddItem(getSpecialInstructionEditText());
                } else if (isMMProviderEnabled) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                    saveQuantity(quantityValueTextView.getText().toString());
                    // isShowBasketScreen decides whether a successful MM add opens the basket or
                    // returns to the menu.
                    isShowBasketScreen = (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView);
                    Log.d("Jalvivio", " isShowBasketScreen: B" + isShowBasketScreen);
                    if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                        //Add item to MM basket
                        addProductToMmBasket();
                    } else if (isModifierItemSelected) {
                        addProductToMmBasket();
                    } else if (cateringModifiersSelectionListAdapter != null) {
                        Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
                    } else if (ValidateCheckboxAndRadiobutton()) {
                        //Add item to MM basket
                        addProductToMmBasket();
                    }
                }
            } else {
                Utils.showInternetConnectionAlertMsg(AddItemQuantityActivity.this);
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.alocoholContentAlertTextView) {
            alocoholContentAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(AddItemQuantityActivity.this);
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.addToOrderButton) {
            //no buy now button is clicked
            isOrderNowClickedInMayWeSuggestFlow = false;
            if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                //Add item to MM basket
                addProductToMmBasket();
            } else if (isModifierItemSelected) {
                addProductToMmBasket();
            } else if (cateringModifiersSelectionListAdapter != null) {
                Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
            } else if (ValidateCheckboxAndRadiobutton()) {
                //Add item to MM basket
                addProductToMmBasket();
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.orderNowButton) {
            //buy now button is clicked
            isOrderNowClickedInMayWeSuggestFlow = true;
            if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                //Add item to MM basket
                addProductToMmBasket();
            } else if (isModifierItemSelected) {
                addProductToMmBasket();
            } else if (cateringModifiersSelectionListAdapter != null) {
                Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
            } else if (ValidateCheckboxAndRadiobutton()) {
                //Add item to MM basket
                addProductToMmBasket();
            }
        } else {
            // Any id not matched above adds to the MM basket. Buy now is handled earlier, so
            // isShowBasketScreen is set to false here.
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
            isShowBasketScreen = (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView);
            addProductToMmBasket();
        }
    }



    /**
     * add an item to existing order, when we come from open dining location Option.
     *
     * @param specialInstruction special instruction entered by user.
     */
    public void openDiningAddItem(String specialInstruction) {
        // The mandatory check also refreshes updatedOptionList, so it runs before the instruction
        // is saved and the request is built.
        boolean isValidForAllFields = isValidForMandatoryFields();
        saveSpecialInstruction(specialInstruction);
        OptionGroup inValidMiniSelectionProductName = inValidMiniSelectionProductName();
        OptionGroup invalidMaxSelectionProductName = invalidMaxSelectionProductName();

        String defaultValue = "1";

        if (inValidMiniSelectionProductName == null) {

            if (invalidMaxSelectionProductName == null) {


                // An item that fails the mandatory check returns here without a message from this
                // method.
                if (!isValidForAllFields) {
                    return;
                }
                findSelectedAndDefaultOrderItemOpenDining(optionList);

                // On add item for open dining, if we found selected size modifier option then, we have
                // call additem api with size modifier.
                Option selectedModiferSize = findSelectedModiferSizeOption();
                // get the option from selectedModiferSize and set the modifier size to request object.
                if (odOrderItems != null && selectedModiferSize != null) {
                    // The size's price replaces the intent price, so the cross-sell minimum-price
                    // check uses what was chosen.
                    odOrderItems.setSize(selectedModiferSize.getName());
                    crossSellItemCost = selectedModiferSize.getPrice();
                }

                createProgressDialog();

                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                // Same grant-first pattern as the update: CURRENT_API_CALL names this add, and the
                // grant reply sends it.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                        .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "add_item_to_existing_order_open_dining_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
                }
            } else {
                Log.d("Jalvivio", " max mini selection text:" + invalidMaxSelectionProductName.getMinSelects() + " ,max selection text: " + invalidMaxSelectionProductName.getMaxSelects());
                Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(invalidMaxSelectionProductName.getMinSelects()) ? invalidMaxSelectionProductName.getMinSelects() : defaultValue) + " and " + invalidMaxSelectionProductName.getMaxSelects() + " options for " + invalidMaxSelectionProductName.getDescription());
            }
        } else {
            Log.d("Jalvivio", " mini selection text: B" + inValidMiniSelectionProductName.getMinSelects() + " ,max selection text: " + inValidMiniSelectionProductName.getMaxSelects());
            Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(inValidMiniSelectionProductName.getMinSelects()) && !inValidMiniSelectionProductName.getMinSelects().equalsIgnoreCase("null") ? inValidMiniSelectionProductName.getMinSelects() : defaultValue) + " options for " + inValidMiniSelectionProductName.getDescription());
        }
    }

    /**
     * Perform product edit to Olo basket
     */
    private void updateBasketOlo() {

        // Quantity and recipient are saved before validation because editProductToBasketOlo reads
        // them from preferences.
        saveQuantity(quantityValueTextView.getText().toString());
        saveRecipient(getRecipientNameEditText());

        boolean isValidForAllFields = isValidForMandatoryFields();
        saveSpecialInstruction(getSpecialInstructionEditText());
        OptionGroup inValidMiniSelectionProductName = inValidMiniSelectionProductName();
        OptionGroup invalidMaxSelectionProductName = invalidMaxSelectionProductName();

        String defaultValue = "1";

        if (inValidMiniSelectionProductName == null) {

            if (invalidMaxSelectionProductName == null) {
                Log.d("Jalvivio", " Is valid for all fields: " + isValidForAllFields);
                if (isValidForAllFields) {

                    if (choices == null) {
                        choices = new ArrayList<>();
                    } else if (!choices.isEmpty()) {
                        choices.clear();
                    }

                    // collect the selected and default choices from the updated option list
                    Utils.findSelectedAndDefaultChoices(updatedOptionList, choices);

                    myPref.getStringValue("productid");

                    // Cleared so the guard at the top of editProductToBasketOlo lets this edit
                    // through even if an earlier request left the flag set.
                    isAddItemServiceRunning = false;

                    // product basket id is defined as long previously. So used string to concate with long is compatible.
                    editProductToBasketOlo(productBasketId + "", choices);
                }
            } else {
                Log.d("Jalvivio", " max mini selection text: " + invalidMaxSelectionProductName.getMinSelects() + " ,max selection text: " + invalidMaxSelectionProductName.getMaxSelects());

                Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(invalidMaxSelectionProductName.getMinSelects()) ? invalidMaxSelectionProductName.getMinSelects() : defaultValue) + " and " + invalidMaxSelectionProductName.getMaxSelects() + " options for " + invalidMaxSelectionProductName.getDescription());
            }
        } else {
            Log.d("Jalvivio", " mini selection text: A" + inValidMiniSelectionProductName.getMinSelects() + " ,max selection text: " + inValidMiniSelectionProductName.getMaxSelects());

            Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(inValidMiniSelectionProductName.getMinSelects()) && !inValidMiniSelectionProductName.getMinSelects().equalsIgnoreCase("null") ? inValidMiniSelectionProductName.getMinSelects() : defaultValue) + " options for " + inValidMiniSelectionProductName.getDescription());
        }

    }

    // calculate the product cost for the given quantity and display it.
    private void calculateCost(int currentProductQuantity) {

        // Example: latestPrice 9.75 with quantity 3 shows ($29.25).
        double productCostWithSelectedQuantity = latestPrice * currentProductQuantity;
        displayOLOPriceAndCalories(productCostWithSelectedQuantity);

    }


    //validation for checkbox and radio button selection
    private boolean ValidateCheckboxAndRadiobutton() {
        // true only when at least one group passed its check. The first failing group shows a
        // message and returns false, and groups of other input types neither pass nor fail.
        boolean result = false;
        if (groupItems.getSelectionGroups() != null && !groupItems.getSelectionGroups().isEmpty()) {
            for (SelectionGroup modifierGroup : groupItems.getSelectionGroups()) {
                int maxSelection = Utils.defaultNegativeValueParseInt(modifierGroup.getMaxSelections());
                int minSelection = Utils.defaultNegativeValueParseInt(modifierGroup.getMinSelections());
                List<SubItems> modifiertList = modifierGroup.getSubItems();


                //checkbox & radio button validation
                if ((modifierGroup.getInputType().equalsIgnoreCase("checkbox"))) {
                    // A checkbox group with a maximum above 1 fails when more than that many are
                    // chosen, and otherwise counts as passed only when some sub-item has a
                    // quantity. Quantities are stored as text, so "1.6" rounds to 2.
                    if (!modifierGroup.getMaxSelections().equalsIgnoreCase("1")) {
                        if (Integer.parseInt(modifierGroup.getMaxSelections()) > 1) {

                            if (Integer.parseInt(modifierGroup.getMaxSelections()) < modifierGroup.getCurrentQuantity()) {

                                Utils.showValidSelectionDialog(this, " Please select between " + minSelection + " and " + maxSelection + " for " + modifierGroup.getName());
                                return false;
                            } else {
                                for (SubItems modifier : modifiertList) {
                                    float quantity = Float.parseFloat(modifier.getQuantity());
                                    int quanValue = Math.round(quantity);
                                    if (quanValue > 0) {
                                        result = true;
                                    }
                                }
                            }


                        }
                        // multi-select groups only count as valid when one of their items is selected
                        continue;
                    } else if (modifierGroup.getCurrentQuantity() != 1) {
                        Utils.showValidSelectionDialog(this, " Please select minimum " + minSelection + " options for " + modifierGroup.getName());

                        return false;
                    } else if (modifierGroup.getInputType().equalsIgnoreCase("checkbox")) {
                        for (SubItems modifier : modifiertList) {
                            float quantity = Float.parseFloat(modifier.getQuantity());
                            int quanValue = Math.round(quantity);
                            if (quanValue > 0) {
                                result = true;
                            }
                        }
                    }
                }

                //dropdown validation
                else if ((modifierGroup.getInputType().equalsIgnoreCase("dropdown"))) {
                    // A dropdown group must have exactly its maximum chosen, for example 1 of 1.
                    if (Integer.parseInt(modifierGroup.getMaxSelections()) != modifierGroup.getCurrentQuantity()) {
                        Utils.showValidSelectionDialog(this, " Please select minimum " + minSelection + " options for " + modifierGroup.getName());

                        return false;
                    }
                }


                //group quantity validation
                else if ((modifierGroup.getInputType().equalsIgnoreCase("group quantity"))) {

                    // Limits scale with the item quantity. Example: min 2 and max 5 per item with
                    // quantity 3 require a total from 6 to 15.
                    int maxQuantity = Utils.defaultNegativeValueParseInt(modifierGroup.getMaxQuanity()) * Integer.parseInt(quantityValueTextView.getText().toString());
                    int minQuantity = Utils.defaultNegativeValueParseInt(modifierGroup.getMinQuanity()) * Integer.parseInt(quantityValueTextView.getText().toString());
                    int totalQuantity = 0;
                    for (SubItems modifier : modifiertList) {
                        float quantity = Float.parseFloat(modifier.getQuantity());
                        int quanValue = Math.round(quantity);
                        if (quanValue > 0) {
                            totalQuantity += quanValue;
                        }
                    }
                    if (totalQuantity < minQuantity) {
                        Utils.showValidSelectionDialog(this, "Please select minimum " + minQuantity + "  quantity for " + modifierGroup.getName());

                        return false;
                    } else if (maxQuantity < totalQuantity) {
                        Utils.showValidSelectionDialog(this, "Please select maximum " + maxQuantity + "  quantity for " + modifierGroup.getName());

                        return false;
                    }
                }

                // other input types leave the result unchanged
                else {
                    continue;
                }

                result = true;
            }
        }
        return result;

    }
    /**
     * Scroll listener attached to the item list in functionality.
     */
    protected class MyScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // clearing the focus of the currently
            // focused view once the user starts scrolling
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View currentFocusedView = getCurrentFocus();
                if (currentFocusedView != null) {
                    currentFocusedView.clearFocus();
                }
            }
        }
    }

    /**
     * Loads the item into the screen for the active provider, attaches the header and footer,
     * shows the recipient and instruction fields, and sets the expand behaviour of the groups.
     */
    private void functionality() {

        // Restaurant cross-sell settings are fetched once per store. The request runs when it has
        // never been made, or when the stored store id differs from the current one.
        boolean isCrossSellCalledForODRestaurant = myPref.getBooleanValue("is_od_restaurant_cross_sell_called");
        String is_od_cross_sell_restaurant_id = myPref.getStringValue("is_od_cross_sell_restaurant_id");

        if (isOpenDiningEnabled && (!isCrossSellCalledForODRestaurant || !is_od_cross_sell_restaurant_id.equalsIgnoreCase(getLastStoreID()))) {
            createProgressDialog();

            if (AppUtil.sPxAPI.getCardNumber() == null ||
                    TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                //When user is not logged in
                apiService.getRestaurantCrossSellOpenDining(getLastStoreID());
            } else {
                //When user is logged in with access token
                CURRENT_API_CALL = "get_od_restaurant_cross_sell_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            }

        }
        Log.d("Jalvivio", " functionality ");
        // The OlO adapter is set first. The catering paths below may swap in their own adapter on
        // the same list.
        itemQuantityRecyclerView.setAdapter(addItemQuantityAdapter);


        itemQuantityRecyclerView.addHeaderView(headerView);
        itemQuantityRecyclerView.addFooterView(footerView);
        itemQuantityRecyclerView.setOnScrollListener(new MyScrollListener());
        Intent menuIntent = getIntent();
        if (menuIntent != null) {
            menuName = getIntent().getStringExtra("MenuName");
            maximumPrice = getIntent().getStringExtra("maximum_price");
            frontEndDescription = getIntent().getStringExtra("front_end_description");

            if (!TextUtils.isEmpty(menuName)) {
                slideMenuTitleTextView.setText(menuName);
            }
            //Catering

            groupItems = (GroupItems) getIntent().getSerializableExtra("catering_item");

            //for olo,od
            product = (BasketProduct) getIntent().getSerializableExtra("olo_product");

            oldGroupItemsQuantity = (GroupItems) getIntent().getSerializableExtra("catering_item");

            ApiProvider.getInstance();
            if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
                //Create a separate group Item for old group item value
                if (groupItems != null) {
                    // Deep copy by Java serialization, so later changes to groupItems leave
                    // oldGroupItems unchanged. If serialization fails, oldGroupItems stays null.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream out = null;
                    try {
                        out = new ObjectOutputStream(bos);
                        out.writeObject(groupItems);
                        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                        oldGroupItems = (GroupItems) new ObjectInputStream(bis).readObject();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                baseImageUrl = getIntent().getStringExtra("BackgroundImageUrl");
                itemPrice = getIntent().getStringExtra("itemprice");
                // In the MM path the "itemprice" extra must be a number, because this parse is
                // outside the try below.
                itemPricee = Double.parseDouble(itemPrice);

                try {
                    // for edit item
                    if (isEditItem) {
                        // Editing: the stored catering order is read, and its entry at
                        // itemNumberToDelete is the line being edited.
                        JSONObject jsonObject = new JSONObject();
                        String editedItem = myPref.getStringValue("catering_item_request");
                        if (editedItem != null && !editedItem.isEmpty()) {
                            jsonObject = new JSONObject(editedItem);
                            jsonObject = jsonObject.getJSONArray("items").getJSONObject(itemNumberToDelete);

                            //compare item Id
                            if (groupItems.getId().equalsIgnoreCase(jsonObject.getString("itemId"))) {
                                quantityValueTextView.setText(jsonObject.getString("quantity"));

                                updateModifiersDetails(groupItems);
                                if (groupItems != null && groupItems.getSelectionGroups() != null && groupItems.getSelectionGroups().size() > 0
                                        && jsonObject.getJSONArray("items").length() > 0) {

                                    // Each stored entry is matched by id against every sub-item.
                                    // On a match the sub-item takes the stored quantity, and its
                                    // group's current quantity is set from that entry alone,
                                    // because the count restarts for every entry and group.
                                    // Group-quantity and checkbox groups take the number; other
                                    // types take 1.
                                    for (int j = 0; j < jsonObject.getJSONArray("items").length(); j++) {

                                        for (int i = 0; i < groupItems.getSelectionGroups().size(); i++) {
                                            int selecetedQuantity = 0;
                                            if (((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems() != null && ((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems().size() > 0) {

                                                for (int q = 0; q < ((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems().size(); q++) {
                                                    if (((SubItems) ((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems().get(q)).getId().equalsIgnoreCase(jsonObject.getJSONArray("items").getJSONObject(j).getString("itemId"))) {
                                                        ((SubItems) ((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems().get(q)).setQuantity(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));

                                                        if (((SelectionGroup) groupItems.getSelectionGroups().get(i)).getInputType().equalsIgnoreCase("group quantity")) {
                                                            int quantity = Integer.valueOf(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));
                                                            selecetedQuantity += quantity;
                                                        } else if (((SelectionGroup) groupItems.getSelectionGroups().get(i)).getInputType().equalsIgnoreCase("checkbox")) {
                                                            int quantity = Integer.valueOf(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));
                                                            selecetedQuantity += quantity;
                                                        } else {
                                                            selecetedQuantity = 1;
                                                        }

                                                        ((SelectionGroup) groupItems.getSelectionGroups().get(i)).setCurrentQuantity(selecetedQuantity);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The extras adapter replaces the OlO adapter, and its groups
                                    // are expanded.
                                    cateringModifiersExtrasAdapter = new CateringModifiersExtrasAdapter(AddItemQuantityActivity.this, groupItems.getSelectionGroups(), width
                                            , height, store);
                                    itemQuantityRecyclerView.setAdapter(cateringModifiersExtrasAdapter);
                                    expandAllModifierExtrasChildView();
                                }

                            } else {
                                if (groupItems.getItems() != null && groupItems.getItems().size() > 0) {

                                    for (int i = 0; i < groupItems.getItems().size(); i++) {
                                        if (((GroupItems) groupItems.getItems().get(i)).getId().equalsIgnoreCase(jsonObject.getString("itemId"))) {
                                            quantityValueTextView.setText(jsonObject.getString("quantity"));

                                            updateModifiersDetails((GroupItems) groupItems.getItems().get(i));
                                            if (((GroupItems) groupItems.getItems().get(i)).getSelectionGroups() != null &&
                                                    ((GroupItems) groupItems.getItems().get(i)).getSelectionGroups().size() > 0
                                                    && jsonObject.getJSONArray("items").length() > 0) {

                                                for (int j = 0; j < jsonObject.getJSONArray("items").length(); j++) {


                                                    List<SelectionGroup> mainSelectionList = ((GroupItems) groupItems.getItems().get(i)).getSelectionGroups();
                                                    if (mainSelectionList != null && mainSelectionList.size() > 0) {
                                                        for (int x = 0; x < mainSelectionList.size(); x++) {
                                                            int selecetedQuantity = 0;
                                                            if (mainSelectionList.get(x).getSubItems() != null && mainSelectionList.get(x).getSubItems().size() > 0) {

                                                                for (int y = 0; y < mainSelectionList.get(x).getSubItems().size(); y++) {


                                                                    if (((SubItems) mainSelectionList.get(x).getSubItems().get(y)).getId().equalsIgnoreCase(jsonObject.getJSONArray("items").getJSONObject(j).getString("itemId"))) {
                                                                        ((SubItems) mainSelectionList.get(x).getSubItems().get(y)).setQuantity(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));

                                                                        if (((SubItems) mainSelectionList.get(x).getSubItems().get(y)).getId().equalsIgnoreCase(jsonObject.getJSONArray("items").getJSONObject(j).getString("itemId"))) {
                                                                            ((SubItems) mainSelectionList.get(x).getSubItems().get(y)).setQuantity(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));
                                                                            int quantity ;
                                                                            if(mainSelectionList.get(x).getInputType().equalsIgnoreCase("dropdown")) {
                                                                                 quantity = Integer.valueOf(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));
                                                                                selecetedQuantity += quantity;
                                                                            }else if (mainSelectionList.get(x).getInputType().equalsIgnoreCase("checkbox"))
                                                                            {
                                                                                 quantity = Integer.valueOf(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));
                                                                                selecetedQuantity += quantity;
                                                                            }else
                                                                            {
                                                                                selecetedQuantity = 1;
                                                                            }


                                                                        }
                                                                    }
                                                                }
                                                                // Set after scanning every sub-item of the group, so
                                                                // an entry with no match in this group sets it to 0.
                                                                mainSelectionList.get(x).setCurrentQuantity(selecetedQuantity);
                                                            }

                                                        }
                                                    }

                                                }
                                            }
                                            // The selection-list adapter is built for the matching
                                            // item. Its position becomes
                                            // modifiersSelectionPosition, and the adapter is told
                                            // to highlight it.
                                            cateringModifiersSelectionListAdapter = new CateringModifiersSelectionListAdapter(AddItemQuantityActivity.this, groupItems.getItems(), width
                                                    , height, store, baseImageUrl, isEditItem);

                                            itemQuantityRecyclerView.setAdapter(cateringModifiersSelectionListAdapter);
                                            expandAllModifiersChildView();
                                            modifiersSelectionPosition = i;
                                            cateringModifiersSelectionListAdapter.updateSpecifyItem(modifiersSelectionPosition);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // New catering item: a list of items shows the selection list with the
                        // first item's details; no items and no groups shows details only;
                        // selection groups use the extras adapter.
                        if (groupItems != null && groupItems.getItems() != null && groupItems.getItems().size() > 0) {
                            updateModifiersDetails((GroupItems) groupItems.getItems().get(0));


                            cateringModifiersSelectionListAdapter = new CateringModifiersSelectionListAdapter(AddItemQuantityActivity.this, groupItems.getItems(), width
                                    , height, store, baseImageUrl, isEditItem);

                            itemQuantityRecyclerView.setAdapter(cateringModifiersSelectionListAdapter);

                            expandAllModifiersChildView();
                        } else if (groupItems != null && groupItems.getItems().size() == 0 &&
                                groupItems.getSelectionGroups().size() == 0) {
                            //loading the group data
                            updateModifiersDetails(groupItems);
                        } else if (groupItems != null && groupItems.getSelectionGroups() != null &&
                                groupItems.getSelectionGroups().size() > 0) {
                            //passing group data directly
                            updateModifiersDetails(groupItems);


                            // The starting quantity is saved so the extras adapter and its
                            // validation read the right value.
                            saveQuantity(quantityValueTextView.getText().toString());

                            cateringModifiersExtrasAdapter = new CateringModifiersExtrasAdapter(AddItemQuantityActivity.this, groupItems.getSelectionGroups(), width
                                    , height, store);

                            itemQuantityRecyclerView.setAdapter(cateringModifiersExtrasAdapter);

                            expandAllModifierExtrasChildView();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                    // The disposable, the size map and the handler must exist before
                    // showOptionGroupItemFromOpenDiningAPI, which can start
                    // storeSizesOptionGroupData.
                    compositeDisposable = new CompositeDisposable();
                    sizesOptionMap = new ConcurrentHashMap<>();
                    createUIHandler();

                    addItemQuantityAdapter.setUIHandler(uiHandler);


                    showOptionGroupItemFromOpenDiningAPI();


                    menuDescription = getIntent().getStringExtra("MenuDescription");
                    if (!TextUtils.isEmpty(menuDescription)) {
                        descriptionTextView.setVisibility(View.VISIBLE);
                        descriptionTextView.setText(menuDescription);
                        AppUtil.setADALabel(descriptionTextView, menuDescription);
                    }

                    itemPrice = getIntent().getStringExtra("itemprice");

                    if (!TextUtils.isEmpty(itemPrice)) {
                        priceAndCaloriesTextView.setVisibility(View.VISIBLE);
                        if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                            // The open-dining price arrives as HTML, so it is rendered and its
                            // plain text is used for the accessibility label.
                            priceAndCaloriesTextView.setText(Html.fromHtml((itemPrice)));
                            AppUtil.setADALabel(priceAndCaloriesTextView, Html.fromHtml((itemPrice)).toString());

                        } else {
                            priceAndCaloriesTextView.setText(itemPrice);
                            AppUtil.setADALabel(priceAndCaloriesTextView, itemPrice);
                        }
                    } else {
                        priceAndCaloriesTextView.setVisibility(View.GONE);
                    }


                    // Edit mode fills the form from the basket line passed in "Basket_Item".
                    if (isEditItem) {
                        specialInstructionEditText.setText(!TextUtils.isEmpty(basketProductOD.getSpecialInstructions()) ? basketProductOD.getSpecialInstructions() : "");
                        recipientNameEditText.setText(!TextUtils.isEmpty(basketProductOD.getRecipient()) ? basketProductOD.getRecipient() : "");
                        quantityValueTextView.setText("" + basketProductOD.getQuantity());
                    }

                } else {
                    // OlO edit: product details come from the cached takeout menu, matched on
                    // oloEditProductId.
                    if (isEditItemOlo) {
                        if (Utils.menuLocalResponse.getTakeoutMenuItems() != null) {
                            try {

                                Menu takeOutMenu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getTakeoutMenuItems()), "mobile-app");
                                Product selectedProduct = null;
                                String groupName = "";

                                if (takeOutMenu != null) {
                                    groupName = takeOutMenu.getImagePath();
                                    if (takeOutMenu.getCategories() != null && takeOutMenu.getCategories().size() > 0) {
                                        List<Category> mainCategories = takeOutMenu.getCategories();
                                        if (mainCategories != null && mainCategories.size() > 0) {
                                            for (int i = 0; i < mainCategories.size(); i++) {
                                                List<Product> products = mainCategories.get(i).getProducts();
                                                if (products != null && products.size() > 0) {
                                                    for (int j = 0; j < products.size(); j++) {
                                                        Product eachProduct = products.get(j);
                                                        // The break leaves only the product loop, so the
                                                        // same id in a later category replaces the earlier
                                                        // match.
                                                        if (eachProduct.getId() == oloEditProductId) {
                                                            selectedProduct = eachProduct;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (selectedProduct != null) {
                                    List<Image> listOfImages = selectedProduct.getImageList();
                                    String imageName = null;
                                    if (listOfImages != null && !listOfImages.isEmpty()) {
                                        for (Image eachImage : listOfImages) {
                                            if (!TextUtils.isEmpty(eachImage.getGroupName())) {
                                                // Only an image in the "mobile-app-large" group is
                                                // used. Without one, imageName stays null.
                                                if (eachImage.getGroupName().equalsIgnoreCase("mobile-app-large")) {
                                                    imageName = eachImage.getFileName();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Example: base "250", max "600" and separator "-" give "250 -
                                    // 600 ". With only a base value the text is "250 " and no
                                    // separator is added.
                                    String lowerCal;
                                    String higherCal;
                                    String separator = "";
                                    String cals = "";

                                    if (selectedProduct.getBaseCalories() != null && !selectedProduct.getBaseCalories().contains("null"))
                                        lowerCal = selectedProduct.getBaseCalories() + " ";
                                    else lowerCal = "";

                                    if (selectedProduct.getMaxCalories() != null && !selectedProduct.getMaxCalories().contains("null"))
                                        higherCal = selectedProduct.getMaxCalories() + " ";
                                    else higherCal = "";

                                    if (!TextUtils.isEmpty(lowerCal) && !TextUtils.isEmpty(higherCal)) {
                                        if (selectedProduct.getCaloriesSeparator() != null && !selectedProduct.getCaloriesSeparator().contains("null"))
                                            separator = selectedProduct.getCaloriesSeparator() + " ";
                                        else separator = "";
                                    }


                                    cals = lowerCal + separator + higherCal;
                                    try {
                                        if (!TextUtils.isEmpty(cals))
                                            itemCalories = getResources().getString(R.string.menu_item_calories_text, cals);
                                        else itemCalories = "";
                                    } catch (IllegalFormatConversionException e) {
                                        if (!TextUtils.isEmpty(cals))
                                            itemCalories = getResources().getString(R.string.menu_item_calories_text);
                                        else itemCalories = "";
                                    }


                                    backgroundImageURl = groupName + imageName;
                                    menuName = selectedProduct.getName();
                                    menuDescription = selectedProduct.getDescription();
                                    itemPricee = selectedProduct.getCost();
                                    recipientNameEditText.setText(selectedEditOlOProduct.getRecipient());
                                    specialInstructionEditText.setText(selectedEditOlOProduct.getSpecialInstructions());
                                    slideMenuTitleTextView.setText(menuName);
                                    quantityValueTextView.setText("" + selectedEditOlOProduct.getQuantity());

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else {

                        menuDescription = getIntent().getStringExtra("MenuDescription");
                        itemPrice = getIntent().getStringExtra("itemprice");
                        itemPricee = Double.parseDouble(itemPrice);
                        latestPrice = Double.parseDouble(itemPrice);
                        itemCalories = getIntent().getStringExtra("itemcalories");
                        String defaultQuantity;
                        // The start quantity is the product minimum when one is set, else the
                        // resource minimum.
                        if (productMinQuantity == 0) {
                            defaultQuantity = String.valueOf(minQuantityValue);
                        } else {
                            defaultQuantity = String.valueOf(productMinQuantity);
                        }

                        quantityValueTextView.setText(defaultQuantity);
                        backgroundImageURl = getIntent().getStringExtra("BackgroundImageUrl");
                    }

                    // The price line shows when there is a price or allowed calorie text. Both
                    // branches enable later price updates.
                    if (itemPricee > 0.0 || (isCaloriesEnabled && !TextUtils.isEmpty(itemCalories) && !itemCalories.equals("null"))) {
                        priceAndCaloriesTextView.setVisibility(View.VISIBLE);
                        displayOLOPriceAndCalories(itemPricee);
                        isToCalculatePrice = true;
                    } else {
                        isToCalculatePrice = true;
                        priceAndCaloriesTextView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(menuDescription)) {
                        descriptionTextView.setVisibility(View.VISIBLE);
                        descriptionTextView.setText(menuDescription);
                        AppUtil.setADALabel(descriptionTextView, menuDescription);
                    }

                    updateBackgroundImage(backgroundImageURl);

                    // The modifier JSON is parsed off the main thread. ProgressAsyncTask then
                    // fills the lists and expands the groups.
                    new ProgressAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        }

        if (isItemNameEnabled) {
            headerTitleTextView.setVisibility(View.VISIBLE);
            recipientNameEditText.setVisibility(View.VISIBLE);
            recipientNameEditText.setHint(nameHint);
        }

        if (isSpecialInsEnabled) {
            specialInstructionTitleTextView.setVisibility(View.VISIBLE);
            specialInstructionEditText.setVisibility(View.VISIBLE);
            // A maximum length of 0 is treated as 255 characters, and the title shows that number.
            if (specialInsMaxLenght == 0) {
                specialInsMaxLenght = 255L;
                specialInstructionTitleTextView.setText(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(specialInsMaxLenght)));
            } else {
                specialInstructionTitleTextView.setText(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(specialInsMaxLenght)));
            }

            Utils.updateEditTextLenght(specialInstructionEditText, (int) specialInsMaxLenght);
        }


        // Consuming group clicks keeps every group as the code expands it, so the user cannot
        // collapse it.
        itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // expandable groups for open dining
        if (getApplication().getResources().getBoolean(R.bool.is_open_dining_enabled)) {

            // In the open-dining flow every group starts collapsed, and a click expands one group.
            int groupCount = addItemQuantityAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                itemQuantityRecyclerView.collapseGroup(i);
            }

            itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    ArrayList<Integer> listGroupPosFinal = new ArrayList<>();

                    if (!parent.isGroupExpanded(groupPosition)) {
                        itemQuantityRecyclerView.deferNotifyDataSetChanged();
                    }
                    return false;

                }

            });


            // keeps only one group expanded at a time
            itemQuantityRecyclerView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Keeps one group open: expanding a new group collapses the previous one.
                // previousGroup starts at -1, before any group has been opened.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (groupPosition != previousGroup)
                        itemQuantityRecyclerView.collapseGroup(previousGroup);
                    previousGroup = groupPosition;

                }
            });
        }

    }

    /**
     * Expands every group of the OlO adapter. Positions run 1..count and are shifted to indices
     * 0..count-1.
     */
    private void expandAllChildView() {
        int count = addItemQuantityAdapter.getGroupCount();
        for (int position = 1; position <= count; position++)
            itemQuantityRecyclerView.expandGroup(position - 1);
    }

    private void collapseAllChildView() {
        int count = addItemQuantityAdapter.getGroupCount();
        for (int position = 1; position <= count; position++)
            itemQuantityRecyclerView.collapseGroup(position - 1);
    }

    private void changeFontType() {
        if (this.getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, buyNowButtonTextView, addItemButtonTextView, updateButtonTextView, addToOrderButton,orderNowButton);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, quantityTitleTextView, quantityValueTextView, headerTitleTextView, specialInstructionTitleTextView, itemPriceTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, descriptionTextView, recipientNameEditText, specialInstructionEditText, priceAndCaloriesTextView, itemHintTextView, alocoholContentAlertTextView);

        // OlO and open-dining builds use the secondary and low-contrast colours for description
        // and price.
        if (isOloEnabled || isOpenDiningEnabled) {
            descriptionTextView.setTextColor(getResources().getColor(R.color.secondary_color));
            priceAndCaloriesTextView.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }
    }

    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        if (isCategoryGroup) {
            slideMenuHomeImageView.setImageDrawable(getResources().getDrawable(R.drawable.od_category_group_menu_icon));
            AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.navigation_to_ada_text) + categoryGroupName);

        } else {
            slideMenuHomeImageView.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_home_icon));
            AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.main_menu_home_icon_navigation_ada_text));
        }
        quantityTitleLayout.setFocusable(true);
        quantityTitleLayout.setFocusableInTouchMode(true);

        quantityValueTextView.setFocusable(true);
        quantityValueTextView.setFocusableInTouchMode(true);
        // The order progress bar marks the "Menu" step.
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Menu");
        AppUtil.setADALabel(quantityTitleLayout, getResources().getString(R.string.item_quantity_screen_quantity_title_ada_text));
        AppUtil.setADALabel(minusButtonImageView, getResources().getString(R.string.item_quantity_screen_quantity_decrement_title_ada_text));
        AppUtil.setADALabel(plusButtonImageView, getResources().getString(R.string.item_quantity_screen_quantity_increment_title_ada_text));
        AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + quantityValueTextView.getText().toString());
        AppUtil.setADALabel(addItemButtonTextView, getResources().getString(R.string.item_quantity_screen_add_item_ada_text) + getResources().getString(R.string.main_menu_title_ada_text));
        AppUtil.setADALabel(buyNowButtonTextView, getResources().getString(R.string.item_quantity_screen_buy_now_ada_text));

    }

    /**
     * Returns to a single fresh MenuActivity: the menu screens held in static fields are finished,
     * the basket total is stored under "basketCost", and this screen is finished too.
     */
    private void showMenuScreen(final String price) {
        ApiProvider.getInstance();
        int orderOrStoreId = 0;
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
            // For the MM provider the stored "order_or_store_id" must parse as an int. Other
            // providers send 0.
            orderOrStoreId = Integer.parseInt(myPref.getStringValue("order_or_store_id"));
        }
        if (MenuItemsActivity.menuItemsActivity != null) {
            MenuItemsActivity.menuItemsActivity.finish();
        }
        if (MenuActivity.menuActivity != null) {
            MenuActivity.menuActivity.finish();
        }

        dismissProgressDialog();

        myPref.setStringValue("basketCost",
                price);
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("storeId", getLastStoreID());
        intent.putExtra("IsEnableReviewBasketButton", true);
        intent.putExtra("store", store);
        intent.putExtra("Price", price);
        intent.putExtra("order_or_store_id", orderOrStoreId);
        startActivity(intent);
        finish();

    }

    /**
     * Drops the image view's background and the reference, releasing the loaded image when the
     * screen stops or is destroyed.
     */
    private void clearView() {
        if (menuImageView != null) {
            menuImageView.setBackground(null);
            menuImageView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isScreenMinimized = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        isScreenMinimized = true;
    }

    @Override
    protected void onStop() {
        // Any other place menuImageView is used after this call must handle null, because
        // clearView sets it to null.
        super.onStop();
        // The disposable only exists when the open-dining resource is on, so the check matches how
        // functionality created it. Clearing it disposes the pending size-group work, so no
        // message is posted after the screen stops.
        if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            compositeDisposable.clear();
        }
        clearView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearView();
    }

    @Override
    public <T> void onResponse(T data, String callingService) {

        // Replies are routed by the tag ApiService attached to the request.
        Log.e("AppLog", " Response: " + callingService);

        switch (callingService) {
            // A refreshed token is stored, and the grant is requested again with it.
            case "get_refresh_token_tag":
                try {
                    JSONObject tokenObject = new JSONObject(data.toString());
                    AppUtil.sPxAPI.fillTokenInfo(tokenObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                break;

            case "get_auth_grant_tag":
                grantRetried = false;
                try {
                    JSONObject grantObject = new JSONObject(data.toString());
                    // The grant is stored under "saveODAccessToken" before the waiting call is
                    // sent.
                    myPref.setStringValue("saveODAccessToken", grantObject.getString("authorizationGrant"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Repeat the call that was waiting for a fresh authorization grant.
                if (CURRENT_API_CALL.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
                    apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());

                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());

                } else if (CURRENT_API_CALL.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
                    apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems
                            , getBasketId()
                            , basketProductOD.getItemId());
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
                // A cross-sell product's modifiers arrived; they open the single-product popup.
                getModifiersResponse(data.toString(), false);
                break;
            // The running flag is cleared before the response is handled, so another add can start
            // even if handling the response fails. A catering basket that is already open is
            // replaced whole (PUT of the order), whose reply comes back under the delete tag.
            case "add_product_to_basket_tag":
            case "delete_basket_item_tag":
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(data.toString(), false);
                break;

            case "post_create_basket_tag":
                dismissProgressDialog();
                createBasketResponse(data, getLastStoreID());
                break;

            case "add_item_to_existing_order_open_dining_tag":
                dismissProgressDialog();
                addProductResponse(data.toString(), false);
                break;

            case "post_orders_list_tag":
                // The progress dialog stays up here; showMenuScreen dismisses it.
                getOrderDetailListResponse(data.toString(), false);
                break;

            case "put_update_basket_item_open_dining_tag":
                Log.d("update response", data.toString());
                dismissProgressDialog();
                addProductResponse(data.toString(), false);
                break;

            case "edit_product_to_basket_tag":
                Log.d("update response", data.toString());
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(data.toString(), false);
                break;

            case "get_od_orders_cross_sell_tag":
                // Order-based cross-sell suggestions are matched to menu products, then validated
                // for display.
                getOrdersCrossSellResponse(data.toString());
                break;
            case "get_od_restaurant_cross_sell_tag":
                getRestaurantCrossSellResponse(data.toString());
                break;

        }
    }

    @Override
    public void onError(Object error, String callingService) {

        Log.d("AppLog", " The error message: " + error.toString());
        // Every error hides the progress indicator before the tag-specific handling below.
        dismissProgressDialog();

        // On a refresh failure the chain stops here. On a grant failure it falls back to
        // requesting a guest token with the stored refresh token; a grant that fails again after
        // that ends the chain with the error.
        if (callingService.equalsIgnoreCase("get_refresh_token_tag")) {
            grantRetried = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (callingService.equalsIgnoreCase("get_auth_grant_tag")) {
            if (!grantRetried) {
                grantRetried = true;
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
            } else {
                grantRetried = false;
                Utils.showServiceErrorMessage(this, error);
            }
        } else if (callingService.equalsIgnoreCase("add_product_to_basket_tag") || callingService.equalsIgnoreCase("delete_basket_item_tag")) {
            isAddItemServiceRunning = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (callingService.equalsIgnoreCase("post_create_basket_tag")) {
            isAddItemServiceRunning = false;
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (callingService.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
            // If a cross-sell product failed to add, the cross-sell sheet is shown again so the
            // user can continue.
            if (isCrossSellItemAdded) {
                crossSellPopupVisibility();
            }

        } else if (callingService.equalsIgnoreCase("post_orders_list_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (callingService.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (callingService.equalsIgnoreCase("edit_product_to_basket_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (callingService.equalsIgnoreCase("get_od_orders_cross_sell_tag")) {
            // If the cross-sell lookup fails, the user still moves on to the menu or the basket.
            odCrossSellNavigation();
        } else if (callingService.equalsIgnoreCase("get_modifiers")) {
            getModifiersResponse(error.toString(), true);
        }

    }

    /**
     * Replaces any stored basket id with the new one, resets the local basket count, then adds the
     * pending product held in jsonObjectOLO (or jsonObjectOLOBatch for a batch add). That JSON must already be built before basket
     * creation is requested. If the reply has an empty id, the id stays cleared, and the add goes
     * out with an empty basket id.
     */
    private void createBasketResponse(Object jsonData, String storeId) {
        dismissProgressDialog();
        try {
            CreateBasket basket = CreateBasketJSON.fromJSON(new JSONObject(jsonData.toString()));
            // A new basket resets the saved first-time flag and the local item count before the id
            // is stored.
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(AddItemQuantityActivity.this);
            if (isBasketIdAvailable()) {
                clearBasketId();
            }

            if (!TextUtils.isEmpty(basket.getId())) {
                saveBasketID(basket.getId());
            }
            createProgressDialog();
            if (jsonObjectOLOBatch != null) {
                apiService.makeAddProductToBasketByBatch(getBasketId(), jsonObjectOLOBatch);
            } else {
                apiService.makeAddProductToBasket(getBasketId(), jsonObjectOLO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The same "BasketID" key is read by getBasketId. isBasketIdAvailable treats the empty value
     * written by clearBasketId as "no basket".
     */
    public void saveBasketID(final String id) {
        myPref.setStringValue("BasketID", id);
    }

    public void clearBasketId() {
        saveBasketID("");
    }
    /**
     * Opens the popup for one cross-sell product. Its groups replace optionList and
     * updatedOptionList, and the product id preference switches to the cross-sell id, so a later
     * add sends that product.
     */
    private void getModifiersResponse(String result, boolean isFail) {

        dismissProgressDialog();
        if (!isFail) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Modifiers modifiers = ModifiersJSON.fromJSON(jsonObject);
                    saveProductID(crossSellProductId);
                    optionList.clear();
                    updatedOptionList.clear();

                    if (modifiers.getOptionGroup() != null) {
                        optionList.addAll(modifiers.getOptionGroup());
                        odOptionList.addAll(modifiers.getOptionGroup());
                        updatedOptionList.addAll(modifiers.getOptionGroup());
                    }
                    popupBottomSheetDialog = new BottomSheetDialog(this);
                    crossSellPopupBottomSheet = new OdCrossSellPopupBottomSheet();
                    popupBottomSheetDialog = crossSellPopupBottomSheet.createCrossSellBottomSheet(this, crossSellProduct, modifiers, optionList, isCaloriesEnabled, isItemNameEnabled, isSpecialInsEnabled, specialInsMaxLenght, crossSellList.size() == 1);
                    popupBottomSheetDialog.show();
                    // The multi-product sheet is closed once the single-product popup is shown.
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
     * The background is cleared first, so an empty URL leaves no image from an earlier item.
     */
    public void updateBackgroundImage(String menuImageUrl) {

        menuImageBackgroundLinearLayout.setBackground(null);

        if (!TextUtils.isEmpty(menuImageUrl)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(AddItemQuantityActivity.this, R.color.high_contrast_color));
            Utils.loadImageInModifiers(AddItemQuantityActivity.this, menuImageUrl, menuImageView, R.drawable.add_item_image);
        }

    }

    /**
     * Same steps as updateBackgroundImage, for callers that switch the image after loading.
     */
    public void changeBackgroundImage(String imageUrl) {

        menuImageBackgroundLinearLayout.setBackground(null);

        if (!TextUtils.isEmpty(imageUrl)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(AddItemQuantityActivity.this, R.color.high_contrast_color));
            Utils.loadImageInModifiers(AddItemQuantityActivity.this, imageUrl, menuImageView, R.drawable.add_item_image);
        }
    }

    private void addProductResponse(String response, boolean error) {
        dismissProgressDialog();
        // In the OlO flow, a reply carrying an errors array shows its first error and stops there.
        if (isOloEnabled){
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray errArray = jsonObject.optJSONArray("errors");
                if(errArray != null && errArray.length() > 0 && errArray.length() > 0) {
                    Utils.showServiceErrorMessage(this, errArray.optJSONObject(0));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!error) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // MM: the returned basket is stored, and the request just sent becomes the
                    // stored catering order, so the next add updates it instead of starting a new
                    // order.
                    if(ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
                        CreateBasket mCreateBasket = CreateBasketJSON.fromJSON(jsonObject);
                        Utils.saveMmCreateBasketResponse(this, mCreateBasket);
                        myPref.setStringValue("BasketID", mCreateBasket.getId());
                        myPref.setBooleanValue("catering_add_more_clicked", true);
                        myPref.setStringValue("catering_item_request",cateringItemRequest);
                        cateringItemRequest = "";
                        // Buy now goes on to the basket, add to order back to the menu (which
                        // reads the catering order guide for MM).
                        if (isShowBasketScreen) {
                            showBasketScreen();
                        } else {
                            showMenuScreen(mCreateBasket.getTotal());
                        }
                    }else if(ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                        // OPENDINING: an edit goes straight on; a cross-sell add records its
                        // category, so crossSellImplementation will not offer it again.
                        if(isEditItem){
                            odCrossSellNavigation();
                        }else if(isCrossSellItemAdded){
                            String od_cross_sell_added_categories = myPref.getStringValue("od_cross_sell_added_categories");
                            if(TextUtils.isEmpty(od_cross_sell_added_categories)){
                                od_cross_sell_added_categories = categoryName;
                            }else{
                                // The check is a substring test: "Pizza" counts as present when
                                // "Pizzas" is already in the list.
                                if(!od_cross_sell_added_categories.contains(categoryName)){
                                    od_cross_sell_added_categories = od_cross_sell_added_categories + "," + categoryName;
                                }
                            }
                            myPref.setStringValue("od_cross_sell_added_categories", od_cross_sell_added_categories);
                            // With a single suggestion the flow moves on. With several, the added
                            // id is remembered and the sheet is shown again without it.
                            if(crossSellList.size() == 1){
                                odCrossSellNavigation();
                            }else{
                                crossSellItemIdList.add(getProductId());
                                crossSellPopupVisibility();
                            }
                        }else if (!isShowBasketScreen) {
                            // A plain add runs the cross-sell check. Buy now goes to
                            // showBasketScreen, which in the open-dining flow also runs that
                            // check.
                            crossSellImplementation();
                        } else {
                            showBasketScreen();
                        }
                    }else {
                        // OlO from the suggestion flow: order now closes the suggestion screen and
                        // opens order placement; add just closes this screen.
                        if(isFromMayWesuggest){
                            if(isOrderNowClickedInMayWeSuggestFlow){
                                MayWeSuggestActivity.getContext().finish();
                                Intent placeOrderIntent = new Intent(AddItemQuantityActivity.this, PlaceOrderActivity.class);
                                placeOrderIntent.putExtra("Store",store);
                                startActivity(placeOrderIntent);
                                finish();
                            }else{
                                finish();
                            }
                        }else {
                            JSONObject basketObject = jsonObject.optJSONObject("basket");
                            if (basketObject != null) {
                                CreateBasket mCreateBasket = CreateBasketJSON.fromJSON(basketObject);
                                if (!isEditItem && !isEditItemOlo) {

                                    if (!isShowBasketScreen) {
                                        // A new line added from the menu updates the local count
                                        // by the chosen quantity before the menu opens. Edits and
                                        // buy now go to the basket.
                                        Utils.saveBasketProductListCount(this, getQuantityValue());
                                        showMenuScreen(mCreateBasket.getTotal());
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
            Log.d("OLORESULT",response);
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the OPENDINING order to learn its total before returning to the menu. Signed-in
     * users get a grant first, with CURRENT_API_CALL set to replay this request.
     */
    private void orderDetailListRequestOD() {
        if (Utils.isNetworkAvailable(this)) {
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            if(AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())){
                CURRENT_API_CALL = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));
            }else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }
    private void getOrderDetailListResponse(String response, boolean error) {
        if (!error) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The order's "total_amount" becomes the stored basket cost that
                    // showMenuScreen passes on.
                    Utils.saveBasketProductListCount(this, getQuantityValue());
                    myPref.setStringValue("basketCost", jsonObject.optString("total_amount"));
                    showMenuScreen(myPref.getStringValue("basketCost"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            } else {
                dismissProgressDialog();
            }
        } else {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sets the modifier list of one option in updatedOptionList by group and option index. Indices
     * out of range change nothing.
     */
    private void updateOptionGroupList(int optionGroupIndex, int optionIndex, List<OptionGroup> updatedModifiersList) {
        for (int index = 0; index < updatedOptionList.size(); index++) {
            List<Option> options = updatedOptionList.get(index).getOptions();
            for (int optIndex = 0; optIndex < options.size(); optIndex++) {
                Option modifier = options.get(optIndex);
                if (index == optionGroupIndex && optIndex == optionIndex) {
                    modifier.setModifiers(updatedModifiersList);
                    return;
                }
            }
        }
    }


    /**
     * Single-product OlO add. jsonObjectOLOBatch is cleared so that, when a basket has to be
     * created first, createBasketResponse sends this body instead of an older batch.
     */
    private void addProductToBasket(String productId, String options) {
        // A second tap while a request runs is ignored.
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;
        jsonObjectOLO = new JSONObject();
        jsonObjectOLOBatch = null;
        try {
            jsonObjectOLO.put("productid", productId);
            jsonObjectOLO.put("quantity", getQuantity());
            jsonObjectOLO.put("options", options);
            jsonObjectOLO.put("specialinstructions", getSpecialInstruction());
            jsonObjectOLO.put("recipient", getRecipient());
            jsonObjectOLO.put("choicecustomfields", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Jalvivio"," Add item request: "+jsonObjectOLO);
        // With no basket id, a basket is created first and createBasketResponse sends the pending
        // body.
        if (isBasketIdAvailable()) {
            // Create DIALOG
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeAddProductToBasket(getBasketId(), jsonObjectOLO);
        } else {
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(restaurant.getId());
        }
    }
    /**
     * Batch OlO add. Body shape:
     * {"products":[{"productid","quantity","specialinstructions","recipient","choices":[{"choiceid","quantity","customfields":[]}]}]}.
     * Null choices are skipped.
     */
    private void addProductToBasketByBatch(String productId, List<Choice> choiceList) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;
        JSONObject jsonObject = new JSONObject();
        JSONObject choiceObject = new JSONObject();
        JSONArray choicesArray = new JSONArray();
        try {
            choiceObject.put("productid", productId);
            choiceObject.put("quantity", getQuantity());
            choiceObject.put("specialinstructions", getSpecialInstruction());
            choiceObject.put("recipient", getRecipient());
            JSONArray modifiersArray = new JSONArray();
            for (Choice choice : choiceList) {
                if (choice != null) {
                    JSONObject modifierObject = new JSONObject();
                    modifierObject.put("choiceid", choice.getId());
                    modifierObject.put("quantity", choice.getQuantity());
                    modifierObject.put("customfields", new JSONArray());
                    modifiersArray.put(modifierObject);
                }
            }
            choiceObject.put("choices", modifiersArray);
            choicesArray.put(choiceObject);
            jsonObject.put("products", choicesArray);
        } catch (JSONException e) {
            Log.e("Jalvivio", "addProductToBasketByBatch: ", e);
        }
        Log.d("Jalvivio", " Add item request: " + jsonObject);
        if (isBasketIdAvailable()) {
            // Create DIALOG
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeAddProductToBasketByBatch(getBasketId(), jsonObject);
        } else {
            // Kept for createBasketResponse, which sends it once the new basket id is stored.
            jsonObjectOLOBatch = jsonObject;
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(restaurant.getId());
        }
    }

    /**
     * OlO edit: productId is the basket line id, and the body uses the same "products" shape as
     * the batch add.
     */
    private void editProductToBasketOlo(String productId, List<Choice> choiceList) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;
        JSONObject jsonObject = new JSONObject();
        JSONObject choiceObject = new JSONObject();
        JSONObject choicesArrayObject = new JSONObject();
        try {
            JSONArray choicesArray = new JSONArray();
            choiceObject.put("productid", productId);
            choiceObject.put("quantity", getQuantity());
            choiceObject.put("specialinstructions", getSpecialInstruction());
            choiceObject.put("recipient", getRecipient());
            JSONArray modifiersArray = new JSONArray();
            for (Choice choice : choiceList) {
                if (choice != null) {
                    JSONObject modifierObject = new JSONObject();
                    modifierObject.put("choiceid", choice.getId());
                    modifierObject.put("quantity", choice.getQuantity());
                    modifierObject.put("customfields", new JSONArray());
                    modifiersArray.put(modifierObject);
                }
            }
            choiceObject.put("choices", modifiersArray);
            choicesArray.put(choiceObject);

            choicesArrayObject.put("products", choicesArray);
        } catch (JSONException e) {
            Log.e("Jalvivio", "addProductToBasketByBatch: ", e);
        }
        Log.d("Jalvivio", " Add item request: " + jsonObject);
        if (isBasketIdAvailable()) {
            // Create DIALOG
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeEditProductToBasket(getBasketId(), choicesArrayObject);
        } else {
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(restaurant.getId());
        }
    }

    // Builds the catering item list; when a catering request is already stored, the stored request is updated instead.
    private JSONArray findSelectionGroupValue() throws JSONException {
        JSONArray itemsValues = new JSONArray();
        List<GroupItems> items = groupItems.getItems();
        List<SelectionGroup> selectionGroups = groupItems.getSelectionGroups();

        JSONArray calculateSubItemSum = new JSONArray();
        // Three item shapes follow: a list of sub-items, selection groups on the item itself, or a
        // plain item.
        isAddMoreClicked = myPref.getBooleanValue("catering_add_more_clicked");
        if ((items!= null && !items.isEmpty() ) ){
            int counter = 0;
            for (GroupItems groupItems : items) {
                JSONObject finalItemsObject = new JSONObject();
                if (groupItems.getSelectionGroups() != null && !groupItems.getSelectionGroups().isEmpty()) {
                    List<SelectionGroup> selectionGroups1 = groupItems.getSelectionGroups();
                    calculateSubItemSum = new JSONArray();
                    for (SelectionGroup selectionGroup : selectionGroups1) {
                        // For a sub-item only its group-quantity choices are collected, with
                        // quantities rounded: "2.0" becomes 2.
                        if (selectionGroup.getInputType().equalsIgnoreCase("group quantity")) {
                            List<SubItems> subItems = selectionGroup.getSubItems();
                            for (SubItems subItems1 : subItems) {
                                int quantity = Math.round(Float.parseFloat(subItems1.getQuantity()));
                                if (quantity > 0) {
                                    JSONObject jsObjectSubItems = new JSONObject();
                                    jsObjectSubItems.put("itemId", subItems1.getId());
                                    jsObjectSubItems.put("quantity", Math.round(Float.parseFloat(subItems1.getQuantity())));
                                    calculateSubItemSum.put(jsObjectSubItems);
                                }
                            }
                        }
                    }
                    if (calculateSubItemSum.length() > 0){
                        finalItemsObject.put("items", calculateSubItemSum);
                    }
                }
                // Only the sub-item picked in the extras screen is sent, and only once a pick was
                // made.
                if (isModifierItemSelected &&  counter == modifiersSelectionPosition){
                    finalItemsObject.put("itemId", groupItems.getId());
                    finalItemsObject.put("quantity", getQuantityValue());
                    String cateringRequest = myPref.getStringValue("catering_item_request");
                    // With a stored order, an edit rewrites the entry at itemNumberToDelete and a
                    // new pick is appended to the stored items. Either way itemsValues stays
                    // empty, because the change lives in cateringAddItemObject.
                    if(cateringRequest != null && !cateringRequest.isEmpty()){
                        try {
                            cateringAddItemObject = new JSONObject(cateringRequest);
                            if(isEditItem){
                                for (int i=0 ;  i<cateringAddItemObject.getJSONArray("items").length() ; i++) {
                                    if(i == itemNumberToDelete) {
                                        if (calculateSubItemSum.length() > 0) {
                                            cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("items", calculateSubItemSum);
                                        }
                                        cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                        cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                                    }
                                }
                            }else {
                                cateringAddItemObject.getJSONArray("items").put(finalItemsObject);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        itemsValues.put(finalItemsObject);
                    }

                }
                counter++;
            }
        }else if ((selectionGroups != null && !selectionGroups.isEmpty())) {
            JSONArray array = new JSONArray();
            JSONObject finalItemsObject = new JSONObject();
            for (SelectionGroup selectionGroup : selectionGroups) {
                if (selectionGroup.getInputType().equalsIgnoreCase("checkbox")) {
                    List<SubItems> subItems = selectionGroup.getSubItems();
                    for (SubItems subItems1 : subItems) {
                        int quantity = Math.round(Float.parseFloat(subItems1.getQuantity()));
                        if (quantity > 0) {
                            JSONObject jsObjectSubItems = new JSONObject();
                            jsObjectSubItems.put("itemId", subItems1.getId());
                            jsObjectSubItems.put("quantity", Math.round(Float.parseFloat(subItems1.getQuantity())));
                            array.put(jsObjectSubItems);
                        }
                    }
                } else if (selectionGroup.getInputType().equalsIgnoreCase("dropdown")) {
                    List<SubItems> subItems = selectionGroup.getSubItems();
                    for (SubItems subItems1 : subItems) {
                        int quantity = Math.round(Float.parseFloat(subItems1.getQuantity()));
                        if (quantity > 0) {
                            JSONObject jsObjectSubItems = new JSONObject();
                            jsObjectSubItems.put("itemId", subItems1.getId());
                            jsObjectSubItems.put("quantity", Math.round(Float.parseFloat(subItems1.getQuantity())));
                            array.put(jsObjectSubItems);
                        }
                    }
                } else if (selectionGroup.getInputType().equalsIgnoreCase("group quantity")) {
                    List<SubItems> subItems = selectionGroup.getSubItems();
                    for (SubItems subItems1 : subItems) {
                        int quantity = Math.round(Float.parseFloat(subItems1.getQuantity()));
                        if (quantity > 0) {
                            JSONObject jsObjectSubItems = new JSONObject();
                            jsObjectSubItems.put("itemId", subItems1.getId());
                            jsObjectSubItems.put("quantity", Math.round(Float.parseFloat(subItems1.getQuantity())));
                            array.put(jsObjectSubItems);
                        }
                    }
                }
            }
            // Checkbox, dropdown and group-quantity picks with a positive quantity are collected.
            // If none has one, the item is not added at all.
            if (array.length() > 0) {
                finalItemsObject.put("items", array);
                finalItemsObject.put("itemId", groupItems.getId());
                finalItemsObject.put("quantity", getQuantityValue());
                String cateringRequest = myPref.getStringValue("catering_item_request");
                if(cateringRequest != null && !cateringRequest.isEmpty()){
                    try {
                        cateringAddItemObject = new JSONObject(cateringRequest);
                        if(isEditItem){
                            for (int i=0 ;  i<cateringAddItemObject.getJSONArray("items").length() ; i++){
                                if(i == itemNumberToDelete){
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("items", array);
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                                }
                            }
                        }else {
                            cateringAddItemObject.getJSONArray("items").put(finalItemsObject);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    itemsValues.put(finalItemsObject);
                }
            }
        }
        else {
            // Plain catering item: just its id and the chosen quantity.
            JSONObject finalItemsObject = new JSONObject();
            finalItemsObject.put("itemId", groupItems.getId());
            finalItemsObject.put("quantity",getQuantityValue());
            String cateringRequest = myPref.getStringValue("catering_item_request");
            if(cateringRequest != null && !cateringRequest.isEmpty()){
                try {
                    cateringAddItemObject = new JSONObject(cateringRequest);
                    if(isEditItem){
                        for (int i=0 ;  i<cateringAddItemObject.getJSONArray("items").length() ; i++){
                            if(i == itemNumberToDelete){
                                cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                            }
                        }
                    }else {
                        cateringAddItemObject.getJSONArray("items").put(finalItemsObject);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                itemsValues.put(finalItemsObject);
            }
        }
        return itemsValues;
    }

    private void addProductToMmBasket() {
        // Builds the MM order body from the saved pickup or delivery details and the items from
        // findSelectionGroupValue, then sends either that body or the updated stored order.
        SaveMmBasket saveMmBasket = Utils.retriveMmAddress();
        String distributionType = saveMmBasket.getDistributionType();
        String availableTimes = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("numberOfGuests", saveMmBasket.getNoOfGuest());
            if (!TextUtils.isEmpty(saveMmBasket.getPickupDate()) && !TextUtils.isEmpty(saveMmBasket.getPickupTime())) {
                // A time range such as "11:00 AM-11:30 AM" uses its second part, "11:30 AM". A
                // single time is used as it is. Delivery is used when the pickup date or time is
                // empty.
                String[] split = saveMmBasket.getPickupTime().split("-");
                if (split.length > 1) {
                    String selectedTime = split[1];
                    availableTimes = Utils.changeDateFormat(saveMmBasket.getPickupDate() + " " + selectedTime, "MM-dd-yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
                } else {
                    String selectedTime = split[0];
                    availableTimes = Utils.changeDateFormat(saveMmBasket.getPickupDate() + " " + selectedTime, "MM-dd-yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
                }
            } else {
                String[] split = saveMmBasket.getDeliveryTime().split("-");
                if (split.length > 1) {
                    String selectedTime = split[1];
                    availableTimes = Utils.changeDateFormat(saveMmBasket.getDeliveryDate() + " " + selectedTime, "MM-dd-yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
                } else {
                    String selectedTime = split[0];
                    availableTimes = Utils.changeDateFormat(saveMmBasket.getDeliveryDate() + " " + selectedTime, "MM-dd-yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
                }
            }
            jsonObject.put("fulfillmentDateTime", availableTimes);
            jsonObject.put("customerId", getResources().getInteger(R.integer.monkey_media_customer_id));
            jsonObject.put("storeId", saveMmBasket.getStoreId());
            jsonObject.put("distributionType", distributionType);
            jsonObject.put("addressLine1", saveMmBasket.getDeliveryAddressLIne1());
            jsonObject.put("addressLine2", saveMmBasket.getDeliveryAddressLIne2());
            jsonObject.put("addressCity", saveMmBasket.getCity());
            jsonObject.put("addressState", saveMmBasket.getState());
            jsonObject.put("addressZipcode", saveMmBasket.getZipcode());
            jsonObject.put("paymentType", 14);
            jsonObject.put("serviceChannelId", saveMmBasket.getServiceChannelid());
            jsonObject.put("orderStatus", 0);
            // This call must run before the stored-order check below, because it fills
            // cateringAddItemObject.
            jsonObject.put("items", findSelectionGroupValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Jalvivio", " Add item request: " + jsonObject);
        createProgressDialog();
        String cateringItemRequest = myPref.getStringValue("catering_item_request");
        // With a stored order, the whole updated order is sent and this body is not. Otherwise a
        // new basket starts with an empty basket id.
        if(cateringItemRequest != null && !cateringItemRequest.isEmpty()){
            this.cateringItemRequest = cateringAddItemObject.toString();
            apiService.makeDeleteItemFromBasketRequest(getBasketId(),cateringAddItemObject);
        }else {
            this.cateringItemRequest = jsonObject.toString();
            apiService.makeAddProductToBasket("", jsonObject);
        }
    }


    /**
     * In the open-dining flow the cross-sell check runs first and navigates when it is done.
     * Otherwise the basket opens and this screen closes.
     */
    private void showBasketScreen() {
        if(isOpenDiningEnabled){
            crossSellImplementation();
        }else {
            Intent basketIntent = new Intent(this, BasketActivity.class);
            basketIntent.putExtra("storeId", getLastStoreID());
            basketIntent.putExtra("store",store);
            basketIntent.putExtra("IsItemQuantityScreen", true);
            startActivity(basketIntent);
            finish();
        }
    }

    /**
     * Clears the sub-modifier selections of one option, then recomputes the price. Positions out
     * of range are caught and leave the selections as they are.
     */
    public void clearExistingItem(int optionPosition, int modifiersPosition) {
        OptionGroup optionGroup = null;
        try {
            optionGroup = optionList.get(optionPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (optionGroup != null) {
            List<Option> optionModifires = optionGroup.getOptions();
            if (optionModifires != null) {
                Option modifiers = null;
                try {
                    modifiers = optionModifires.get(modifiersPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (modifiers != null) {
                    Utils.clearSelectedItem(modifiers.getModifiers());
                }
            }
        }
        onItemSelectedListener.onItemsChanged();
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Request code 1 returns from the options sub-screen with group and child positions. The
        // adapter updates that child's checkbox when anything was selected, then the price is
        // recomputed.
        if(requestCode==1){

            if(data!=null){
                int parentPosition = data.getIntExtra("OptionsGroupPosition", 0);
                int childPosition = data.getIntExtra("OptionsGroupChildPosition", 0);
                boolean isAnyItemSelected=data.getBooleanExtra("AnyItemSelected",false);

                List<OptionGroup> tempOptionsGroupList= (List<OptionGroup>) data.getSerializableExtra("OptionsGroup");

                if(isAnyItemSelected){
                    addItemQuantityAdapter.updateChildCheckBoxView(parentPosition,childPosition,false);
                }

                onItemSelectedListener.onItemsChanged();
            }

        }
        else if ( requestCode == CateringModifiersExtrasActivity.REQUEST_CODE ){
            if ( resultCode == RESULT_OK ){
                isModifierItemSelected = true;
                modifiersSelectionPosition = data.getIntExtra( "ChildPositionArg", 0 );
                GroupItems groupItems1 = ( GroupItems ) data.getSerializableExtra( "selection_group_items" );
                if ( cateringModifiersSelectionListAdapter != null ){
                    // The item is rebuilt from the saved copy, then the returned item replaces the
                    // one with the same id at the same position. Example: ids A, B, C with B
                    // returned gives A, B', C. With no match the returned item is appended.
                    setDefaultValueForAllQuantity();
                    if ( oldGroupItems != null ) {
                        groupItems = new GroupItems( oldGroupItems );
                    }
                    List < GroupItems > groupList = groupItems.getItems();
                    int position = 0;
                    // Replace the item with the same id by the returned one, keeping its position
                    for ( GroupItems groupItems: groupList ){
                        if ( groupItems.getId().equalsIgnoreCase( groupItems1.getId() ) ){
                            groupList.remove( groupItems );
                            break;
                        }
                        position++;
                    }
                    groupList.add( position, groupItems1 );
                    cateringModifiersSelectionListAdapter.updateSpecifyItem( modifiersSelectionPosition, groupItems.getItems() );
                }
            } else if ( resultCode == RESULT_CANCELED ){
                // A cancelled edit re-highlights the previous pick. A cancelled new pick clears
                // the selection flag.
                if ( isEditItem ){
                    if ( cateringModifiersSelectionListAdapter != null ){
                        cateringModifiersSelectionListAdapter.updateSpecifyItem( modifiersSelectionOldPosition );
                    }
                } else {
                    isModifierItemSelected = false;
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Despite its name this collects only checked options, recursing into their sub-modifiers, and
     * appends their ids as text to selectedIds.
     */
    private void findSelectedAndDefaultItemIds( List < OptionGroup > menuOptionGroupList ) {
        for ( OptionGroup optionsGroup : menuOptionGroupList ) {
            for ( Option option : optionsGroup.getOptions() ) {
                Log.d( "Jalvivio", " Option group name: " + optionsGroup.getDescription() + " , option name: " + option.getName() + " ,checked: " + option.getChecked() );
                if (!TextUtils.isEmpty(option.getChecked()) && option.getChecked().equalsIgnoreCase("true")) {
                    selectedIds.add( "" + option.getId() );
                }
                if ( option.getModifiers() != null && !option.getModifiers().isEmpty() ){
                    findSelectedAndDefaultItemIds( option.getModifiers() );
                }
            }
        }
    }

    /**
     * Example: checked options 12 and 15 give "12,15"; nothing checked gives "".
     */
    public String getSelectedOptionIds( List < OptionGroup > menuOptionGroupList ) {
        selectedIds.clear();

        findSelectedAndDefaultItemIds( menuOptionGroupList );
        return TextUtils.join( ",", selectedIds );
    }

    /**
     * First group of updatedOptionList described "Size" (any case), or null.
     */
    private OptionGroup getModifierSize(){
        for ( OptionGroup optionGroup: updatedOptionList ){
            if ( optionGroup.getDescription().equalsIgnoreCase( "Size" ) ){
                return optionGroup;
            }
        }
        return null;
    }

    /**
     * First checked option of that Size group, or null when there is no group or nothing is
     * checked.
     */
    private Option findSelectedModiferSizeOption(){
        OptionGroup optionGroup = getModifierSize();
        if ( optionGroup != null && optionGroup.getOptions() != null ){
            for ( Option option : optionGroup.getOptions() ){
                if ( option.getChecked().equalsIgnoreCase( String.valueOf( true ) )  ){
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Builds the OPENDINING request: item id, quantity, notes and one options entry per non-size
     * group, then defaults from groups that were not passed in.
     */
    private void findSelectedAndDefaultOrderItemOpenDining( List < OptionGroup > menuOptionGroupList ) {

        odOrderItems = new AddOdOrderItems();
        // An edit sends the basket line's menu item id; an add sends the stored product id.
        if(isEditItem)
            odOrderItems.setId(basketProductOD.getMenuitem() );
        else
            odOrderItems.setId( getProductId() );
        // A cross-sell product is always added with quantity 1.
        if(!isCrossSellItemAdded)
            odOrderItems.setQuantity(Integer.parseInt(getQuantity()));
        else
            odOrderItems.setQuantity(1);
        odOrderItems.setNotes( getSpecialInstruction() );

        List<OdOrderOptions> odOrderOptionsList=new ArrayList<OdOrderOptions>();

        for(int i=0;i<menuOptionGroupList.size();i++)
        {
            OdOrderOptions odOrderOptionsObj=new OdOrderOptions();

            List<OdOrderValues> odOrderValueList=new ArrayList<>();
            List<Option> option=menuOptionGroupList.get(i).getOptions();


            // Size is skipped here because callers set it on the request separately.
            if(menuOptionGroupList.get(i).getDescription().equalsIgnoreCase("Size"))
            {
                continue;
            }
            else
            {
                for(int j=0;j<menuOptionGroupList.get(i).getOptions().size();j++)
                {

                    Option option1=menuOptionGroupList.get(i).getOptions().get(j);

                    // Pizza toppings are sent only when a side was chosen, with the doubling
                    // option.
                    if (menuOptionGroupList.get(i).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {

                        if(!option1.getPizzaCustomizationSide().equalsIgnoreCase(""))
                        {
                            OdOrderValues odOrderValuesObj=new OdOrderValues();
                            odOrderValuesObj.setName(option1.getName());
                            odOrderValuesObj.setQuantity(1);
                            odOrderValuesObj.setPizzaSide(option1.getPizzaCustomizationSide());
                            odOrderValuesObj.setDoublingOption(option1.getDoublingOption());
                            odOrderValueList.add(odOrderValuesObj);
                        }
                    } else if (menuOptionGroupList.get(i).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                        // Quantity options send their count. An untouched default (isSelected
                        // null) is sent as 1.
                        if(option1.getCurrentQuantity() > 0)
                        {
                            OdOrderValues odOrderValuesObj=new OdOrderValues();
                            odOrderValuesObj.setName(option1.getName());
                            odOrderValuesObj.setQuantity(option1.getCurrentQuantity());
                            odOrderValueList.add(odOrderValuesObj);
                        }
                        else if(option1.isDefault() && option1.isSelected() == null)
                        {
                            OdOrderValues odOrderValuesObj=new OdOrderValues();
                            odOrderValuesObj.setName(option1.getName());
                            odOrderValuesObj.setQuantity(1);
                            odOrderValueList.add(odOrderValuesObj);                        }
                    } else {
                        Log.e( "Jalvivio", " Option group name: " + menuOptionGroupList.get(i).getDescription() + " , option name: " + option1.getName()
                                + " ,checked: " + option1.getChecked() );

                        if (!TextUtils.isEmpty(option1.getChecked()) && option1.getChecked().equalsIgnoreCase("true")) {
                            OdOrderValues odOrderValuesObj=new OdOrderValues();
                            odOrderValuesObj.setName(option1.getName());
                            odOrderValuesObj.setQuantity(1);
                            strOptionLevelName = "";
                            if (menuOptionGroupList.get(i).getOptionLevel() != null) {
                                if (menuOptionGroupList.get(i).getOptionLevel().getLevels() != null) {
                                    List<Levels> levelsList = new ArrayList<>(menuOptionGroupList.get(i).getOptionLevel().getLevels());
                                    // Levels are looked up by the option's stored position.
                                    // Example: position 1 in levels "Light, Regular, Extra" sends
                                    // "Regular".
                                    if (levelsList.size() != 0) {
                                        // An option with no level position is sent with an
                                        // empty level name.
                                        if (option1.getOptionLevelDefaultPos() > -1)
                                            strOptionLevelName = levelsList.get(option1.getOptionLevelDefaultPos()).getName();
                                    }
                                }
                            }
                            odOrderValuesObj.setLevel(strOptionLevelName);
                            odOrderValueList.add(odOrderValuesObj);
                        }
                    }
                }

                // An entry is added for every non-size group handled here, with empty fields when
                // nothing was chosen.
                if(odOrderValueList!=null && odOrderValueList.size()>0)
                {
                    odOrderOptionsObj.setCategory(menuOptionGroupList.get(i).getCategoryType());
                    odOrderOptionsObj.setKey(menuOptionGroupList.get(i).getDescription());
                    odOrderOptionsObj.setValue(odOrderValueList);
                }
                odOrderOptionsList.add(odOrderOptionsObj);

                String optionGroupDescription= menuOptionGroupList.get(i).getDescription();

                // Groups handled above are removed from odOptionList, so the loop below adds
                // defaults only for groups that were not in the passed list.
                OptionGroup optionGroupToRemove = null;
                for (OptionGroup optionGroup : odOptionList) {
                    if (optionGroup.getDescription().equalsIgnoreCase(optionGroupDescription)) {
                        optionGroupToRemove = optionGroup;
                        break;
                    }
                }

                if (optionGroupToRemove != null) {
                    odOptionList.remove(optionGroupToRemove);
                }
            }
        }

        // Groups not handled above contribute only their default options
        for(OptionGroup optionGroup : odOptionList) {
            OdOrderOptions odOrderOptionsObj=new OdOrderOptions();
            List<OdOrderValues> odOrderValueList=new ArrayList<>();
            List<Option> option=optionGroup.getOptions();

            if(optionGroup.getDescription().equalsIgnoreCase("Size"))
            {
                continue;
            }
            else
            {
                for(Option option2 : option)
                {
                    if (optionGroup.getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {

                    } else if (optionGroup.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                    } else
                    {
                        // Only default options of plain groups are added. Pizza and quantity
                        // groups add nothing in this loop.
                        if(option2.isDefault())
                        {
                            OdOrderValues odOrderValuesObj=new OdOrderValues();
                            odOrderValuesObj.setName(option2.getName());
                            odOrderValuesObj.setQuantity(1);
                            odOrderValuesObj.setLevel(strOptionLevelName);
                            odOrderValueList.add(odOrderValuesObj);
                        }

                    }
                }

                if(odOrderValueList!=null && odOrderValueList.size()>0)
                {
                    odOrderOptionsObj.setCategory(optionGroup.getCategoryType());
                    odOrderOptionsObj.setKey(optionGroup.getDescription());
                    odOrderOptionsObj.setValue(odOrderValueList);
                    odOrderOptionsList.add(odOrderOptionsObj);
                }
            }

        }

        odOrderItems.setOptions(odOrderOptionsList);
    }

    /**
     * Every group's minimum is checked before any maximum, and the first failure returns false.
     */
    public boolean isValidForMandatoryFields( Context context, List<OptionGroup> menuOptionGroupList ) {

        for ( int i = 0; i < menuOptionGroupList.size(); i++ ){
            if( !Utils.isValidMiniSelectionOptions( context, menuOptionGroupList.get( i ), -1L ) ){
                return false;
            }
        }

        for ( int i = 0; i < menuOptionGroupList.size(); i++ ){
            if( !Utils.isValidMaxSelectionOptions( context, menuOptionGroupList.get( i ), -1L ) ){
                return false;
            }
        }
        return true;
    }

    /**
     * Callers pass the restaurant id. The stored suggestion-store value is cleared, and an MM
     * provider is switched to OlO before the basket is requested.
     */
    public void makeCreateBasketID( String basketId ) {
        myPref.setStringValue("mayWeSuggestEnabledStore","");
        createProgressDialog();
        if(ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM){
            ApiProvider.getInstance().setApiCurrentProvider( ApiProvider.Provider.OlO );
        }
        apiService.makeCreateBasketRequest( ApiBase.APP_API_KEY, basketId, Utils.getAuthToken( this ) );
    }


    public String getMenuName() {
        return menuName;
    }

    public String getRecipientNameEditText() {
        return recipientNameEditText.getText().toString().trim();
    }

    public String getSpecialInstructionEditText() {
        return specialInstructionEditText.getText().toString().trim();
    }

    /**
     * Parses the quantity text, so the view must hold a valid integer.
     */
    public int getQuantityValue() {
        return Integer.valueOf( quantityValueTextView.getText().toString() );
    }

    public void saveSelectedItem( String menuItemData ) {
        myPref.setStringValue("SelectedItem",menuItemData);
    }

    /**
     * These setters and the getters below share literal preference keys ("quantity",
     * "SpecialInstruction", "recipient", "productid"). The request builders read through the
     * getters, so values must be saved before a request is built.
     */
    public void saveQuantity( String menuItemData ) {
        myPref.setStringValue("quantity",menuItemData);
    }

    public void saveQuantityFromSelectionListAdapter() {
        myPref.setStringValue("quantity",quantityValueTextView.getText().toString());
    }

    public void saveSpecialInstruction(String menuItemData) {
        myPref.setStringValue("SpecialInstruction",menuItemData);
    }

    public void saveRecipient( String menuItemData ) {
        myPref.setStringValue("recipient",menuItemData);
    }

    public void saveProductID( String menuItemData ) {
        myPref.setStringValue("productid",menuItemData);
    }

    public void saveIsBasketScreen( boolean flag ) {
        myPref.setBooleanValue("IsShowBasketScreen",flag);
    }

    public String getSelectedItem() {
        return myPref.getStringValue("SelectedItem");
    }

    public String getBasketId() {
        return myPref.getStringValue("BasketID");
    }

    public String getMmBasketId() {
        return myPref.getStringValue("OrderID");
    }

    public String getProductId() {
        return myPref.getStringValue("productid");
    }

    public String getQuantity() {
        return myPref.getStringValue("quantity");
    }

    public String getSpecialInstruction() {
        return myPref.getStringValue("SpecialInstruction");
    }

    public String getRecipient() {
        return myPref.getStringValue("recipient");
    }

    public String getLastStoreID() {
        return myPref.getStringValue("StoreId");
    }

    public boolean isShowBasketScreen() {
        return myPref.getBooleanValue("IsShowBasketScreen");
    }

    /**
     * An empty or missing basket id means no basket, which is how clearBasketId marks it.
     */
    public boolean isBasketIdAvailable() {
        return !TextUtils.isEmpty( getBasketId() );
    }

    public boolean isMMBasketIdAvailable() {
        return !TextUtils.isEmpty( getMmBasketId() );
    }

    public boolean isStoreIdAvailable() {
        return !TextUtils.isEmpty( getLastStoreID() );
    }

    public boolean isSelectedItemAvailable() {
        return !TextUtils.isEmpty( getSelectedItem() );
    }

    public Store getStore(){
        return store;
    }

    /**
     * Fills the header from a catering item: hint, description, price, and background image when a
     * base URL was given.
     */
    private void updateModifiersDetails(GroupItems groupItems) {

        if(groupItems!=null)
        {
            Log.d("Jalvivio","Selected menu count:"+frontEndDescription);

            itemHint = groupItems.getDescription();

            if( baseImageUrl.length() > 0 )
                backgroundImageURl = baseImageUrl;

            if(!TextUtils.isEmpty( frontEndDescription ))
            {
                descriptionTextView.setVisibility( View.VISIBLE );
                // The description is decoded twice, first entities and then tags, so escaped HTML
                // renders as formatted text.
                descriptionTextView.setText( Html.fromHtml( Html.fromHtml( frontEndDescription ).toString() ) );
                AppUtil.setADALabel(descriptionTextView, Html.fromHtml( frontEndDescription ).toString() );
            }

            // maximumPrice is parsed only when the base price is positive, and it must be numeric
            // then. Example: 12.5 and "20" show "$ 12.50 - $ 20.00".
            if(itemPricee > 0 && Double.parseDouble(maximumPrice) > 0)
            {
                itemPriceTextView.setText("$ " + Utils.convertToTwoDecimal(itemPricee)+" - $ "+Utils.convertToTwoDecimal(Double.parseDouble(maximumPrice) ));
                AppUtil.setADALabel(itemPriceTextView,"$ " + Utils.convertToTwoDecimal(itemPricee)+" - $ "+Utils.convertToTwoDecimal(Double.parseDouble(maximumPrice) ));
                itemPriceTextView.setVisibility(View.VISIBLE);
            }
            else if(itemPricee > 0)
            {
                itemPriceTextView.setText("$ " + Utils.convertToTwoDecimal(itemPricee) );
                AppUtil.setADALabel(itemPriceTextView,"$ " + Utils.convertToTwoDecimal(itemPricee) );
                itemPriceTextView.setVisibility(View.VISIBLE);
            }

            updateBackgroundImage(backgroundImageURl);
        }

    }

    /**
     * Expands every group of the catering selection list; does nothing without that adapter.
     */
    private void expandAllModifiersChildView(){
        if ( cateringModifiersSelectionListAdapter != null ){
            int count = cateringModifiersSelectionListAdapter.getGroupCount();
            for ( int position = 1; position <= count; position ++ )
                itemQuantityRecyclerView.expandGroup( position - 1 );
        }
    }

    private void expandAllModifierExtrasChildView(){
        if ( cateringModifiersExtrasAdapter != null ){
            int count = cateringModifiersExtrasAdapter.getGroupCount();
            for ( int position = 1; position <= count; position ++ )
                itemQuantityRecyclerView.expandGroup( position - 1 );
        }
    }

    /**
     * Loads the item's modifiers from the stored "SelectedItem" JSON, applies edit pre-selections,
     * fills the lists, and sets the image and alcohol notice. With option groups, the size
     * pipeline starts; without them, the adapter updates at once.
     */
    private void showOptionGroupItemFromOpenDiningAPI(){
        String menuItemDataJson =  getSelectedItem();
        try{
            JSONObject jsonObject = new JSONObject(menuItemDataJson);
            Modifiers modifiers = ModifiersJSON.fromJSON( jsonObject );
            if(modifiers!=null)
            {
                // Pre-selections are applied before the lists are filled, so the adapter starts
                // with the edited choices checked.
                if(isEditItem)
                    alterModifierForEdit(modifiers);

                addItemQuantityAdapter.updatePizzaGroupNames(modifiers.getPizzaGroup());

                optionList.clear();
                updatedOptionList.clear();

                if(modifiers.getOptionGroup()!=null) {
                    optionList.addAll(modifiers.getOptionGroup());
                    odOptionList.addAll(modifiers.getOptionGroup());
                    updatedOptionList.addAll(modifiers.getOptionGroup());
                }

                if(modifiers.getImages()!=null && !modifiers.getImages().isEmpty())
                    backgroundImageURl = modifiers.getImages().get( 0 );

                isAlcoholContentIteminOD = modifiers.isAlcoholContent();

                // storeSizesOptionGroupData treats the first group as the size group, so it only
                // runs when there is at least one group.
                if(modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0)
                    storeSizesOptionGroupData();
                else
                    updateAdapterUI(optionList);
            }


            updateBackgroundImage( backgroundImageURl );

            if(isAlcoholContentIteminOD)
                Utils.showAlcoholContentdialog(AddItemQuantityActivity.this);

        }
        catch (JSONException exp){
            exp.printStackTrace();
        }
    }

    /**
     * Called through AlcoholAlertCall; shows the tappable alcohol notice.
     */
    @Override
    public void ShowAlcoholAlert() {
        alocoholContentAlertTextView.setVisibility(View.VISIBLE);
    }


    /**
     * Steps a group-quantity sub-item. Adding: when the group total (sum of current sub-item
     * quantities plus subcount) exceeds max × options, the group keeps its current sum and the
     * sub-item stays; otherwise both update. Removing: the sub-item is set and subcount is taken
     * off the group total.
     */
    public void AddItemCountToAdapter(int groupPos,int pos,int selectedPos,String value,int options,int subcount){
        List < SubItems > ChildSubItems;
        int count = 0,subItemsTotalCount=0;
        ChildSubItems = new ArrayList<>(  );
        boolean isCountAdd = false;
        if(value.equalsIgnoreCase("add")){
            isCountAdd = true;
        }
        if(isCountAdd) {
            for (int i = 0; i < groupItems.getSelectionGroups().get( groupPos ).getSubItems().size(); i++) {
                int subItemQuantity = Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(groupPos).getSubItems().get(i).getQuantity()));
                count = count + subItemQuantity;
            }

            subItemsTotalCount = (count+subcount);

        } else {
            subItemsTotalCount = 0;
        }
        String qty = String.valueOf(selectedPos);

        int prevQty = groupItems.getSelectionGroups().get(groupPos).getCurrentQuantity();
        System.out.println( "the max qty A is "+prevQty +" "+selectedPos+" "+subcount );
        if(value.equals("add")){
            // Over the group maximum: keep the current total without the new sub item count
            if((subItemsTotalCount) > (Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(groupPos).getMaxQuanity()))*options)){
                groupItems.getSelectionGroups().get(groupPos).setCurrentQuantity(count);
            }else{
                groupItems.getSelectionGroups().get(groupPos).setCurrentQuantity((subItemsTotalCount));
                groupItems.getSelectionGroups().get(groupPos).getSubItems().get(pos).setQuantity(qty);
            }
        }else{
            groupItems.getSelectionGroups().get(groupPos).getSubItems().get(pos).setQuantity(qty);
            groupItems.getSelectionGroups().get(groupPos).setCurrentQuantity((prevQty - subcount));
        }
        System.out.println( "the max qty C is "+groupItems.getSelectionGroups().get(groupPos).getCurrentQuantity() );
        cateringModifiersExtrasAdapter.notifyDataSetChanged();

    }

    /**
     * Pairs a size name with its option groups in handler messages.
     */
    class SizeItemInfo {
        String sizeType;
        List<OptionGroup> optionGroups;

        private SizeItemInfo(String sizeType, List<OptionGroup> optionGroups) {
            this.sizeType = sizeType;
            this.optionGroups = optionGroups;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // While a cross-sell sheet or popup is open, no further navigation is done here.
        if (isOpenDiningEnabled) {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                return;
            }
            if (popupBottomSheetDialog != null && popupBottomSheetDialog.isShowing()) {
                return;
            }
        }

        if (isEditItem) {
            finish();
        } else if (DeepLinkBackPressParams != null){
            Utils.showHomeScreen(this);
        } else {
            finish();
        }
    }

    /**
     * Resets every catering quantity to 0. Own groups reset their totals only when a sub-item was
     * positive; sub-item groups reset every total.
     */
    private void setDefaultValueForQuantity() {
        // Reset the quantities of the item's own selection groups
        for (int i = 0; i < groupItems.getSelectionGroups().size(); i++) {
            for (int j = 0; j < groupItems.getSelectionGroups().get(i).getSubItems().size(); j++) {
                if (Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(i).getSubItems().get(j).getQuantity())) > 0) {
                    groupItems.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    groupItems.getSelectionGroups().get(i).setCurrentQuantity(0);
                }
            }
        }

        // Reset the quantities of the selection groups of every grouped item
        for (int i = 0; i < groupItems.getItems().size(); i++) {
            for (int k = 0; k < groupItems.getItems().get(i).getSelectionGroups().size(); k++) {
                groupItems.getItems().get(i).getSelectionGroups().get(k).setCurrentQuantity(0);
                for (int g = 0; g < groupItems.getItems().get(i).getSelectionGroups().get(k).getSubItems().size(); g++) {
                    groupItems.getItems().get(i).getSelectionGroups().get(k).getSubItems().get(g).setQuantity("0");
                }
            }
        }
    }

    /**
     * Resets only the item's own selection groups, leaving its sub-items' groups untouched.
     */
    private void setDefaultValueForAllQuantity() {
        // Reset the quantities of the item's own selection groups
        for (int i = 0; i < groupItems.getSelectionGroups().size(); i++) {
            for (int j = 0; j < groupItems.getSelectionGroups().get(i).getSubItems().size(); j++) {
                if (Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(i).getSubItems().get(j).getQuantity())) > 0) {
                    groupItems.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    groupItems.getSelectionGroups().get(i).setCurrentQuantity(0);
                }
            }
        }
    }

    /**
     * Calculates the item price including the selected options.
     *
     * @return the calculated price
     */
    private double calculateQuantity() {
        // Example: base 8.00, a checked option at 1.50 with a checked 0.50 sub-modifier, and a
        // quantity option at 0.75 × 2 give 8.00 + 2.00 + 1.50 = 11.50.
        double finalPrice = itemPricee;

        if (isOloEnabled && isToCalculatePrice) {

            HashMap<Integer, boolean[]> mTempChildCheckStates= addItemQuantityAdapter.getChildCheckStates();
            if (mTempChildCheckStates != null) {
                for (int i = 0; i < optionList.size(); i++) {
                    OptionGroup optionGroup = optionList.get(i);
                    if (optionGroup != null) {

                        // Groups without choice quantities use the adapter's check states at the
                        // group's index. A default option counts only while the group is untouched
                        // and the default-modifier resource is on.
                        if (!optionGroup.isSupportsChoiceQuantities()) {
                            boolean[] thisGroupStates = mTempChildCheckStates.get(i);
                            if (thisGroupStates != null) {
                                List<Option> options = optionGroup.getOptions();
                                if (options != null) {
                                    for (int j = 0; j < options.size(); j++) {
                                        Option option = options.get(j);

                                        if (option != null) {
                                            if (thisGroupStates[j] || (!optionGroup.isChildClicked() && option.isDefault() && getResources().getBoolean(R.bool.is_default_modifier_enable))) {
                                                double cost = option.getCost();
                                                double modifiersCost = getSubModifiersCost(option.getModifiers());
                                                finalPrice += (cost + modifiersCost);
                                            }
                                        }
                                    }
                                }
                            } else {
                                List<Option> options = optionGroup.getOptions();
                                if (options != null) {
                                    for (Option option : options) {
                                        if (option != null) {
                                            if (!optionGroup.isChildClicked() && option.isDefault() && getResources().getBoolean(R.bool.is_default_modifier_enable)) {
                                                double cost = option.getCost();
                                                double modifiersCost = getSubModifiersCost(option.getModifiers());
                                                finalPrice += (cost + modifiersCost);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Groups with choice quantities add cost times chosen quantity,
                            // ignoring zero counts.
                            List<Option> options = optionGroup.getOptions();
                            if (options != null) {
                                for (Option option : options) {
                                    if (option != null) {
                                        double cost = option.getCost();
                                        int choiceQuantity = option.getChoiceQuantity();
                                        if (choiceQuantity > 0) {
                                            finalPrice += (cost * choiceQuantity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return finalPrice;
    }

    /**
     * Sums the sub-modifier cost of a checked option: checked positive costs in plain groups, cost
     * times quantity in quantity groups.
     */
    private double getSubModifiersCost(List<OptionGroup> optionGroupList) {

        double subPrices = 0;
        if (optionGroupList != null) {
            for (OptionGroup optionGroup : optionGroupList) {
                if (optionGroup != null) {
                    if (!optionGroup.isSupportsChoiceQuantities()) {

                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null) {
                                    if (option.getChecked() != null && option.getChecked().contains("true")) {
                                        double itemsCost = option.getCost();
                                        if (itemsCost > 0) {
                                            subPrices += itemsCost;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null) {
                                    double cost = option.getCost();
                                    int choiceQuantity = option.getChoiceQuantity();
                                    if (choiceQuantity > 0) {
                                        subPrices += (cost * choiceQuantity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return subPrices;
    }

    /**
     * Starting price from default options only, used before the user has made any choice. It
     * returns the base price when the default-modifier resource is off.
     */
    private double calculateDefaultQuantity() {
        double finalPrice = itemPricee;

        if (optionList != null && optionList.size() > 0 && getResources().getBoolean(R.bool.is_default_modifier_enable)) {
            for (OptionGroup optionGroup : optionList) {
                if (optionGroup != null) {
                    if (optionGroup.isSupportsChoiceQuantities()) {
                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null && option.isDefault()) {
                                    double cost = option.getCost();
                                    int choicequantityincrement = 1;
                                    // Quantity groups add one increment of each default. Example:
                                    // 0.50 with increment "3" adds 1.50. A missing or non-numeric
                                    // increment counts as 1.
                                    String strChoicequantityincrement =  optionGroup.getChoicequantityincrement();
                                    if (strChoicequantityincrement != null && strChoicequantityincrement.length() > 0) {
                                        try {
                                            choicequantityincrement = Integer.parseInt(strChoicequantityincrement);
                                        } catch (NumberFormatException e) {
                                            Log.e("Jalvivio", "calculateDefaultQuantity: ", e);
                                        }
                                    }
                                    finalPrice += (cost * choicequantityincrement);
                                }
                            }
                        }
                    } else {
                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null && option.isDefault()) {
                                    double cost = option.getCost();
                                    double modifiersCost = getDefaultSubModifiersCost(option.getModifiers());
                                    finalPrice += (cost + modifiersCost);
                                }
                            }
                        }
                    }
                }
            }
        }

        return finalPrice;
    }

    /**
     * Default sub-modifier cost, with the same rules as calculateDefaultQuantity.
     */
    private double getDefaultSubModifiersCost(List<OptionGroup> optionGroupList) {

        double subPrices = 0;
        if (optionGroupList != null) {
            for (OptionGroup optionGroup : optionGroupList) {
                if (optionGroup != null) {
                    if (!optionGroup.isSupportsChoiceQuantities()) {

                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null && option.isDefault()) {
                                    double itemsCost = option.getCost();
                                    if (itemsCost > 0) {
                                        subPrices += itemsCost;
                                    }
                                }
                            }
                        }
                    } else {
                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null && option.isDefault()) {
                                    double cost = option.getCost();
                                    int choicequantityincrement = 1;
                                    String strChoicequantityincrement =  optionGroup.getChoicequantityincrement();
                                    if (strChoicequantityincrement != null && strChoicequantityincrement.length() > 0) {
                                        try {
                                            choicequantityincrement = Integer.parseInt(strChoicequantityincrement);
                                        } catch (NumberFormatException e) {
                                            Log.e("Jalvivio", "calculateDefaultQuantity: ", e);
                                        }
                                    }

                                    subPrices += (cost * choicequantityincrement);
                                }
                            }
                        }
                    }
                }
            }
        }
        return subPrices;
    }

    /**
     * Only in the OlO flow. A positive price shows as "($9.75)" followed by two spaces and the
     * calorie text; a zero price shows calories only.
     */
    private void displayOLOPriceAndCalories(double updatedPrice) {
        if (isOloEnabled) {
            if (updatedPrice >= 0 || (isCaloriesEnabled && !TextUtils.isEmpty(itemCalories) && !itemCalories.equals("null"))) {
                priceAndCaloriesTextView.setVisibility(View.VISIBLE);
                String priceCalories = (updatedPrice > 0 ? "($" + Utils.convertToTwoDecimal(updatedPrice) + ")  " : "") +
                        (!TextUtils.isEmpty(itemCalories) ? itemCalories : "");
                priceAndCaloriesTextView.setText(priceCalories);
                AppUtil.setADALabel(priceAndCaloriesTextView, priceCalories);
            }
        }

    }

    /**
     * The handler runs on the main looper, so the Rx steps can build size groups off the UI thread
     * and still change the lists and the adapter safely.
     */
    @SuppressLint("HandlerLeak")
    private void createUIHandler() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {

                switch (msg.what) {
                    // COPY_COMPLETED: a copy of the option groups for one size is ready, so filtering starts
                    // for it.
                    case COPY_COMPLETED:{
                        SizeItemInfo sizeItemInfo = (SizeItemInfo) msg.obj;
                        List<OptionGroup> groups = sizeItemInfo.optionGroups;
                        filterOptionGroupAndUpdateUI(sizeItemInfo.sizeType, groups);
                        break;
                    }
                    // FILTER_COMPLETED: the filtered groups for one size are stored under its name and the
                    // latch is released once for that size.
                    case FILTER_COMPLETED: {
                        SizeItemInfo sizeItemInfo = (SizeItemInfo) msg.obj;
                        List<OptionGroup> groups = sizeItemInfo.optionGroups;
                        sizesOptionMap.put(sizeItemInfo.sizeType, groups);
                        countDownLatch.countDown();
                        break;
                    }
                    // INIT_COMPLETED: every size is stored, so the list shows the default "size" groups.
                    case INIT_COMPLETED: {
                        List<OptionGroup> refList = sizesOptionMap.get("size");
                        updateAdapterUI(refList);
                        break;
                    }
                    // SELECTED_SIZE_ITEM: arg1 equal to CHECKED picks the groups stored under the size named in obj;
                    // any other arg1 falls back to the "size" entry.
                    case SELECTED_SIZE_ITEM: {
                        final String selectedOption = (String) msg.obj;
                        final String key = (msg.arg1 == CHECKED) ? selectedOption : "size";
                        List<OptionGroup> refList = sizesOptionMap.get(key);
                        updateAdapterUI(refList);
                        break;
                    }
                    // OPTION_CONDITIONS_COMPLETED: obj may be null, as in the empty message sent from
                    // storeSizesOptionGroupData; the adapter is then refreshed with the list as it
                    // already is.
                    case OPTION_CONDITIONS_COMPLETED: {
                        if (msg.obj != null) {
                            optionConditionsItemList.clear();
                            optionConditionsItemList.addAll((List<OptionGroup>) msg.obj);
                        }
                        addItemQuantityAdapter.updateOptionConditionsItemList(optionConditionsItemList);
                        break;
                    }
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * In the open-dining flow the full list stays and the groups named in mList are marked
     * selected (so validation checks them). Groups marked earlier keep their mark. In other flows
     * the list is replaced. Both then copy optionList into updatedOptionList.
     */
    public void updateAdapterUI(List<OptionGroup> mList) {
        if (mList == null) {
            return;
        }
        if (isOpenDiningEnabled) {
            for (int i = 0; i < mList.size(); i++) {
                String description = mList.get(i).getDescription();
                for (int j = 0; j < optionList.size(); j++) {
                    if (description.equals(optionList.get(j).getDescription())) {
                        odOptionSelectedList.add(description);
                        optionList.get(j).setSelected(true);
                        break;
                    }
                }
            }
        } else {
            optionList.clear();
            optionList.addAll(mList);
        }
        addItemQuantityAdapter.notifyDataChanged();
        updatedOptionList.clear();
        updatedOptionList.addAll(optionList);
    }

    /**
     * Keeps the groups that carry option conditions, processes them on an IO thread, and posts
     * them as OPTION_CONDITIONS_COMPLETED when the stream ends.
     */
    @SuppressLint("CheckResult")
    private void filterOptionConditionsItemList(final List<OptionGroup> optionList) {
        final List<OptionGroup> optionGroups = new ArrayList<>();
        compositeDisposable.add(Observable.fromIterable(optionList)
                .filter(new Predicate<OptionGroup>() {
                    @Override
                    public boolean test(@NonNull OptionGroup optionGroup) throws Exception {
                        return optionGroup.getOptionConditionsItemList() != null && !optionGroup.getOptionConditionsItemList().isEmpty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<OptionGroup, OptionGroup>() {
                    @Override
                    public OptionGroup apply(@NonNull OptionGroup optionGroup) throws Exception {
                        List<List<OptionConditionsItem>> optionConditionsList = optionGroup.getOptionConditionsItemList();
                        for (List<OptionConditionsItem> tempList : optionConditionsList) {
                            for (OptionConditionsItem optionConditionsItem : tempList) {
                                optionGroup.setOptionGroup(optionConditionsItem.getOptionGroup());
                                optionGroup.setOptionGroup(optionConditionsItem.getOptionValue());
                            }
                        }
                        optionGroups.add(optionGroup);
                        return optionGroup;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Message msg = Message.obtain(uiHandler, OPTION_CONDITIONS_COMPLETED, optionGroups);
                        msg.sendToTarget();
                    }
                })
                .subscribe());
    }

    /**
     * Keeps groups that have options and no conditions, and posts them for this size as
     * FILTER_COMPLETED on the main thread. The map step passes each group on unchanged. Example:
     * Size (3 options), Toppings (with conditions), Extras (no options) leaves only Size.
     */
    @SuppressLint("CheckResult")
    private void filterOptionGroupAndUpdateUI(final String size, List<OptionGroup> mList) {
        final List<OptionGroup> optionGroups = new ArrayList<>();
        compositeDisposable.add(Observable.fromIterable(mList)
                .filter(new Predicate<OptionGroup>() {
                    @Override
                    public boolean test(@NonNull OptionGroup optionGroup) throws Exception {
                        if (optionGroup.getOptions() != null && !optionGroup.getOptions().isEmpty()) {
                            return true;
                        }

                        return false;
                    }
                })
                .map(new Function<OptionGroup, OptionGroup>() {
                    @Override
                    public OptionGroup apply(@NonNull OptionGroup optionGroup) throws Exception {
                        List<Option> options = optionGroup.getOptions();
                        List<Option> optionsWithoutUnAvailable = new ArrayList<>();
                        return optionGroup;
                    }
                })
                .filter(new Predicate<OptionGroup>() {
                    @Override
                    public boolean test(@NonNull OptionGroup optionGroup) throws Exception {

                        if (optionGroup.getOptions() != null && !optionGroup.getOptions().isEmpty() &&
                                (optionGroup.getOptionConditionsItemList() == null || optionGroup.getOptionConditionsItemList().isEmpty())) {
                            return true;
                        }

                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(new Consumer<List<OptionGroup>>() {
                    @Override
                    public void accept(@NonNull List<OptionGroup> sizeGroups) throws Exception {
                        optionGroups.addAll(sizeGroups);
                        Log.d("Jalvivio", String.format("List iteration completed new List size is: %d", sizeGroups.size()));

                        Message msg = Message.obtain(uiHandler, FILTER_COMPLETED, new SizeItemInfo(size, sizeGroups));
                        msg.sendToTarget();
                    }
                }));
    }

    /**
     * Deep copy of updatedOptionList by Java serialization, so each size gets groups it can change
     * on its own. Returns null if serialization fails.
     */
    private ArrayList<OptionGroup> cloneOptionGroup() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(updatedOptionList);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (ArrayList<OptionGroup>) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Builds the filtered groups for every size option of the first group plus a default "size"
     * entry, then posts INIT_COMPLETED. Example: three sizes give four entries, so the latch
     * starts at 4.
     */
    @SuppressLint("CheckResult")
    public void storeSizesOptionGroupData() {
        Option sizeOption;

        List<Option> listOption = optionList.get(0).getOptions();
        List<Option> sizeOptionList = new ArrayList<>();
        for (Option option : listOption) {
            sizeOptionList.add(new Option(option));
        }

        // Adds a synthetic entry named "size" so that sizesOptionMap also gets a default entry
        // under that key, which the INIT_COMPLETED and SELECTED_SIZE_ITEM messages fall back to.
        sizeOption = new Option();
        sizeOption.setAvailability(new Availability());
        sizeOption.setName("size");
        sizeOptionList.add(sizeOption);

        // One count per entry: each size, plus the synthetic one, posts COPY_COMPLETED, and its
        // filtered result counts down once.
        countDownLatch = new CountDownLatch(sizeOptionList.size());
        compositeDisposable.add(Observable.fromIterable(sizeOptionList)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable s) throws Exception {
                        // Before the sizes are processed, the groups with conditions are found
                        // from a fresh clone and sent to the adapter.
                        optionConditionsItemList.addAll(cloneOptionGroup());
                        filterOptionConditionsItemList(optionConditionsItemList);
                        Message msg = Message.obtain(uiHandler, OPTION_CONDITIONS_COMPLETED);
                        msg.sendToTarget();
                    }
                })
                .map(new Function<Option, Option>() {
                    @Override
                    public Option apply(@NonNull Option sizeOption) throws Exception {
                        List<OptionGroup> optionList = cloneOptionGroup();

                        Message msg = Message.obtain(uiHandler, COPY_COMPLETED, new SizeItemInfo(sizeOption.getName(), optionList));
                        msg.sendToTarget();
                        return sizeOption;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Waits on an IO thread. The countdowns come from messages on the main
                        // looper, so waiting on the main thread would block them.
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Message msg = Message.obtain(uiHandler, INIT_COMPLETED);
                        msg.sendToTarget();
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe());
    }

    /**
     * Re-selects an edited OPENDINING line: options named in the basket line's choices are
     * checked, and the size group is set to the line's size.
     */
    private void alterModifierForEdit(Modifiers modifiers) {

        List<HashMap<String, String>> preSelect = getPreselectedForOD(basketProductOD.getChoices());

        if (modifiers.getPizzaGroup() != null && modifiers.getPizzaGroup().size() > 0) {
            if (modifiers.getOptionGroup() != null && preSelect != null) {
                for (int i = 0; i < preSelect.size(); i++) {
                    for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {

                        String strLeftDescription = "left";
                        String strRightDescription = "right";

                        HashMap<String, List<String>> mapPizzaGroup = modifiers.getPizzaGroup();
                        String strWholeDescription = "";

                        // Pizza groups list their half variants. A variant name containing "left"
                        // or "right" replaces the text that later matches look for. Example:
                        // "Toppings" with ["Left Toppings", "Right Toppings"].
                        if (!TextUtils.isEmpty(modifiers.getOptionGroup().get(j).getDescription()) && mapPizzaGroup.containsKey(modifiers.getOptionGroup().get(j).getDescription())) {

                            strWholeDescription = modifiers.getOptionGroup().get(j).getDescription();

                            List<String> listDescriptions = mapPizzaGroup.get(strWholeDescription);

                            if (listDescriptions != null) {

                                // Each match replaces the text the following entries are compared against
                                for (String strDescription : listDescriptions) {
                                    if (strDescription.toLowerCase().contains(strLeftDescription)) {
                                        strLeftDescription = strDescription;
                                    } else if (strDescription.toLowerCase().contains(strRightDescription)) {
                                        strRightDescription = strDescription;
                                    }
                                }

                            }
                        }

                        if ((preSelect.get(i).get("groupname").contains(modifiers.getOptionGroup().get(j).getDescription())
                                || preSelect.get(i).get("groupname").contains(strLeftDescription)
                                || preSelect.get(i).get("groupname").contains(strRightDescription)) && modifiers.getOptionGroup().get(j).getOptions() != null) {
                            for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {                                
                                // "Double Pepperoni" is matched as "Pepperoni". An empty option
                                // name matches every option, since any name contains "".
                                if (modifiers.getOptionGroup().get(j).getOptions().get(k).getName().contains
                                        (!TextUtils.isEmpty(preSelect.get(i).get("optionName")) ? preSelect.get(i).get("optionName").contains("Double") ? preSelect.get(i).get("optionName").replace("Double", "").trim() : preSelect.get(i).get("optionName") : "")) {
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(true);
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("true");

                                    if (!TextUtils.isEmpty(strWholeDescription)) {
                                        // The side is "whole" when the choice's group is the whole
                                        // pizza group, else the choice's group name, and the level
                                        // becomes the doubling option.
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setPizzaCustomizationSide(preSelect.get(i).get("groupname").equalsIgnoreCase(strWholeDescription)
                                                ? "whole" : preSelect.get(i).get("groupname")
                                        );
                                    }
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDoublingOption(preSelect.get(i).get("optionLevel"));
                                }
                            }
                        }
                    }
                }
            }
        } else if (modifiers.getOptionGroup() != null && preSelect != null) {
            for (int i = 0; i < preSelect.size(); i++) {
                for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {
                    if (modifiers.getOptionGroup().get(j).isQuantities()) {
                        // A group also matches with the size appended: "Sauce" with size "Large"
                        // matches "Sauce (Large)".
                        if (preSelect.get(i).get("groupname").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription()) ||
                                (preSelect.get(i).get("groupname") + " (" + basketProductOD.getSize() + ")").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())) {
                            for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                if (Objects.requireNonNull(preSelect.get(i).get("optionName")).equalsIgnoreCase(modifiers.getOptionGroup().get(j).getOptions().get(k).getName())) {
                                    // The count comes after " x" in the choice name: "Ranch x2"
                                    // gives 2. A choice without " x" fails here.
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setCurrentQuantity(Integer.valueOf(Objects.requireNonNull((preSelect.get(i).get("name"))).split(" x")[1]));
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setSelected(true);
                                } else if (modifiers.getOptionGroup().get(j).getOptions().get(k).isSelected() == null) {
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setSelected(false);
                                }
                            }
                        }
                    } else if (preSelect.get(i).get("groupname").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription()) ||
                            (preSelect.get(i).get("groupname") + " (" + basketProductOD.getSize() + ")").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())) {
                        if (modifiers.getOptionGroup().get(j).getOptions() != null) {
                            for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                // A group counts as optional when it is not mandatory and its max
                                // is unset, "null" or not 1. In other groups, options not named in
                                // the choice are unchecked.
                                boolean isOptional = (!modifiers.getOptionGroup().get(j).isMandatory() && (TextUtils.isEmpty(modifiers.getOptionGroup().get(j).getMaxSelects()) ||
                                        modifiers.getOptionGroup().get(j).getMaxSelects().equalsIgnoreCase("null") || (Utils.parseInt(modifiers.getOptionGroup().get(j).getMaxSelects()) != 1)));
                                if (preSelect.get(i).get("optionName").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getOptions().get(k).getName())) {

                                    
                                    List<Levels> levels = (modifiers.getOptionGroup().get(j).getOptionLevel() != null) ? modifiers.getOptionGroup().get(j).getOptionLevel().getLevels() : null;

                                    if (levels != null && !levels.isEmpty()) {
                                        for (int l = 0; l < levels.size(); l++) {
                                            if (levels.get(l).getName().equalsIgnoreCase(preSelect.get(i).get("optionLevel"))) {
                                                modifiers.getOptionGroup().get(j).getOptions().get(k).setOptionLevelDefaultPos(l);
                                                break;
                                            }
                                        }
                                    }

                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(true);
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("true");

                                } else if (preSelect.get(i).get("optionName").equalsIgnoreCase("No " + modifiers.getOptionGroup().get(j).getOptions().get(k).getName()) && modifiers.getOptionGroup().get(j).getOptions().get(k).isDefault()) {
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(false);
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("false");
                                } else if (!isOptional) {
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(false);
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("false");
                                }
                            }
                        }
                    }
                }
            }
        }

        if (modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0) {
            // Only when the first group is described "size" is its option matching the line's size
            // checked; the others are unchecked.
            if (modifiers.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
                for (int l = 0; l < modifiers.getOptionGroup().get(0).getOptions().size(); l++) {
                    if (modifiers.getOptionGroup().get(0).getOptions().get(l).getName().equalsIgnoreCase(basketProductOD.getSize())) {
                        modifiers.getOptionGroup().get(0).getOptions().get(l).setDefault(true);
                        modifiers.getOptionGroup().get(0).getOptions().get(l).setChecked("true");
                    } else {
                        modifiers.getOptionGroup().get(0).getOptions().get(l).setDefault(false);
                        modifiers.getOptionGroup().get(0).getOptions().get(l).setChecked("false");
                    }
                }
            }
        }
    }

    /**
     * Turns the edited line's named choices into maps of group name, option name, level and full
     * name. Each name must contain ':' because the text after it is read. Example: "Sauce: Ranch
     * x2" registers "Sauce:Ranch x2" with the adapter.
     */
    private List<HashMap<String, String>> getPreselectedForOD(List<com.jalvivio.client.android.app.orderahead.api.model.Choice> preSelected) {

        List<HashMap<String, String>> map = new ArrayList<>();

        if (basketProductOD != null) {
            List<com.jalvivio.client.android.app.orderahead.api.model.Choice> preSelect = basketProductOD.getChoices();
            if (preSelect != null && preSelect.size() > 0) {
                for (int i = 0; i < preSelect.size(); i++) {
                    if (preSelect.get(i).getName() != null) {
                        HashMap<String, String> option = new HashMap<>();
                        option.put("groupname", preSelect.get(i).getGroupName());
                        option.put("optionName", preSelect.get(i).getOptionName());
                        option.put("optionLevel", preSelect.get(i).getLevel());
                        option.put("name", preSelect.get(i).getName());
                        map.add(option);
                        addItemQuantityAdapter.addEditConditionOptions(preSelect.get(i).getName().split(":")[0].trim() + ":" + preSelect.get(i).getName().split(":")[1].trim());
                    }
                }
            }
        }
        return map;
    }

    /**
     * Stores the restaurant cross-sell settings from the response and resets the cross-sell counters.
     *
     * @param response the cross-sell response body
     */
    private void getRestaurantCrossSellResponse(String response) {

        dismissProgressDialog();

        if (!TextUtils.isEmpty(response)) {
            // Stored before parsing, so a response that fails to parse is still marked as fetched
            // for this store.
            myPref.setBooleanValue("is_od_restaurant_cross_sell_called", true);
            myPref.setStringValue("is_od_cross_sell_restaurant_id", getLastStoreID());
            myPref.setStringValue("od_cross_sell_added_categories", "");

            try {

                JSONObject orderAheadJSONObject = new JSONObject(response);
                orderAheadJSONObject.putOpt("frequency_current_click", 0);
                orderAheadJSONObject.putOpt("display_current_count", 0);
                RestaurantCrossSell restaurantCrossSell = RestaurantCrossSellJSON.fromJSON(orderAheadJSONObject);

                // Cross-sell is on when the restaurant lists categories or uses the price rule.
                if (restaurantCrossSell != null && (restaurantCrossSell.getCategoryList() != null && !restaurantCrossSell.getCategoryList().isEmpty() || restaurantCrossSell.isPriceBasedEnabled())) {
                    myPref.setBooleanValue("is_od_cross_sell_enabled", true);
                } else {
                    myPref.setBooleanValue("is_od_cross_sell_enabled", false);
                }

                myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
                myPref.setIntValue("od_cross_sell_current_display_count", 0);
                saveRestaurantCrossSellObject(orderAheadJSONObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method will check if the cross sell for Open Dining needs to attached or not
     */
    private void crossSellImplementation() {

        RestaurantCrossSell restaurantCrossSell = getRestaurantCrossSellObject();
        crossSellList.clear();

        // The category counts as new unless its name is already in the stored comma list of
        // cross-sold categories.
        boolean isNewCategory = true;
        if (myPref.getStringValue("od_cross_sell_added_categories") != null && !TextUtils.isEmpty(myPref.getStringValue("od_cross_sell_added_categories"))) {
            List<String> categoryList = Arrays.asList(myPref.getStringValue("od_cross_sell_added_categories").split(","));
            for (String category : categoryList) {
                if (categoryName != null && !TextUtils.isEmpty(categoryName) && category.equalsIgnoreCase(categoryName)) {
                    isNewCategory = false;
                    break;
                }
            }
        }

        if (restaurantCrossSell != null && restaurantCrossSell.getCategoryList() != null && !restaurantCrossSell.getCategoryList().isEmpty() && isNewCategory) {

            for (int i = 0; i < restaurantCrossSell.getCategoryList().size(); i++) {

                List<String> list = restaurantCrossSell.getCategoryList().get(i);

                // Each configured list starts with a category name and continues with product ids.
                // Example: ["Pizza", "101", "102"] offers products 101 and 102 after a Pizza item.
                if (menuCategoryName != null && menuCategoryName.equalsIgnoreCase(list.get(0))) {

                    int position = 0;
                    for (String str_cross_selling_product_id : list) {

                        // The cached menu is parsed again for each id, and sold-out products are
                        // left out.
                        if (position != 0 && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {

                            try {

                                Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");

                                if (menu.getCategories() != null && menu.getCategories().size() > 0) {

                                    for (int j = 0; j < menu.getCategories().size(); j++) {

                                        List<Product> myItems = menu.getCategories().get(j).getProducts();

                                        if (myItems != null && !myItems.isEmpty()) {
                                            for (Product myItem : myItems) {

                                                if (myItem != null) {
                                                    String productId = myItem.getOdId();

                                                    if (!TextUtils.isEmpty(productId) && str_cross_selling_product_id.equalsIgnoreCase(productId) && !myItem.isSoldOut) {

                                                        if (myItem.getArrayList() != null && !myItem.getArrayList().isEmpty()) {

                                                            String priceList = "";

                                                            // The price label joins every positive price as
                                                            // coloured HTML "Name - $ 8.00" parts separated by "
                                                            // , ", then drops the last two characters of the
                                                            // trailing separator.
                                                            for (PriceTag tag : myItem.getArrayList()) {
                                                                if (tag.getPrice() > 0) {

                                                                    if (tag.getName() != null && !TextUtils.isEmpty(tag.getName()) && String.valueOf(tag.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(tag.getPrice()))) {
                                                                        priceList = priceList + convertColoredSpanned(tag.getName() + " - ", getResources().getColor(R.color.primary_color))
                                                                                + convertColoredSpanned(" $ " + String.format("%.2f", tag.getPrice()), getResources().getColor(R.color.low_contrast_color)) + " , ";

                                                                    } else if (tag.getName() != null && !TextUtils.isEmpty(tag.getName())) {
                                                                        if (String.valueOf(tag.getPrice()) == null || TextUtils.isEmpty(String.valueOf(tag.getPrice()))) {
                                                                            priceList = priceList + tag.getName() + " - ";
                                                                        }
                                                                    } else {

                                                                        if (!Double.isNaN(tag.getPrice())) {
                                                                            priceList = priceList + " $ " + String.format("%.2f", tag.getPrice()) + " - ";
                                                                        } else {
                                                                            priceList = priceList + " $ " + String.format("%.2f", 0.0) + " - ";
                                                                        }
                                                                    }

                                                                    if (priceList.length() > 0) {
                                                                        myItem.setPrice(priceList.substring(0, priceList.length() - 2));
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        crossSellList.add(myItem);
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
                        position++;
                    }
                }
            }
        }

        // The minimum price is truncated to an int. Example: a minimum of 9.99 becomes 9, so an
        // item costing 9.50 qualifies for the server suggestion.
        if (restaurantCrossSell != null && restaurantCrossSell.isPriceBasedEnabled() && isODCrossSellPopupEnabled()
                && crossSellItemCost >= restaurantCrossSell.getMinimumPrice().intValue()) {
            makeOrderCrossSellRequest();
        } else {

            // When the price rule is not met, or the category was already cross-sold, the
            // frequency counter restarts.
            if (restaurantCrossSell != null && isODCrossSellPopupEnabled() && (crossSellItemCost < restaurantCrossSell.getMinimumPrice().intValue() || !isNewCategory)) {
                myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
            }

            oDCrossSellValidation();
        }
    }

    /**
     * This method will handle cross selling of products added to Open Dining
     */
    private void makeOrderCrossSellRequest() {
        // Asks the server for suggestions for the current order; signed-in users get a grant
        // first.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "get_od_orders_cross_sell_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.getOrdersCrossSellOpenDining(getBasketId());
        }
    }

    /**
     * Finds the suggested item in the cached open-dining menu, labels its prices, adds it to
     * crossSellList, then decides whether to show it. Parse failures move the user on.
     */
    private void getOrdersCrossSellResponse(String response){
        if(response!=null) {
            try {
                OrderCrossSell orderCrossSellResponse = OrderCrossSellJSON.fromJSON(new JSONObject(response));
                if(Utils.menuLocalResponse.getOpenDiningMenuItems()!=null){
                   try {
                       Menu openDiningMenuResponse = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
                       if(openDiningMenuResponse.getCategories()!=null && openDiningMenuResponse.getCategories().size()>0){
                           for(int i=0;i<openDiningMenuResponse.getCategories().size();i++){
                               List<Product> categoryProductList=openDiningMenuResponse.getCategories().get(i).getProducts();
                               if(categoryProductList!=null && !categoryProductList.isEmpty()) {
                                   for(Product crossSellProduct:categoryProductList) {
                                       if (orderCrossSellResponse.getItemId().equalsIgnoreCase(crossSellProduct.getOdId())) {
                                           if (crossSellProduct.getArrayList() != null) {
                                               String priceText = "";
                                               for (PriceTag priceTag : crossSellProduct.getArrayList()) {
                                                   if (priceTag.getPrice() > 0) {
                                                       if (priceTag.getName() != null && !TextUtils.isEmpty(priceTag.getName()) && String.valueOf(priceTag.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(priceTag.getPrice()))) {
                                                           priceText += convertColoredSpanned(priceTag.getName() + " - ", getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.primary_color)) + convertColoredSpanned(" $ " + String.format("%.2f", priceTag.getPrice()), getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.low_contrast_color)) + " , ";
                                                       } else if (priceTag.getName() != null && !TextUtils.isEmpty(priceTag.getName())) {
                                                           if (String.valueOf(priceTag.getPrice()) == null || TextUtils.isEmpty(String.valueOf(priceTag.getPrice()))) {
                                                               priceText += priceTag.getName() + " - ";
                                                           }
                                                       } else {
                                                           if (!Double.isNaN(priceTag.getPrice())) {
                                                               priceText += " $ " + String.format("%.2f", priceTag.getPrice()) + " - ";
                                                           } else {
                                                               priceText += " $ " + String.format("%.2f", 0.00) + " - ";
                                                           }
                                                       }
                                                       if (priceText.length() > 0) {
                                                           crossSellProduct.setPrice(priceText.substring(0, priceText.length() - 2));
                                                       }
                                                   }
                                               }
                                           }
                                           crossSellList.add(crossSellProduct);
                                           // only the first matching product of each category is taken
                                           break;
                                       }
                                   }
                               }
                           }
                       }
                   } catch (Exception e){
                      e.printStackTrace();
                      odCrossSellNavigation();
                   }
                }
                oDCrossSellValidation();
            } catch (Exception e){
               e.printStackTrace();
               odCrossSellNavigation();
            }
        } else {
            odCrossSellNavigation();
        }
    }

    /**
     * Leaves the item screen: the menu after an order total refresh, or the basket for buy now and
     * update.
     */
    public void odCrossSellNavigation(){
        if(!isShowBasketScreen) {
            orderDetailListRequestOD();
        } else {
            dismissProgressDialog();
            Intent myIntent=new Intent(this, BasketActivity.class);
            myIntent.putExtra("storeId",getLastStoreID());
            myIntent.putExtra("store",store);
            myIntent.putExtra("IsItemQuantityScreen", true);
            startActivity(myIntent);
            finish();
        }
    }
    /**
     * Frequency 0 means every time; otherwise the prompt shows when the counter is 0 or equals the
     * frequency. A maximum limit of 0 means no cap; otherwise displays must stay below it.
     */
    public boolean isODCrossSellPopupEnabled(){
        int currentFrequencyCount=myPref.getIntValue("od_cross_sell_current_frequency_count");
        int currentDisplayCount=myPref.getIntValue("od_cross_sell_current_display_count");
        return isODCrossSellEnabled()&&(getRestaurantCrossSellObject().getFrequencyCount()==0||currentFrequencyCount==0||getRestaurantCrossSellObject().getFrequencyCount()==currentFrequencyCount)
                                     &&(getRestaurantCrossSellObject().getMaximumLimit()==0||getRestaurantCrossSellObject().getMaximumLimit()>currentDisplayCount);
    }
    /**
     * Already-added products are ignored; otherwise that product's modifiers are fetched for the
     * popup.
     */
    public void displayCrossSellPopup(Product product){
        crossSellProduct=product;
        if(product.getOdId()!=null && !crossSellItemIdList.contains(product.getOdId())){
            crossSellProductId = product.getOdId();
            getModifiersForProductOenDining();
        }
    }
    public void getModifiersForProductOenDining(){
        if(Utils.isNetworkAvailable(this)) {
            createProgressDialog();
            if(AppUtil.sPxAPI.getCardNumber()!=null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "get_modifiers";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            }else {
                apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY,crossSellProductId);
            }
        }else{
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Shows suggestions when allowed, counting a display and resetting the frequency counter;
     * otherwise it navigates. The counter then goes up on every call. Example: frequency 3 shows
     * on adds 1, 4, 7.
     */
    private void oDCrossSellValidation(){
            if(isOpenDiningEnabled&&!crossSellList.isEmpty() && isODCrossSellPopupEnabled()) {
                myPref.setIntValue("od_cross_sell_current_frequency_count",0);
                myPref.setIntValue("od_cross_sell_current_display_count",myPref.getIntValue("od_cross_sell_current_display_count")+1);
                bottomSheetDialog=new BottomSheetDialog(this);
                if(crossSellList.size()>1){
                    crossSellItemIdList.clear();
                    crossSellBottomSheet=new OdCrossSellBottomSheet();
                    bottomSheetDialog= crossSellBottomSheet.createCrossSellBottomSheet(AddItemQuantityActivity.this,crossSellList,crossSellItemIdList);
                    bottomSheetDialog.show();
                } else {
                    displayCrossSellPopup(crossSellList.get(0));
                }
            } else {
                odCrossSellNavigation();
            }
            myPref.setIntValue("od_cross_sell_current_frequency_count",myPref.getIntValue("od_cross_sell_current_frequency_count")+1);
    }
    /**
     * After a cross-sell add or error: the popup closes, a single suggestion moves on, and several
     * reopen the sheet without the added ids.
     */
    public void crossSellPopupVisibility(){
        if(popupBottomSheetDialog!=null&&popupBottomSheetDialog.isShowing())
            popupBottomSheetDialog.dismiss();
        if(crossSellList.size()==1) {
            odCrossSellNavigation();
        }
        else {
            bottomSheetDialog = crossSellBottomSheet.createCrossSellBottomSheet(AddItemQuantityActivity.this, crossSellList,crossSellItemIdList);
            bottomSheetDialog.show();
        }
    }
    /**
     * Wraps text in an HTML font tag with the int colour, for Html rendering of price labels.
     */
    private String convertColoredSpanned(String text, int color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    public void showAlcoholAlertTextView() {
    }

    /**
     * The Class ProgressAsyncTask.
     */
    private class ProgressAsyncTask extends AsyncTask<Void, Void, Modifiers> {

        /**
         * Instantiates a new progress async task.
         */
        public ProgressAsyncTask() {
            // The dialog is shown when the task is created on the UI thread, before it executes.
            createProgressDialog();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            // Offline, the task is cancelled and no parsing starts.
            if (!AppUtil.isConnected(AddItemQuantityActivity.this)) {
                AppUtil.notConnectedToast(AddItemQuantityActivity.this);
                cancel(true);
                return;
            }
            super.onPreExecute();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Modifiers doInBackground(Void... params) {
            // Parses the stored "SelectedItem" JSON into Modifiers with Gson off the main thread.
            String json = getSelectedItem();
            return new Gson().fromJson(json, Modifiers.class);
        }


        @Override
        protected void onPostExecute(Modifiers mModifiers) {
            super.onPostExecute(mModifiers);


            dismissProgressDialog();
            if (mModifiers != null) {
                // Editing an OlO line: every default is cleared, then each saved choice is matched
                // by option id, including one level of sub-modifiers, and marked default with its
                // quantity.
                if (isEditItemOlo) {
                    Option option = new Option();
                    OptionGroup group = new OptionGroup();

                    Option currentOption = new Option();
                    if (selectedEditOlOProduct != null) {
                        for (int i = 0; i < mModifiers.getOptionGroup().size(); i++) {
                            if (mModifiers.getOptionGroup().get(i).getOptions() != null) {
                                for (int j = 0; j < mModifiers.getOptionGroup().get(i).getOptions().size(); j++) {
                                    option = mModifiers.getOptionGroup().get(i).getOptions().get(j);
                                    option.setDefault(false);

                                    if (option.getModifiers() != null) {

                                        for (int k = 0; k < option.getModifiers().size(); k++) {
                                            if (option.getModifiers().get(k).getOptions() != null) {

                                                for (int l = 0; l < option.getModifiers().get(k).getOptions().size(); l++) {
                                                    option.getModifiers().get(k).getOptions().get(l).setDefault(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (selectedEditOlOProduct.getChoices() != null) {
                            int groupQuantity = 0; // only options of groups supporting choice quantities add to the group quantity
                            for (int index = 0; index < selectedEditOlOProduct.getChoices().size(); index++) {
                                String optionId = selectedEditOlOProduct.getChoices().get(index).getOptionId();

                                // The saved choice quantity must parse as an int.
                                int selectedQuantity = Integer.parseInt(selectedEditOlOProduct.getChoices().get(index).getQuantity());

                                for (int i = 0; i < mModifiers.getOptionGroup().size(); i++) {
                                    for (int j = 0; j < mModifiers.getOptionGroup().get(i).getOptions().size(); j++) {
                                        currentOption = mModifiers.getOptionGroup().get(i).getOptions().get(j);

                                        if (optionId.equalsIgnoreCase("" + currentOption.getId())) {
                                            currentOption.setChoiceQuantity(selectedQuantity);
                                            currentOption.setDefault(true);
                                            // Quantity groups also preset their slider.
                                            // groupQuantity runs on across all choices and is
                                            // written to each quantity group.
                                            if (isOloEnabled && mModifiers.getOptionGroup().get(i).isSupportsChoiceQuantities()) {
                                                currentOption.setCurrentSeekBarOptionQuantity(selectedQuantity);
                                                groupQuantity = groupQuantity + selectedQuantity;
                                            }
                                            break;
                                        } else {
                                            // check for sub modifiers
                                            if (mModifiers.getOptionGroup().get(i).getOptions().get(j).getModifiers() != null) {
                                                int ch = 0;
                                                OptionGroup submodifier = null;
                                                for (ch = 0; ch < mModifiers.getOptionGroup().get(i).getOptions().get(j).getModifiers().size(); ch++) {
                                                    submodifier = mModifiers.getOptionGroup()
                                                            .get(i)
                                                            .getOptions()
                                                            .get(j)
                                                            .getModifiers()
                                                            .get(ch);
                                                    if (submodifier == null)
                                                        continue;
                                                    else {
                                                        for (int k = 0; k < submodifier.getOptions().size(); k++) {
                                                            Option option1 = submodifier.getOptions().get(k);
                                                            if (option1 == null)
                                                                continue;
                                                            else if (optionId.equalsIgnoreCase("" + option1.getId())) {
                                                                option1.setChoiceQuantity(selectedQuantity);
                                                                option1.setDefault(true);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            continue;
                                        }
                                    }

                                    if (isOloEnabled && mModifiers.getOptionGroup().get(i).isSupportsChoiceQuantities())
                                        mModifiers.getOptionGroup().get(i).setCurrentSeekBarOptionGroupQuantity(groupQuantity);
                                }
                            }
                        }
                    }
                }
                // The parsed groups replace both lists, so the adapter and updatedOptionList
                // match.
                addItemQuantityAdapter.updatePizzaGroupNames(mModifiers.getPizzaGroup());
                optionList.clear();
                if (mModifiers.getOptionGroup() != null)
                    optionList.addAll(mModifiers.getOptionGroup());
                updatedOptionList.clear();
                if (mModifiers.getOptionGroup() != null)
                    updatedOptionList.addAll(mModifiers.getOptionGroup());
            }
            addItemQuantityAdapter.notifyDataSetChanged();
            // In the OlO flow the default-option price is shown once the options are in.
            if (isOloEnabled) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onInitialDefault();
                }
            }
                expandAllChildView();
        }
    }

}
