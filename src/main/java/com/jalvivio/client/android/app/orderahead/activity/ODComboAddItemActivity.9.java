package com.jalvivio.client.android.app.orderahead.activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionConditionsItem;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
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

public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener,
        NetworkListener, AlcoholAlertCall {

    public static boolean isEditItem = false;
    public static ArrayList<String> odOptionSelectedList;
    ODComboAddItemAdapter addItemQuantityAdapter;
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;
    boolean isCaloriesEnabled;
    double itemPricee;
    GroupItems groupItems;
    TextView priceAndCaloriesTextView;
    private ArrayList<OptionGroup> optionList;
    private Handler uiHandler;
    private List<OptionGroup> updatedOptionList;
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;
    private CountDownLatch countDownLatch;
    private String itemCalories;
    private List<OptionGroup> optionConditionsItemList;
    private String description = "";
    private boolean isOloEnabled = false;
    private boolean isToCalculatePrice = false;
    private CompositeDisposable compositeDisposable = null;
    private boolean isOpenDiningEnabled = false;
    List<Option> options = new ArrayList<>();

   /**
    * Updates the quantity of one sub-item in a selection group and the running total for that
    * group. With op "add", the new total is the sum of the current sub-item quantities plus
    * multiply, and the change is rejected when it exceeds maxQuanity times fullQuantity. For
    * example, with a max of 2, fullQuantity 3, current items summing to 5 and multiply 2, the
    * total would be 7 > 6, so only the current total of 5 is kept and the sub-item stays
    * unchanged. Any other op always applies, lowering the total by multiply with no floor at zero.
    */
   public void AddItemCountToAdapter(int position, int childPosition,
                                      int count, String op, int fullQuantity, int multiply) {

        int maxcount=0,maxcountt=0,maxcountNumber=0;
        ArrayList<SubItems> subItems=new ArrayList<>();
        String quantity;


        // The sum is built with a case-insensitive match, but the branch below uses a
        // case-sensitive one. An op such as "Add" is summed and then treated as a removal.
        if (op.equalsIgnoreCase("add")) {
            // sum of the quantities already chosen in this group
            for (int i = 0; i < groupItems.getSelectionGroups().get(position).getSubItems().size(); i++) {
                // Quantities are stored as strings that may hold decimals; each one is rounded to
                // the nearest whole number. A non-numeric string throws NumberFormatException.
                maxcountt = maxcountt + Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(position).getSubItems().get(i).getQuantity()));
            }
            maxcount=maxcountt+multiply;
        }

        quantity = String.valueOf(count);
        maxcountNumber=groupItems.getSelectionGroups().get(position).getCurrentQuantity();
        System.out.println("the max qty A is " + maxcountNumber + " " + count + " " + multiply);
        if (op.equals("add")) {

            if (maxcount > (Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(position).getMaxQuanity()))*fullQuantity)   ) {
                groupItems.getSelectionGroups().get(position).setCurrentQuantity(maxcountt);

            }else {
                groupItems.getSelectionGroups().get(position).setCurrentQuantity(maxcount);
                groupItems.getSelectionGroups().get(position).getSubItems().get(childPosition).setQuantity(quantity);
            }

        } else {

            groupItems.getSelectionGroups().get(position).getSubItems().get(childPosition).setQuantity(quantity);
            groupItems.getSelectionGroups().get(position).setCurrentQuantity(maxcountNumber-multiply);

        }
        System.out.println("the max qty C is "+groupItems.getSelectionGroups().get(position).getCurrentQuantity());
        cateringModifiersExtrasAdapter.notifyDataSetChanged();


    }
    class SizeItemInfo {

        private SizeItemInfo(String type, List<OptionGroup> optionGroupList) {
            sizeType = type;
            optionGroups = optionGroupList;
        }

        String sizeType;
        List<OptionGroup> optionGroups;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();



        // finish() runs after super.onBackPressed(), which may already have finished the activity.
        // isEditItem is static, so its value is shared by every instance.
        if(isEditItem  )
        {
            finish();
        }
    }
    /**
     * Clears every chosen quantity, both on the top-level selection groups and on the nested
     * groups of each item. Nested totals are reset even when they are already zero.
     */
    private  void setDefaultValueForQuantity()
    {

        int i ;
        int j;

        for (i = 0; i < groupItems.getSelectionGroups().size(); i++) {


            for (j = 0; j < groupItems.getSelectionGroups().get(i).getSubItems().size(); j++) {


                int currQty = Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(i).getSubItems().get(j).getQuantity()));

                if(currQty>0)
                {
                    groupItems.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    // A group's total is reset only when one of its sub-items was non-zero, so a
                    // stale total is left on a group whose sub-items are all zero.
                    groupItems.getSelectionGroups().get(i).setCurrentQuantity(0);
                }

            }
        }

        for (i = 0; i < groupItems.getItems().size(); i++) {

            for (j = 0; j < groupItems.getItems().get(i).getSelectionGroups().size(); j++) {

                groupItems.getItems().get(i).getSelectionGroups().get(j).setCurrentQuantity(0);
                for (int k = 0; k < groupItems.getItems().get(i).getSelectionGroups().get(j).getSubItems().size(); k++) {


                    groupItems.getItems().get(i).getSelectionGroups().get(j).getSubItems().get(k).setQuantity("0");

                }
            }
        }


    }

    /**
     * Same as the top-level part of setDefaultValueForQuantity; the nested item groups are left as
     * they are.
     */
    private  void setDefaultValueForAllQuantity()
    {

        int i ;
        int j;

        for (i = 0; i < groupItems.getSelectionGroups().size(); i++) {


            for (j = 0; j < groupItems.getSelectionGroups().get(i).getSubItems().size(); j++) {


                int currQty = Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(i).getSubItems().get(j).getQuantity()));

                if(currQty>0)
                {
                    groupItems.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    groupItems.getSelectionGroups().get(i).setCurrentQuantity(0);
                }

            }
        }

    }

    /**
     * Returns the base price when OLO pricing is off, the calculation flag is clear, or the
     * adapter has no check states. Otherwise it adds the chosen options.
     */
    private double calculateQuantity() {

        double tempPrice = itemPricee;

        if(!isOloEnabled || !isToCalculatePrice)
            return tempPrice;

        HashMap<Integer,boolean[]> booleanHashMap = addItemQuantityAdapter.getChildCheckStates();

        if(booleanHashMap==null)
            return tempPrice;

        for(int i=0;i<optionList.size();i++)
        {
            OptionGroup optionGroup = optionList.get(i);
            if(optionGroup==null)
                continue;

            if(!optionGroup.isSupportsChoiceQuantities()){

                // Check states are keyed by group index, so they must stay aligned with optionList
                // order. With no states for a group, default options count only if the user never
                // touched the group and defaults are enabled.
                boolean[] booleans = booleanHashMap.get(i);
                if(booleans==null){

                    List<Option> options = optionGroup.getOptions();
                    if(options==null)
                        continue;

                    for (Option option : options) {

                        if(option==null)
                            continue;

                        if(!optionGroup.isChildClicked())
                        {
                            if(option.isDefault() &&  getResources().getBoolean(R.bool.is_default_modifier_enable)){

                                tempPrice = tempPrice + option.getCost() + getSubModifiersCost(option.getModifiers());
                            }
                        }
                    }

                    continue;
                }

                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(int j=0;j<options.size();j++)
                {
                    Option tempOption = options.get(j);
                    if(tempOption==null)
                        continue;

                    // booleans[j] assumes the check array is at least as long as the option list.
                    // A shorter array throws ArrayIndexOutOfBoundsException.
                    if(booleans[j] || (!optionGroup.isChildClicked() && tempOption.isDefault() &&  getResources().getBoolean(R.bool.is_default_modifier_enable)))
                    {

                        tempPrice = tempPrice + tempOption.getCost() + getSubModifiersCost(tempOption.getModifiers());

                    }
                }

            }
            else {
                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(Option tempOption : options)
                {
                    if(tempOption==null)
                        continue;

                    double cost = tempOption.getCost();
                    int quantity = tempOption.getChoiceQuantity();

                    if(quantity>0)
                    {
                        // Quantity-based groups add cost times chosen quantity. For example, 0.50
                        // × 3 adds 1.50; zero or negative quantities add nothing.
                        tempPrice = tempPrice + (cost * quantity);
                    }

                }
            }

        }

        return tempPrice;

    }

    /**
     * Adds the cost of sub-modifiers whose checked string contains "true". Negative costs are
     * ignored in plain groups but are not ignored in quantity groups.
     */
    private double getSubModifiersCost(List<OptionGroup> subModifier)
    {
        double cost = 0.0;

        if(subModifier==null)
            return cost;

        for (OptionGroup optionGroup : subModifier) {

            if(optionGroup==null)
                continue;

            if(!optionGroup.isSupportsChoiceQuantities()){

                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for (Option option : options) {

                    if(option==null)
                        continue;

                    if(option.getChecked() == null)
                        continue;
                    if(!option.getChecked().contains("true"))
                        continue;

                    double tempCost = option.getCost();

                    if(tempCost>0)
                    {
                        cost = cost + tempCost;
                    }

                }

            }
            else {
                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(Option tempOption : options)
                {
                    if(tempOption==null)
                        continue;

                    double optionCost = tempOption.getCost();
                    int quantity = tempOption.getChoiceQuantity();

                    if(quantity>0)
                    {
                        cost = cost + (optionCost * quantity);
                    }

                }
            }

        }

        return cost;

    }

    /**
     * Starting price before any user input: the base price plus every default option. A default in
     * a quantity group counts once per choice increment, so a cost of 0.75 with an increment of
     * "2" adds 1.50. A missing or non-numeric increment counts as 1.
     */
    private double calculateDefaultQuantity() {

        double tempPrice = itemPricee;

        if(optionList == null || optionList.size()<=0)
            return tempPrice;

        if(!getResources().getBoolean(R.bool.is_default_modifier_enable))
            return tempPrice;

        for( OptionGroup optionGroup : optionList)
        {
            if(optionGroup==null)
                continue;

            List<Option> options;
            if(optionGroup.isSupportsChoiceQuantities()){
                options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for (Option tempOption : options) {

                    if(tempOption==null)
                        continue;

                    if(tempOption.isDefault()) {

                        double cost = tempOption.getCost();
                        int quantity =1;
                        String tempIncQuantity = optionGroup.getChoicequantityincrement();
                        if(tempIncQuantity !=null && tempIncQuantity.length()>0) {
                            try {
                                quantity = Integer.parseInt(tempIncQuantity);
                            } catch (NumberFormatException e) {
                                Log.e("Jalvivio", "calculateDefaultQuantity: ", e);
                            }
                        }

                        tempPrice = tempPrice + (cost*quantity);

                    }
                }
            }else {

                options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for( Option option : options )
                {
                    if(option==null)
                        continue;

                    if(option.isDefault())
                    {
                        tempPrice = tempPrice + option.getCost() + getDefaultSubModifiersCost(option.getModifiers());
                    }
                }
            }

        }

        return tempPrice;

    }

    /**
     * The default-only counterpart of getSubModifiersCost. It uses the same increment rule as
     * calculateDefaultQuantity and skips non-positive costs only in plain groups.
     */
    private double getDefaultSubModifiersCost(List<OptionGroup> subModifier)
    {
        double cost = 0.0;

        if(subModifier==null)
            return cost;

        for( OptionGroup optionGroup : subModifier)
        {
            if(optionGroup==null)
                continue;

            if(!optionGroup.isSupportsChoiceQuantities()){

                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(Option option : options )
                {
                    if(option==null)
                        continue;

                    if(option.isDefault())
                    {

                        double tempCost = option.getCost();

                        if(tempCost>0)
                        {
                            cost = cost + tempCost;
                        }
                    }
                }
            }
            else {
                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(Option tempOption : options)
                {
                    if(tempOption==null)
                        continue;

                    if(tempOption.isDefault()) {

                        double optionCost = tempOption.getCost();
                        int quantity = 1;
                        String tempIncQuantity = optionGroup.getChoicequantityincrement();
                        if (tempIncQuantity != null && tempIncQuantity.length() > 0) {
                            try {
                                quantity = Integer.parseInt(tempIncQuantity);
                            } catch (NumberFormatException e) {
                                Log.e("Jalvivio", "calculateDefaultQuantity: ", e);
                            }
                        }

                        cost = cost + (optionCost * quantity);
                    }
                }
            }
        }

        return cost;

    }

    /**
     * Shows nothing unless OLO is on and there is either a positive price or usable calories; a
     * calories value of "null" counts as missing. For example, 12.5 with calories "450 Cal" gives
     * "($12.50)  450 Cal", assuming convertToTwoDecimal formats to two places.
     */
    private void displayOLOPriceAndCalories( double quantity){

        if(!isOloEnabled || (quantity<=0 && (!isCaloriesEnabled || (TextUtils.isEmpty(itemCalories) || itemCalories.equals("null"))) ))
            return;

        priceAndCaloriesTextView.setVisibility(View.VISIBLE);

        String label = quantity>0?"($"+Utils.convertToTwoDecimal(quantity)+")  ":"";
        label = label+ (!TextUtils.isEmpty(itemCalories)?itemCalories:"");
        priceAndCaloriesTextView.setText(label);
        AppUtil.setADALabel(priceAndCaloriesTextView,label);
    }

    /**
     * Every message is handled on the main looper. Codes used here: 257 filters one size, 258
     * stores a filtered size, 259 shows the "size" entry, 260 shows a chosen size, and 263 stores
     * the conditional groups.
     */
    private void createUIHandler()
    {
        uiHandler= new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what){
                    case 257:
                        // filter the option groups for a size
                        SizeItemInfo sizeItemInfo = (SizeItemInfo)msg.obj;
                        filterOptionGroupAndUpdateUI(sizeItemInfo.sizeType,sizeItemInfo.optionGroups);
                        break;
                    case 258:
                        // store the filtered groups of a size
                        SizeItemInfo itemInfo = (SizeItemInfo)msg.obj;
                        sizesOptionMap.put(itemInfo.sizeType,itemInfo.optionGroups);
                        // Each 258 message counts the latch down once, so whatever waits on it
                        // needs one 258 per expected size before it resumes.
                        countDownLatch.countDown();
                        break;
                    case 259:
                        updateAdapterUI(sizesOptionMap.get("size"));
                        break;
                    case 260:
                        String type = (String)msg.obj;
                        // A value of 261 in arg1 means the size named in obj is used. Any other
                        // value falls back to the "size" entry of the map.
                        boolean isSmallSelected= msg.arg1==261;
                        if(!isSmallSelected)
                            type = "size";
                        updateAdapterUI(sizesOptionMap.get(type));
                        break;
                    case 263:
                        // option groups that carry conditions
                        if(msg.obj!=null)
                        {
                            // The list is replaced only when obj is non-null, but the adapter is
                            // refreshed either way.
                            optionConditionsItemList.clear();
                            optionConditionsItemList.addAll((List<OptionGroup> )msg.obj);
                        }

                        addItemQuantityAdapter.updateOptionConditionsItemList(optionConditionsItemList);
                        break;
                }

                super.handleMessage(msg);
            }
        };

    }
    /**
     * A null list is ignored. In open-dining mode, matching groups are marked selected by
     * description and the full optionList is kept; otherwise optionList is replaced outright.
     * updatedOptionList is always resynced afterwards, so it mirrors optionList.
     */
    private void updateAdapterUI( List<OptionGroup> smallList)
    {
        if( smallList==null)
            return;
        if(isOpenDiningEnabled ){

            for (int i=0;i<smallList.size();i++){
                String tempDesc = smallList.get(i).getDescription();
                for (int j=0;j<optionList.size();j++){
                    if(tempDesc.equals(optionList.get(j).getDescription()) ){
                        // Entries are appended with no duplicate check, so repeated calls record
                        // the same description again.
                        odOptionSelectedList.add(tempDesc);
                        optionList.get(j).setSelected(true);
                        break;
                    }
                }
            }
        }else {
            optionList.clear();
            optionList.addAll(smallList);
        }

        addItemQuantityAdapter.notifyDataChanged();
        updatedOptionList.clear();
        updatedOptionList.addAll(optionList);
    }

    /**
     * Collects groups that have a non-empty condition list and posts them as message 263. The list
     * is filled from an io thread and handed over only in doOnComplete, after every map call has
     * run.
     */
    private void filterOptionConditionsItemList( List<OptionGroup> optionGroups)
    {

        List<OptionGroup> optionConditionsList = new ArrayList<>();

        Disposable disposable = Observable.fromIterable(optionGroups)
                .filter( optionGroup -> (optionGroup.getOptionConditionsItemList()!=null && !optionGroup.getOptionConditionsItemList().isEmpty()))
                .subscribeOn(Schedulers.io()).map(optionGroup -> {
                    List<List<OptionConditionsItem>> lists = optionGroup.getOptionConditionsItemList();
                    for (List<OptionConditionsItem> list : lists) {
                        for (OptionConditionsItem optionConditionsItem : list) {
                            // The second setOptionGroup call overwrites the first, so each group
                            // ends up holding the option value of the last condition in the last
                            // inner list.
                            optionGroup.setOptionGroup(optionConditionsItem.getOptionGroup());
                            optionGroup.setOptionGroup(optionConditionsItem.getOptionValue());
                        }
                    }
                    optionConditionsList.add(optionGroup);
                    return optionGroup;
                })
                .doOnComplete(()-> {
                    Message.obtain(uiHandler,263,optionConditionsList).sendToTarget();
                })
                .subscribe();

        compositeDisposable.add(disposable);

    }
    /**
     * Keeps only the options with no size or with a size equal to tempSize, then drops groups left
     * with no options and groups that carry conditions. The result is posted as message 258 so it
     * lands in sizesOptionMap and counts down the latch.
     */
    private void filterOptionGroupAndUpdateUI( String tempSize,List<OptionGroup> optionGroups)
    {

        List<OptionGroup> smallList = new ArrayList<>();

        Disposable disposable = Observable.fromIterable(optionGroups).filter(optionGroup -> (optionGroup.getOptions()!=null && !optionGroup.getOptions().isEmpty()))
                .map(optionGroup -> {
                    List<Option> options = optionGroup.getOptions();
                    List<Option> smallSizeItemOptionList = new ArrayList<>();
                    for (Option item : options) {
                        if (TextUtils.isEmpty(item.getSize()) || item.getSize().equals(tempSize)) {
                            smallSizeItemOptionList.add(item);
                        }
                    }
                    // The group objects themselves are changed in place, so the options trimmed
                    // away for this size are lost from the list passed in.
                    optionGroup.setOptions(smallSizeItemOptionList);

                    return optionGroup;
                }).filter(optionGroup -> (optionGroup.getOptions()!=null && !optionGroup.getOptions().isEmpty() && (optionGroup.getOptionConditionsItemList() == null || optionGroup.getOptionConditionsItemList().isEmpty())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList().subscribe(optionConditionsItemList -> {
                    smallList.addAll(optionConditionsItemList);
                    Log.d("Jalvivio", String.format("List iteration completed new List size is: %d", optionConditionsItemList.size()));
                    Message.obtain(uiHandler, 258, new SizeItemInfo(tempSize, optionConditionsItemList)).sendToTarget();
                });

        compositeDisposable.add(disposable);

    }

    /**
     * Deep-copies updatedOptionList by serializing it to bytes and reading it back, so edits to
     * the copy do not touch the live groups. Every OptionGroup, Option and nested object must be
     * Serializable; any IOException or ClassNotFoundException yields null, so callers must handle
     * a null list.
     */
    private ArrayList<OptionGroup> cloneOptionGroup()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(updatedOptionList);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The cast is unchecked; it holds because updatedOptionList is written as the concrete
            // list it is at that moment.
            return (ArrayList<OptionGroup>) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
