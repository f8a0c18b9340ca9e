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
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ComboSelectedOptions;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    public static TextView descriptionTextView;
    public static boolean isEditItem;
    public static boolean isEditItemOlo;
    public static TextView itemHintTextView;
    public static TextView itemPriceTextView;
    public static ArrayList<String> odOptionSelectedList;
    public static TextView slideMenuTitleTextView;
    public static TextView useDescription;
    LinearLayout addButtonLayout;
    Button addItemButtonTextView;
    ODComboAddItemAdapter addItemQuantityAdapter;
    private Button addToOrderButton;
    boolean allCreditAvailable;
    double allOptionCredit;
    boolean allOptionCreditAvailable;
    private TextView alocoholContentAlertTextView;
    boolean alreadyAddItem;
    private double basePrice;
    CreateBasket basket;
    private BasketProduct basketProductOD;
    private LinearLayout bottomLayout;
    Button buyNowButtonTextView;
    private String categoryGroupName;
    Button comboAddItemButtonTextView;
    long comboChildPosition;
    long comboGroupPosition;
    ComboItem comboItem;
    LinearLayout descriptionlayout;
    LinearLayout detailLayout;
    private View footerView;
    TextView headerTitleTextView;
    private View headerView;
    int height;
    private ImageLoader imageLoader;
    boolean isCaloriesEnabled;
    private boolean isEditFlow;
    private boolean isFromMayWesuggest;
    boolean isItemNameEnabled;
    boolean isSpecialInsEnabled;
    private int itemNumberToDelete;
    private String itemPrice;
    ExpandableListView itemQuantityRecyclerView;
    LinearLayout layoutOrderProgressBar;
    int maxQuantityValue;
    private LinearLayout mayWeSuggestFlowLayout;
    private String menuDescription;
    LinearLayout menuImageBackgroundLinearLayout;
    ImageView menuImageView;
    private String menuName;
    int minQuantityValue;
    ImageView minusButtonImageView;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private String nameHint;
    private ArrayList<OptionGroup> odOptionList;
    private long oloEditProductId;
    private List<OptionGroup> optionConditionsItemList;
    double optionCredit;
    boolean optionCreditAvailable;
    LinearLayout optionCreditLayout;
    TextView optionCreditText;
    private ArrayList<OptionGroup> optionList;
    long optionQuantity;
    private Button orderNowButton;
    ImageView plusButtonImageView;
    TextView priceAndCaloriesTextView;
    private long productBasketId;
    private long productMaxQuantity;
    private long productMinQuantity;
    LinearLayout quantityLayout;
    LinearLayout quantityTitleLayout;
    TextView quantityTitleTextView;
    TextView quantityValueTextView;
    EditText recipientNameEditText;
    TextView recipientNameLabelTV;
    private Restaurant restaurant;
    BasketProduct selectedEditOlOProduct;
    private List<String> selectedIds;
    ImageView slideMenuHomeImageView;
    ImageView slideMenuImageView;
    RelativeLayout slideMenuLayout;
    long specialInsMaxLenght;
    EditText specialInstructionEditText;
    TextView specialInstructionLabelTV;
    TextView specialInstructionTitleTextView;
    private Store store;
    Button updateButtonTextView;
    private List<OptionGroup> updatedOptionList;
    int width;
    String baseImageUrl = "";
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false;
    private Gson gson = new Gson();
    private boolean isOloEnabled = false;
    private boolean isOpenDiningEnabled = false;
    List<Option> options = new ArrayList<>();
    private boolean isComboItem = false;
    private boolean isCategoryGroup = false;
    String comboItemId = "";
    double totalPrice = 0.0;
    double totalAlreadyAddItemPrice = 0.0;

    /**
     * Builds every view reference and reads the intent. It then works out the remaining combo
     * credit in one of three ways: the edit flow (from the stored basket), the already-added path
     * (from selections in memory), or a fresh selection. Finally it sets the visibility of the
     * action buttons. myPref is read during the edit flow and for the store, so it must be set
     * before this method runs.
     */
    private void setInitializeViews() {

        imageLoader = RequestManager.getInstance(this).getImageLoader();

        optionList = new ArrayList<OptionGroup>();
        updatedOptionList = new ArrayList<OptionGroup>();
        odOptionList = new ArrayList<OptionGroup>();
        odOptionSelectedList = new ArrayList<>();
        optionConditionsItemList = new ArrayList<OptionGroup>();
        selectedIds = new ArrayList<>();

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        alocoholContentAlertTextView = (TextView) findViewById(R.id.alocoholContentAlertTextView);

        // The header and footer are inflated without a parent. Their child views are looked up
        // from these roots rather than from the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.add_item_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.add_item_footer, null);

        detailLayout = (LinearLayout) headerView.findViewById(R.id.detailLayout);

        descriptionlayout = (LinearLayout) headerView.findViewById(R.id.descriptionlayout);
        menuImageView = (ImageView) headerView.findViewById(R.id.menuImageView);
        menuImageBackgroundLinearLayout = (LinearLayout) headerView.findViewById(R.id.menuImageBackgroundLinearLayout);
        descriptionTextView = (TextView) headerView.findViewById(R.id.descriptionTextView);
        useDescription = (TextView) headerView.findViewById(R.id.useDescription);
        priceAndCaloriesTextView = (TextView) headerView.findViewById(R.id.priceAndCaloriesTextView);

        quantityLayout = (LinearLayout) headerView.findViewById(R.id.quantityLayout);
        quantityTitleLayout = (LinearLayout) headerView.findViewById(R.id.quantityTitleLayout);
        quantityTitleTextView = (TextView) headerView.findViewById(R.id.quantityTitleTextView);
        minusButtonImageView = (ImageView) headerView.findViewById(R.id.minusButtonImageView);
        quantityValueTextView = (TextView) headerView.findViewById(R.id.quantityValueTextView);
        // The quantity value is made focusable, presumably so it can take accessibility focus. The
        // shown code does not confirm the reason.
        quantityValueTextView.setFocusable(true);
        quantityValueTextView.setFocusableInTouchMode(true);
        plusButtonImageView = (ImageView) headerView.findViewById(R.id.plusButtonImageView);
        headerTitleTextView = (TextView) footerView.findViewById(R.id.headerTitleTextView);

        itemQuantityRecyclerView = (ExpandableListView) findViewById(R.id.itemQuantityRecyclerView);

        recipientNameEditText = (EditText) footerView.findViewById(R.id.recipientNameEditText);
        specialInstructionTitleTextView = (TextView) footerView.findViewById(R.id.specialInstructionTitleTextView);
        specialInstructionEditText = (EditText) footerView.findViewById(R.id.specialInstructionEditText);

        addItemButtonTextView = (Button) findViewById(R.id.addItemButtonTextView);
        buyNowButtonTextView = (Button) findViewById(R.id.buyNowButtonTextView);
        recipientNameLabelTV = (TextView) findViewById(R.id.recipientNameLabelTV);
        specialInstructionLabelTV = (TextView) findViewById(R.id.specialInstructionLabelTV);
        recipientNameLabelTV = (TextView) findViewById(R.id.recipientNameLabelTV);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        addButtonLayout = (LinearLayout) findViewById(R.id.addButtonLayout);
        updateButtonTextView = (Button) findViewById(R.id.updateButtonTextView);
        comboAddItemButtonTextView = (Button) findViewById(R.id.comboAddItemButtonTextView);
        mayWeSuggestFlowLayout = (LinearLayout) findViewById(R.id.mayWeSuggestFlowLayout);
        addToOrderButton = (Button) findViewById(R.id.addToOrderButton);
        orderNowButton = (Button) findViewById(R.id.orderNowButton);
        optionCreditLayout = findViewById(R.id.optionCreditLayout);
        optionCreditText = findViewById(R.id.optionCreditText);

        itemPriceTextView = headerView.findViewById(R.id.itemPriceTextView);
        itemHintTextView = headerView.findViewById(R.id.itemHintTextView);

        layoutOrderProgressBar = findViewById(R.id.layoutOrderProgressBar);

        // Flags from the restaurant stay false when the restaurant is null or a value is null.
        // This hides calories, recipient names and special instructions.
        restaurant = getRestaurantObject();
        if (restaurant != null) {
            nameHint = restaurant.getProductRecipientNameLabel();

            // Fall back to the default hint when the restaurant gives no label
            if (TextUtils.isEmpty(nameHint)) {
                nameHint = getString(R.string.add_item_recipient_name_hint_text);
            }
            // The maximum length for special instructions is taken only from the restaurant, and
            // stays 0 without one.
            specialInsMaxLenght = restaurant.getSpecialInstructionsMaxLength();

            isCaloriesEnabled = restaurant.getShowCalories() != null ? restaurant.getShowCalories() : false;
            isItemNameEnabled = restaurant.getSupportsProductRecipientNames() != null ? restaurant.getSupportsProductRecipientNames() : false;
            isSpecialInsEnabled = restaurant.getSupportsSpecialInstructions() != null ? restaurant.getSupportsSpecialInstructions() : false;
        }

        if (getIntent() != null) {
            isEditItem = getIntent().getBooleanExtra("isEditItem", false);
            isEditItemOlo = getIntent().getBooleanExtra("isEditItemOlo", false);
            itemNumberToDelete = getIntent().getIntExtra("itemPositiontoDelete", 0);
            isFromMayWesuggest = getIntent().getBooleanExtra("isFromMayWesuggest", false);
            productMinQuantity = getIntent().getLongExtra("itemminquantity", 0);
            productMaxQuantity = getIntent().getLongExtra("itemmaxquantity", 0);
            productBasketId = getIntent().getLongExtra("product_basket_id", 0);
            oloEditProductId = getIntent().getLongExtra("selected_product_id", 0);
            // This uses getExtras() directly. Unlike the other reads, it has no default value when
            // the extras bundle is absent.
            selectedEditOlOProduct = (BasketProduct) getIntent().getExtras().getSerializable("olo_selected_edit_product");
            basketProductOD = (BasketProduct) getIntent().getSerializableExtra("Basket_Item");
            isCategoryGroup = getIntent().getBooleanExtra("fromCategoryGroup", false);
            categoryGroupName = getIntent().getStringExtra("categoryGroupName");
            isComboItem = getIntent().getBooleanExtra("combo_enable", false);
            comboItemId = getIntent().getStringExtra("comboItemId");
            comboGroupPosition = getIntent().getLongExtra("comboGroupPosition", 0);
            comboChildPosition = getIntent().getLongExtra("comboChildPosition", 0);
            optionQuantity = getIntent().getLongExtra("optionQuantity", 0);
            optionCredit = getIntent().getDoubleExtra("optionCredit", 0.0);
            allOptionCredit = getIntent().getDoubleExtra("allOptionCredit", 0.0);
            isEditFlow = getIntent().getBooleanExtra("ComboFlow", false);
            baseImageUrl = getIntent().getStringExtra("BackgroundImageUrl");
            menuName = getIntent().getStringExtra("MenuName");
            menuDescription = getIntent().getStringExtra("MenuDescription");
            itemPrice = getIntent().getStringExtra("itemprice");
            basketProductOD = (BasketProduct) getIntent().getSerializableExtra("Basket_Item");
            basket = (CreateBasket) getIntent().getSerializableExtra("ComboBasket");
            isEditItem = getIntent().getBooleanExtra("isEditItem", false);
            comboItem = (ComboItem) getIntent().getSerializableExtra("comboItem");
            basePrice = getIntent().getDoubleExtra("combo_base_price", 0.0);
        }

        // Outside the edit flow, a cached open-dining menu switches to the already-added path.
        // That path subtracts the prices of options already chosen for this slot.
        if (!isEditFlow) {
            if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                alreadyAddItem = true;
            }
        }
        // The edit flow takes priority, and alreadyAddItem is forced off so that only one credit
        // calculation runs.
        if (isEditFlow) {
            alreadyAddItem = false;

            // The edit flow rebuilds the credits from the cached menu and the stored basket
            // instead of trusting the intent extras.
            String comboItemid = getComboItemID();

            JSONObject comboItemObj = new JSONObject();
            if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                if (!TextUtils.isEmpty(Utils.menuLocalResponse.getOpenDiningMenuItems())) {
                    try {
                        JSONObject menuObj = new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems());

                        JSONArray jsonArray = menuObj.optJSONArray("menu");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                JSONArray itemarray = jsonObject.optJSONArray("items");

                                if (itemarray != null && itemarray.length() > 0) {
                                    for (int j = 0; j < itemarray.length(); j++) {

                                        JSONObject itemObjearray = itemarray.optJSONObject(j);
                                        if (comboItemid.equals(itemObjearray.optString("id"))) {
                                            comboItemObj = itemObjearray;
                                            break;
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

            // If the combo item was not found, comboItemObj stays an empty object. Then item_slots
            // is null, and the credit values passed in with the intent are kept.
            JSONArray itemarray = comboItemObj.optJSONArray("item_slots");
            if (itemarray != null && itemarray.length() > 0) {
                for (int i = 0; i < itemarray.length(); i++) {
                    JSONObject jsonObject = itemarray.optJSONObject(i);
                    JSONArray itemarray1 = jsonObject.optJSONArray("items");

                    if (itemarray1 != null && itemarray1.length() > 0) {
                        for (int j = 0; j < itemarray1.length(); j++) {

                            JSONObject itemObjearray = itemarray1.optJSONObject(j);
                            // Only the first matching slot entry within each slot is used. The
                            // outer loop keeps going, so a later slot holding the same item
                            // overwrites the credit values.
                            if (itemObjearray.optString("item").equals(comboItemId)) {
                                // The credit values come from the menu JSON and replace the intent
                                // extras. optDouble returns NaN when a key is absent, and NaN
                                // fails every "> 0" test below, so that credit counts as
                                // unavailable.
                                optionQuantity = itemObjearray.optLong("opt_qty");
                                optionCredit = itemObjearray.optDouble("opt_credit");
                                allOptionCredit = itemObjearray.optDouble("all_opt_credit");
                                break;
                            }
                        }

                    }
                }
            }
            // A stored basket that is not valid JSON is caught here. In that case totalPrice keeps
            // whatever it summed before the failure, and the credit shown below is based on that
            // partial sum.
            try {
                if (myPref.getStringValue("creditBasketResponse") != null) {

                    JSONObject jsonBasketObj = new JSONObject(myPref.getStringValue("creditBasketResponse"));
                    JSONArray array = jsonBasketObj.optJSONArray("items");
                    JSONArray optionItemArray = null;
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject menuItemJsonObj = array.optJSONObject(i);
                            if (menuItemJsonObj.optString("menuitem").equals(comboItemId)) {
                                // Only the basket line at the position chosen for editing is used.
                                // Other lines with the same menu item id are skipped, so a combo
                                // item that appears twice in the basket takes its options from the
                                // right entry.
                                if (BasketActivity.isCreditEditPosition == i) {
                                    optionItemArray = menuItemJsonObj.optJSONArray("options");
                                    break;
                                }
                            }
                        }
                    }

                    if (optionItemArray != null && optionItemArray.length() > 0) {
                        for (int i = 0; i < optionItemArray.length(); i++) {
                            JSONObject optionJsonObj = optionItemArray.optJSONObject(i);
                            // Each option adds its base price once. A "double" level adds it a
                            // second time. Without a level, a quantity above one adds (quantity −
                            // 1) more copies. For example, a base price of 1.50 at quantity 3
                            // gives 1.50 + 4.50 − 1.50 = 4.50, and 1.50 at "double" gives 3.00. A
                            // quantity of 0 or 1 adds nothing beyond the first copy.
                            totalPrice = totalPrice + optionJsonObj.getDouble("base_price");
                            // A level takes precedence over quantity, so an option that has a
                            // level never has its quantity applied.
                            if (optionJsonObj.has("level")) {
                                if (optionJsonObj.optString("level") != null && optionJsonObj.optString("level").equalsIgnoreCase("double")) {
                                    totalPrice = totalPrice + optionJsonObj.getDouble("base_price");
                                }
                            } else {
                                if (optionJsonObj.has("quantity") && (optionJsonObj.optLong("quantity") != 0 && optionJsonObj.optLong("quantity") != 1)) {
                                    totalPrice = totalPrice + (optionJsonObj.getDouble("base_price") * optionJsonObj.optLong("quantity")) - optionJsonObj.getDouble("base_price");
                                }
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Exactly one of the three flags is set, and only when a credit is positive.
            // Per-option credit together with all-option credit counts as "all credit", not as
            // either one alone. If both credits are zero or missing, no flag is set and the credit
            // row is hidden.
            if (optionCredit > 0 && allOptionCredit > 0) {
                allCreditAvailable = true;
            } else if (optionCredit > 0) {
                optionCreditAvailable = true;
            } else if (allOptionCredit > 0) {
                allOptionCreditAvailable = true;
            }

            if (optionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else if (allOptionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                // The all-option credit is reduced by the option prices already on the basket
                // line. For example, 5.00 credit minus 3.00 of options leaves 2.00 remaining. A
                // negative result shows the "credit used" text instead of a negative amount.
                double totalApliedItemPrice = allOptionCredit - totalPrice;
                if (totalApliedItemPrice >= 0) {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(totalApliedItemPrice) + " " + getResources().getString(R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(getResources().getString(R.string.combo_credit_used));
                }
            } else if (allCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                double totalApliedItemPrice = allOptionCredit - totalPrice;
                // When both credits exist, the per-option credit is always shown in full, and any
                // positive all-option remainder is added to it. For example, 1.00 + (5.00 − 3.00)
                // = 3.00. If the remainder is zero or less, only the 1.00 is shown.
                if (totalApliedItemPrice > 0) {
                    double amountRemaining = optionCredit + totalApliedItemPrice;
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(amountRemaining) + " " + getResources().getString(R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
                }
            } else {
                optionCreditLayout.setVisibility(View.GONE);
            }
        }else if (alreadyAddItem){
            String comboItemid = getComboItemID();

            JSONObject comboItemObj = new JSONObject();
            if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {

                if (!TextUtils.isEmpty(Utils.menuLocalResponse.getOpenDiningMenuItems())) {
                    try {
                        JSONObject menuObj = new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems());

                        JSONArray jsonArray = menuObj.optJSONArray("menu");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                JSONArray itemarray = jsonObject.optJSONArray("items");

                                if (itemarray != null && itemarray.length() > 0) {
                                    for (int j = 0; j < itemarray.length(); j++) {

                                        JSONObject itemObjearray = itemarray.optJSONObject(j);
                                        if (comboItemid.equals(itemObjearray.optString("id"))) {
                                            comboItemObj = itemObjearray;
                                            break;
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

            JSONArray itemarray = comboItemObj.optJSONArray("item_slots");
            if (itemarray != null && itemarray.length() > 0) {
                for (int i = 0; i < itemarray.length(); i++) {
                    JSONObject jsonObject = itemarray.optJSONObject(i);
                    JSONArray itemarray1 = jsonObject.optJSONArray("items");

                    if (itemarray1 != null && itemarray1.length() > 0) {
                        for (int j = 0; j < itemarray1.length(); j++) {

                            JSONObject itemObjearray = itemarray1.optJSONObject(j);
                            if (itemObjearray.optString("item").equals(comboItemId)) {
                                optionQuantity = itemObjearray.optLong("opt_qty");
                                optionCredit = itemObjearray.optDouble("opt_credit");
                                allOptionCredit = itemObjearray.optDouble("all_opt_credit");
                                break;
                            }
                        }

                    }
                }
            }

            // Already-chosen options are looked up by the group and child position of this combo
            // slot in the list held by the quantity screen. If no entry matches,
            // totalAlreadyAddItemPrice stays 0 and the full credit is shown.
            boolean isAlreadyComboSelected = false;
            List<ComboSelectedOptions.ComboOptionValue> selectedOptionsList = new ArrayList<>();
            for (ComboSelectedOptions comboSelectedOptions : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
                if (comboSelectedOptions.getGroupPosition() == comboGroupPosition
                        && comboSelectedOptions.getChildPosition() == comboChildPosition) {
                    selectedOptionsList = comboSelectedOptions.getSelectedOptions();
                    isAlreadyComboSelected = true;
                    break;
                }
            }

            if (isAlreadyComboSelected) {
                if (selectedOptionsList != null && selectedOptionsList.size() > 0) {
                    for (int j = 0; j < selectedOptionsList.size(); j++) {
                        // This mirrors the basket pricing above, but works on the in-memory
                        // selections. A pizza doubling value of "double" counts the price twice.
                        // Otherwise, a "quantityEnabled" option with a value other than empty, "0"
                        // or "1" counts value × price in total. For example, "3" × 0.50 gives
                        // 1.50.
                        totalAlreadyAddItemPrice = totalAlreadyAddItemPrice + selectedOptionsList.get(j).getOptionPrice();
                        if (selectedOptionsList.get(j).getPizzaDoublingValue() != null && !selectedOptionsList.get(j).getPizzaDoublingValue().equalsIgnoreCase("")) {
                            if (selectedOptionsList.get(j).getPizzaDoublingValue().equalsIgnoreCase("double")) {
                                totalAlreadyAddItemPrice = totalAlreadyAddItemPrice + selectedOptionsList.get(j).getOptionPrice();
                            }

                        } else {
                            if (selectedOptionsList.get(j).getCategoryType() != null && !selectedOptionsList.get(j).getCategoryType().equalsIgnoreCase("")) {
                                if (selectedOptionsList.get(j).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                                    if (selectedOptionsList.get(j).getOptionValue() != null && !selectedOptionsList.get(j).getOptionValue().equalsIgnoreCase("")
                                            && !selectedOptionsList.get(j).getOptionValue().equalsIgnoreCase("0") && !selectedOptionsList.get(j).getOptionValue().equalsIgnoreCase("1")) {
                                        // The option value must parse as a number here. A
                                        // non-numeric string throws NumberFormatException, and
                                        // that exception is not caught in this method.
                                        double price = Double.parseDouble(selectedOptionsList.get(j).getOptionValue()) * selectedOptionsList.get(j).getOptionPrice();
                                        totalAlreadyAddItemPrice = totalAlreadyAddItemPrice + price - selectedOptionsList.get(j).getOptionPrice();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (optionCredit > 0 && allOptionCredit > 0) {
                allCreditAvailable = true;
            } else if (optionCredit > 0) {
                optionCreditAvailable = true;
            } else if (allOptionCredit > 0) {
                allOptionCreditAvailable = true;
            }

            if (optionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else if (allOptionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                double totalApliedItemPrice = allOptionCredit - totalAlreadyAddItemPrice;
                if (totalApliedItemPrice >= 0) {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(totalApliedItemPrice) + " " + getResources().getString(R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(getResources().getString(R.string.combo_credit_used));
                }
            } else if (allCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                double totalApliedItemPrice = allOptionCredit - totalAlreadyAddItemPrice;
                if (totalApliedItemPrice > 0) {
                    double amountRemaining = optionCredit + totalApliedItemPrice;
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(amountRemaining) + " " + getResources().getString(R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
                }
            } else {
                optionCreditLayout.setVisibility(View.GONE);
            }

        }

        // The adapter receives the all-option credit with the option prices already taken out.
        // This subtraction must come after totalPrice or totalAlreadyAddItemPrice is summed above,
        // otherwise the full credit would be passed on. The value can be negative here.
        if (isEditFlow) {
            allOptionCredit = allOptionCredit - totalPrice;
            addItemQuantityAdapter = new ODComboAddItemAdapter(this, optionList, isCaloriesEnabled,
                    isItemNameEnabled, isSpecialInsEnabled, width, height, optionCredit,
                    allOptionCredit, allOptionCreditAvailable, allCreditAvailable);
        } else if (alreadyAddItem) {
            allOptionCredit = allOptionCredit - totalAlreadyAddItemPrice;
            addItemQuantityAdapter = new ODComboAddItemAdapter(this, optionList, isCaloriesEnabled, isItemNameEnabled,
                    isSpecialInsEnabled, width, height, optionCredit, allOptionCredit, allOptionCreditAvailable,
                    allCreditAvailable);
            // The flag is cleared once the adapter is built, so later code does not treat the item
            // as already added.
            alreadyAddItem = false;
        } else {
            // Fresh selections have nothing spent yet, so the credits are shown as given. When
            // both credits exist, they are simply added together.
            if (optionCredit > 0 && allOptionCredit > 0) {
                allCreditAvailable = true;
            } else if (optionCredit > 0) {
                optionCreditAvailable = true;
            } else if (allOptionCredit > 0) {
                allOptionCreditAvailable = true;
            }

            addItemQuantityAdapter = new ODComboAddItemAdapter(this, optionList, isCaloriesEnabled, isItemNameEnabled,
                    isSpecialInsEnabled, width, height, optionCredit, allOptionCredit, allOptionCreditAvailable,
                    allCreditAvailable);

            if (optionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else if (allOptionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(allOptionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else if (allCreditAvailable) {
                double amountRemaining = optionCredit + allOptionCredit;
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(amountRemaining) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else {
                optionCreditLayout.setVisibility(View.GONE);
            }
        }

        // The selection listener is attached only when isOloEnabled is set.
        if (isOloEnabled) {
            addItemQuantityAdapter.setOnItemSelectedListener(onItemSelectedListener);
        }

        minQuantityValue = getResources().getInteger(R.integer.minQuantityValue);
        maxQuantityValue = getResources().getInteger(R.integer.maxQuantityValue);

        // The store is restored from preferences as JSON. It stays null when nothing is saved.
        String str = myPref.getStringValue("Store");
        if (str != null) {
            store = gson.fromJson(str, Store.class);
        }

        // The "may we suggest" flow swaps out the usual bottom bar for its own layout.
        if (isFromMayWesuggest) {
            mayWeSuggestFlowLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            mayWeSuggestFlowLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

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

        // The title gets its accessibility role before any button labels are set.
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, "", "", true);

        // Editing an existing line replaces the add and buy buttons with a single update button.
        if (isOpenDiningEnabled || isOlOProviderEnabled) {
            if (isEditItem || isEditItemOlo) {
                updateButtonTextView.setText(getResources().getString(R.string.edit_basket_update_button_label));
                updateButtonTextView.setVisibility(View.VISIBLE);
                buyNowButtonTextView.setVisibility(View.GONE);
                addItemButtonTextView.setVisibility(View.GONE);
                AppUtil.setADALabelWithRoleAndHeading(updateButtonTextView, getResources().getString(R.string.ada_combo_updatebasket_text) + getResources().getString(R.string.basket_text), "", false);
            } else {
                updateButtonTextView.setVisibility(View.GONE);
                buyNowButtonTextView.setVisibility(View.VISIBLE);
                addItemButtonTextView.setVisibility(View.VISIBLE);
                AppUtil.setADALabelWithRoleAndHeading(updateButtonTextView, getResources().getString(R.string.edit_basket_update_button_label), "", false);
            }
        } else {
            updateButtonTextView.setVisibility(View.GONE);
            buyNowButtonTextView.setVisibility(View.VISIBLE);
            addItemButtonTextView.setVisibility(View.VISIBLE);
        }

        // Combo items hide the item detail and the normal add and buy buttons. They use the combo
        // add button, or the update button when editing.
        if (isComboItem) {
            detailLayout.setVisibility(View.GONE);
            buyNowButtonTextView.setVisibility(View.GONE);
            addItemButtonTextView.setVisibility(View.GONE);

            descriptionlayout.setVisibility(View.VISIBLE);

            if (isEditFlow) {
                updateButtonTextView.setVisibility(View.VISIBLE);
                comboAddItemButtonTextView.setVisibility(View.GONE);

                AppUtil.setADALabelWithRoleAndHeading(updateButtonTextView, getResources().getString(R.string.ada_combo_updatebasket_text) + getResources().getString(R.string.basket_text), "", false);
            } else {
                updateButtonTextView.setVisibility(View.GONE);
                comboAddItemButtonTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
