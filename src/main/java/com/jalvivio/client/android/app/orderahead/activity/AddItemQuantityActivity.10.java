package com.jalvivio.client.android.app.orderahead.activity;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Availability;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionConditionsItem;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    public static boolean isEditItem;
    public static ArrayList<String> odOptionSelectedList;

    private List<OptionGroup> updatedOptionList;
    AddItemQuantityAdapter addItemQuantityAdapter;
    GroupItems groupItems;
    // Base price of the item before options are added
    double itemPricee;
    private boolean isOloEnabled = false;
    String DeepLinkBackPressParams;
    private boolean isToCalculatePrice = false;
    boolean isCaloriesEnabled;
    private String itemCalories;
    private ArrayList<OptionGroup> optionList;


    private CompositeDisposable compositeDisposable = null;
    private boolean isOpenDiningEnabled = false;

    TextView priceAndCaloriesTextView;

    private List<OptionGroup> optionConditionsItemList;
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;
    private Handler uiHandler;
    private CountDownLatch countDownLatch;

    public BottomSheetDialog bottomSheetDialog = null;
    public BottomSheetDialog popupBottomSheetDialog = null;

    class SizeItemInfo {
        String sizeType;
        List<OptionGroup> optionGroups;

        private SizeItemInfo(String sizeType, List<OptionGroup> optionGroups) {
            this.sizeType = sizeType;
            this.optionGroups = optionGroups;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With open dining, a showing bottom sheet stops the screen-exit logic below, but only
        // after the default back handling has already run.
        if (isOpenDiningEnabled) {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                return;
            }
            if (popupBottomSheetDialog != null && popupBottomSheetDialog.isShowing()) {
                return;
            }
        }

        if (isEditItem) {
            finish();
        } else if (DeepLinkBackPressParams != null){
            Utils.showHomeScreen(this);
        } else {
            finish();
        }
    }

    /**
     * Sets every quantity to "0", both in the item's own selection groups and in those of every
     * grouped item. A quantity that is not a number throws NumberFormatException.
     */
    private void setDefaultValueForQuantity() {
        // Reset the quantities of the item's own selection groups
        for (int i = 0; i < groupItems.getSelectionGroups().size(); i++) {
            for (int j = 0; j < groupItems.getSelectionGroups().get(i).getSubItems().size(); j++) {
                if (Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(i).getSubItems().get(j).getQuantity())) > 0) {
                    groupItems.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    groupItems.getSelectionGroups().get(i).setCurrentQuantity(0);
                }
            }
        }

        // Reset the quantities of the selection groups of every grouped item
        for (int i = 0; i < groupItems.getItems().size(); i++) {
            for (int k = 0; k < groupItems.getItems().get(i).getSelectionGroups().size(); k++) {
                groupItems.getItems().get(i).getSelectionGroups().get(k).setCurrentQuantity(0);
                for (int g = 0; g < groupItems.getItems().get(i).getSelectionGroups().get(k).getSubItems().size(); g++) {
                    groupItems.getItems().get(i).getSelectionGroups().get(k).getSubItems().get(g).setQuantity("0");
                }
            }
        }
    }

    /**
     * Same reset as setDefaultValueForQuantity but only for the item's own selection groups;
     * grouped items keep their quantities.
     */
    private void setDefaultValueForAllQuantity() {
        // Reset the quantities of the item's own selection groups
        for (int i = 0; i < groupItems.getSelectionGroups().size(); i++) {
            for (int j = 0; j < groupItems.getSelectionGroups().get(i).getSubItems().size(); j++) {
                if (Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(i).getSubItems().get(j).getQuantity())) > 0) {
                    groupItems.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    groupItems.getSelectionGroups().get(i).setCurrentQuantity(0);
                }
            }
        }
    }

    /**
     * Calculates the item price including the selected options.
     *
     * @return the calculated price
     */
    private double calculateQuantity() {
        double finalPrice = itemPricee;

        if (isOloEnabled && isToCalculatePrice) {

            HashMap<Integer, boolean[]> mTempChildCheckStates= addItemQuantityAdapter.getChildCheckStates();
            if (mTempChildCheckStates != null) {
                for (int i = 0; i < optionList.size(); i++) {
                    OptionGroup optionGroup = optionList.get(i);
                    if (optionGroup != null) {

                        if (!optionGroup.isSupportsChoiceQuantities()) {
                            // Check states are looked up by group position, so the adapter's map
                            // must be indexed in the same order as optionList.
                            boolean[] thisGroupStates = mTempChildCheckStates.get(i);
                            if (thisGroupStates != null) {
                                List<Option> options = optionGroup.getOptions();
                                if (options != null) {
                                    for (int j = 0; j < options.size(); j++) {
                                        Option option = options.get(j);

                                        if (option != null) {
                                            // A checked option counts, and so does a default
                                            // option in a group the user never touched, when
                                            // default modifiers are enabled. For example, a 5.00
                                            // item with a checked 1.50 option whose sub-modifiers
                                            // total 0.50 gives 7.00.
                                            if (thisGroupStates[j] || (!optionGroup.isChildClicked() && option.isDefault() && getResources().getBoolean(R.bool.is_default_modifier_enable))) {
                                                double cost = option.getCost();
                                                double modifiersCost = getSubModifiersCost(option.getModifiers());
                                                finalPrice += (cost + modifiersCost);
                                            }
                                        }
                                    }
                                }
                            } else {
                                List<Option> options = optionGroup.getOptions();
                                if (options != null) {
                                    for (Option option : options) {
                                        if (option != null) {
                                            if (!optionGroup.isChildClicked() && option.isDefault() && getResources().getBoolean(R.bool.is_default_modifier_enable)) {
                                                double cost = option.getCost();
                                                double modifiersCost = getSubModifiersCost(option.getModifiers());
                                                finalPrice += (cost + modifiersCost);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            List<Option> options = optionGroup.getOptions();
                            if (options != null) {
                                for (Option option : options) {
                                    if (option != null) {
                                        double cost = option.getCost();
                                        int choiceQuantity = option.getChoiceQuantity();
                                        // Quantity groups are charged cost times chosen quantity;
                                        // for example 0.75 times 2 adds 1.50. Zero or negative
                                        // quantities add nothing.
                                        if (choiceQuantity > 0) {
                                            finalPrice += (cost * choiceQuantity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return finalPrice;
    }

    private double getSubModifiersCost(List<OptionGroup> optionGroupList) {

        double subPrices = 0;
        if (optionGroupList != null) {
            for (OptionGroup optionGroup : optionGroupList) {
                if (optionGroup != null) {
                    if (!optionGroup.isSupportsChoiceQuantities()) {

                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null) {
                                    // Counts an option as checked when its checked text contains
                                    // "true"; only positive costs are added.
                                    if (option.getChecked() != null && option.getChecked().contains("true")) {
                                        double itemsCost = option.getCost();
                                        if (itemsCost > 0) {
                                            subPrices += itemsCost;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null) {
                                    double cost = option.getCost();
                                    int choiceQuantity = option.getChoiceQuantity();
                                    if (choiceQuantity > 0) {
                                        subPrices += (cost * choiceQuantity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return subPrices;
    }

    /**
     * Price shown before any user choice: the base price plus every default option, when default
     * modifiers are enabled.
     */
    private double calculateDefaultQuantity() {
        double finalPrice = itemPricee;

        if (optionList != null && optionList.size() > 0 && getResources().getBoolean(R.bool.is_default_modifier_enable)) {
            for (OptionGroup optionGroup : optionList) {
                if (optionGroup != null) {
                    if (optionGroup.isSupportsChoiceQuantities()) {
                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null && option.isDefault()) {
                                    double cost = option.getCost();
                                    // Falls back to 1 when the increment is missing or not an
                                    // integer; for example, a cost of 0.50 with increment "3" adds
                                    // 1.50.
                                    int choicequantityincrement = 1;
                                    String strChoicequantityincrement =  optionGroup.getChoicequantityincrement();
                                    if (strChoicequantityincrement != null && strChoicequantityincrement.length() > 0) {
                                        try {
                                            choicequantityincrement = Integer.parseInt(strChoicequantityincrement);
                                        } catch (NumberFormatException e) {
                                            Log.e("Jalvivio", "calculateDefaultQuantity: ", e);
                                        }
                                    }
                                    finalPrice += (cost * choicequantityincrement);
                                }
                            }
                        }
                    } else {
                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null && option.isDefault()) {
                                    double cost = option.getCost();
                                    double modifiersCost = getDefaultSubModifiersCost(option.getModifiers());
                                    finalPrice += (cost + modifiersCost);
                                }
                            }
                        }
                    }
                }
            }
        }

        return finalPrice;
    }

    private double getDefaultSubModifiersCost(List<OptionGroup> optionGroupList) {

        double subPrices = 0;
        if (optionGroupList != null) {
            for (OptionGroup optionGroup : optionGroupList) {
                if (optionGroup != null) {
                    if (!optionGroup.isSupportsChoiceQuantities()) {

                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null && option.isDefault()) {
                                    double itemsCost = option.getCost();
                                    if (itemsCost > 0) {
                                        subPrices += itemsCost;
                                    }
                                }
                            }
                        }
                    } else {
                        List<Option> options = optionGroup.getOptions();
                        if (options != null) {
                            for (Option option : options) {
                                if (option != null && option.isDefault()) {
                                    double cost = option.getCost();
                                    int choicequantityincrement = 1;
                                    String strChoicequantityincrement =  optionGroup.getChoicequantityincrement();
                                    if (strChoicequantityincrement != null && strChoicequantityincrement.length() > 0) {
                                        try {
                                            choicequantityincrement = Integer.parseInt(strChoicequantityincrement);
                                        } catch (NumberFormatException e) {
                                            Log.e("Jalvivio", "calculateDefaultQuantity: ", e);
                                        }
                                    }

                                    subPrices += (cost * choicequantityincrement);
                                }
                            }
                        }
                    }
                }
            }
        }
        return subPrices;
    }

    private void displayOLOPriceAndCalories(double updatedPrice) {
        if (isOloEnabled) {
            // Shown when the price is zero or more, or when calories are set and not the text
            // "null". The dollar part appears only for a price above zero, so a zero price shows
            // calories alone.
            if (updatedPrice >= 0 || (isCaloriesEnabled && !TextUtils.isEmpty(itemCalories) && !itemCalories.equals("null"))) {
                priceAndCaloriesTextView.setVisibility(View.VISIBLE);
                String priceCalories = (updatedPrice > 0 ? "($" + Utils.convertToTwoDecimal(updatedPrice) + ")  " : "") +
                        (!TextUtils.isEmpty(itemCalories) ? itemCalories : "");
                priceAndCaloriesTextView.setText(priceCalories);
                AppUtil.setADALabel(priceAndCaloriesTextView, priceCalories);
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private void createUIHandler() {
        // Bound to the main looper so every message below touches the adapter and the shared lists
        // on the UI thread only.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {

                switch (msg.what) {
                    // 257: a copy of the option groups for one size is ready, so filtering starts
                    // for it.
                    case 257:{
                        SizeItemInfo sizeItemInfo = (SizeItemInfo) msg.obj;
                        List<OptionGroup> groups = sizeItemInfo.optionGroups;
                        filterOptionGroupAndUpdateUI(sizeItemInfo.sizeType, groups);
                        break;
                    }
                    // 258: the filtered groups for one size are stored under its name and the
                    // latch is released once for that size.
                    case 258: {
                        SizeItemInfo sizeItemInfo = (SizeItemInfo) msg.obj;
                        List<OptionGroup> groups = sizeItemInfo.optionGroups;
                        sizesOptionMap.put(sizeItemInfo.sizeType, groups);
                        countDownLatch.countDown();
                        break;
                    }
                    // 259: every size is stored, so the list shows the default "size" groups.
                    case 259: {
                        List<OptionGroup> refList = sizesOptionMap.get("size");
                        updateAdapterUI(refList);
                        break;
                    }
                    // 260: arg1 equal to 261 picks the groups stored under the size named in obj;
                    // any other arg1 falls back to the "size" entry.
                    case 260: {
                        final String selectedOption = (String) msg.obj;
                        final String key = (msg.arg1 == 261) ? selectedOption : "size";
                        List<OptionGroup> refList = sizesOptionMap.get(key);
                        updateAdapterUI(refList);
                        break;
                    }
                    // 263: obj may be null, as in the empty message sent from
                    // storeSizesOptionGroupData; the adapter is then refreshed with the list as it
                    // already is.
                    case 263: {
                        if (msg.obj != null) {
                            optionConditionsItemList.clear();
                            optionConditionsItemList.addAll((List<OptionGroup>) msg.obj);
                        }
                        addItemQuantityAdapter.updateOptionConditionsItemList(optionConditionsItemList);
                        break;
                    }
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * With open dining, groups are only matched by description and marked selected, and each match
     * is appended to odOptionSelectedList even if it is already there. Otherwise the shown list is
     * replaced outright. In both cases updatedOptionList is then rebuilt from optionList, so the
     * two lists hold the same groups afterwards.
     */
    public void updateAdapterUI(List<OptionGroup> mList) {
        if (mList == null) {
            return;
        }
        if (isOpenDiningEnabled) {
            for (int i = 0; i < mList.size(); i++) {
                String description = mList.get(i).getDescription();
                for (int j = 0; j < optionList.size(); j++) {
                    // Throws if a group in mList has a null description.
                    if (description.equals(optionList.get(j).getDescription())) {
                        odOptionSelectedList.add(description);
                        optionList.get(j).setSelected(true);
                        break;
                    }
                }
            }
        } else {
            optionList.clear();
            optionList.addAll(mList);
        }
        addItemQuantityAdapter.notifyDataChanged();
        updatedOptionList.clear();
        updatedOptionList.addAll(optionList);
    }

    @SuppressLint("CheckResult")
    private void filterOptionConditionsItemList(final List<OptionGroup> optionList) {
        final List<OptionGroup> optionGroups = new ArrayList<>();
        compositeDisposable.add(Observable.fromIterable(optionList)
                .filter(new Predicate<OptionGroup>() {
                    @Override
                    public boolean test(@NonNull OptionGroup optionGroup) throws Exception {
                        return optionGroup.getOptionConditionsItemList() != null && !optionGroup.getOptionConditionsItemList().isEmpty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<OptionGroup, OptionGroup>() {
                    @Override
                    public OptionGroup apply(@NonNull OptionGroup optionGroup) throws Exception {
                        List<List<OptionConditionsItem>> optionConditionsList = optionGroup.getOptionConditionsItemList();
                        for (List<OptionConditionsItem> tempList : optionConditionsList) {
                            for (OptionConditionsItem optionConditionsItem : tempList) {
                                // Both calls write the same field, so after the loops each group
                                // holds the option value of its last condition.
                                optionGroup.setOptionGroup(optionConditionsItem.getOptionGroup());
                                optionGroup.setOptionGroup(optionConditionsItem.getOptionValue());
                            }
                        }
                        // Added from an io thread; the list is read only after completion, when
                        // message 263 hands it to the main thread.
                        optionGroups.add(optionGroup);
                        return optionGroup;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Message msg = Message.obtain(uiHandler, 263, optionGroups);
                        msg.sendToTarget();
                    }
                })
                .subscribe());
    }

    @SuppressLint("CheckResult")
    private void filterOptionGroupAndUpdateUI(final String size, List<OptionGroup> mList) {
        final List<OptionGroup> optionGroups = new ArrayList<>();
        compositeDisposable.add(Observable.fromIterable(mList)
                .filter(new Predicate<OptionGroup>() {
                    @Override
                    public boolean test(@NonNull OptionGroup optionGroup) throws Exception {
                        if (optionGroup.getOptions() != null && !optionGroup.getOptions().isEmpty()) {
                            return true;
                        }

                        return false;
                    }
                })
                .map(new Function<OptionGroup, OptionGroup>() {
                    @Override
                    public OptionGroup apply(@NonNull OptionGroup optionGroup) throws Exception {
                        List<Option> options = optionGroup.getOptions();
                        List<Option> optionsWithoutUnAvailable = new ArrayList<>();
                        return optionGroup;
                    }
                })
                .filter(new Predicate<OptionGroup>() {
                    @Override
                    public boolean test(@NonNull OptionGroup optionGroup) throws Exception {

                        if (optionGroup.getOptions() != null && !optionGroup.getOptions().isEmpty() &&
                                (optionGroup.getOptionConditionsItemList() == null || optionGroup.getOptionConditionsItemList().isEmpty())) {
                            return true;
                        }

                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(new Consumer<List<OptionGroup>>() {
                    @Override
                    public void accept(@NonNull List<OptionGroup> sizeGroups) throws Exception {
                        optionGroups.addAll(sizeGroups);
                        Log.d("Jalvivio", String.format("List iteration completed new List size is: %d", sizeGroups.size()));

                        Message msg = Message.obtain(uiHandler, 258, new SizeItemInfo(size, sizeGroups));
                        msg.sendToTarget();
                    }
                }));
    }

    /**
     * Deep copies updatedOptionList by writing it through Java serialization and reading it back;
     * every OptionGroup and everything it holds must be Serializable. Returns null when either
     * step throws, and callers such as addAll then fail on that null.
     */
    private ArrayList<OptionGroup> cloneOptionGroup() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(updatedOptionList);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (ArrayList<OptionGroup>) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @SuppressLint("CheckResult")
    public void storeSizesOptionGroupData() {
        Option sizeOption;

        // Assumes the first option group holds the size choices and that optionList is non-empty;
        // an empty list throws here.
        List<Option> listOption = optionList.get(0).getOptions();
        List<Option> sizeOptionList = new ArrayList<>();
        for (Option option : listOption) {
            // Copies each option so later changes to sizeOptionList entries do not touch the
            // options shown in optionList.
            sizeOptionList.add(new Option(option));
        }

        // Adds a synthetic entry named "size" so that sizesOptionMap also gets a default entry
        // under that key, which messages 259 and 260 fall back to.
        sizeOption = new Option();
        sizeOption.setAvailability(new Availability());
        sizeOption.setName("size");
        sizeOptionList.add(sizeOption);

        // One count per entry of sizeOptionList, including the synthetic "size" entry; each count
        // is released only by message 258 on the main thread, so the await in doOnComplete returns
        // once every size's filtered groups are stored in sizesOptionMap.
        countDownLatch = new CountDownLatch(sizeOptionList.size());
        compositeDisposable.add(Observable.fromIterable(sizeOptionList)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable s) throws Exception {
                        // Runs once when the subscription starts, before any size is mapped, so
                        // the condition list is seeded from a fresh copy of updatedOptionList.
                        optionConditionsItemList.addAll(cloneOptionGroup());
                        filterOptionConditionsItemList(optionConditionsItemList);
                        Message msg = Message.obtain(uiHandler, 263);
                        msg.sendToTarget();
                    }
                })
                .map(new Function<Option, Option>() {
                    @Override
                    public Option apply(@NonNull Option sizeOption) throws Exception {
                        // Each size gets its own deep copy, so filtering for one size cannot
                        // change the groups kept for another size.
                        List<OptionGroup> optionList = cloneOptionGroup();

                        Message msg = Message.obtain(uiHandler, 257, new SizeItemInfo(sizeOption.getName(), optionList));
                        msg.sendToTarget();
                        return sizeOption;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        try {
                            // Blocks an io thread, not the main thread, because message 258 that
                            // counts the latch down is handled on the main looper; waiting on the
                            // main thread here would never finish.
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Message msg = Message.obtain(uiHandler, 259);
                        msg.sendToTarget();
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe());
    }

}
