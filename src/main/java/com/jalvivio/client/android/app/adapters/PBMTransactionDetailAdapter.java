/*
 * Binds a list of transaction entries to RecyclerView rows, each showing a name and a
 * currency-formatted amount, with optional modifier and discount lines stacked under it. The
 * constructor stores the list, a typeface and two screen dimensions. Each new view holder turns
 * those dimensions into margins once, when its row is inflated. onBindViewHolder checks each
 * element's getters in a fixed order (menu item, combo, discount, tender, service charge) and
 * fills the row from the first non-null one. Prices arrive as strings, are parsed with
 * Double.parseDouble and are shown with the currency sign resource and two decimals.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.ComboItem;
import com.jalvivio.client.android.api.DiscountAndServiceChargeItem;
import com.jalvivio.client.android.api.DiscountItem;
import com.jalvivio.client.android.api.MenuItem;
import com.jalvivio.client.android.api.Modifiers;
import com.jalvivio.client.android.api.ServiceChargeItem;
import com.jalvivio.client.android.api.TenderItem;
import com.jalvivio.client.android.app.R;

import java.util.List;
import java.util.Locale;

/**
 * Holds the caller's list by reference, so changes the caller makes show up only on the next bind
 * or count. Rows reuse the same six TextViews for every entry kind, so each branch must set or
 * clear the visibility, text and colour that a reused holder may still carry.
 */
public class PBMTransactionDetailAdapter extends RecyclerView.Adapter<PBMTransactionDetailAdapter.MyViewHolder> {

    /**
     * For each element, the first non-null entry getter in the order checked by onBindViewHolder
     * decides how the row is drawn; elements with none of them leave the holder as it was.
     */
    private List<com.jalvivio.client.android.api.Items> itemList;
    private Context mContext;
    private Typeface secondaryTypeface;
    /**
     * Read only inside MyViewHolder's constructor, so any later change to these fields does not
     * affect rows that already exist.
     */
    private int height, width;

    public PBMTransactionDetailAdapter(Context context, List<com.jalvivio.client.android.api.Items> itemList,
                                       Typeface secondaryTypeface, int width, int height) {
        this.mContext = context;
        this.itemList = itemList;
        this.secondaryTypeface = secondaryTypeface;
        this.width = width;
        this.height = height;
    }

