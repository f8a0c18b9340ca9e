/*
 * Binds a list of OrderDetails into rows showing the vendor name, a reformatted placement time and
 * the total, and routes taps back to RecentOrdersActivity. The constructor stores the screen width
 * and height and runs calculateSize, whose pixel sizes each MyViewHolder constructor then applies
 * as margins and icon sizes. Two flags choose the row mode: rows with an arrow (plus a favorite
 * star when favorites are enabled), or rows with a delete icon. Row taps pass through the static
 * isClicked guard, which this class only ever sets to true.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.RecentOrdersActivity;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.OrderDetails;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for the recent or favorite orders list. The view fields below are shared by the whole
 * adapter, so each holder's constructor overwrites them, and binding points them at the views of
 * the holder being bound first.
 */
public class RecentOrdersAdapter extends RecyclerView.Adapter<RecentOrdersAdapter.MyViewHolder> {
    LinearLayout contentLayout;
    TextView storeNameTextView, itemDateTextView, itemPriceTextView;
    ImageView rightArrowIcon, odFavoriteImageView, favoriteDeleteImageView;
    /**
     * Pixel margins filled by calculateSize; the three left spaces stay 0 unless both mode flags
     * are false.
     */
    int itemNameLeftRightSpace, itemNameTopBottomSpace;
    int itemDateLeftRightSpace;
    int itemPriceLeftRightSpace;
    int itemDividerLeftRightSpace, itemDividerTopBottomSpace;
    /**
     * Screen dimensions in pixels from the constructor; every size in calculateSize is a fraction
     * of one of them.
     */
    int width = 0, height = 0;
    int arrowIconWidth = 0, arrowIconHeight = 0;

    private LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<OrderDetails> data;
    private boolean isRecentOrderSelected;
    private boolean isODRecentOrderFavoriteEnabled;
    int favoriteIconWidth = 0, favoriteIconHeight = 0;
    /**
     * Static, so one tap on any row of any instance blocks all later row taps; nothing in this
     * class sets it back to false.
     */
    public static boolean isClicked = false;

    /**
     * calculateSize must run here, before RecyclerView creates any holder, because the
     * MyViewHolder constructor reads the computed sizes.
     */
    public RecentOrdersAdapter(Activity activity, ArrayList<OrderDetails> data, int width, int height, boolean isRecentOrderSelected, boolean isODRecentOrderFavoriteEnabled) {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.width = width;
        this.isRecentOrderSelected = isRecentOrderSelected;
        this.isODRecentOrderFavoriteEnabled = isODRecentOrderFavoriteEnabled;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        calculateSize();
    }


