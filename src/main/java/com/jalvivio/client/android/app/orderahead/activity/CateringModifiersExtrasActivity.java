/*
 * Shows a screen where the user sets option quantities for a catering item's modifier groups, then
 * hands the edited groups back to the screen that started it. onCreate builds and sizes the views
 * from the screen width and height. It then reads the GroupItems, Store, child position and edit
 * flag from the Intent, scales each option's default quantity by the item quantity stored in
 * preferences, and binds the groups to an ExpandableListView whose groups stay open. Quantity
 * changes arrive through the public AddItemCountToAdapter, which edits the shared GroupItems in
 * place and caps additions at the group maximum. The add button checks each "group quantity" group
 * against its minimum and maximum, both scaled by the item quantity, and only when the check
 * passes returns RESULT_OK with the edited GroupItems and the child position.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*This class is used for MM extra screen*/
public class CateringModifiersExtrasActivity extends BaseActivity implements View.OnClickListener, NetworkListener {
    public static final String TAG = "MM";
    PreferencesManager myPref;
    /**
     * Item count read from the "quantity" preference. It stays 0 until a non-empty value is read,
     * and every default option quantity and group limit is multiplied by it.
     */
    private int itemQuantity;
    /**
     * Set from the "isEditItem" extra. In edit mode the button reads as update, and defaults are
     * rescaled only when AddItemQuantityActivity.iseditItemQuantityUpdated is true.
     */
    private boolean isEditItem;
    /**
     * Read from CHILD_POSITION_ARG (0 if absent) and returned unchanged in the result Intent.
     */
    private int childPosition;
    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView;
    TextView slideMenuTitleTextView;
    ImageView slideMenuCartImageView;
    TextView slideMenuResetTextView;
    Button addItemButtonTextView;
    ImageView slideMenuFilterImageView;
    ImageView slideMenuHomeImageView;
    ExpandableListView cateringExtrasRecyclerView;
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;
    public static final int REQUEST_CODE = 16;
    /**
     * Intent extra key used both for the GroupItems coming in and for the edited GroupItems sent
     * back in the result.
     */
    public static final String SELECTION_GROUP_ITEMS = "selection_group_items";
    public static final String CHILD_POSITION_ARG = "ChildPositionArg";
    /**
     * The GroupItems being edited. The adapter, AddItemCountToAdapter and the validation all read
     * or change this same object, so the result Intent carries every change made on screen.
     */
    GroupItems selectionGroup;
    ApiService apiService;
    String title="";
    public static final String STORE_ARG = "store_arg";
    Store store;
    /**
     * Screen size from BaseActivity, read once in onCreate. setDynamicValues and the adapter size
     * views as fractions of these values.
     */
    int width,height;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmextra);
        myPref= new PreferencesManager(this);
        width=getWidth();
        height=getHeight();
        // The activity is its own NetworkListener, so any results reach the empty onResponse and
        // onError below.
        apiService = new ApiService(this, this, getClass().getSimpleName());
        // Views must be looked up before the font, sizing, listener and Intent steps below,
        // because each of those dereferences the view fields.
        setInitializeViews();
        changeFontType();
        setDynamicValues();
        setOnClickListeners();
        functionality();
    }


    /***
     *  Initialize the views and values from the Intent which is sent from the Previous Activity
     */
    private void functionality() {
        if (getIntent() != null) {
            // A missing extra leaves selectionGroup null. In that case the title, quantity scaling
            // and list binding below are all skipped, and the list stays empty.
            selectionGroup = (GroupItems) getIntent().getSerializableExtra(SELECTION_GROUP_ITEMS);
            store = (Store) getIntent().getSerializableExtra(STORE_ARG);
            childPosition = getIntent().getIntExtra(CHILD_POSITION_ARG, 0);
            isEditItem = getIntent().getBooleanExtra("isEditItem", false);
        }
        if (selectionGroup != null) {
            title=selectionGroup.getName();
            slideMenuTitleTextView.setText(title);
            if (isEditItem) {
                // In case of edit item call getItemQuanity() and pass the value
                // to the adapter
                getItemQuantity();
                // In edit mode the stored option quantities are scaled again only when this static
                // flag is true; otherwise they are kept as they came in.
                if (AddItemQuantityActivity.iseditItemQuantityUpdated) {
                    setDefaultValueForQuantity();
                }
                addItemButtonTextView.setText(getString(R.string.update_item_button_text));
            } else {
                getItemQuantity();
                setDefaultValueForQuantity();
            }
            // The adapter receives the same list of SelectionGroup objects, so changes made
            // through AddItemCountToAdapter show up once notifyDataSetChanged is called.
            cateringModifiersExtrasAdapter = new CateringModifiersExtrasAdapter(this, selectionGroup.getSelectionGroups(),width,height,store);
            cateringExtrasRecyclerView.setAdapter(cateringModifiersExtrasAdapter);
            expandAllModifierExtrasChildView();
            cateringExtrasRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true; // This way the expander cannot be collapsed
                }
            });
        }
    }
