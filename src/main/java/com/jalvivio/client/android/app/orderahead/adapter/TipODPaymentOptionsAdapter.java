/*
 * Shows saved tip payment items as rows and highlights the one whose card token matches the
 * current selection. payType decides what each row shows: 1 shows a credit card's last digits in
 * black, and 2 shows a gift card's last digits and reveals the delete icon. A tap stores that
 * row's token, reports the item to the listener and redraws every row, so the highlight moves to
 * the tapped row. The delete icon asks for confirmation in a dialog before calling
 * onDeleteGiftCard. Spacing and icon sizes are scaled from the width and height passed in, once
 * per row holder.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.app.Dialog;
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

public class TipODPaymentOptionsAdapter extends RecyclerView.Adapter<TipODPaymentOptionsAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<TipPaymentItems> data;
    private TipODItemSelectInterface listener;
    /**
     * Position of the last tapped or deleted row, starting from the constructor's
     * selectedPosition. Highlighting depends on the token, not on this value.
     */
    private int selectedItem = -1;
    /**
     * Reference width and height that every size below is scaled from.
     */
    int width, height;
    private int radioWidth, radioHeight;
    private int contentLayoutLeftRightSpace, contentLayoutTopSpace;
    private int leftRightSpace, topBottomSpace, imgAddWidth, imgAddHeight;
    /**
     * Token that decides which row is highlighted. It must be non-null, because onBindViewHolder
     * calls equals on it.
     */
    private String selectedPaymentItemToken;
    /**
     * 1 for credit cards and 2 for gift cards. Any other value leaves the number text as it was
     * inflated or recycled.
     */
    private int payType;

    public TipODPaymentOptionsAdapter(Activity activity, ArrayList<TipPaymentItems> data,
                                    int width, int height, int payType, int selectedPosition,
                                    TipODItemSelectInterface listener, String selectedPaymentItemToken) {
        this.activity = activity;
        this.data = data;
        this.payType = payType;
        this.selectedItem = selectedPosition;
        this.listener = listener;
        this.selectedPaymentItemToken = selectedPaymentItemToken;
        this.width = width;
        this.height = height;

        // With width 1080: the radio size is 140 (from 140.4), the content side spacing 27 and the
        // add image 64. With height 1920, the content top spacing is 28 (from 28.608).
        radioWidth = radioHeight = (int) (this.width * 0.13);
        contentLayoutLeftRightSpace = (int) (this.width * 0.025);
        contentLayoutTopSpace = (int) (this.height * 0.0149);
        // The same factors as the gift card adapter: 25 and 17 for a 1080 by 1920 screen. The
        // holder constructor reads them, so they must be set here first.
        leftRightSpace = (int) (this.width * 0.024);
        topBottomSpace = (int) (this.height * 0.0089);
        imgAddWidth = imgAddHeight = (int) (this.width * 0.06);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row; the layout must hold every ID
        // the ViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_subscription_card_items_design1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (data != null) {
            TipPaymentItems item = data.get(position);
            if (item != null) {
                // payType is fixed for the adapter's lifetime, so every row takes the same branch.
                if (payType == 1) {
                    // fondLastFourNumber needs a non-null number, so credit card items must carry
                    // one.
                    holder.tvCreditCardNumber.setText(activity.getString(R.string.tip_card_ending_text) + " " + fondLastFourNumber(item.getCreditCardNumber()));
                    holder.tvCreditCardNumber.setTextColor(ContextCompat.getColor(activity, R.color.black));
                } else if (payType == 2) {
                    if (item.getGiftCardDetails() != null) {
                        SavedGiftCards giftCardDetails = item.getGiftCardDetails();
                        holder.tvCreditCardNumber.setText(giftCardDetails.getGiftCardNumber() != null ? activity.getString(R.string.tip_card_ending_text)  + " " + fondLastFourNumber(giftCardDetails.getGiftCardNumber()) : "");
                        // The delete icon becomes visible only for gift card rows that have
                        // details; the holder constructor starts it invisible.
                        holder.imgPaymentDeleteCard.setVisibility(View.VISIBLE);
                    }
                }

                // Selection is by token, not by position: with selected token A and rows A and B,
                // row A gets the primary shadow and the tick. Row B gets the plain card shadow,
                // and its tick is GONE.
                holder.ll_payment_setting.setBackground(selectedPaymentItemToken.equals(item.getCreditCardToken()) ? ContextCompat.getDrawable(activity,
                        R.drawable.shadow_primary_color) : ContextCompat.getDrawable(activity,
                        R.drawable.card_setting_shadow));
                holder.imgCardTickView.setVisibility(selectedPaymentItemToken.equals(item.getCreditCardToken()) ? View.VISIBLE : View.GONE);


                // The tick visibility was set just above, so the spoken label follows the
                // selection. It reads the number text, so it must run after setText.
                if (holder.imgCardTickView.getVisibility() == View.VISIBLE) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.ll_payment_setting, "you have selected " + activity.getResources().getString(R.string.tip_credit_card_option_text) +
                            activity.getString(R.string.tip_card_ending_text) + activity.getString(R.string.tip_card_ending_text) +
                            holder.tvCreditCardNumber.getText().toString(), "", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(holder.ll_payment_setting, "Double tap to select" +
                            activity.getString(R.string.tip_card_ending_text) + holder.tvCreditCardNumber.getText().toString(), "", false);
                }

                // Only the number line needs the font, because the card holder line is hidden in
                // this adapter.
                Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, holder.tvCreditCardNumber);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted but left untouched by onBindViewHolder.
        return data.size();
    }

    /**
     * An inner class so it can read the adapter's spacing, data, listener and selection fields.
     * Sizing is done once per holder.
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
            imgPaymentEditCard.setVisibility(View.GONE);
            imgCreditCard.setVisibility(View.GONE);
            // Unlike the gift card adapter, the card holder line is hidden here, so the number is
            // the row's only text.
            tvCardHolderName.setVisibility(View.GONE);

            /* This section of the code is used to set space in cardNo textview -- Start*/
            LinearLayout.LayoutParams lpCreditCard = (LinearLayout.LayoutParams) tvCreditCardNumber.getLayoutParams();
            // The cast requires a LinearLayout parent. At 1080 by 1920 this gives a left margin of
            // 50 and top and bottom margins of 34, centring the single line.
            lpCreditCard.setMargins(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            tvCreditCardNumber.setLayoutParams(lpCreditCard);
            /*  This section of the code is used to set space in cardNo textview -- End*/

            LinearLayout.LayoutParams settingLayoutParms = (LinearLayout.LayoutParams) ll_payment_setting.getLayoutParams();
            // Integer division: 25 gives 8 on each side.
            settingLayoutParms.setMargins(leftRightSpace / 3, 0, leftRightSpace / 3, 0);
            ll_payment_setting.setLayoutParams(settingLayoutParms);

            /*That code is used to set Dynamic Image size base on screen size ---- Start*/
            int cardTickViewSize = (int) (width * 0.038);
            // With width 1080: the tick is 41, the icons 59, and the card image 150 by 118.
            int cardEditDeleteIconViewSize = (int) (width * 0.055);
            int cardHeightWidthSize = (int) (width * 0.055);
            int cardWidthSize = (int) (width * 0.047);

            RelativeLayout.LayoutParams creditCardLayoutParams = (RelativeLayout.LayoutParams) imgCreditCard.getLayoutParams();
            creditCardLayoutParams.setMargins(leftRightSpace * 4, 0, 0, 0);
            creditCardLayoutParams.width = cardWidthSize * 3;
            creditCardLayoutParams.height = cardHeightWidthSize * 2;
            imgCreditCard.setLayoutParams(creditCardLayoutParams);

            RelativeLayout.LayoutParams cardTickRelativeLayoutParams = (RelativeLayout.LayoutParams) imgCardTickView.getLayoutParams();
            // The right margin is half of leftRightSpace, and the top and bottom margins are one
            // topBottomSpace each.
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
            // At width 1080 the delete icon sits 125 in from the right.
            deleteIcon.setMargins(0, 0, leftRightSpace * 5, 0);
            deleteIcon.width = cardEditDeleteIconViewSize;
            deleteIcon.height = cardEditDeleteIconViewSize;
            imgPaymentDeleteCard.setLayoutParams(deleteIcon);

            ll_payment_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new selection is stored before notifyDataSetChanged so the rebind moves
                    // the shadow and tick. Tapping row B while A is selected highlights B and
                    // clears A.
                    selectedItem = getAdapterPosition();
                    selectedPaymentItemToken = data.get(getAdapterPosition()).getCreditCardToken();
                    listener.onSelectedItem(data.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            });

            // Every row starts with the icon invisible; only a payType 2 bind with gift card
            // details shows it.
            imgPaymentDeleteCard.setVisibility(View.INVISIBLE);

            imgPaymentDeleteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // YES deletes and closes the dialog, NO only closes it, and any other button
                    // ID leaves it open.
                    CustomDialogModal.newInstance(activity, "", activity.getString(R.string.delete_confirm_label), "YES",
                            "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                                @Override
                                public void onClick(int btnId, Dialog dialog, String action) {
                                    if (btnId == R.id.confirm_yes_btn) {
                                        // The row's position is recorded when YES is pressed, then
                                        // its item goes to onDeleteGiftCard. Removing the item and
                                        // notifying is left to the listener.
                                        selectedItem = getAdapterPosition();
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
        // The default returns 0, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The default returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    /**
     * Exactly three characters are returned as they are, longer strings give their last four
     * characters ("4111222233334444" gives "4444"), and shorter strings give null. A null argument
     * throws NullPointerException.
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
