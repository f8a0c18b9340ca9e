/*
 * Fills a bottom-sheet list with a product's details, followed by one row per item slot. The
 * constructor builds a slot from the product and inserts it at index 0 of the caller's list.
 * getItemViewType treats that position as the header and every later position as an item, so list
 * indices and adapter positions stay aligned. The header row reads description and price from the
 * product; item rows read quantity, name and description from their slot. Both view holders scale
 * their margins from the screen width passed to the constructor.
 */
package com.jalvivio.client.android.app.orderahead.bottomsheet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

/*
 * This adapter class is providing/designing customers item
 * into the bottomSheet as a popup
 */
class BottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list: the constructor adds the header slot to this same list, so its size
     * counts the header row too.
     */
    private List<ItemSlot> itemSlots;
    Activity activity;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;
    Product product;
    /**
     * Screen width in pixels as passed in; the view holders, being inner classes, read it to scale
     * their margins.
     */
    int width = 0;
    int height = 0;

    /**
     * The list must be mutable, since add(0, ...) shifts every caller-supplied slot down one
     * place; e.g. two slots become three, with the originals at positions 1 and 2. Building a
     * second adapter over the same list inserts another header slot.
     */
    public BottomSheetAdapter(List<ItemSlot> itemSlots, Activity activity, int height, int width, Product product) {
        this.itemSlots = itemSlots;
        this.activity = activity;
        this.product = product;
        this.height = height;
        this.width = width;
        ItemSlot slot = new ItemSlot();
        slot.setName(product.getName());
        slot.setDescription(product.getDescription());
        slot.setAmount(product.getPrice());
        itemSlots.add(0, slot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the item layout or the header layout depending on the view type
        if (viewType == TYPE_ITEM) {
            // Inflating the recyclerview item as recyclerview
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottomsheet_itemdetails, parent, false);
            return new ItemViewHolder(itemView);

        } else if (viewType == TYPE_HEADER) {
            //Inflating the header view as header
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottomsheet_header_layout, parent, false);
            return new HeaderViewHolder(itemView);
        }
        return null;
    }

    /**
     * Header rows bind from product rather than from the slot at position 0; item rows bind from
     * their own slot.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In this method we check whether it is the header row or an item row
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerlayout = (HeaderViewHolder) holder;
            // Each branch sets visibility both ways, so the header's description and price rows
            // always match the current product and collapse with GONE when their text is null or
            // empty.
            if (product.getDescription() != null && !product.getDescription().isEmpty()) {
                headerlayout.bottomSheetDescTextView.setVisibility(View.VISIBLE);
                headerlayout.bottomSheetDescTextView.setText(product.getDescription().toString().trim());
            } else {
                headerlayout.bottomSheetDescTextView.setVisibility(View.GONE);
            }
            if (product.getPrice() != null && !product.getPrice().isEmpty()) {
                headerlayout.bottomSheetAmountTextView.setVisibility(View.VISIBLE);
                // A product with price tags shows its first one (its price text is then the menu
                // list's markup); else the price text may carry a "$", stripped before parsing, so
                // "$4.5" parses to 4.5 and shows as "$ " plus the two-decimal form.
                double pricestr = product.getArrayList() != null && !product.getArrayList().isEmpty()
                        ? product.getArrayList().get(0).getPrice() : Double.parseDouble(product.getPrice().replace("$", ""));
                headerlayout.bottomSheetAmountTextView.setText("$ " + Utils.convertToTwoDecimal(pricestr));
            } else {
                headerlayout.bottomSheetAmountTextView.setVisibility(View.GONE);
            }


        } else if (holder instanceof ItemViewHolder) {
            // position indexes itemSlots directly because the header slot occupies index 0; e.g.
            // position 1 is the first caller-supplied slot.
            ItemSlot slot = itemSlots.get(position);
            String productItemName = slot.getName().toString().trim();
            String productItemsDesc = slot.getDescription() != null ? slot.getDescription().toString().trim() : "";
            String productItemsAmount = String.valueOf(slot.getBasePrice()).toString().trim();
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Shown as quantity, " x ", then the trimmed name, e.g. quantity 2 and name "Fries "
            // give "2 x Fries". The accessibility label below replaces the "x" with the localized
            // quantity text so screen readers speak it.
            itemHolder.nametextView.setText(slot.getQuantity() + " " + "x" + " " + productItemName.toString().trim());
            AppUtil.setADALabel(itemHolder.nametextView, slot.getQuantity() + " " + activity.getResources().getString(R.string.ada_combo_item_quantityof_text) + (productItemName));
            // A slot's description is shown only when it is non-null and non-empty; otherwise the
            // row collapses with GONE so it takes no space.
            if ((itemSlots.get(position).getDescription() != null) && (!itemSlots.get(position).getDescription().isEmpty())) {
                itemHolder.desctextView.setVisibility(View.VISIBLE);
                itemHolder.desctextView.setText(productItemsDesc);
            } else {
                itemHolder.desctextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes the inserted header slot, so a product with three slots reports four rows.
        return itemSlots.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, matching the constructor's insertion at index 0.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Holds the header's description and price views, styled with the regular subheadline font
     * when the header is inflated.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView bottomSheetAmountTextView, bottomSheetDescTextView;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            // Top margin scales with screen width: on a 1080-pixel-wide screen it is (int)(1080 ×
            // 0.027) = 29 pixels, applied above the description.
            int headerTopMargin = (int) (width * 0.027);
            bottomSheetAmountTextView = itemView.findViewById(R.id.bottomSheetAmountTextView);
            bottomSheetDescTextView = itemView.findViewById(R.id.bottomSheetDescTextView);
            Utils.convertTextViewFont(itemView.getContext(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, bottomSheetDescTextView, bottomSheetAmountTextView);

            // The cast requires the description view's parent in the header layout to be a
            // LinearLayout.
            LinearLayout.LayoutParams descLayoutParams = (LinearLayout.LayoutParams) bottomSheetDescTextView.getLayoutParams();
            descLayoutParams.setMargins(0, headerTopMargin, 0, 0);
            bottomSheetDescTextView.setLayoutParams(descLayoutParams);

        }

    }

    /**
     * Caches the name, description, amount and divider views of an item row and applies
     * width-scaled margins once at creation, so binding only sets text and visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nametextView, desctextView, amountextView;
        private View itemDividerView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // For a 1080-pixel-wide screen, margin = (int)(27.0) = 27 pixels above each text view
            // and dividerMargin = (int)(18.36) = 18 pixels above the divider.
            int margin = (int) (width * 0.025);
            int dividerMargin = (int) (width * 0.017);
            nametextView = itemView.findViewById(R.id.nameTextView);
            desctextView = itemView.findViewById(R.id.namedecView);
            amountextView = itemView.findViewById(R.id.nameamountView);
            itemDividerView = itemView.findViewById(R.id.itemDividerView);
            Utils.convertTextViewFont(itemView.getContext(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, amountextView, desctextView);
            // The name uses the bold subheadline font, while the amount and description use the
            // regular one.
            Utils.convertTextViewFont(itemView.getContext(), Utils.SUB_HEADLINES_BOLD_FONT_TYPE, nametextView);


            LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) nametextView.getLayoutParams();
            nameLayoutParams.setMargins(0, margin, 0, 0);
            nametextView.setLayoutParams(nameLayoutParams);

            LinearLayout.LayoutParams descLayoutParams = (LinearLayout.LayoutParams) desctextView.getLayoutParams();
            descLayoutParams.setMargins(0, margin, 0, 0);
            desctextView.setLayoutParams(descLayoutParams);

            LinearLayout.LayoutParams amountLayoutParams = (LinearLayout.LayoutParams) amountextView.getLayoutParams();
            amountLayoutParams.setMargins(0, margin, 0, 0);
            amountextView.setLayoutParams(amountLayoutParams);

            LinearLayout.LayoutParams itemDividerViewParams = (LinearLayout.LayoutParams) itemDividerView.getLayoutParams();
            itemDividerViewParams.setMargins(0, dividerMargin, 0, 0);
            itemDividerView.setLayoutParams(itemDividerViewParams);
        }
    }


}
