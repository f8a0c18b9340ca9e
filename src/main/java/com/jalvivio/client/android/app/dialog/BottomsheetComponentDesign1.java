/*
 * Builds a bottom sheet dialog listing strings, with every size scaled from a screen width and
 * height read from preferences. Back presses and outside touches are turned off, and the dialog's
 * own close path is its cross image. createListBottomSheet sets the spacing fields and sheetSize,
 * which each inner view holder reads when it is built, so that method must run before any row is
 * created. Each row gets a fixed arrow size and margins, an arrow hidden in the long variant, an
 * optional asset font and an accessibility label, while its text and clicks go to the registered
 * OnItemClickListener.
 */
package com.jalvivio.client.android.app.dialog;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BottomsheetComponentDesign1 {

    private Activity activity;
    private ArrayList<String> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Set in createListBottomSheet and read by each view holder as the width of the row arrow.
     */
    private int imgArrowWidth;
    /**
     * The value "long" raises the peek height and hides row arrows; any other value takes the
     * short layout.
     */
    private String sheetSize;
    /**
     * Used both as the side of the square cross icon and as the height of each row arrow.
     */
    private int imgCrossHeight;
    /**
     * Base horizontal spacing unit; rows use three times this value for their side margins.
     */
    private int leftRightSpace;
    /**
     * Shared by all view holders only to open and then close the font asset.
     */
    private InputStream isStreamPrimary;

    /**
     * Constructor with parameter
     *
     * @param activity current activity
     * @param list     items to show
     */
    public BottomsheetComponentDesign1(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
    }

    public BottomSheetDialog createListBottomSheet(String sheetdesc) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        sheetSize = sheetdesc;
        View view = View.inflate(activity, R.layout.activity_list_bottomsheet_design1, null);

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ImageView imgCross = view.findViewById(R.id.img_cross);
        // Passes the label Close and the role button for the cross image to the accessibility
        // helper in AppUtil.
        AppUtil.setADALabelWithRoleAndHeading(imgCross, "Close", "button", false);

        // The screen size comes from preferences stored elsewhere, not from the display, and all
        // the spacing below scales from it.
        int screenWidth = AppUtil.getIntegerToPrefs(activity, "width");
        int screenHeight = AppUtil.getIntegerToPrefs(activity, "height");

        // For a 1080 by 1920 screen: leftRightSpace is 16, topbottomSpace is 17, imgCrossHeight is
        // 86 and imgArrowWidth is 43, each cut down by the int cast.
        leftRightSpace = (int) (screenWidth * 0.0153);
        int topbottomSpace = (int) (screenHeight * 0.0089);
        imgCrossHeight = (int) (screenWidth * 0.08);
        imgArrowWidth = (int) (screenWidth * 0.04);

        // The cast requires the cross image's parent in this layout to be a RelativeLayout; the
        // image is sized as a square with right and bottom margins.
        RelativeLayout.LayoutParams crossimglp = (RelativeLayout.LayoutParams) imgCross.getLayoutParams();
        crossimglp.width = imgCrossHeight;
        crossimglp.height = imgCrossHeight;
        crossimglp.setMargins(0, 0, leftRightSpace, 2 * topbottomSpace);
        imgCross.setLayoutParams(crossimglp);

        // This cast likewise requires a LinearLayout parent; the list gets a bottom margin of
        // three vertical units, 51 pixels in the example.
        LinearLayout.LayoutParams rccon = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        rccon.setMargins(0, 0, 0, 3 * topbottomSpace);
        recyclerView.setLayoutParams(rccon);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecycleListAdapter recycleListAdapter = new RecycleListAdapter();
        recyclerView.setAdapter(recycleListAdapter);
        dialog.setContentView(view);

        // This runs after setContentView because the inflated view has no parent until the dialog
        // holds it. The peek height is 140 or 80 vertical units, 2380 or 1360 pixels when
        // topbottomSpace is 17.
        if (sheetSize.equals("long")) {
            BottomSheetBehavior.from((View) view.getParent()).setPeekHeight(140 * topbottomSpace);
        } else {
            BottomSheetBehavior.from((View) view.getParent()).setPeekHeight(80 * topbottomSpace);
        }
        // With cancel turned off, the cross listener below is the dialog's own dismiss path.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Class use for adapter initialization
     */
    public class RecycleListAdapter extends RecyclerView.Adapter<RecycleListAdapter.MyViewHolder> {

        RecycleListAdapter() {
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;
            ImageView rightarrow;
            ConstraintLayout constraintLayout;
            RelativeLayout relativeLayout;
            View mView;

            /**
             * Reads the outer fields set by createListBottomSheet, so holders work only after that
             * method has run.
             */
            public MyViewHolder(View view) {
                super(view);
                mView = view;
                mTextView = view.findViewById(R.id.item);
                rightarrow = view.findViewById(R.id.rightarrow);
                constraintLayout = view.findViewById(R.id.constraintlayout);
                relativeLayout = view.findViewById(R.id.rlrelative);

                // The arrow is sized imgArrowWidth by imgCrossHeight, 43 by 86 pixels in the
                // example, with a right margin of three spacing units.
                RelativeLayout.LayoutParams imgArrow = (RelativeLayout.LayoutParams) rightarrow.getLayoutParams();
                imgArrow.width = imgArrowWidth;
                imgArrow.height = imgCrossHeight;
                imgArrow.setMargins(0, 0, leftRightSpace * 3, 0);
                rightarrow.setLayoutParams(imgArrow);

                ConstraintLayout.LayoutParams relative = (ConstraintLayout.LayoutParams) relativeLayout.getLayoutParams();
                relative.setMargins(leftRightSpace * 3, 0, leftRightSpace * 3, 0);
                relativeLayout.setLayoutParams(relative);

                // Rows in the long variant show no arrow.
                if (sheetSize.equals("long")) {
                    rightarrow.setVisibility(View.GONE);
                }
                // An empty font path keeps the default typeface, and any asset error is printed
                // and also leaves the default.
                String fontpath = activity.getResources().getString(R.string.primary_font);
                AssetManager mngr = activity.getResources().getAssets();
                if (!TextUtils.isEmpty(fontpath)) {
                    try {
                        // The opened stream is only closed again in finally;
                        // Typeface.createFromAsset loads the font from the path on its own.
                        isStreamPrimary = mngr.open(fontpath);
                        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontpath);
                        mTextView.setTypeface(typeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (isStreamPrimary != null) {
                                isStreamPrimary.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.refer_friend_bottomsheet_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            SpannableString s = new SpannableString(list.get(position));
            // Sets the row's accessibility label to its own text with a button role before the
            // listener styles the text.
            AppUtil.setADALabelWithRoleAndHeading(holder.mTextView, list.get(position), "button", false);
            onItemClickListener.onSetTextValue(holder.mTextView, position, s);

            // Reports the row's string and bound position to the caller; nothing here dismisses
            // the dialog.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(list.get(position), position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows the caller's list.
            return list.size();
        }
    }

    /**
     * Interface use for return item click listner and set text to textview
     */
    public interface OnItemClickListener {
        public void onItemClick(final String lItem, int position);

        public void onSetTextValue(TextView textView, int position, SpannableString text);
    }

    /**
     * Assign event into user defined event
     *
     * @param onItemClickListener click event listener
     */
    public void setOnItemClickListener(BottomsheetComponentDesign1.OnItemClickListener onItemClickListener) {
        // Must be called before rows are bound, because onBindViewHolder calls the listener with
        // no null check.
        this.onItemClickListener = onItemClickListener;
    }
}
