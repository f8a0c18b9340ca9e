/*
 * Binds basket line items from a List<BasketProduct> into RecyclerView rows, choosing the row
 * layout from provider flags read at construction (isMMEnabled, isODEnabled, isOLOEnabled) and
 * from isDeleteIconEnable and isFromPlaceOrder. The constructor turns the passed screen width and
 * height into pixel sizes through calculateSize. MyViewHolder applies those sizes and the
 * flag-driven visibility once per row. onBindViewHolder then fills the name, price, modifier,
 * discount and instruction texts, and in isODEnabled mode looks up combo slot prices in the local
 * menu JSON. The view references are adapter fields shared by every holder, so each bind first
 * repoints them at its own row; delete and edit taps are passed to BasketActivity with the row
 * position.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.BasketActivity;
import com.jalvivio.client.android.app.orderahead.activity.OrderPlacedActivity;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Choice;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ItemDiscount;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Keeps the caller's list itself rather than a copy, so changes made to that list by its owner
 * show on the next bind and in getItemCount.
 */
public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.MyViewHolder> {


    public static final String BASKET_ADAPTER_PRODUCT = "basketadapterproduct";
    /**
     * Left inset equal to 16% of width, set by calculateSize and used to indent rows and texts off
     * the order-placed screen; for example, a width of 1080 gives 172 px.
     */
    int applyRewardLeftSpace;
    /**
     * Automatic item discounts, matched to rows by menu item and item id. The eight-argument
     * constructor leaves this null, which skips every discount block in onBindViewHolder.
     */
    List<ItemDiscount> itemDiscountsArrayList;
    private Activity activity;
    /**
     * Read again on every bind and by getItemCount, so the last-row divider follows items that are
     * added or removed, as long as the adapter is notified.
     */
    private List<BasketProduct> data;
    /**
     * Screen width in pixels from the constructor; every horizontal size in calculateSize is a
     * fraction of it.
     */
    int width = 0;

    /**
     * The view fields from here down are shared by the whole adapter rather than held per row.
     * Each MyViewHolder constructor overwrites them with its own views, and onBindViewHolder
     * repoints them, so they always refer to the row created or bound most recently.
     */
    TextView autoDiscountTextView;
    TextView specialInstructionTextView;
    RelativeLayout cateringDeleteIconLayout;
    RelativeLayout deleteImageLayout;
    ImageView deleteItemImageView;
    View comboDeleteItemImageView;
    ImageView cateringDeleteItemImageView;
    ImageView cateringEditItemImageView;
    View deleteItemEmptyView;
    TextView itemsizeTextView;
    LinearLayout contentLayout, comboParentLayout;
    RelativeLayout detailsLayout, comboItemNameLayout;
    TextView comboItemNameTextView, cateringItemQuantityTextView, cateringItemPriceTextView;
    /**
     * When true, the delete and edit icons are shown and the tap listeners are attached; when
     * false, the icons end hidden and no listener is set.
     */
    private boolean isDeleteIconEnable;
    /**
     * Read once from ApiProvider in the constructor. It selects the bordered card layout with
     * catering icons, and the plain-text binding path instead of the HTML name line.
     */
    private boolean isMMEnabled;
    /**
     * Read once from ApiProvider. It turns on combo rows, the local menu slot price lookup and the
     * "+Name ($x)" modifier format.
     */
    private boolean isODEnabled;
    /**
     * Taken from the boolean resource order_takeout_navigation_drawer_enable rather than from
     * ApiProvider. It adds "N x" quantity prefixes to modifiers and sends edit taps to
     * makeEditItemOlO ahead of the isODEnabled route.
     */
    private boolean isOLOEnabled;
    private LayoutInflater inflater = null;
    /**
     * Supplies the combo details that map a row's combo id to its combo item id; when it is null,
     * the slot price lookup is skipped.
     */
    CreateBasket basket;
    /**
     * True on the order-placed screen, where left insets drop to zero instead of
     * applyRewardLeftSpace or contentImageLeftRightSpace.
     */
    boolean isFromPlaceOrder;
    /**
     * Compared against the simple class name of OrderPlacedActivity to decide whether the
     * recipient goes before the modifiers. equalsIgnoreCase is called on it whenever a row has
     * choices, so it must not be null in that case.
     */
    private String type;
    /**
     * Index of the last row, data.size() - 1, whose divider is hidden; it is -1 for an empty list
     * and is recomputed on every bind.
     */
    private int totalItemCount = 0;
    public static final String TAG = "Jalvivio";
    /**
     * The id is the position itself, so it names a slot in the list rather than a product.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives every position its own view type. RecyclerView only reuses a holder for the same view
     * type, so onCreateViewHolder runs once per position and a holder is only rebound to the
     * position it was built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Keeps only the divider as its own field. Every other view it finds is written into the
     * adapter's shared fields, and its constructor fixes sizes, margins, fonts and the visibility
     * that depends on flags, which the shown code sets only in the adapter constructors.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView itemDividerTextView;

        /**
         * Needs calculateSize to have run already, which both adapter constructors ensure. The
         * layout-param casts assume the parents in basket_list_items are the RelativeLayout and
         * LinearLayout types used here; any other parent type throws ClassCastException.
         */
        public MyViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.contentLayout);
            detailsLayout = view.findViewById(R.id.detailsLayout);
            cateringItemQuantityTextView = view.findViewById(R.id.cateringItemQuantityTextView);
            deleteImageLayout = view.findViewById(R.id.deleteImageLayout);
            cateringDeleteIconLayout = view.findViewById(R.id.cateringDeleteIconLayout);
            cateringDeleteItemImageView = view.findViewById(R.id.cateringDeleteItemImageView);
            deleteItemEmptyView = view.findViewById(R.id.deleteItemEmptyView);
            deleteItemImageView = view.findViewById(R.id.deleteItemImageView);
            itemNameTextView = view.findViewById(R.id.itemNameTextView);
            itemsizeTextView = view.findViewById(R.id.itemsizeTextView);
            itemPriceTextView = view.findViewById(R.id.itemPriceTextView);
            itemDescriptionTextView = view.findViewById(R.id.itemDescriptionTextView);
            autoDiscountTextView = view.findViewById(R.id.autoDiscountTextView);
            specialInstructionTextView = view.findViewById(R.id.specialInstructionTextView);
            cateringItemPriceTextView = view.findViewById(R.id.cateringItemPriceTextView);
            itemDividerTextView = view.findViewById(R.id.itemDividerTextView);
            comboParentLayout = view.findViewById(R.id.comboParentLayout);
            comboItemNameTextView = view.findViewById(R.id.comboItemNameTextView);
            comboDeleteItemImageView = view.findViewById(R.id.comboDeleteItemImageView);
            comboItemNameLayout = view.findViewById(R.id.comboItemNameLayout);

            // comboDeleteItemImageView is a plain View, but it gets the same delete label and
            // button role as the regular delete icon.
            AppUtil.setADALabelWithRoleAndHeading(comboDeleteItemImageView, activity.getResources().getString(R.string.ada_delete_text),"button",false);
            cateringEditItemImageView = view.findViewById(R.id.cateringEditItemImageView);
            editItemImageView = view.findViewById(R.id.editItemImageView);
            // The edit icon reuses the delete icon's square size, for example 66 by 66 px at a
            // width of 1080.
            RelativeLayout.LayoutParams iconsParams = (RelativeLayout.LayoutParams) editItemImageView.getLayoutParams();
            iconsParams.width = deleteIconWidth;
            iconsParams.height = deleteIconHeight;
            editItemImageView.setLayoutParams(iconsParams);
            // The delete icon gets deleteIconRightSpace on both sides (18 px at a width of 1080)
            // on top of the shared square size.
            RelativeLayout.LayoutParams deleteIconsParams = (RelativeLayout.LayoutParams) deleteItemImageView.getLayoutParams();
            deleteIconsParams.setMargins(deleteIconRightSpace, 0, deleteIconRightSpace, 0);
            deleteIconsParams.width = deleteIconWidth;
            deleteIconsParams.height = deleteIconHeight;
            deleteItemImageView.setLayoutParams(deleteIconsParams);
            AppUtil.setADALabelWithRoleAndHeading(deleteItemImageView, activity.getResources().getString(R.string.ada_delete_text),"button",false);
            // Outside isMMEnabled mode, these divider insets are written again further down in
            // this constructor, and that later write is the one kept. In isMMEnabled mode these
            // insets remain, although the divider is hidden there.
            if (!isFromPlaceOrder) {
                LinearLayout.LayoutParams itemDividerParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
                itemDividerParams.setMargins(contentImageLeftRightSpace, 0, dividerLeftRightSpace, dividerLeftRightSpace);
                itemDividerTextView.setLayoutParams(itemDividerParams);
            } else {
                LinearLayout.LayoutParams itemDividerParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
                itemDividerParams.setMargins(0, 0, 0, dividerLeftRightSpace);
                itemDividerTextView.setLayoutParams(itemDividerParams);
            }
            // The 5 is a raw pixel top margin and is not scaled by screen size like the other
            // insets.
            RelativeLayout.LayoutParams autoDiscountParams = (RelativeLayout.LayoutParams) autoDiscountTextView.getLayoutParams();
            autoDiscountParams.setMargins(0, 5, contentImageLeftRightSpace, 0);
            autoDiscountTextView.setLayoutParams(autoDiscountParams);
            RelativeLayout.LayoutParams itemDescriptionParams = (RelativeLayout.LayoutParams) itemDescriptionTextView.getLayoutParams();
            itemDescriptionParams.setMargins(contentImageLeftRightSpace, 0, contentImageLeftRightSpace, 0);
            itemDescriptionTextView.setLayoutParams(itemDescriptionParams);
            RelativeLayout.LayoutParams specialInstructionParams = (RelativeLayout.LayoutParams) specialInstructionTextView.getLayoutParams();
            specialInstructionParams.setMargins(contentImageLeftRightSpace, 0, 0, 0);
            specialInstructionTextView.setLayoutParams(specialInstructionParams);
            // The catering price text sits dividerLeftRightSpace in from each side.
            RelativeLayout.LayoutParams cateringPirceParams = (RelativeLayout.LayoutParams) cateringItemPriceTextView.getLayoutParams();
            cateringPirceParams.setMargins(dividerLeftRightSpace, 0, dividerLeftRightSpace, 0);
            cateringItemPriceTextView.setLayoutParams(cateringPirceParams);
            LinearLayout.LayoutParams deleteImageParams = (LinearLayout.LayoutParams) deleteImageLayout.getLayoutParams();
            deleteImageParams.setMargins(0, contentLayoutTopBottomSpace, 0, contentLayoutTopBottomSpace);
            deleteImageLayout.setLayoutParams(deleteImageParams);
            // The combo delete icon matches the regular icon size, with dividerLeftRightSpace
            // around it.
            RelativeLayout.LayoutParams comboDeleteImageParams = (RelativeLayout.LayoutParams) comboDeleteItemImageView.getLayoutParams();
            comboDeleteImageParams.setMargins(dividerLeftRightSpace, 0, dividerLeftRightSpace, 0);
            comboDeleteImageParams.width = deleteIconWidth;
            comboDeleteImageParams.height = deleteIconHeight;
            comboDeleteItemImageView.setLayoutParams(comboDeleteImageParams);
            // The combo header gets a right inset of comboItemRightSpace, which is 29 px at a
            // width of 1080.
            RelativeLayout.LayoutParams comboItemNameLayoutParams = (RelativeLayout.LayoutParams) comboItemNameLayout.getLayoutParams();
            comboItemNameLayoutParams.setMargins( 0, 0, comboItemRightSpace, 0);
            comboItemNameLayout.setLayoutParams(comboItemNameLayoutParams);
            // isMMEnabled rows become bordered cards with a catering icon column. The regular
            // delete, edit and combo icons are hidden first; the isDeleteIconEnable check then
            // shows the catering icons and brings the combo delete icon back.
            if (isMMEnabled) {
                contentLayout.setBackground(activity.getResources().getDrawable(R.drawable.basket_item_border));
                specialInstructionTextView.setVisibility(View.GONE);
                itemDividerTextView.setVisibility(View.GONE);
                deleteItemImageView.setVisibility(View.GONE);
                comboDeleteItemImageView.setVisibility(View.GONE);
                editItemImageView.setVisibility(View.GONE);
                cateringDeleteIconLayout.setVisibility(View.VISIBLE);
                if (isDeleteIconEnable) {
                    cateringDeleteItemImageView.setVisibility(View.VISIBLE);
                    cateringEditItemImageView.setVisibility(View.VISIBLE);
                    comboDeleteItemImageView.setVisibility(View.VISIBLE);
                } else {
                    cateringDeleteItemImageView.setVisibility(View.GONE);
                    cateringEditItemImageView.setVisibility(View.GONE);
                    comboDeleteItemImageView.setVisibility(View.GONE);
                }
                // Details start half an icon width in, for example 66 / 2 = 33 px at a width of
                // 1080.
                LinearLayout.LayoutParams detailsParams = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();
                detailsParams.setMargins(deleteIconWidth / 2, contentLayoutTopBottomSpace, 0, contentLayoutTopBottomSpace);
                detailsLayout.setLayoutParams(detailsParams);
                RelativeLayout.LayoutParams cateringItemDescritionParams = (RelativeLayout.LayoutParams) itemDescriptionTextView.getLayoutParams();
                cateringItemDescritionParams.setMargins(contentImageLeftRightSpace, 0, contentImageLeftRightSpace, 0);
                itemDescriptionTextView.setLayoutParams(cateringItemDescritionParams);
                // Card side insets are the full contentImageLeftRightSpace when icons show, and
                // zero when they are hidden.
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                if (isDeleteIconEnable) {
                    contentParams.setMargins(contentImageLeftRightSpace, contentLayoutTopBottomSpace, contentImageLeftRightSpace, contentLayoutTopBottomSpace);
                } else {
                    contentParams.setMargins(0, contentLayoutTopBottomSpace, 0, contentLayoutTopBottomSpace);
                }
                contentLayout.setLayoutParams(contentParams);
                // The catering edit and delete icons get the shared square size, with a top and
                // side inset of dividerLeftRightSpace.
                RelativeLayout.LayoutParams cateringEditItemImageViewParams = (RelativeLayout.LayoutParams) cateringEditItemImageView.getLayoutParams();
                cateringEditItemImageViewParams.setMargins( dividerLeftRightSpace, dividerLeftRightSpace, dividerLeftRightSpace, 0);
                cateringEditItemImageViewParams.width = deleteIconWidth;
                cateringEditItemImageViewParams.height = deleteIconHeight;
                cateringEditItemImageView.setLayoutParams(cateringEditItemImageViewParams);
                RelativeLayout.LayoutParams cateringdeleteItemImageViewParams = (RelativeLayout.LayoutParams) cateringDeleteItemImageView.getLayoutParams();
                cateringdeleteItemImageViewParams.setMargins( dividerLeftRightSpace, dividerLeftRightSpace, dividerLeftRightSpace, 0);
                cateringdeleteItemImageViewParams.width = deleteIconWidth;
                cateringdeleteItemImageViewParams.height = deleteIconHeight;
                cateringDeleteItemImageView.setLayoutParams(cateringdeleteItemImageViewParams);
                // Quantity and line price use the bold font only in this card layout.
                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, cateringItemQuantityTextView, cateringItemPriceTextView);
            } else {
                // Non-isMMEnabled rows hide the catering icon column. Here the content's left
                // inset depends only on isFromPlaceOrder, and isDeleteIconEnable only decides
                // whether the regular icons are hidden.
                cateringDeleteIconLayout.setVisibility(View.GONE);
                if (isDeleteIconEnable) {
                    if (!isFromPlaceOrder) {
                        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        contentLayoutParams.setMargins(applyRewardLeftSpace, contentLayoutTopBottomSpace, contentImageLeftRightSpace, contentLayoutTopBottomSpace);
                        contentLayout.setLayoutParams(contentLayoutParams);
                    } else {
                        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        contentLayoutParams.setMargins( 0, contentLayoutTopBottomSpace, contentImageLeftRightSpace, contentLayoutTopBottomSpace);
                        contentLayout.setLayoutParams(contentLayoutParams);
                    }
                } else {
                    if (!isFromPlaceOrder) {
                        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        contentLayoutParams.setMargins(applyRewardLeftSpace, contentLayoutTopBottomSpace, contentImageLeftRightSpace, contentLayoutTopBottomSpace);
                        contentLayout.setLayoutParams(contentLayoutParams);
                    } else {
                        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                        contentLayoutParams.setMargins(0, contentLayoutTopBottomSpace, contentImageLeftRightSpace, contentLayoutTopBottomSpace);
                        contentLayout.setLayoutParams(contentLayoutParams);
                    }
                    // For every non-null product, onBindViewHolder hides these icons again at its
                    // end when isDeleteIconEnable is false.
                    deleteItemImageView.setVisibility(View.GONE);
                    editItemImageView.setVisibility(View.GONE);
                    comboDeleteItemImageView.setVisibility(View.GONE);
                }
                // These divider insets replace the ones set before the isMMEnabled check.
                if (!isFromPlaceOrder) {
                    LinearLayout.LayoutParams itemDividerParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
                    itemDividerParams.setMargins(contentImageLeftRightSpace, 0, contentImageLeftRightSpace, 0);
                    itemDividerTextView.setLayoutParams(itemDividerParams);
                } else {
                    LinearLayout.LayoutParams itemDividerParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
                    itemDividerParams.setMargins(0, 0, 0, 0);
                    itemDividerTextView.setLayoutParams(itemDividerParams);
                }
                // Clears the background, so only isMMEnabled rows show the border drawable.
                contentLayout.setBackground(null);
                specialInstructionTextView.setVisibility(View.VISIBLE);
                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemsizeTextView);
            }
            // Applied in every mode after the per-branch fonts, giving the price, description,
            // instruction, combo name and discount texts the regular font.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemPriceTextView, itemDescriptionTextView, specialInstructionTextView, comboItemNameTextView, autoDiscountTextView);
        }
    }


    /**
     * Stores the caller's list and options, reads the provider flags once and sizes the layout.
     * width and height are assigned before calculateSize, which runs last. data must not be null,
     * because its size is read here.
     */
    public BasketAdapter(Activity activity, List<BasketProduct> data, CreateBasket basket, boolean isDeleteIconEnable, int width, int height, String type, List<ItemDiscount> itemDiscountsArrayList, boolean isFromPlaceOrder) {
        this.activity = activity;
        this.data = data;
        this.basket = basket;
        this.height = height;
        this.width = width;
        this.type = type;
        this.isDeleteIconEnable = isDeleteIconEnable;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        totalItemCount = this.data.size() - 1;
        isMMEnabled = ApiProvider.getInstance().isMMProvider();
        isODEnabled = ApiProvider.getInstance().isOpenDiningProvider();
        isOLOEnabled = activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        this.itemDiscountsArrayList = itemDiscountsArrayList;
        this.isFromPlaceOrder = isFromPlaceOrder;
        calculateSize();
    }

    /**
     * Same as the nine-argument constructor but without discounts. itemDiscountsArrayList stays
     * null, so binding never shows or hides the auto-discount text.
     */
    public BasketAdapter(Activity activity, List<BasketProduct> data, CreateBasket basket, boolean isDeleteIconEnable, int width, int height, String type, boolean isFromPlaceOrder) {
        this.activity = activity;
        this.data = data;
        this.basket = basket;
        this.height = height;
        this.width = width;
        this.type = type;
        this.isDeleteIconEnable = isDeleteIconEnable;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        totalItemCount = this.data.size() - 1;
        isMMEnabled = ApiProvider.getInstance().isMMProvider();
        isODEnabled = ApiProvider.getInstance().isOpenDiningProvider();
        isOLOEnabled = activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        this.isFromPlaceOrder = isFromPlaceOrder;
        calculateSize();
    }

    /**
     * Inflates a new basket_list_items row for each view type, which means for each position. The
     * parent is passed so the layout params are built for it, and attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.basket_list_items, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Fills one row. After the shared views are repointed, the product's modifiers are joined into
     * one string and, in isODEnabled mode, combo slot prices are looked up. One of three paths
     * then writes the name and price: the combo layout for isODEnabled combo rows, an HTML name
     * line for other non-isMMEnabled rows, or plain text for isMMEnabled rows. Icons, instructions
     * and listeners are settled last, so those later steps override earlier visibility choices.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Points the shared view fields at this holder's views before binding.
        View view = holder.itemView;
        contentLayout = view.findViewById(R.id.contentLayout);
        cateringItemQuantityTextView = view.findViewById(R.id.cateringItemQuantityTextView);
        cateringDeleteItemImageView = view.findViewById(R.id.cateringDeleteItemImageView);
        deleteItemImageView = view.findViewById(R.id.deleteItemImageView);
        itemNameTextView = view.findViewById(R.id.itemNameTextView);
        itemsizeTextView = view.findViewById(R.id.itemsizeTextView);
        itemPriceTextView = view.findViewById(R.id.itemPriceTextView);
        itemDescriptionTextView = view.findViewById(R.id.itemDescriptionTextView);
        autoDiscountTextView = view.findViewById(R.id.autoDiscountTextView);
        specialInstructionTextView = view.findViewById(R.id.specialInstructionTextView);
        cateringItemPriceTextView = view.findViewById(R.id.cateringItemPriceTextView);
        comboParentLayout = view.findViewById(R.id.comboParentLayout);
        comboItemNameTextView = view.findViewById(R.id.comboItemNameTextView);
        comboDeleteItemImageView = view.findViewById(R.id.comboDeleteItemImageView);
        cateringEditItemImageView = view.findViewById(R.id.cateringEditItemImageView);
        editItemImageView = view.findViewById(R.id.editItemImageView);
        // A null entry skips all text binding and leaves the row's views as last set, but the
        // listeners below are still attached.
        BasketProduct mProduct = data.get(position);
        totalItemCount = data.size() - 1;
        // Holds the joined modifier text at first, and is later reused to build the HTML name
        // line.
        String choice = "";
        if (mProduct != null) {

            String name = mProduct.getName();
            String totalCost = mProduct.getTotalCost();
            long quantity = mProduct.getQuantity();
            String specialInstructions = mProduct.getSpecialInstructions();
            String recipient = mProduct.getRecipient();
            List<Choice> mChoiceArrayList = mProduct.getChoices();
            String comboName = "";
            // A null or empty combo name stays "", so the combo header never prints "null".
            if (!TextUtils.isEmpty(mProduct.getComboName())) {
                comboName = mProduct.getComboName();
            }
            // These combo flags come from the product; only the isODEnabled paths act on them.
            boolean comboParent = mProduct.isComboParent();
            boolean comboChild = mProduct.isComboChild();
            boolean comboLastChild = mProduct.isComboLastChild();
            double itemPrice = mProduct.getPrice();
            String itemsize = mProduct.getSize();
            // Locale.US fixes '.' as the decimal separator, so the formatted text parses back with
            // Double.parseDouble on any device locale; for example, 3.456 formats to "3.46".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            AppUtil.setADALabel(editItemImageView, "Edit Menu item" + name);
            String strItemId = mProduct.getMenuitem();
            String comboId = mProduct.getCombo_id();
            // Stays -1 when slot_index is null or empty, and optJSONObject(-1) then returns null,
            // which skips the slot lookup. A non-numeric value throws NumberFormatException out of
            // this method.
            int slotIndex = -1;
            if (mProduct.getSlot_index() != null && !mProduct.getSlot_index().isEmpty() && !mProduct.getSlot_index().equalsIgnoreCase("")) {
                slotIndex = Integer.parseInt(mProduct.getSlot_index());
            }
            // Server-side base cost, or -1 when absent. It prices the combo name line only when
            // the local menu gives no usable slot base price.
            double basePrice = -1;
            if (mProduct.getBaseCost() != null && !mProduct.getBaseCost().isEmpty() && !mProduct.getBaseCost().equalsIgnoreCase("")) {
                basePrice = Double.parseDouble(mProduct.getBaseCost());
            }
            // Stays empty unless the local menu contains an item whose "id" equals comboItemId.
            JSONObject menuItemObject = new JSONObject();
            // Slot base price and upcharge taken from the local Open Dining menu; -1 when unknown
            double baseItemPrice = -1;
            double upcharge = -1;
            // Slot prices are looked up only in isODEnabled mode and only when the basket carries
            // combo details.
            if (isODEnabled) {
                if (basket != null && basket.getComboDetail() != null && basket.getComboDetail().size() > 0) {
                    // The first combo detail whose id matches the row's combo id, ignoring case,
                    // supplies the combo item id; with no match it stays "".
                    String comboItemId = "";
                    for (int i = 0; i < basket.getComboDetail().size(); i++) {
                        ComboDetail comboDetail = basket.getComboDetail().get(i);
                        if (comboDetail.getId().equalsIgnoreCase(comboId)) {
                            comboItemId = comboDetail.getComboItemId();
                            break;
                        }
                    }

                    // The local menu is a JSON string held in the static Utils.menuLocalResponse:
                    // a "menu" array of menus, each with an "items" array.
                    if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                        String itemString = Utils.menuLocalResponse.getOpenDiningMenuItems();
                        if (!TextUtils.isEmpty(itemString)) {
                            try {
                                JSONObject menuObj = new JSONObject(itemString);
                                JSONArray posMenuArray = menuObj.optJSONArray("menu");
                                if (posMenuArray != null && posMenuArray.length() > 0) {
                                    for (int j = 0; j < posMenuArray.length(); j++) {
                                        JSONObject posMenuObj = posMenuArray.optJSONObject(j);
                                        JSONArray menuArray = posMenuObj.optJSONArray("items");
                                        if (menuArray != null && menuArray.length() > 0) {
                                            for (int k = 0; k < menuArray.length(); k++) {
                                                JSONObject menuObject = menuArray.optJSONObject(k);
                                                String comboIdFromLocalMenu = menuObject.optString("id");
                                                // break leaves only the inner loop, so the scan
                                                // continues through later menus; a later item with
                                                // the same id replaces this one, and the last match
                                                // wins.
                                                if (comboItemId.equals(comboIdFromLocalMenu)) {
                                                    menuItemObject = menuObject;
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
                    // The "item_slots" entry at slotIndex supplies base_price, and the slot entry
                    // whose "item" equals the row's menu item supplies upcharge. optDouble returns
                    // NaN for a missing key, and NaN fails every later comparison, so a missing
                    // base_price falls back to basePrice and a missing upcharge is not shown.
                    JSONArray comboArray = menuItemObject.optJSONArray("item_slots");
                    if (comboArray != null && comboArray.length() > 0 && comboArray.optJSONObject(slotIndex) != null) {
                        JSONObject slotObj = comboArray.optJSONObject(slotIndex);
                        baseItemPrice = slotObj.optDouble("base_price");
                        JSONArray slotArray = slotObj.optJSONArray("items");
                        if (slotArray != null && slotArray.length() > 0) {
                            for (int l = 0; l < slotArray.length(); l++) {
                                JSONObject slotItemObj = slotArray.optJSONObject(l);
                                String slotItemCode = slotItemObj.optString("item");
                                if (slotItemCode.equals(strItemId)) {
                                    upcharge = slotItemObj.optDouble("upcharge");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            ArrayList<Choice> productModifierList = new ArrayList<>();
            if (mChoiceArrayList != null) {
                if (mChoiceArrayList.size() > 0) {
                    for (int i = 0; i < mChoiceArrayList.size(); i++) {
                        Choice mChoice = mChoiceArrayList.get(i);
                        String modifierName = mChoice.getName();
                        String modifierQuantity = mChoice.getQuantity();
                        String priceExtra = mChoice.getPrice();
                        mChoice.getLevel();
                        mChoice.getLevelGroup();
                        // Open Dining shows each modifier as "+Cheese ($0.50)". Other providers
                        // show "Cheese +$0.50", or the bare name when the modifier has no price.
                        // A missing or empty price (Monkey Media's choices carry none) skips the
                        // price, and a non-numeric one throws from parseDouble.
                        if (isODEnabled) {
                            if (!TextUtils.isEmpty(priceExtra)) {
                                modifierName = "+" + mChoice.getName() + " ($" + df.format(Double.parseDouble(priceExtra)) + ")";
                            } else {
                                modifierName = "+" + mChoice.getName();
                            }
                        } else {
                            if (!TextUtils.isEmpty(priceExtra)) {
                                modifierName = mChoice.getName() + " +$" + df.format(Double.parseDouble(priceExtra));
                            }
                        }
                        // isMMEnabled puts the quantity first when it is above 1, for example "2
                        // Cheese +$0.50". A non-numeric quantity throws here, whereas the
                        // isOLOEnabled check below logs it instead.
                        if (isMMEnabled) {
                            if (modifierQuantity != null) {
                                if (!modifierQuantity.isEmpty() && Integer.parseInt(modifierQuantity) > 1) {
                                    modifierName = modifierQuantity + " " + modifierName;
                                }
                            }
                        }
                        // isOLOEnabled inserts an "x": quantity "3" turns "Bacon" into "3 x
                        // Bacon". An unparsable quantity is logged, parsedQuantity stays 0 and no
                        // prefix is added.
                        if (isOLOEnabled) {
                            int parsedQuantity = 0;
                            if (modifierQuantity != null && modifierQuantity.length() > 0) {
                                try {
                                    parsedQuantity = Integer.parseInt(modifierQuantity);
                                } catch (NumberFormatException e) {
                                    Log.e(TAG, "onBindViewHolder: ", e);
                                }
                                if (parsedQuantity > 1) {
                                    modifierName = modifierQuantity + " x " + modifierName;
                                }
                            }
                        }
                        // No separator goes before the first modifier. Later ones follow a line
                        // separator in isODEnabled mode, or a comma plus a line separator
                        // otherwise, giving "Cheese +$0.50," with "Bacon" on the next line.
                        if (i == 0) {
                            choice = choice + modifierName;
                        } else if (isODEnabled) {
                            choice = choice + System.getProperty("line.separator") + modifierName;
                        } else {
                            choice = choice + "," + System.getProperty("line.separator") + modifierName;
                        }
                    }
                }
            }

            // The last row hides its divider. Other rows show it, except in isMMEnabled mode where
            // it stays hidden; combo rows may hide it again further down.
            if (totalItemCount == position) {
                holder.itemDividerTextView.setVisibility(View.GONE);
            } else {
                if (!isMMEnabled) {
                    holder.itemDividerTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemDividerTextView.setVisibility(View.GONE);
                }
            }
            // A row counts as having choices when at least one modifier was joined.
            boolean isHasChoice = false;
            if (choice != null) {
                if (choice.length() > 0) {
                    isHasChoice = true;
                }
            }
            if (isHasChoice) {
                Log.d(TAG, " The choice value: " + choice);
                // Off the order-placed screen, a non-empty recipient goes before the modifiers, so
                // recipient R with choice "Cheese" gives "R,Cheese". On that screen only the
                // modifiers show.
                if (!type.equalsIgnoreCase(OrderPlacedActivity.class.getSimpleName())) {
                    String description = choice;
                    if (!TextUtils.isEmpty(recipient)) {
                        description = recipient + "," + choice;
                    }
                    //Set the customizations here.
                    itemDescriptionTextView.setText(description);
                } else {
                    itemDescriptionTextView.setText(choice);
                }
                itemDescriptionTextView.setVisibility(View.VISIBLE);
                // Every ':' in the label text becomes " with", so "Side: Fries" is read as "Side
                // with Fries".
                String descripAda = choice.replaceAll(":", " with");
                AppUtil.setADALabel(itemDescriptionTextView, descripAda);
            } else {
                itemDescriptionTextView.setVisibility(View.GONE);
            }
            // totalCost is rounded to two places by formatting and parsing back, so "3.456" gives
            // 3.46. price stays 0.0 when totalCost is null or empty, and a non-numeric totalCost
            // throws NumberFormatException.
            double price = 0.0;
            if (totalCost != null) {
                if (totalCost.length() > 0) {
                    price = Double.parseDouble(df.format(Double.parseDouble(totalCost)));
                }
            }
            // itemPrice is rounded the same way, but only when it is positive; zero and negative
            // values are left unchanged.
            if (itemPrice > 0) {
                itemPrice = Double.parseDouble(df.format(itemPrice));
            }
            // Sets the starting icon visibility for non-isMMEnabled rows; the combo branch and the
            // end of this method change it again.
            if (!isMMEnabled) {
                if (isDeleteIconEnable) {
                    deleteItemImageView.setVisibility(View.VISIBLE);
                    editItemImageView.setVisibility(View.VISIBLE);
                } else {
                    deleteItemImageView.setVisibility(View.GONE);
                    editItemImageView.setVisibility(View.GONE);
                    cateringDeleteItemImageView.setVisibility(View.GONE);
                }
            }
            // Non-isMMEnabled rows build the name line as HTML: isODEnabled combo rows get the
            // combo layout, and all other rows get the plain item layout.
            if (!isMMEnabled) {
                // All margins are first gathered into param objects and applied together after the
                // branches, so within a branch the last setMargins on an object is what the row
                // gets.
                if (isODEnabled && (comboParent || comboChild)) {
                    LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) comboParentLayout.getLayoutParams();
                    RelativeLayout.LayoutParams nameTitleParams = (RelativeLayout.LayoutParams) itemNameTextView.getLayoutParams();
                    RelativeLayout.LayoutParams sizeTitleParams = (RelativeLayout.LayoutParams) itemsizeTextView.getLayoutParams();
                    LinearLayout.LayoutParams detailsParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    RelativeLayout.LayoutParams instructionParams = (RelativeLayout.LayoutParams) specialInstructionTextView.getLayoutParams();
                    // This default instructions inset is replaced in every branch below.
                    instructionParams.setMargins(applyRewardLeftSpace, 0, contentImageLeftRightSpace, 0);
                    // The discount text's left inset is changed to the combo indent only off the
                    // order-placed screen; on that screen the holder's margins stay.
                    if (!isFromPlaceOrder) {
                        RelativeLayout.LayoutParams autoUpdateParams = (RelativeLayout.LayoutParams) autoDiscountTextView.getLayoutParams();
                        autoUpdateParams.setMargins(applyRewardLeftSpace, 5, contentImageLeftRightSpace, 0);
                        autoDiscountTextView.setLayoutParams(autoUpdateParams);
                    }
                    // Without icons, the combo name and size are centered vertically. Only a combo
                    // child changes its content margins here, to a half-height top gap plus a
                    // right inset; a parent keeps its current content margins.
                    if (!isDeleteIconEnable) {
                        if (!isFromPlaceOrder) {
                            parentParams.setMargins(applyRewardLeftSpace, contentLayoutTopBottomSpace, contentImageLeftRightSpace, contentLayoutTopBottomSpace / 4);
                            nameTitleParams.setMargins(applyRewardLeftSpace, 0, 0, 0);
                            sizeTitleParams.setMargins(applyRewardLeftSpace, 5, 0, 0);
                            RelativeLayout.LayoutParams itemDescritionParams = (RelativeLayout.LayoutParams) itemDescriptionTextView.getLayoutParams();
                            itemDescritionParams.setMargins(applyRewardLeftSpace, 0, contentImageLeftRightSpace, 0);
                            itemDescriptionTextView.setLayoutParams(itemDescritionParams);
                            if (itemsize != null && itemsize.length() > 0) {
                                instructionParams.setMargins(applyRewardLeftSpace, 0, 0, 0);
                            } else {
                                instructionParams.setMargins(applyRewardLeftSpace, 0, 0, 0);
                            }

                        } else {
                            parentParams.setMargins(0, contentLayoutTopBottomSpace, contentImageLeftRightSpace, contentLayoutTopBottomSpace / 4);
                            nameTitleParams.setMargins(0, 0, 0, 0);
                            sizeTitleParams.setMargins(0, 10, 0, 0);
                            if (itemsize != null && itemsize.length() > 0) {
                                instructionParams.setMargins(0, 0, 0, 0);
                            } else {
                                instructionParams.setMargins(0, 0, 0, 0);
                            }
                            RelativeLayout.LayoutParams itemDescritionParams = (RelativeLayout.LayoutParams) itemDescriptionTextView.getLayoutParams();
                            itemDescritionParams.setMargins(0, 0, 0, contentLayoutTopBottomSpace);
                            itemDescriptionTextView.setLayoutParams(itemDescritionParams);

                        }
                        nameTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        sizeTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        if (comboChild) {
                            detailsParams.setMargins(0, contentLayoutTopBottomSpace / 2, contentImageLeftRightSpace, 0);
                        }
                    } else {
                        // With icons, the combo header has no bottom gap. Content gets full side
                        // insets, with a full top gap for a parent and half of it for a child, for
                        // example 28 and 14 px at a height of 1920.
                        if (!isFromPlaceOrder) {
                            parentParams.setMargins(applyRewardLeftSpace, contentLayoutTopBottomSpace, contentImageLeftRightSpace, 0);
                            sizeTitleParams.setMargins(applyRewardLeftSpace, 5, 0, 0);
                            RelativeLayout.LayoutParams itemDescritionParams = (RelativeLayout.LayoutParams) itemDescriptionTextView.getLayoutParams();
                            itemDescritionParams.setMargins(applyRewardLeftSpace, 0, contentImageLeftRightSpace, 0);
                            itemDescriptionTextView.setLayoutParams(itemDescritionParams);
                            if (itemsize != null && itemsize.length() > 0) {
                                instructionParams.setMargins(applyRewardLeftSpace, 0, 0, 0);
                            } else {
                                instructionParams.setMargins(applyRewardLeftSpace, 0, 0, 0);
                            }
                        } else {
                            parentParams.setMargins(0, contentLayoutTopBottomSpace, contentImageLeftRightSpace, 0);
                            sizeTitleParams.setMargins(applyRewardLeftSpace, 5, 0, 0);
                            instructionParams.setMargins(0, 0, 0, 0);
                            RelativeLayout.LayoutParams itemDescritionParams = (RelativeLayout.LayoutParams) itemDescriptionTextView.getLayoutParams();
                            itemDescritionParams.setMargins(0, 0, 0, contentLayoutTopBottomSpace);
                            itemDescriptionTextView.setLayoutParams(itemDescritionParams);

                        }
                        if (comboParent) {
                            detailsParams.setMargins(contentImageLeftRightSpace, contentLayoutTopBottomSpace, contentImageLeftRightSpace, 0);
                            sizeTitleParams.setMargins(applyRewardLeftSpace, 5, 0, 0);
                        } else {
                            detailsParams.setMargins(contentImageLeftRightSpace, contentLayoutTopBottomSpace / 2, contentImageLeftRightSpace, 0);
                            sizeTitleParams.setMargins(applyRewardLeftSpace, 5, 0, 0);
                        }
                        // This final pair sets the name and size insets and replaces the size
                        // insets written earlier in this branch.
                        if (!isFromPlaceOrder) {
                            nameTitleParams.setMargins(applyRewardLeftSpace, 0, 0, 0);
                            sizeTitleParams.setMargins(applyRewardLeftSpace, 0, 0, 0);
                        } else {
                            nameTitleParams.setMargins(0, 0, 0, 0);
                            sizeTitleParams.setMargins(0, 0, 0, 0);
                        }
                        nameTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        sizeTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    // All the gathered params are applied here, once per bind.
                    specialInstructionTextView.setLayoutParams(instructionParams);
                    comboParentLayout.setLayoutParams(parentParams);
                    itemNameTextView.setLayoutParams(nameTitleParams);
                    itemsizeTextView.setLayoutParams(sizeTitleParams);
                    contentLayout.setLayoutParams(detailsParams);
                    Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemNameTextView);
                    // A combo parent shows a header with its quantity, the combo name and the
                    // rounded combo price, with its own item name line below it.
                    if (comboParent) {
                        comboItemNameTextView.setText(quantity + " x " + comboName + ": " + Utils.convertToTwoDecimalWithDollarSymbol(price));
                        AppUtil.setADALabel(comboItemNameTextView, quantity + " " + activity.getResources().getString(R.string.ada_combo_item_quantityof_text) + " " + comboName + " is  $ " + df.format(price));
                        // The name line prefers a usable local slot base price (baseItemPrice >=
                        // 0), then the server basePrice, otherwise no price. A nonzero base shows
                        // "(base) + (upcharge)" when upcharge is above 0 and "(base)" otherwise,
                        // while a zero base shows only the upcharge if there is one. For example,
                        // base 5 with upcharge 1.5 gives the bold "1 x Name" followed by both
                        // amounts in low_contrast_color.
                        if (baseItemPrice >= 0) {
                            if (baseItemPrice != 0) {
                                if (upcharge > 0) {
                                    choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(baseItemPrice) + ") + (" + Utils.convertToTwoDecimalWithDollarSymbol(upcharge) + ")</font>";
                                    choice = "<b>" + quantity + " x " + name + "</b>" + choice;
                                } else {
                                    choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(baseItemPrice) + ")</font>";
                                    choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                }
                                // Html.fromHtml renders the <b> part in bold and the <font color>
                                // part in the resolved color integer.
                                itemNameTextView.setText(Html.fromHtml(choice));
                            } else {
                                if (upcharge > 0) {
                                    choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(upcharge) + ")</font>";
                                    choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                    itemNameTextView.setText(Html.fromHtml(choice));
                                } else {
                                    choice = "<b>" + quantity + " x " + name + "</b> ";
                                    itemNameTextView.setText(Html.fromHtml(choice));
                                }
                            }
                        } else {
                            if (basePrice >= 0) {
                                if (basePrice != 0) {
                                    if (upcharge > 0) {
                                        choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(basePrice) + ") + (" + Utils.convertToTwoDecimalWithDollarSymbol(upcharge) + ")</font>";
                                        choice = "<b>" + quantity + " x " + name + "</b>" + choice;
                                    } else {
                                        choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(basePrice) + ")</font>";
                                        choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                    }
                                    itemNameTextView.setText(Html.fromHtml(choice));
                                } else {
                                    if (upcharge > 0) {
                                        choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(upcharge) + ")</font>";
                                        choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                        itemNameTextView.setText(Html.fromHtml(choice));
                                    } else {
                                        choice = "<b>" + quantity + " x " + name + "</b> ";
                                        itemNameTextView.setText(Html.fromHtml(choice));
                                    }
                                }
                            } else {
                                choice = "<b>" + quantity + " x " + name + "</b> ";
                                itemNameTextView.setText(Html.fromHtml(choice));
                            }
                        }
                        // The size text is shown only when it is non-empty.
                        if (itemsize != null && itemsize.length() > 0) {
                            itemsizeTextView.setVisibility(View.VISIBLE);
                            itemsizeTextView.setText(itemsize);
                        } else {
                            itemsizeTextView.setVisibility(View.GONE);
                        }
                        AppUtil.setADALabel(itemNameTextView, quantity + " " + activity.getResources().getString(R.string.ada_combo_item_quantityof_text) + " " + name + " is  $ " + Utils.convertToTwoDecimalWithDollarSymbol(itemPrice));
                        AppUtil.setADALabelWithRoleAndHeading(editItemImageView, activity.getResources().getString(R.string.ada_edit_text) + comboName, "button", false);
                        comboParentLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Combo children use the same pricing rules as the parent branch above.
                        if (baseItemPrice >= 0) {
                            if (baseItemPrice != 0) {
                                if (upcharge > 0) {
                                    choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(baseItemPrice) + ") + (" + Utils.convertToTwoDecimalWithDollarSymbol(upcharge) + ")</font>";
                                    choice = "<b>" + quantity + " x " + name + "</b>" + choice;
                                } else {
                                    choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(baseItemPrice) + ")</font>";
                                    choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                }
                                itemNameTextView.setText(Html.fromHtml(choice));
                            } else {
                                if (upcharge > 0) {
                                    choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(upcharge) + ")</font>";
                                    choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                    itemNameTextView.setText(Html.fromHtml(choice));
                                } else {
                                    choice = "<b>" + quantity + " x " + name + "</b> ";
                                    itemNameTextView.setText(Html.fromHtml(choice));
                                }
                            }
                        } else {
                            if (basePrice >= 0) {
                                if (basePrice != 0) {
                                    if (upcharge > 0) {
                                        choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(basePrice) + ") + (" + Utils.convertToTwoDecimalWithDollarSymbol(upcharge) + ")</font>";
                                        choice = "<b>" + quantity + " x " + name + "</b>" + choice;
                                    } else {
                                        choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(basePrice) + ")</font>";
                                        choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                    }
                                    itemNameTextView.setText(Html.fromHtml(choice));
                                } else {
                                    if (upcharge > 0) {
                                        choice = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> (" + Utils.convertToTwoDecimalWithDollarSymbol(upcharge) + ")</font>";
                                        choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                        itemNameTextView.setText(Html.fromHtml(choice));
                                    } else {
                                        choice = "<b>" + quantity + " x " + name + "</b> ";
                                        itemNameTextView.setText(Html.fromHtml(choice));
                                    }
                                }
                            } else {
                                choice = "<b>" + quantity + " x " + name + "</b> ";
                                itemNameTextView.setText(Html.fromHtml(choice));
                            }
                        }
                        // upcharge > -1 holds only when a slot upcharge above -1 was found,
                        // because the default -1 and NaN both fail it. The label then uses the
                        // plain double text of both amounts, such as "$5.0$1.5"; otherwise it uses
                        // the formatted itemPrice.
                        if (upcharge > -1) {
                            AppUtil.setADALabel(itemNameTextView, quantity + " " + activity.getResources().getString(R.string.ada_combo_item_quantityof_text) + " " + name + " is " + "$" + String.valueOf(baseItemPrice) + "$" + String.valueOf(upcharge) + " " + activity.getResources().getString(R.string.ada_customization_text) + " ");
                        } else {
                            AppUtil.setADALabel(itemNameTextView, quantity + " " + activity.getResources().getString(R.string.ada_combo_item_quantityof_text) + " " + name + " is " + Utils.convertToTwoDecimalWithDollarSymbol(itemPrice) + " " + activity.getResources().getString(R.string.ada_customization_text) + " ");
                        }
                        if (itemsize != null && itemsize.length() > 0) {
                            itemsizeTextView.setVisibility(View.VISIBLE);
                            itemsizeTextView.setText(itemsize);
                        } else {
                            itemsizeTextView.setVisibility(View.GONE);
                        }
                        AppUtil.setADALabelWithRoleAndHeading(editItemImageView, activity.getResources().getString(R.string.ada_edit_text) + name, "button", false);
                        // Rows that are not combo parents hide the combo header.
                        comboParentLayout.setVisibility(View.GONE);
                    }
                    // Combo rows show the edit icon but not the per-item delete icon; the check
                    // near the end of this method still hides edit when isDeleteIconEnable is
                    // false.
                    deleteItemImageView.setVisibility(View.GONE);
                    editItemImageView.setVisibility(View.VISIBLE);
                    // Inside a combo, only the last child keeps its divider, so the group is
                    // separated from the next row as one block.
                    if (!comboLastChild) {
                        holder.itemDividerTextView.setVisibility(View.GONE);
                    }
                    // The first entry whose menu item and id both equal the product's, ignoring
                    // case, is shown as the prefix text, coupon name and "-$" amount. With a null
                    // or empty list, the discount view's visibility is left as it was.
                    if (itemDiscountsArrayList != null && itemDiscountsArrayList.size() > 0) {
                        ItemDiscount itemDiscount = null;
                        boolean hasItemDiscount = false;
                        for (int i = 0; i < itemDiscountsArrayList.size(); i++) {
                            itemDiscount = itemDiscountsArrayList.get(i);
                            if (itemDiscount.getMenuItem().equalsIgnoreCase(String.valueOf(mProduct.getMenuitem())) && itemDiscount.getId().equalsIgnoreCase(String.valueOf(mProduct.getItemId()))) {
                                hasItemDiscount = true;
                                break;
                            }
                        }
                        if (hasItemDiscount) {
                            autoDiscountTextView.setVisibility(View.VISIBLE);
                            // This formatter uses the device's default locale symbols, unlike df.
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            autoDiscountTextView.setText(activity.getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + itemDiscount.getCouponName() + " -$ " + decimalFormat.format(itemDiscount.getDiscount()));
                        } else {
                            autoDiscountTextView.setVisibility(View.GONE);
                        }
                    }
                    // The edit icon is pinned to the right, with dividerLeftRightSpace on each
                    // side.
                    RelativeLayout.LayoutParams editIconsParams = (RelativeLayout.LayoutParams) editItemImageView.getLayoutParams();
                    editIconsParams.setMargins(dividerLeftRightSpace, 0, dividerLeftRightSpace, 0);
                    editIconsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    editItemImageView.setLayoutParams(editIconsParams);
                } else {
                    // When there is a size and a price above 0, the grey text holds the price and
                    // then the capitalized size with itemPrice, so "LARGE", 9.5 and 1 give ": $
                    // 9.50" and "Large +($1.00),". With a size but no price, only the bold name
                    // and the size appear; without a size, the bracketed price appears if it is
                    // above 0. The empty-size check keeps substring(0, 1) from throwing.
                    if (itemsize != null) {
                        if (!itemsize.equals("")) {
                            if (price > 0) {

                                int color = activity.getResources().getColor(R.color.low_contrast_color);
                                choice = "<font color=" + color + "> : $ " + df.format(price) + (!isHasChoice && !TextUtils.isEmpty(recipient) ? "," + recipient : "") + System.getProperty("line.separator") + "    " + itemsize.substring(0, 1).toUpperCase() + itemsize.substring(1).toLowerCase() + " " + "+($" + df.format(itemPrice) + ")," + "</font>";
                                choice = "<b>" + quantity + " x " + name + "</b> " + choice;

                                itemNameTextView.setText(Html.fromHtml(choice));
                            } else {

                                itemNameTextView.setText(Html.fromHtml("<b>" + quantity + " x " + name + "</b> " + itemsize.substring(0, 1).toUpperCase() + itemsize.substring(1).toLowerCase()));
                            }
                        } else {
                            if (price > 0) {
                                int color = activity.getResources().getColor(R.color.low_contrast_color);
                                // The recipient is added to the price only when there are no
                                // choices; with choices it is part of the description instead,
                                // except on the order-placed screen.
                                choice = "<font color=" + color + "> : ($ " + df.format(price) + ")" + (!isHasChoice && !TextUtils.isEmpty(recipient) ? "," + recipient : "") + "</font>";
                                choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                                itemNameTextView.setText(Html.fromHtml(choice));
                            } else {
                                choice = "<b>" + quantity + " x " + name + "</b> ";
                                itemNameTextView.setText(Html.fromHtml(choice));
                            }
                        }
                    } else {
                        if (price > 0) {

                            int color = activity.getResources().getColor(R.color.low_contrast_color);
                            choice = "<font color=" + color + "> : ($ " + df.format(price) + ")" + (!isHasChoice && !TextUtils.isEmpty(recipient) ? "," + recipient : "") + "</font>";
                            choice = "<b>" + quantity + " x " + name + "</b> " + choice;
                            itemNameTextView.setText(Html.fromHtml(choice));
                        } else {
                            choice = "<b>" + quantity + " x " + name + "</b> ";
                            itemNameTextView.setText(Html.fromHtml(choice));
                        }
                    }
                    comboParentLayout.setVisibility(View.GONE);
                    // Plain rows show both icons when isDeleteIconEnable is set.
                    if (isDeleteIconEnable) {
                        deleteItemImageView.setVisibility(View.VISIBLE);
                        editItemImageView.setVisibility(View.VISIBLE);
                    }
                    // Uses the same discount lookup as the combo branch.
                    if (itemDiscountsArrayList != null && itemDiscountsArrayList.size() > 0) {
                        ItemDiscount itemDiscount = null;
                        boolean hasItemDiscount = false;
                        for (int i = 0; i < itemDiscountsArrayList.size(); i++) {
                            itemDiscount = itemDiscountsArrayList.get(i);
                            if (itemDiscount.getMenuItem().equalsIgnoreCase(String.valueOf(mProduct.getMenuitem())) && itemDiscount.getId().equalsIgnoreCase(String.valueOf(mProduct.getItemId()))) {
                                hasItemDiscount = true;
                                break;
                            }
                        }
                        if (hasItemDiscount) {
                            autoDiscountTextView.setVisibility(View.VISIBLE);
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            autoDiscountTextView.setText(activity.getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + itemDiscount.getCouponName() + " -$ " + decimalFormat.format(itemDiscount.getDiscount()));
                        } else {
                            autoDiscountTextView.setVisibility(View.GONE);
                        }
                    }
                }
                // The separate price view stays hidden in every non-isMMEnabled case, since the
                // price text, where any is shown, is part of the name line built above.
                if (isODEnabled && (comboParent || comboChild)) {
                    itemPriceTextView.setVisibility(View.GONE);
                } else {
                    if (price > 0) {
                        itemPriceTextView.setVisibility(View.GONE);
                    } else {
                        itemPriceTextView.setVisibility(View.GONE);
                    }
                }
                cateringItemPriceTextView.setVisibility(View.GONE);
            } else {
                // isMMEnabled rows use plain text. Without isODEnabled, the price view reformats
                // totalCost; parsing it again cannot fail, because price > 0 means totalCost
                // already parsed.
                if (!isODEnabled) {
                    itemNameTextView.setText(quantity + " x " + name);
                    if (price > 0) {
                        itemPriceTextView.setText("$" + df.format(Double.parseDouble(totalCost)) + (!isHasChoice && !TextUtils.isEmpty(recipient) ? "," + recipient : ""));
                        itemPriceTextView.setVisibility(View.VISIBLE);
                    } else {
                        itemPriceTextView.setVisibility(View.GONE);
                    }
                    // Overwrites the description with the bare modifiers, dropping the recipient
                    // prefix set earlier.
                    itemDescriptionTextView.setText(choice);

                    if (specialInstructions != null && !specialInstructions.isEmpty()) {
                        specialInstructionTextView.setText(specialInstructions);
                    }
                } else {
                    // With isODEnabled, the quantity and name go in separate views and the line
                    // total is price times quantity, so 4.5 and 3 give "$13.50".
                    cateringItemQuantityTextView.setText(quantity + " x ");
                    itemNameTextView.setText(name);
                    if (price > 0) {
                        cateringItemPriceTextView.setText("$" + df.format(price * quantity));
                        cateringItemPriceTextView.setVisibility(View.VISIBLE);
                    } else {
                        cateringItemPriceTextView.setVisibility(View.GONE);

                    }
                    itemPriceTextView.setVisibility(View.GONE);
                    // When the description is empty and the name is shorter than 100 characters,
                    // the description becomes INVISIBLE rather than GONE, so it still takes up its
                    // space.
                    int txtLength = itemNameTextView.getText().length();

                    if (itemDescriptionTextView.getText().length() == 0 && txtLength < 100) {
                        itemDescriptionTextView.setVisibility(View.INVISIBLE);
                        specialInstructionTextView.setVisibility(View.INVISIBLE);
                    } else {
                        specialInstructionTextView.setVisibility(View.GONE);
                    }
                }
            }
            // Runs after every path, so without isDeleteIconEnable the delete and edit icons
            // always end hidden, even where a branch above showed edit.
            if (!isDeleteIconEnable) {
                deleteItemImageView.setVisibility(View.GONE);
                editItemImageView.setVisibility(View.GONE);
            }
            // Also runs after every path, so the instructions view always ends VISIBLE with text
            // or GONE, whatever an earlier branch set.
            if (specialInstructions != null && !specialInstructions.isEmpty()) {
                specialInstructionTextView.setText(specialInstructions);
                specialInstructionTextView.setVisibility(View.VISIBLE);
            } else {
                specialInstructionTextView.setVisibility(View.GONE);
            }
            AppUtil.setADALabelWithRoleAndHeading(deleteItemImageView, activity.getResources().getString(R.string.ada_delete_text) + name,"button",false);

        }
        // Tap handling is set up only when isDeleteIconEnable is true. The tag and the captured
        // position are both set in this bind, so they always agree.
        if (isDeleteIconEnable) {
            deleteItemImageView.setTag(position);
            deleteItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resource flag is_open_dining_enabled, not isODEnabled, chooses between
                    // deleting by item id and the call that takes the position.
                    int pos = (int) v.getTag();
                    if (activity instanceof BasketActivity) {
                        if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                            ((BasketActivity) activity).makeDeleteItemOpenDining(data.get(pos).getItemId());
                        } else {
                            ((BasketActivity) activity).makeDeleteItemAlertPopup(pos);
                        }
                    }
                }
            });
            // Combo delete acts only when is_open_dining_enabled is true, passing the row's combo
            // id; otherwise the tap does nothing.
            comboDeleteItemImageView.setTag(position);
            comboDeleteItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (activity instanceof BasketActivity) {
                        if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                            ((BasketActivity) activity).makeComboDeleteItemOpenDining(data.get(pos).getCombo_id());
                        }
                    }
                }
            });
            // Logs the tracking event before passing the captured position to
            // makeDeleteItemAlertPopup; the same resource string is used as both action and label.
            cateringDeleteItemImageView.setTag(position);
            cateringDeleteItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.delete_item_action), activity.getResources().getString(com.jalvivio.client.android.app.R.string.delete_item_action));

                    if (activity instanceof BasketActivity) {
                        ((BasketActivity) activity).makeDeleteItemAlertPopup(position);
                    }
                }
            });
            cateringEditItemImageView.setTag(position);
            // Logs edit tracking, then passes the product id, cast to int, together with the
            // position to callMenuAPIForEdit.
            cateringEditItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof BasketActivity) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.edit_item_action), activity.getResources().getString(com.jalvivio.client.android.app.R.string.edit_item_label));

                        ((BasketActivity) activity).callMenuAPIForEdit((int) data.get(position).getId(), position);
                    }
                }
            });
            editItemImageView.setTag(position);
            // The isOLOEnabled route wins over isODEnabled; when neither flag is set, the tap does
            // nothing.
            editItemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (activity instanceof BasketActivity) {
                        if (isOLOEnabled) {
                            ((BasketActivity) activity).makeEditItemOlO(data.get(position));
                        } else {
                            if (isODEnabled) {
                                ((BasketActivity) activity).makeEditItemOpenDining(data.get(pos).getItemId(), position, data.get(position));
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Sends an analytics event through AppUtil, replacing a null action with "clicked" and a null
     * label with "label".
     */
    public void setEventTracking(String action, String label) {
        AppUtil.setGoogleAnalyticsEventTracking(activity, 3, action == null ? "clicked" : action, label == null ? "label" : label);

    }
    /**
     * Counts the caller's current list each time, in line with totalItemCount being data.size() -
     * 1.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Row text views, which are also shared adapter fields repointed on every bind.
     */
    TextView itemNameTextView;
    TextView itemDescriptionTextView;
    TextView itemPriceTextView;
    /**
     * Sizes in pixels, all derived from width and height in calculateSize.
     */
    int contentImageWidth;
    int contentImageHeight;
    int deleteIconWidth;
    int deleteIconHeight;
    int contentImageLeftRightSpace;
    int contentLayoutTopBottomSpace;
    /**
     * Screen height in pixels from the constructor; only contentLayoutTopBottomSpace is derived
     * from it.
     */
    int height = 0;
    private ImageView editItemImageView;
    int dividerLeftRightSpace;
    int deleteIconRightSpace;
    int comboItemRightSpace;
    /**
     * Turns the constructor's width and height into pixel sizes, dropping the fraction with each
     * int cast. With width 1080 and height 1920 it gives: top and bottom space 28, side and
     * divider spaces 39, a 106 px content image square, a 66 px delete icon square, delete icon
     * side space 18, applyRewardLeftSpace 172 and comboItemRightSpace 29. It must run before any
     * MyViewHolder is built.
     */
    private void calculateSize() {
        contentLayoutTopBottomSpace = (int) (height * 0.0149);
        contentImageLeftRightSpace = (int) (width * 0.037);
        contentImageWidth = (int) (width * 0.0988);
        contentImageHeight = contentImageWidth;
        deleteIconWidth = (int) (width * 0.0617);
        deleteIconHeight = deleteIconWidth;
        dividerLeftRightSpace = (int) (width * 0.037);
        deleteIconRightSpace = (int) (width * 0.017);
        applyRewardLeftSpace = (int) (width * 0.16);
        comboItemRightSpace = (int) (width * 0.027);
    }
}
