/*
 * Shows one level of a menu item's option groups as an always-expanded list, checks the user's
 * picks against each group's minimum and maximum selection counts, and then either returns the
 * picks to the screen that opened it or adds the whole product to the basket. The option lists
 * come in through LargeDataHandler indexes passed as intent extras, and the adapter built over
 * them holds the live check state that every validation and result method reads. Add Item (or
 * Update Basket in edit mode) validates only this screen and finishes with a result, while Buy Now
 * validates this screen and the full product option tree, sends a batch add request through
 * ApiService, and waits for onResponse or onError before opening the basket.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.SubCategoryExpandableListAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    /**
     * Lower-case keys below serve as JSON field names in the add-to-basket requests, and QUANTITY,
     * RECIPIENT and PRODUCT_ID are also used as preference keys by the getters near the end of the
     * class.
     */
    private static final String TAG = "OrderAhead";
    private static final String PRODUCT_ID = "productid";
    private static final String QUANTITY = "quantity";
    private static final String OPTIONS = "options";
    private static final String CHOICES = "choices";
    private static final String SPECIAL_INSTRUCTIONS = "specialinstructions";
    private static final String RECIPIENT = "recipient";
    private static final String CHOICE_CUSTOM_FIELDS = "choicecustomfields";
    private static final String SELECTED_ITEM = "SelectedItem";
    private static final String SPECIAL_INSTRUCTION_ARG = "SpecialInstruction";
    private static final String BASKET_ID = "BasketID";
    private static final String STORE_ID = "StoreId";
    public static final String ANY_ITEM_SELECTED_ARG = "AnyItemSelected";
    public static final String IS_MULTI_SELECTION_ENABLE_ARG = "isMultiSelectionEnable";
    public static final String OPTIONS_GROUPS_ARG = "OptionsGroup";
    public static final String OPTIONS_GROUPS_FULL_LIST_ARG = "OptionsGroupFullList";
    public static final String OPTIONS_LIST_ARG = "OptionsList";
    public static final String MENU_NAME_ARG = "MenuName";
    public static final String SELECTION_GROUP_ID_ARG = "SelectedGroupID";
    public static final String SELECTION_CHILD_ID_ARG = "SelectedChildID";
    public static final String STORE_ARG = "Store";
    public static final String OPTIONS_GROUPS_POSITION_ARG = "OptionsGroupPosition";
    public static final String OPTIONS_GROUPS_CHILD_POSITION_ARG = "OptionsGroupChildPosition";
    /**
     * Used both as the result code set by finishWithData and as the request code onActivityResult
     * accepts, so a nested option screen's result is recognised by this same value.
     */
    public static final int OPTIONS_GROUPS_RESULT = 1;
    public static final String IS_EDIT_ITEM = "is_edit_item";
    /**
     * Static, so it is shared by every instance of this screen and is overwritten from the extras
     * of each launch; the adapter and the button labels read it when the views are built.
     */
    public static boolean isEditItem = false;
    public static final String IS_BUY_NOW_ENABLE = "is_buy_now_enabled";
    public boolean isBuyEnable = false;
    String menuName;
    /**
     * Position of the option on the parent screen whose modifiers are shown here; finishWithData
     * sends both positions back unchanged so the caller knows which row the result belongs to.
     */
    int groupPosition = 0;
    int childPosition = 0;
    /**
     * Ids of the parent group and option; they are passed to the Utils min and max checks and
     * matched by updatedOptionGroup.
     */
    long selectedGroupID = 0;
    long selectedChildID = 0;
    private ImageView slideMenuImageView, slideMenuHomeImageView;
    private ExpandableListView expandableListView;
    private TextView slideMenuTitleTextView;
    private RelativeLayout slideMenuLayout;
    private LinearLayout actionButtonsLinearLayout;
    private SubCategoryExpandableListAdapter subCategoryExpandableListAdapter;
    /**
     * Full option-group tree of the product, used by Buy Now to validate everything and to collect
     * every choice for the batch request, while optionList holds only the groups shown on this
     * screen.
     */
    private List<OptionGroup> preOptionGroupList;
    /**
     * Scratch list refilled by getSelectedOptionIds on every call, so its contents are only valid
     * until the next call.
     */
    private List<String> selectedIds;
    private List<Choice> choices;

    private ProgressDialog mProgressDialog;
    //new Dialog for progress bar
    Dialog gifDialog;
    boolean isgifavailable;
    boolean newDesignEnabled;
    private List<OptionGroup> optionList;
    private ApiService apiService;
    int height = 0;
    int width = 0;

    public Button buyNowButton, addItemButton;
    boolean isMultiSelectionEnable = false;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    long selectedClearGroupPosition;
    long selectedClearChildPosition;
    private Store store;

    /**
     * Reads the launch extras and then builds the screen; height and width must be known before
     * initializeViews because the adapter and setDynamicValues size views from them, and
     * initializeViews must run before the other setup steps because they all use the views and
     * adapter it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        apiService = new ApiService(this, this, getClass().getSimpleName());
        selectedIds = new ArrayList<>();
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        height = getHeight();
        width = getWidth();
        if(getIntent() != null) {
            groupPosition = getIntent().getIntExtra(OPTIONS_GROUPS_POSITION_ARG, 0);
            childPosition = getIntent().getIntExtra(OPTIONS_GROUPS_CHILD_POSITION_ARG, 0);
            selectedGroupID = getIntent().getLongExtra(SELECTION_GROUP_ID_ARG, 0);
            selectedChildID = getIntent().getLongExtra(SELECTION_CHILD_ID_ARG, 0);
            menuName = getIntent().getStringExtra(MENU_NAME_ARG);
            // Option lists are not carried in the intent itself; the extra is an index into
            // LargeDataHandler, and -1 is the default when the extra is absent.
            int dataIndex = getIntent().getIntExtra(OPTIONS_GROUPS_ARG, -1);
            optionList = (List<OptionGroup>) LargeDataHandler.get().getLargeData(dataIndex);
            Log.d(TAG, " Large data not null: " + optionList.size() + " Large data count: " + dataIndex + " ,Sync count: " + LargeDataHandler.get().getSyncCount());
            isMultiSelectionEnable = getIntent().getBooleanExtra(IS_MULTI_SELECTION_ENABLE_ARG, false);
            int fullListDataIndex = getIntent().getIntExtra(OPTIONS_GROUPS_FULL_LIST_ARG,-1);
            preOptionGroupList = (List<OptionGroup>) LargeDataHandler.get().getLargeData(fullListDataIndex);
            // Kept only to be handed to the basket screen after a successful Buy Now and exposed
            // through getStore.
            store = (Store) getIntent().getSerializableExtra(STORE_ARG);
            isEditItem = getIntent().getBooleanExtra(IS_EDIT_ITEM, false);
            isBuyEnable = getIntent().getBooleanExtra(IS_BUY_NOW_ENABLE, false);
        } else {
            optionList = new ArrayList<>();
            preOptionGroupList = new ArrayList<>();
        }

        initializeViews();
        setDynamicValues();
        changeFontType();
        updatedMenuVisibility();
        setOnClickListeners();
        functionality();


    }


    /**
     * Widens headline text by 20 percent when the resource flag asks for letter spacing, then
     * applies the headline font to the title and both buttons.
     */
    private void changeFontType() {
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
            addItemButton.setTextScaleX(1.2f);
            buyNowButton.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, addItemButton, buyNowButton);
    }

    /**
     * Hides the slide menu icon and shows the home icon, which onClick handles by returning to the
     * home screen.
     */
    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
    }

    private void initializeViews() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        expandableListView = (ExpandableListView) findViewById(R.id.subCategoryRecyclerView);
        addItemButton = (Button) findViewById(R.id.addItemButton);
        buyNowButton = (Button) findViewById(R.id.byNowButton);
        actionButtonsLinearLayout = (LinearLayout) findViewById(R.id.actionButtonsLinearLayout);

        Restaurant restaurant = getRestaurantObject();
        boolean displayCaloriesOnOrderScreen = false;
        if (restaurant != null && restaurant.getShowCalories() != null) {
            displayCaloriesOnOrderScreen = restaurant.getShowCalories();
        }
        // The adapter receives the same optionList instance, so check changes made in the list are
        // seen by the validation methods that walk optionList.
        subCategoryExpandableListAdapter = new SubCategoryExpandableListAdapter(this, this, optionList,displayCaloriesOnOrderScreen, width, height, isBuyEnable, isEditItem);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled=getResources().getBoolean(R.bool.is_design1_enabled);
        // The gif dialog is created up front; createProgressDialog shows it only when the new
        // design flag and gif availability are both true.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // In edit mode the primary button updates the basket entry and Buy Now is hidden, so only
        // the finishWithData path is reachable from the buttons.
        if (isEditItem) {
            addItemButton.setText(getResources().getString(R.string.update_basket_button_text));
            buyNowButton.setVisibility(View.GONE);
        } else{
            addItemButton.setText(getResources().getString(R.string.add_item_button_label_text));
            buyNowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * this method is used for to set dynamic height value to view
     */
    private void setDynamicValues() {
        // Sizes are fractions of the screen and the int casts truncate; for a 1080 by 1920 screen
        // the bar is 157 px high, the margin 39 px, the menu icon 66 px and the home icon 93 px
        // square.
        int slideMenuBarHeight = (int) (height * 0.0821);
        int slideMenuMargin = (int) (width * 0.037);
        int slideImageWidth = (int) (width * 0.0617);
        int slideHomeImageWidth = (int) (width * 0.0864);


        // Each cast must match the type of the view's parent in the layout; changing a parent
        // container in activity_sub_category throws ClassCastException here.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        linearLayoutParams.height = slideMenuBarHeight;
        slideMenuLayout.setLayoutParams(linearLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        layoutParams.setMargins(slideMenuMargin, 0, slideMenuMargin, 0);
        layoutParams.width = slideImageWidth;
        layoutParams.height = slideImageWidth;
        slideMenuImageView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        layoutParams1.setMargins(slideMenuMargin, 0, slideMenuMargin, 0);
        layoutParams1.width = slideHomeImageWidth;
        layoutParams1.height = slideHomeImageWidth;
        slideMenuHomeImageView.setLayoutParams(layoutParams1);

        // Focus goes to the home icon so accessibility services start there, and the label below
        // announces it as a button.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,getResources().getString(R.string.ada_voice_note_for_home),"button", false);

        // The bottom button bar gets the same height as the top bar.
        RelativeLayout.LayoutParams linearLayoutParams1 = (RelativeLayout.LayoutParams) actionButtonsLinearLayout.getLayoutParams();
        linearLayoutParams1.height = slideMenuBarHeight;
        actionButtonsLinearLayout.setLayoutParams(linearLayoutParams1);

    }

    /**
     * Binds the title and adapter to the list and expands every group; must run after
     * initializeViews so the adapter exists.
     */
    private void functionality() {
        slideMenuTitleTextView.setText(menuName);
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, menuName, "", true);
        expandableListView.setAdapter(subCategoryExpandableListAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes group header taps, so groups cannot be collapsed and all
            // options stay visible after expandAllChildView.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


        expandAllChildView();
    }


    /**
     * Expands groups 0 to count - 1; with no groups the loop body never runs.
     */
    private void expandAllChildView() {
        int count = subCategoryExpandableListAdapter.getGroupCount();
        for (int i = 1; i <= count; i++)
            expandableListView.expandGroup(i - 1);
    }


    private void setOnClickListeners() {
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        addItemButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
    }

    /**
     * Returns the adapter's updated group list to the caller under OPTIONS_GROUPS_ARG, along with
     * the parent positions and multi-selection flag; the list is cast to Serializable, so the
     * adapter must return a Serializable list or putExtra fails with ClassCastException.
     */
    private void finishWithData() {
        Intent fData = new Intent();
        fData.putExtra(OPTIONS_GROUPS_ARG, (Serializable) subCategoryExpandableListAdapter.getUpdatedOptionGroupList());
        fData.putExtra(OPTIONS_GROUPS_POSITION_ARG, groupPosition);
        fData.putExtra(OPTIONS_GROUPS_CHILD_POSITION_ARG, childPosition);
        // Always true on this path, so the caller's onActivityResult marks the parent option as
        // checked.
        fData.putExtra(ANY_ITEM_SELECTED_ARG, true);
        fData.putExtra(IS_MULTI_SELECTION_ENABLE_ARG, isMultiSelectionEnable);
        setResult(OPTIONS_GROUPS_RESULT, fData);
        finish();
    }

    /**
     * Walks every option of every shown group and asks the adapter to update the check row of each
     * option flagged as default, addressed by group index i and option index j.
     */
    private void updateDefaultCheckItem() {
        for (int i = 0; i < optionList.size(); i++) {
            List<Option> options = optionList.get(i).getOptions();
            if (options != null && !options.isEmpty()) {
                for (int j = 0; j < options.size(); j++) {
                    Option option = options.get(j);
                    if (option != null && option.isDefault()) {
                        subCategoryExpandableListAdapter.updateChildCheckBoxView(i, j, false);
                    }
                }
            }
        }
    }

    private boolean isUserUpdatedCheckItem(){
        return subCategoryExpandableListAdapter.isAnyItemSelected();
    }

    /**
     * With isCurrent true only this screen's groups are checked; with false the full product tree
     * in preOptionGroupList must also pass, and the && skips that second walk once the current
     * groups fail.
     */
    public boolean isValidForMandatoryFields(boolean isCurrent) {

        subCategoryExpandableListAdapter.getUpdatedOptionGroupList();

        return isCurrent ?
                isValidForMandatoryFields(this, optionList)
                :
                isValidForMandatoryFields(this, optionList) && isValidForMandatoryFields(this, preOptionGroupList);
    }

    private void test(List<OptionGroup> optionList) {
        for (OptionGroup optionGroup : optionList) {
            for (Option option : optionGroup.getOptions()) {
                Log.d(TAG, " Option group name: " + optionGroup.getDescription() + " , option name: " + option.getName() + " ,checked: " + option.getChecked());
                if (option.getModifiers() != null && !option.getModifiers().isEmpty())
                    test(option.getModifiers());
            }

        }

    }

    /**
     * A group fails when the adapter's selected count exceeds its parsed maxSelects; groups with
     * an empty maxSelects are skipped and an empty optionList passes.
     */
    private boolean isValidMaxOptionsValues() {
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            if (!TextUtils.isEmpty(optionGroup.getMaxSelects())) {
                int maxSelect = Integer.parseInt(optionGroup.getMaxSelects());
                if (maxSelect < subCategoryExpandableListAdapter.getSelectedItemCount(i))
                    return false;
            }

        }
        return true;
    }

    /**
     * Mirror of the max check: a group fails when fewer options are selected than its parsed
     * minSelects.
     */
    private boolean isValidMiniOptionsValues() {
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            if (!TextUtils.isEmpty(optionGroup.getMinSelects())) {
                int miniSelects = Integer.parseInt(optionGroup.getMinSelects());
                if (miniSelects > subCategoryExpandableListAdapter.getSelectedItemCount(i))
                    return false;
            }

        }
        return true;
    }

    /**
     * Returns the first group whose selected count exceeds its maximum, or null when none does;
     * optional groups with nothing selected are skipped, and a maximum of 0 or below counts as no
     * limit, so with maxSelects "2" and three picks the group is returned.
     */
    private OptionGroup invalidMaxSelectionProductName() {
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            if (!optionGroup.isMandatory() && !subCategoryExpandableListAdapter.isAnyItemSelected(i)) {

            } else {
                if (!TextUtils.isEmpty(optionGroup.getMaxSelects()) && !optionGroup.getMaxSelects().equalsIgnoreCase("null")) {

                    int maxSelect = Utils.parseInt(optionGroup.getMaxSelects());
                    if ((maxSelect > 0) && (maxSelect < subCategoryExpandableListAdapter.getSelectedItemCount(i))) {
                        return optionGroup;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first option group whose minimum selection is not met.
     *
     * @param alstUnselectedStatusContainsAlcohlCheckedTrue when true, the first group without any selection is returned
     */
    private OptionGroup inValidMiniSelectionProductName(boolean alstUnselectedStatusContainsAlcohlCheckedTrue) {
        // A group is tested when it is mandatory, has any pick, or carries a minSelects value; it
        // fails only when both the Utils count over its options and the adapter count are below
        // the minimum, so with minSelects "2" and one pick in both counts it is returned, while an
        // optional group with nothing picked and no minimum is passed over.
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            if (alstUnselectedStatusContainsAlcohlCheckedTrue && !subCategoryExpandableListAdapter.isAnyItemSelected(i)) {
                return optionGroup;
            }
            if (optionGroup.isMandatory() || subCategoryExpandableListAdapter.isAnyItemSelected(i) || (!TextUtils.isEmpty(optionGroup.getMinSelects()) && !optionGroup.getMinSelects().equalsIgnoreCase("null"))) {
                int miniSelect = Utils.parseInt(optionGroup.getMinSelects());
                if (miniSelect > -1 &&
                        (Utils.getSelectedItemCount(this, optionGroup.getOptions()) < miniSelect && (subCategoryExpandableListAdapter.getSelectedItemCount(i) < miniSelect))) {
                    return optionGroup;
                }
            }

        }
        return null;
    }


    private void updateOptionGroupList(int gp, int cp, List<OptionGroup> groups) {
        for (int i = 0; i < optionList.size(); i++) {
            List<Option> options = optionList.get(i).getOptions();

            for (int j = 0; j < options.size(); j++) {
                Option option = options.get(j);
                if (i == gp && j == cp) {
                    option.setModifiers(groups);
                    break;
                }
            }
        }

        for (int i = 0; i < preOptionGroupList.size(); i++) {
            List<Option> options = preOptionGroupList.get(i).getOptions();
            for (int j = 0; j < options.size(); j++) {
                Option option = options.get(j);
                if (i == groupPosition && j == childPosition) {
                    option.setModifiers(groups);
                    return;
                }
            }
        }

    }

    /**
     * Searches the top level of groups for the option matching selectedGroupID and selectedChildID
     * and attaches the adapter's updated list as its modifiers; only when no top-level match
     * exists does it recurse into each option's modifier groups.
     */
    private void updatedOptionGroup(List<OptionGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            OptionGroup optionGroup = groups.get(i);
            List<Option> options = groups.get(i).getOptions();
            for (int j = 0; j < options.size(); j++) {
                if (optionGroup.getId() == selectedGroupID && options.get(j).getId() == selectedChildID) {
                    options.get(j).setModifiers(subCategoryExpandableListAdapter.getUpdatedOptionGroupList());
                    return;
                }
            }
        }

        for (int i = 0; i < groups.size(); i++) {
            List<Option> options = groups.get(i).getOptions();

            for (int j = 0; j < options.size(); j++) {
                Option option = options.get(j);
                if (option.getModifiers() != null && !option.getModifiers().isEmpty()) {
                    updatedOptionGroup(option.getModifiers());
                }

            }
        }
    }

    /**
     * Opens the basket with the stored store id, the store object and the item-quantity flag, then
     * finishes so Back from the basket does not return to this screen.
     */
    private void showBasketScreen() {
        Intent i = new Intent(this, BasketActivity.class);
        i.putExtra("storeId", getLastStoreID());
        i.putExtra("store", store);
        i.putExtra("IsItemQuantityScreen", true);
        startActivity(i);
        this.finish();
    }

    /**
     * Despite the long type, both arguments are list indexes; an index out of range is caught and
     * printed, and the method then does nothing because the group or option stays null.
     */
    public void clearExistingItem(long selectedGroupPosition, long selectedChildPosition) {
        OptionGroup optionGroup = null;

        try {
            optionGroup = optionList.get((int) selectedGroupPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (optionGroup != null) {
            List<Option> options = optionGroup.getOptions();
            if (options != null) {
                Option option = null;
                try {
                    option = options.get((int) selectedChildPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (option != null) {
                    // Only the chosen option's modifier groups are cleared; the option's own state
                    // is left as it is.
                    Utils.clearSelectedItem(option.getModifiers());
                    return;
                }
            }
        }
    }

    /**
     * Depth-first search that returns the first option whose group id and option id equal
     * selectedClearGroupPosition and selectedClearChildPosition, descending into each option's
     * modifiers before moving to the next option, or null when nothing matches.
     */
    private Option getOption(List<OptionGroup> groups) {

        for (int i = 0; i < groups.size(); i++) {
            List<Option> options = groups.get(i).getOptions();
            for (int j = 0; j < options.size(); j++) {

                if (groups.get(i).getId() == selectedClearGroupPosition && options.get(j).getId() ==
                        selectedClearChildPosition) {

                    return options.get(j);
                } else if (options.get(j).getModifiers() != null && !options.get(j).getModifiers().isEmpty()) {
                    Option obj = getOption(options.get(j).getModifiers());
                    if (obj != null)
                        return obj;
                }


            }
        }
        return null;
    }

    /**
     * Walks the same tree as getOption and replaces the matching option in its list with the given
     * one, returning at a match found on the current level.
     */
    private void clearOption(List<OptionGroup> groups, Option option) {
        for (int i = 0; i < groups.size(); i++) {
            List<Option> options = groups.get(i).getOptions();
            for (int j = 0; j < options.size(); j++) {
                if (groups.get(i).getId() == selectedClearGroupPosition && options.get(j).getId() ==
                        selectedClearChildPosition) {
                    options.set(j, option);
                    return;
                } else if (options.get(j).getModifiers() != null && !options.get(j).getModifiers().isEmpty()) {
                    clearOption(options.get(j).getModifiers(), option);
                }
            }
        }

    }

    private void addProductToBasket(String productId, String selectedIds) {
        getQuantity();
        getSpecialInstruction();
        getRecipient();
        if (isBasketIdAvailable()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PRODUCT_ID, productId);
                jsonObject.put(QUANTITY, getQuantity());
                jsonObject.put(OPTIONS, selectedIds);
                jsonObject.put(SPECIAL_INSTRUCTIONS, getSpecialInstruction());
                jsonObject.put(RECIPIENT, getRecipient());
                jsonObject.put(CHOICE_CUSTOM_FIELDS, new JSONArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            createProgressDialog();
            apiService.makeAddProductToBasket(getBasketId(), jsonObject);
        }
    }

    /**
     * with help of batch api can add the product to basket.
     */
    private void addProductToBasketByBatch(String productId, List<Choice> choices) {
        // Nothing is sent and no progress dialog is shown when no basket id is stored; otherwise
        // the body has the form {"products":[{productid, quantity, specialinstructions, recipient,
        // choices:[{choiceid, quantity, customfields}]}]}.
        if (isBasketIdAvailable()) {
            JSONObject requestObject = new JSONObject();
            JSONObject productObject = new JSONObject();
            JSONArray products = new JSONArray();

            try {
                productObject.put(PRODUCT_ID, productId);
                productObject.put(QUANTITY, getQuantity());
                productObject.put(SPECIAL_INSTRUCTIONS, getSpecialInstruction());
                productObject.put(RECIPIENT, getRecipient());

                JSONArray choiceArray = new JSONArray();
                for (Choice choice : choices) {
                    // Null entries in the collected choices are skipped rather than sent.
                    if (choice == null) {
                        continue;
                    }
                    JSONObject jsonChoice = new JSONObject();
                    jsonChoice.put("choiceid", choice.getId());
                    jsonChoice.put("quantity", choice.getQuantity());
                    jsonChoice.put("customfields", new JSONArray());
                    choiceArray.put(jsonChoice);
                }
                productObject.put(CHOICES, choiceArray);
                products.put(productObject);
                requestObject.put("products", products);
            } catch (JSONException e) {
                Log.e(TAG, "addProductToBasketByBatch: ", e);
            }
            Log.d(TAG, " Add item request: " + requestObject);
            // The dialog shown here is dismissed by onResponse or onError when the request
            // completes.
            createProgressDialog();
            apiService.makeAddProductToBasketByBatch(getBasketId(), requestObject);
        }
    }

    /**
     * Uses the gif dialog in the new design when a gif is available; otherwise lazily creates a
     * non-cancelable ProgressDialog, so the user cannot dismiss it while the request runs, and
     * reuses it while it is not null.
     */
    private void createProgressDialog() {
        if(newDesignEnabled && isgifavailable){
            if(gifDialog!=null){
                gifDialog.show();
            }
        }else {
            try {
                if (mProgressDialog == null) {
                    mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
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
     * Dismisses whichever dialog createProgressDialog used and clears the field, so the next
     * standard progress dialog is built fresh; RuntimeExceptions from dismissing are printed
     * rather than thrown.
     */
    private void dismissProgressDialog() {
        if(newDesignEnabled && isgifavailable){
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
                gifDialog = null;
            }
        }else {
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
     * Runs two passes over the list: every group must meet its minimum before any maximum is
     * checked, and each pass stops at the first failing group; an empty list returns true.
     */
    public boolean isValidForMandatoryFields(Context context, List<OptionGroup> optionList) {
        boolean isValidMini = true;
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            isValidMini = Utils.isValidMiniSelectionOptions(context,optionGroup, selectedGroupID);
            if (!isValidMini)
                break;
        }

        if(!isValidMini) {
            return false;
        }

        boolean isValidMax = true;
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            isValidMax = Utils.isValidMaxSelectionOptions(context, optionGroup, selectedGroupID);
            if (!isValidMax)
                break;
        }

        return isValidMax;

    }

    /**
     * Clears and refills the shared selectedIds list, then joins the ids with commas, so checked
     * options with ids 12 and 34 give "12,34" and no checked options give an empty string.
     */
    public String getSelectedOptionIds(List<OptionGroup> optionList) {
        selectedIds.clear();
        findSelectedAndDefaultItemIds(optionList);
        return TextUtils.join(",", selectedIds);
    }

    /**
     * Collects ids of options whose checked string equals "true" ignoring case, recursing into
     * each option's modifier groups so nested picks are included in depth-first order.
     */
    private void findSelectedAndDefaultItemIds(List<OptionGroup> optionGroups) {

        for (OptionGroup optionGroup : optionGroups) {
            for (Option option : optionGroup.getOptions()) {
                if (!TextUtils.isEmpty(option.getChecked()) && option.getChecked().equalsIgnoreCase("true"))
                    selectedIds.add(option.getId() + "");
                if (option.getModifiers() != null && !option.getModifiers().isEmpty()) {
                    findSelectedAndDefaultItemIds(option.getModifiers());
                }
            }
        }

    }

    /**
     * Both action buttons check minimums before maximums, so a group with too few picks is
     * reported even when another group has too many; only when both pass does the flow continue to
     * the optional confirmation dialog and final validation.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addItemButton) {
            final OptionGroup optionGroup = inValidMiniSelectionProductName(false);
            OptionGroup maxOptionGroup = invalidMaxSelectionProductName();
            if (optionGroup == null) {
                if (maxOptionGroup == null) {
                    // When the adapter reports an unselected status and the resource flag is on,
                    // the user must confirm with Proceed before the result is returned; Cancel
                    // only closes the dialog.
                    if(subCategoryExpandableListAdapter.getUnselectedStatus() && getResources().getBoolean(R.bool.is_Olo_AlertDescription_Seekbar_Checkbox_Enabled)){
                        CustomDialogModal.newInstance(SubCategoryActivity.this, "", getResources().getString(R.string.themeOne_Olo_AlertDescription_Seekbar_Checkbox), "Proceed", "Cancel", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                            @Override
                            public void onClick(int which, Dialog dialog, String tn) {
                                if (which == com.jalvivio.client.android.app.R.id.confirm_yes_btn) {
                                    if (isValidForMandatoryFields(true)) {
                                        finishWithData();
                                    }
                                    dialog.dismiss();
                                } else if (which == com.jalvivio.client.android.app.R.id.confirm_no_btn) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }else {
                        if (isValidForMandatoryFields(true)) {
                            finishWithData();
                        }
                    }
                } else {
                    Log.d(TAG, " max mini selection text: " + maxOptionGroup.getMinSelects() + " ,max selection text: " + maxOptionGroup.getMaxSelects());
                    // Falls back to "1" as the lower bound when the group has no minSelects, so a
                    // group with maxSelects "2" and no minimum reads "Please select between 1 and
                    // 2 options for" followed by its description.
                    String validSelection = "Please select between " + (!TextUtils.isEmpty(maxOptionGroup.getMinSelects()) ? maxOptionGroup.getMinSelects() : "1") + " and " + maxOptionGroup.getMaxSelects() + " options for " + maxOptionGroup.getDescription();
                    Utils.showValidSelectionDialog(this, validSelection);
                }
            } else {
                Log.d(TAG, " mini selection text: " + optionGroup.getMinSelects() + " ,max selection text: " + optionGroup.getMaxSelects());
                // A minSelects that is empty, "null" or "0" is shown as 1, so a group with
                // minSelects "0" produces "Please select minimum 1 options for" followed by its
                // description.
                String validSelection = "Please select minimum " + (!TextUtils.isEmpty(optionGroup.getMinSelects()) && !optionGroup.getMinSelects().equalsIgnoreCase("null") && !optionGroup.getMinSelects().equalsIgnoreCase("0") ? optionGroup.getMinSelects() : "1") + " options for " + optionGroup.getDescription();
                Utils.showValidSelectionDialog(this, validSelection);
            }
        } else if (v.getId() == R.id.byNowButton) {
            // The network check runs before any validation, so offline users see only the
            // connection alert.
            if(Utils.isNetworkAvailable(SubCategoryActivity.this)) {
                final OptionGroup optionGroup = inValidMiniSelectionProductName(false);
                OptionGroup maxOptionGroup = invalidMaxSelectionProductName();
                if (optionGroup == null) {
                    if (maxOptionGroup == null) {
                        if(subCategoryExpandableListAdapter.getUnselectedStatus() && getResources().getBoolean(R.bool.is_Olo_AlertDescription_Seekbar_Checkbox_Enabled)) {
                            CustomDialogModal.newInstance(SubCategoryActivity.this, "", getResources().getString(R.string.themeOne_Olo_AlertDescription_Seekbar_Checkbox), "Proceed", "Cancel", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                                @Override
                                public void onClick(int which, Dialog dialog, String tn) {
                                    if (which == com.jalvivio.client.android.app.R.id.confirm_yes_btn) {
                                        // Buy Now validates the full product tree as well as this
                                        // screen, because the request sends every selected choice
                                        // of the product.
                                        boolean isValidForAllFields = isValidForMandatoryFields(false);
                                        Log.d(TAG, " Is valid for all fields: " + isValidForAllFields);
                                        if (isValidForAllFields) {
                                            String productId = getProductId();
                                            // The choices list is reused between taps and cleared
                                            // first, so choices from an earlier tap are not sent
                                            // again.
                                            if (choices == null)
                                                choices = new ArrayList<>();
                                            else
                                                choices.clear();

                                            // Choices are gathered from preOptionGroupList, the
                                            // whole product tree, not just the groups shown here.
                                            Utils.findSelectedAndDefaultChoices(preOptionGroupList, choices);
                                            addProductToBasketByBatch(productId, choices);
                                        }
                                        dialog.dismiss();
                                    } else if (which == com.jalvivio.client.android.app.R.id.confirm_no_btn) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }else {
                            boolean isValidForAllFields = isValidForMandatoryFields(false);
                            Log.d(TAG, " Is valid for all fields: " + isValidForAllFields);
                            if (isValidForAllFields) {
                                String productId = getProductId();
                                if (choices == null)
                                    choices = new ArrayList<>();
                                else
                                    choices.clear();

                                Utils.findSelectedAndDefaultChoices(preOptionGroupList, choices);
                                addProductToBasketByBatch(productId, choices);
                            }
                        }
                    } else {
                        Log.d(TAG, " max mini selection text: " + maxOptionGroup.getMinSelects() + " ,max selection text: " + maxOptionGroup.getMaxSelects());
                        String validSelection = "Please select between " + (!TextUtils.isEmpty(maxOptionGroup.getMinSelects()) ? maxOptionGroup.getMinSelects() : "1") + " and " + maxOptionGroup.getMaxSelects() + " options for " + maxOptionGroup.getDescription();
                        Utils.showValidSelectionDialog(this, validSelection);
                    }
                } else {
                    Log.d(TAG, " mini selection text: " + optionGroup.getMinSelects() + " ,max selection text: " + optionGroup.getMaxSelects());
                    // This message substitutes "1" only for an empty or "null" minSelects; a "0"
                    // value is shown as it is.
                    String validSelection = "Please select minimum " + (!TextUtils.isEmpty(optionGroup.getMinSelects()) && !optionGroup.getMinSelects().equalsIgnoreCase("null") ? optionGroup.getMinSelects() : "1") + " options for " + optionGroup.getDescription();
                    Utils.showValidSelectionDialog(this, validSelection);
                }
            }else {
                Utils.showInternetConnectionAlertMsg(this);
            }
        } else if (v.getId() == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }

    }


    /**
     * Handles the result of a nested option screen started with request code
     * OPTIONS_GROUPS_RESULT; when the child reports a pick, the parent option at the returned
     * positions is shown as checked in this screen's adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPTIONS_GROUPS_RESULT && data != null) {
            // These locals shadow the fields of the same name, so this screen's own groupPosition
            // and childPosition are left unchanged.
            int groupPosition = data.getIntExtra(SubCategoryActivity.OPTIONS_GROUPS_POSITION_ARG, 0);
            int childPosition = data.getIntExtra(SubCategoryActivity.OPTIONS_GROUPS_CHILD_POSITION_ARG, 0);
            boolean isAnyItemSelected = data.getBooleanExtra(SubCategoryActivity.ANY_ITEM_SELECTED_ARG, false);
            data.getParcelableArrayListExtra(SubCategoryActivity.OPTIONS_GROUPS_ARG);
            data.getBooleanExtra(SubCategoryActivity.IS_MULTI_SELECTION_ENABLE_ARG, false);
            if (isAnyItemSelected)
                subCategoryExpandableListAdapter.updateChildCheckBoxView(groupPosition, childPosition, false);
        }
    }

    /**
     * Selections in this screen's groups are cleared before leaving, and no result is set, so the
     * caller receives no data on Back.
     */
    @Override
    public void onBackPressed() {
        Utils.clearSelectedItem(optionList);
        super.onBackPressed();
    }

    public String getMenuName() {
        return menuName;
    }

    public List<OptionGroup> getPreOptionGroupList() {
        return preOptionGroupList;
    }

    /**
     * The values read from preferences below are filled in by other screens; an empty basket id
     * makes isBasketIdAvailable false and stops the batch add.
     */
    public String getQuantity() {
        return myPref.getStringValue(QUANTITY);
    }

    public String getSpecialInstruction() {
        return myPref.getStringValue(SPECIAL_INSTRUCTION_ARG);
    }

    public String getRecipient() {
        return myPref.getStringValue(RECIPIENT);
    }

    public String getSelectedItem() {
        return myPref.getStringValue(SELECTED_ITEM);
    }

    public boolean isSelectedItemAvailable() {
        return !TextUtils.isEmpty(getSelectedItem());
    }

    public boolean isBasketIdAvailable() {
        return !TextUtils.isEmpty(getBasketId());
    }

    public String getBasketId() {
        return myPref.getStringValue(BASKET_ID);
    }

    public String getProductId() {
        return myPref.getStringValue(PRODUCT_ID);
    }

    public String getLastStoreID() {
        return myPref.getStringValue(STORE_ID);
    }

    /**
     * Every response first dismisses the progress dialog; for the add-to-basket tag, a non-empty
     * errors array shows its first error and keeps the user here, while any other response,
     * including one that fails to parse, opens the basket.
     */
    @Override
    public <T> void onResponse(T response, String id) {
        dismissProgressDialog();
        switch (id) {
            case "add_product_to_basket_tag":
                try {
                    JSONObject responseObject = new JSONObject(response.toString());
                    JSONArray errors = responseObject.optJSONArray("errors");
                    if (errors != null && errors.length() > 0) {
                        if (errors != null && errors.length() > 0) {
                            JSONObject errorObject = errors.optJSONObject(0);
                            Utils.showServiceErrorMessage(this, errorObject);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showBasketScreen();
                break;
        }
    }

    /**
     * Any failed request dismisses the dialog, but only the add-to-basket tag shows an error
     * message to the user.
     */
    @Override
    public void onError(Object errorObject, String id) {
        dismissProgressDialog();
        switch (id) {
            case "add_product_to_basket_tag":
                Utils.showServiceErrorMessage(this, errorObject);
                break;
        }

    }

    /**
     * Returns the store read from the launch intent, or null when the extra was missing.
     */
    public Store getStore() {
        return store;
    }

}
