/*
 * Binds tip payment items into rows that each show a gift card's last digits and its remaining
 * balance, all drawn in the selected style. The activity supplies the items, a width and height,
 * and a TipODItemSelectInterface, and each row holder derives its margins and icon sizes from
 * those two dimensions once. A tap on a row passes its item to onSelectedItem and redraws every
 * row. The delete icon's listener asks for confirmation in a dialog before handing the item to
 * onDeleteGiftCard. The row layout is the same one TipODPaymentOptionsAdapter inflates, so both
 * adapters rely on the same view IDs.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.SavedGiftCards;
import com.jalvivio.client.android.app.orderahead.api.model.TipPaymentItems;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.util.ArrayList;

public class TipODGiftCardOptionsAdapter extends RecyclerView.Adapter<TipODGiftCardOptionsAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * The caller's list, stored by reference. Bind and the click handlers index straight into it,
     * so any change to the list must be followed by a notify call.
     */
    private final ArrayList<TipPaymentItems> data;
    /**
     * Receives the tap and delete callbacks. It is used without a null check, so it must be set
     * before rows can be clicked.
     */
    TipODItemSelectInterface listener;
    /**
     * Reference width and height that every margin and icon size in this adapter is scaled from.
     */
    int width, height;
    private final int leftRightSpace;
    private final int topBottomSpace;


    public TipODGiftCardOptionsAdapter(Activity activity, ArrayList<TipPaymentItems> data,
                                     int width, int height, TipODItemSelectInterface listener) {
        this.activity = activity;
        this.data = data;
        this.listener = listener;
        this.width = width;
        this.height = height;
        // About 2.4% of the width, truncated: a width of 1080 gives 25 (from 25.92). These values
        // must be set before any ViewHolder is built, because the holder constructor reads them.
        leftRightSpace = (int) (this.width * 0.024);
        // About 0.89% of the height: a height of 1920 gives 17 (from 17.088).
        topBottomSpace = (int) (this.height * 0.0089);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView can attach the row itself. The layout
        // must contain every ID the ViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_subscription_card_items_design1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (data != null) {
            TipPaymentItems item = data.get(position);
            if (item != null) {
                // An item without gift card details leaves both texts as they were inflated or as
                // a previous binding left them, because RecyclerView reuses holders.
                if (item.getGiftCardDetails() != null) {
                    SavedGiftCards giftCardDetails = item.getGiftCardDetails();
                    if (giftCardDetails != null) {
                        // Puts the card-ending string in front of the digits from
                        // fondLastFourNumber. A null card number empties the text.
                        holder.tvCardHolderName.setText(giftCardDetails.getGiftCardNumber() != null ? activity.getString(R.string.tip_card_ending_text) + " " + fondLastFourNumber(giftCardDetails.getGiftCardNumber()) : "");
                        // Shows the balance minus the amount to two decimals: a balance of 25.00
                        // and an amount of 5.5 give 19.50. A null balance shows 0.
                        holder.tvCreditCardNumber.setText(giftCardDetails.getBalance() != null ? activity.getString(R.string.tip_gift_available_balance) + " " + String.format("%.2f", (giftCardDetails.getBalance() - giftCardDetails.getAmount())) : "0");
                    }
                }
                // Every bound row gets the primary shadow and a visible tick, so each gift card in
                // this list is drawn as selected. TipODPaymentOptionsAdapter instead chooses per
                // token.
                holder.ll_payment_setting.setBackground(ContextCompat.getDrawable(activity,
                        R.drawable.shadow_primary_color));
                holder.imgCardTickView.setVisibility(View.VISIBLE);

                // The tick was made visible just above, so the "you have selected" label is the
                // one applied. The label reads tvCreditCardNumber, so it must run after that text
                // is set.
                if (holder.imgCardTickView.getVisibility() == View.VISIBLE) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.ll_payment_setting, "you have selected " + activity.getResources().getString(R.string.tip_gift_card_option_text) + activity.getString(R.string.tip_card_ending_text) +
                            activity.getString(R.string.tip_card_ending_text) + holder.tvCreditCardNumber.getText().toString(), "", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(holder.ll_payment_setting, "Double tap to select" +
                            activity.getString(R.string.tip_card_ending_text) + holder.tvCreditCardNumber.getText().toString(), "", false);
                }

                // The font is applied on every bind, after both texts are set.
                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, holder.tvCardHolderName, holder.tvCreditCardNumber);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too; onBindViewHolder leaves their rows untouched.
        return data.size();
    }

    /**
     * An inner class, not a static one, so it can read the adapter's spacing fields, data,
     * listener and activity. All sizing happens once per holder, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_payment_setting;
        ImageView imgCreditCard, imgCardTickView, imgPaymentEditCard, imgPaymentDeleteCard;
        TextView tvCardHolderName, tvCreditCardNumber;
        LinearLayout mainLay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_payment_setting = itemView.findViewById(R.id.ll_payment_setting);
            imgCreditCard = itemView.findViewById(R.id.imgCreditCard);
            imgCardTickView = itemView.findViewById(R.id.imgCardTickView);
            imgPaymentEditCard = itemView.findViewById(R.id.imgPaymentEditCard);
            imgPaymentDeleteCard = itemView.findViewById(R.id.imgPaymentDeleteCard);
            tvCardHolderName = itemView.findViewById(R.id.tvCardHolderName);
            tvCreditCardNumber = itemView.findViewById(R.id.tvCreditCardNumber);
            mainLay = itemView.findViewById(R.id.mainLay);
            // The edit icon and card image are hidden for every row. The card holder line stays
            // and is fixed at 14sp because it carries the card ending here.
            imgPaymentEditCard.setVisibility(View.GONE);
            imgCreditCard.setVisibility(View.GONE);
            tvCardHolderName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            /*  This section of the code is used to set space in cardHolder and cardNo  textview -- Start*/
            LinearLayout.LayoutParams lpCardHolder = (LinearLayout.LayoutParams) tvCardHolderName.getLayoutParams();
            // The cast requires the text views' parent in the layout to be a LinearLayout. With
            // width 1080 and height 1920, this gives a left margin of 50 and a top margin of 34.
            lpCardHolder.setMargins(leftRightSpace * 2, topBottomSpace * 2, 0, 0);
            tvCardHolderName.setLayoutParams(lpCardHolder);

            LinearLayout.LayoutParams lpCreditCard = (LinearLayout.LayoutParams) tvCreditCardNumber.getLayoutParams();
            // The number line uses the same left margin, but a bottom margin instead of a top one,
            // so the two lines sit together inside the row.
            lpCreditCard.setMargins(leftRightSpace * 2, 0, 0, topBottomSpace * 2);
            tvCreditCardNumber.setLayoutParams(lpCreditCard);
            /*  This section of the code is used to set space in cardHolder and cardNo textview -- End*/

            LinearLayout.LayoutParams settingLayoutParms = (LinearLayout.LayoutParams) ll_payment_setting.getLayoutParams();
            // Integer division: a leftRightSpace of 25 gives 8 on each side.
            settingLayoutParms.setMargins(leftRightSpace / 3, 0, leftRightSpace / 3, 0);
            ll_payment_setting.setLayoutParams(settingLayoutParms);

            /*That code is used to set Dynamic Image size base on screen size ---- Start*/
            int cardTickViewSize = (int) (width * 0.038);
            // With width 1080: the tick is 41, the edit and delete icons are 59 (from 59.4), and
            // the card image is 150 wide (50 times 3) by 118 high (59 times 2).
            int cardEditDeleteIconViewSize = (int) (width * 0.055);
            int cardHeightWidthSize = (int) (width * 0.055);
            int cardWidthSize = (int) (width * 0.047);

            // These casts require the icons to sit in a RelativeLayout. The card image is sized
            // even though it is hidden.
            RelativeLayout.LayoutParams creditCardLayoutParams = (RelativeLayout.LayoutParams) imgCreditCard.getLayoutParams();
            creditCardLayoutParams.setMargins(leftRightSpace * 4, 0, 0, 0);
            creditCardLayoutParams.width = cardWidthSize * 3;
            creditCardLayoutParams.height = cardHeightWidthSize * 2;
            imgCreditCard.setLayoutParams(creditCardLayoutParams);

            RelativeLayout.LayoutParams cardTickRelativeLayoutParams = (RelativeLayout.LayoutParams) imgCardTickView.getLayoutParams();
            // The right margin is half of leftRightSpace (12 when it is 25), and the top and
            // bottom margins are one topBottomSpace each.
            cardTickRelativeLayoutParams.setMargins(0, topBottomSpace, (leftRightSpace / 2), topBottomSpace);
            cardTickRelativeLayoutParams.width = cardTickViewSize;
            cardTickRelativeLayoutParams.height = cardTickViewSize;
            imgCardTickView.setLayoutParams(cardTickRelativeLayoutParams);

            RelativeLayout.LayoutParams editIcon = (RelativeLayout.LayoutParams) imgPaymentEditCard.getLayoutParams();
            editIcon.width = cardEditDeleteIconViewSize;
            editIcon.height = cardEditDeleteIconViewSize;
            imgPaymentEditCard.setLayoutParams(editIcon);
            editIcon.setMargins(0, 0, leftRightSpace * 5, 0);

            RelativeLayout.LayoutParams deleteIcon = (RelativeLayout.LayoutParams) imgPaymentDeleteCard.getLayoutParams();
            // The delete icon sits 125 in from the right at width 1080 (25 times 5).
            deleteIcon.setMargins(0, 0, leftRightSpace * 5, 0);
            deleteIcon.width = cardEditDeleteIconViewSize;
            deleteIcon.height = cardEditDeleteIconViewSize;
            imgPaymentDeleteCard.setLayoutParams(deleteIcon);
            // INVISIBLE rather than GONE, so the icon still keeps its space in the row.
            imgPaymentDeleteCard.setVisibility(View.INVISIBLE);


            ll_payment_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time. notifyDataSetChanged then rebinds every
                    // row.
                    listener.onSelectedItem(data.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            });

            imgPaymentDeleteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // YES hands the row's item to onDeleteGiftCard and closes the dialog, NO only
                    // closes it, and any other button ID leaves it open.
                    CustomDialogModal.newInstance(activity, "", activity.getString(R.string.delete_confirm_label), "YES",
                            "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                                @Override
                                public void onClick(int btnId, Dialog dialog, String action) {
                                    if (btnId == R.id.confirm_yes_btn) {
                                        // The position is looked up when YES is pressed, not when
                                        // the icon was tapped. The adapter removes nothing itself,
                                        // so the listener must update the list and notify.
                                        listener.onDeleteGiftCard(data.get(getAdapterPosition()));
                                        dialog.dismiss();
                                    } else if (btnId == R.id.confirm_no_btn) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns 0, so all rows share one view type and the one inflated layout.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The default returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    /**
     * Returns the string unchanged when it has exactly three characters, and the last four
     * characters when it is longer ("123456789" gives "6789"). It returns null for shorter
     * strings, and a null argument throws NullPointerException at length().
     */
    private String fondLastFourNumber(String creditCardNum) {
        String lastFour_digit = null;
        if (creditCardNum.length() == 3) {
            lastFour_digit = creditCardNum;
            return lastFour_digit;
        } else if (creditCardNum.length() > 3) {
            lastFour_digit = creditCardNum.substring(creditCardNum.length() - 4, creditCardNum.length());
            return lastFour_digit;
        }
        return null;
    }
}
