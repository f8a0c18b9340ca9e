package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderOptions;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderValues;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    ApiService apiService;
    GroupItems groupItems;

    public static TextView descriptionTextView;
    public static int modifiersSelectionOldPosition;
    public static int modifiersSelectionPosition;
    public static boolean isModifierItemSelected;
    public static boolean isEditItem;
    public static boolean isCrossSellItemAdded;
    private String strOptionLevelName = "";
    private Store store;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private BasketProduct basketProductOD;
    public static TextView itemPriceTextView;
    public static String frontEndDescription = "";
    double itemPricee;
    private ArrayList<OptionGroup> optionList;
    private ArrayList<OptionGroup> odOptionList;
    private List<String> selectedIds;
    private GroupItems oldGroupItems;
    private List<OptionGroup> updatedOptionList;
    private AddOdOrderItems odOrderItems;
    String baseImageUrl = "";
    private String backgroundImageURl;
    private String menuName;
    private boolean isShowBasketScreen = false;
    private boolean isAlcoholContentIteminOD = false;
    AddItemQuantityAdapter addItemQuantityAdapter;
    private TextView alocoholContentAlertTextView;

    ExpandableListView itemQuantityRecyclerView;
    EditText recipientNameEditText;
    EditText specialInstructionEditText;
    TextView quantityValueTextView;
    CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;
    String itemHint = "";
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;
    String maximumPrice = "";


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Request code 1 comes back from an option group screen; 16 from the catering modifier
        // selection screen.
        if(requestCode==1){

            if(data!=null){
                int parentPosition = data.getIntExtra("OptionsGroupPosition", 0);
                int childPosition = data.getIntExtra("OptionsGroupChildPosition", 0);
                boolean isAnyItemSelected=data.getBooleanExtra("AnyItemSelected",false);

                // The list extra is read but not used below; only the positions and the selected
                // flag drive the adapter update.
                List<OptionGroup> tempOptionsGroupList= (List<OptionGroup>) data.getSerializableExtra("OptionsGroup");

                if(isAnyItemSelected){
                    addItemQuantityAdapter.updateChildCheckBoxView(parentPosition,childPosition,false);
                }

                // Runs whether or not anything was selected, so totals refresh after every return
                // from the option screen.
                onItemSelectedListener.onItemsChanged();
            }

        }
        else if ( requestCode == 16 ){
            if ( resultCode == RESULT_OK ){
                isModifierItemSelected = true;
                modifiersSelectionPosition = data.getIntExtra( "ChildPositionArg", 0 );
                GroupItems groupItems1 = ( GroupItems ) data.getSerializableExtra( "selection_group_items" );
                if ( cateringModifiersSelectionListAdapter != null ){
                    setDefaultValueForAllQuantity();
                    // Starts from a copy of the saved items so the replacement below edits the
                    // copy, not oldGroupItems itself.
                    if ( oldGroupItems != null ) {
                        groupItems = new GroupItems( oldGroupItems );
                    }
                    List < GroupItems > groupList = groupItems.getItems();
                    int position = 0;
                    // Replace the item with the same id by the returned one, keeping its position
                    for ( GroupItems groupItems: groupList ){
                        if ( groupItems.getId().equalsIgnoreCase( groupItems1.getId() ) ){
                            // Removing inside the for-each is only survivable because of the break
                            // right after it; without it the next iteration would throw
                            // ConcurrentModificationException.
                            groupList.remove( groupItems );
                            break;
                        }
                        position++;
                    }
                    // If no id matched, position equals the list size and the returned item is
                    // appended at the end instead.
                    groupList.add( position, groupItems1 );
                    cateringModifiersSelectionListAdapter.updateSpecifyItem( modifiersSelectionPosition, groupItems.getItems() );
                }
            } else if ( resultCode == RESULT_CANCELED ){
                // On cancel while editing, the adapter is restored to the position saved before
                // the edit; otherwise the selection flag is cleared.
                if ( isEditItem ){
                    if ( cateringModifiersSelectionListAdapter != null ){
                        cateringModifiersSelectionListAdapter.updateSpecifyItem( modifiersSelectionOldPosition );
                    }
                } else {
                    isModifierItemSelected = false;
                    // Dereferenced without the null check used in the edit branch, so this path
                    // assumes the adapter exists.
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Walks option groups depth first, descending into each option's nested modifier groups, so
     * nested selections are collected after their parent option.
     */
    private void findSelectedAndDefaultItemIds( List < OptionGroup > menuOptionGroupList ) {
        for ( OptionGroup optionsGroup : menuOptionGroupList ) {
            for ( Option option : optionsGroup.getOptions() ) {
                Log.d( "Jalvivio", " Option group name: " + optionsGroup.getDescription() + " , option name: " + option.getName() + " ,checked: " + option.getChecked() );
                // Only the exact text "true" in any case counts as checked; null or empty counts
                // as unchecked.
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
     * Clears the shared selectedIds first, so ids from a previous call never leak in. Example:
     * checked ids 12 and 40 give "12,40"; nothing checked gives "".
     */
    public String getSelectedOptionIds( List < OptionGroup > menuOptionGroupList ) {
        selectedIds.clear();

        findSelectedAndDefaultItemIds( menuOptionGroupList );
        return TextUtils.join( ",", selectedIds );
    }

    private OptionGroup getModifierSize(){
        for ( OptionGroup optionGroup: updatedOptionList ){
            // Matches the group by its description text "Size" ignoring case; the first such group
            // wins.
            if ( optionGroup.getDescription().equalsIgnoreCase( "Size" ) ){
                return optionGroup;
            }
        }
        return null;
    }

    private Option findSelectedModiferSizeOption(){
        OptionGroup optionGroup = getModifierSize();
        if ( optionGroup != null && optionGroup.getOptions() != null ){
            for ( Option option : optionGroup.getOptions() ){
                // Calls getChecked() without a null check, unlike findSelectedAndDefaultItemIds,
                // so every size option must carry a checked value here.
                if ( option.getChecked().equalsIgnoreCase( String.valueOf( true ) )  ){
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Builds odOrderItems in two passes: groups the user saw in menuOptionGroupList first, then
     * any group left in odOptionList, which adds only its default options.
     */
    private void findSelectedAndDefaultOrderItemOpenDining( List < OptionGroup > menuOptionGroupList ) {

        odOrderItems = new AddOdOrderItems();
        // When editing, the id comes from the basket product's menu item; otherwise from the
        // stored product id.
        if(isEditItem)
            odOrderItems.setId(basketProductOD.getMenuitem() );
        else
            odOrderItems.setId( getProductId() );
        // A cross-sell add always orders one; otherwise the stored quantity must parse as an
        // integer or parseInt throws.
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


            // Size groups are skipped in both passes and never sent as options.
            if(menuOptionGroupList.get(i).getDescription().equalsIgnoreCase("Size"))
            {
                continue;
            }
            else
            {
                for(int j=0;j<menuOptionGroupList.get(i).getOptions().size();j++)
                {

                    Option option1=menuOptionGroupList.get(i).getOptions().get(j);

                    if (menuOptionGroupList.get(i).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {

                        // A pizza topping is sent only when a side is set; an empty side means it
                        // was not chosen.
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
                        // A quantity group sends the chosen count; an untouched default option,
                        // where isSelected() is still null, is sent with quantity 1.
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
                            if (menuOptionGroupList.get(i).getOptionLevel() != null) {
                                if (menuOptionGroupList.get(i).getOptionLevel().getLevels() != null) {
                                    List<Levels> levelsList = new ArrayList<>(menuOptionGroupList.get(i).getOptionLevel().getLevels());
                                    if (levelsList.size() != 0) {
                                        // strOptionLevelName is a field, so an option with no
                                        // level position reuses the level name of an earlier
                                        // option, including one from a previous call.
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

                // The options object is added even when empty, so groups with nothing chosen still
                // appear with no category, key or value set.
                if(odOrderValueList!=null && odOrderValueList.size()>0)
                {
                    odOrderOptionsObj.setCategory(menuOptionGroupList.get(i).getCategoryType());
                    odOrderOptionsObj.setKey(menuOptionGroupList.get(i).getDescription());
                    odOrderOptionsObj.setValue(odOrderValueList);
                }
                odOrderOptionsList.add(odOrderOptionsObj);

                String optionGroupDescription= menuOptionGroupList.get(i).getDescription();

                OptionGroup optionGroupToRemove = null;
                // Removing the handled group by description keeps the second pass from sending
                // that group's defaults on top of the user's choices.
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
                        // Second pass: only default options of plain groups are sent; pizza and
                        // quantity groups left here send nothing.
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
                    // Unlike the first pass, groups with no default values are left out entirely.
                    odOrderOptionsList.add(odOrderOptionsObj);
                }
            }

        }

        odOrderItems.setOptions(odOrderOptionsList);
    }

    /**
     * All groups must pass the minimum check before any maximum check runs; the first failing
     * group ends the check, and an empty list is valid.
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

    public void makeCreateBasketID( String basketId ) {
        myPref.setStringValue("mayWeSuggestEnabledStore","");
        createProgressDialog();
        // Basket creation goes through the OlO provider, so an MM provider is switched before the
        // request.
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
     * Throws NumberFormatException if the quantity text is not a whole number.
     */
    public int getQuantityValue() {
        return Integer.valueOf( quantityValueTextView.getText().toString() );
    }

    public void saveSelectedItem( String menuItemData ) {
        myPref.setStringValue("SelectedItem",menuItemData);
    }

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

    private void updateModifiersDetails(GroupItems groupItems) {

        if(groupItems!=null)
        {
            Log.d("Jalvivio","Selected menu count:"+frontEndDescription);

            itemHint = groupItems.getDescription();

            // An empty baseImageUrl keeps whatever background URL is already set.
            if( baseImageUrl.length() > 0 )
                backgroundImageURl = baseImageUrl;

            if(!TextUtils.isEmpty( frontEndDescription ))
            {
                descriptionTextView.setVisibility( View.VISIBLE );
                // The description is HTML-decoded twice, so text that arrives with escaped tags
                // still renders as formatted HTML.
                descriptionTextView.setText( Html.fromHtml( Html.fromHtml( frontEndDescription ).toString() ) );
                AppUtil.setADALabel(descriptionTextView, Html.fromHtml( frontEndDescription ).toString() );
            }

            // maximumPrice must parse as a number here; its empty default would throw. Example: 5
            // and "8.5" show "$ 5.00 - $ 8.50"; a price of 0 shows nothing.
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

    private void expandAllModifiersChildView(){
        if ( cateringModifiersSelectionListAdapter != null ){
            int count = cateringModifiersSelectionListAdapter.getGroupCount();
            // Positions run 1 to count but groups are expanded by index position - 1, so indices 0
            // to count - 1.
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
     * Reads the item JSON saved under "SelectedItem"; a JSON error is only printed and leaves the
     * screen as it was.
     */
    private void showOptionGroupItemFromOpenDiningAPI(){
        String menuItemDataJson =  getSelectedItem();
        try{
            JSONObject jsonObject = new JSONObject(menuItemDataJson);
            Modifiers modifiers = ModifiersJSON.fromJSON( jsonObject );
            if(modifiers!=null)
            {
                if(isEditItem)
                    alterModifierForEdit(modifiers);

                addItemQuantityAdapter.updatePizzaGroupNames(modifiers.getPizzaGroup());

                // optionList and updatedOptionList are cleared first, but odOptionList is only
                // appended to, so repeated calls can add the same groups to it again.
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

                // With option groups, the size data path runs; without them the adapter is
                // refreshed with the empty list directly.
                if(modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0)
                    storeSizesOptionGroupData();
                else
                    updateAdapterUI(optionList);
            }


            updateBackgroundImage( backgroundImageURl );

            // The alcohol dialog appears after the background is set, whether or not the option
            // groups loaded.
            if(isAlcoholContentIteminOD)
                Utils.showAlcoholContentdialog(AddItemQuantityActivity.this);

        }
        catch (JSONException exp){
            exp.printStackTrace();
        }
    }

    @Override
    public void ShowAlcoholAlert() {
        alocoholContentAlertTextView.setVisibility(View.VISIBLE);
    }


    /**
     * Updates a catering group's count. With "add", the new total is the sum of sub item
     * quantities plus subcount, capped at max quantity times options; otherwise the group count
     * drops by subcount.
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
                // Quantities are stored as text and rounded. Example: "1.0" and "2" sum to count
                // 3.
                int ok = Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(groupPos).getSubItems().get(i).getQuantity()));
                count = count + ok;
            }

            subItemsTotalCount = (count+subcount);

        } else {
            // On remove this total is unused; the count comes from prevQty instead.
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
            // Example: prevQty 5 and subcount 1 leave 4; nothing stops the count from going below
            // zero.
            groupItems.getSelectionGroups().get(groupPos).setCurrentQuantity((prevQty - subcount));
        }
        System.out.println( "the max qty C is "+groupItems.getSelectionGroups().get(groupPos).getCurrentQuantity() );
        cateringModifiersExtrasAdapter.notifyDataSetChanged();

    }
}
