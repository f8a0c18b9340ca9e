/*
 * Renders each BasketProduct of an order as one RecyclerView row: a bold quantity and name line, a
 * list of choices, the size, special instructions and any matching item discount. Two flags are
 * read once from boolean resources in the constructors; the open-dining flag picks a combo-aware
 * layout (combo header, child indent, divider after the last child), and otherwise total cost and
 * size go into the name line. calculateSize turns the given width and height into pixel spacing
 * before any holder exists, because the ViewHolder constructor reads it. Both the ViewHolder
 * constructor and onBindViewHolder write the adapter's shared view fields, so those fields hold
 * the views of the row most recently created or bound.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Choice;
import com.jalvivio.client.android.app.orderahead.api.model.ItemDiscount;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Shows the lines of an order: one row per BasketProduct, with its choices, size, special
 * instructions and any matching item discount. The row views are held in adapter fields, not in
 * the holder, so binding first points them at the views of the holder being bound.
 */
public class OrderDetailContentAdapter extends RecyclerView.Adapter<OrderDetailContentAdapter.ViewHolder> {

    /**
     * With the "0.00" pattern there are always two decimals and at least one integer digit, e.g.
     * 0.5 formats as "0.50" and 4.999 as "5.00".
     */
    private static final String PAN = "0.00";
    /**
     * These are the dimensions passed to the constructor, read only by calculateSize to derive
     * margins.
     */
    int width = 0;
    int height = 0;
    TextView nameTextView;
    TextView comboNameTextView;
    LinearLayout comboParentLayout;
    TextView contentTextView;
    TextView specialInstructionTextView;
    TextView autoDiscountTextView;
    TextView sizeTextView;
    View itemDividerTextView;
    int contentLayoutTopBottomSpace;
    int contentListTopBottomSpace;
    private List<BasketProduct> data;
    private Activity activity;
    /**
     * isOLOEnabled only adds quantity prefixes to choices; isODEnabled chooses both the choice
     * format and the combo-aware binding branch.
     */
    private boolean isOLOEnabled;
    private boolean isODEnabled;
    int contentImageLeftRightSpace;
    /**
     * The four-argument constructor leaves this null, and binding then skips the discount lookup
     * and leaves autoDiscountTextView's visibility as the layout or a previous bind set it.
     */
    List<ItemDiscount> itemDiscountsArrayList;

    /**
     * calculateSize must run here, before RecyclerView creates any holder, since the ViewHolder
     * constructor reads the spacing fields.
     */
    public OrderDetailContentAdapter(Activity activity, List<BasketProduct> data, int width, int height) {
        super();
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.data = data;
        calculateSize();
        isOLOEnabled = activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isODEnabled = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
    }

    /**
     * The discount list is stored as given, so changes made to it later by the caller show up on
     * the next bind.
     */
    public OrderDetailContentAdapter(Activity activity, List<BasketProduct> data, int width, int height,List<ItemDiscount> itemDiscountsArrayList) {
        super();
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.data = data;
        calculateSize();
        isOLOEnabled = activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isODEnabled = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
        this.itemDiscountsArrayList=itemDiscountsArrayList;
    }

    /**
     * The int casts truncate: a height of 2000 gives 28 and 29 (29.8), and a width of 1080 gives
     * 39 (39.96).
     */
    private void calculateSize() {
        contentListTopBottomSpace = (int) (height * 0.014);
        contentLayoutTopBottomSpace = (int) (height * 0.0149);
        contentImageLeftRightSpace = (int) (width * 0.037);
    }