/***
 * this method is used to set deafult value for quantity
 */
    private void setDefaultValueForQuantity() {
        // Multiplies each option's per-item default by itemQuantity in place and adds the result
        // to its group's current quantity; with itemQuantity 0 nothing changes. Example: default
        // "1.5" with itemQuantity 4 rounds to 2, which is positive, so the option becomes
        // round(6.0)=6 and the group total grows by 6. A default such as "0.4" rounds to 0 and is
        // left as is. Because the values are overwritten, running this twice on the same object
        // scales them twice.
        if (itemQuantity > 0) {
            for (int i = 0; i < selectionGroup.getSelectionGroups().size(); i++) {
                for (int j = 0; j < selectionGroup.getSelectionGroups().get(i).getSubItems().size(); j++) {
                    // A quantity string that is not a number makes Float.parseFloat throw
                    // NumberFormatException.
                    int numberofItemsPerSelection = Math.round(Float.parseFloat(selectionGroup.getSelectionGroups().get(i).getSubItems().get(j).getQuantity()));
                    if (numberofItemsPerSelection > 0) {
                        int numberofItems = Math.round(Float.parseFloat(selectionGroup.getSelectionGroups().get(i).getSubItems().get(j).getQuantity()) * itemQuantity);
                        selectionGroup.getSelectionGroups().get(i).getSubItems().get(j).setQuantity(String.valueOf(numberofItems));
                        selectionGroup.getSelectionGroups().get(i)
                                .setCurrentQuantity(selectionGroup.getSelectionGroups().get(i).getCurrentQuantity() + numberofItems);// it is used for save the current qty
                    }
                }
            }
        }
    }
/***
 * this method is used to initiate all the view
 */
    private void setInitializeViews() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuCartImageView = (ImageView) findViewById(R.id.slideMenuCartImageView);
        slideMenuResetTextView = (TextView) findViewById(R.id.slideMenuResetTextView);
        slideMenuFilterImageView = (ImageView) findViewById(R.id.slideMenuFilterImageView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        cateringExtrasRecyclerView = (ExpandableListView) findViewById(R.id.cateringExtrasRecyclerView);
        addItemButtonTextView = (Button) findViewById(R.id.addItemButtonTextView);
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
    }
/***
 * this method is used to change the font of the title and the add button
 */
    private void changeFontType() {
        // Stretches the title text 20% wider when the letter-spacing resource flag is set.
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(CateringModifiersExtrasActivity.this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, addItemButtonTextView);
    }
/***
 * this method is used to set dynamic values in design
 */
    private void setDynamicValues() {
        int screenheight = height;
        int screenWidth = width;
        // All sizes are fractions of the screen. On a 1080-pixel-wide screen the side padding is
        // (int)(1080*0.037)=39 and the home icon is (int)(1080*0.0864)=93 pixels square.
        int leftPadding = (int) (screenWidth * 0.037);
        int rightPadding = (int) (screenWidth * 0.037);
        int filterImageSize = (int) (screenWidth * 0.0617);
        int cartImageSize = (int) (screenWidth * 0.0864);

        int addButtonHeight = (int) (screenheight * 0.0821);

        // These casts depend on the parent types in activity_mmextra: the header and the button
        // sit in LinearLayouts and the menu icon in a RelativeLayout. A different parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams headerLayoutParam = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        headerLayoutParam.height = (int) (screenheight * 0.0899);
        slideMenuLayout.setLayoutParams(headerLayoutParam);

        RelativeLayout.LayoutParams slideMenuImageViewParam = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        slideMenuImageViewParam.setMargins(leftPadding, 0, rightPadding, 0);
        slideMenuImageViewParam.width = filterImageSize;
        slideMenuImageViewParam.height = filterImageSize;
        slideMenuImageView.setLayoutParams(slideMenuImageViewParam);

        // The home icon is given the cart size, then gets focus and an accessibility label as a
        // button.
        LinearLayout.LayoutParams slideMenuCartImageViewParam = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuCartImageViewParam.setMargins(leftPadding, 0, rightPadding, 0);
        slideMenuCartImageViewParam.width = cartImageSize;
        slideMenuCartImageViewParam.height = cartImageSize;
        slideMenuHomeImageView.setLayoutParams(slideMenuCartImageViewParam);
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        LinearLayout.LayoutParams addButtonTextViewParam = (LinearLayout.LayoutParams) addItemButtonTextView.getLayoutParams();
        addButtonTextViewParam.height = addButtonHeight;
        addItemButtonTextView.setLayoutParams(addButtonTextViewParam);
    }
