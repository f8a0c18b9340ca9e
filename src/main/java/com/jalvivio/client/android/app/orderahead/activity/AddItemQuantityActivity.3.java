package com.jalvivio.client.android.app.orderahead.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall
{

    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView;
    ImageView slideMenuHomeImageView;
    ImageView menuImageView;
    TextView priceAndCaloriesTextView;
    LinearLayout quantityLayout;
    TextView quantityTitleTextView;
    ImageView minusButtonImageView;
    TextView quantityValueTextView;
    ImageView plusButtonImageView;
    TextView headerTitleTextView;
    EditText recipientNameEditText;
    TextView specialInstructionTitleTextView;
    EditText specialInstructionEditText;
    Button addItemButtonTextView;
    Button buyNowButtonTextView;
    Button updateButtonTextView;
    private Button addToOrderButton;
    private Button orderNowButton;
    private TextView alocoholContentAlertTextView;
    AddItemQuantityAdapter addItemQuantityAdapter;
    int height;
    int width;
    private ArrayList<OptionGroup> optionList;
    public static TextView itemHintTextView, descriptionTextView, itemPriceTextView;
    private List<OptionGroup> updatedOptionList;
    private boolean isOpenDiningEnabled = false;
    /**
     * Helper method to set all the dynamic sizes.
     */
    private void setDynamicValues() {
        int screenHeight = height;
        int screenWidth = width;

        // All sizes are fractions of the stored screen size. For example, with a width of 1080,
        // 1080 × .0864 gives 93 pixels after truncation. Each cast truncates toward zero.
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
        // Focus starts on the home button so that accessibility services begin there.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        LinearLayout.LayoutParams menuImgViewParam = (LinearLayout.LayoutParams) menuImageView.getLayoutParams();
        // The item image height is half the screen width, which keeps it at a 2:1 aspect ratio on
        // full-width layouts.
        menuImgViewParam.height = width / 2;
        menuImageView.setLayoutParams(menuImgViewParam);



        LinearLayout.LayoutParams descTxtViewParam = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
        descTxtViewParam.setMargins(leftRightMargin, 0, leftRightMargin, 0);
        descriptionTextView.setLayoutParams(descTxtViewParam);






        LinearLayout.LayoutParams priceCaloriesTxtViewParam = (LinearLayout.LayoutParams) priceAndCaloriesTextView.getLayoutParams();
        priceCaloriesTxtViewParam.setMargins(leftRightMargin, topBottomMargin2, leftRightMargin, topBottomMargin2);
        priceAndCaloriesTextView.setLayoutParams(priceCaloriesTxtViewParam);

        LinearLayout.LayoutParams itemPriceTxtViewParam = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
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
     * Returns the first group whose selections exceed its maximum, or null when all groups are
     * within range. Groups that are neither mandatory nor have any selection are skipped.
     */
    private OptionGroup invalidMaxSelectionProductName() {
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup product = optionList.get(i);
            // With open dining, only groups marked as selected are checked.
            if(isOpenDiningEnabled && !product.isSelected()){
                continue;
            }
            if(product.isMandatory() || addItemQuantityAdapter.isAnyItemSelected(i)){
                // The literal text "null" is treated like a missing maximum, so such a group is
                // never limited.
                if (!TextUtils.isEmpty(product.getMaxSelects()) && product.getMaxSelects() != null && !product.getMaxSelects().equalsIgnoreCase("null")) {
                    // Quantity-enabled groups count the sum of quantities, not the number of
                    // chosen options. For example, options with quantities 2 and 3 give 5, which
                    // fails a maximum of 4.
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

                        // A parsed maximum of -1 or less means no limit is applied.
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
     * Returns the first group with fewer selections than its minimum, or null when every
     * applicable group meets it.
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
                            // Only the first checked size option is used; the search stops at the
                            // first group described exactly as "Size", even if it has no options.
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
            // Inside the loop, this log runs once per option group; it reads updatedOptionList, so
            // that list must be non-null before validation starts.
            Log.d("OrderAheadApp", " Selected item count: " + product.isMandatory() + updatedOptionList.size());


            int miniSelect = -1;


            // A missing minimum, or the text "null", counts as 0. Otherwise Integer.valueOf is
            // used, which throws on non-numeric text, while later checks use Utils.parseInt.
            if (!TextUtils.isEmpty(product.getMinSelects()) && !product.getMinSelects().equalsIgnoreCase("null")) {
                miniSelect = Integer.valueOf(product.getMinSelects());
            }else{
                miniSelect =0;
            }

            // Size-conditioned groups are checked only when open dining is on and a size option
            // was found checked; groups whose conditions do not match the selected size are never
            // checked for their minimum.
            if (isOpenDiningEnabled && (isSizeOptionSelected)
                    && product.getSizeConditions()!=null && product.getSizeConditions().size() >0) {

                    for(int j=0;j<product.getSizeConditions().size();j++){
                        if( ((String) product.getSizeConditions().get(j)).equalsIgnoreCase(selectedSizeValue)
                                && (!isOpenDiningEnabled ||(isOpenDiningEnabled && product.isSelected()))){
                            // A group is checked only if it is mandatory, has a positive minimum,
                            // or already has a selection in the adapter.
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
                                        // A group fails only when both the option-based count and
                                        // the adapter's count are below the minimum, so either
                                        // source reaching the minimum is enough.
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
                            // A parsed minimum below 0 skips the check entirely.
                            if (miniSelect > -1) {
                                int selectedItemCount = 0;
                                if (getResources().getBoolean(R.bool.is_open_dining_enabled) && product.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                                    for (Option option : product.getOptions()) {
                                        if (option.getCurrentQuantity() > 0) {
                                            selectedItemCount += option.getCurrentQuantity();
                                        } else if (option.isDefault()) {
                                            if (option.isSelected() == null)
                                                selectedItemCount = option.getCurrentQuantity() + 1;
                                        }
                                    }

                                    Log.d("OrderAheadApp", " The miniSelect: " + miniSelect + " ,selectedItemCount: " + selectedItemCount + " ,name: " + product.getDescription()
                                            + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                                    // Unlike the other branches, this quantity check ignores the
                                    // adapter's count, so only option quantities can satisfy the
                                    // minimum here.
                                    if (selectedItemCount < miniSelect ) {
                                        return product;
                                    }
                                } else {
                                    selectedItemCount = Utils.getSelectedItemCount(this, product.getOptions());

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
        // Without open dining, the adapter's edited group list is used; with open dining, a copy
        // of optionList is used, whose groups already hold the per-option quantities.
        if(!isOpenDiningEnabled)
            tempOptionList = addItemQuantityAdapter.getUpdatedOptionGroupList();
        else
            tempOptionList.addAll(optionList);

        List<OptionGroup> updatedOptionListLocal = new ArrayList<>(updatedOptionList);

        //Carry the modifiers of the previous option groups over to the matching groups of the current list
        for (int i = 0; i < tempOptionList.size(); i++) {
            OptionGroup optionGroup = tempOptionList.get(i);

            // Groups are paired by position, not by lookup; modifiers carry over only when the
            // group at the same index has the same description, so reordered groups keep their own
            // modifiers.
            if(updatedOptionListLocal.size() > i){
                OptionGroup localOptionGroup = updatedOptionListLocal.get(i);
                if(!optionGroup.getDescription().equals(localOptionGroup.getDescription())){
                    //do nothing
                }else{
                    List<Option> tempOptionList1 = optionGroup.getOptions();
                    List<Option> tempOptionList2 = localOptionGroup.getOptions();
                    // This assumes the matching previous group has at least as many options as the
                    // current one, in the same order; a shorter list makes get(k) throw.
                    for(int k=0; k< tempOptionList1.size();k++){
                        Option opt = tempOptionList1.get(k);
                        // A null modifier list becomes an empty list, so later code can iterate
                        // the modifiers without a null check.
                        opt.setModifiers( (tempOptionList2.get(k).getModifiers()!=null)?tempOptionList2.get(k).getModifiers():new ArrayList<>());
                    }
                }
            }
        }
        // updatedOptionList is replaced in place rather than reassigned, so other holders of the
        // same list object see the new groups.
        updatedOptionList.clear();
        updatedOptionList.addAll(tempOptionList);

        // Validation runs on the merged list just stored, so the carried-over modifiers are
        // included.
        return isValidForMandatoryFields(this, updatedOptionList);
    }

    //Logs a Google Analytics event for this screen
    public void setEventTracking(String action, String label){
        // A null action is sent as "clicked" and a null label as "label", so the tracking call
        // never gets nulls.
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, action != null? action : "clicked", label!=null?label:"label");

    }

}