    /**
     * Keeps no per-row fields of its own; its constructor writes the row's views into the
     * adapter's shared fields and sizes them once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.contentLayout);
            storeNameTextView = view.findViewById(R.id.storeNameTextView);
            itemDateTextView = view.findViewById(R.id.itemDateTextView);
            itemPriceTextView = view.findViewById(R.id.itemPriceTextView);
            rightArrowIcon = view.findViewById(R.id.rightArrowIcon);
            odFavoriteImageView = view.findViewById(R.id.odFavoriteImageView);
            favoriteDeleteImageView = view.findViewById(R.id.favoriteDeleteImageView);


            // Start margins come from calculateSize; for width 1080 in favorites-list mode each
            // left space is (int)(1080*0.03) = 32 px, and in either recent mode it is 0.
            LinearLayout.LayoutParams storeNameTextViewParms = (LinearLayout.LayoutParams) storeNameTextView.getLayoutParams();
            storeNameTextViewParms.setMargins(itemNameLeftRightSpace, itemNameTopBottomSpace, 0, 0);
            storeNameTextView.setLayoutParams(storeNameTextViewParms);

            LinearLayout.LayoutParams itemDateTextViewParms = (LinearLayout.LayoutParams) itemDateTextView.getLayoutParams();
            itemDateTextViewParms.setMargins(itemDateLeftRightSpace, 0, 0, 0);
            itemDateTextView.setLayoutParams(itemDateTextViewParms);

            LinearLayout.LayoutParams itemPriceTextViewParms = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
            itemPriceTextViewParms.setMargins(itemPriceLeftRightSpace, 0, 0, 0);
            itemPriceTextView.setLayoutParams(itemPriceTextViewParms);


            // Arrow and delete icon get the same square size, e.g. (int)(1080*0.0617) = 66 px for
            // width 1080.
            RelativeLayout.LayoutParams rightArrowIconParms = (RelativeLayout.LayoutParams) rightArrowIcon.getLayoutParams();
            rightArrowIconParms.height = arrowIconHeight;
            rightArrowIconParms.width = arrowIconWidth;
            rightArrowIcon.setLayoutParams(rightArrowIconParms);


            RelativeLayout.LayoutParams favoriteDeleteImageViewParms = (RelativeLayout.LayoutParams) favoriteDeleteImageView.getLayoutParams();
            favoriteDeleteImageViewParms.height = arrowIconHeight;
            favoriteDeleteImageViewParms.width = arrowIconWidth;
            favoriteDeleteImageView.setLayoutParams(favoriteDeleteImageViewParms);

            // The star is offset by its own size and made square, since calculateSize gives
            // favoriteIconWidth and favoriteIconHeight the same value, (int)(1080*0.037) = 39 px
            // for width 1080.
            LinearLayout.LayoutParams odFavoriteImageViewParms = (LinearLayout.LayoutParams) odFavoriteImageView.getLayoutParams();
            odFavoriteImageViewParms.setMargins(favoriteIconWidth, 0, 0, 0);
            odFavoriteImageViewParms.height = favoriteIconWidth;
            odFavoriteImageViewParms.width = favoriteIconHeight;
            odFavoriteImageView.setLayoutParams(odFavoriteImageViewParms);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, itemDateTextView, itemPriceTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, storeNameTextView);

            // Initial visibility by mode: recent with favorites shows star and arrow, recent alone
            // shows only the arrow, and the favorites list shows only the delete icon.
            // onBindViewHolder hides the star again for orders that are not favorites.
            if (isRecentOrderSelected && isODRecentOrderFavoriteEnabled) {
                odFavoriteImageView.setVisibility(View.VISIBLE);
                rightArrowIcon.setVisibility(View.VISIBLE);
                favoriteDeleteImageView.setVisibility(View.GONE);
            } else if (isRecentOrderSelected) {
                odFavoriteImageView.setVisibility(View.GONE);
                rightArrowIcon.setVisibility(View.VISIBLE);
                favoriteDeleteImageView.setVisibility(View.GONE);
            } else {
                odFavoriteImageView.setVisibility(View.GONE);
                rightArrowIcon.setVisibility(View.GONE);
                favoriteDeleteImageView.setVisibility(View.VISIBLE);
            }


        }
    }


    /**
     * Each position has its own view type (see getItemViewType), so a holder is only reused for
     * the position it was created for.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_orders_list_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Points the shared view fields at this holder's views before binding.
        contentLayout = holder.itemView.findViewById(R.id.contentLayout);
        storeNameTextView = holder.itemView.findViewById(R.id.storeNameTextView);
        itemDateTextView = holder.itemView.findViewById(R.id.itemDateTextView);
        itemPriceTextView = holder.itemView.findViewById(R.id.itemPriceTextView);
        rightArrowIcon = holder.itemView.findViewById(R.id.rightArrowIcon);
        odFavoriteImageView = holder.itemView.findViewById(R.id.odFavoriteImageView);
        favoriteDeleteImageView = holder.itemView.findViewById(R.id.favoriteDeleteImageView);
        // A null entry skips all text, accessibility and listener setup for the row.
        OrderDetails orderDetails = data.get(position);

        if (orderDetails != null) {
            final String vendorName = orderDetails.getVendorName();
            final String total = orderDetails.getTotal();
            final String date = orderDetails.getTimePlaced();
            final boolean isFavorite = orderDetails.isFavoriteOrder();

            SimpleDateFormat simpleDateFormat = null;
            SimpleDateFormat formatter = null;
            // The source pattern depends on the active API provider: OPENDINING sends 12-hour
            // "MM/dd/yyyy hh:mm:ss a" times shown as "MMM dd, hh:mm a", others send 24-hour
            // "yyyyMMdd HH:mm" shown with the full month name. Locale.ENGLISH keeps month names
            // English on any device.
            if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                formatter = new SimpleDateFormat("MMM dd, hh:mm a", Locale.ENGLISH);
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.ENGLISH);
                formatter = new SimpleDateFormat("MMMM dd, hh:mm a", Locale.ENGLISH);
            }


            Date value = null;

            // If parsing fails, the exception is only logged and the date view keeps its existing
            // text.
            try {
                value = simpleDateFormat.parse(date);
                itemDateTextView.setText(formatter.format(value));

            } catch (Exception e) {

                e.printStackTrace();
            }

            storeNameTextView.setText(vendorName.toUpperCase());
            // total arrives as a String and must parse as a double before
            // Utils.convertToTwoDecimalWithDollarSymbol formats it.
            itemPriceTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(total)));

            // The star shows only when the list is in recent mode, favorites are enabled and this
            // order is a favorite; accessibility focus then moves from the row container to the
            // star, which carries the vendor label.
            if (isRecentOrderSelected && isODRecentOrderFavoriteEnabled && isFavorite) {
                odFavoriteImageView.setVisibility(View.VISIBLE);

                odFavoriteImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                odFavoriteImageView.setFocusable(true);

                odFavoriteImageView.isFocusable();
                odFavoriteImageView.isImportantForAccessibility();
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                contentLayout.setFocusable(false);
                AppUtil.setADALabel(odFavoriteImageView, vendorName + "is Favorited");


            } else {
                odFavoriteImageView.setVisibility(View.GONE);
            }

            // Each of the three tappable views is tagged with the bound position.
            contentLayout.setTag(position);
            rightArrowIcon.setTag(position);
            favoriteDeleteImageView.setTag(position);
            AppUtil.setADALabel(favoriteDeleteImageView, "Delete" + vendorName);
            // The row and the arrow share this listener, which hands the order at the bound
            // position to RecentOrdersActivity.fetchRestaurantsById.
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Once any row tap has set the static flag, every later tap returns here with
                    // no action.
                    if (isClicked) {
                        return;
                    }
                    if (!isClicked) {
                        isClicked = true;
                        // position is captured at bind time; if the list has shrunk since,
                        // data.get throws IndexOutOfBoundsException, which is only logged. With
                        // any activity other than RecentOrdersActivity the tap still sets the flag
                        // but calls nothing.
                        try {
                            if (activity instanceof RecentOrdersActivity)
                                ((RecentOrdersActivity) activity).fetchRestaurantsById(data.get(position));
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            rightArrowIcon.setOnClickListener(itemClickListener);
            contentLayout.setOnClickListener(itemClickListener);
            // Delete asks RecentOrdersActivity to remove the favorite at the bound position; it
            // has no isClicked guard, so each repeated tap reaches the activity.
            favoriteDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (activity instanceof RecentOrdersActivity) {
                            ((RecentOrdersActivity) activity).removeFavoriteOrder(data.get(position));
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * calculate all views position and size
     */

    private void calculateSize() {
        // Left spaces are set only in favorites-list mode (both flags false); in either recent
        // mode they keep their default 0.
        if (!isRecentOrderSelected && !isODRecentOrderFavoriteEnabled) {
            itemNameLeftRightSpace = (int) (width * 0.03);
            itemDateLeftRightSpace = (int) (width * 0.03);
            itemPriceLeftRightSpace = (int) (width * 0.03);
        }
        // For a 1080 x 1920 screen: top space (int)(1920*0.013) = 24, divider side space 32, arrow
        // (int)(1080*0.0617) = 66, star (int)(1080*0.037) = 39.
        itemNameTopBottomSpace = (int) (height * 0.013);
        itemDividerLeftRightSpace = (int) (width * 0.03);
        itemDividerTopBottomSpace = (int) (height * 0.013);
        arrowIconWidth = arrowIconHeight = (int) (width * 0.0617);
        favoriteIconWidth = favoriteIconHeight = (int) (width * 0.0370);
    }
}
