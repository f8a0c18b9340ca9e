package com.jalvivio.client.android.app.orderahead.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    ApiService apiService;
    GroupItems groupItems;
    TextView quantityValueTextView;
    private List<OptionGroup> updatedOptionList;
    private long productBasketId;//selected product basket id
    private ArrayList<OptionGroup> optionList;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private boolean isAddItemServiceRunning = false;
    private String CURRENT_API_CALL = "";

    private AddOdOrderItems odOrderItems;

    private double crossSellItemCost = 0.0;



    /**
     * add an item to existing order, when we come from open dining location Option.
     *
     * @param specialInstruction special instruction entered by user.
     */
    public void openDiningAddItem(String specialInstruction) {
        // Validity is captured before the special instruction is saved, so the instruction does
        // not affect this check.
        boolean isValidForAllFields = isValidForMandatoryFields();
        saveSpecialInstruction(specialInstruction);
        OptionGroup inValidMiniSelectionProductName = inValidMiniSelectionProductName();
        OptionGroup invalidMaxSelectionProductName = invalidMaxSelectionProductName();

        String defaultValue = "1";

        // Minimum-selection failures are reported first; the max check only runs once every group
        // meets its minimum.
        if (inValidMiniSelectionProductName == null) {

            if (invalidMaxSelectionProductName == null) {


                if (isValidForAllFields) {
                    findSelectedAndDefaultOrderItemOpenDining(optionList);
                }

                // On add item for open dining, if we found selected size modifier option then, we have
                // call additem api with size modifier.
                Option selectedModiferSize = findSelectedModiferSizeOption();
                // get the option from selectedModiferSize and set the modifier size to request object.
                if (odOrderItems != null && selectedModiferSize != null) {
                    odOrderItems.setSize(selectedModiferSize.getName());
                    crossSellItemCost = selectedModiferSize.getPrice();
                }

                createProgressDialog();

                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                // A stored card number sends the flow through an authorization grant first and
                // records which call to resume; without one the item is added to the existing
                // order directly with the basket id.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                        .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "add_item_to_existing_order_open_dining_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
                }
            } else {
                Log.d("Jalvivio", " max mini selection text:" + invalidMaxSelectionProductName.getMinSelects() + " ,max selection text: " + invalidMaxSelectionProductName.getMaxSelects());
                // A blank min falls back to "1" in the message; the literal "null" is not filtered
                // here as it is in the minimum message.
                Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(invalidMaxSelectionProductName.getMinSelects()) ? invalidMaxSelectionProductName.getMinSelects() : defaultValue) + " and " + invalidMaxSelectionProductName.getMaxSelects() + " options for " + invalidMaxSelectionProductName.getDescription());
            }
        } else {
            Log.d("Jalvivio", " mini selection text: B" + inValidMiniSelectionProductName.getMinSelects() + " ,max selection text: " + inValidMiniSelectionProductName.getMaxSelects());
            // The min may arrive as the text "null", which is treated like an empty value and
            // shown as the default of 1.
            Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(inValidMiniSelectionProductName.getMinSelects()) && !inValidMiniSelectionProductName.getMinSelects().equalsIgnoreCase("null") ? inValidMiniSelectionProductName.getMinSelects() : defaultValue) + " options for " + inValidMiniSelectionProductName.getDescription());
        }
    }


    private List<Choice> choices;

    /**
     * Perform product edit to Olo basket
     */
    private void updateBasketOlo() {

        // Quantity and recipient are saved before validation so the edit request uses the values
        // currently on screen.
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

                    // The list is reused between edits and cleared so choices from an earlier
                    // attempt are not sent again.
                    if (choices == null) {
                        choices = new ArrayList<>();
                    } else if (!choices.isEmpty()) {
                        choices.clear();
                    }

                    // collect the selected and default choices from the updated option list
                    Utils.findSelectedAndDefaultChoices(updatedOptionList, choices);

                    myPref.getStringValue("productid");

                    // Cleared before the edit request so this flag does not treat the call as an
                    // add.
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

    double latestPrice;

    // calculate the product cost for the given quantity and display it.
    private void calculateCost(int currentProductQuantity) {

        // Total is the unit price times quantity, e.g. 4.50 with quantity 3 shows 13.50;
        // latestPrice must already include the selected options.
        double productCostWithSelectedQuantity = latestPrice * currentProductQuantity;
        displayOLOPriceAndCalories(productCostWithSelectedQuantity);

    }


    //validation for checkbox and radio button selection
    private boolean ValidateCheckboxAndRadiobutton() {
        boolean result = false;
        if (groupItems.getSelectionGroups() != null && !groupItems.getSelectionGroups().isEmpty()) {
            for (SelectionGroup modifierGroup : groupItems.getSelectionGroups()) {
                int maxSelection = Utils.defaultNegativeValueParseInt(modifierGroup.getMaxSelections());
                int minSelection = Utils.defaultNegativeValueParseInt(modifierGroup.getMinSelections());
                List<SubItems> modifiertList = modifierGroup.getSubItems();


                //checkbox & radio button validation
                if ((modifierGroup.getInputType().equalsIgnoreCase("checkbox"))) {
                    // A max of exactly "1" makes the checkbox group behave like a radio group, so
                    // exactly one item must be selected.
                    if (!modifierGroup.getMaxSelections().equalsIgnoreCase("1")) {
                        if (Integer.parseInt(modifierGroup.getMaxSelections()) > 1) {

                            // Rejects only when the running selection count exceeds the max; going
                            // below the min is not checked on this path.
                            if (Integer.parseInt(modifierGroup.getMaxSelections()) < modifierGroup.getCurrentQuantity()) {

                                // The message shows the parsed min and max from
                                // defaultNegativeValueParseInt, while the comparison uses
                                // Integer.parseInt on the raw max string.
                                Utils.showValidSelectionDialog(this, " Please select between " + minSelection + " and " + maxSelection + " for " + modifierGroup.getName());
                                return false;
                            } else {
                                for (SubItems modifier : modifiertList) {
                                    // Item quantities arrive as decimal strings and are rounded,
                                    // so "0.4" counts as unselected and "0.6" as selected; a blank
                                    // or non-numeric string throws NumberFormatException.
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
                    // A dropdown needs exactly the max number of selections, no more and no fewer.
                    if (Integer.parseInt(modifierGroup.getMaxSelections()) != modifierGroup.getCurrentQuantity()) {
                        Utils.showValidSelectionDialog(this, " Please select minimum " + minSelection + " options for " + modifierGroup.getName());

                        return false;
                    }
                }


                //group quantity validation
                else if ((modifierGroup.getInputType().equalsIgnoreCase("group quantity"))) {

                    // Group limits scale with the product quantity, e.g. a per-item max of 3 with
                    // quantity 2 allows up to 6 across the group; the quantity text must parse as
                    // an integer or this throws.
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
                    // Only positive rounded quantities were summed, so a negative entry cannot
                    // offset other selections.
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

                // Reached by every group that passed its check, so one valid non-skipped group
                // makes the method return true.
                result = true;
            }
        }
        // False when there are no selection groups or when no group set the result.
        return result;

    }
}
