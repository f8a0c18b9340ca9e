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
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {
    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView;
    ImageView slideMenuHomeImageView;
    TextView headerTitleTextView;
    public static TextView descriptionTextView;
    TextView priceAndCaloriesTextView;
    public static TextView itemPriceTextView;
    public static TextView itemHintTextView;
    public static TextView useDescription;
    LinearLayout quantityLayout;
    TextView quantityTitleTextView;
    EditText recipientNameEditText;
    EditText specialInstructionEditText;
    ImageView minusButtonImageView;
    TextView quantityValueTextView;
    ImageView plusButtonImageView;
    Button addItemButtonTextView;
    Button buyNowButtonTextView;
    Button updateButtonTextView;
    ImageView menuImageView;
    TextView specialInstructionTitleTextView;
    private Button addToOrderButton, orderNowButton;
    Button comboAddItemButtonTextView;



    ODComboAddItemAdapter addItemQuantityAdapter;
    TextView optionCreditText;


    int width;
    int height;

    private ArrayList<OptionGroup> optionList;
    private List<OptionGroup> updatedOptionList;
    private boolean isOpenDiningEnabled = false;
    private TextView alocoholContentAlertTextView;
    List<Option> options = new ArrayList<Option>();

    /**
     * Sizes views as fractions of the screen size in pixels, so width and height must be set
     * before this runs. Each product is cut down to an int. For example, a height of 1920 gives a
     * top bar of 172 and a menu image of 587, and a width of 1080 gives 93 for the square back and
     * plus/minus buttons.
     */
    private void setDynamicValues() {
        int topLayoutHeight = (int) (height * 0.0899);
        int backButtonMargin = (int) (width * 0.037);
        int backButtonHW = (int) (width * 0.0864);
        int menuImageHeight = (int) (height * 0.306);
        int quantityLayoutHeight = (int) (height * 0.074);
        int addButtonHeight = (int) (height * 0.0821);
        int headerTitleMargin = (int) (width * 0.037);
        int commonMargin = (int) (height * 0.018);
        int commonTopMargin = (int) (height * 0.012);
        int commonHorizontalMargin = (int) (width * 0.05);
        int quantityValueTopMargin = (int) (height * 0.016);
        int creditTextPadding = (int) (height * 0.01);


        // Every view sized here must sit directly inside a LinearLayout. Any other parent's params
        // would make the cast throw ClassCastException.
        LinearLayout.LayoutParams headerImageParam = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        headerImageParam.height = topLayoutHeight;
        slideMenuLayout.setLayoutParams(headerImageParam);

        LinearLayout.LayoutParams slideMenuHomeParam = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeParam.setMargins(backButtonMargin, 0, backButtonMargin, 0);
        slideMenuHomeParam.width = backButtonHW;
        slideMenuHomeParam.height = backButtonHW;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeParam);
        // Focus starts on the home button, which gets its accessibility label as a button on the
        // next line.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);
        LinearLayout.LayoutParams menuImageParam = (LinearLayout.LayoutParams) menuImageView.getLayoutParams();
        menuImageParam.height = menuImageHeight;
        menuImageView.setLayoutParams(menuImageParam);

        LinearLayout.LayoutParams menuNameParam = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
        menuNameParam.setMargins(backButtonMargin, 0, backButtonMargin, 0);
        descriptionTextView.setLayoutParams(menuNameParam);

        LinearLayout.LayoutParams userDescParam = (LinearLayout.LayoutParams) useDescription.getLayoutParams();
        userDescParam.setMargins(backButtonMargin, commonMargin, backButtonMargin, commonMargin);
        useDescription.setLayoutParams(userDescParam);

        LinearLayout.LayoutParams priceStatusParam = (LinearLayout.LayoutParams) priceAndCaloriesTextView.getLayoutParams();
        priceStatusParam.setMargins(backButtonMargin, commonTopMargin, backButtonMargin, commonTopMargin);
        priceAndCaloriesTextView.setLayoutParams(priceStatusParam);

        LinearLayout.LayoutParams priceItemParam = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
        // The price line gets half the common top margin, with integer division, so 23 becomes 11.
        priceItemParam.setMargins(backButtonMargin, commonTopMargin / 2, backButtonMargin, commonTopMargin / 2);
        itemPriceTextView.setLayoutParams(priceItemParam);

        LinearLayout.LayoutParams hintParam = (LinearLayout.LayoutParams) itemHintTextView.getLayoutParams();
        hintParam.setMargins(backButtonMargin, commonTopMargin, backButtonMargin, commonTopMargin);
        itemHintTextView.setLayoutParams(hintParam);

        LinearLayout.LayoutParams quantityLayoutParam = (LinearLayout.LayoutParams) quantityLayout.getLayoutParams();
        quantityLayoutParam.height = quantityLayoutHeight;
        quantityLayout.setLayoutParams(quantityLayoutParam);

        LinearLayout.LayoutParams quantityTitleParam = (LinearLayout.LayoutParams) quantityTitleTextView.getLayoutParams();
        quantityTitleParam.setMargins(headerTitleMargin, commonMargin, 0, 0);
        quantityTitleTextView.setLayoutParams(quantityTitleParam);
        AppUtil.setADALabelWithRoleAndHeading(quantityTitleTextView, getResources().getString(R.string.item_quantity_title_text), "", true);
        LinearLayout.LayoutParams minusButtonParam = (LinearLayout.LayoutParams) minusButtonImageView.getLayoutParams();
        minusButtonParam.setMargins(commonHorizontalMargin, commonTopMargin, commonHorizontalMargin, commonTopMargin);
        minusButtonParam.width = backButtonHW;
        minusButtonParam.height = backButtonHW;
        minusButtonImageView.setLayoutParams(minusButtonParam);
        AppUtil.setADALabelWithRoleAndHeading(minusButtonImageView, "Decrement", "button", false);
        LinearLayout.LayoutParams valueParam = (LinearLayout.LayoutParams) quantityValueTextView.getLayoutParams();
        valueParam.setMargins(0, quantityValueTopMargin, commonHorizontalMargin, quantityValueTopMargin);
        quantityValueTextView.setLayoutParams(valueParam);
        LinearLayout.LayoutParams plusButtonParam = (LinearLayout.LayoutParams) plusButtonImageView.getLayoutParams();
        plusButtonParam.setMargins(0, commonTopMargin, 0, commonTopMargin);
        plusButtonParam.width = backButtonHW;
        plusButtonParam.height = backButtonHW;
        plusButtonImageView.setLayoutParams(plusButtonParam);
        AppUtil.setADALabelWithRoleAndHeading(plusButtonImageView, "Increment", "button", false);
        LinearLayout.LayoutParams headerTitleParam = (LinearLayout.LayoutParams) headerTitleTextView.getLayoutParams();
        headerTitleParam.setMargins(headerTitleMargin, commonMargin, 0, 0);
        headerTitleTextView.setLayoutParams(headerTitleParam);

        LinearLayout.LayoutParams recipientNameParam = (LinearLayout.LayoutParams) recipientNameEditText.getLayoutParams();
        recipientNameParam.setMargins(headerTitleMargin, commonMargin, headerTitleMargin, 0);
        recipientNameEditText.setLayoutParams(recipientNameParam);

        LinearLayout.LayoutParams instructionTitleParam = (LinearLayout.LayoutParams) specialInstructionTitleTextView.getLayoutParams();
        instructionTitleParam.setMargins(headerTitleMargin, commonMargin, 0, 0);
        specialInstructionTitleTextView.setLayoutParams(instructionTitleParam);

        LinearLayout.LayoutParams instructionEditTextParam = (LinearLayout.LayoutParams) specialInstructionEditText.getLayoutParams();
        instructionEditTextParam.setMargins(headerTitleMargin, commonMargin, headerTitleMargin, commonMargin);
        // Padding is set only on the right and bottom of the instruction field. Left and top stay
        // 0.
        specialInstructionEditText.setPadding(0, 0, commonMargin, commonMargin);
        specialInstructionEditText.setLayoutParams(instructionEditTextParam);

        LinearLayout.LayoutParams addItemButtonParam = (LinearLayout.LayoutParams) addItemButtonTextView.getLayoutParams();
        addItemButtonParam.height = addButtonHeight;
        addItemButtonTextView.setLayoutParams(addItemButtonParam);
        LinearLayout.LayoutParams buyNowButtonParam = (LinearLayout.LayoutParams) buyNowButtonTextView.getLayoutParams();
        buyNowButtonParam.height = addButtonHeight;
        buyNowButtonTextView.setLayoutParams(buyNowButtonParam);
        LinearLayout.LayoutParams updateButtonParam = (LinearLayout.LayoutParams) updateButtonTextView.getLayoutParams();
        updateButtonParam.height = addButtonHeight;
        updateButtonTextView.setLayoutParams(updateButtonParam);

        LinearLayout.LayoutParams addToOrderParam = (LinearLayout.LayoutParams) addToOrderButton.getLayoutParams();
        addToOrderParam.height = addButtonHeight;
        addToOrderButton.setLayoutParams(addToOrderParam);

        LinearLayout.LayoutParams orderNowParam = (LinearLayout.LayoutParams) orderNowButton.getLayoutParams();
        orderNowParam.height = addButtonHeight;
        orderNowButton.setLayoutParams(orderNowParam);

        LinearLayout.LayoutParams comboAddItemBtnParam = (LinearLayout.LayoutParams) comboAddItemButtonTextView.getLayoutParams();
        comboAddItemBtnParam.height = addButtonHeight;
        comboAddItemButtonTextView.setLayoutParams(comboAddItemBtnParam);

        optionCreditText.setPadding(creditTextPadding, creditTextPadding, creditTextPadding, creditTextPadding);

        AppUtil.setADALabelWithRoleAndHeading(comboAddItemButtonTextView, getResources().getString(R.string.ada_comboitem_sideselection_additem_button_text), "", false);
    }

    /**
     * All these views send their clicks to this activity's onClick, so every view listed here
     * needs a matching case there.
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
        comboAddItemButtonTextView.setOnClickListener(this);
    }

    /**
     * Returns the first group, in list order, whose adapter selection count is above its max
     * limit, or null when every group is within its limit.
     */
    private OptionGroup invalidMaxSelectionProductName() {

        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup cuisine = optionList.get(i);

            // By Java precedence this reads ((open dining on and group selected) or open dining
            // off) and mandatory, or the adapter has any item picked in row i. So an optional
            // group is still checked once the user picks something in it.
            if ((isOpenDiningEnabled && cuisine.isSelected() || !isOpenDiningEnabled)
                    && cuisine.isMandatory()
                    || addItemQuantityAdapter.isAnyItemSelected(i)) {

                // Only a max limit that is present, not empty and not the literal text "null" is
                // checked; a group without a limit never fails here.
                if (!TextUtils.isEmpty(cuisine.getMaxSelects()) && (cuisine.getMaxSelects() != null && !cuisine.getMaxSelects().equalsIgnoreCase("null"))) {

                    if (getResources().getBoolean(R.bool.is_open_dining_enabled) && cuisine.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                        int totalquantity = 0;
                        for (Option option : cuisine.getOptions()) {
                            if (option.getCurrentQuantity() > 0) {
                                totalquantity += option.getCurrentQuantity();
                            }
                        }
                    } else {
                        // Only a non-negative limit is enforced. The count comes from the adapter
                        // row at the same index, so optionList and the adapter rows must stay in
                        // the same order.
                        int maxQuantity = Utils.parseInt(cuisine.getMaxSelects());
                        if (maxQuantity > -1 && maxQuantity < addItemQuantityAdapter.getSelectedItemCount(i)) {
                            return cuisine;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first group whose selection count is below its min limit, or null when every
     * group meets its minimum. When open dining is on and a size is checked, groups with size
     * conditions are only checked if one condition matches that size, ignoring case.
     */
    private OptionGroup inValidMiniSelectionProductName() {

        // Find the checked option of the "Size" group, if any
        String selectedSize = "";
        boolean isSizeSelected = false;
        // Only the first group described exactly as "Size" is used. Its first checked option gives
        // the size name. If no option is checked, isSizeSelected stays false and every group takes
        // the plain branch below.
        if (isOpenDiningEnabled) {
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).getDescription().equals("Size")) {
                    if (optionList.get(i).getOptions() != null && optionList.get(i).getOptions().size() > 0) {
                        for (Option option : optionList.get(i).getOptions()) {
                            if (option.getChecked().equalsIgnoreCase("true")) {
                                selectedSize = option.getName();
                                isSizeSelected = true;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }

        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup cuisine = optionList.get(i);
            Log.d("Jalvivio", " Selected item count: " + cuisine.isMandatory() + updatedOptionList.size());
            int minValue = 0;

            if (!TextUtils.isEmpty(cuisine.getMinSelects()) && !cuisine.getMinSelects().equalsIgnoreCase("null")) {
                // Integer.valueOf throws NumberFormatException for text that is neither empty nor
                // "null" and is not a whole number. minValue stays 0 when the field is blank or
                // "null".
                minValue = Integer.valueOf(cuisine.getMinSelects());
            }

            if (isOpenDiningEnabled && isSizeSelected && cuisine.getSizeConditions() != null && cuisine.getSizeConditions().size() > 0) {
                for (int j = 0; j < cuisine.getSizeConditions().size(); j++) {
                    if (cuisine.getSizeConditions().get(j).equalsIgnoreCase(selectedSize)) {
                        if ((isOpenDiningEnabled && cuisine.isSelected() || !isOpenDiningEnabled)
                                && cuisine.isMandatory()
                                || minValue > 0 || addItemQuantityAdapter.isAnyItemSelected(i)) {
                            if (cuisine.isMandatory() || !TextUtils.isEmpty(cuisine.getMinSelects())) {

                                int minQuantity = Utils.parseInt(cuisine.getMinSelects());

                                if (minQuantity > -1) {

                                    int selectedItemCount;

                                    if (getResources().getBoolean(R.bool.is_open_dining_enabled) && cuisine.getCategoryType().equalsIgnoreCase("quantityEnabled")) {

                                        // For quantity-enabled groups each option counts by its
                                        // quantity, so two of one option plus one of another gives
                                        // 3. Zero or negative quantities add nothing.
                                        selectedItemCount = 0;
                                        for (Option option : cuisine.getOptions()) {
                                            if (option.getCurrentQuantity() > 0) {
                                                selectedItemCount += option.getCurrentQuantity();
                                            }
                                        }
                                    } else {
                                        selectedItemCount = Utils.getSelectedItemCount(ODComboAddItemActivity.this, cuisine.getOptions());
                                    }
                                    Log.d("Jalvivio", " The miniSelect: " + minQuantity + " ,selectedItemCount: " + selectedItemCount + " ,name: " + cuisine.getDescription() + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                                    // A group fails only when both the option-based count and the
                                    // adapter count are below the minimum. Either source meeting
                                    // it is enough.
                                    if (selectedItemCount < minQuantity && addItemQuantityAdapter.getSelectedItemCount(i) < minQuantity)
                                        return cuisine;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a matching size condition, a group is checked if it is mandatory, has a
                // positive min, or already has a pick in the adapter.
                if (cuisine.isMandatory()
                        || minValue > 0 || addItemQuantityAdapter.isAnyItemSelected(i)) {
                    if (cuisine.isMandatory() || !TextUtils.isEmpty(cuisine.getMinSelects())) {

                        int minQuantity = Utils.parseInt(cuisine.getMinSelects());

                        if (minQuantity > -1) {

                            int selectedItemCount;

                            if (getResources().getBoolean(R.bool.is_open_dining_enabled) && cuisine.getCategoryType().equalsIgnoreCase("quantityEnabled")) {

                                selectedItemCount = 0;
                                for (Option option : cuisine.getOptions()) {
                                    if (option.getCurrentQuantity() > 0) {
                                        selectedItemCount += option.getCurrentQuantity();
                                    }
                                }
                            } else {
                                selectedItemCount = Utils.getSelectedItemCount(ODComboAddItemActivity.this, cuisine.getOptions());
                            }
                            Log.d("Jalvivio", " The miniSelect: " + minQuantity + " ,selectedItemCount: " + selectedItemCount + " ,name: " + cuisine.getDescription() + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                            if (selectedItemCount < minQuantity && addItemQuantityAdapter.getSelectedItemCount(i) < minQuantity)
                                return cuisine;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Merges modifiers from the previous updatedOptionList into the current groups, replaces
     * updatedOptionList with those groups, and then runs the shared mandatory-field check on it.
     */
    public boolean isValidForMandatoryFields() {
        boolean validForMandatoryFields;
        List<OptionGroup> optionGroupList = new ArrayList<>();

        // With open dining off, the adapter's edited group list is the source. With it on, a new
        // list holding the same group objects as optionList is used.
        if (!isOpenDiningEnabled) {
            optionGroupList = addItemQuantityAdapter.getUpdatedOptionGroupList();
        } else {
            optionGroupList.addAll(optionList);
        }

        // The copy is taken before updatedOptionList is cleared below. Without it, the old
        // modifiers would be gone before they could be copied across.
        List<OptionGroup> tempOptionList = new ArrayList<>(updatedOptionList);
        for (int i = 0; i < optionGroupList.size(); i++) {
            OptionGroup optionGroup = optionGroupList.get(i);
            if (tempOptionList.size() > i) {
                OptionGroup tempOption = tempOptionList.get(i);

                // Groups are paired by position, and modifiers are copied only when the
                // descriptions at that position match. Options are also paired by index, so the
                // old group must have at least as many options as the new one, or get(j) throws.
                if (optionGroup.getDescription().equals(tempOption.getDescription())) {
                    List<Option> options = optionGroup.getOptions();
                    List<Option> tempOptions = tempOption.getOptions();

                    for (int j = 0; j < options.size(); j++) {
                        // A null modifier list becomes an empty list, so later code always gets a
                        // list for every matched option.
                        options.get(j).setModifiers(tempOptions.get(j).getModifiers() != null ?
                                tempOptions.get(j).getModifiers() : new ArrayList<>());
                    }
                }
            }
        }
        updatedOptionList.clear();
        updatedOptionList.addAll(optionGroupList);
        validForMandatoryFields = isValidForMandatoryFields(ODComboAddItemActivity.this, updatedOptionList);

        return validForMandatoryFields;
    }

    /**
     * Sends a Google Analytics event, using defaults for a missing action or label.
     */
    public void setEventTracking(String action, String label) {
        // Missing values fall back to "clicked" and "label", so the analytics call never gets a
        // null action or label.
        if (action == null) {
            action = "clicked";
        }
        if (label == null) {
            label = "label";
        }
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, action, label);
    }
}
