package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.json.JSONObject;

public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {
    private static final String TAG = "Jalvivio";
    public static final String ORDER_ITEM_ID = "OrderItemID";

    public static final String CATEGORY_GROUP_NAME = "categoryGroupName";
    public static final String BACKGROUND_IMAGE_URL_ARG = "BackgroundImageUrl";
    private static final String BASKET_ID = "BasketID";
    public static final String PRODUCT_BASKET_ID = "product_basket_id";
    public static final String MODIFIER_ARG = "Modifier";
    public static final String PRODUCT_ARG = "Product";
    public static final String MENU_NAME_ARG = "MenuName";
    public static final String MENU_DESCRIPTION_ARG = "MenuDescription";
    public static final String BACKGROUND_IMAGE_BASE_URL = "BackgroundImageBaseUrl";
    public static final String FROM_CATEGORY_GROUP = "fromCategoryGroup";
    public static final String OLO_PRODUCT = "olo_product";
    public static final String OLO_SELECTED_EDIT_PRODUCT = "olo_selected_edit_product";
    public static TextView itemHintTextView;
    private String menuName;
    private String menuDescription;
    private String nameHint;
    private String description = "";
    private static final String QUANTITY_ARG = "Quantity";
    public static final String ALL_OPTION_CREDIT_BOOLEAN = "allOptionCreditBoolean";
    public static final String ALL_CREDIT_BOOLEAN = "allCreditBoolean";
    public static final String BOOLEAN_VALUE = "booleanValue";
    public static final String OPTION_CREDIT_VALUE = "optionCreditValue";
    public static final String VALUE = "value";
    private static final String PRODUCT_ID_ARG = "ProductID";
    private static final String RECIPIENT_NAME_ARG = "RecipientName";
    private static final String SPECIAL_INSTRUCTION_ARG = "SpecialInstruction";
    private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";
    private static final String STORE_ID = "StoreId";
    public static final String STORE_ARG = "Store";
    //odOrdering controls
    private static final String ORDER_OR_STORE_ID = "order_or_store_id";
    //MM controls
    private static final String MM_STORE_ID = "storeId";
    private static final String MM_ITEM_ID = "itemId";
    private static final String MM_BASKET_ID = "OrderID";
    private static final String MM_ORDER_STATUS = "orderStatus";
    private static final String MM_PAYMENT_TYPE = "paymentType";
    private static final String MM_ITEM_QUANTITY = "quantity";
    private static final String SERVICE_CHANNEL_ID = "serviceChannelId";
    private static final String DISTRIBUTION_TYPE = "distributionType";
    private static final String FUL_FILLMENT_DATE_TIME = "fulfillmentDateTime";
    private static final String CUSTOMER_ID = "customerId";
    private static final String RECIPIENT = "recipient";
    private static final String PRODUCT_ID = "productid";
    private static final String QUANTITY = "quantity";
    private static final String SPECIAL_INSTRUCTIONS = "specialinstructions";
    public static final String ITEM_CALORIES = "itemcalories";
    public static final String ITEM_PRICE = "itemprice";
    public static final String ITEM_MIN_QUANTITY = "itemminquantity";
    public static final String ITEM_MAX_QUANTITY = "itemmaxquantity";
    public static final String COMBO_BASE_PRICE = "combo_base_price";
    private static final String CHOICES = "choices";
    private static final String OPTIONS = "options";
    private static final String SELECTED_ITEM = "SelectedItem";
    private static final String NUMBER_OF_GUEST = "numberOfGuests";
    public static final String FRONT_END_DESCRIPTION = "front_end_description";
    public static final String MAXIMUM_PRICE = "maximum_price";
    private static final String CHOICE_CUSTOM_FIELDS = "choicecustomfields";
    private static final String VENDOR_ID = "vendorid";
    public static String frontEndDescription = "";
    public static final String SELECTED_PRODUCT_ID = "selected_product_id";
    public static final String DEFAULT_SIZE = "size";
    // CATERING IDS
    public static final String CATERING_ITEM = "catering_item";
    public static final String COMBO_ITEM = "comboItem";
    public static final String COMBO_BASKET = "ComboBasket";
    public static final String PRODUCTS = "products";
    int minQuantityValue;
    int maxQuantityValue;
    int quantityValue;
    public static final int COPY_COMPLETED = 0x101;
    public static final int FILTER_COMPLETED = 0x102;
    public static final int INIT_COMPLETED = 0x103;
    public static final int SELECTED_SIZE_ITEM = 0x104;
    public static final int CHECKED = 0x105;
    public static final int UN_CHECKED = 0x106;
    public static final int OPTION_CONDITIONS_COMPLETED = 0x107;
    public static final int UNKNOWN = -1;

    TextView headerTitleTextView;
    private String itemCalories, itemPrice;
    String itemHint = "", maximumPrice = "";
    private Restaurant restaurant;
    public static TextView slideMenuTitleTextView, descriptionTextView, useDescription, itemPriceTextView;
    TextView quantityValueTextView, quantityTitleTextView,
            recipientNameLabelTV, specialInstructionLabelTV, specialInstructionTitleTextView, priceAndCaloriesTextView;
    private TextView alocoholContentAlertTextView;
    Button addItemButtonTextView, buyNowButtonTextView, comboAddItemButtonTextView, updateButtonTextView;
    private Button addToOrderButton, orderNowButton;
    EditText recipientNameEditText, specialInstructionEditText;
    LinearLayout quantityLayout, detailLayout, quantityTitleLayout, descriptionlayout, layoutOrderProgressBar,
            optionCreditLayout;
    ImageView slideMenuHomeImageView, slideMenuImageView, menuImageView, plusButtonImageView, minusButtonImageView;
    RelativeLayout slideMenuLayout;
    TextView optionCreditText;
    private ImageLoader imageLoader;
    long specialInsMaxLenght;
    ExpandableListView itemQuantityRecyclerView;
    LinearLayout menuImageBackgroundLinearLayout;
    String baseImageUrl = "";
    BasketProduct product;
    private boolean isFromMayWesuggest, isShowBasketScreen, isEditFlow;
    public static boolean isEditItem, isEditItemOlo, isModifierItemSelected, iseditItemQuantityUpdated;
    double optionCredit, allOptionCredit;
    CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;
    private LinearLayout mayWeSuggestFlowLayout;
    private LinearLayout bottomLayout;
    ODComboAddItemAdapter addItemQuantityAdapter;

    private View headerView;

    private View footerView;

    private ProgressDialog mProgressDialog;
    Dialog gifDialog;
    boolean isgifavailable;
    boolean allOptionCreditAvailable;
    boolean allCreditAvailable;
    boolean optionCreditAvailable;
    private long productMinQuantity, productMaxQuantity, productBasketId;
    private String categoryGroupName;
    private String backgroundImageURl;
    private Store store;
    LinearLayout addButtonLayout;
    GroupItems groupItems;
    private GroupItems oldGroupItems;
    private GroupItems oldGroupItemsQuantity;
    boolean newDesignEnabled;
    private static final float LETTER_SPACING = 1.2F;

    private boolean isScreenMinimized = false;

    private boolean isAddItemServiceRunning = false;
    private boolean isOlOProviderEnabled = false, isMMProviderEnabled = false;
    ComboItem comboItem;
    String comboItemId = "";
    long comboGroupPosition;
    long comboChildPosition;
    BasketProduct selectedEditOlOProduct;
    private Gson gson = new Gson();
    String cateringItemRequest = "";
    JSONObject cateringAddItemObject = new JSONObject();
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private boolean isOrderNowClickedInMayWeSuggestFlow = false;

    private AddOdOrderItems odOrderItems;
    private boolean isItemAdded;
    private long oloEditProductId;
    private BasketProduct basketProductOD;
    private boolean isToCalculatePrice = false;
    boolean isItemNameEnabled;
    boolean isSpecialInsEnabled;
    boolean isCaloriesEnabled;
    private CompositeDisposable compositeDisposable = null;
    private boolean isOpenDiningEnabled = false;
    private ArrayList<OptionGroup> odOptionList;
    private ArrayList<OptionGroup> optionList;
    boolean alreadyAddItem;
    private boolean isAlcoholContentIteminOD = false;
    public static ArrayList<String> odOptionSelectedList;
    private Handler uiHandler;
    public static int modifiersSelectionPosition;
    public static int modifiersSelectionOldPosition;
    private String openHours;
    double itemPricee;
    private double basePrice;
    double latestPrice;
    double totalPrice = 0.0;
    double totalAlreadyAddItemPrice = 0.0;
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;
    private CountDownLatch countDownLatch;
    List<Option> options = new ArrayList<>();
    List<Option> editFlowOptions = new ArrayList<>();
    private List<OptionGroup> optionConditionsItemList;
    private List<String> selectedIds;
    private List<Choice> choices;
    private boolean isOloEnabled = false;
    JSONObject jsonObjectOLO;
    private boolean isComboItem = false;
    private boolean isCategoryGroup = false;
    private int itemNumberToDelete;
    boolean isAddMoreClicked;
    long optionQuantity;
    CreateBasket basket;
    ApiService apiService;
    int width;
    int height;
    private List<OptionGroup> updatedOptionList;
    String GroupOptionJSON = null;
    private String strOptionLevelName = "";
    private String CURRENT_API_CALL = "";

    private ODComboAddItemAdapter.OnItemSelectedListener onItemSelectedListener = new ODComboAddItemAdapter.OnItemSelectedListener() {
        @Override
        public void onItemsChanged() {
            double price = calculateQuantity();
            // A computed price of zero or less leaves both latestPrice and the displayed price
            // unchanged.
            if (price > 0.0) {
                latestPrice = price;
                int quantity = 1;
                try {
                    // The quantity label may not hold a number yet, so parsing can fail; in that
                    // case the price falls back to a single item.
                    quantity = Integer.parseInt(quantityValueTextView.getText().toString());
                } catch (NumberFormatException e) {
                    // keep the default quantity of 1
                }
                // The shown price is the per-item price multiplied by the quantity, while
                // latestPrice keeps the per-item value. For example, 4.50 with a quantity of 3
                // displays 13.50.
                displayOLOPriceAndCalories(price * quantity);
            }
        }

        @Override
        public void onSingleItemChanged(Option option, boolean isRemoved) {
            // Incremental pricing applies only when OLO is enabled and price calculation has been
            // switched on; otherwise option toggles leave the displayed price unchanged.
            if (isOloEnabled && isToCalculatePrice && option != null) {
                double cost = option.getCost();
                if (cost > 0.0) {
                    // The running price is adjusted by only this option's cost instead of being
                    // recalculated from scratch. Zero-cost options are skipped. This stays correct
                    // only if latestPrice was set by onItemsChanged or onInitialDefault first.
                    latestPrice += isRemoved ? -cost : cost;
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
            // Unlike onItemsChanged, this computes the starting price from the default selections.
            double price = calculateDefaultQuantity();
            if (price > 0.0) {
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

    // updates the remaining combo credit text from local broadcasts
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra returns null when the extra is absent, so a broadcast on this action
            // without BOOLEAN_VALUE throws here. Any intent sent to "custom-message" must carry
            // it.
            if (intent.getStringExtra(BOOLEAN_VALUE).equalsIgnoreCase(ALL_OPTION_CREDIT_BOOLEAN)) {
                double value = intent.getDoubleExtra(VALUE, 0.0);
                // A zero or negative value switches the label to the "credit used" string instead
                // of showing an amount.
                if (value > 0.0) {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(value))
                            + " " + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.combo_credit_used));
                }
            } else if (intent.getStringExtra(BOOLEAN_VALUE).equalsIgnoreCase(ALL_CREDIT_BOOLEAN)) {
                double value = intent.getDoubleExtra(VALUE, 0.0);
                double optionCreditValue = intent.getDoubleExtra(OPTION_CREDIT_VALUE, 0.0);
                if (value > 0.0) {
                    // The remaining credit is the combo credit plus the option credit. For
                    // example, a value of 2.50 and an option credit of 1.25 display as 3.75
                    // remaining.
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(value
                            + optionCreditValue)) + " " + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.combo_credit_remaining));
                } else {
                    // When the combo credit is used up, only the option credit is shown as
                    // remaining. A value of 0.0 here still displays as a remaining amount rather
                    // than the "used" text that the other branch shows.
                    double remainingOptionCredit = intent.getDoubleExtra(OPTION_CREDIT_VALUE, 0.0);
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(remainingOptionCredit))
                            + " " + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.combo_credit_remaining));
                }
            }
        }
    };

    // sizes the list to the summed height of its children so it can sit inside a scrolling parent
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The width spec is UNSPECIFIED, so the list's current width is not enforced as a bound
        // when each row is measured.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View itemView = null;
        for (int position = 0; position < adapter.getCount(); position++) {
            // The previous row view is passed back as the convert view, so the adapter may reuse a
            // single view for every measurement instead of inflating one per row.
            itemView = adapter.getView(position, itemView, listView);
            if (position == 0) {
                // Only the first row gets explicit layout params, and they are applied to the view
                // that later positions may reuse.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Total height is the sum of the measured child heights plus one divider between each
        // adjacent pair. For example, 3 rows of 50px with a 2px divider give 150 + 2 * 2 = 154.
        // With an empty adapter the count term is -1, so a nonzero divider height makes the result
        // negative.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(layoutParams);
    }

    private void createProgressDialog() {
        // The gif dialog and the classic progress dialog are mutually exclusive, and the same flag
        // pair decides which one dismissProgressDialog closes. The two methods must stay in step.
        if (newDesignEnabled && isgifavailable) {
            // Showing a dialog while the activity is finishing or in the background can fail, so
            // it is skipped in those states.
            if (gifDialog != null && !isFinishing() && !isScreenMinimized) {
                gifDialog.show();
            }
        } else {
            try {
                // A new progress dialog is created on every call, which replaces any reference
                // held in mProgressDialog.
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

    private void dismissProgressDialog() {
        // Nothing is dismissed once the activity is finishing.
        if (!isFinishing()) {
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null && gifDialog.isShowing()) {
                    gifDialog.dismiss();
                }
            } else {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        // Clearing the reference lets the next createProgressDialog start fresh.
                        // The reference is cleared only when the dialog was actually showing.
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
        super.onCreate(bundle);
        // The flag is reset on creation so that progress dialogs can be shown again.
        isScreenMinimized = false;
        setContentView(com.jalvivio.client.android.app.orderahead.R.layout.activity_add_item_quantity);
        // The receiver listens only for the "custom-message" action on the local broadcast
        // manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("custom-message"));
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        width = getWidth();
        height = getHeight();
        Utils.clearSelectedGiftCardAmount();
        Utils.clearGiftCardDetails();
        apiService = new ApiService(this, this, getClass().getSimpleName());
        // Provider and design flags are read from resources before setInitializeViews and the
        // following setup calls, which may depend on them.
        isOloEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.order_takeout_navigation_drawer_enable);
        isOlOProviderEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_native_olo_enabled);
        isMMProviderEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_monkey_media_enabled);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_design1_enabled);
        isOpenDiningEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled);
        // The gif dialog is built up front so createProgressDialog can show it without a null
        // check failing.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // This flag is static, so it is reset here to avoid carrying a selection over from an
        // earlier instance.
        isModifierItemSelected = false;
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        changeFontType();
        updatedMenuVisibility();
        // Setup order matters: views are bound first, then values, listeners, fonts and menu
        // visibility, and functionality runs last.
        functionality();
    }
}
