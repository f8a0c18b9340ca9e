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

public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener,
        NetworkListener,AlcoholAlertCall {

    private static final String TAG = "Jalvivio";

    public static final int COPY_COMPLETED = 257;

    public static final int FILTER_COMPLETED = 258;

    public static final int INIT_COMPLETED = 259;

    public static final int SELECTED_SIZE_ITEM = 260;

    public static final int CHECKED = 261;

    public static final int UN_CHECKED = 262;

    public static final int OPTION_CONDITIONS_COMPLETED = 263;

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

    private static final float LETTER_SPACING = 1.2F;

    // MM Constants
    private static final String MM_BASKET_ID = "OrderID";
    private static final String MM_ITEM_ID = "itemId";
    private static final String MM_ITEM_QUANTITY = "quantity";
    private static final String MM_STORE_ID = "storeId";
    private static final String MM_ORDER_STATUS = "orderStatus";
    private static final String MM_PAYMENT_TYPE = "paymentType";
    private ProgressDialog mProgressDialog;
    TextView headerTitleTextView;

    public static boolean isModifierItemSelected;


    private static final String ORDER_OR_STORE_ID = "order_or_store_id";
    private static final String SELECTED_ITEM = "SelectedItem";
    private static final String PRODUCT_ID = "productid";
    private static final String VENDOR_ID = "vendorid";
    private static final String SPECIAL_INSTRUCTIONS = "specialinstructions";

   //Constants for Catering

    private static final String STORE_ID = "StoreId";
    private static final String PRODUCT_ID_ARG = "ProductID";
    private static final String QUANTITY_ARG = "Quantity";
    private static final String RECIPIENT_NAME_ARG = "RecipientName";
    private static final String SPECIAL_INSTRUCTION_ARG = "SpecialInstruction";
    private static final String CUSTOMER_ID = "customerId";
    private static final String DISTRIBUTION_TYPE = "distributionType";
    private static final String NUMBER_OF_GUEST = "numberOfGuests";
    private static final String SERVICE_CHANNEL_ID = "serviceChannelId";



    private long productBasketId;
    public static final String PRODUCT_BASKET_ID = "product_basket_id";
    private boolean isItemAdded;
    private long productMinQuantity;
    private long productMaxQuantity;
    private boolean isShowBasketScreen=false;
    public static final String MENU_CATEGORY_NAME = "menu_category_name";
    public static final String CATERING_ITEM = "catering_item";
    private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";


    public static final String SELECTED_PRODUCT_ID = "selected_product_id";
    public static final String FRONT_END_DESCRIPTION = "front_end_description";
    public static boolean iseditItemQuantityUpdated;
    public static boolean isEditItemOlo;

    private static final String QUANTITY = "quantity";

    public static final String OLO_PRODUCT = "olo_product";
    public static final String OLO_SELECTED_EDIT_PRODUCT = "olo_selected_edit_product";

    public static final String ITEM_CALORIES = "itemcalories";
    BasketProduct selectedEditOlOProduct;
    //Constant for Catering
    public static final String DEFAULT_SIZE="size";
    //Constants for Catering item add to order
    private static final String RECIPIENT = "recipient";
    private boolean isScreenMinimized = false;
    private static final String BASKET_ID="BasketID";
    private static final String FUL_FILLMENT_DATE_TIME="fulfillmentDateTime";
    public RelativeLayout addItemMainLayout;
    private  List<OptionGroup> updatedOptionList;
    private List<String> selectedIds;
    private GroupItems oldGroupItems;
    private GroupItems oldGroupItemsQuantity;
    GroupItems groupItems;
    boolean isSpecialInsEnabled,isItemNameEnabled;
     long specialInsMaxLenght;
    private Handler uiHandler;
    private boolean isAddItemServiceRunning=false;
    boolean isCaloriesEnabled;
    LinearLayout detailLayout;
    int height;

    private AddOdOrderItems odOrderItems;
    private long oloEditProductId;


    private boolean isOlOProviderEnabled = false;

    private boolean isMMProviderEnabled = false;
    private Gson gson = new Gson();

    String cateringItemRequest = "";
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
    private String CURRENT_API_CALL = "";

    private boolean isToCalculatePrice = false;
    private CompositeDisposable compositeDisposable = null;

    private  String strOptionLevelName = "";
    private boolean isOpenDiningEnabled = false;
    String GroupOptionJSON = null;
    private boolean isCategoryGroup = false;
    public BottomSheetDialog bottomSheetDialog = null;
    public BottomSheetDialog popupBottomSheetDialog = null;
    List<Product> crossSellList = new ArrayList<>();
    private List<String> crossSellItemIdList = new ArrayList<>();
    private double crossSellItemCost = 0;
    private String crossSellProductId = "";
    private String categoryName="";
    private String menuCategoryName="";

    public static TextView descriptionTextView;
    public static String frontEndDescription = "";
    public static boolean isCrossSellItemAdded;
    public static TextView itemHintTextView;
    public static TextView itemPriceTextView;
    public static int modifiersSelectionOldPosition;
    public static int modifiersSelectionPosition;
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
    double itemPricee;
    JSONObject jsonObjectOLO;
    double latestPrice;
    LinearLayout layoutOrderProgressBar;
    int maxQuantityValue;
    private LinearLayout mayWeSuggestFlowLayout;
    private String menuDescription;
    ImageView menuImageView;
    private String menuName;
    int minQuantityValue;
    ImageView minusButtonImageView;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private String nameHint;
    boolean newDesignEnabled;
    private ArrayList<OptionGroup> odOptionList;
    private String openHours;
    private List<OptionGroup> optionConditionsItemList;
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
            double price = calculateQuantity();
            // A negative result from calculateQuantity is treated as "no price", so both
            // latestPrice and the displayed price keep their previous values.
            if (price >= 0.0) {
                latestPrice = price;
                int quantity = 1;
                try {
                    quantity = Integer.parseInt(quantityValueTextView.getText().toString());
                } catch (NumberFormatException e) {
                    // keep the default quantity of 1
                }
                // The unit price is multiplied by the quantity shown on screen, so a unit price of
                // 4.50 at quantity 3 displays 13.50. The multiplier falls back to 1 when the field
                // is empty or not an integer.
                displayOLOPriceAndCalories(price * quantity);
            }
        }

        @Override
        public void onSingleItemChanged(Option option, boolean isUnchecked) {
            // Incremental updates are applied only when ordering is enabled and price calculation
            // is switched on. Otherwise latestPrice is left to the full recalculations in
            // onItemsChanged and onInitialDefault.
            if (isOloEnabled && isToCalculatePrice && option != null) {
                double cost = option.getCost();
                if (cost >= 0.0) {
                    // The option's cost is applied as a delta to the last computed unit price
                    // rather than recomputing the whole selection: unchecking subtracts it and
                    // checking adds it. Negative costs are ignored. The running total depends on
                    // every check and uncheck arriving exactly once, in order.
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
            // This runs for the initial default selection and uses calculateDefaultQuantity, so it
            // sets the baseline that onSingleItemChanged later adjusts by deltas.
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
        // Without an adapter there are no rows to measure, so the list keeps its current height.
        if (adapter == null) {
            return;
        }
        // Rows are measured against the list's current width with an unspecified mode, so if the
        // list has not been laid out yet, its width is 0 and wrapped text may measure shorter than
        // it will render.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View itemView = null;
        for (int position = 0; position < adapter.getCount(); position++) {
            // The previous row view is passed back as the convert view, so an adapter that
            // recycles views measures every position with a single view instead of inflating one
            // per row.
            itemView = adapter.getView(position, itemView, listView);
            // Only the first row gets layout params, because a recycled view keeps them for later
            // positions; a row without params would fail or mis-measure in measure().
            if (position == 0) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // The divider sits only between rows, so n rows get n-1 dividers: three rows of 40 px with
        // a 2 px divider give 120 + 2 * 2 = 124 px. An empty adapter yields -1 times the divider
        // height, so the height goes slightly negative.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(layoutParams);
    }

    private void createProgressDialog() {
        // The GIF dialog is used only when the new design is enabled and a GIF is available. The
        // same condition in dismissProgressDialog picks which dialog to close, so the two methods
        // must keep matching tests.
        if (newDesignEnabled && isgifavailable) {
            // Showing a dialog while the activity is finishing or minimized can raise a window
            // error, so the dialog is built but shown only when the screen is active.
            if (gifDialog != null && !isFinishing() && !isScreenMinimized) {
                gifDialog.show();
            }
        } else {
            try {
                mProgressDialog = Utils.showProgressDialog(this,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_title_label,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_text_label);
                // The loading dialog cannot be dismissed by the user, so it stays up until
                // dismissProgressDialog runs after the request completes.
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
        // Nothing is dismissed once the activity is finishing, so a dialog still showing at that
        // point is left for the window teardown.
        if (!isFinishing()) {
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null && gifDialog.isShowing()) {
                    gifDialog.dismiss();
                }
            } else {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        // The reference is cleared so the next createProgressDialog builds a new
                        // dialog instead of reusing a dismissed one.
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
        // This is reset on every create so that dialogs can be shown again after the screen was
        // previously marked as minimized.
        isScreenMinimized = false;
        setContentView(com.jalvivio.client.android.app.orderahead.R.layout.activity_add_item_quantity);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        width = getWidth();
        height = getHeight();
        // Gift card selection and details are cleared each time the screen opens, so an earlier
        // flow's amount does not carry into this item.
        Utils.clearSelectedGiftCardAmount();
        Utils.clearGiftCardDetails();
        // The activity passes itself as the NetworkListener, so API responses come back through
        // this class's callbacks, and the simple class name tags its requests.
        apiService = new ApiService(this, this, getClass().getSimpleName());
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
        // The GIF dialog is created up front, even when it will not be used, so
        // createProgressDialog only needs to show it.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // This flag is static and shared across instances, so it is cleared here to stop a
        // selection from an earlier screen carrying over.
        isModifierItemSelected = false;
        // Views are initialized before values, listeners and fonts are applied, because the later
        // steps act on the views found here.
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        changeFontType();
        updatedMenuVisibility();
        functionality();
    }

}