    /**
     * Non-static inner class so that its constructor can read the adapter's width and height when
     * it computes margins.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemName, tvModifierName, tvAmount, tvModifiAmount, tvDiscountName, tvDiscountPrice;

        public MyViewHolder(View view) {
            super(view);
            // The inflated layout must contain all six ids. A missing one gives a null field, and
            // the margin code below then fails when it reads that view's layout params.
            tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            tvModifierName = (TextView) view.findViewById(R.id.tvModifierName);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvModifiAmount = (TextView) view.findViewById(R.id.tvModifiAmount);
            tvDiscountName = (TextView) view.findViewById(R.id.tvDiscountName);
            tvDiscountPrice = (TextView) view.findViewById(R.id.tvDiscountPrice);

            // Margins are scaled to the screen size passed into the adapter
            int margin = (int)(width * .0153);
            // Casting to int truncates. For width 1080 and height 1920, margin = (int)16.524 = 16
            // and textMargin = (int)17.088 = 17, so the item name gets left 16, top 34, right 64
            // and bottom 34.
            int textMargin = (int)(height *.0089);
            // The cast holds only while these views sit directly in a RelativeLayout, because a
            // view's layout params take the type of its parent; any other parent throws
            // ClassCastException here.
            RelativeLayout.LayoutParams paramsItemName = (RelativeLayout.LayoutParams)tvItemName.getLayoutParams();
            paramsItemName.setMargins(margin,2*textMargin,margin*4,2*textMargin);
            tvItemName.setLayoutParams(paramsItemName);
            RelativeLayout.LayoutParams paramsModifierName = (RelativeLayout.LayoutParams)tvModifierName.getLayoutParams();
            // Modifier, modifier-amount and discount views get no top margin and twice the item
            // name's left margin. The amount view also gets the doubled left margin but keeps the
            // top margin.
            paramsModifierName.setMargins(margin*2,0,margin*4,2*textMargin);
            tvModifierName.setLayoutParams(paramsModifierName);
            RelativeLayout.LayoutParams paramsAmount = (RelativeLayout.LayoutParams)tvAmount.getLayoutParams();
            paramsAmount.setMargins(margin*2,2*textMargin,margin*4,2*textMargin);
            tvAmount.setLayoutParams(paramsAmount);
            RelativeLayout.LayoutParams paramsModifierAmount = (RelativeLayout.LayoutParams)tvModifiAmount.getLayoutParams();
            paramsModifierAmount.setMargins(margin*2,0,margin*4,2*textMargin);
            tvModifiAmount.setLayoutParams(paramsModifierAmount);
            RelativeLayout.LayoutParams paramsDiscountName = (RelativeLayout.LayoutParams)tvDiscountName.getLayoutParams();
            paramsDiscountName.setMargins(margin*2,0,margin*4,2*textMargin);
            tvDiscountName.setLayoutParams(paramsDiscountName);
            RelativeLayout.LayoutParams paramsDiscountAmount = (RelativeLayout.LayoutParams)tvDiscountPrice.getLayoutParams();
            paramsDiscountAmount.setMargins(margin*2,0,margin*4,2*textMargin);
            tvDiscountPrice.setLayoutParams(paramsDiscountAmount);
        }
    }

    @Override
    public PBMTransactionDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the root's layout params are built for that parent.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pbm_transaction_detail_list_item, parent, false);
        return new PBMTransactionDetailAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PBMTransactionDetailAdapter.MyViewHolder holder, int position) {
        // The typeface is set again on every bind because a holder can be reused, and this keeps
        // every row on the same font whatever it showed before.
        holder.tvItemName.setTypeface(secondaryTypeface);
        holder.tvModifierName.setTypeface(secondaryTypeface);
        holder.tvAmount.setTypeface(secondaryTypeface);
        holder.tvModifiAmount.setTypeface(secondaryTypeface);
        holder.tvDiscountName.setTypeface(secondaryTypeface);
        holder.tvDiscountPrice.setTypeface(secondaryTypeface);
        if (itemList != null) {
            // Only one branch of this chain runs per row, so an element with both a menu item and
            // a tender is drawn as a menu item.
            if(itemList.get(position).getMenuItem() != null) {
                MenuItem menuItemTmp = itemList.get(position).getMenuItem();

                // A non-numeric price throws NumberFormatException, and a null price throws
                // NullPointerException, from Double.parseDouble. Nothing here catches either, so
                // the exception ends the bind.
                double priceValue = Double.parseDouble(menuItemTmp.getMenuItemParams().getPrice());
                // Zero takes this branch, so zero-priced items get the loyalty and colour handling
                // below; only negative prices go to the else branch.
                if (priceValue >= 0) {
                    holder.tvAmount.setVisibility(View.VISIBLE);
                   holder.tvItemName.setVisibility(View.VISIBLE);
                    holder.tvItemName.setText(menuItemTmp.getMenuItemParams().getName());
                    // Locale.ENGLISH keeps the decimal point a dot on any device locale. A price
                    // of "2.5" becomes the currency sign followed by "2.50".
                    String itemName = mContext.getResources().getString(R.string.pbm_currency_sign)
                            + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(menuItemTmp.getMenuItemParams().getPrice()));
                    holder.tvAmount.setText(itemName);
                    // Loyalty accrual lines are dimmed, and their amount hidden when zero
                    if(menuItemTmp.getMenuItemParams().getName().contains("Px Loyalty Accr")){
                        holder.tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.low_contrast_color));
                        // The parsed value is compared, so "0", "0.0" and "0.00" all hide the
                        // amount. INVISIBLE keeps the amount's space in the layout, unlike GONE.
                        if(Double.parseDouble(menuItemTmp.getMenuItemParams().getPrice())== 0)
                            holder.tvAmount.setVisibility(View.INVISIBLE);
                    }else {
                        // Visibility and colour are restored here because a reused holder may
                        // still be dimmed or hidden from a loyalty row it showed before.
                        holder.tvAmount.setVisibility(View.VISIBLE);
                        holder.tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
                    }

                } else {
                    // For a negative price, "%.2f" keeps the minus sign, so -3 is shown as the
                    // currency sign followed by "-3.00".
                    holder.tvAmount.setVisibility(View.VISIBLE);
                    holder.tvItemName.setText(menuItemTmp.getMenuItemParams().getName());
                    String priceName = mContext.getResources().getString(R.string.pbm_currency_sign)
                            + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(menuItemTmp.getMenuItemParams().getPrice()));
                    holder.tvAmount.setText(priceName);
                }
                // Modifiers priced above zero add a name and an amount line. Zero-priced modifiers
                // add only a name, plus a blank line in the amount column once that column holds
                // text. Negative modifiers match neither branch and are skipped. For example,
                // "Cheese" at 0.5 followed by "Plain" at 0 gives names "Cheese\nPlain" and amounts
                // of the sign plus "0.50\n ".
                if(menuItemTmp.getMenuItemParams().getItemModifiers() != null ) {
                    List<Modifiers> modifiersList = menuItemTmp.getMenuItemParams().getItemModifiers();
                    // The empty string marks that no line has been added yet, so the first entry
                    // is written without a leading newline.
                    String name = "", price = "";
                    for(int i = 0; i<modifiersList.size(); i++) {
                        if ((Double.parseDouble(modifiersList.get(i).getPrice())) > 0) {
                            holder.tvModifierName.setVisibility(View.VISIBLE);
                            holder.tvModifiAmount.setVisibility(View.VISIBLE);
                            if(name.equals(""))
                                name = modifiersList.get(i).getName();
                            else
                                name = name + "\n" + modifiersList.get(i).getName();
                            if(price.equals(""))
                                price = mContext.getResources().getString(R.string.pbm_currency_sign)
                                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(modifiersList.get(i).getPrice()));
                            else
                                price = price + "\n" + mContext.getResources().getString(R.string.pbm_currency_sign)
                                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(modifiersList.get(i).getPrice()));
                            // The joined strings are written on every pass, so after the loop the
                            // two views hold every modifier that matched a branch.
                            holder.tvModifierName.setText(name);
                            holder.tvModifiAmount.setText(price);
                            // Modifiers named "PI-...**" are shown dimmed without an amount
                            if (modifiersList.get(i).getName().startsWith("PI-") && modifiersList.get(i).getName().endsWith("**")) {
                                holder.tvModifiAmount.setVisibility(View.INVISIBLE);
                                holder.tvModifierName.setTextColor(ContextCompat.getColor(mContext, R.color.low_contrast_color));
                                holder.tvModifierName.setText(name);
                            }else {
                                holder.tvModifiAmount.setVisibility(View.VISIBLE);
                                holder.tvModifierName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
                            }
                        } else if ((Double.parseDouble(modifiersList.get(i).getPrice()) == 0)){
                            holder.tvModifierName.setVisibility(View.VISIBLE);
                            holder.tvModifiAmount.setVisibility(View.GONE);
                            if(name.equals(""))
                                name = modifiersList.get(i).getName();
                            else
                                name = name + "\n" + modifiersList.get(i).getName();
                            if(price.equals(""))
                                price = "";
                            else
                                price = price + "\n ";
                            holder.tvModifierName.setText(name);
                            holder.tvModifiAmount.setText(price);
                            if (modifiersList.get(i).getName().startsWith("PI-") && modifiersList.get(i).getName().endsWith("**")){
                                holder.tvModifiAmount.setVisibility(View.INVISIBLE);
                                holder.tvModifierName.setTextColor(ContextCompat.getColor(mContext, R.color.low_contrast_color));
                                holder.tvModifierName.setText(name);
                                // setTextSize with a bare number uses scaled pixels, so the size
                                // follows the user's font-scale setting.
                                holder.tvModifierName.setTextSize(12);
                            }else {
                                holder.tvModifiAmount.setVisibility(View.VISIBLE);
                                holder.tvModifierName.setText(name);
                                holder.tvModifierName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
                            }
                        }
                    }
                }else {
                    // With no modifier list, both views are hidden and emptied so that a reused
                    // holder does not show another row's modifiers.
                    holder.tvModifierName.setVisibility(View.GONE);
                    holder.tvModifiAmount.setVisibility(View.GONE);
                    holder.tvModifierName.setText("");
                    holder.tvModifiAmount.setText("");
                }
                // Every discount is added to the name and price columns whatever its sign; each
                // sign branch differs only in whether the price view is shown. Discount text is
                // tinted primary_color. For example, "Promo" at -1.5 is shown as the currency sign
                // followed by "-1.50".
                if(menuItemTmp.getMenuItemParams().getDiscount() != null)  {
                    List<DiscountAndServiceChargeItem> discountList = menuItemTmp.getMenuItemParams().getDiscount();
                    String name = "", price = "";
                    for(int i =0 ; i<discountList.size(); i++) {
                        if ((Double.parseDouble(discountList.get(i).getPrice())) > 0) {
                            holder.tvDiscountName.setVisibility(View.VISIBLE);
                            holder.tvDiscountPrice.setVisibility(View.VISIBLE);
                            if(name.equals(""))
                                name = discountList.get(i).getName();
                            else
                                name = name + "\n" + discountList.get(i).getName();
                            if(price.equals(""))
                                price = mContext.getResources().getString(R.string.pbm_currency_sign)
                                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(discountList.get(i).getPrice()));
                            else
                                price = price + "\n" + mContext.getResources().getString(R.string.pbm_currency_sign)
                                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(discountList.get(i).getPrice()));
                            holder.tvDiscountName.setText(name);
                            holder.tvDiscountPrice.setText(price);
                            holder.tvDiscountPrice.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                            holder.tvDiscountName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                        } else if ((Double.parseDouble(discountList.get(i).getPrice()) == 0)) {
                            holder.tvDiscountName.setVisibility(View.VISIBLE);
                            holder.tvDiscountPrice.setVisibility(View.GONE);
                            if(name.equals(""))
                                name = discountList.get(i).getName();
                            else
                                name = name + "\n" + discountList.get(i).getName();
                            if(price.equals(""))
                                price = mContext.getResources().getString(R.string.pbm_currency_sign)
                                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(discountList.get(i).getPrice()));
                            else
                                price = price + "\n" + mContext.getResources().getString(R.string.pbm_currency_sign)
                                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(discountList.get(i).getPrice()));
                            holder.tvDiscountName.setText(name);
                            holder.tvDiscountPrice.setText(price);
                            holder.tvDiscountName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                            holder.tvDiscountPrice.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                        } else if ((Double.parseDouble(discountList.get(i).getPrice()) < 0)){
                            holder.tvDiscountName.setVisibility(View.VISIBLE);
                            holder.tvDiscountPrice.setVisibility(View.VISIBLE);
                            if(name.equals(""))
                                name = discountList.get(i).getName();
                            else
                                name = name + "\n" + discountList.get(i).getName();
                            if(price.equals(""))
                                price = mContext.getResources().getString(R.string.pbm_currency_sign)
                                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(discountList.get(i).getPrice()));
                            else
                                price = price + "\n" + mContext.getResources().getString(R.string.pbm_currency_sign)
                                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(discountList.get(i).getPrice()));
                            holder.tvDiscountName.setText(name);
                            holder.tvDiscountPrice.setText(price);
                            holder.tvDiscountPrice.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                            holder.tvDiscountName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                        }
                    }

                }else {
                    // With no discount list, both views are hidden and emptied so that stale
                    // discount lines from a reused holder do not remain.
                    holder.tvDiscountName.setVisibility(View.GONE);
                    holder.tvDiscountPrice.setVisibility(View.GONE);
                    holder.tvDiscountName.setText("");
                    holder.tvDiscountPrice.setText("");
                }
            }else if(itemList.get(position).getComboItem() != null){
                // The combo's own name and formatted price are written first. The loop below then
                // writes into the same tvItemName and tvAmount for each component, so what remains
                // after binding comes from the last component handled.
                ComboItem menuItemTmp = itemList.get(position).getComboItem();
                if(menuItemTmp.getComboItemParams() != null) {
                    holder.tvItemName.setText(menuItemTmp.getComboItemParams().getName());
                    String itemName = mContext.getResources().getString(R.string.pbm_currency_sign)
                            + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(menuItemTmp.getComboItemParams().getPrice()));
                    holder.tvAmount.setText(itemName);
                }
                // Each component's price is parsed only to choose a branch; the amount written in
                // both branches is formatted from the combo's own price.
                if(menuItemTmp.getComboMenuItem() != null) {
                    List<MenuItem> comboMenuItemList = menuItemTmp.getComboMenuItem();
                    for (int i = 0; i < comboMenuItemList.size(); i++) {
                        MenuItem comboMenuTmp = comboMenuItemList.get(i);
                        double priceValue = Double.parseDouble(comboMenuTmp.getMenuItemParams().getPrice());
                        if (priceValue >= 0) {
                            holder.tvItemName.setText(comboMenuTmp.getMenuItemParams().getName());
                            String itemName = mContext.getResources().getString(R.string.pbm_currency_sign)
                                    + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(menuItemTmp.getComboItemParams().getPrice()));
                            holder.tvAmount.setText(itemName);
                        } else {
                            holder.tvItemName.setText(comboMenuTmp.getMenuItemParams().getName());
                            String priceName = mContext.getResources().getString(R.string.pbm_currency_sign)
                                    + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(menuItemTmp.getComboItemParams().getPrice()));
                            holder.tvAmount.setText(priceName);
                        }
                        // A component's modifier names and amounts are joined with newlines, as
                        // for menu items, but written into tvItemName and tvAmount; negative
                        // modifiers are also tinted primary_color.
                        if (comboMenuTmp.getMenuItemParams().getItemModifiers() != null) {
                            List<Modifiers> modifiersList = comboMenuTmp.getMenuItemParams().getItemModifiers();
                            String name = "", price = "";
                            for (int j = 0; j < modifiersList.size(); j++) {
                                // Priced modifiers in a combo also switch the separate modifier
                                // views to VISIBLE, though this loop writes no text into them.
                                if ((Double.parseDouble(modifiersList.get(j).getPrice())) > 0) {
                                    holder.tvModifierName.setVisibility(View.VISIBLE);
                                    holder.tvModifiAmount.setVisibility(View.VISIBLE);
                                    if(name.equals(""))
                                        name = modifiersList.get(j).getName();
                                    else
                                        name = name + "\n" + modifiersList.get(j).getName();
                                    if(price.equals(""))
                                        price = mContext.getResources().getString(R.string.pbm_currency_sign)
                                                + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(modifiersList.get(j).getPrice()));
                                    else
                                        price = price + "\n" + mContext.getResources().getString(R.string.pbm_currency_sign)
                                                + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(modifiersList.get(j).getPrice()));
                                    holder.tvItemName.setText(name);
                                    holder.tvAmount.setText(price);
                                } else if ((Double.parseDouble(modifiersList.get(j).getPrice()) == 0)){
                                    holder.tvModifierName.setVisibility(View.VISIBLE);
                                    holder.tvModifiAmount.setVisibility(View.GONE);
                                    if(name.equals(""))
                                        name = modifiersList.get(j).getName();
                                    else
                                        name = name + "\n" + modifiersList.get(j).getName();
                                    holder.tvItemName.setText(name);
                                } else if ((Double.parseDouble(modifiersList.get(j).getPrice()) < 0)){
                                    holder.tvItemName.setVisibility(View.VISIBLE);
                                    holder.tvModifiAmount.setVisibility(View.VISIBLE);
                                    if(name.equals(""))
                                        name = modifiersList.get(j).getName();
                                    else
                                        name = name + "\n" + modifiersList.get(j).getName();
                                    if(price.equals(""))
                                        price = mContext.getResources().getString(R.string.pbm_currency_sign)
                                                + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(modifiersList.get(j).getPrice()));
                                    else
                                        price = price + "\n" + mContext.getResources().getString(R.string.pbm_currency_sign)
                                                + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(modifiersList.get(j).getPrice()));
                                    holder.tvItemName.setText(name);
                                    holder.tvAmount.setText(price);
                                    holder.tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                                    holder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                                }
                            }
                        } else {
                            // A component without modifiers hides and empties the modifier views;
                            // with several components, the last one decides whether they stay
                            // hidden.
                            holder.tvModifierName.setVisibility(View.GONE);
                            holder.tvModifiAmount.setVisibility(View.GONE);
                            holder.tvModifierName.setText("");
                            holder.tvModifiAmount.setText("");
                        }
                    }
                }
            }else if(itemList.get(position).getDiscountItem() != null){
                // Discount entries carry no modifiers, so the modifier views are hidden and
                // emptied before the name and amount are filled.
                holder.tvModifierName.setVisibility(View.GONE);
                holder.tvModifiAmount.setVisibility(View.GONE);
                holder.tvModifierName.setText("");
                holder.tvModifiAmount.setText("");
                DiscountItem discountItem = itemList.get(position).getDiscountItem();
                holder.tvItemName.setText(discountItem.getDiscountItem().getName());
                holder.tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                // The price is shown as given, so a discount stored as a negative number keeps its
                // minus sign after the currency sign.
                String name = mContext.getResources().getString(R.string.pbm_currency_sign)
                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(discountItem.getDiscountItem().getPrice()));
                holder.tvAmount.setText(name);
                holder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
            }else if(itemList.get(position).getTenderItem() != null){
                holder.tvModifierName.setVisibility(View.GONE);
                holder.tvModifiAmount.setVisibility(View.GONE);
                holder.tvModifierName.setText("");
                holder.tvModifiAmount.setText("");
                // Both views are set visible again because a reused holder may have had tvAmount
                // hidden by the loyalty rule for a zero-priced item.
                holder.tvItemName.setVisibility(View.VISIBLE);
                holder.tvAmount.setVisibility(View.VISIBLE);
                TenderItem tenderItem = itemList.get(position).getTenderItem();
                holder.tvItemName.setText(tenderItem.getName());
                String name = mContext.getResources().getString(R.string.pbm_currency_sign)
                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(tenderItem.getAmount()));
                holder.tvAmount.setText(name);
                holder.tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                holder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
            }else if(itemList.get(position).getServiceChargeItem() != null){
                // Service-charge rows show only a name and an amount, so the modifier views are
                // hidden and emptied first.
                holder.tvModifierName.setVisibility(View.GONE);
                holder.tvModifiAmount.setVisibility(View.GONE);
                holder.tvModifierName.setText("");
                holder.tvModifiAmount.setText("");
                ServiceChargeItem serviceChargeItem = itemList.get(position).getServiceChargeItem();
                holder.tvItemName.setText(serviceChargeItem.getServiceChargeItem().getName());
                String name = mContext.getResources().getString(R.string.pbm_currency_sign)
                        + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(serviceChargeItem.getServiceChargeItem().getPrice()));
                holder.tvAmount.setText(name);
            }
        }
    }

    /**
     * The list must be non-null here, since its size is read directly. RecyclerView calls this on
     * layout passes, so a caller that changes the list has to notify the adapter before the new
     * count is used.
     */
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Each position is its own view type. RecyclerView pools holders by view type, so a recycled
     * holder is handed only to the position that created it.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }
    /**
     * Ids equal positions, so an entry's id changes whenever entries are inserted, removed or
     * moved in the list.
     */
    @Override public long getItemId(int position) {
        return position;
    }
}
