package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    public static TextView slideMenuTitleTextView;
    AddItemQuantityAdapter addItemQuantityAdapter;

    ExpandableListView itemQuantityRecyclerView;
    EditText specialInstructionEditText;
    long specialInsMaxLenght;
    EditText recipientNameEditText;
    CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;

    public static String frontEndDescription = "";
    private String menuName;
    private String menuDescription;
    private String itemCalories;
    private String itemPrice;
    String baseImageUrl = "";
    String maximumPrice = "";
    private String CURRENT_API_CALL = "";


    TextView priceAndCaloriesTextView;
    double itemPricee = 0.0;
    double latestPrice;
    private boolean isToCalculatePrice = false;
    TextView specialInstructionTitleTextView;
    ApiService apiService;
    private long productMinQuantity;
    int minQuantityValue;
    private long oloEditProductId;
    //MM_API
    GroupItems groupItems;
    private GroupItems oldGroupItems;
    private GroupItems oldGroupItemsQuantity;
    private int itemNumberToDelete;

    TextView headerTitleTextView;
    private View headerView;
    private View footerView;
    TextView quantityValueTextView;
    int width;
    int height;
    private CompositeDisposable compositeDisposable = null;
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;
    private Handler uiHandler;
    private Store store;
    private BasketProduct basketProductOD;

    private String nameHint;
    boolean isItemNameEnabled, isCaloriesEnabled, isSpecialInsEnabled;
    PreferencesManager myPref;
    private boolean isOpenDiningEnabled = false;
    private String backgroundImageURl;
    BasketProduct product;
    public static boolean isEditItem, isEditItemOlo = false;

    public static int modifiersSelectionPosition = 0;


    public static TextView descriptionTextView;
    protected class MyScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
            // clearing the focus of the currently
            // focused view once the user starts scrolling
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == arg1) {
                View currentFocusedView = getCurrentFocus();
                if (currentFocusedView != null) {
                    currentFocusedView.clearFocus();
                }
            }
        }
    }

    BasketProduct selectedEditOlOProduct;

    private void functionality() {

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
                    // Deep copy via Java serialization so oldGroupItems keeps the pre-edit state
                    // while groupItems is mutated below; GroupItems and everything it holds must
                    // stay Serializable or the copy is skipped and oldGroupItems remains null.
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
                // Throws NumberFormatException if the "itemprice" extra is not numeric, and
                // NullPointerException if it is absent; nothing here catches it.
                itemPricee = Double.parseDouble(itemPrice);

                try {
                    // for edit item
                    if (isEditItem) {
                        JSONObject jsonObject = new JSONObject();
                        String editedItem = myPref.getStringValue("catering_item_request");
                        if (editedItem != null && !editedItem.isEmpty()) {
                            jsonObject = new JSONObject(editedItem);
                            // Replaces the whole saved request with the single entry at
                            // itemNumberToDelete; from here on "items" refers to that entry's
                            // nested modifier list, not the basket's list.
                            jsonObject = jsonObject.getJSONArray("items").getJSONObject(itemNumberToDelete);

                            //compare item Id
                            if (groupItems.getId().equalsIgnoreCase(jsonObject.getString("itemId"))) {
                                quantityValueTextView.setText(jsonObject.getString("quantity"));

                                // groupItems is dereferenced in the condition above, so the null
                                // check on the next line cannot protect this path.
                                updateModifiersDetails(groupItems);
                                if (groupItems != null && groupItems.getSelectionGroups() != null && groupItems.getSelectionGroups().size() > 0
                                        && jsonObject.getJSONArray("items").length() > 0) {

                                    // For every saved modifier, each sub-item with a matching id
                                    // gets the saved quantity, and the group's running total is
                                    // recomputed from that.
                                    for (int j = 0; j < jsonObject.getJSONArray("items").length(); j++) {

                                        for (int i = 0; i < groupItems.getSelectionGroups().size(); i++) {
                                            // The total restarts at zero for each saved modifier,
                                            // so a group's current quantity reflects only the last
                                            // saved entry that matched it. For example, saved
                                            // entries A=2 then B=3 in the same group give 3, not
                                            // 5.
                                            int selecetedQuantity = 0;
                                            if (((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems() != null && ((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems().size() > 0) {

                                                for (int q = 0; q < ((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems().size(); q++) {
                                                    if (((SubItems) ((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems().get(q)).getId().equalsIgnoreCase(jsonObject.getJSONArray("items").getJSONObject(j).getString("itemId"))) {
                                                        ((SubItems) ((SelectionGroup) groupItems.getSelectionGroups().get(i)).getSubItems().get(q)).setQuantity(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));

                                                        // "group quantity" and "checkbox" groups add up
                                                        // saved quantities; any other input type counts a
                                                        // match as exactly one selection.
                                                        if (((SelectionGroup) groupItems.getSelectionGroups().get(i)).getInputType().equalsIgnoreCase("group quantity")) {
                                                            // Integer.valueOf throws NumberFormatException on a
                                                            // non-numeric quantity; the outer catch then
                                                            // abandons the rest of the restore.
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
                                    // The extras adapter is built only after the quantities above
                                    // are written into the sub-items, so it renders the restored
                                    // selections.
                                    cateringModifiersExtrasAdapter = new CateringModifiersExtrasAdapter(AddItemQuantityActivity.this, groupItems.getSelectionGroups(), width
                                            , height, store);
                                    itemQuantityRecyclerView.setAdapter(cateringModifiersExtrasAdapter);
                                    expandAllModifierExtrasChildView();
                                }

                            } else {
                                if (groupItems.getItems() != null && groupItems.getItems().size() > 0) {

                                    for (int i = 0; i < groupItems.getItems().size(); i++) {
                                        // Only the child item whose id equals the saved itemId is
                                        // restored; the others keep their defaults from the
                                        // intent.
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
                                                            // Unlike the branch above, the total is stored after
                                                            // scanning all sub-items of the group, so a group
                                                            // with no match is reset to zero for each saved
                                                            // modifier.
                                                            int selecetedQuantity = 0;
                                                            if (mainSelectionList.get(x).getSubItems() != null && mainSelectionList.get(x).getSubItems().size() > 0) {

                                                                for (int y = 0; y < mainSelectionList.get(x).getSubItems().size(); y++) {


                                                                    if (((SubItems) mainSelectionList.get(x).getSubItems().get(y)).getId().equalsIgnoreCase(jsonObject.getJSONArray("items").getJSONObject(j).getString("itemId"))) {
                                                                        ((SubItems) mainSelectionList.get(x).getSubItems().get(y)).setQuantity(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));

                                                                        if (((SubItems) mainSelectionList.get(x).getSubItems().get(y)).getId().equalsIgnoreCase(jsonObject.getJSONArray("items").getJSONObject(j).getString("itemId"))) {
                                                                            ((SubItems) mainSelectionList.get(x).getSubItems().get(y)).setQuantity(jsonObject.getJSONArray("items").getJSONObject(j).getString("quantity"));
                                                                            int quantity ;
                                                                            // In this branch "dropdown" and "checkbox" groups
                                                                            // sum quantities and every other type counts as one,
                                                                            // which differs from the direct-group branch above.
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
                                                                mainSelectionList.get(x).setCurrentQuantity(selecetedQuantity);
                                                            }

                                                        }
                                                    }

                                                }
                                            }
                                            cateringModifiersSelectionListAdapter = new CateringModifiersSelectionListAdapter(AddItemQuantityActivity.this, groupItems.getItems(), width
                                                    , height, store, baseImageUrl, isEditItem);

                                            itemQuantityRecyclerView.setAdapter(cateringModifiersSelectionListAdapter);
                                            expandAllModifiersChildView();
                                            // The static position records which child item is
                                            // being edited; updateSpecifyItem is called after
                                            // setAdapter so the adapter exists when it is told.
                                            modifiersSelectionPosition = i;
                                            cateringModifiersSelectionListAdapter.updateSpecifyItem(modifiersSelectionPosition);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (groupItems != null && groupItems.getItems() != null && groupItems.getItems().size() > 0) {
                            // A new item opens with the first child item's details shown.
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


                            // The current quantity text is saved before the extras adapter is
                            // created.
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
                    // The disposable container, size map and UI handler are created before
                    // showOptionGroupItemFromOpenDiningAPI so its results have somewhere to land.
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
                            // The Open Dining price is treated as HTML and shown with its markup
                            // rendered; the accessibility label uses the plain text form.
                            priceAndCaloriesTextView.setText(Html.fromHtml((itemPrice)));
                            AppUtil.setADALabel(priceAndCaloriesTextView, Html.fromHtml((itemPrice)).toString());

                        } else {
                            priceAndCaloriesTextView.setText(itemPrice);
                            AppUtil.setADALabel(priceAndCaloriesTextView, itemPrice);
                        }
                    } else {
                        priceAndCaloriesTextView.setVisibility(View.GONE);
                    }


                    if (isEditItem) {
                        // basketProductOD is dereferenced without a check, so in edit mode it must
                        // already be set.
                        specialInstructionEditText.setText(!TextUtils.isEmpty(basketProductOD.getSpecialInstructions()) ? basketProductOD.getSpecialInstructions() : "");
                        recipientNameEditText.setText(!TextUtils.isEmpty(basketProductOD.getRecipient()) ? basketProductOD.getRecipient() : "");
                        quantityValueTextView.setText("" + basketProductOD.getQuantity());
                    }

                } else {
                    if (isEditItemOlo) {
                        if (Utils.menuLocalResponse.getTakeoutMenuItems() != null) {
                            try {

                                // The edited product is looked up by id in the locally cached
                                // takeout menu, read with the "mobile-app" image group.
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
                                                        if (eachProduct.getId() == oloEditProductId) {
                                                            selectedProduct = eachProduct;
                                                            // The break leaves only the product loop; the
                                                            // category loop keeps going, so a later category
                                                            // holding the same id overrides the earlier match.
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
                                                // The first image in the "mobile-app-large" group is
                                                // used; if none exists imageName stays null and the
                                                // joined URL ends in "null".
                                                if (eachImage.getGroupName().equalsIgnoreCase("mobile-app-large")) {
                                                    imageName = eachImage.getFileName();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    String lowerCal;
                                    String higherCal;
                                    String separator = "";
                                    String cals = "";

                                    // A calorie value containing the text "null" is treated as
                                    // missing, just like a real null.
                                    if (selectedProduct.getBaseCalories() != null && !selectedProduct.getBaseCalories().contains("null"))
                                        lowerCal = selectedProduct.getBaseCalories() + " ";
                                    else lowerCal = "";

                                    if (selectedProduct.getMaxCalories() != null && !selectedProduct.getMaxCalories().contains("null"))
                                        higherCal = selectedProduct.getMaxCalories() + " ";
                                    else higherCal = "";

                                    // The separator is added only when both lower and upper
                                    // calories are present. For example, 200, "-" and 400 give
                                    // "200 - 400 ".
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
                                    // selectedEditOlOProduct must already be set when editing an
                                    // OLO item, or this throws and is caught below.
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
                        // A product minimum of zero means the product sets no minimum, so the
                        // app-wide minQuantityValue is the starting quantity.
                        if (productMinQuantity == 0) {
                            defaultQuantity = String.valueOf(minQuantityValue);
                        } else {
                            defaultQuantity = String.valueOf(productMinQuantity);
                        }

                        quantityValueTextView.setText(defaultQuantity);
                        backgroundImageURl = getIntent().getStringExtra("BackgroundImageUrl");
                    }

                    // The price/calories line is shown when there is a positive price, or when
                    // calories are enabled and given; price recalculation is turned on either way.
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

                    // Runs on the thread pool executor so this task does not queue behind other
                    // AsyncTasks on the default serial executor.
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
            // Zero means no limit was configured; 255 characters is used by default, and the same
            // value goes into both the title and the input length limit.
            if (specialInsMaxLenght == 0) {
                specialInsMaxLenght = 255L;
                specialInstructionTitleTextView.setText(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(specialInsMaxLenght)));
            } else {
                specialInstructionTitleTextView.setText(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(specialInsMaxLenght)));
            }

            Utils.updateEditTextLenght(specialInstructionEditText, (int) specialInsMaxLenght);
        }


        // Returning true consumes group clicks, so groups cannot be collapsed or expanded by
        // tapping; Open Dining replaces this listener below.
        itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // expandable groups for open dining
        if (getApplication().getResources().getBoolean(R.bool.is_open_dining_enabled)) {

            // Open Dining groups start collapsed.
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
                    // Returning false lets the list handle the click normally, so tapping toggles
                    // the group.
                    return false;

                }

            });


            // keeps only one group expanded at a time
            itemQuantityRecyclerView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // -1 means nothing is expanded yet; collapseGroup(-1) on the first expand points
                // at no group.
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




}
