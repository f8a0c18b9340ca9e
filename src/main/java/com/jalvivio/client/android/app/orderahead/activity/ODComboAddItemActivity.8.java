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
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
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
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for adding or editing one item inside a combo. It loads the item's option groups from the
 * cached menu JSON and turns the selections into an AddOdOrderItems request. Several fields are
 * static, so their values outlive one instance and are shared with other classes.
 */
public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener,
		NetworkListener, AlcoholAlertCall {

	ODComboAddItemAdapter addItemQuantityAdapter;
	ExpandableListView itemQuantityRecyclerView;
	GroupItems groupItems;
	private GroupItems oldGroupItems;

	CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;

	CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;

	ApiService apiService;

	TextView quantityValueTextView;
	EditText specialInstructionEditText, recipientNameEditText;
	private TextView alocoholContentAlertTextView;

	public static TextView descriptionTextView;
	public static TextView itemPriceTextView;
	public static String frontEndDescription = "";
	public static boolean isEditItem;
	private Store store;

	com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
	private String backgroundImageURl;
	String baseImageUrl = "";

	String itemHint = "";

	double itemPricee;
	String maximumPrice = "";

	private String menuName;

	private String description = "";

	private boolean isAlcoholContentIteminOD = false;

	private boolean isShowBasketScreen;

	private String strOptionLevelName = "";

	public static int modifiersSelectionPosition;
	public static int modifiersSelectionOldPosition;

	public static boolean isModifierItemSelected;

	private BasketProduct basketProductOD;
	private AddOdOrderItems odOrderItems;
	private List<OptionGroup> updatedOptionList;
	String comboItemId = "";

	List<Option> options = new ArrayList<Option>();
	private List<String> selectedIds;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			// Modifier options screen
			case 1:
				if (data != null) {
					// Both positions default to 0 when the extra is missing, so a missing extra
					// points at the first group's first child.
					int optionsGroupPosition = data.getIntExtra("OptionsGroupPosition", 0);
					int optionsGroupChildPosition = data.getIntExtra("OptionsGroupChildPosition", 0);
					boolean isAnyItemSelected = data.getBooleanExtra("AnyItemSelected", false);
					List<OptionGroup> optionsGroupCopy = (List<OptionGroup>) data.getSerializableExtra("OptionsGroup");

					// The child checkbox is updated only when something was selected. Listeners
					// are told of a change in every case where data came back.
					if (isAnyItemSelected) {
						addItemQuantityAdapter.updateChildCheckBoxView(optionsGroupPosition, optionsGroupChildPosition, false);
					}

					onItemSelectedListener.onItemsChanged();
				}
				break;

			// Specify item screen
			case 16:
				if (resultCode == RESULT_OK) {
					isModifierItemSelected = true;
					modifiersSelectionPosition = data.getIntExtra("ChildPositionArg", 0);
					GroupItems groupItem = (GroupItems) data.getSerializableExtra("selection_group_items");
					if (null != cateringModifiersSelectionListAdapter) {
						setDefaultValueForAllQuantity();
						// Starting again from oldGroupItems means choices from an earlier
						// Specify-item result do not pile up on top of each other.
						if (oldGroupItems != null) {
							groupItems = new GroupItems(oldGroupItems);
						}
						List<GroupItems> tempitems = groupItems.getItems();
						int index = 0;
						// The loop variable shadows the field groupItems. The list searched is the
						// field's copy, rebuilt from oldGroupItems when that is set.
						for (GroupItems groupItems : tempitems) {

							if (groupItems.getId().equalsIgnoreCase(groupItem.getId())) {
								tempitems.remove(index);
								break;
							}
							index++;
						}
						// The returned selection is put back at the slot of the item with the same
						// id. If no id matches, index equals the list size and the item is
						// appended.
						tempitems.add(index, groupItem);
						cateringModifiersSelectionListAdapter.updateSpecifyItem(modifiersSelectionPosition,
								groupItems.getItems());
					}
				} else if (resultCode == RESULT_CANCELED) {
					// On cancel, edit mode goes back to the earlier selection position. In add
					// mode the selection flag is cleared instead.
					if (isEditItem) {
						if (null != cateringModifiersSelectionListAdapter) {
							cateringModifiersSelectionListAdapter.updateSpecifyItem(modifiersSelectionOldPosition);
						}
					} else {
						isModifierItemSelected = false;
						// There is no null check on this branch, unlike the others, so the adapter
						// must already exist.
						cateringModifiersSelectionListAdapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Find selected/default item group or item option recursively.
	 * 
	 * @param optionGroups
	 */
	private void findSelectedAndDefaultItemIds(List<OptionGroup> optionGroups) {
		for (OptionGroup optionGroup : optionGroups) {
			for (Option option : optionGroup.getOptions()) {
				Log.d("Jalvivio", " Option group name: " + optionGroup.getDescription() + " , option name: " + option.getName()
						+ " ,checked: " + option.getChecked());
				// default item group option
				if (!TextUtils.isEmpty(option.getChecked()) && option.getChecked().equalsIgnoreCase("true")) {
					// Ids are collected depth-first, with each option's own id added before the
					// ids of its nested modifiers.
					selectedIds.add("" + option.getId());
				}

				if (null != option.getModifiers() && !option.getModifiers().isEmpty()) {
					findSelectedAndDefaultItemIds(option.getModifiers());
				}
			}
		}
	}

	public String getSelectedOptionIds(List<OptionGroup> defaultOptionGroupsCopy) {
		// selectedIds is shared state, so it is cleared first to keep ids from an earlier call out
		// of the result. For example, ids 4 and 9 give "4,9".
		selectedIds.clear();
		findSelectedAndDefaultItemIds(defaultOptionGroupsCopy);
		return TextUtils.join(",", selectedIds);
	}

	/**
	 * Get the modifier size.
	 *
	 * @return Modifier size option group.
	 */
	private OptionGroup getModifierSize() {
		for (OptionGroup group : updatedOptionList) {
			// The Size group is found by its description, ignoring case. The first match wins.
			if (group.getDescription().equalsIgnoreCase("Size")) {
				return group;
			}
		}
		return null;
	}

	private Option findSelectedModiferSizeOption() {
		OptionGroup sizeGroup = getModifierSize();
		if (sizeGroup != null && sizeGroup.getOptions() != null) {
			for (Option option : sizeGroup.getOptions()) {
				// Unlike findSelectedAndDefaultItemIds, there is no empty check here, so an option
				// with a null checked value would throw.
				if (option.getChecked().equalsIgnoreCase(String.valueOf(true))) {
					return option;
				}
			}
		}
		return null;
	}

	/**
	 * Find selected and default order item.
	 * 
	 * @param optionGroups
	 */
	private void findSelectedAndDefaultOrderItemOpenDining(List<OptionGroup> optionGroups) {
		odOrderItems = new AddOdOrderItems();
		if (isEditItem) {
			odOrderItems.setId(basketProductOD.getMenuitem());
		} else {
			odOrderItems.setId(getProductId());
		}
		odOrderItems.setNotes(getSpecialInstruction());

		List<OdOrderOptions> odOrderItemOptionsList = new ArrayList<OdOrderOptions>();

		for (int i = 0; i < optionGroups.size(); i++) {
			OdOrderOptions odOrderOptions = new OdOrderOptions();
			List<OdOrderValues> odOrderValueList = new ArrayList<>();

			// The return value is discarded, so this line has no effect.
			optionGroups.get(i).getOptions();

			// Size group is skipped
			if (!optionGroups.get(i).getDescription().equalsIgnoreCase("Size")) {

				for (int j = 0; j < optionGroups.get(i).getOptions().size(); j++) {
					Option chosenOption = (Option) optionGroups.get(i).getOptions().get(j);

					// Each group type decides which options count as chosen. Pizza options need a
					// non-empty side. Quantity options need a count above zero. All others need
					// checked equal to "true", ignoring case.
					if (optionGroups.get(i).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
						if (!chosenOption.getPizzaCustomizationSide().equalsIgnoreCase("")) {
							OdOrderValues odOrderValues = new OdOrderValues();
							odOrderValues.setName(chosenOption.getName());
							// Each pizza topping counts once. The side and the doubling choice
							// carry the variation.
							odOrderValues.setQuantity(1);
							odOrderValues.setPizzaSide(chosenOption.getPizzaCustomizationSide());
							odOrderValues.setDoublingOption(chosenOption.getDoublingOption());
							odOrderValueList.add(odOrderValues);
						}
					} else if (optionGroups.get(i).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
						if (chosenOption.getCurrentQuantity() > 0) {
							OdOrderValues odOrderValues = new OdOrderValues();
							odOrderValues.setName(chosenOption.getName());
							odOrderValues.setQuantity(chosenOption.getCurrentQuantity());
							odOrderValueList.add(odOrderValues);
						}
					} else {
						Log.e("Jalvivio", " Option group name: " + optionGroups.get(i).getDescription() + " , option name: "
								+ chosenOption.getName() + " ,checked: " + chosenOption.getChecked());
						// default item group option
						if (!TextUtils.isEmpty(chosenOption.getChecked())
								&& chosenOption.getChecked().equalsIgnoreCase("true")) {
							OdOrderValues odOrderValues = new OdOrderValues();
							odOrderValues.setName(chosenOption.getName());
							odOrderValues.setQuantity(1);
							if (optionGroups.get(i).getOptionLevel() != null
									&& optionGroups.get(i).getOptionLevel().getLevels() != null) {
								List<Levels> levels = new ArrayList<Levels>(optionGroups.get(i).getOptionLevel().getLevels());
								if (levels.size() != 0) {
									int level = chosenOption.getOptionLevelDefaultPos();
									if (level > -1) {
										// This is a field, not a local, so a group with no level,
										// or with a negative default position, inherits the name
										// set for an earlier option.
										strOptionLevelName = levels.get(chosenOption.getOptionLevelDefaultPos()).getName();
									}
								}
							}
							odOrderValues.setLevel(strOptionLevelName);
							odOrderValueList.add(odOrderValues);
						}
					}
				}

				if (odOrderValueList.size() > 0) {
					odOrderOptions.setCategory(optionGroups.get(i).getCategoryType());
					odOrderOptions.setKey(optionGroups.get(i).getDescription());
					odOrderOptions.setValue(odOrderValueList);
				}
				// An OdOrderOptions with no category, key or value is still added when nothing in
				// the group was chosen. The second loop adds only filled ones.
				odOrderItemOptionsList.add(odOrderOptions);

				String groupName = optionGroups.get(i).getDescription();
				// Groups the first loop has already handled are removed from odOptionList. The
				// second loop then adds only groups that never appeared in optionGroups. The loop
				// breaks right after the remove, so the iterator is never advanced past a
				// structural change.
				Iterator<OptionGroup> iterator = odOptionList.iterator();
				while (iterator.hasNext()) {
					OptionGroup optionGroup = iterator.next();
					if (optionGroup.getDescription().equalsIgnoreCase(groupName)) {
						odOptionList.remove(optionGroup);
						break;
					}
				}
			}
		}

		// Any group left here was not in optionGroups, so only its isDefault() options are sent.
		// As in the first loop, Size groups, pizza groups and quantity groups are skipped.
		for (OptionGroup group : odOptionList) {
			OdOrderOptions odOrderOptions = new OdOrderOptions();
			List<OdOrderValues> odOrderValueList = new ArrayList<>();
			List<Option> options = group.getOptions();

			if (group.getDescription().equalsIgnoreCase("Size")) {
				continue;
			}

			for (Option option : options) {
				if (!group.getCategoryType().equalsIgnoreCase("pizzaCustomisation")
						&& !group.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
					if (option.isDefault()) {
						OdOrderValues odOrderValues = new OdOrderValues();
						odOrderValues.setName(option.getName());
						odOrderValues.setQuantity(1);
						// strOptionLevelName still holds whatever level the first loop last
						// picked, or an empty string if none was picked. That value is reused here
						// for every default option.
						odOrderValues.setLevel(strOptionLevelName);
						odOrderValueList.add(odOrderValues);
					}
				}
			}
			if (odOrderValueList.size() > 0) {
				odOrderOptions.setCategory(group.getCategoryType());
				odOrderOptions.setKey(group.getDescription());
				odOrderOptions.setValue(odOrderValueList);
				odOrderItemOptionsList.add(odOrderOptions);

			}
		}

		odOrderItems.setOptions(odOrderItemOptionsList);
		odOrderItems.setQuantity(1);

		// basketProductOD is read whether or not isEditItem is set, so it must be non-null before
		// this runs.
		odOrderItems.setComboId(basketProductOD.getCombo_id());

		odOrderItems.setItemEdit(true);
		odOrderItems.setSlotIndex(basketProductOD.getSlot_index());

	}

	/**
	 * Verify if all mandatory fields are selected.
	 */
	public boolean isValidForMandatoryFields(Context context, List<OptionGroup> optionGroups) {
		for (int i = 0; i < optionGroups.size(); i++) {
			// Minimum selection counts are checked for every group before any maximum is checked.
			// The first failing group stops the check.
			if (!Utils.isValidMiniSelectionOptions(context, optionGroups.get(i), -1L)) {
				return false;
			}
		}

		for (int i = 0; i < optionGroups.size(); i++) {
			if (!Utils.isValidMaxSelectionOptions(context, optionGroups.get(i), -1L)) {
				return false;
			}
		}

		return true;
	}

	public void makeCreateBasketID(String orderId) {
		myPref.setStringValue("mayWeSuggestEnabledStore", "");
		createProgressDialog();

		ApiProvider.getInstance();
		// A basket is always created through the OlO provider. The MM provider is switched over
		// before the request is made.
		if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
			ApiProvider.getInstance();
			ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
		}

		apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, orderId, Utils.getAuthToken(this));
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

	public int getQuantityValue() {
		// This throws NumberFormatException if the text is not a whole number.
		return Integer.valueOf(quantityValueTextView.getText().toString());
	}

	public void saveSelectedItem(String selectedItemID) {
		myPref.setStringValue("SelectedItem", selectedItemID);
	}

	public void saveQuantity(String quantity) {
		myPref.setStringValue("quantity", quantity);
	}

	public void saveQuantityFromSelectionListAdapter() {
		myPref.setStringValue("quantity", quantityValueTextView.getText().toString());
	}

	public void saveSpecialInstruction(String instruction) {
		myPref.setStringValue("SpecialInstruction", instruction);
	}

	public void saveRecipient(String recipient) {
		myPref.setStringValue("recipient", recipient);
	}

	public void saveProductID(String productID) {
		myPref.setStringValue("productid", productID);
	}

	public void saveIsBasketScreen(boolean isShowBasketScreen) {
		myPref.setBooleanValue("IsShowBasketScreen", isShowBasketScreen);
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
		return !TextUtils.isEmpty(getBasketId());
	}

	public boolean isMMBasketIdAvailable() {
		return !TextUtils.isEmpty(getMmBasketId());
	}

	public boolean isStoreIdAvailable() {
		return !TextUtils.isEmpty(getLastStoreID());
	}

	public boolean isSelectedItemAvailable() {
		return !TextUtils.isEmpty(getSelectedItem());
	}

	public Store getStore() {
		return this.store;
	}

	private void updateModifiersDetails(GroupItems groupItems) {
		if (groupItems != null) {

			Log.d("Jalvivio", "Selected menu count:" + ODComboAddItemActivity.frontEndDescription);

			itemHint = groupItems.getDescription();

			if (baseImageUrl.length() > 0) {
				backgroundImageURl = baseImageUrl;
			}
			if (!TextUtils.isEmpty(ODComboAddItemActivity.frontEndDescription)) {
				ODComboAddItemActivity.descriptionTextView.setVisibility(View.VISIBLE);
				// The HTML is parsed twice, so escaped markup in the description is first
				// unescaped and then rendered.
				ODComboAddItemActivity.descriptionTextView.setText(Html.fromHtml(Html
						.fromHtml(ODComboAddItemActivity.frontEndDescription).toString()));
				AppUtil.setADALabel(ODComboAddItemActivity.descriptionTextView, Html
						.fromHtml(ODComboAddItemActivity.frontEndDescription).toString());
			}

			// Show a price range when a maximum price is known
			if (itemPricee > 0 && Double.parseDouble(maximumPrice) > 0) {
				itemPriceTextView.setText("$ " + Utils.convertToTwoDecimal(itemPricee) + " - $ "
						+ Utils.convertToTwoDecimal(Double.parseDouble(maximumPrice)));
				AppUtil.setADALabel(itemPriceTextView, "$ " + Utils.convertToTwoDecimal(itemPricee) + " - $ "
						+ Utils.convertToTwoDecimal(Double.parseDouble(maximumPrice)));
				ODComboAddItemActivity.itemPriceTextView.setVisibility(View.VISIBLE);
			} else if (itemPricee > 0) {
				itemPriceTextView.setText("$ " + Utils.convertToTwoDecimal(itemPricee));
				AppUtil.setADALabel(itemPriceTextView, "$ " + Utils.convertToTwoDecimal(itemPricee));
				ODComboAddItemActivity.itemPriceTextView.setVisibility(View.VISIBLE);
			}
			updateBackgroundImage(backgroundImageURl);

		}
	}

	private void expandAllModifiersChildView() {
		if (null != cateringModifiersSelectionListAdapter) {
			int count = cateringModifiersSelectionListAdapter.getGroupCount();
			// Groups are expanded at index i - 1, which covers 0 to count - 1.
			for (int i = 1; i <= count; i++)
				itemQuantityRecyclerView.expandGroup(i - 1);
		}
	}

	private void expandAllModifierExtrasChildView() {
		if (null != cateringModifiersExtrasAdapter) {
			int count = cateringModifiersExtrasAdapter.getGroupCount();
			for (int i = 1; i <= count; i++)
				itemQuantityRecyclerView.expandGroup(i - 1);
		}
	}

	private ArrayList<OptionGroup> optionList;
	private ArrayList<OptionGroup> odOptionList;

	private void showOptionGroupItemFromOpenDiningAPI() {

		JSONObject jsonObjectItem = new JSONObject();

		if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
			String openDiningMenuItems = Utils.menuLocalResponse.getOpenDiningMenuItems();
			if (!TextUtils.isEmpty(openDiningMenuItems)) {
				try {
					JSONObject json = new JSONObject(openDiningMenuItems);
					JSONArray actualJsonArrayResult = json.optJSONArray("menu");
					if (actualJsonArrayResult != null && actualJsonArrayResult.length() > 0) {
						for (int i = 0; i < actualJsonArrayResult.length(); i++) {
							JSONArray jsonArrayItems = actualJsonArrayResult.optJSONObject(i).optJSONArray("items");
							if (jsonArrayItems != null && jsonArrayItems.length() > 0) {
								for (int j = 0; j < jsonArrayItems.length(); j++) {
									JSONObject jsonObjectItemJsonObject = jsonArrayItems.optJSONObject(j);
									final String id = jsonObjectItemJsonObject.optString("id");
									// Only the inner loop breaks on a match. Later menu sections
									// are still scanned, so the last match wins.
									if (comboItemId.equals(id)) {
										jsonObjectItem = jsonObjectItemJsonObject;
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

		// jsonObjectItem is never null. When no item matches, an empty object is passed to
		// ModifiersJSON.fromJSON.
		if (jsonObjectItem != null) {

			Modifiers modifier = ModifiersJSON.fromJSON(jsonObjectItem);
			if (modifier != null) {
				if (isEditItem) {
					alterModifierForEdit(modifier);
				} else {
					setDefaultValuesForAddedItem(modifier);
				}

				addItemQuantityAdapter.updatePizzaGroupNames(modifier.getPizzaGroup());
				optionList.clear();
				updatedOptionList.clear();
				if (modifier.getOptionGroup() != null) {
					optionList.addAll(modifier.getOptionGroup());
					// odOptionList is not cleared here, unlike the other two lists, so it keeps
					// earlier contents across calls.
					odOptionList.addAll(modifier.getOptionGroup());
					updatedOptionList.addAll(modifier.getOptionGroup());
				}
				if (modifier.getImages() != null) {
					// Only the first image is used, and the list is expected to be non-empty.
					backgroundImageURl = (String) modifier.getImages().get(0);

				}
				isAlcoholContentIteminOD = modifier.isAlcoholContent();
				// When there are option groups, the UI is updated through
				// storeSizesOptionGroupData. Otherwise the adapter is filled directly.
				if (modifier.getOptionGroup() != null && modifier.getOptionGroup().size() > 0) {
					storeSizesOptionGroupData();
				} else {
					updateAdapterUI(optionList);
				}
			}

			updateBackgroundImage(backgroundImageURl);

			if (isAlcoholContentIteminOD) {
				Utils.showAlcoholContentdialog(this);
			}
		}

	}

	@Override
	public void ShowAlcoholAlert() {
		alocoholContentAlertTextView.setVisibility(View.VISIBLE);

	}

}
