package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.OrderCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.OrderCrossSell;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.bottomsheet.OdCrossSellBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class AddItemQuantityActivity extends BaseActivity
        implements View.OnClickListener, NetworkListener,AlcoholAlertCall{
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    BasketProduct product;
    BasketProduct selectedEditOlOProduct;
    AddItemQuantityAdapter addItemQuantityAdapter;
    private ArrayList<OptionGroup> optionList;
    private List<OptionGroup> updatedOptionList;
    private Store store;
    private boolean isShowBasketScreen=false;
    private boolean isOloEnabled=false;
    ApiService apiService;
    private String CURRENT_API_CALL="";
    private boolean isOpenDiningEnabled=false;

    public static boolean isEditItemOlo = false;

    public BottomSheetDialog bottomSheetDialog=null;
    OdCrossSellBottomSheet crossSellBottomSheet;
    public BottomSheetDialog popupBottomSheetDialog=null;
    Product crossSellProduct;
    List<Product> crossSellList=new ArrayList<>();
    private List<String> crossSellItemIdList=new ArrayList<>();
    private String crossSellProductId = "";

    /**
     * Parses the cross-sell response and keeps the open-dining menu products whose odId matches
     * its item id. Any parse failure or a null response goes straight to odCrossSellNavigation
     * instead of the popup.
     */
    private void getOrdersCrossSellResponse(String response){
        if(response!=null) {
            try {
                OrderCrossSell orderCrossSellResponse = OrderCrossSellJSON.fromJSON(new JSONObject(response));
                // Without cached open-dining menu items, nothing is matched, so validation sees an
                // empty list and navigates on.
                if(Utils.menuLocalResponse.getOpenDiningMenuItems()!=null){
                   try {
                       Menu openDiningMenuResponse = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
                       if(openDiningMenuResponse.getCategories()!=null && openDiningMenuResponse.getCategories().size()>0){
                           for(int i=0;i<openDiningMenuResponse.getCategories().size();i++){
                               List<Product> categoryProductList=openDiningMenuResponse.getCategories().get(i).getProducts();
                               if(categoryProductList!=null && !categoryProductList.isEmpty()) {
                                   for(Product crossSellProduct:categoryProductList) {
                                       // The id match ignores case, and only the first matching
                                       // product of each category is added.
                                       if (orderCrossSellResponse.getItemId().equalsIgnoreCase(crossSellProduct.getOdId())) {
                                           if (crossSellProduct.getArrayList() != null) {
                                               String priceText = "";
                                               for (PriceTag priceTag : crossSellProduct.getArrayList()) {
                                                   // Only price tags above zero add to the price text,
                                                   // and the product price is rewritten after each such
                                                   // tag, so it ends up covering all of them.
                                                   if (priceTag.getPrice() > 0) {
                                                       if (priceTag.getName() != null && !TextUtils.isEmpty(priceTag.getName()) && String.valueOf(priceTag.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(priceTag.getPrice()))) {
                                                           // Each entry ends in " , ". For example, a tag
                                                           // "Small" at 3.5 gives the font-wrapped "Small - "
                                                           // and " $ 3.50" followed by " , ".
                                                           priceText += convertColoredSpanned(priceTag.getName() + " - ", getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.primary_color)) + convertColoredSpanned(" $ " + String.format("%.2f", priceTag.getPrice()), getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.low_contrast_color)) + " , ";
                                                       } else if (priceTag.getName() != null && !TextUtils.isEmpty(priceTag.getName())) {
                                                           if (String.valueOf(priceTag.getPrice()) == null || TextUtils.isEmpty(String.valueOf(priceTag.getPrice()))) {
                                                               priceText += priceTag.getName() + " - ";
                                                           }
                                                       } else {
                                                           if (!Double.isNaN(priceTag.getPrice())) {
                                                               priceText += " $ " + String.format("%.2f", priceTag.getPrice()) + " - ";
                                                           } else {
                                                               priceText += " $ " + String.format("%.2f", 0.00) + " - ";
                                                           }
                                                       }
                                                       if (priceText.length() > 0) {
                                                           // Drops the last two characters of the separator.
                                                           // For "... $ 3.50 , " this leaves "... $ 3.50 ".
                                                           crossSellProduct.setPrice(priceText.substring(0, priceText.length() - 2));
                                                       }
                                                   }
                                               }
                                           }
                                           crossSellList.add(crossSellProduct);
                                           // only the first matching product of each category is taken
                                           break;
                                       }
                                   }
                               }
                           }
                       }
                   } catch (Exception e){
                      e.printStackTrace();
                      odCrossSellNavigation();
                   }
                }
                oDCrossSellValidation();
            } catch (Exception e){
               e.printStackTrace();
               odCrossSellNavigation();
            }
        } else {
            odCrossSellNavigation();
        }
    }

    /**
     * Without the basket flag this requests the order detail list. With it, the progress dialog is
     * closed and the basket opens with the store and a flag marking the item quantity screen as
     * the source. This activity then finishes, so back does not return here.
     */
    public void odCrossSellNavigation(){
        if(!isShowBasketScreen) {
            orderDetailListRequestOD();
        } else {
            dismissProgressDialog();
            Intent myIntent=new Intent(this, BasketActivity.class);
            myIntent.putExtra("storeId",getLastStoreID());
            myIntent.putExtra("store",store);
            myIntent.putExtra("IsItemQuantityScreen", true);
            startActivity(myIntent);
            finish();
        }
    }
    /**
     * A configured frequency or maximum of 0 means no limit. Otherwise the popup shows when the
     * stored frequency count is 0 or equals the configured frequency, and while the display count
     * is below the maximum. For example, with a frequency of 3 and a maximum of 2, a show resets
     * the count, which then becomes 1. It is shown again when the count reaches 3, and never after
     * two displays.
     */
    public boolean isODCrossSellPopupEnabled(){
        int currentFrequencyCount=myPref.getIntValue("od_cross_sell_current_frequency_count");
        int currentDisplayCount=myPref.getIntValue("od_cross_sell_current_display_count");
        return isODCrossSellEnabled()&&(getRestaurantCrossSellObject().getFrequencyCount()==0||currentFrequencyCount==0||getRestaurantCrossSellObject().getFrequencyCount()==currentFrequencyCount)
                                     &&(getRestaurantCrossSellObject().getMaximumLimit()==0||getRestaurantCrossSellObject().getMaximumLimit()>currentDisplayCount);
    }
    /**
     * Products already in crossSellItemIdList, or with no odId, are ignored, so the same item's
     * modifiers are not fetched twice.
     */
    public void displayCrossSellPopup(Product product){
        crossSellProduct=product;
        if(product.getOdId()!=null && !crossSellItemIdList.contains(product.getOdId())){
            crossSellProductId = product.getOdId();
            getModifiersForProductOenDining();
        }
    }
    /**
     * A logged-in card first requests an authorization grant. CURRENT_API_CALL records that the
     * modifiers fetch should follow that response. Guests fetch modifiers directly with the app
     * key.
     */
    public void getModifiersForProductOenDining(){
        if(Utils.isNetworkAvailable(this)) {
            createProgressDialog();
            if(AppUtil.sPxAPI.getCardNumber()!=null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "get_modifiers";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            }else {
                apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY,crossSellProductId);
            }
        }else{
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Counters are touched only on this path. A show resets the frequency count and raises the
     * display count.
     */
    private void oDCrossSellValidation(){
            if(isOpenDiningEnabled&&!crossSellList.isEmpty() && isODCrossSellPopupEnabled()) {
                myPref.setIntValue("od_cross_sell_current_frequency_count",0);
                myPref.setIntValue("od_cross_sell_current_display_count",myPref.getIntValue("od_cross_sell_current_display_count")+1);
                bottomSheetDialog=new BottomSheetDialog(this);
                // Several products open the list sheet. The id list is cleared first and then
                // shared with the sheet, so items chosen there can be skipped by
                // displayCrossSellPopup. A single product goes straight to its modifiers.
                if(crossSellList.size()>1){
                    crossSellItemIdList.clear();
                    crossSellBottomSheet=new OdCrossSellBottomSheet();
                    bottomSheetDialog= crossSellBottomSheet.createCrossSellBottomSheet(AddItemQuantityActivity.this,crossSellList,crossSellItemIdList);
                    bottomSheetDialog.show();
                } else {
                    displayCrossSellPopup(crossSellList.get(0));
                }
            } else {
                odCrossSellNavigation();
            }
            // This runs after either branch, so the frequency count is 1 after a show, and it
            // grows by one on every pass where the popup is skipped.
            myPref.setIntValue("od_cross_sell_current_frequency_count",myPref.getIntValue("od_cross_sell_current_frequency_count")+1);
    }
    /**
     * Closes the item popup. With one product the flow continues to navigation. Otherwise the list
     * sheet is rebuilt from crossSellBottomSheet, which is only set when the list had more than
     * one product.
     */
    public void crossSellPopupVisibility(){
        if(popupBottomSheetDialog!=null&&popupBottomSheetDialog.isShowing())
            popupBottomSheetDialog.dismiss();
        if(crossSellList.size()==1) {
            odCrossSellNavigation();
        }
        else {
            bottomSheetDialog = crossSellBottomSheet.createCrossSellBottomSheet(AddItemQuantityActivity.this, crossSellList,crossSellItemIdList);
            bottomSheetDialog.show();
        }
    }
    private String convertColoredSpanned(String text, int color) {
        // The color int is written in decimal inside an HTML font tag. The text is not escaped.
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    public void showAlcoholAlertTextView() {
    }

    /**
     * The Class ProgressAsyncTask.
     */
    private class ProgressAsyncTask extends AsyncTask<Void, Void, Modifiers> {

        /**
         * Instantiates a new progress async task.
         */
        public ProgressAsyncTask() {
            // The dialog is created in the constructor, so it appears on the thread that builds
            // the task, before execute is called.
            createProgressDialog();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            // When offline, the task is cancelled before doInBackground, so onPostExecute does not
            // run.
            if (!AppUtil.isConnected(AddItemQuantityActivity.this)) {
                AppUtil.notConnectedToast(AddItemQuantityActivity.this);
                cancel(true);
                return;
            }
            super.onPreExecute();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Modifiers doInBackground(Void... params) {
            // The selected item's JSON is parsed off the main thread. A malformed string makes
            // Gson throw here.
            String json = getSelectedItem();
            Modifiers modifiers = new Gson().fromJson(json, Modifiers.class);
            return modifiers;
        }


        @Override
        protected void onPostExecute(Modifiers mModifiers) {
            super.onPostExecute(mModifiers);


            dismissProgressDialog();
            if (mModifiers != null) {
                // In edit mode, every default is cleared first, including options of nested
                // modifiers, so that only the saved choices of the edited product are marked
                // below.
                if (isEditItemOlo) {
                    Option option = new Option();
                    OptionGroup group = new OptionGroup();

                    Option currentOption = new Option();
                    if (selectedEditOlOProduct != null) {
                        for (int i = 0; i < mModifiers.getOptionGroup().size(); i++) {
                            if (mModifiers.getOptionGroup().get(i).getOptions() != null) {
                                for (int j = 0; j < mModifiers.getOptionGroup().get(i).getOptions().size(); j++) {
                                    option = mModifiers.getOptionGroup().get(i).getOptions().get(j);
                                    option.setDefault(false);

                                    if (option.getModifiers() != null) {

                                        for (int k = 0; k < option.getModifiers().size(); k++) {
                                            if (option.getModifiers().get(k).getOptions() != null) {

                                                for (int l = 0; l < option.getModifiers().get(k).getOptions().size(); l++) {
                                                    option.getModifiers().get(k).getOptions().get(l).setDefault(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (selectedEditOlOProduct.getChoices() != null) {
                            // This total is kept across all saved choices and is not reset for
                            // each group.
                            int groupQuantity = 0; // only options of groups supporting choice quantities add to the group quantity
                            for (int index = 0; index < selectedEditOlOProduct.getChoices().size(); index++) {
                                String optionId = selectedEditOlOProduct.getChoices().get(index).getOptionId();

                                // The saved quantity must be an integer string, or parseInt throws
                                // NumberFormatException.
                                int selectedQuantity = Integer.parseInt(selectedEditOlOProduct.getChoices().get(index).getQuantity());

                                for (int i = 0; i < mModifiers.getOptionGroup().size(); i++) {
                                    for (int j = 0; j < mModifiers.getOptionGroup().get(i).getOptions().size(); j++) {
                                        currentOption = mModifiers.getOptionGroup().get(i).getOptions().get(j);

                                        // The id is compared as text, ignoring case, against the
                                        // option id as a string.
                                        if (optionId.equalsIgnoreCase("" + currentOption.getId())) {
                                            currentOption.setChoiceQuantity(selectedQuantity);
                                            currentOption.setDefault(true);
                                            if (isOloEnabled && mModifiers.getOptionGroup().get(i).isSupportsChoiceQuantities()) {
                                                currentOption.setCurrentSeekBarOptionQuantity(selectedQuantity);
                                                groupQuantity = groupQuantity + selectedQuantity;
                                            }
                                            // This leaves only the option loop. Later groups are
                                            // still scanned for the same id.
                                            break;
                                        } else {
                                            // check for sub modifiers
                                            if (mModifiers.getOptionGroup().get(i).getOptions().get(j).getModifiers() != null) {
                                                int ch = 0;
                                                OptionGroup submodifier = null;
                                                for (ch = 0; ch < mModifiers.getOptionGroup().get(i).getOptions().get(j).getModifiers().size(); ch++) {
                                                    submodifier = mModifiers.getOptionGroup()
                                                            .get(i)
                                                            .getOptions()
                                                            .get(j)
                                                            .getModifiers()
                                                            .get(ch);
                                                    if (submodifier == null)
                                                        continue;
                                                    else {
                                                        for (int k = 0; k < submodifier.getOptions().size(); k++) {
                                                            Option option1 = submodifier.getOptions().get(k);
                                                            if (option1 == null)
                                                                continue;
                                                            else if (optionId.equalsIgnoreCase("" + option1.getId())) {
                                                                option1.setChoiceQuantity(selectedQuantity);
                                                                option1.setDefault(true);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            continue;
                                        }
                                    }

                                    // This is written after each saved choice, so a group that
                                    // supports choice quantities holds the total reached at that
                                    // point.
                                    if (isOloEnabled && mModifiers.getOptionGroup().get(i).isSupportsChoiceQuantities())
                                        mModifiers.getOptionGroup().get(i).setCurrentSeekBarOptionGroupQuantity(groupQuantity);
                                }
                            }
                        }
                    }
                }
                // The pizza group names are given to the adapter before the lists change.
                addItemQuantityAdapter.updatePizzaGroupNames(mModifiers.getPizzaGroup());
                // Both lists are cleared and filled with the same group objects, so a change made
                // through one is seen in the other. A null group list leaves both empty.
                optionList.clear();
                if (mModifiers.getOptionGroup() != null)
                    optionList.addAll(mModifiers.getOptionGroup());
                updatedOptionList.clear();
                if (mModifiers.getOptionGroup() != null)
                    updatedOptionList.addAll(mModifiers.getOptionGroup());
            }
            // This runs even when parsing gave null, so the adapter refreshes with whatever the
            // lists hold.
            addItemQuantityAdapter.notifyDataSetChanged();
            if (isOloEnabled) {
                // The initial-default callback is only sent when ordering with OLO is enabled and
                // a listener is set.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onInitialDefault();
                }
            }
                expandAllChildView();
        }
    }

    /**
     * Holds a size type with its option groups.
     */
    class SizeItemInfo {
        /**
         * Instantiates a new size item info.
         *
         * @param optionGroups the option groups
         */
        private SizeItemInfo(String sizeType, List<OptionGroup> optionGroups) {
            super();
            this.sizeType = sizeType;
            this.optionGroups = optionGroups;
        }

        String sizeType;
        List<OptionGroup> optionGroups;

    }

    /**
     * Listen to scroll events and clear focus.
     */
    protected class MyScrollListener implements AbsListView.OnScrollListener {

        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Focus is cleared only when the user starts dragging, so fling and idle states leave
            // focus unchanged.
            if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View currentFocus = getCurrentFocus();
                if (null != currentFocus) {
                    currentFocus.clearFocus();
                }
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

}
