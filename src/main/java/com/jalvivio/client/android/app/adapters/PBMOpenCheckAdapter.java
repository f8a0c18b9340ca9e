/*
 * Shows the lines of an open check in a RecyclerView, one row per Items entry, with a name and
 * amount on top and optional multi-line blocks for modifiers and discounts below. onBindViewHolder
 * picks one branch per row by testing the entry's parts in a fixed order: menu item, combo item,
 * discount item, tender item, then service charge item; the first non-null part wins. Prices
 * arrive as strings, are parsed with Double.parseDouble only to choose a case, and are shown as
 * the currency sign followed by the raw string. MyViewHolder reads the adapter's width and height
 * to scale its margins, so both must be set by the constructor before any holder is created.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.jalvivio.client.android.api.Items;
import com.jalvivio.client.android.api.MenuItem;
import com.jalvivio.client.android.api.Modifiers;
import com.jalvivio.client.android.api.ServiceChargeItem;
import com.jalvivio.client.android.api.TenderItem;
import com.jalvivio.client.android.app.R;

import java.util.List;

public class PBMOpenCheckAdapter extends RecyclerView.Adapter<PBMOpenCheckAdapter.MyViewHolder> {
    /**
     * Public and may be null; getItemCount then reports zero rows, so onBindViewHolder is never
     * asked to bind.
     */
    public List<Items> itemList;
    /**
     * Source of the currency-sign string and of every text color set during binding.
     */
    private Context mContext;
    private Typeface primaryTypeface, secondaryTypeface;
    /**
     * Sizes passed in by the caller; MyViewHolder multiplies them by fixed ratios to get its pixel
     * margins.
     */
    private int width, height;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_pbm_open_check_list_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Applied on every bind, so a recycled holder always uses the secondary face whatever
        // branch runs below.
        holder.tvItemName.setTypeface(secondaryTypeface);
        holder.tvModifierName.setTypeface(secondaryTypeface);
        holder.tvAmount.setTypeface(secondaryTypeface);
        holder.tvDiscountName.setTypeface(secondaryTypeface);
        holder.tvDiscountPrice.setTypeface(secondaryTypeface);
        holder.tvModifiAmount.setTypeface(secondaryTypeface);

        if (null != itemList) {
            // Only the first non-null part of the entry is drawn; an entry holding both a menu
            // item and a discount item shows only the menu item.
            if (null != itemList.get(position).getMenuItem()) {
                MenuItem menuItemObj = itemList.get(position).getMenuItem();
                // A price string that is not a number throws NumberFormatException here and stops
                // the bind.
                if (Double.parseDouble(menuItemObj.getMenuItemParams().getPrice()) >= 0.0) {
                    holder.tvAmount.setVisibility(View.VISIBLE);
                    holder.tvItemName.setVisibility(View.VISIBLE);
                    holder.tvItemName.setText(menuItemObj.getMenuItemParams().getName());
                    // The amount is the sign plus the price text as stored, so "4.5" shows as sign
                    // + "4.5", not reformatted to two decimals.
                    holder.tvAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + menuItemObj.getMenuItemParams().getPrice());

                    // Names containing this marker are dimmed. A zero price hides the amount with
                    // INVISIBLE, which keeps its space so the row's height and alignment do not
                    // change.
                    if (menuItemObj.getMenuItemParams().getName().contains("Px Loyalty Accr")) {
                        holder.tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.low_contrast_color));
                        if (Double.parseDouble(menuItemObj.getMenuItemParams().getPrice()) == 0.0) {
                            holder.tvAmount.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.tvAmount.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Negative prices show name and amount the same way, minus sign included, with
                    // no special colors.
                    holder.tvItemName.setVisibility(View.VISIBLE);
                    holder.tvAmount.setVisibility(View.VISIBLE);
                    holder.tvItemName.setText(menuItemObj.getMenuItemParams().getName());
                    holder.tvAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + menuItemObj.getMenuItemParams().getPrice());
                }

                // Builds two newline-joined columns, names and amounts, so line i of one lines up
                // with line i of the other. Example: ("Cheese","1.00") and ("Bacon","2.00") give
                // names "Cheese\nBacon" and amounts sign+"1.00\n"+sign+"2.00".
                if (null != menuItemObj.getMenuItemParams().getItemModifiers()) {
                    List<Modifiers> mModifiersList = menuItemObj.getMenuItemParams().getItemModifiers();
                    String concatedString = "";
                    String concatedAmountString = "";
                    for (int index = 0; index < mModifiersList.size(); index++) {
                        // Each positive modifier adds its name and a signed amount line; a
                        // negative price matches neither branch, so that modifier adds nothing to
                        // either column.
                        if (Double.parseDouble(mModifiersList.get(index).getPrice()) > 0) {
                            if (concatedString.equals("")) {
                                concatedString = mModifiersList.get(index).getName();
                            } else {
                                concatedString = concatedString + "\n" + mModifiersList.get(index).getName();
                            }

                            if (concatedAmountString.equals("")) {
                                concatedAmountString = mContext.getResources().getString(R.string.pbm_currency_sign) + mModifiersList.get(index).getPrice();
                            } else {
                                concatedAmountString = concatedAmountString + "\n" + mContext.getResources().getString(R.string.pbm_currency_sign) + mModifiersList.get(index).getPrice();
                            }

                            // Both columns are rewritten in full on every pass, so what is left on
                            // screen after the loop is the state from the last matching entry.
                            holder.tvModifierName.setText(concatedString);
                            holder.tvModifiAmount.setText(concatedAmountString);
                            holder.tvModifierName.setVisibility(View.VISIBLE);
                            holder.tvModifiAmount.setVisibility(View.VISIBLE);

                            // Names that start with "PI-" and end with "**" dim the name column
                            // and hide the amount column with INVISIBLE, keeping its width.
                            if (mModifiersList.get(index).getName().startsWith("PI-") && mModifiersList.get(index).getName().endsWith("**")) {
                                holder.tvModifiAmount.setVisibility(View.INVISIBLE);
                                holder.tvModifierName.setTextColor(ContextCompat.getColor(mContext, R.color.low_contrast_color));
                                holder.tvModifierName.setText(concatedString);
                            } else {
                                holder.tvModifierName.setText(concatedString);
                                holder.tvModifierName.setVisibility(View.VISIBLE);
                                holder.tvModifiAmount.setText(concatedAmountString);
                                holder.tvModifiAmount.setVisibility(View.VISIBLE);
                            }
                        } else if (Double.parseDouble(mModifiersList.get(index).getPrice()) == 0.0) {
                            holder.tvModifierName.setVisibility(View.VISIBLE);
                            holder.tvModifiAmount.setVisibility(View.GONE);
                            if (concatedString.equals("")) {
                                concatedString = mModifiersList.get(index).getName();
                            } else {
                                concatedString = concatedString + "\n" + mModifiersList.get(index).getName();
                            }

                            if (concatedAmountString.equals("")) {
                                // TextUtils.concat of plain String arguments returns a String, so
                                // the cast holds; here it yields two spaces.
                                concatedAmountString = (String) TextUtils.concat("", " ", "", " ");
                            } else {
                                concatedAmountString = (String) TextUtils.concat(concatedAmountString, "\n", " ", " ");
                            }

                            holder.tvModifierName.setText(concatedString);
                            holder.tvModifiAmount.setText(concatedAmountString);

                            if (mModifiersList.get(index).getName().startsWith("PI-") && mModifiersList.get(index).getName().endsWith("**")) {
                                holder.tvModifiAmount.setVisibility(View.INVISIBLE);
                                holder.tvModifierName.setTextColor(ContextCompat.getColor(mContext, R.color.low_contrast_color));
                                holder.tvModifierName.setText(concatedString);
                            } else {
                                holder.tvModifiAmount.setText(concatedAmountString);
                                holder.tvModifierName.setText(concatedString);
                                holder.tvModifiAmount.setVisibility(View.VISIBLE);
                                holder.tvModifierName.setVisibility(View.VISIBLE);
                                // Non-dimmed zero-priced modifiers set the name color back to
                                // secondary_color, undoing a dim left by an earlier entry in this
                                // loop.
                                holder.tvModifierName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
                            }
                        }
                    }
                } else {
                    // No modifier list: hide and blank both columns so text from an earlier bind
                    // of this holder does not show.
                    holder.tvModifierName.setVisibility(View.GONE);
                    holder.tvModifiAmount.setVisibility(View.GONE);
                    holder.tvModifierName.setText("");
                    holder.tvModifiAmount.setText("");
                }

                if (null != menuItemObj.getMenuItemParams().getDiscount()) {
                    // Same two-column scheme as the modifiers, but all three signs of price are
                    // listed and both columns always use primary_color.
                    List<DiscountAndServiceChargeItem> mDiscountItemList = menuItemObj.getMenuItemParams().getDiscount();
                    String discountName = "";
                    // Kept as CharSequence because TextUtils.concat returns one; the + joins below
                    // turn it back into a String.
                    CharSequence discountPrice = "";
                    for (int index = 0; index < mDiscountItemList.size(); index++) {
                        if (Double.parseDouble(mDiscountItemList.get(index).getPrice()) > 0) {
                            holder.tvDiscountName.setVisibility(View.VISIBLE);
                            holder.tvDiscountPrice.setVisibility(View.VISIBLE);
                            if (discountName.equals("")) {
                                discountName = mDiscountItemList.get(index).getName();
                            } else {
                                discountName = discountName + "\n" + mDiscountItemList.get(index).getName();
                            }
                            if (discountPrice.equals("")) {
                                discountPrice = mDiscountItemList.get(index).getPrice();
                            } else {
                                discountPrice = discountPrice + "\n" + mDiscountItemList.get(index).getPrice();
                            }

                            holder.tvDiscountName.setText(discountName);
                            // The currency sign is put only in front of the joined text, so with
                            // prices "-2.00" and "-1.00" the column reads sign+"-2.00\n-1.00" and
                            // only the first line carries the sign.
                            holder.tvDiscountPrice.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + discountPrice);
                            holder.tvDiscountPrice.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                            holder.tvDiscountName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                        } else if (Double.parseDouble(mDiscountItemList.get(index).getPrice()) == 0.0) {
                            holder.tvDiscountName.setVisibility(View.VISIBLE);
                            // A zero discount hides the price column with GONE but still adds a
                            // blank placeholder line, so a later non-zero discount makes it
                            // visible with its value on the matching line.
                            holder.tvDiscountPrice.setVisibility(View.GONE);
                            if (discountName.equals("")) {
                                discountName = mDiscountItemList.get(index).getName();
                            } else {
                                discountName = discountName + "\n" + mDiscountItemList.get(index).getName();
                            }
                            if (discountPrice.equals("")) {
                                discountPrice = TextUtils.concat("", " ", "", " ");
                            } else {
                                discountPrice = TextUtils.concat(discountPrice, "\n", " ", " ");
                            }
                            holder.tvDiscountName.setText(discountName);
                            holder.tvDiscountPrice.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + discountPrice);
                            holder.tvDiscountName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                            holder.tvDiscountPrice.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                        } else if (Double.parseDouble(mDiscountItemList.get(index).getPrice()) < 0.0) {
                            holder.tvDiscountName.setVisibility(View.VISIBLE);
                            holder.tvDiscountPrice.setVisibility(View.VISIBLE);
                            if (discountName.equals("")) {
                                discountName = mDiscountItemList.get(index).getName();
                            } else {
                                discountName = discountName + "\n" + mDiscountItemList.get(index).getName();
                            }
                            if (discountPrice.equals("")) {
                                discountPrice = mDiscountItemList.get(index).getPrice();
                            } else {
                                discountPrice = discountPrice + "\n" + mDiscountItemList.get(index).getPrice();
                            }

                            holder.tvDiscountName.setText(discountName);
                            holder.tvDiscountPrice.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + discountPrice);
                            holder.tvDiscountPrice.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                            holder.tvDiscountName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                        }


                    }
                } else {
                    // No discount list: hide and clear both discount views so a recycled holder
                    // does not keep them.
                    holder.tvDiscountName.setVisibility(View.GONE);
                    holder.tvDiscountPrice.setVisibility(View.GONE);
                    holder.tvDiscountName.setText("");
                    holder.tvDiscountPrice.setText("");
                }
            } else if (null != itemList.get(position).getComboItem()){
                ComboItem comboItem = itemList.get(position).getComboItem();
                // The combo's own name and price fill the top line first; the component loop below
                // may overwrite them.
                if (null != comboItem.getComboItemParams()) {
                    holder.tvItemName.setText(comboItem.getComboItemParams().getName());
                    holder.tvAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + comboItem.getComboItemParams().getPrice());
                    holder.tvItemName.setVisibility(View.VISIBLE);
                    holder.tvAmount.setVisibility(View.VISIBLE);
                }
                if (null != comboItem.getComboMenuItem()) {
                    List<MenuItem> mModifiersList = comboItem.getComboMenuItem();
                    // Each component overwrites the amount, and a negative-priced component
                    // overwrites the name too, so after the loop the top line holds values from
                    // the last component processed.
                    for (int index = 0; index < mModifiersList.size(); index++) {
                        MenuItem menuItemObj = mModifiersList.get(index);
                        if (Double.parseDouble(menuItemObj.getMenuItemParams().getPrice()) >= 0.0) {
                            holder.tvAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + menuItemObj.getMenuItemParams().getPrice());
                            holder.tvAmount.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvItemName.setText(menuItemObj.getMenuItemParams().getName());
                            holder.tvAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + menuItemObj.getMenuItemParams().getPrice());
                            holder.tvItemName.setVisibility(View.VISIBLE);
                            holder.tvAmount.setVisibility(View.VISIBLE);
                        }

                        if (null != menuItemObj.getMenuItemParams().getItemModifiers()) {
                            List<Modifiers> modifiersList = menuItemObj.getMenuItemParams().getItemModifiers();
                            // Reset for each component, so the modifier columns end up showing
                            // only the modifiers of the last component handled; a later component
                            // with no modifiers hides them.
                            String modifierPreFix = "";
                            String modifierPrice = "";
                            for (int index1 = 0; index1 < modifiersList.size(); index1++) {
                                if (Double.parseDouble(modifiersList.get(index1).getPrice()) > 0) {
                                    holder.tvModifierName.setVisibility(View.VISIBLE);
                                    holder.tvModifiAmount.setVisibility(View.VISIBLE);
                                    if (modifierPreFix.equals("")) {
                                        modifierPreFix = modifiersList.get(index1).getName();
                                    } else {
                                        modifierPreFix = modifierPreFix + "\n" + modifiersList.get(index1).getName();
                                    }

                                    if (modifierPrice.equals("")) {
                                        modifierPrice = modifiersList.get(index1).getPrice();
                                    } else {
                                        modifierPrice = modifierPrice + "\n" + modifiersList.get(index1).getPrice();
                                    }
                                    holder.tvModifierName.setText(modifierPreFix);
                                    // As with discounts, the sign is added once before the joined
                                    // prices, so only the first line carries it.
                                    holder.tvModifiAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + modifierPrice);
                                } else if (Double.parseDouble(modifiersList.get(index1).getPrice()) == 0.0) {
                                    holder.tvModifierName.setVisibility(View.VISIBLE);
                                    // A zero-priced modifier hides the amount column and extends
                                    // the placeholder string, but leaves the amount text unchanged
                                    // on screen.
                                    holder.tvModifiAmount.setVisibility(View.GONE);
                                    if (modifierPreFix.equals("")) {
                                        modifierPreFix = modifiersList.get(index1).getName();
                                    } else {
                                        modifierPreFix = modifierPreFix + "\n" + modifiersList.get(index1).getName();
                                    }
                                    if (modifierPrice.equals("")) {
                                        modifierPrice = (String) TextUtils.concat("", " ", "", " ");
                                    } else {
                                        modifierPrice = (String) TextUtils.concat(modifierPrice, "\n", " ", " ");
                                    }
                                    holder.tvModifierName.setText(modifierPreFix);
                                } else if (Double.parseDouble(modifiersList.get(index1).getPrice()) < 0.0) {
                                    holder.tvModifierName.setVisibility(View.VISIBLE);
                                    holder.tvModifiAmount.setVisibility(View.VISIBLE);
                                    if (modifierPreFix.equals("")) {
                                        modifierPreFix = modifiersList.get(index1).getName();
                                    } else {
                                        modifierPreFix = modifierPreFix + "\n" + modifiersList.get(index1).getName();
                                    }

                                    if (modifierPrice.equals("")) {
                                        modifierPrice = modifiersList.get(index1).getPrice();
                                    } else {
                                        modifierPrice = modifierPrice + "\n" + modifiersList.get(index1).getPrice();
                                    }
                                    holder.tvModifierName.setText(modifierPreFix);
                                    holder.tvModifiAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + modifierPrice);
                                }
                            }
                        } else {
                            holder.tvModifierName.setVisibility(View.GONE);
                            holder.tvModifiAmount.setVisibility(View.GONE);
                            holder.tvModifierName.setText("");
                            holder.tvModifiAmount.setText("");
                        }
                    }
                }
            } else if (null != itemList.get(position).getDiscountItem()) {
                // Discount, tender and service-charge rows have no sub-lines, so the modifier
                // views are hidden and cleared first.
                holder.tvModifierName.setVisibility(View.GONE);
                holder.tvModifiAmount.setVisibility(View.GONE);
                holder.tvModifierName.setText("");
                holder.tvModifiAmount.setText("");
                DiscountItem discountItem = itemList.get(position).getDiscountItem();
                holder.tvItemName.setText(discountItem.getDiscountItem().getName());
                // Standalone discount lines are drawn in primary_color for both name and amount.
                holder.tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                holder.tvAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + discountItem.getDiscountItem().getPrice());
                holder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                holder.tvItemName.setVisibility(View.VISIBLE);
                holder.tvAmount.setVisibility(View.VISIBLE);
            } else if (null != itemList.get(position).getTenderItem()) {
                holder.tvModifierName.setVisibility(View.GONE);
                holder.tvModifiAmount.setVisibility(View.GONE);
                holder.tvModifierName.setText("");
                holder.tvModifiAmount.setText("");
                holder.tvItemName.setVisibility(View.VISIBLE);
                holder.tvAmount.setVisibility(View.VISIBLE);
                TenderItem tenderItem = itemList.get(position).getTenderItem();
                holder.tvItemName.setText(tenderItem.getName());
                holder.tvAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + tenderItem.getAmount());
                holder.tvItemName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                holder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                // With the sub-lines gone, the name and amount are centered vertically at the
                // row's start and end. The rules are added to the view's existing LayoutParams, so
                // they stay on this holder for later binds.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvItemName.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                holder.tvItemName.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.tvAmount.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                holder.tvAmount.setLayoutParams(layoutParams2);
            } else if (null != itemList.get(position).getServiceChargeItem()) {
                holder.tvModifierName.setVisibility(View.GONE);
                holder.tvModifiAmount.setVisibility(View.GONE);
                holder.tvModifierName.setText("");
                holder.tvModifiAmount.setText("");
                // Service charges keep whatever text color the views already carry, as this branch
                // sets none.
                ServiceChargeItem serviceChargeItem = itemList.get(position).getServiceChargeItem();
                holder.tvItemName.setText(serviceChargeItem.getServiceChargeItem().getName());
                holder.tvAmount.setText(mContext.getResources().getString(R.string.pbm_currency_sign) + serviceChargeItem.getServiceChargeItem().getPrice());
                holder.tvItemName.setVisibility(View.VISIBLE);
                holder.tvAmount.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * An inner, non-static class, so it reads the enclosing adapter's width and height fields.
     * Every view lookup below casts LayoutParams to RelativeLayout.LayoutParams, so each of these
     * views must sit directly in a RelativeLayout in the row layout or a ClassCastException is
     * thrown.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName, tvModifierName, tvAmount, tvModifiAmount, tvDiscountName, tvDiscountPrice;

        public MyViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tvItemName);
            tvModifierName = view.findViewById(R.id.tvModifierName);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvModifiAmount = view.findViewById(R.id.tvModifiAmount);
            tvDiscountName = view.findViewById(R.id.tvDiscountName);
            tvDiscountPrice = view.findViewById(R.id.tvDiscountPrice);
            // Margins are scaled from the screen size passed to the adapter
            int mMargin = (int) (width * 0.0153);
            int mVerticalMargin = (int) (height * 0.0089);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvItemName.getLayoutParams();
            // With those numbers the name gets 16 px at the sides and 34 px above and below.
            layoutParams.setMargins(mMargin, mVerticalMargin * 2, mMargin, mVerticalMargin * 2);
            tvItemName.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvModifierName.getLayoutParams();
            // Sub-line names are indented twice as far as the main name (32 px in the example) and
            // have no top margin, so they sit tight under the top line.
            layoutParams1.setMargins(mMargin * 2, 0, mMargin, mVerticalMargin * 2);
            tvModifierName.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvAmount.getLayoutParams();
            // Amounts keep four times the side margin at the end (64 px in the example), which
            // sets the amount column in from the row's edge.
            layoutParams2.setMargins(mMargin, mVerticalMargin * 2, mMargin * 4, mVerticalMargin * 2);
            tvAmount.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tvModifiAmount.getLayoutParams();
            // The modifier and discount amounts use the same end margin as the main amount so all
            // price lines share one right edge.
            layoutParams3.setMargins(mMargin, 0, mMargin * 4, mVerticalMargin * 2);
            tvModifiAmount.setLayoutParams(layoutParams3);

            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) tvDiscountName.getLayoutParams();
            layoutParams4.setMargins(mMargin * 2, 0, mMargin, mVerticalMargin * 2);
            tvDiscountName.setLayoutParams(layoutParams4);

            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) tvDiscountPrice.getLayoutParams();
            layoutParams5.setMargins(mMargin, 0, mMargin * 4, mVerticalMargin * 2);
            tvDiscountPrice.setLayoutParams(layoutParams5);

            if ((tvModifierName == null && TextUtils.isEmpty((CharSequence) tvModifierName)) || (tvModifiAmount == null && TextUtils.isEmpty((CharSequence) tvModifierName))) {
                // Adds the same start/end and vertical-centering rules that the tender branch of
                // onBindViewHolder applies.
                RelativeLayout.LayoutParams layoutParams21 = (RelativeLayout.LayoutParams) tvItemName.getLayoutParams();
                layoutParams21.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams21.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                tvItemName.setLayoutParams(layoutParams21);

                RelativeLayout.LayoutParams layoutParams22 = (RelativeLayout.LayoutParams) tvAmount.getLayoutParams();
                layoutParams22.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams22.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                tvAmount.setLayoutParams(layoutParams22);
            }
        }
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show up only
     * after the adapter is notified.
     */
    public PBMOpenCheckAdapter(Context mContext, List<Items> checkListing, Typeface primary,
                               Typeface secondaryTypeface, int width, int height) {
        this.mContext = mContext;
        this.itemList = checkListing;
        this.primaryTypeface = primary;
        this.secondaryTypeface = secondaryTypeface;
        this.width = width;
        this.height = height;
    }

    /**
     * Each position gets its own view type, so RecyclerView only hands a recycled holder back to
     * the same position. Colors and layout rules that a branch does not reset therefore carry over
     * only from that same row's earlier bind.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal positions, so an id changes whenever a row is inserted or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
