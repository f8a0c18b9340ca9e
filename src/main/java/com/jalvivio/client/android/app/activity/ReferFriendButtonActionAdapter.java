/*
 * Shows a list of actions, each a label and an icon found by name, as tappable rows of one
 * RecyclerView. Every pixel size comes from the width and height given to the constructor:
 * calculateSize turns them into margins and icon sizes once, before any row exists. Each
 * ViewHolder applies the icon size and the primary font when it is created. onBindViewHolder fills
 * in the text, icon and accessibility label, and sets margins by the row's position. The
 * ViewHolder is an inner class, so it reads the adapter's size fields directly.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.util.List;

public class ReferFriendButtonActionAdapter extends RecyclerView.Adapter<ReferFriendButtonActionAdapter.ViewHolder> {

    //region Private Variable

    private Activity activity;
    /**
     * Indexed by adapter position in onBindViewHolder, and its size is the item count, so it must
     * not be null.
     */
    private List<ReferFriendActivityDesign1.StoreInfoActionInfo> orderDetailsActionInfos;
    LayoutInflater inflater;
    /**
     * The reference width and height that every spacing value is scaled from.
     */
    int width, height, leftRightSpace;
    Typeface primaryTypeface;
    InputStream isStreamPrimary;
    private int actionImageHeight, actionImageWidth;
    private int actionIconLeftRightSpace, actionIconTopBottomSpace;
    private int actionItemsLeftRightSpace;
    private int actionListTopBottomSpace;


    /**
     * calculateSize must run here, before RecyclerView can create a ViewHolder, because each
     * holder's constructor reads the computed sizes.
     */
    ReferFriendButtonActionAdapter(Activity activity, List<ReferFriendActivityDesign1.StoreInfoActionInfo> orderDetailsActionInfos, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.orderDetailsActionInfos = orderDetailsActionInfos;
        inflater = activity.getLayoutInflater();
        calculateSize();
    }

    //endregion

    private void calculateSize(){
        // Values are cut to whole pixels; for width 1080 and height 1920 this gives 9 here, 39 for
        // leftRightSpace, 75 for the icon, 19 and 21 for icon margins, and 31 for item spacing.
        actionListTopBottomSpace =(int)(height*0.005);
        leftRightSpace =(int)(width*0.037);
        actionImageWidth =(int)(width*0.07);
        // The icon is square, so its height copies the width.
        actionImageHeight = actionImageWidth;
        actionIconLeftRightSpace =(int)(width*0.0185);
        actionIconTopBottomSpace =(int)(height*0.0112);
        actionItemsLeftRightSpace = (int) (width*0.029);


    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_button_info_action, parent, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReferFriendActivityDesign1.StoreInfoActionInfo referFriendActionInfo = orderDetailsActionInfos.get(position);
        String referfriendactionbutton = referFriendActionInfo.getActionName();
        String iconName = referFriendActionInfo.getIconName();
        int drawableID = AppUtil.getDrawableResourceID(activity, iconName);
        holder.referInfoNameTextView.setText(referfriendactionbutton);
        // The drawable id comes from AppUtil by icon name; if no drawable has that name, the
        // lookup here fails.
        holder.referInfoIconImageView.setImageDrawable(activity.getResources().getDrawable(drawableID));
        // Gives screen readers the action name with a button role and no heading.
        AppUtil.setADALabelWithRoleAndHeading(holder.referInfoActionLinearLayout, referfriendactionbutton, "button", false);
        RecyclerView.LayoutParams linearLayoutParams = (RecyclerView.LayoutParams) holder.referInfoActionLinearLayout.getLayoutParams();
        // With spacing 31, the first row gets only a 31 px right margin, the last only a 31 px
        // left margin, and middle rows 62 px on each side. A single row takes the first branch.
        if (position == 0) {
            linearLayoutParams.setMargins(0, 0, actionItemsLeftRightSpace, 0);
        } else if (position == orderDetailsActionInfos.size() - 1) {
            linearLayoutParams.setMargins(actionItemsLeftRightSpace, 0, 0, 0);
        } else {
            linearLayoutParams.setMargins(actionItemsLeftRightSpace*2, 0, actionItemsLeftRightSpace*2, 0);
        }
        // Holders are reused for other positions, so margins are set again on every bind, not only
        // once.
        holder.referInfoActionLinearLayout.setLayoutParams(linearLayoutParams);
    }

    @Override
    public int getItemCount() {
        return orderDetailsActionInfos.size();
    }

    /**
     * Icon size, text margin and font are set once per holder, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout referInfoActionLinearLayout;
        private ImageView referInfoIconImageView;
        private TextView referInfoNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            referInfoActionLinearLayout = (LinearLayout) itemView.findViewById(R.id.referInfoActionLinearLayout);
            referInfoIconImageView = (ImageView) itemView.findViewById(R.id.referInfoIconImageView);
            referInfoNameTextView = (TextView) itemView.findViewById(R.id.referInfoNameTextView);
            // This cast assumes the icon sits inside a FrameLayout, and the text cast below
            // assumes the label sits inside a LinearLayout.
            FrameLayout.LayoutParams packageActionImage = (FrameLayout.LayoutParams) referInfoIconImageView.getLayoutParams();
            packageActionImage.setMargins(actionIconLeftRightSpace, actionIconTopBottomSpace, actionIconLeftRightSpace, actionIconTopBottomSpace);
            packageActionImage.width = actionImageWidth;
            packageActionImage.height = actionImageHeight;
            referInfoIconImageView.setLayoutParams(packageActionImage);
            LinearLayout.LayoutParams packageActionText = (LinearLayout.LayoutParams) referInfoNameTextView.getLayoutParams();
            packageActionText.setMargins(0, actionListTopBottomSpace, 0, 0);
            referInfoNameTextView.setLayoutParams(packageActionText);
            String fontPath = activity.getResources().getString(R.string.primary_font);
            AssetManager assetManager = activity.getResources().getAssets();
            if (!TextUtils.isEmpty(fontPath)) {
                try {
                    // Opening and then closing the asset checks that it exists, so a missing font
                    // throws before createFromAsset is called.
                    isStreamPrimary = assetManager.open(fontPath);
                    isStreamPrimary.close();
                    primaryTypeface = Typeface.createFromAsset(activity.getAssets(), fontPath);
                    referInfoNameTextView.setTypeface(primaryTypeface);
                } catch (Exception e) {
                    // If loading fails, the label keeps the typeface from its layout.
                    e.printStackTrace();
                }
            }
        }
    }
}
