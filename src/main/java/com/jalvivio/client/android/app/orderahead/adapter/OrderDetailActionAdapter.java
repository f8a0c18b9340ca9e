/*
 * Lists the actions available for an order, each row an icon and a label, and sends a tap to the
 * matching action by the row's click code. Sizes are derived once in the constructor from the
 * screen width and height passed in. Each new holder applies those sizes to its icon and label, so
 * calculateSize has to run before any holder is created. A tap either calls back into
 * OrderDetailsActivity (order again, save favourite, email receipt), starts a feedback screen, or
 * opens the store listing for this app.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.FeedbackActivity;
import com.jalvivio.client.android.app.orderahead.activity.ODFeedbackActivity;
import com.jalvivio.client.android.app.orderahead.activity.OrderDetailsActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class OrderDetailActionAdapter extends RecyclerView.Adapter<OrderDetailActionAdapter.ViewHolder> {

    /**
     * Each entry supplies the label, the icon resource name and the click code that selects the
     * action.
     */
    private List<OrderDetailsActivity.OrderDetailsActionInfo> orderDetailsActionInfos;

    private Activity activity;

    /**
     * These views are fields of the adapter, not of the holder, and every ViewHolder constructor
     * overwrites them. Binding therefore first looks them up again in the holder passed in.
     */
    private LinearLayout actionLayout;

    private ImageView actionImageView;

    private TextView actionTextView;

    private AlertDialog dialog;

    private AlertDialog.Builder builder;

    private EditText saveFavoriteNameEditText;

    private TextView saveFavoriteTextView;

    /**
     * Intent extra key under which the order id is passed to FeedbackActivity.
     */
    public static final String ORDER_ID_ARG = "OrderIdArg";

    int width = 0;
    int height = 0;
    int actionListTopBottomSpace;
    int leftRightSpace;
    int actionImageWidth;
    int actionImageHeight;
    int dialogTextTopBottomSpace;
    int dialogTextLeftRightSpace;
    private boolean isODEnabled = false;

    /**
     * is_open_dining_enabled is read once here, and it decides which feedback screen click code 3
     * opens.
     */
    public OrderDetailActionAdapter(Activity activity, List<OrderDetailsActivity.OrderDetailsActionInfo> orderDetailsActionInfos, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;

        this.orderDetailsActionInfos = orderDetailsActionInfos;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.AlertDialogTheme));
        inflater = activity.getLayoutInflater();
        calculateSize();
        isODEnabled = activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
    }

    LayoutInflater inflater;

    /**
     * Converts the screen dimensions to pixel sizes by fixed ratios, truncating toward zero. For a
     * 1080 x 1920 screen this gives 13 px vertical spacing, a 39 px label inset, an 80 x 80 px
     * icon, and 26 px and 59 px dialog text spacing.
     */
    private void calculateSize() {
        actionListTopBottomSpace = (int) (height * 0.007);
        leftRightSpace = (int) (width * 0.037);
        actionImageWidth = (int) (width * 0.0741);
        actionImageHeight = actionImageWidth;
        dialogTextTopBottomSpace = (int) (height * 0.014);
        dialogTextLeftRightSpace = (int) (width * 0.055);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_actions_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String name = orderDetailsActionInfos.get(position).getActionName();
        int resId = Utils.getDrawableResourceID(activity, orderDetailsActionInfos.get(position).getIconName());
        actionLayout = (LinearLayout) holder.itemView.findViewById(R.id.actionLayout);
        actionImageView = (ImageView) holder.itemView.findViewById(R.id.actionImageView);
        actionTextView = (TextView) holder.itemView.findViewById(R.id.actionTextView);
        actionTextView.setText(name);
        actionImageView.setImageDrawable(activity.getResources().getDrawable(resId));
        // The row index is stored as the layout's tag and read back in the click listener, which
        // looks up the entry at that index.
        actionLayout.setTag(position);
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (orderDetailsActionInfos.get(position) != null) {
                    int clickPosition = orderDetailsActionInfos.get(position).getClickPosition();
                    // Click codes are 0 order again, 1 save favourite, 2 store review, 3 feedback
                    // and 4 email receipt; any other code does nothing.
                    switch (clickPosition) {
                        case 0:
                            makeOrderAgainRequest();
                            break;
                        case 1:
                            makeSaveFavoriteRequest();
                            break;
                        case 3:
                            // With open dining enabled, the static flag isODFeedbackGiven chooses
                            // between opening ODFeedbackActivity and showing a toast that feedback
                            // was already submitted. Without open dining, the generic
                            // FeedbackActivity opens. Both screens receive the order id, which
                            // needs the activity to be an OrderDetailsActivity.
                            if(isODEnabled && !OrderDetailsActivity.isODFeedbackGiven) {
                                Intent i = new Intent(activity, ODFeedbackActivity.class);
                                i.putExtra(ODFeedbackActivity.OD_Order_ID,((OrderDetailsActivity)activity).getOrderId());
                                activity.startActivity(i);
                            }else if(isODEnabled && OrderDetailsActivity.isODFeedbackGiven){
                                Utils.showToastMessage(activity, activity.getString(R.string.od_feedback_already_submitted_text));

                            }
                            else{
                            Intent i = new Intent(activity, FeedbackActivity.class);
                            i.putExtra(ORDER_ID_ARG, ((OrderDetailsActivity) activity).getOrderId());
                            activity.startActivity(i);
                            }
                            break;
                        case 4:
                            sendEmailReceipt();
                            break;
                        case 2:
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The URI is the review_in_play_store string followed by this app's
                            // package name, and the intent is limited to the store app's package.
                            intent.setData(Uri.parse(activity.getString(R.string.review_in_play_store) + activity.getPackageName()));
                            intent.setPackage("com.android.vending");

                            // Checking resolveActivity first avoids ActivityNotFoundException when
                            // that package is missing or disabled; a toast is shown instead.
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(intent);
                            } else {
                                AppUtil.showToast(activity, "Play store is not enabled.", false);
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }

    /**
     * Each of these helpers forwards only when the host is an OrderDetailsActivity; otherwise the
     * tap has no effect.
     */
    private void makeSaveFavoriteRequest() {
        if (activity instanceof OrderDetailsActivity) {
            ((OrderDetailsActivity) activity).makeSaveFavoritePopup();
        }
    }

    private void makeOrderAgainRequest() {
        if (activity instanceof OrderDetailsActivity) {
            ((OrderDetailsActivity) activity).makeOrderAgainRequest();
        }
    }

    private void sendEmailReceipt() {
        if (activity instanceof OrderDetailsActivity) {
            ((OrderDetailsActivity) activity).makeEmailReceiptPopup();
        }
    }


    @Override
    public int getItemCount() {
        return orderDetailsActionInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looks up the row views and sizes them from the values calculateSize computed. The icon
         * gets the square size with vertical margins, and the label gets the left inset plus the
         * same vertical margins.
         */
        public ViewHolder(View v) {
            super(v);
            actionLayout = (LinearLayout) v.findViewById(R.id.actionLayout);
            actionImageView = (ImageView) v.findViewById(R.id.actionImageView);
            actionTextView = (TextView) v.findViewById(R.id.actionTextView);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionImageView.getLayoutParams();
            layoutParams.setMargins(0, actionListTopBottomSpace, 0, actionListTopBottomSpace);
            layoutParams.width = actionImageWidth;
            layoutParams.height = actionImageHeight;
            actionImageView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) actionTextView.getLayoutParams();
            layoutParams1.setMargins(leftRightSpace, actionListTopBottomSpace, 0, actionListTopBottomSpace);
            actionTextView.setLayoutParams(layoutParams1);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, actionTextView);
        }
    }
}
