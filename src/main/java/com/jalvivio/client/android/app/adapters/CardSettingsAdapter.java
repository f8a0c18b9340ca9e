/*
 * Shows a list of saved payment cards, one row each, with the holder name, the masked last four
 * digits and a brand image, and highlights the card marked as the pay-by-mobile default. The
 * constructor starts a background fetch of auto-recharge enrollment, and its result decides which
 * dialog a delete click opens. Confirming a delete copies that card's last four and saved code
 * into adapter fields, then DeleteSavedCard reads those fields off the main thread. A non-null
 * result is passed back to the hosting activity, which must implement AfterDeleteCall and
 * AfterEditCall. Row sizes and margins are scaled from the width and height given to the
 * constructor.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AutoRechargeStatus;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.AfterDeleteCall;
import com.jalvivio.client.android.app.common.AfterEditCall;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.util.List;

import org.json.JSONObject;

/**
 * The activity is cast to AfterEditCall and AfterDeleteCall, and mContext is cast to Activity for
 * dialogs and toasts, so both arguments must be activities for the click paths to work.
 */
public class CardSettingsAdapter extends RecyclerView.Adapter<CardSettingsAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private int width, height;
    /**
     * Held by reference and only read here, so the row count and the card each click acts on
     * follow whatever the caller puts in this list.
     */
    private List<SavedCreditCardResponsePaymentMethod> arrayList;
    private Typeface primaryTypeface, secondaryTypeface;
    private AutoRechargeStatus autoRechargeStatus;
    /**
     * Stays false until GetAutoRechargeStatus completes with a non-null status. A delete click
     * before then, or after an offline or failed fetch, takes the not-enrolled branch.
     */
    private boolean isAutoRechargeEnable;
    /**
     * Set by a delete confirmation just before DeleteSavedCard starts, and read in its
     * doInBackground. They hold only the most recently confirmed card.
     */
    private String cardlastdigit, savecardcode;
    private Activity activity;
    /**
     * Built once in the constructor and reused by every delete task when the new design is on and
     * a gif is available.
     */
    private Dialog gifDialog;
    private boolean isgifavailable, newDesignEnabled;

    public CardSettingsAdapter(Activity activity, Context mContext, List<SavedCreditCardResponsePaymentMethod> arrayList, int width, int height,
                               Typeface primaryTypeface, Typeface secondaryTypeface) {
        this.mContext = mContext;
        this.activity = activity;
        this.arrayList = arrayList;
        this.width = width;
        this.height = height;
        this.primaryTypeface = primaryTypeface;
        this.secondaryTypeface = secondaryTypeface;
        // execute() runs onPreExecute on the calling thread, so the offline toast can appear while
        // the adapter is still being built. The task uses none of the fields assigned after this
        // line.
        new GetAutoRechargeStatus().execute();
        isgifavailable = AppUtil.isGifAvaialble(activity);
        newDesignEnabled = activity.getResources().getBoolean(R.bool.is_design1_enabled);
        // The dialog is only created here and stays hidden until DeleteSavedCard.onPreExecute
        // shows it.
        gifDialog = AppUtil.showValidSelectionDialog(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout is inflated for every view type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_payment_card_items_design1,
                parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvCardHolderName.setTypeface(secondaryTypeface);
        holder.tvCreditCardNumber.setTypeface(secondaryTypeface);
        // Reads the holder's current adapter position rather than the bind-time argument.
        SavedCreditCardResponsePaymentMethod savedCreditCardResponse = arrayList.get(holder.getAdapterPosition());
        holder.tvCardHolderName.setText(savedCreditCardResponse.getCardHolderName());
        // For a card ending in 1234, the row shows the recharge_star string followed by 1234.
        holder.tvCreditCardNumber.setText(mContext.getResources().getString(R.string.recharge_star) + savedCreditCardResponse.getLastFour());
        String cardType = savedCreditCardResponse.getCardType();
        // Brand matching is exact and case-sensitive. A type matching none of the six strings sets
        // no background, so the image view keeps whatever it had from an earlier bind.
        if (cardType.equals("VISA")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.visa_img);
        }
        if (cardType.equals("MASTERCARD")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.master_card);
        }
        if (cardType.equals("AMEX")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.american);
        }
        if (cardType.equals("DISCOVER")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.discover_card);
        }
        if (cardType.equals("DINERS_CLUB")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.diner_card);
        }
        if (cardType.equals("JCB")) {
            holder.imgCreditCard.setBackgroundResource(R.drawable.jcb_card);
        }
        // Holders are recycled, so the else branch restores the look captured in the holder
        // constructor. Without it, a row reused from the default card would stay highlighted.
        if (savedCreditCardResponse.getPayByMobileDefault()) {
            holder.imgCardTickView.setVisibility(View.VISIBLE);
            holder.tvCardHolderName.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            holder.tvCreditCardNumber.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            holder.llPaymentSetting.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.shadow_primary_color));
        } else {
            holder.imgCardTickView.setVisibility(holder.defaultTickVisibility);
            holder.tvCardHolderName.setTextColor(holder.defaultHolderNameColors);
            holder.tvCreditCardNumber.setTextColor(holder.defaultCardNumberColors);
            holder.llPaymentSetting.setBackground(holder.defaultPaymentSettingBackground);
        }

        // The position is read at click time, so the listener acts on the card the row currently
        // shows.
        holder.imgPaymentEditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AfterEditCall) activity).afterEditCall(holder.getAdapterPosition(),
                        arrayList.get(holder.getAdapterPosition()));
            }
        });

        // There are three delete cases. A sole card always gets a delete confirmation. With
        // several cards and auto-recharge not enrolled, the default card only gets an information
        // dialog and any other card gets a confirmation. With auto-recharge enrolled, any card,
        // including the default, gets a confirmation.
        holder.imgPaymentDeleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.size() == 1) {
                    CustomDialogModal.newInstance((Activity) mContext, "", mContext.getString(R.string.delete_confirm_label), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                        @Override
                        public void onClick(int buttonID, Dialog dialog, String action) {
                            if (buttonID == R.id.confirm_yes_btn) {
                                // The card's identifiers are stored in the shared fields before
                                // execute, because the task reads nothing else to know which card
                                // to delete.
                                cardlastdigit = arrayList.get(holder.getAdapterPosition()).getLastFour();
                                savecardcode =arrayList.get(holder.getAdapterPosition()).getSavedCardCode();
                                // The task starts before the dialog is dismissed, and its
                                // onPreExecute shows the loader right away.
                                new DeleteSavedCard().execute();
                                dialog.dismiss();
                            } else if (buttonID == R.id.confirm_no_btn) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else if(!isAutoRechargeEnable){
                    // This branch only shows a dialog with an OK button and starts no delete task,
                    // so the default card cannot be deleted here.
                    if (arrayList.get(holder.getAdapterPosition()).getPayByMobileDefault()) {
                        CustomDialogModal.newInstance((Activity) mContext, mContext.getString(R.string.payment_card_setting_switch_dialog_title), mContext.getString(R.string.payment_card_setting_switch_dialog_text), "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int buttonID, Dialog dialog, String action) {
                                if (buttonID == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        //delete a card that is not the default one
                        CustomDialogModal.newInstance((Activity) mContext, "", mContext.getString(R.string.delete_confirm_label), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                            @Override
                            public void onClick(int buttonID, Dialog dialog, String action) {
                                if (buttonID == R.id.confirm_yes_btn) {
                                    cardlastdigit = arrayList.get(holder.getAdapterPosition()).getLastFour();
                                    savecardcode =arrayList.get(holder.getAdapterPosition()).getSavedCardCode();
                                    new DeleteSavedCard().execute();
                                    dialog.dismiss();
                                } else if (buttonID == R.id.confirm_no_btn) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }

                }else{
                    // When enrolled, even the default card gets a delete confirmation.
                    CustomDialogModal.newInstance((Activity) mContext, "", mContext.getString(R.string.delete_confirm_label), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                        @Override
                        public void onClick(int buttonID, Dialog dialog, String action) {
                            if (buttonID == R.id.confirm_yes_btn) {
                                cardlastdigit = arrayList.get(holder.getAdapterPosition()).getLastFour();
                                savecardcode =arrayList.get(holder.getAdapterPosition()).getSavedCardCode();
                                new DeleteSavedCard().execute();
                                dialog.dismiss();
                            } else if (buttonID == R.id.confirm_no_btn) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, so neither click listener can fire.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Defers to the base adapter, which gives no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Does nothing; row clicks go through the listeners set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
    }


    /**
     * Fetches auto-recharge enrollment once per adapter and stores it in isAutoRechargeEnable, the
     * flag the delete click reads.
     */
    private class GetAutoRechargeStatus extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling here keeps doInBackground from running and routes completion to
            // onCancelled instead of onPostExecute, so the flag stays false.
            if (!AppUtil.isConnected(activity)) {
                AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                // Writes the adapter field from the worker thread. onPostExecute reads that field
                // back rather than its argument.
                autoRechargeStatus = AppUtil.sPxAPI.getAutoRechargeStatus(mContext.getApplicationContext());
            } catch (PxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Other exceptions are returned as the result, and onPostExecute ignores them.
                return e;
            }
            return autoRechargeStatus;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (object instanceof PxException) {
                return;
            } else if (object instanceof Exception) {
                return;
            } else {
                if (object != null) {
                    // Runs only for a non-null result, which here is the same object as the field.
                    isAutoRechargeEnable = autoRechargeStatus.isEnrolled();
                }
            }
        }
    }

    /**
     * Deletes the card named by cardlastdigit and savecardcode, shows a loader meanwhile, and
     * tells the activity through deleteCall when a result comes back.
     */
    private class DeleteSavedCard extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;
        /**
         * Stays null when the API call throws, which is what keeps deleteCall from running.
         */
        JSONObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, no loader is shown, so nothing is left to dismiss after the cancel.
            if (!AppUtil.isConnected(mContext)) {
                AppUtil.showToast((Activity) mContext, mContext.getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {
                // onPostExecute tests the same condition to choose which loader to dismiss.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog = AppUtil.showProgressDialog(activity, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    // The progress dialog cannot be dismissed by the user, so it stays up until
                    // onPostExecute closes it.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected Object doInBackground(Void... meta) {
            try {
                result = AppUtil.sPxAPI.deleteSavedCreditCard(mContext, cardlastdigit,savecardcode);
            } catch (PxException e) {
                e.printStackTrace();
                // The toast has to run on the UI thread because doInBackground runs on a worker
                // thread. The method then returns the null result.
                final String message = e.getMessage();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtil.showToast(activity, message,true);
                    }
                });
            }
            // Returns the API's JSONObject, or null after a PxException.
            return result;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (object instanceof PxInvalidInputsException) {
                PxInvalidInputsException pxInvalidInputsException = (PxInvalidInputsException) object;
                pxInvalidInputsException.printStackTrace();
            } else if (object instanceof PxException) {
                PxException pxException = (PxException) object;
                Log.e("PxException", pxException.getMessage());
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                return;
            } else if (object instanceof NumberFormatException) {
                NumberFormatException numberFormatException = (NumberFormatException) object;
                Log.e("NumberFormatException", numberFormatException.getMessage());
                return;
            }
            // Reached for a JSON result or null, and dismisses the loader in both cases.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // Only a non-null result notifies the host. A failed delete leaves the loader closed
            // and the toast from doInBackground as the only feedback.
            if (object != null) {
                ((AfterDeleteCall) activity).deleteCall();
            }
        }
    }


    /**
     * Binds the row's views once, records their inflated appearance for onBindViewHolder to
     * restore, and resizes them from the adapter's width and height.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCardHolderName, tvCreditCardNumber;
        private ImageView imgCardTickView, imgPaymentEditCard, imgPaymentDeleteCard, imgCreditCard;
        private RelativeLayout rlCardItems;
        private LinearLayout llPaymentSetting;
        private ColorStateList defaultHolderNameColors, defaultCardNumberColors;
        private Drawable defaultPaymentSettingBackground;
        private int defaultTickVisibility;

        public MyViewHolder(View view) {
            super(view);
            tvCardHolderName = view.findViewById(R.id.tvCardHolderName);
            tvCreditCardNumber = view.findViewById(R.id.tvCreditCardNumber);
            imgCardTickView = view.findViewById(R.id.imgCardTickView);
            imgPaymentEditCard = view.findViewById(R.id.imgPaymentEditCard);
            imgPaymentDeleteCard = view.findViewById(R.id.imgPaymentDeleteCard);
            imgCreditCard = view.findViewById(R.id.imgCreditCard);
            rlCardItems = view.findViewById(R.id.rlCardItems);
            llPaymentSetting = view.findViewById(R.id.ll_payment_setting);
            // These values are captured straight after inflation, before any bind changes them, so
            // the non-default branch returns the row to its layout look.
            defaultHolderNameColors = tvCardHolderName.getTextColors();
            defaultCardNumberColors = tvCreditCardNumber.getTextColors();
            defaultPaymentSettingBackground = llPaymentSetting.getBackground();
            defaultTickVisibility = imgCardTickView.getVisibility();

            // For a 1080 by 1920 screen, left_margin = (int) 16.52 = 16 and top_margin = (int)
            // 17.09 = 17. The name text then gets a left margin of 48 and a top margin of 34.
            int left_margin = (int) (width * 0.0153);
            int top_margin = (int) (height * .0089);

            LinearLayout.LayoutParams tvCardHolderName_params = (LinearLayout.LayoutParams) tvCardHolderName.getLayoutParams();
            tvCardHolderName_params.setMargins(left_margin * 3, top_margin * 2, 0, 0);
            tvCardHolderName.setLayoutParams(tvCardHolderName_params);

            LinearLayout.LayoutParams tvCreditCardNumber_params = (LinearLayout.LayoutParams) tvCreditCardNumber.getLayoutParams();
            tvCreditCardNumber_params.setMargins(left_margin * 3, top_margin * 2, 0, top_margin);
            tvCreditCardNumber.setLayoutParams(tvCreditCardNumber_params);

            LinearLayout.LayoutParams ll_payment_setting_params = (LinearLayout.LayoutParams) llPaymentSetting.getLayoutParams();
            ll_payment_setting_params.setMargins(left_margin * 1, 0, left_margin * 1, 0);
            // The row height comes from the width-based unit, not from height. With a width of
            // 1080 it is 16 * 17 = 272.
            ll_payment_setting_params.height = left_margin * 17;
            llPaymentSetting.setLayoutParams(ll_payment_setting_params);

            LinearLayout.LayoutParams rlCardItems_params = (LinearLayout.LayoutParams) rlCardItems.getLayoutParams();
            rlCardItems.setLayoutParams(rlCardItems_params);

            // With a width of 1080, both icons are (int) 59.4 = 59. The card image is 50 * 3 = 150
            // wide and 59 * 2 = 118 high, and the tick is (int) 41.04 = 41.
            int image_size_editIcon = (int) (width * .055);
            int image_size_creditCard_width = (int) (width * .047);
            int image_size_creditCard_height = (int) (width * .055);
            int image_size_tickMark = (int) (width * .038);

            RelativeLayout.LayoutParams imgCreditCard_params = (RelativeLayout.LayoutParams) imgCreditCard.getLayoutParams();
            imgCreditCard_params.setMargins(left_margin * 4, 0, 0, 0);
            imgCreditCard_params.width = image_size_creditCard_width * 3;
            imgCreditCard_params.height = image_size_creditCard_height * 2;
            imgCreditCard.setLayoutParams(imgCreditCard_params);

            RelativeLayout.LayoutParams imgCardTickView_params = (RelativeLayout.LayoutParams) imgCardTickView.getLayoutParams();
            imgCardTickView_params.setMargins(0, top_margin, left_margin, top_margin);
            imgCardTickView_params.width = image_size_tickMark;
            imgCardTickView_params.height = image_size_tickMark;
            imgCardTickView.setLayoutParams(imgCardTickView_params);


            RelativeLayout.LayoutParams imgPaymentEditCard_params = (RelativeLayout.LayoutParams) imgPaymentEditCard.getLayoutParams();
            imgPaymentEditCard_params.width = image_size_editIcon;
            imgPaymentEditCard_params.height = image_size_editIcon;
            imgPaymentEditCard.setLayoutParams(imgPaymentEditCard_params);
            // This changes the params object the view already holds, so the right margin is stored
            // on it without another setLayoutParams call. With a width of 1080 the margin is 16 *
            // 13 = 208.
            imgPaymentEditCard_params.setMargins(0, 0, left_margin * 13, 0);

            RelativeLayout.LayoutParams imgPaymentDeleteCard_params = (RelativeLayout.LayoutParams) imgPaymentDeleteCard.getLayoutParams();
            // With a width of 1080 this right margin is 16 * 5 = 80.
            imgPaymentDeleteCard_params.setMargins(0, 0, left_margin * 5, 0);
            imgPaymentDeleteCard_params.width = image_size_editIcon;
            imgPaymentDeleteCard_params.height = image_size_editIcon;
            imgPaymentDeleteCard.setLayoutParams(imgPaymentDeleteCard_params);
        }
    }

}
