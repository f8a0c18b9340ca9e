package com.jalvivio.client.android.app.orderahead.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Availability;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ComboSelectedOptions;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener,
		NetworkListener, AlcoholAlertCall {

	ODComboAddItemAdapter addItemQuantityAdapter;
	EditText specialInstructionEditText;
	ComboItem comboItem;
	long comboGroupPosition;
	long comboChildPosition;
	private List<OptionGroup> optionConditionsItemList;
	private CompositeDisposable compositeDisposable = null;
	private CountDownLatch countDownLatch;
	private Handler uiHandler;
	private ArrayList<OptionGroup> optionList;

	private String description = "";
	List<Option> options = new ArrayList<>();

	private void storeSizesOptionGroupData() {
		// The first entry of optionList is taken as the size group. The list must hold at least
		// one group, and that group's options must be non-null.
		List<Option> optionList1 = optionList.get(0).getOptions();
		List<Option> list = new ArrayList<>();
		for (Option option : optionList1) {
			Option o = new Option(option);
			list.add(o);
		}
		// This extra option named "size" follows the copies of the first group's options, so every
		// real size is emitted first and the "size" entry is always emitted last.
		Option option = new Option();
		option.setAvailability(new Availability());
		option.setName("size");
		list.add(option);

		// The latch is sized to the copied options plus the extra "size" entry, so whatever
		// handles message 257 on the UI side has to count it down once per emitted item, or the
		// wait in doOnComplete never returns.
		countDownLatch = new CountDownLatch(list.size());
		this.compositeDisposable.add(Observable.fromIterable(list).subscribeOn(Schedulers.io())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {

						// This runs once, on subscription and before any item is mapped, so
						// message 263 reaches the handler ahead of every 257 message.
						optionConditionsItemList.addAll(cloneOptionGroup());
						filterOptionConditionsItemList(optionConditionsItemList);

						Message.obtain(uiHandler, 263).sendToTarget();
					}
				})
				.map(new Function<Option, Option>() {
					@Override
					public Option apply(Option option) throws Exception {
						// Each emitted option gets its own fresh clone of the option groups, so
						// edits made for one size do not leak into another.
						final ArrayList<OptionGroup> newOptionGroupList = cloneOptionGroup();
						Message.obtain(uiHandler, 257, new SizeItemInfo(option.getName(), newOptionGroupList)).sendToTarget();
						return option;
					}
				}).doOnComplete(new Action() {
					@Override
					public void run() throws Exception {
						// wait until every size item has been handled on the UI side
						try {
							// This blocks an io thread, never the main thread, until the UI side
							// has consumed every 257 message. Only then is 259 sent, so 259 always
							// follows every per-size message.
							countDownLatch.await();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message.obtain(uiHandler, 259).sendToTarget();

					}
				})
				.observeOn(Schedulers.io())
				.subscribe());

	}

	/**
	 * This pairs a size name with the option groups cloned for that size. It is sent as the
	 * payload of message 257.
	 */
	class SizeItemInfo {
		String sizeType;
		List<OptionGroup> optionGroups;

		private SizeItemInfo(String sizeType, List<OptionGroup> optionGroups) {
			this.sizeType = sizeType;
			this.optionGroups = optionGroups;
		}
	}

	/**
	 * Sets the selected value for all option groups for combo(default & updated)
	 */
	private void setDefaultValuesForAddedItem(Modifiers optionGroupsDup) {
		List<ComboSelectedOptions.ComboOptionValue> selectedOptions = new ArrayList<>();
		String selectedSize = "";
		String specialInstructions = "";
		boolean valueFound = false;

		// The saved selection is matched by both group and child position. Only the first match is
		// used, and if nothing matches, valueFound stays false and the defaults further down
		// apply.
		for (ComboSelectedOptions comboSelectedOptions : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
			if (comboSelectedOptions.getGroupPosition() == comboGroupPosition &&
					comboSelectedOptions.getChildPosition() == comboChildPosition) {
				selectedOptions = comboSelectedOptions.getSelectedOptions();
				selectedSize = comboSelectedOptions.getSize();
				specialInstructions = comboSelectedOptions.getSpecialInstructions();
				valueFound = true;
				break;
			}
		}

		if (valueFound) {
			// A non-empty pizza group sends matching through substring checks, where the option
			// key may name a whole, left or right description. All other items use the exact,
			// case-insensitive matching in the else branch.
			if (optionGroupsDup.getPizzaGroup() != null && optionGroupsDup.getPizzaGroup().size() > 0) {
				if (optionGroupsDup.getOptionGroup() != null) {
					if (selectedOptions != null) {
						for (int j = 0; j < selectedOptions.size(); j++) {
							for (int k = 0; k < optionGroupsDup.getOptionGroup().size(); k++) {
								// These start as the plain words and are replaced by the actual
								// pizza map values that contain "left" or "right". When the group
								// description is not a pizza map key, they stay as the bare words
								// and still match any key that contains them.
								String leftDescription = "left";
								String rightDescription = "right";
								final HashMap<String, List<String>> pizzaMap = optionGroupsDup.getPizzaGroup();
								String wholePizzaKey = optionGroupsDup.getOptionGroup().get(k).getDescription();
								if (!TextUtils.isEmpty(optionGroupsDup.getOptionGroup().get(k).getDescription())
										&& pizzaMap.containsKey(wholePizzaKey)) {
									List<String> values = pizzaMap.get(wholePizzaKey);
									if (values != null) {
										for (String value : values) {
											if (value.toLowerCase().contains(leftDescription)) {
												leftDescription = value;
											} else if (value.toLowerCase().contains(rightDescription)) {
												rightDescription = value;
											}
										}
									}
								} else {
									// An empty key here means the side is not recorded for this
									// group, though a matching option is still checked.
									wholePizzaKey = "";
								}

								if ((selectedOptions.get(j).getOptionKey().
										contains(optionGroupsDup.getOptionGroup().get(k).getDescription()) ||
										(selectedOptions.get(j).getOptionKey()).contains(leftDescription) ||
										(selectedOptions.get(j).getOptionKey()).contains(rightDescription)) &&
										optionGroupsDup.getOptionGroup().get(k).getOptions() != null) {
									for (int z = 0; z < optionGroupsDup.getOptionGroup().get(k).getOptions().size(); z++) {
										if (optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).getName()
												.contains(selectedOptions.get(j).getOptionValue())) {
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setDefault(true);
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setChecked("true");
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setCheckedSelectedString("checked");
											if (!TextUtils.isEmpty(wholePizzaKey)) {
												optionGroupsDup.getOptionGroup().get(k).getOptions().get(z)
														.setPizzaCustomizationSide(selectedOptions.get(j).getOptionKey().equalsIgnoreCase(wholePizzaKey) ?
																"whole" : selectedOptions.get(j).getOptionKey());
											}
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setDoublingOption(selectedOptions.get(j).getPizzaDoublingValue());
										}
									}

								}
							}
						}
					}
				}
			} else {
				if (optionGroupsDup.getOptionGroup() != null) {
					if (selectedOptions != null) {
						for (int j = 0; j < selectedOptions.size(); j++) {
							for (int k = 0; k < optionGroupsDup.getOptionGroup().size(); k++) {
								if (optionGroupsDup.getOptionGroup().get(k).getOptionConditionsItemList() != null) {
									for (int z = 0; z < optionGroupsDup.getOptionGroup().get(k).getOptionConditionsItemList().size(); z++) {
										// Only the first condition of each condition list is
										// compared. When it matches, the group is marked selected
										// and the adapter gets "group:value", for example
										// "Sauce:Red".
										String optionGroup = optionGroupsDup.getOptionGroup().get(k).getOptionConditionsItemList().get(z).get(0).getOptionGroup();
										String optionValue = optionGroupsDup.getOptionGroup().get(k).getOptionConditionsItemList().get(z).get(0).getOptionValue();
										String optionKey = selectedOptions.get(j).getOptionKey();
										String optionValueAvailability = selectedOptions.get(j).getOptionValue();
										if (optionGroup.equalsIgnoreCase(optionKey) &&
												optionValue.equalsIgnoreCase(optionValueAvailability)) {
											optionGroupsDup.getOptionGroup().get(k).setSelected(true);
											addItemQuantityAdapter.addEditConditionOptions(optionGroup + ":" +
													optionValue);
											break;
										}
									}

								}

								if (optionGroupsDup.getOptionGroup().get(k).isQuantities()) {
									if (selectedOptions.get(j).getOptionKey().equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getDescription())) {
										for (int l = 0; l < optionGroupsDup.getOptionGroup().get(k).getOptions().size(); l++) {
											if (selectedOptions.get(j).getOptionQuantityKey().equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getOptions().get(l).getName())) {
												// For quantity groups, the saved option value holds
												// a count, so it is parsed as an integer. A value
												// that is not numeric throws here.
												optionGroupsDup.getOptionGroup().get(k).getOptions().get(l).setCurrentQuantity(Integer.parseInt(selectedOptions.get(j).getOptionValue()));
											}
										}
									}
								} else if ((selectedOptions.get(j).getOptionKey().equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getDescription()) ||
										(selectedOptions.get(j).getOptionKey() + " (" + selectedSize + ")").equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getDescription()))
										&& optionGroupsDup.getOptionGroup().get(k).getOptions() != null) {


									for (int z = 0; z < optionGroupsDup.getOptionGroup().get(k).getOptions().size(); z++) {
										// A group is multi-select when it is optional and its max
										// selects is empty, the text "null", or any number other
										// than 1. Only single-select or mandatory groups clear the
										// options that do not match.
										final boolean isMultipleSelectWithPrice =
												!optionGroupsDup.getOptionGroup().get(k).isMandatory() && (TextUtils.isEmpty(optionGroupsDup.getOptionGroup().get(k).getMaxSelects())
														|| optionGroupsDup.getOptionGroup().get(k).getMaxSelects().equalsIgnoreCase("null") ||
														Utils.parseInt(optionGroupsDup.getOptionGroup().get(k).getMaxSelects()) != 1);
										if (selectedOptions.get(j).getOptionValue().equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).getName())) {
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setDefault(true);
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setChecked("true");
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setCheckedSelectedString("checked");
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setCheckedPriceString(String.valueOf(optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).getPrice()));
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setCheckedPriceMandatoryString(String.valueOf(optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).getPrice()));

											final String optionLevelSelection = selectedOptions.get(j).getLevel();
											if (!TextUtils.isEmpty(optionLevelSelection)) {
												if (optionGroupsDup.getOptionGroup().get(k).getOptionLevel() != null &&
														optionGroupsDup.getOptionGroup().get(k).getOptionLevel().getLevels() != null &&
														!optionGroupsDup.getOptionGroup().get(k).getOptionLevel().getLevels().isEmpty()) {

													for (int lev = 0; lev < optionGroupsDup.getOptionGroup().get(k).getOptionLevel().getLevels().size(); lev++) {
														if (optionLevelSelection.equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getOptionLevel().getLevels().get(lev).getName())) {
															// The position stored is the index of the level
															// whose name matches, ignoring case. If no level
															// matches, the position is left unchanged.
															optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setOptionLevelDefaultPos(lev);
															break;
														}
													}
												}
											}

										} else if (!isMultipleSelectWithPrice) {
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setDefault(false);
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setChecked("false");
										}
									}

								}
							}
						}
					}
				}
			}
			if (optionGroupsDup.getOptionGroup() != null && optionGroupsDup.getOptionGroup().size() > 0) {
				// The size group is recognised only when it is first and described as "size".
				// Exactly the saved size is checked, and every other size is unchecked.
				if (optionGroupsDup.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
					for (int z = 0; z < optionGroupsDup.getOptionGroup().get(0).getOptions().size(); z++) {
						if (optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).getName().equalsIgnoreCase(selectedSize)) {
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).setDefault(true);
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).setChecked("true");
						} else {
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).setDefault(false);
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).setChecked("false");
						}
					}
				}
			}
			specialInstructionEditText.setText(specialInstructions);
			if (!TextUtils.isEmpty(specialInstructions)) {
				specialInstructionEditText.setSelection(specialInstructions.length());
			}
		}

		if (optionGroupsDup.getOptionGroup() != null && optionGroupsDup.getOptionGroup().size() > 0) {
			if (optionGroupsDup.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
				List<String> sizeList = new ArrayList<>();
				// Sizes that are not listed on the combo item stay visible but are disabled. When
				// the combo item lists no sizes, nothing is disabled.
				if (comboItem != null && comboItem.getSize() != null && !comboItem.getSize().isEmpty()) {
					sizeList = comboItem.getSize();
				}
				if (sizeList != null && !sizeList.isEmpty()) {
					for (int i = 0; i < optionGroupsDup.getOptionGroup().get(0).getOptions().size(); i++) {
						if (!sizeList.contains(optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).getName())) {
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).setIsDisabled(true);
						}
					}
				}
			}
		}

		// With no saved selection, the first size offered by the combo item becomes the default.
		// When the combo item lists no sizes, the first option is used, which needs at least one
		// option to be present.
		if (!valueFound) {
			if (optionGroupsDup.getOptionGroup() != null && optionGroupsDup.getOptionGroup().size() > 0) {
				if (optionGroupsDup.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
					List<String> sizeList = new ArrayList<>();
					if (comboItem != null && comboItem.getSize() != null && !comboItem.getSize().isEmpty()) {
						sizeList = comboItem.getSize();
					}
					if (sizeList != null && !sizeList.isEmpty()) {
						for (int i = 0; i < optionGroupsDup.getOptionGroup().get(0).getOptions().size(); i++) {
							if (sizeList.contains(optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).getName())) {
								optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).setDefault(true);
								optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).setChecked("true");
								break;
							}
						}
					} else {
						optionGroupsDup.getOptionGroup().get(0).getOptions().get(0).setDefault(true);
						optionGroupsDup.getOptionGroup().get(0).getOptions().get(0).setChecked("true");
					}
				}
			}

		}
	}
}