    @Override
    public OrderDetailContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_contents_list, parent, false);
        OrderDetailContentAdapter.ViewHolder viewHolder = new OrderDetailContentAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Points the shared view fields at this holder's views before binding.
        nameTextView = holder.itemView.findViewById(R.id.nameTextView);
        contentTextView = holder.itemView.findViewById(R.id.contentTextView);
        autoDiscountTextView = holder.itemView.findViewById(R.id.autoDiscountTextView);
        comboParentLayout = holder.itemView.findViewById(R.id.comboParentLayout);
        comboNameTextView = holder.itemView.findViewById(R.id.comboNameTextView);
        sizeTextView = holder.itemView.findViewById(R.id.sizeTextView);
        itemDividerTextView = holder.itemView.findViewById(R.id.itemDividerTextView);
        specialInstructionTextView = holder.itemView.findViewById(R.id.specialInstructionTextView);
        // A null product skips all binding, so a reused holder keeps the text and visibility from
        // its previous bind.
        final BasketProduct product = data.get(position);
        Choice choice;

        if (product != null) {

            String productName = product.getName();
            String totalCost = product.getTotalCost();
            long productQuantity = product.getQuantity();
            String comboName = product.getComboName();
            String comboBaseCost = String.valueOf(product.getTotalCost());
            String baseCost = product.getBaseCost();
            String orderSize = product.getSize();
            boolean isComboParent = product.isComboParent();
            boolean isComboChild = product.isComboChild();
            boolean isComboLastChild = product.isComboLastChild();
            double priceUpcharge = product.getPrice();
            String specialInstruction = product.getSpecialInstructions();
            DecimalFormat precision = new DecimalFormat(PAN);
            // Rounds through US symbols, so the text parses back on a decimal-comma device.
            DecimalFormat rounding = new DecimalFormat(PAN, new DecimalFormatSymbols(Locale.US));
            // numberInDouble stays 0 when the total is null or empty, which later hides the price.
            // As an example, "4.999" is formatted to "5.00" and parsed back as 5.0. A non-numeric
            // total throws NumberFormatException out of the bind.
            double numberInDouble = 0;
            if (totalCost != null && totalCost.length()>0) {
                numberInDouble = Double.parseDouble(rounding.format(Double.parseDouble(totalCost)));
            }
            List<Choice> choiceList = product.getChoices();
            String choicesString = "";
            // Every choice is formatted on its own and then appended, so one bad price or quantity
            // affects only its own entry, except for a parse failure on the price.
            if (choiceList != null && choiceList.size() > 0) {
                for (int i = 0; i < choiceList.size(); i++) {
                    choice = choiceList.get(i);
                    String choicesName = choice.getName();
                    String choiceQuantity = choice.getQuantity();
                    String choicePrice = choice.getPrice();

                    // In open dining the price is formatted with the device locale, e.g. name
                    // Cheese with price "1.5" becomes "+Cheese ($1.50)". An empty price gives
                    // "+Cheese".
                    if (isODEnabled) {
                        if (choicePrice.length() > 0) {
                            choicesName = "+" + choice.getName() + " " + "(" + "$" + precision.format(Double.parseDouble(choicePrice)) + ")";
                        } else {
                            choicesName = "+" + choice.getName();
                        }
                    } else {
                        // Without open dining the raw price string is appended unformatted, e.g.
                        // "Cheese +$0.5". An empty price leaves only the name.
                        if (choicePrice.length()>0) choicesName = choice.getName() + " +$" + choicePrice;
                    }
                    // The prefix is added only for a parsed quantity above 1, e.g. "2 x +Cheese
                    // ($1.50)". A quantity that doesn't parse is logged, counts as 0 and gets no
                    // prefix.
                    if (isOLOEnabled) {
                        if(choiceQuantity!=null && choiceQuantity.length()>0) {
                            int qnt =0;
                            try {
                                qnt = Integer.parseInt(choiceQuantity)+0;
                            }catch (NumberFormatException e){
                                Log.e("adapter", "onBindViewHolder: ",e );
                            }
                            if(qnt >1) {
                                choicesName = choiceQuantity + " x " + choicesName;
                            }
                        }
                    }
                    // Open-dining choices are joined by line breaks. The other mode uses a comma,
                    // a line break and two spaces, e.g. "Cheese,\n  Bacon".
                    if(isODEnabled){
                        if (i == 0)
                            choicesString += choicesName;
                        else
                            choicesString += System.getProperty("line.separator") + choicesName;
                    }else {
                        if (choicesString.length() == 0)
                            choicesString += choicesName;
                        else choicesString += "," + System.getProperty("line.separator") + "  " + choicesName;
                    }
                }
            }



            // Only open-dining combo parents and children take this branch. Plain items, and all
            // items when open dining is off, go to the else branch near the end.
            if (isODEnabled && (isComboParent || isComboChild)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, nameTextView);
                if (priceUpcharge > 0)
                    priceUpcharge = Double.parseDouble(rounding.format(priceUpcharge));
                // A combo parent shows a header with quantity, combo name and the rounded total
                // above its own name line.
                if (isComboParent) {
                    // The ADA label below also uses numberInDouble, so an empty or null total
                    // reads as 0.00 there.
                    comboNameTextView.setText(productQuantity + " x " + comboName + ": " + Utils.convertToTwoDecimalWithDollarSymbol(numberInDouble));
                    String strBaseCost = "";
                    // The base cost appears in the low-contrast colour in parentheses only when it
                    // parses to more than 0. Zero, empty or null leaves just the bold quantity and
                    // name.
                    if (baseCost != null && !baseCost.isEmpty()) {
                        double numberInDoubleBase = Double.parseDouble(baseCost);
                        if (numberInDoubleBase > 0) {
                            strBaseCost = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> " + "(" + Utils.convertToTwoDecimalWithDollarSymbol(numberInDoubleBase) + ")" + "</font>";
                            String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                            nameTextView.setText(Html.fromHtml(strProductItemName + strBaseCost));
                        } else {
                            String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                            nameTextView.setText(Html.fromHtml(strProductItemName));
                        }
                    } else {
                        String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                        nameTextView.setText(Html.fromHtml(strProductItemName));
                    }
                    if (orderSize != null && !orderSize.isEmpty()) {
                        sizeTextView.setVisibility(View.VISIBLE);
                        sizeTextView.setText(orderSize);
                    } else {
                        sizeTextView.setVisibility(View.GONE);
                    }
                    // Both branches set this visibility because holders are reused across
                    // positions. Without the reset, a child row could keep a parent's header.
                    comboParentLayout.setVisibility(View.VISIBLE);
                    // The parent gets a fixed 5 px top margin. A child is pulled up by a quarter
                    // of the list spacing, e.g. 28 / 4 gives a top margin of -7.
                    layoutParams.setMargins(contentImageLeftRightSpace, 5, 0, 0);
                    AppUtil.setADALabel(comboNameTextView, productQuantity + " " + activity.getResources().getString(R.string.ada_combo_item_quantityof_text) + " " + comboName + " is " + " " + "$ " + precision.format(numberInDouble));
                    AppUtil.setADALabel(nameTextView, productQuantity + " " + activity.getResources().getString(R.string.ada_combo_item_quantityof_text) + " " + productName);
                } else {
                    String strBaseCost = "";
                    if (baseCost != null && !baseCost.isEmpty()) {
                        double numberInDoubleBase = Double.parseDouble(baseCost);
                        if (numberInDoubleBase > 0) {
                            strBaseCost = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> " + "(" + Utils.convertToTwoDecimalWithDollarSymbol(numberInDoubleBase) + ")" + "</font>";
                            String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                            nameTextView.setText(Html.fromHtml(strProductItemName + strBaseCost));
                        } else {
                            String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                            nameTextView.setText(Html.fromHtml(strProductItemName));
                        }
                    } else {
                        String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                        nameTextView.setText(Html.fromHtml(strProductItemName));
                    }
                    if (orderSize != null && !orderSize.isEmpty()) {
                        sizeTextView.setVisibility(View.VISIBLE);
                        sizeTextView.setText(orderSize);
                    } else {
                        sizeTextView.setVisibility(View.GONE);
                    }
                    comboParentLayout.setVisibility(View.GONE);
                    layoutParams.setMargins(contentImageLeftRightSpace, -contentListTopBottomSpace / 4, 0, 0);
                    // The child's accessibility label is the name line's plain text, taken after
                    // Html.fromHtml has dropped the tags, with each colon replaced by " with ".
                    String ada_text = nameTextView.getText().toString();
                    ada_text = ada_text.replaceAll(":", " with ");
                    ada_text.replaceAll("x", activity.getResources().getString(R.string.ada_combo_item_quantityof_text));
                    AppUtil.setADALabel(contentTextView, ada_text);
                }
                nameTextView.setLayoutParams(layoutParams);
                // The divider closes a combo group, so it shows only under its last child.
                if (isComboLastChild) {
                    itemDividerTextView.setVisibility(View.VISIBLE);
                } else {
                    itemDividerTextView.setVisibility(View.GONE);
                }
                contentTextView.setVisibility(View.GONE);
                if (choicesString != null && choicesString.length() > 0) {
                    contentTextView.setText(choicesString);
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    contentTextView.setVisibility(View.GONE);
                }
                if (specialInstruction != null && !specialInstruction.isEmpty()) {
                    specialInstructionTextView.setText(specialInstruction);
                    specialInstructionTextView.setVisibility(View.VISIBLE);
                } else {
                    specialInstructionTextView.setVisibility(View.GONE);
                }
                // The loop stops at the first discount whose menu item and id both match the
                // product's menuitem and itemId, ignoring case. itemDiscount then holds that
                // match, and isItemDiscountAvail is what tells it apart from the last entry
                // checked.
                boolean isItemDiscountAvail=false;
                ItemDiscount itemDiscount = null;
                if(itemDiscountsArrayList!=null && itemDiscountsArrayList.size()>0){
                    for(int index=0; index<itemDiscountsArrayList.size();index++){
                        itemDiscount = itemDiscountsArrayList.get(index);
                        if(itemDiscount.getMenuItem().equalsIgnoreCase(String.valueOf(product.getMenuitem())) && itemDiscount.getId().equalsIgnoreCase(String.valueOf(product.getItemId()))){
                            isItemDiscountAvail=true;
                            break;
                        }
                    }
                    if(isItemDiscountAvail){
                        autoDiscountTextView.setVisibility(View.VISIBLE);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        // The amount uses a default-locale "0.00" format, giving for example
                        // "<prefix> Coupon -$ 2.50".
                        autoDiscountTextView.setText(activity.getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + itemDiscount.getCouponName() +" -" +  "$ "+ decimalFormat.format(itemDiscount.getDiscount()));
                    }else{
                        autoDiscountTextView.setVisibility(View.GONE);
                    }
                }



            } else {
                // Plain rows hide the combo header so a reused parent holder doesn't show it.
                comboParentLayout.setVisibility(View.GONE);
                // With a size, the name line adds the total in parentheses, then the size with
                // only its first letter upper-case ("LARGE" becomes "Large"), then " +$" and the
                // raw double upcharge, e.g. "1.0". The emptiness check guarantees substring(0, 1)
                // has a character.
                if (orderSize != null && !orderSize.equals("")) {
                    // When the rounded total is 0 or less, only the bold quantity and name show,
                    // and the size is left out as well.
                    if (numberInDouble > 0) {
                        String priceColour = Utils.convertToTwoDecimalWithDollarSymbol(numberInDouble);
                        String newLine = System.getProperty("line.separator");
                        String color = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> " + "(" + priceColour + ")" + newLine + "  " + orderSize.substring(0, 1).toUpperCase() + orderSize.substring(1).toLowerCase()
                                + " +$" + priceUpcharge + "," + "</font>";
                        String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                        nameTextView.setText(Html.fromHtml(strProductItemName + color));
                    } else {
                        String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                        nameTextView.setText(Html.fromHtml(strProductItemName));
                    }
                } else {
                    if (numberInDouble > 0) {
                        String strBaseCost = "<font color=" + activity.getResources().getColor(R.color.low_contrast_color) + "> " + "(" + Utils.convertToTwoDecimalWithDollarSymbol(numberInDouble) + ")" + "</font>";
                        String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                        nameTextView.setText(Html.fromHtml(strProductItemName + strBaseCost));
                    } else {
                        String strProductItemName = "<b>" + productQuantity + " x " + productName + "</b> ";
                        nameTextView.setText(Html.fromHtml(strProductItemName));
                    }
                }
                // A row with special instructions also turns the divider on.
                if (specialInstruction != null && !specialInstruction.isEmpty()) {
                    itemDividerTextView.setVisibility(View.VISIBLE);
                    specialInstructionTextView.setText(specialInstruction);
                    specialInstructionTextView.setVisibility(View.VISIBLE);
                } else {
                    specialInstructionTextView.setVisibility(View.GONE);
                }
                if (choicesString != null && choicesString.length() > 0) {
                    contentTextView.setText(choicesString);
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    contentTextView.setVisibility(View.GONE);
                }
                // Plain rows use the full list spacing as their top margin, unlike the negative
                // offset given to combo children.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameTextView.getLayoutParams();
                layoutParams.setMargins(contentImageLeftRightSpace, contentListTopBottomSpace, 0, 0);
                nameTextView.setLayoutParams(layoutParams);
                boolean isItemDiscountAvail=false;
                ItemDiscount itemDiscount = null;
                if(itemDiscountsArrayList!=null && itemDiscountsArrayList.size()>0){
                    for(int index=0; index<itemDiscountsArrayList.size();index++){
                        itemDiscount = itemDiscountsArrayList.get(index);
                        if(itemDiscount.getMenuItem().equalsIgnoreCase(String.valueOf(product.getMenuitem())) && itemDiscount.getId().equalsIgnoreCase(String.valueOf(product.getItemId()))){
                            isItemDiscountAvail=true;
                            break;
                        }
                    }
                    if(isItemDiscountAvail){
                        autoDiscountTextView.setVisibility(View.VISIBLE);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        autoDiscountTextView.setText(activity.getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + itemDiscount.getCouponName() +" -" +  "$ "+ decimalFormat.format(itemDiscount.getDiscount()));
                    }else{
                        autoDiscountTextView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Being an inner class, the holder writes the adapter's shared view fields and sets fixed
     * margins and fonts once per created row. It relies on calculateSize having already run in the
     * adapter constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
            autoDiscountTextView = (TextView)itemView.findViewById(R.id.autoDiscountTextView);
            comboParentLayout = itemView.findViewById(R.id.comboParentLayout);
            comboNameTextView = itemView.findViewById(R.id.comboNameTextView);
            sizeTextView = itemView.findViewById(R.id.sizeTextView);
            itemDividerTextView = itemView.findViewById(R.id.itemDividerTextView);
            specialInstructionTextView = itemView.findViewById(R.id.specialInstructionTextView);
            // Only the top margin of the combo header comes from the list spacing; its side
            // margins are zero.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) comboNameTextView.getLayoutParams();
            layoutParams.setMargins(0, contentListTopBottomSpace, 0, 0);
            comboNameTextView.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams autoDiscountLayoutParam = (LinearLayout.LayoutParams) autoDiscountTextView.getLayoutParams();
            // Each indented view gets a right margin five times its left margin, e.g. 39 on the
            // left gives 195 on the right.
            autoDiscountLayoutParam.setMargins(contentImageLeftRightSpace,5, contentImageLeftRightSpace*5, 0);
            autoDiscountTextView.setLayoutParams(autoDiscountLayoutParam);
            LinearLayout.LayoutParams sizeLayoutParam = (LinearLayout.LayoutParams) sizeTextView.getLayoutParams();
            sizeLayoutParam.setMargins(contentImageLeftRightSpace,5, contentImageLeftRightSpace*5, 0);
            sizeTextView.setLayoutParams(sizeLayoutParam);
            LinearLayout.LayoutParams specialInstructionParam = (LinearLayout.LayoutParams) specialInstructionTextView.getLayoutParams();
            specialInstructionParam.setMargins(contentImageLeftRightSpace,0, contentImageLeftRightSpace*5, 0);
            specialInstructionTextView.setLayoutParams(specialInstructionParam);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
            layoutParam.setMargins(contentImageLeftRightSpace,0, contentImageLeftRightSpace*5, 0);
            contentTextView.setLayoutParams(layoutParam);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, contentTextView,specialInstructionTextView,nameTextView, comboNameTextView,autoDiscountTextView);
        }
    }
}
