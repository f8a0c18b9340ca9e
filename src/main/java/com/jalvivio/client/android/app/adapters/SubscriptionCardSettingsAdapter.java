/*
 * Lists saved payment cards and lets the user mark one as the subscription card, edit one or
 * delete one. Binding fills in the nickname, the masked last four digits and a brand icon chosen
 * from the card type string. The card that is already the subscription card gets a tick, the
 * primary color and a bordered background; other cards are restored to the defaults the holder
 * captured when it was created. Edit and delete hand the work to the hosting activity, which the
 * code casts to AfterEditCall and SubscriptionCardSettingsDesign1, so the adapter works only
 * inside such an activity. Tapping any other card runs UpdatePayment in the background, which
 * sends that card to the payment API and then asks the activity to reload the card list.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.PaymentMethodResponse;
import com.jalvivio.client.android.api.SubscriptionAuthFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SubscriptionCardSettingsDesign1;
import com.jalvivio.client.android.app.common.AfterEditCall;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class SubscriptionCardSettingsAdapter extends RecyclerView.Adapter<SubscriptionCardSettingsAdapter.MyViewHolder> implements View.OnClickListener {
    private List<PaymentMethodResponse> arrayList;
    private String cardlastdigit;
    private String savecardcode;
    /**
     * Holds the most recently started UpdatePayment task.
     */
    AsyncTask<?, ?, ?> mTask;
    private Activity activity;
    private Context mContext;
    private int width, height;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private boolean isgifavailable;
    private boolean newDesignEnabled;
    /**
     * One dialog is built in the constructor and reused by every UpdatePayment. It is shown in
     * place of the progress dialog when the design flag is on and a gif is available.
     */
    private Dialog gifDialog;

    public SubscriptionCardSettingsAdapter(Activity mactivity, Context context, List<PaymentMethodResponse> alist, int width, int height, Typeface primaryTypeface,
                                           Typeface secondaryTypeface) {
        this.mContext = context;
        this.activity = mactivity;
        this.arrayList = alist;
        this.width = width;
        this.height = height;
        this.primaryTypeface = primaryTypeface;
        this.secondaryTypeface = secondaryTypeface;
        isgifavailable = AppUtil.isGifAvaialble(mactivity);
        newDesignEnabled = mactivity.getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(mactivity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_subscription_card_items_design1, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvCardHolderName.setTypeface(secondaryTypeface);
        holder.tvCreditCardNumber.setTypeface(secondaryTypeface);

        // Reads the list at the holder's current adapter position. The click listeners below do
        // the same, so a tap acts on the card the row shows at click time, not on the card it
        // showed when it was bound.
        final PaymentMethodResponse paymentMethodResponse = arrayList.get(holder.getAdapterPosition());
        holder.tvCardHolderName.setText(paymentMethodResponse.getNickname());

        holder.tvCreditCardNumber.setText(mContext.getResources().getString(R.string.recharge_star) + paymentMethodResponse.getLastFour());
        String subscriptioncardType = paymentMethodResponse.getSubscriptioncardType();
        // Each known type string sets its own icon. Other values, case differences included, set
        // no icon, and a null type throws NullPointerException.
        if (subscriptioncardType.equals("VISA")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.visa_img);
        }
        if (subscriptioncardType.equals("MASTERCARD")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.master_card);
        }
        if (subscriptioncardType.equals("AMEX")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.american);
        }
        if (subscriptioncardType.equals("DISCOVER")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.discover_card);
        }
        if (subscriptioncardType.equals("DINERS_CLUB")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.diner_card);
        }
        if (subscriptioncardType.equals("JCB")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.jcb_card);
        }

        if (paymentMethodResponse.getSubscription()) {
            holder.imgCardTickView.setVisibility(View.VISIBLE);
            holder.tvCardHolderName.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            holder.tvCreditCardNumber.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            holder.rlCardItems.setBackgroundResource(R.drawable.shipping_dropdown_border);
        } else {
            // Restores the look captured when the holder was inflated, because a recycled holder
            // may still carry the highlight from a card that was selected earlier.
            holder.imgCardTickView.setVisibility(holder.defaultTickVisibility);
            holder.tvCardHolderName.setTextColor(holder.defaultNameColors);
            holder.tvCreditCardNumber.setTextColor(holder.defaultNumberColors);
            holder.rlCardItems.setBackground(holder.defaultCardBackground);
        }

        holder.imgPaymentEditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AfterEditCall) activity).SubscriptionEditCallImpl(holder.getAdapterPosition(), holder, arrayList.get(holder.getAdapterPosition()));
            }
        });
        holder.imgPaymentDeleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check passes whenever a row exists to be tapped, so the confirmation
                // dialog always opens.
                if (arrayList.size() >= 1) {
                    CustomDialogModal.newInstance((Activity) mContext, "", mContext.getString(R.string.delete_confirm_label),
                            "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                                public void onClick(int resId,
                                                    Dialog d,
                                                    String message) {
                                    if (resId == R.id.confirm_yes_btn) {

                                        // Records the chosen card's last four digits and
                                        // saved-card code in adapter fields before the activity's
                                        // delete routine receives the holder and the whole list.
                                        cardlastdigit = arrayList.get(holder.getAdapterPosition()).getLastFour();
                                        savecardcode = arrayList.get(holder.getAdapterPosition()).getSavedCardCode();
                                        ((SubscriptionCardSettingsDesign1) mContext).getCardDelete(holder, arrayList);
                                        d.dismiss();
                                    } else if (resId == R.id.confirm_no_btn) {
                                        d.dismiss();
                                    }
                                }
                            });
                }
            }
        });

        holder.rlCardItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches require that the card is not already the subscription card, so the
                // test reduces to that. For example, with three cards, tapping the ticked card
                // does nothing, and tapping either of the others starts an update.
                if (((arrayList.size()) > 1) && !paymentMethodResponse.getSubscription() || (arrayList.size() == 1) && !paymentMethodResponse.getSubscription()) {
                    mTask = new UpdatePayment(holder).execute();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Performs the network call that makes one card the subscription card, with a blocking loading
     * dialog around it. Its result is ignored: onPostExecute always triggers a refresh of the card
     * list.
     */
    public class UpdatePayment extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog mProgressDialog;
        MyViewHolder viewHolder;

        public UpdatePayment(MyViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {

            // When offline, only a toast is shown and no dialog opens, so the dismissals in
            // onPostExecute have nothing to close.
            if (!AppUtil.isConnected(mContext)) {
                AppUtil.showToast((Activity) mContext, mContext.getResources().getString(R.string.not_connected), true);

            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    // The dialog cannot be cancelled by the back key or by a tap outside it, so it
                    // stays up until onPostExecute dismisses it.
                    mProgressDialog = AppUtil.showProgressDialog(mContext, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    mProgressDialog.setCancelable(false);
                }

            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                // Dismisses whichever dialog onPreExecute chose, using the same flag test, and
                // then asks the activity to reload the cards even if the call returned null.
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            ((SubscriptionCardSettingsDesign1) mContext).getcardDetails(true);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject json = null;
            try {
                SubscriptionAuthFields subscriptionAuthFields = new SubscriptionAuthFields();

                // Reads the list on the background thread, using the holder's position at the
                // moment the task runs.
                subscriptionAuthFields.setSavedCardCode(arrayList.get(viewHolder.getAdapterPosition()).getSavedCardCode());
                subscriptionAuthFields.setTokenLastFour(arrayList.get(viewHolder.getAdapterPosition()).getTokenLastFour());
                // Marks the card with the fixed "SUBSCRIPTION" value, together with its saved-card
                // code and token last four digits.
                subscriptionAuthFields.setSubscription("SUBSCRIPTION");


                json = AppUtil.sPxAPI.getUpdatePaymentInfo(mContext, subscriptionAuthFields);

            } catch (IOException | PxException | PxInvalidTokenException e) {
            }
            return json;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCardHolderName, tvCreditCardNumber;
        private ImageView imgCardTickView, imgPaymentEditCard, imgPaymentDeleteCard, imgCreditCard;
        private RelativeLayout rlCardItems;
        private LinearLayout llPaymentSetting;
        private int defaultTickVisibility;
        private ColorStateList defaultNameColors, defaultNumberColors;
        private Drawable defaultCardBackground;


        public MyViewHolder(View itemView) {
            super(itemView);

            tvCardHolderName = (TextView) itemView.findViewById(R.id.tvCardHolderName);
            tvCreditCardNumber = (TextView) itemView.findViewById(R.id.tvCreditCardNumber);
            imgCardTickView = (ImageView) itemView.findViewById(R.id.imgCardTickView);
            imgPaymentEditCard = (ImageView) itemView.findViewById(R.id.imgPaymentEditCard);
            imgPaymentDeleteCard = (ImageView) itemView.findViewById(R.id.imgPaymentDeleteCard);
            imgCreditCard = (ImageView) itemView.findViewById(R.id.imgCreditCard);

            rlCardItems = (RelativeLayout) itemView.findViewById(R.id.rlCardItems);

            // These are captured before any bind changes the views, so they reflect the inflated
            // layout. The else branch in onBindViewHolder restores them.
            defaultTickVisibility = imgCardTickView.getVisibility();
            defaultNameColors = tvCardHolderName.getTextColors();
            defaultNumberColors = tvCreditCardNumber.getTextColors();
            defaultCardBackground = rlCardItems.getBackground();

            llPaymentSetting = (LinearLayout) itemView.findViewById(R.id.ll_payment_setting);

            // Margins scale with the width and height given to the constructor. With 1080 by 1920,
            // 1080 × 0.0153 = 16.52 truncates to 16, and 1920 × 0.0089 = 17.09 truncates to 17.
            int right_left = (int) (width * 0.0153);
            int top_left_right = (int) (height * 0.0089);

            LinearLayout.LayoutParams TvCardHolderName = (LinearLayout.LayoutParams) tvCardHolderName.getLayoutParams();
            TvCardHolderName.setMargins((right_left * 3), (top_left_right * 2), 0, 0);
            tvCardHolderName.setLayoutParams(TvCardHolderName);

            LinearLayout.LayoutParams TvCreditCardNumber = (LinearLayout.LayoutParams) tvCreditCardNumber.getLayoutParams();
            TvCreditCardNumber.setMargins((right_left * 3), (top_left_right * 2), 0, top_left_right);
            tvCreditCardNumber.setLayoutParams(TvCreditCardNumber);

            LinearLayout.LayoutParams LlPaymentSetting = (LinearLayout.LayoutParams) llPaymentSetting.getLayoutParams();
            LlPaymentSetting.setMargins(right_left, 0, right_left, 0);
            llPaymentSetting.setLayoutParams(LlPaymentSetting);

            LinearLayout.LayoutParams RlCardItems = (LinearLayout.LayoutParams) rlCardItems.getLayoutParams();
            rlCardItems.setLayoutParams(RlCardItems);

            // Every image size is derived from the width alone, height included. With a width of
            // 1080, these truncate to 59, 50, 59 and 41.
            int widthImage = (int) (width * 0.055);
            int widthImages= (int) (width * 0.047);
            int heightImage = (int) (width * 0.055);
            int widthCardTick= (int) (width * 0.038);

            RelativeLayout.LayoutParams ImgCreditCard = (RelativeLayout.LayoutParams) imgCreditCard.getLayoutParams();
            ImgCreditCard.setMargins(right_left * 4, 0, 0, 0);
            // With a width of 1080, the card icon becomes 50 × 3 = 150 wide and 59 × 2 = 118 high,
            // with a left margin of 16 × 4 = 64.
            ImgCreditCard.width = widthImages*3;
            ImgCreditCard.height = (int) (heightImage * 2);
            imgCreditCard.setLayoutParams(ImgCreditCard);

            RelativeLayout.LayoutParams ImgCardTickView = (RelativeLayout.LayoutParams) imgCardTickView.getLayoutParams();
            ImgCardTickView.setMargins(0, top_left_right, right_left, top_left_right);
            ImgCardTickView.width=widthCardTick;
            ImgCardTickView.height = widthCardTick;
            imgCardTickView.setLayoutParams(ImgCardTickView);

            RelativeLayout.LayoutParams ImgPaymentEditCard = (RelativeLayout.LayoutParams) imgPaymentEditCard.getLayoutParams();
            ImgPaymentEditCard.width = widthImage;
            ImgPaymentEditCard.height = widthImage;
            imgPaymentEditCard.setLayoutParams(ImgPaymentEditCard);

            ImgPaymentEditCard.setMargins(0, 0, (right_left * 5), 0);

            RelativeLayout.LayoutParams ImgPaymentDeleteCard = (RelativeLayout.LayoutParams) imgPaymentDeleteCard.getLayoutParams();
            // The edit and delete icons are squares of the same size, each with a right margin of
            // five side units, for example 16 × 5 = 80.
            ImgPaymentDeleteCard.setMargins(0, 0, (right_left * 5), 0);
            ImgPaymentDeleteCard.width = widthImage;

            ImgPaymentDeleteCard.height = widthImage;
            imgPaymentDeleteCard.setLayoutParams(ImgPaymentDeleteCard);


        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Delegates to the base class, so every row uses the single layout inflated in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The base RecyclerView implementation returns NO_ID, so the adapter provides no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


}
