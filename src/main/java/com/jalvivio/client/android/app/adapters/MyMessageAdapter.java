/*
 * Binds a list of Message items to a RecyclerView, drawing items whose code is -1 as date headers
 * and the rest as message rows whose size, colors and line limit follow each item's expand, read
 * and select flags. Taps outside selection mode mark a row read and then toggle its expansion,
 * open the URLs in its text in an embedded browser, or fetch survey details. Long presses select
 * one row for deletion by showing the activity's static delete button and reporting the row's code
 * to the listener. Every row and both background tasks share the selection state, the click
 * timestamp, the position-to-holder map and the surveyDetails and surveyMessage fields. On attach,
 * PullMessages fetches messages and may start getSurveyDetails for a survey message automatically;
 * getSurveyDetails shows a loading dialog, stores the details and opens the survey or its error
 * screen by comparing start, expiry or opt-in times with now.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MessagesEmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.activity.SurveyErrorDesign1;
import com.jalvivio.client.android.app.activity.SurveyHomeDesign1;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.json.MessageJSON;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {

    /**
     * Source of the window metrics and of every started screen, dialog and toast; it must already
     * have a window when the constructor runs.
     */
    private Activity activity;
    /**
     * Set by each getSurveyDetails run that does not use the GIF dialog, so a newer run replaces
     * the dialog that onCancelled and onPostExecute later dismiss.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The constructor stores the caller's list reference, so positions, view types, expand, read
     * and select flags are all read from and written to the caller's Message objects.
     */
    private List<Message> messagearrayList;
    private boolean isExpand = false;
    private Context context;
    /**
     * Holds the PullMessages task started in onAttachedToRecyclerView; set back to null when that
     * task is cancelled or returns an exception.
     */
    private AsyncTask<Void, Void, Object> mTask;
    /**
     * Maps each bound position to its message holder so changeBackground can recolor a previously
     * selected row without rebinding it.
     */
    private HashMap<Integer, MyViewHolder> modelList;
    private RecyclerViewItemClickListener recyclerViewItemClickListener;
    /**
     * True while one row is selected. A long press sets it, and a tap on the selected row clears
     * it; while it is set, taps move or clear the selection instead of opening messages.
     */
    private boolean isLongClick;
    /**
     * Index into messagearrayList of the selected row. It is -1 until the first long press, and it
     * is read only while isLongClick is true.
     */
    private int selected_position = -1;

    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private Typeface headerTypeFace;
    private SurveyDetails surveyDetails;
    private Message surveyMessage;

    /**
     * View type for normal message rows; any item whose code is not -1 gets it.
     */
    private static final int MESSGE_VIEW = 1;
    /**
     * View type for date header rows, chosen for items whose code is -1.
     */
    private static final int DATE_VIEW = 2;
    private int width;
    private int height;
    /**
     * Minimum gap in milliseconds between accepted taps. A tap arriving sooner after the last
     * accepted tap is dropped.
     */
    private static final long CLICK_TIME_INTERVAL = 300;
    /**
     * Starts at construction time, so taps within 300 ms of creating the adapter are also dropped;
     * one value covers all rows.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private int expandedPosition;
    /**
     * When this and newDesignEnabled are both true, getSurveyDetails shows gifDialog; otherwise it
     * builds a ProgressDialog.
     */
    boolean isgifavailable;

    Dialog gifDialog;
    boolean newDesignEnabled;

    /**
     * The order matters: calculateScreenSize must fill width and height before RecyclerView
     * creates any holder, because the MyViewHolder constructor sizes its views from them. The
     * single gifDialog built here is reused by every getSurveyDetails run.
     */
    public MyMessageAdapter(Context context, List<Message> messagearrayList, RecyclerViewItemClickListener recyclerViewItemClickListener, Activity activity) {
        this.context = context;
        this.messagearrayList = messagearrayList;
        this.activity = activity;
        modelList = new HashMap<>();
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;

        checkFontStyle();
        calculateScreenSize();
        isgifavailable=AppUtil.isGifAvaialble(activity);
        newDesignEnabled=context.getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog=AppUtil.showValidSelectionDialog(activity);
    }


    /**
     * Restores read or unread colors on the holder bound at the given position. It scans the map
     * for a matching key, so a position that was never bound changes nothing. Both selection paths
     * call it before moving the highlight to another row.
     */
    private void changeBackground(int position) {
        for (Map.Entry<Integer, MyViewHolder> entry : modelList.entrySet()) {
            if (entry.getKey() == position) {
                if (entry.getValue() != null) {
                    if (messagearrayList.get(position).isMessageRead()) {
                        entry.getValue().rl_message.setBackgroundResource(R.color.high_contrast_color);
                        entry.getValue().tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.secondary_color));
                        entry.getValue().tv_date.setTextColor(context.getResources().getColor(R.color.secondary_color));
                        entry.getValue().img_read.setImageResource(R.drawable.read);
                    } else {
                        entry.getValue().rl_message.setBackgroundResource(R.color.low_contrast_color);
                        entry.getValue().tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        entry.getValue().tv_date.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        entry.getValue().img_read.setImageResource(R.drawable.unread_highcontrast);
                    }
                }
            }
        }
    }


    /**
     * Stores the default display size in pixels; row sizes and margins below are fixed fractions
     * of these values.
     */
    private void calculateScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }


    /**
     * Sends an analytics event only when the context is an Activity. A null action becomes
     * "clicked" and a null label becomes "label" before both are passed on with the fixed value 4.
     */
    public void setEventTracking(String action, String label){
        if (context instanceof Activity){
            if(action == null){
                action = "clicked";
            }
            if(label == null){
                label = "label";
            }
            AppUtil.setGoogleAnalyticsEventTracking((Activity)context,4,action,label);
        }
    }


    /**
     * viewType comes from getItemViewType, so any value other than MESSGE_VIEW inflates the date
     * header layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MESSGE_VIEW) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_row, parent, false);
            return new MyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_date_row, parent, false);
            return new DateViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Message message = messagearrayList.get(position);
        if (holder instanceof MyViewHolder) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // Records this holder for changeBackground. The next line stops RecyclerView from
            // reusing the holder for another position, which keeps the map entry tied to its row.
            modelList.put(position, viewHolder);
            viewHolder.setIsRecyclable(false);

            // Only text containing "https" (case-sensitive) is parsed as HTML; everything else is
            // shown as plain text.
            if (message.getMessage().contains("https")) {
                viewHolder.tv_my_meaasge.setText(Html.fromHtml(message.getMessage()));
            } else {
                viewHolder.tv_my_meaasge.setText(message.getMessage());
            }

            viewHolder.tv_my_meaasge.setTypeface(secondaryTypeface);
            viewHolder.tv_date.setTypeface(secondaryTypeface);
            // The tag carries the message code as a string; the click handler hands it to
            // resetVisiblePosition, which matches rows by code.
            holder.itemView.setTag("" + message.getCode());
            String pullImageLink = message.getPullImageLink();
            Glide.with(context).load(pullImageLink).placeholder(R.drawable.message_placeholder).error(R.drawable.message_placeholder).into(viewHolder.imgMessageItems);
            // A survey message without an image link shows the default survey image in place of
            // the placeholder.
            if (TextUtils.isEmpty(pullImageLink) && messagearrayList.get(position).getContextType().equals("SURVEY_CODE")) {
                Glide.with(context).load(R.drawable.survey_default_img).into(viewHolder.imgMessageItems);
            }
            // Base unit of 2.5% of screen width. For example, a width of 1080 gives 27 px: an
            // expanded image is full width and 945 px tall, while a collapsed image is 270 by 270
            // and the row is 270 px high.
            int surveyHeight = (int) (width * .025);
            if (message.isExpand()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imgMessageItems.getLayoutParams();
                viewHolder.imgMessageItems.setLayoutParams(layoutParams);
                // These new params replace the ones just set, so the expanded image fills the row
                // width at 35 units of height.
                viewHolder.imgMessageItems.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, surveyHeight * 35));
                viewHolder.collapsLay.setOrientation(LinearLayout.VERTICAL);
                viewHolder.tv_my_meaasge.setMaxLines(Integer.MAX_VALUE);
            } else {
                // A collapsed row is a fixed-height horizontal strip with a square image and at
                // most two lines of text.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imgMessageItems.getLayoutParams();
                layoutParams.width = 10 * surveyHeight;
                layoutParams.height = 10 * surveyHeight;
                viewHolder.imgMessageItems.setLayoutParams(layoutParams);

                viewHolder.collapsLay.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.rl_message.getLayoutParams();
                params.height = 10 * surveyHeight;
                viewHolder.rl_message.setLayoutParams(params);
                viewHolder.llDateBottomLayout.setVisibility(View.VISIBLE);
                viewHolder.tv_my_meaasge.setMaxLines(2);
            }

            // The date is printed as day-month-year numbers, parsed back and printed again with
            // the short month name, for example 05-03-yyyy becomes 05-Mar-yyyy in an English
            // locale. If the parse fails, finalTime stays null and the date view shows no text.
            String finalTime = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
            String mDate = sdf.format(message.getDate());
            try {
                finalTime = sdf1.format(sdf.parse(mDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.tv_date.setText(finalTime);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Example: after a tap accepted at 1000 ms, a tap at 1200 ms (200 < 300) is
                    // ignored and leaves the timestamp at 1000; a tap at 1350 ms is accepted.
                    long currentClickTime = System.currentTimeMillis();
                    long elapsedTime = currentClickTime - mLastClickTime;
                    //filter out too fast user actions
                    if (elapsedTime < CLICK_TIME_INTERVAL) {
                        return;
                    }
                    mLastClickTime = currentClickTime;
                    final String tag = clickedView.getTag().toString();
                    final String contextTypemessage = messagearrayList.get(position).getContextType();
                    // In selection mode a tap never marks a message read. Tapping the selected row
                    // leaves selection mode and restores its colors; tapping another row moves the
                    // selection there.
                    if (isLongClick) {
                        if (selected_position == position) {
                            MyMessageActivityDesign1.btn_delete.setVisibility(View.GONE);
                            isLongClick = false;
                            message.setSelect(false);
                            if (message.isMessageRead()) {
                                viewHolder.rl_message.setBackgroundResource(R.color.high_contrast_color);
                                viewHolder.tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.secondary_color));
                                viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.secondary_color));
                                viewHolder.img_read.setImageResource(R.drawable.read);
                            } else {
                                viewHolder.rl_message.setBackgroundResource(R.color.low_contrast_color);
                                viewHolder.tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                                viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                                viewHolder.img_read.setImageResource(R.drawable.unread_highcontrast);
                            }
                        } else {
                            // The previously selected row is repainted and unflagged before this
                            // row takes the highlight, so only one row stays selected.
                            changeBackground(selected_position);
                            messagearrayList.get(selected_position).setSelect(false);
                            selected_position = position;
                            message.setSelect(true);
                            viewHolder.rl_message.setBackgroundResource(R.color.primary_color);
                            MyMessageActivityDesign1.btn_delete.setVisibility(View.VISIBLE);
                            recyclerViewItemClickListener.onItemLongClick(messagearrayList.get(position).getCode());
                            // Passing false collapses every message and rebinds all rows.
                            resetVisiblePosition(tag, false);
                        }
                    } else {
                        // A survey message fetches its details with the auto flag off, so
                        // onPostExecute applies the start and expiry checks and opens a screen
                        // either way.
                        if(contextTypemessage.equals("SURVEY_CODE")){
                            setEventTracking(context.getResources().getString(R.string.message_list_item_action), context.getResources().getString(R.string.message_survey_label));
                            new getSurveyDetails(messagearrayList.get(position).getContextCode(),messagearrayList.get(position),false).execute();
                        }else {
                            // A message with no context type opens its URLs only when it is
                            // already expanded; the first tap expands it. Each URL found starts
                            // its own browser screen, and then all rows collapse.
                            if(TextUtils.isEmpty(contextTypemessage)){
                                if(messagearrayList.get(position).isExpand()){
                                    try {
                                        List<String> urls = extractUrls(message.getMessage());
                                        if(urls.size()>0) {
                                            for (int i = 0; i < urls.size(); i++) {
                                                Log.e("URLLLL",urls.get(i));
                                                Intent intent = new Intent(activity, MessagesEmbeddedBrowserWeb.class);
                                                intent.putExtra("url", urls.get(i));
                                                intent.putExtra("title", activity.getResources().getString(R.string.message_link_browser_title));
                                                activity.startActivity(intent);
                                                setEventTracking(context.getResources().getString(R.string.message_list_item_action), context.getResources().getString(R.string.message_url_label));
                                            }
                                        }

                                    } catch (Exception e) {
                                        Log.e("Exception","Exception"+e);
                                    }
                                    resetVisiblePosition(tag, false);
                                }else {
                                    resetVisiblePosition(tag, true);
                                }
                            }else {
                                // Messages with any other context type only toggle expansion,
                                // which also collapses every other row.
                                resetVisiblePosition(tag, true);
                            }
                        }
                        // Every tap handled outside selection mode marks the message read, both on
                        // screen and through the API. The rebind requested by notifyDataSetChanged
                        // runs on a later layout pass, so it already sees the read flag set here.
                        viewHolder.rl_message.setBackgroundResource(R.color.high_contrast_color);
                        viewHolder.tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.secondary_color));
                        viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.secondary_color));
                        viewHolder.img_read.setImageResource(R.drawable.read);
                        messagearrayList.get(position).setMessageRead(true);
                        String code = String.valueOf(messagearrayList.get(position).getCode());
                        AppUtil.sPxAPI.setMessageAsRead(context, code);
                        AppUtil.sPxAPI.updateMessages(context, code, 1);
                    }
                }
            });


            // The first long press enters selection mode; later long presses move the selection as
            // a tap does in that mode. Returning true consumes the event, so the click listener
            // does not also fire.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isLongClick) {
                        isLongClick = true;
                        selected_position = position;
                        message.setSelect(true);
                        viewHolder.rl_message.setBackgroundResource(R.color.primary_color);
                        viewHolder.tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        MyMessageActivityDesign1.btn_delete.setVisibility(View.VISIBLE);
                        viewHolder.img_read.setImageResource(R.drawable.read_highcontrast);
                        recyclerViewItemClickListener.onItemLongClick(messagearrayList.get(position).getCode());
                    } else {
                        changeBackground(selected_position);
                        messagearrayList.get(selected_position).setSelect(false);
                        selected_position = position;
                        message.setSelect(true);
                        viewHolder.rl_message.setBackgroundResource(R.color.primary_color);
                        viewHolder.tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                        MyMessageActivityDesign1.btn_delete.setVisibility(View.VISIBLE);
                        recyclerViewItemClickListener.onItemLongClick(messagearrayList.get(position).getCode());
                    }
                    return true;
                }
            });
            // Base colors come from the read flag. A selected row then gets the highlight, and the
            // delete button is shown again and the listener told its code each time that row is
            // rebound.
            if (message.isMessageRead()) {
                viewHolder.rl_message.setBackgroundResource(R.color.high_contrast_color);
                viewHolder.tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.secondary_color));
                viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.secondary_color));
                viewHolder.img_read.setImageResource(R.drawable.read);
            } else {
                viewHolder.rl_message.setBackgroundResource(R.color.low_contrast_color);
                viewHolder.tv_my_meaasge.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
                viewHolder.img_read.setImageResource(R.drawable.unread_highcontrast);
            }
            if (message.isSelect()) {
                viewHolder.rl_message.setBackgroundResource(R.color.primary_color);
                MyMessageActivityDesign1.btn_delete.setVisibility(View.VISIBLE);
                recyclerViewItemClickListener.onItemLongClick(messagearrayList.get(position).getCode());
            }
        } else {
            // Date rows reuse the message text as the header title.
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.tv_title_date.setTypeface(primaryTypeface);
            dateViewHolder.tv_title_date.setVisibility(View.VISIBLE);
            dateViewHolder.tv_title_date.setText(message.getMessage());

        }
    }


    /**
     * Collects every match of a case-insensitive pattern: one of the schemes http, https, ftp,
     * gopher, telnet or file, a colon, one or more "//" or double backslashes, then a run of word
     * characters and the listed punctuation. A space or any unlisted character ends a match. Text
     * with no match gives an empty list.
     */
    private static List<String> extractUrls(String text) {
        List<String> containedUrls = new ArrayList<String>();
        String urlRegex = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+\\-=\\\\\\.&]*)";
        Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = pattern.matcher(text);
        while (urlMatcher.find())
        {
            containedUrls.add(text.substring(urlMatcher.start(0),
                    urlMatcher.end(0)));
        }
        return containedUrls;
    }


    @Override
    public int getItemCount() {
        return messagearrayList.size();
    }

    /**
     * An empty code does nothing and skips the refresh. With isShow true, the message with this
     * code toggles and every other message collapses, so at most one row stays expanded; with
     * isShow false, all messages collapse. The analytics event fires only when a toggle collapses
     * a row. Example: with 7 expanded, tapping 8 collapses 7 and expands 8; tapping 8 again
     * collapses it and logs the event.
     */
    private void resetVisiblePosition(String code, boolean isShow) {
        if (!TextUtils.isEmpty(code)) {

            for (Message model : messagearrayList) {
                if (isShow) {
                    if (String.valueOf(model.getCode()).equals(code)) {
                        if (model.isExpand()) {
                            model.setExpand(false);
                            setEventTracking(context.getResources().getString(R.string.message_list_item_action),context.getResources().getString(R.string.message_expand_label));
                        } else {
                            model.setExpand(true);
                        }
                    } else {
                        model.setExpand(false);
                    }
                } else {
                    model.setExpand(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Items with code -1 are date headers mixed into the same list as messages.
        if (messagearrayList.get(position).getCode() == -1) {
            return DATE_VIEW;
        } else {
            return MESSGE_VIEW;
        }
    }


    /**
     * Each attach starts a new PullMessages. Its list is used only to find a survey message and
     * does not replace messagearrayList.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mTask = new PullMessages().execute((Void[]) null);
    }

    /**
     * For each of the three font names from resources, an empty name is skipped. Opening the asset
     * first makes a missing file throw, and the catch then leaves that typeface null;
     * setTypeface(null) shows the default font.
     */
    private void checkFontStyle() {
        String primaryFontStyle = context.getResources().getString(R.string.primary_font);
        String headerFontStyle = context.getResources().getString(R.string.header_font);
        String secondaryFontStyle = context.getResources().getString(R.string.secondary_font);

        AssetManager am = context.getResources().getAssets();
        if (!TextUtils.isEmpty(primaryFontStyle)) {

            try {

                InputStream fontStream = am.open(primaryFontStyle);
                if (fontStream != null) {
                    primaryTypeface = Typeface.createFromAsset(context.getAssets(), primaryFontStyle);

                }
            } catch (Exception e) {


                e.printStackTrace();

            }
        }
        if (!TextUtils.isEmpty(secondaryFontStyle)) {
            try {

                InputStream fontStream = am.open(secondaryFontStyle);
                if (fontStream != null) {
                    secondaryTypeface = Typeface.createFromAsset(context.getAssets(), secondaryFontStyle);

                }
            } catch (Exception e) {


                e.printStackTrace();

            }
        }
        if (!TextUtils.isEmpty(headerFontStyle)) {

            try {

                InputStream fontStream = am.open(headerFontStyle);
                if (fontStream != null) {
                    headerTypeFace = Typeface.createFromAsset(context.getAssets(), headerFontStyle);

                }
            } catch (Exception e) {


                e.printStackTrace();

            }
        }
    }

    /**
     * Replaces the listener given to the constructor; later selections and rebinds report codes to
     * the new one.
     */
    public void setOnItemClickListener(RecyclerViewItemClickListener recyclerViewItemLongClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemLongClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so a row's id changes when items before it are added or removed.
        return position;
    }


    /**
     * Receives the code of the message that became selected, through a long press, a tap in
     * selection mode, or the rebind of a selected row.
     */
    public interface RecyclerViewItemClickListener {
        void onItemLongClick(Long code);
    }

    /**
     * Inner class so its constructor can read the adapter's width and height. For a 1080 by 1920
     * screen: the read icon is 27 px square with 32 px side margins, the text gets a left margin
     * of 32 and a top margin of 68 (separator 16, vsep 17), and the date row gets 17 px above and
     * below.
     */
    public class MyViewHolder extends ViewHolder {
        TextView tv_my_meaasge, tv_date;
        LinearLayout rl_message;
        ImageView img_read;
        LinearLayout collapsLay;
        ImageView imgMessageItems;
        LinearLayout llDateBottomLayout;

        MyViewHolder(View v) {
            super(v);
            tv_my_meaasge = v.findViewById(R.id.tv_my_meaasge);
            tv_date = v.findViewById(R.id.tv_date);
            rl_message = v.findViewById(R.id.rl_message);
            img_read = v.findViewById(R.id.img_read);
            collapsLay = v.findViewById(R.id.collapsLay);
            imgMessageItems = v.findViewById(R.id.imgMessageItems);
            llDateBottomLayout = v.findViewById(R.id.llDateBottomLayout);


            int imageHeight = (int) (width * .025);

            int separator = (int) (width * .0153);
            int vsep = (int) (height * .0089);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_read.getLayoutParams();
            layoutParams.setMargins(2 * separator, 0, 2 * separator, 0);
            layoutParams.width = imageHeight;
            layoutParams.height = imageHeight;
            img_read.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsTv = (LinearLayout.LayoutParams) tv_my_meaasge.getLayoutParams();
            layoutParamsTv.setMargins(2 * separator, 4 * vsep, 0, 0);
            tv_my_meaasge.setLayoutParams(layoutParamsTv);
            LinearLayout.LayoutParams layoutParamsDate = (LinearLayout.LayoutParams) llDateBottomLayout.getLayoutParams();
            layoutParamsDate.setMargins(0, vsep, 0, vsep);
            llDateBottomLayout.setLayoutParams(layoutParamsDate);

        }
    }

    public class DateViewHolder extends ViewHolder {
        TextView tv_title_date;

        DateViewHolder(View v) {
            super(v);
            tv_title_date = v.findViewById(R.id.tv_title_date);
        }
    }

    /**
     * Common base type so onCreateViewHolder can return either row holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Loads the user's messages off the main thread and, on success, looks for one survey message
     * to open automatically.
     */
    private class PullMessages extends AsyncTask<Void, Void, Object> {
        ProgressDialog mProgressDialog;

        PullMessages() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;

        }


        @Override
        protected Object doInBackground(Void... params) {

            List<Message> result = new ArrayList<Message>();
            try {

                JSONObject messages = AppUtil.sPxAPI.getMyMessages(context.getApplicationContext(), AppUtil.sPxAPI.getTokenInfo().getUsername());
                if (messages != null && messages.has("messages")) {
                    JSONArray arrayLst = messages.getJSONArray("messages");

                    for (int i = 0; i < arrayLst.length(); i++) {

                        JSONObject sub = arrayLst.getJSONObject(i);
                        result.add(MessageJSON.fromJSON(sub));


                    }
                }
                return result;
            } catch (PxException e) {
                return e;
            } catch (JSONException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result == null) {


                mTask = null;
            } else if (result != null && result instanceof Exception) {
                AppUtil.showToast(activity, ((Exception) result).getMessage(), true);


                mTask = null;
            } else {
                List<Message> lst = new ArrayList<Message>();
                lst = (List<Message>) result;

                if (lst.size() > 0) {
                    surveyMessage = new Message();
                    for (int i = 0; i < lst.size(); i++) {
                        if (lst.get(i).getContextType().equals("SURVEY_CODE")){
                            if (AppUtil.getStringToPrefs(context.getApplicationContext(), "surveyMessageCode") != null){
                                if (!AppUtil.getStringToPrefs(context.getApplicationContext(), "surveyMessageCode").equals(String.valueOf(lst.get(i).getCode()))) {
                                    surveyMessage = lst.get(i);
                                    new getSurveyDetails(lst.get(i).getContextCode(), lst.get(i), true).execute();
                                }
                                break;
                            } else {
                                surveyMessage = lst.get(i);
                                new getSurveyDetails(lst.get(i).getContextCode(), lst.get(i), true).execute();
                                break;
                            }
                        }
                    }

                }


            }


        }


    }

    /**
     * Fetches one survey's details and decides which screen to open. contextCodeLocal names the
     * survey, currentMessage goes to the survey screen on the tap path, and isShowAutoSurvey
     * selects which date rules apply.
     */
    private class getSurveyDetails extends AsyncTask<Void, Void, Object> {

        String contextCodeLocal;
        boolean isShowAutoSurvey;
        Message currentMessage = new Message();

        private getSurveyDetails(String contextCode, Message message, boolean isAutoSurvey) {
            this.contextCodeLocal = contextCode;
            this.currentMessage = message;
            this.isShowAutoSurvey = isAutoSurvey;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(context)) {
                AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
            if(newDesignEnabled && isgifavailable){
                gifDialog.show();
            }else {
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setTitle("Please Wait");
                mProgressDialog.setMessage("Loading..");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(newDesignEnabled && isgifavailable){
                gifDialog.dismiss();
            }else {
                mProgressDialog.dismiss();
            }

        }


        @Override
        protected Object doInBackground(Void... params) {

            try {

                // The result is stored in the shared field, not a local, so a later task
                // overwrites what an earlier one fetched. An IOException is returned like the
                // other exceptions, so an old value does not reach onPostExecute as a result.
                surveyDetails = AppUtil.sPxAPI.getSurveyDetails(context.getApplicationContext(), contextCodeLocal);

            } catch (IOException e) {
                e.printStackTrace();

                return e;
            } catch (PxException e) {
                e.printStackTrace();

                return e;
            } catch (Exception e) {
                e.printStackTrace();

                return e;
            }


            // A null result from the API reaches onPostExecute's last branch, where the null check
            // on surveyDetails opens no screen.
            return surveyDetails;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if(newDesignEnabled && isgifavailable){
                gifDialog.dismiss();
            }else {
                mProgressDialog.dismiss();
            }


            if (result != null && result instanceof PxException) {

               Intent surveyErrorIntent = new Intent(activity, SurveyErrorDesign1.class);
                surveyErrorIntent.putExtra("surveyTitle", "Not Available");
                surveyErrorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(surveyErrorIntent);
            } else if (result != null && result instanceof Exception) {
                AppUtil.showToast(activity, ((Exception) result).getMessage(), false);
            } else {
                if (surveyDetails != null) {
                    // Tap path: with an expiry time, the survey opens only if expiry is after now
                    // and start is at or before now; without one, only the start check applies. A
                    // failed check opens the error screen with the survey title. Every value is
                    // formatted and reparsed with the same pattern, so comparisons are at
                    // millisecond precision.
                    if (!isShowAutoSurvey){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                        if (surveyDetails.getExpirationDateTime() != null){
                            Date date = null;
                            Date startDate = null;

                            try {
                                date = sdf.parse(getDate(surveyDetails.getExpirationDateTime(), sdf));
                                startDate = sdf.parse(getDate(surveyDetails.getStartDateTime(), sdf));
                                String currentDate = sdf.format(date);
                                String startDateText = sdf.format(startDate);
                                String todayDateText = sdf.format(new Date());
                                if (sdf.parse(currentDate).after(sdf.parse(todayDateText)) && (sdf.parse(startDateText).before(sdf.parse(todayDateText)) || sdf.parse(startDateText).equals(sdf.parse(todayDateText)))) {
                                    Intent intent = new Intent(context, SurveyHomeDesign1.class);
                                    intent.putExtra("surveyDetails", surveyDetails);
                                    intent.putExtra("surveyMessage", currentMessage);
                                    intent.putExtra("screen","survey");
                                    activity.startActivity(intent);
                                } else {
                                    Intent surveyErrorIntent = new Intent(context, SurveyErrorDesign1.class);
                                    surveyErrorIntent.putExtra("surveyTitle", surveyDetails.getTitle());
                                    activity.startActivity(surveyErrorIntent);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else  {
                            Date startDate = null;
                            try {
                                startDate = sdf.parse(getDate(surveyDetails.getStartDateTime(), sdf));
                                String startDateText =sdf.format(startDate);
                                String todayDateText = sdf.format(new Date());
                                if (sdf.parse(startDateText).before(sdf.parse(todayDateText)) || (sdf.parse(startDateText).equals(sdf.parse(todayDateText)))) {
                                    Intent intent = new Intent(context, SurveyHomeDesign1.class);
                                    intent.putExtra("surveyDetails", surveyDetails);
                                    intent.putExtra("surveyMessage", currentMessage);
                                    intent.putExtra("screen","survey");
                                    activity.startActivity(intent);
                                } else {
                                    Intent surveyErrorIntent = new Intent(context, SurveyErrorDesign1.class);
                                    surveyErrorIntent.putExtra("surveyTitle", surveyDetails.getTitle());
                                    activity.startActivity(surveyErrorIntent);
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Auto path: the window runs from the opt-in time for the configured
                        // number of minutes, and the survey opens only if that end is at or after
                        // now and start is at or before now. Otherwise nothing opens. Example:
                        // opt-in 10:00 with 30 minutes gives an end of 10:30, so it opens at 10:20
                        // but not at 10:40. Values pass through sdf1, so comparisons are in whole
                        // seconds. This path sends the shared surveyMessage, not currentMessage.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

                        Date optInDate = null;
                        String optInEndDate =null;
                        String startDate = null;
                        String todayDate = null;
                        int minutes;
                        try {
                            optInDate = sdf1.parse(getDate(surveyDetails.getOptedInDateTime(), sdf1));
                            todayDate = sdf1.format(new Date());

                            minutes = context.getResources().getInteger(R.integer.auto_survey_time_duration);
                            Calendar c = Calendar.getInstance();
                            c.setTime(optInDate);
                            c.add(Calendar.MINUTE, minutes);
                            optInEndDate = sdf1.format(c.getTime());
                            Date surveyStartDate = sdf.parse(getDate(surveyDetails.getStartDateTime(), sdf));
                            startDate = sdf1.format(surveyStartDate);
                            if ((sdf1.parse(optInEndDate).after(sdf1.parse(todayDate)) || (sdf1.parse(optInEndDate).equals(sdf1.parse(todayDate))) )&& (sdf1.parse(startDate).before(sdf1.parse(todayDate)) || (sdf1.parse(startDate).equals(sdf1.parse(todayDate))))   ) {
                                Intent intent = new Intent(context, SurveyHomeDesign1.class);
                                intent.putExtra("surveyDetails", surveyDetails);
                                intent.putExtra("surveyMessage", surveyMessage);
                                intent.putExtra("screen","survey");
                                activity.startActivity(intent);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }


        }
    }

    /**
     * Reformats a timestamp through the given pattern after setting it to the device time zone, so
     * the result is always in that pattern. For a missing timestamp or a parse failure the empty
     * string is returned, and the caller's own parse of it then throws ParseException, which ends
     * that survey branch without opening any screen.
     */
    private String getDate(String time, SimpleDateFormat spf) {
        // This changes the caller's formatter object, so its later parses and formats in
        // onPostExecute also use the default zone.
        spf.setTimeZone(TimeZone.getDefault());
        Date newDate = null;
        String date = "";
        if (time == null) {
            return date;
        }
        try {
            // Parsing is lenient by default, so out-of-range fields roll over before the value is
            // reformatted; an hour of 25 becomes 01 on the next day.
            newDate = spf.parse(time);
            date = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
