/*
 * Shows gift card style images in a horizontal list that repeats the style list so it can be
 * scrolled past its end. getItemCount reports more items than there are styles, and
 * onBindViewHolder maps each position back to a style with modulo. Card width, spacing and padding
 * come from the width and height passed to the constructor. Each card gets an accessibility label
 * and a border chosen by whether its style is selected.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.SaleConfigStyle;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class EGiftCardListAdapter extends RecyclerView.Adapter<EGiftCardListAdapter.MyViewHolder> {
    /**
     * Computed from width and height in each view holder's constructor, which runs before any bind
     * that uses them.
     */
    int leftRightSpace, topBottomSpace;
    Activity activity;
    List<SaleConfigStyle> eGiftCardStyles = new ArrayList<>();
    int width = 0;
    int height = 0;
    RecyclerView eGiftCardRecycler;

    public EGiftCardListAdapter(Activity activity, int width, int height, RecyclerView eGiftCardRecycler) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.eGiftCardRecycler = eGiftCardRecycler;
    }


    /**
     * Stores the given list itself and redraws all items; changing that list later changes what
     * gets bound.
     */
    public void addAllData(List<SaleConfigStyle> giftCardStyle) {
        eGiftCardStyles = giftCardStyle;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_gift_card_list_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {

        // Modulo maps repeated positions onto styles, e.g. with 3 styles position 4 uses style 1.
        // An empty list never reaches here because getItemCount then returns 0.
        SaleConfigStyle eGiftData = eGiftCardStyles.get(position % eGiftCardStyles.size());
        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) viewHolder.eGiftImageCard.getLayoutParams();
        // Both ternaries give leftRightSpace either way, so every card has the same left and right
        // margin and no vertical margin.
        mParams.setMargins(position % eGiftCardStyles.size() == position % eGiftCardStyles.size() ? leftRightSpace : leftRightSpace, 0, position % eGiftCardStyles.size() == eGiftCardStyles.size() - 1 ? leftRightSpace : leftRightSpace, 0);
        // Card width is six tenths of the given width, divided first, e.g. 1085 gives 108 * 6 =
        // 648.
        mParams.width = (width / 10) * 6;

        AppUtil.loadImage(activity, eGiftData.getImageUrl(), viewHolder.eGiftImage, R.drawable.e_gift_placeholder_img);
        viewHolder.eGiftImageConLl.setPadding(position % eGiftCardStyles.size() == position % eGiftCardStyles.size() ? leftRightSpace : leftRightSpace, leftRightSpace, position % eGiftCardStyles.size() == eGiftCardStyles.size() - 1 ? leftRightSpace : leftRightSpace, leftRightSpace);
        AppUtil.setAccessbility(viewHolder.eGiftImage);
        // A selected style hides the border and is labelled with its style label. Others show the
        // border and pass their 1-based index and the style count to the label format, e.g.
        // position 4 of 3 styles passes 2 and 3.
        if (eGiftData.isSelected()) {
            AppUtil.setADALabel(viewHolder.eGiftImage, activity.getResources().getString(R.string.ada_label_for_egift_create_card_selected_card_image, eGiftData.getLabel()));
            viewHolder.eGiftImageBorder.setVisibility(View.GONE);
        } else {
            AppUtil.setADALabel(viewHolder.eGiftImage, activity.getResources().getString(R.string.ada_label_for_egift_create_card_un_selected_card_image, (position % eGiftCardStyles.size()) + 1, eGiftCardStyles.size()));
            viewHolder.eGiftImageBorder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Repeats the list for scrolling: 0 or 1 style gives the same count, 2 styles give 6
        // items, and 3 or more give twice the count, e.g. 5 gives 10.
        return eGiftCardStyles.size() > 1 ? (eGiftCardStyles.size() > 2) ? (eGiftCardStyles.size() * 2) : eGiftCardStyles.size() * 3 : eGiftCardStyles.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomImageView eGiftImage;
        CardView eGiftImageCard;
        ConstraintLayout eGiftImageConLl;
        ImageView eGiftImageBorder;

        public MyViewHolder(View v) {
            super(v);
            // Spacing scales with the given width and height, e.g. width 1080 gives (int)16.524 =
            // 16 and height 1920 gives (int)17.088 = 17.
            leftRightSpace = (int) (width * .0153);
            topBottomSpace = (int) (height * 0.0089);
            eGiftImage = v.findViewById(R.id.e_gift_image);
            eGiftImageCard = v.findViewById(R.id.e_gift_image_card);
            eGiftImageConLl = v.findViewById(R.id.e_gift_image_con_ll);
            eGiftImageBorder = v.findViewById(R.id.e_gift_image_border);
        }
    }

}
