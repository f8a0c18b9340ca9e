/*
 * Shows a RecyclerView list of saved favorites, each row with the favorite's name, its vendor name
 * and a delete icon, and hands taps back to the hosting FavoriteStoreActivity. All margins,
 * paddings and sizes are fractions of the width and height passed to the constructor.
 * calculateSize computes them once, before any holder is built, because MyViewHolder reads them
 * while it is constructed. A row tap passes that favorite to the activity's
 * fetchFavoriteListIdForBasket. The delete icon opens a confirm dialog whose yes button passes the
 * favorite to fetchFavoriteListId. The static isClicked flag blocks further taps while a row
 * action, network check or dialog is in progress.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.FavoriteStoreActivity;
import com.jalvivio.client.android.app.orderahead.api.Favorites;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.ArrayList;

public class FavoriteStoreAdapter extends RecyclerView.Adapter<FavoriteStoreAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * Reference sizes in pixels from the caller; every layout value set in calculateSize is a
     * fraction of one of these two.
     */
    int width = 0;
    int height = 0;
    AlertDialog dialog;
    private ArrayList<Favorites> data;
    /**
     * Static, so it is shared by every instance of this adapter, and each click handler returns at
     * once while it is true. In this file it is cleared by the constructor, by a failed network
     * check, and by the dialog's buttons and dismiss listener.
     */
    public static boolean isClicked;
    private LayoutInflater layoutInflater = null;

    AlertDialog.Builder builder;

    //Set Size
    int contentTopSpace;
    /**
     * Pixel values filled by calculateSize; they stay zero until the constructor runs it.
     */
    int dividerTopSpace;
    int contentTopBottomTopPaddingSpace;
    int contentLeftRightSpace;
    int contentLeftRightPaddingSpace;
    int favoriteDeleteImageWidth;
    int favoriteDeleteImageHeight;
    int favoriteLeftRightSpace;
    int favoriteDeleteTopBottomSpace;

    //Set Margins
    int alertYesButtonLeftRightSpace;
    int alertYesButtonTopBottomSpace;
    int alertYesButtonTopBottomPadding;
    int alertYesButtonWidth;
    int alertTitleTopSpace;
    int alertLeftRightSpace;

    public FavoriteStoreAdapter(Activity a, ArrayList<Favorites> d, int width, int height) {
        // Reset the shared guard so a new adapter starts with taps allowed, even if an earlier
        // instance left it set.
        isClicked = false;
        activity = a;
        this.data = d;
        this.height = height;
        this.width = width;
        //Style Alert Dialog Title and Button Color
        builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogTheme));
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before any MyViewHolder exists, because the holder constructor copies these
        // values into layout params; rows built earlier would get zero margins and sizes.
        calculateSize();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the root gets layout params
        // matching the parent type while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_store_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final Favorites favorites = data.get(position);
        // A null entry binds no text and sets no listeners for that row.
        if (favorites != null) {
            final String favoriteName = favorites.getName();
            String storeName = favorites.getVendorName();
            holder.storeNameTextView.setText(storeName);
            holder.favoritesNameTextView.setText(favoriteName);

            // The position is stored in the tag and read back in the click handler below to pick
            // the favorite.
            holder.contentLayout.setTag(position);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();

                    // Ignore the tap while another row action or the delete dialog is still
                    // active.
                    if (isClicked) {
                        return;
                    }
                    if (!isClicked) {
                        isClicked = true;
                        // The flag is cleared before the alert so the user can tap again once the
                        // connection returns.
                        if (!Utils.isNetworkAvailable(activity)) {
                            isClicked = false;
                            Utils.showInternetConnectionAlertMsg(activity);
                            return;
                        }

                        // On success the flag stays set here. The catch blocks only log, so a
                        // position no longer in data, for example after the list shrank, is
                        // printed and otherwise ignored.
                        try {
                            // Only a FavoriteStoreActivity host receives the call; with any other
                            // Activity the tap does nothing beyond setting the flag.
                            if (activity instanceof FavoriteStoreActivity) {
                                ((FavoriteStoreActivity) activity).fetchFavoriteListIdForBasket(data.get(position));
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            holder.favoriteDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Check is clicked or not
                    if (isClicked) {
                        return;
                    }
                    if (!isClicked) {
                        isClicked = true;

                        if (!Utils.isNetworkAvailable(activity)) {
                            isClicked = false;
                            Utils.showInternetConnectionAlertMsg(activity);
                            return;
                        }

                        // A new dialog is built on each delete tap from favorite_alert_dialog and
                        // laid out with the values from calculateSize.
                        final Dialog dialog = new Dialog(activity,R.style.AlertDialog);
                        dialog.setContentView(R.layout.favorite_alert_dialog);
                        final RelativeLayout alertLayout = dialog.findViewById(R.id.favoriteAlertRelativeLayout);
                        final TextView alertTitleTextView = dialog.findViewById(R.id.favoriteAlertTitleTextView);
                        final TextView yesButton = dialog.findViewById(R.id.favoriteYesButton);
                        final TextView noButton = dialog.findViewById(R.id.favoriteNoButton);

                        //Set Margins
                        LinearLayout.LayoutParams alertLayoutParams = (LinearLayout.LayoutParams) alertLayout.getLayoutParams();
                        alertLayoutParams.setMargins(alertLeftRightSpace, 0, alertLeftRightSpace, 0);
                        alertLayout.setLayoutParams(alertLayoutParams);

                        // Padding is twice the base values; with the 1080 by 1920 example in
                        // calculateSize this gives 32 px left and right and 46 px top and bottom.
                        alertLayout.setPadding(contentLeftRightPaddingSpace * 2, (contentTopBottomTopPaddingSpace) * 2, contentLeftRightPaddingSpace * 2, (contentTopBottomTopPaddingSpace) * 2);

                        //Set Margins
                        RelativeLayout.LayoutParams alertTitleTextViewParams = (RelativeLayout.LayoutParams) alertTitleTextView.getLayoutParams();
                        alertTitleTextViewParams.setMargins(alertLeftRightSpace, alertTitleTopSpace, alertLeftRightSpace, 0);
                        alertTitleTextView.setLayoutParams(alertTitleTextViewParams);

                        //Set margins and size
                        RelativeLayout.LayoutParams yesButtonParams = (RelativeLayout.LayoutParams) yesButton.getLayoutParams();
                        // Yes and no share one width and mirrored margins: yes gets the side
                        // margin on its left, no on its right, so the pair sits inset from both
                        // dialog edges.
                        yesButtonParams.setMargins(alertYesButtonLeftRightSpace, alertYesButtonTopBottomSpace, 0, alertYesButtonTopBottomSpace);
                        yesButtonParams.width = alertYesButtonWidth;
                        yesButton.setLayoutParams(yesButtonParams);

                        //Set Padding
                        yesButton.setPadding(0, alertYesButtonTopBottomPadding, 0, alertYesButtonTopBottomPadding);

                        //Set Margins and Size
                        RelativeLayout.LayoutParams noButtonParams = (RelativeLayout.LayoutParams) noButton.getLayoutParams();
                        noButtonParams.setMargins(0, alertYesButtonTopBottomSpace, alertYesButtonLeftRightSpace, alertYesButtonTopBottomSpace);
                        noButtonParams.width = alertYesButtonWidth;
                        noButton.setLayoutParams(noButtonParams);

                        //Set padding
                        noButton.setPadding(0, alertYesButtonTopBottomPadding, 0, alertYesButtonTopBottomPadding);

                        //OnClick Listener for cancel button
                        noButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { // on dialogue click
                                // Cancelling clears the guard and closes the dialog without
                                // calling the activity.
                                isClicked = false;
                                dialog.dismiss();
                            }
                        });

                        //OnClick Listener for yes button
                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { // on dialogue yes click
                                // The flag is cleared before the call. The favorite comes from the
                                // position captured at bind time, not from the row tag. If the
                                // call throws, dismiss is skipped and the dialog stays open.
                                isClicked = false;
                                try {
                                    if (activity instanceof FavoriteStoreActivity) {
                                        ((FavoriteStoreActivity) activity).fetchFavoriteListId(data.get(position));
                                    }
                                    dialog.dismiss();
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Not cancelable, so back or an outside tap cannot close it; only the two
                        // buttons end it.
                        dialog.setCancelable(false);
                        dialog.show();

                        // Set right after show, before either button can be tapped, so every later
                        // dismiss also clears the shared flag.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isClicked = false;
                            }
                        });
                        // Color value 0 is fully transparent, so only the layout's own background
                        // is drawn behind the content.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                        //Apply custom font
                        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, alertTitleTextView);
                        Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, yesButton,noButton);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list reference passed to the constructor; the adapter holds that reference,
        // so later edits to the caller's list change this count.
        return data.size();
    }

    /**
     * Inner class so it can read the activity and the sizes computed by calculateSize; margins,
     * sizes and fonts are applied once per holder, not on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView favoritesNameTextView, storeNameTextView, dividerTextView;
        ImageView favoriteDeleteImageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            favoritesNameTextView = itemView.findViewById(R.id.favoritesNameTextView);
            storeNameTextView = itemView.findViewById(R.id.storeNameTextView);
            dividerTextView = itemView.findViewById(R.id.dividerTextView);
            favoriteDeleteImageView = itemView.findViewById(R.id.favoriteDeleteImageView);

            //Set Margins
            LinearLayout.LayoutParams favoritesNameTextViewParams = (LinearLayout.LayoutParams) favoritesNameTextView.getLayoutParams();
            favoritesNameTextViewParams.setMargins(favoriteLeftRightSpace, 0, 0, 0);
            favoritesNameTextView.setLayoutParams(favoritesNameTextViewParams);

            //Set Margins
            LinearLayout.LayoutParams storeNameTextViewParams = (LinearLayout.LayoutParams) storeNameTextView.getLayoutParams();
            storeNameTextViewParams.setMargins(favoriteLeftRightSpace, 0, 0, 0);
            storeNameTextView.setLayoutParams(storeNameTextViewParams);

            //Set Margins
            LinearLayout.LayoutParams dividerTextViewParams = (LinearLayout.LayoutParams) dividerTextView.getLayoutParams();
            dividerTextViewParams.setMargins(favoriteLeftRightSpace, dividerTopSpace, favoriteLeftRightSpace, dividerTopSpace);
            dividerTextView.setLayoutParams(dividerTextViewParams);

            //Set Size
            RelativeLayout.LayoutParams favoriteDeleteImageViewParams = (RelativeLayout.LayoutParams) favoriteDeleteImageView.getLayoutParams();
            // The delete icon is square because calculateSize sets its height equal to its width,
            // and it gets the same side margins as the text.
            favoriteDeleteImageViewParams.setMargins(favoriteLeftRightSpace, favoriteDeleteTopBottomSpace, favoriteLeftRightSpace, favoriteDeleteTopBottomSpace);
            favoriteDeleteImageViewParams.width = favoriteDeleteImageWidth;
            favoriteDeleteImageViewParams.height = favoriteDeleteImageHeight;
            favoriteDeleteImageView.setLayoutParams(favoriteDeleteImageViewParams);

            //Apply custom font
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, storeNameTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, favoritesNameTextView);
        }
    }


    /**
     * Each value truncates a fraction of width or height to an int. For width 1080 and height
     * 1920: favoriteDeleteImageWidth is 81 (from 81.432), favoriteLeftRightSpace is 39 (from
     * 39.96), dividerTopSpace is 4 (from 4.8) and contentTopSpace is 23.
     */
    private void calculateSize() {
        contentTopSpace = (int) (height * 0.012);
        dividerTopSpace = (int) (height * 0.0025);
        contentLeftRightSpace = (int) (width * 0.03);
        favoriteDeleteImageWidth = (int) (width * 0.0754);
        favoriteDeleteImageHeight = favoriteDeleteImageWidth;
        favoriteLeftRightSpace = (int) (width * 0.037);
        favoriteDeleteTopBottomSpace = (int) (height * 0.015);

        // Dialog values for the same 1080 by 1920 example: button side margin 64, top and bottom
        // margin 43, padding 20, button width 216, title top space 43, dialog side margin 85.
        alertYesButtonLeftRightSpace = (int) (width * 0.0597);
        alertYesButtonTopBottomSpace = (int) (height * 0.0224);
        alertYesButtonTopBottomPadding = (int) (height * 0.0109);
        alertYesButtonWidth = (int) (width * 0.2);
        alertTitleTopSpace = (int) (height * 0.0224);
        alertLeftRightSpace = (int) (width * 0.0788);

        contentLeftRightPaddingSpace = (int) (width * 0.015);
        contentTopBottomTopPaddingSpace = (int) (height * 0.012);
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
