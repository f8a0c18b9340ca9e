/*
 * Shows an e-gift card cart as a RecyclerView list where the first rows are sale groups and any
 * later rows are promotion items. getItemCount sets the row count from the sale group list plus
 * promotionItemCount, and onBindViewHolder splits positions on that same boundary. Each sale row
 * is filled from the first sale item of its group: styled title, price, recipient, delivery date,
 * discount, image and accessibility labels. Its edit and delete icons report the group number to
 * an EditDeleteClickListener, while promotion rows show only a quantity title and an image.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.EGiftCardSaleGroup;
import com.jalvivio.client.android.api.EGiftCardSaleItem;
import com.jalvivio.client.android.api.EGiftPromotionItems;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.MultipleTypeFace;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EGiftPaymentAdapter extends RecyclerView.Adapter<EGiftPaymentAdapter.MyViewHolder> {
    Activity activity;
    /**
     * width sizes each row's image card to two tenths of it with integer division, so 1085 gives
     * 1085 / 10 = 108, then 108 * 2 = 216 pixels.
     */
    int width, height;
    /**
     * Typefaces applied as spans to the two parts of a sale row title; the holder's base fonts
     * come from AppUtil instead.
     */
    public Typeface primaryTypeface, secondaryTypeface;
    /**
     * When true, each bind hides the edit and delete icons of the row.
     */
    boolean hideComponent;
    EditDeleteClickListener editDeleteClickListener;
    List<EGiftCardSaleGroup> saleGroups;
    List<EGiftPromotionItems> eGiftPromotionItems;
    /**
     * Number of promotion rows appended after the sale groups; null, zero or a negative value
     * means none, both in getItemCount and in onBindViewHolder. It may be larger than the
     * promotion list.
     */
    Integer promotionItemCount;
    // Index of the promotion item being bound, taken from the row position after the sale groups
    int promotionItemDataPosition = 0;

    /**
     * The lists are kept by reference, not copied, and their sizes are read again on every
     * getItemCount and bind.
     */
    public EGiftPaymentAdapter(Activity activity, int width, int height, List<EGiftCardSaleGroup> saleGroups, List<EGiftPromotionItems> eGiftPromotionItems, Integer promotionItemCount, Typeface primaryTypeface, Typeface secondaryTypeface, boolean hideComponent) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.saleGroups = saleGroups;
        this.eGiftPromotionItems = eGiftPromotionItems;
        this.promotionItemCount = promotionItemCount;
        this.primaryTypeface = primaryTypeface;
        this.secondaryTypeface = secondaryTypeface;
        this.hideComponent = hideComponent;
    }

    /**
     * The field is read when an icon is tapped, not when the row is bound, so setting the listener
     * after binding still takes effect.
     */
    public void setEditDeleteClickListener(EditDeleteClickListener editDeleteClickListener) {
        this.editDeleteClickListener = editDeleteClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params from the XML are kept.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.egift_card_payment_adapter, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Rows below saleGroups.size() bind a sale group; later rows bind the promotion item at
     * position minus saleGroups.size().
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ((ConstraintLayout.LayoutParams) holder.eGiftImageCard.getLayoutParams()).width = (width / 10 * 2);


        if (hideComponent) {
            holder.eGiftDeleteIcon.setVisibility(View.GONE);
            holder.eGiftEditIcon.setVisibility(View.GONE);
        }

        // A null or non-positive promotionItemCount makes getItemCount return saleGroups.size(),
        // so every position then lands here. With 3 groups and a count of 2, positions 0 to 2 bind
        // sale groups and positions 3 and 4 go to the promotion branch.
        if (position < saleGroups.size() || promotionItemCount == null || promotionItemCount <= 0) {
            final EGiftCardSaleGroup saleGroup = saleGroups.get(position);

            if (saleGroup.getSaleItems() == null)
                return;

            // Only the first sale item of a group is shown, while edit and delete act on the whole
            // group through its group number.
            EGiftCardSaleItem saleItem = saleGroup.getSaleItems().get(0);
            if (saleItem == null)
                return;

            // The quantity arrives as a decimal string and is rounded to a whole number, so "2.0"
            // gives 2 and "2.5" gives 3; text that is not a number throws NumberFormatException.
            int quantity = Math.round(Float.parseFloat(saleItem.getQuantity()));
            String quantityWithLabelString = quantity + " X " + saleItem.getLabel();
            String singleItemPriceString = "($" + saleItem.getSingleItemPrice() + ")";
            // With quantity 2, label Gold and price 25 the title reads "2 X Gold ($25)". The span
            // ranges below are measured from its two ends, so the joining space gets no span.
            String boldText = quantityWithLabelString + ' ' + singleItemPriceString;

            SpannableStringBuilder str = new SpannableStringBuilder(boldText);
            // The quantity and label get the primary typeface and background colour; the bracketed
            // price at the end gets the secondary typeface, the low-contrast colour and a fixed
            // size of 35 pixels.
            str.setSpan(new MultipleTypeFace("", primaryTypeface), 0, quantityWithLabelString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new MultipleTypeFace("", secondaryTypeface), str.length() - singleItemPriceString.length(), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.background_color)), 0, quantityWithLabelString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.low_contrast_color)), str.length() - singleItemPriceString.length(), str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(new AbsoluteSizeSpan(35), str.length() - singleItemPriceString.length(), str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.eGiftCardTitle.setText(str);
            holder.eGiftCardTitle.setVisibility(View.VISIBLE);
            holder.dateEditDelete_ll.setVisibility(View.VISIBLE);
            // The price, recipient and discount views are each shown when their value exists and
            // set to GONE otherwise, so a recycled row does not keep another item's text in them.
            if (saleItem.getPrice() != null) {
                String totalPriceAmount = "$" + saleItem.getPrice();
                holder.eGiftCardTotalPriceAmount.setText(totalPriceAmount);
                holder.eGiftCardTotalPriceAmount.setVisibility(View.VISIBLE);
                AppUtil.setADALabel(holder.eGiftCardTotalPriceAmount, activity.getResources().getString(R.string.ada_label_e_gift_total_price_of) + saleItem.getLabel() + " is " + totalPriceAmount);
            } else {
                holder.eGiftCardTotalPriceAmount.setVisibility(View.GONE);
            }

            if (saleItem.getReceiverName() != null) {
                holder.eGiftCardReceiverName.setText(saleItem.getReceiverName());
                holder.eGiftCardReceiverName.setVisibility(View.VISIBLE);

                AppUtil.setADALabel(holder.eGiftCardReceiverName, activity.getResources().getString(R.string.ada_label_e_gift_recipient_name_hint) + " is " + saleItem.getReceiverName());
            } else {
                holder.eGiftCardReceiverName.setVisibility(View.GONE);
            }
            // The delivery date is parsed as year-month-day with the English locale and rewritten
            // as full month name, two-digit day and four-digit year in the device locale. If
            // parsing fails, the view shows the label text followed by a space and nothing else.
            if (saleItem.getDeliveryDate() != null) {
                String dateString = saleItem.getDeliveryDate();
                String deliveryDateFormatted = "";
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date = null;
                try {
                    date = sdf.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);

                    SimpleDateFormat deliveryDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
                    deliveryDateFormatted = deliveryDateFormat.format(cal.getTime());
                }
                String deliveryDate = activity.getResources().getString(R.string.e_gift_card_cart_screen_delivery_date_text) + ' ' + deliveryDateFormatted;
                holder.eGiftCardDeliveryDate.setText(deliveryDate);
                holder.eGiftCardDeliveryDate.setVisibility(View.VISIBLE);

                AppUtil.setADALabel(holder.eGiftCardDeliveryDate, deliveryDate);
            }

            if (saleItem.getDiscount() != null) {
                // With both parts present this reads "$5 ", the discount text and "(description)".
                // With only a description it is just the bracketed part, and with neither the view
                // is shown with empty text.
                String discount = (saleItem.getDiscount().getAmount() != null ? "$" + saleItem.getDiscount().getAmount() + " " + activity.getResources().getString(R.string.e_gift_card_card_screen_delivery_discount_text) + ' ' : "") + (saleItem.getDiscount().getDescription() != null ? "(" + saleItem.getDiscount().getDescription() + ")" : "");
                holder.eGiftCardDiscountAmount.setText(discount);
                holder.eGiftCardDiscountAmount.setVisibility(View.VISIBLE);

                AppUtil.setADALabel(holder.eGiftCardDiscountAmount, discount);
            } else {
                holder.eGiftCardDiscountAmount.setVisibility(View.GONE);
            }

            AppUtil.loadImage(activity, saleItem.getThumbnailImageUrl(), holder.eGiftCardImage, R.drawable.e_gift_placeholder_img);

            AppUtil.setADALabel(holder.eGiftCardImage, saleItem.getLabel() + " " + activity.getResources().getString(R.string.ada_label_for_egift_personalize_card_selected_image));
            AppUtil.setADALabel(holder.eGiftCardTitle, quantity + " " + saleItem.getLabel() + " cards the amount is$" + saleItem.getSingleItemPrice());
            AppUtil.setADALabel(holder.eGiftEditIcon, "Edit " + saleItem.getLabel() + " Card");
            AppUtil.setADALabel(holder.eGiftDeleteIcon, "Delete " + saleItem.getLabel() + " Card");


            // saleGroup is captured on each bind, so after recycling a tap reports the group now
            // shown in this row. Edit sends isDelete false and delete sends true.
            holder.eGiftEditIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDeleteClickListener.sendData(false, saleGroup.getGroupNumber());
                }
            });

            holder.eGiftDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDeleteClickListener.sendData(true, saleGroup.getGroupNumber());
                }
            });
        } else {
            // The promotion item is taken from the position; extra rows from a larger
            // promotionItemCount stay unbound.
            promotionItemDataPosition = position - saleGroups.size();
            if (promotionItemDataPosition >= eGiftPromotionItems.size()) {
                return;
            }
            // promotionItemDataPosition is set from position on each bind, so rebinding or
            // scrolling back shows the same item for the same position.
            int quantity = Math.round(Float.parseFloat(eGiftPromotionItems.get(promotionItemDataPosition).getQuantity()));
            String quantityWithLabelString = quantity + " X " + eGiftPromotionItems.get(promotionItemDataPosition).getItemLabel();

            holder.eGiftCardTitle.setText(quantityWithLabelString);
            holder.eGiftCardTitle.setVisibility(View.VISIBLE);
            // Sale-only parts are hidden here. The discount is removed from layout, while the
            // date/edit/delete row and the recipient use INVISIBLE, so they still take up their
            // space.
            holder.eGiftCardDiscountAmount.setVisibility(View.GONE);
            holder.dateEditDelete_ll.setVisibility(View.INVISIBLE);
            holder.eGiftCardReceiverName.setVisibility(View.INVISIBLE);

            AppUtil.loadImage(activity, eGiftPromotionItems.get(promotionItemDataPosition).getImageUrl(), holder.eGiftCardImage, R.drawable.e_gift_placeholder_img);

            AppUtil.setADALabel(holder.eGiftCardImage, eGiftPromotionItems.get(promotionItemDataPosition).getItemLabel() + " " + activity.getResources().getString(R.string.ada_label_for_egift_personalize_card_selected_image));
            AppUtil.setADALabel(holder.eGiftCardTitle, quantity + eGiftPromotionItems.get(promotionItemDataPosition).getItemLabel());
        }
    }

    /**
     * Must agree with the branch test in onBindViewHolder. With 3 groups and promotionItemCount 2
     * it returns 5 even when the promotion list holds fewer items.
     */
    @Override
    public int getItemCount() {
        if (promotionItemCount == null || promotionItemCount <= 0) {
            return saleGroups.size();
        } else {
            return (saleGroups.size() + promotionItemCount);
        }
    }

    /**
     * Inner rather than static so it can reach activity to set fonts. Each view is looked up once
     * when the holder is created, and every later bind reuses these references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView eGiftCardReceiverName, eGiftCardDeliveryDate, eGiftCardDiscountAmount, eGiftCardTotalPriceAmount, eGiftCardTitle;
        private final ImageView eGiftDeleteIcon, eGiftCardImage, eGiftEditIcon;
        private final CardView eGiftImageCard;
        private final LinearLayout dateEditDelete_ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            eGiftCardImage = itemView.findViewById(R.id.eGiftCardImage);
            eGiftCardTitle = itemView.findViewById(R.id.eGiftCardTitle);
            eGiftCardReceiverName = itemView.findViewById(R.id.eGiftCardReceiverName);
            eGiftCardDeliveryDate = itemView.findViewById(R.id.eGiftCardDeliveryDate);
            eGiftCardDiscountAmount = itemView.findViewById(R.id.eGiftCardDiscountAmount);
            eGiftCardTotalPriceAmount = itemView.findViewById(R.id.eGiftCardTotalPriceAmount);
            eGiftDeleteIcon = itemView.findViewById(R.id.eGiftDeleteIcon);
            eGiftEditIcon = itemView.findViewById(R.id.eGiftEditIcon);
            eGiftImageCard = itemView.findViewById(R.id.e_gift_image_card);
            dateEditDelete_ll = itemView.findViewById(R.id.dateEditDelete_ll);

            // Base fonts are set once per holder; the title spans set in onBindViewHolder then
            // override parts of the title text.
            AppUtil.convertTextViewFont(activity, AppUtil.PRIMARY_FONT, eGiftCardTitle, eGiftCardTotalPriceAmount);
            AppUtil.convertTextViewFont(activity, AppUtil.SECONDARY_FONT, eGiftCardReceiverName, eGiftCardDeliveryDate, eGiftCardDiscountAmount);
        }
    }

    /**
     * Callback for a sale row's icons: isDelete separates delete from edit, and groupNumber is the
     * number of the group in that row.
     */
    public interface EditDeleteClickListener {
        void sendData(boolean isDelete, Integer groupNumber);
    }
}