/***
 * this method is used to set onclick listeners on views
 */
    private void setOnClickListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
        addItemButtonTextView.setOnClickListener(this);
    }
/***
 * this methods get the the quntity of the items and set it locally
 */
    private void getItemQuantity() {
        // A new PreferencesManager is built on each call. If the "quantity" preference is null or
        // empty, itemQuantity keeps its previous value. A value that is not a whole number, such
        // as "2.5", makes Integer.parseInt throw NumberFormatException.
        myPref = new PreferencesManager(getApplicationContext());
        if (myPref.getStringValue("quantity") != null && !myPref.getStringValue("quantity").equals("")) {
            itemQuantity = Integer.parseInt(myPref.getStringValue("quantity"));
        }
    }
/***
 *  This method is used for getting currently updated or selected modifier value. Function returns
 *  true or false based on correct selection done by the user for modifiers.
 *  In this case if user does not select required modifiers then appropriate alerts
 *  are shown and user can't proceed without selecting/updating required modifiers value.
 * @return true if at least one modifier is selected and all quantity limits are met
 */
    private boolean isSelectionGroupValueUpdated() {
        // Reloads itemQuantity first, so the limits use the currently stored quantity.
        getItemQuantity();
        JSONArray jsonArray;
        JSONObject itemJSONObject = null;
        boolean isValid=false;
        try {
            itemJSONObject = new JSONObject();
            if (selectionGroup.getSelectionGroups() != null && !selectionGroup.getSelectionGroups().isEmpty()) {
                List<SelectionGroup> list = selectionGroup.getSelectionGroups();
                jsonArray = new JSONArray();
                // The loop variable hides the selectionGroup field; inside the loop the name means
                // one SelectionGroup, not the GroupItems.
                for ( SelectionGroup selectionGroup: list)
                {
                    int minQty=0;
                    int maxQty=0;
                    int quantitiy=0;
                    // Limits are per item, so both are multiplied by itemQuantity. Example: min
                    // "2" and max "5" with itemQuantity 3 give 6 and 15; options of 4 and 1 sum to
                    // 5, which is below 6, so the minimum alert is shown and false is returned.
                    maxQty=Utils.defaultNegativeValueParseInt(selectionGroup.getMaxQuanity())*itemQuantity;// here we update the maxQty by multiplied by the quantity
                    minQty=Utils.defaultNegativeValueParseInt(selectionGroup.getMinQuanity())*itemQuantity;// here we update the minQty by multiplied by the quantity
                    // Only groups whose input type is "group quantity" (in any case) are summed
                    // and checked. Groups of other types are skipped and never make the result
                    // true.
                    if (selectionGroup.getInputType().equalsIgnoreCase("group quantity")){
                        List<SubItems> subItems = selectionGroup.getSubItems();
                        for ( SubItems subItem: subItems){
                            if (Math.round(Float.parseFloat(subItem.getQuantity())) > 0) {
                                JSONObject extrasJSONObject = new JSONObject();
                                String itemId = subItem.getId();
                                extrasJSONObject.put("itemId", itemId);
                                extrasJSONObject.put("quantity", Math.round(Float.parseFloat(subItem.getQuantity())));
                                jsonArray.put(extrasJSONObject);
                                // isValid becomes true once any checked option has a rounded
                                // quantity above 0. With no such option the method returns false
                                // without showing an alert.
                                isValid = true;
                                quantitiy = quantitiy + Math.round(Float.parseFloat(subItem.getQuantity()));
                            }
                        }
                        // The first group that breaks a limit shows its alert and ends the check,
                        // so later groups are not examined.
                        if (quantitiy<minQty){
                            Utils.showValidSelectionDialog(CateringModifiersExtrasActivity.this, "Please select minimum "+ minQty+"  quantity for "+selectionGroup.getName());
                            return false;
                        } else if (maxQty < quantitiy) {
                            Utils.showValidSelectionDialog(CateringModifiersExtrasActivity.this, "Please select maximum "+ maxQty+"  quantity for "+selectionGroup.getName());
                            return false;
                        }

                    }
                }
                // The built items object is only written to the log; the caller receives the
                // GroupItems itself.
                if (jsonArray.length() > 0)
                    itemJSONObject.put("items", jsonArray);
            }
            Log.d(TAG, " Json object: " + itemJSONObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isValid;
    }
/***
 * all the onclick events on views will come in this method
 * @param v
 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slideMenuHomeImageView:
                Utils.showHomeScreen(CateringModifiersExtrasActivity.this);
                break;
            case R.id.addItemButtonTextView:
                // The Intent is built before validation but is delivered only if the check passes;
                // otherwise the screen stays open after the alert.
                Intent resultIntent = new Intent();
                if (selectionGroup != null)
                    resultIntent.putExtra(SELECTION_GROUP_ITEMS, selectionGroup);
                resultIntent.putExtra(CHILD_POSITION_ARG, childPosition);
                if (isSelectionGroupValueUpdated()) {
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
                break;
        }
    }
    /***
     * Expand the view of adapter
     */
    private void expandAllModifierExtrasChildView() {
        if (cateringModifiersExtrasAdapter != null) {
            int groupCount = cateringModifiersExtrasAdapter.getGroupCount();
            // Expands indices 0 to groupCount-1. Together with the group click listener, this
            // keeps every group open.
            for (int i = 1; i <= groupCount; i++) {
                cateringExtrasRecyclerView.expandGroup(i - 1);
            }
        }
    }

    /**
     * on update children modifiers extra quantity from CateringModifiersExtrasSelectionAdapter
     *
     * @param parentPosition
     * @param childPosition
     */

    public void AddItemCountToAdapter(int parentPosition, int childPosition, int quantity, String addMinusFlag, int currentQtyGroup, int qtyNeeded) {
        // Applies one option's new quantity to the shared model. For "add" it sums the group's
        // rounded option quantities, adds qtyNeeded, and compares the total with the group maximum
        // times currentQtyGroup. Example: maximum "3" with currentQtyGroup 2 gives a cap of 6.
        // Options summing to 5 plus qtyNeeded 2 make 7, which is over 6, so the group total is
        // reset to 5 and the option keeps its old quantity. With qtyNeeded 1 the total of 6 fits,
        // so the group total becomes 6 and the option takes the new quantity.
        List<Integer> expandedGroupPositionList = new ArrayList<>();
        int totalNum = 0;
        int currentQtyGroup2 = 0;

        if (addMinusFlag.equalsIgnoreCase("add")) {

            for (int i = 0 ; i < selectionGroup.getSelectionGroups().get(parentPosition).getSubItems().size();i++){
                totalNum = totalNum + Math.round(Float.parseFloat(selectionGroup.getSelectionGroups().get(parentPosition).getSubItems().get(i).getQuantity()));
            }

            // keep the group total before this change, used when the maximum is exceeded
            currentQtyGroup2 = totalNum;
            totalNum = totalNum + qtyNeeded;
        }



        String T = String.valueOf(quantity);
        int currentQty = selectionGroup.getSelectionGroups().get(parentPosition).getCurrentQuantity();

        System.out.println("the max qty A is "+currentQty+" "+quantity+" "+qtyNeeded);

        // Only the exact lowercase "add" takes the capped path. Any other flag sets the option's
        // quantity and lowers the group total by qtyNeeded, with no lower limit checked here.
        if (addMinusFlag.equals("add")){
            int qtyNo = Math.round(Float.parseFloat(selectionGroup.getSelectionGroups().get(parentPosition).getMaxQuanity())) * currentQtyGroup;
            if (totalNum > qtyNo){
                selectionGroup.getSelectionGroups().get(parentPosition).setCurrentQuantity(currentQtyGroup2);
            }
            else {
                selectionGroup.getSelectionGroups().get(parentPosition).setCurrentQuantity(totalNum);
                selectionGroup.getSelectionGroups().get(parentPosition).getSubItems().get(childPosition).setQuantity(T);
            }}
        else {

            selectionGroup.getSelectionGroups().get(parentPosition).getSubItems().get(childPosition).setQuantity(T);
            selectionGroup.getSelectionGroups().get(parentPosition).setCurrentQuantity(currentQty -qtyNeeded );
        }
        System.out.println("the max qty C is "+selectionGroup.getSelectionGroups().get(parentPosition).getCurrentQuantity());
        // Redraws the list so the adapter shows the changed quantities and totals.
        cateringModifiersExtrasAdapter.notifyDataSetChanged();
    }


    /**
     * Both NetworkListener callbacks are empty, so any network result that reaches them is
     * ignored.
     */
    @Override
    public <T> void onResponse(T response, String url) {

    }

    @Override
    public void onError(Object object, String url) {

    }
}
