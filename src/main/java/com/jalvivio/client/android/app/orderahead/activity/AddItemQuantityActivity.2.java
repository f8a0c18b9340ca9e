package com.jalvivio.client.android.app.orderahead.activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.RequestManager;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing an item's quantity and options and adding it to, or updating it in, the
 * basket. Several fields are public static, so their values are shared with other classes and
 * outlive any one instance of this screen.
 */
public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {
    public static ArrayList<String> odOptionSelectedList;
    public static boolean isEditItem;
    public static boolean isEditItemOlo;
    private int itemNumberToDelete;
    private List<String> selectedIds;

    private double crossSellItemCost = 0.0;
    public static TextView descriptionTextView;
    public static TextView itemPriceTextView;
    public static TextView itemHintTextView;
    public static TextView slideMenuTitleTextView;
    private String categoryName = "";
    boolean isCaloriesEnabled;
    boolean isItemNameEnabled;
    boolean isSpecialInsEnabled;
    private boolean isOloEnabled = false;
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false;
    private boolean isOpenDiningEnabled = false;
    private boolean isFromMayWesuggest;
    BasketProduct selectedEditOlOProduct;
    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView;
    ImageView slideMenuHomeImageView;
    private TextView alocoholContentAlertTextView;
    private long oloEditProductId;
    int height;
    int width;
    LinearLayout detailLayout;
    ImageView menuImageView;
    TextView headerTitleTextView;
    TextView priceAndCaloriesTextView;
    LinearLayout quantityLayout;
    LinearLayout quantityTitleLayout;
    TextView quantityTitleTextView;
    ImageView minusButtonImageView;
    TextView quantityValueTextView;
    ImageView plusButtonImageView;
    ExpandableListView itemQuantityRecyclerView;
    LinearLayout menuImageBackgroundLinearLayout;
    EditText recipientNameEditText;
    TextView recipientNameLabelTV;
    EditText specialInstructionEditText;
    TextView specialInstructionLabelTV;
    TextView specialInstructionTitleTextView;
    Button addItemButtonTextView;
    Button buyNowButtonTextView;
    Button updateButtonTextView;
    LinearLayout addButtonLayout;
    LinearLayout layoutOrderProgressBar;
    private LinearLayout mayWeSuggestFlowLayout;
    private Button orderNowButton;
    private Button addToOrderButton;
    private LinearLayout bottomLayout;
    private String nameHint;
    long specialInsMaxLenght;
    private long productBasketId;
    private long productMinQuantity;
    private long productMaxQuantity;
    int minQuantityValue;
    int maxQuantityValue;
    public RelativeLayout addItemMainLayout;
    PreferencesManager myPref;
    private Store store;
    private ArrayList<OptionGroup> optionList;
    private ArrayList<OptionGroup> odOptionList;
    private List<OptionGroup> optionConditionsItemList;
    private List<OptionGroup> updatedOptionList;
    private Restaurant restaurant;
    private Gson gson = new Gson();
    Category category;
    private String categoryGroupName;
    private boolean isCategoryGroup = false;
    private String menuCategoryName = "";
    private View headerView, footerView;
    AddItemQuantityAdapter addItemQuantityAdapter;
    private ImageLoader imageLoader;
    private BasketProduct basketProductOD;

    String DeepLinkBackPressParams;
    /**
     * Binds views, reads restaurant settings and intent extras, then sets which action buttons
     * show. The adapter is built before the intent extras are read, so it only sees values that
     * are already set at that point.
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
        // Making the quantity value focusable lets focus land on it. Without this it could not
        // take focus as a plain text view.
        quantityValueTextView.setFocusable(true);
        quantityValueTextView.setFocusableInTouchMode(true);
        plusButtonImageView = headerView.findViewById(R.id.plusButtonImageView);

        // This title view comes from the footer, not from the header or the activity layout.
        headerTitleTextView = footerView.findViewById(R.id.headerTitleTextView);
        //Bind the listview from xml layout.
        itemQuantityRecyclerView = findViewById(R.id.itemQuantityRecyclerView);
        recipientNameEditText = footerView.findViewById(R.id.recipientNameEditText);
        specialInstructionTitleTextView = footerView.findViewById(R.id.specialInstructionTitleTextView);
        specialInstructionEditText = footerView.findViewById(R.id.specialInstructionEditText);
        addItemButtonTextView = findViewById(R.id.addItemButtonTextView);
        buyNowButtonTextView = findViewById(R.id.buyNowButtonTextView);
        // The label views are looked up in the activity layout, while their matching edit fields
        // come from the footer.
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
        // When there is no restaurant, the recipient hint stays unset and the three feature flags
        // keep their default of false.
        if (null != restaurant) {
            nameHint = restaurant.getProductRecipientNameLabel();
            // Fall back to the default hint when the restaurant gives no label
            if (TextUtils.isEmpty(nameHint)) {
                nameHint = getString(R.string.add_item_recipient_name_hint_text);
            }
            specialInsMaxLenght = restaurant.getSpecialInstructionsMaxLength();
            // A null flag from the restaurant counts as false, so an unboxed null never reaches
            // the primitive field.
            isCaloriesEnabled = null != restaurant.getShowCalories() ? restaurant.getShowCalories() : false;
            isItemNameEnabled = null != restaurant.getSupportsProductRecipientNames() ? restaurant.getSupportsProductRecipientNames() : false;
            isSpecialInsEnabled = null != restaurant.getSupportsSpecialInstructions() ? restaurant.getSupportsSpecialInstructions() : false;

        }

        // Width and height are passed as they stand here; nothing in this method assigns them.
        addItemQuantityAdapter = new AddItemQuantityAdapter(this, optionList, isCaloriesEnabled, isItemNameEnabled, isSpecialInsEnabled, width, height);
        // The listener is attached only when isOloEnabled is already true at this point. Setting
        // that flag later does not attach it.
        if (isOloEnabled)
            addItemQuantityAdapter.setOnItemSelectedListener(onItemSelectedListener);

        minQuantityValue = getResources().getInteger(R.integer.minQuantityValue);
        maxQuantityValue = getResources().getInteger(R.integer.maxQuantityValue);

        // The store is kept as JSON in preferences under "Store" and rebuilt with Gson. If the key
        // is absent, store keeps its earlier value.
        String restaurantString = myPref.getStringValue("Store");
        if (restaurantString != null) {
            store = gson.fromJson(restaurantString, Store.class);
        }

        // Numeric extras default to 0 and boolean extras to false when the caller leaves them out.
        if (getIntent() != null) {
            isEditItem = getIntent().getBooleanExtra("isEditItem", false);
            isEditItemOlo = getIntent().getBooleanExtra("isEditItemOlo", false);
            itemNumberToDelete = getIntent().getIntExtra("itemPositiontoDelete", 0);
            isFromMayWesuggest = getIntent().getBooleanExtra("isFromMayWesuggest", false);
            productMinQuantity = getIntent().getLongExtra("itemminquantity", 0);
            productMaxQuantity = getIntent().getLongExtra("itemmaxquantity", 0);
            productBasketId = getIntent().getLongExtra("product_basket_id", 0);
            oloEditProductId = getIntent().getLongExtra("selected_product_id", 0);
            // getExtras() gives null when the intent carries no extras, so these two casts depend
            // on the caller always sending a bundle.
            selectedEditOlOProduct = (BasketProduct) getIntent().getExtras().getSerializable("olo_selected_edit_product");
            DeepLinkBackPressParams = getIntent().getStringExtra("deeplinkbackpresss");
            basketProductOD = (BasketProduct) getIntent().getSerializableExtra("Basket_Item");
            isCategoryGroup = getIntent().getBooleanExtra("fromCategoryGroup", false);
            categoryGroupName = getIntent().getStringExtra("categoryGroupName");
            crossSellItemCost = getIntent().getDoubleExtra("od_item_price",0);
            category = (Category) getIntent().getExtras().getSerializable("category");
            // The category name falls back from the category's name to its group name, then to an
            // empty string. So categoryName is never null after this block.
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


        // The suggestion flow and the normal bottom bar are shown one at a time, never together.
        if (isFromMayWesuggest) {
            mayWeSuggestFlowLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            mayWeSuggestFlowLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }


        // For this provider, editing swaps the add buttons for the update button. Every other case
        // shows the add buttons.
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

        // This block runs after the one above and sets the update button's visibility again. For
        // these providers, editing shows only the relabelled update button, and otherwise the add
        // and buy buttons show. When neither provider is enabled, the update button is hidden even
        // if the block above showed it.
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

}
