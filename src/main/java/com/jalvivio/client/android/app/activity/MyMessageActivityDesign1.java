/*
 * Shows the signed-in user's messages on a drawer screen and lets the user delete one of them.
 * setupUI inflates the layout and starts getMessagesTask. That task fetches messages off the main
 * thread, groups them under TODAY, YESTERDAY or date header entries, syncs read state with the
 * local message table and binds a fresh adapter. A long press stores a value in the static
 * deleteItem. The delete button's confirm dialog then runs deleteMessagesTask, which deletes that
 * item on the server and, on success, removes the local row and refetches. Both tasks share the
 * list field, and each shows either gifDialog or its own ProgressDialog while it runs.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.MyMessageAdapter;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.database.MessageCode;
import com.jalvivio.client.android.json.MessageJSON;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivityDesign1 extends DrawerActivity implements MyMessageAdapter.RecyclerViewItemClickListener {
    /**
     * getMessagesTask replaces this on its background thread and rebuilds it with header entries
     * on the main thread before handing it to the adapter. deleteMessagesTask clears it before
     * refetching.
     */
    List<Message> list;
    MyMessageAdapter.RecyclerViewItemClickListener listener;
    public SwipeRefreshLayout swipeLayout;
    MyMessageAdapter myMessageAdapter;
    ImageView imgNoMessage;
    RecyclerView recycler_view;
    TextView tv_title;
    /**
     * Static, so it is shared across instances of this class and reassigned by each setupUI call.
     * It is hidden after every load and after a successful delete.
     */
    public static Button btn_delete;
    public LinearLayout ll_messageList;
    Dialog gifDialog;
    /**
     * Both must be true for the tasks to use gifDialog; otherwise each task creates its own
     * non-cancelable ProgressDialog.
     */
    boolean isgifavailable, newDesignEnabled;
    /**
     * Static and set by onItemLongClick. deleteMessagesTask sends it to the server as the item to
     * delete and then uses its string form as the local message code to remove.
     */
    public static Long deleteItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupUI must run before checkFontStyle, setDynamicValue and the layout manager setup,
        // because all three use views that setupUI looks up.
        super.onCreate(savedInstanceState);
        setupUI();
        checkFontStyle();
        setDynamicValue();
        // The fetch started inside setupUI cannot deliver onPostExecute until this main-thread
        // callback returns, so the layout manager is in place before any adapter is set.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        this.listener = new MyMessageActivityDesign1();
    }


    private void setDynamicValue() {
        // The empty-state image is a square whose side is 74.5% of screenWidth, truncated by the
        // int cast. For example, 1080 gives 804.6, which becomes 804.
        int setImgWidth = (int) ((screenWidth) * 0.745);
        int setImgHeight = (int)((screenWidth) * 0.745);
        RelativeLayout.LayoutParams arrow_layoutParams = (RelativeLayout.LayoutParams) imgNoMessage
                .getLayoutParams();
        arrow_layoutParams.width = setImgWidth;
        arrow_layoutParams.height = setImgHeight;
        imgNoMessage.setLayoutParams(arrow_layoutParams);
    }

    private void setupUI() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater
                .inflate(R.layout.my_message_activity_design1, null, false);
        // The title comes from the intent's "title" extra first, then from strAccTitle, and
        // finally from the design1 string resource.
        String accountTitle = getIntent().getStringExtra("title");
        if (accountTitle != null)
            titleTextView.setText(accountTitle);
        else {
            if (strAccTitle != null) {
                titleTextView.setText(strAccTitle);
            } else {
                titleTextView.setText(getResources().getString(R.string.my_message_title_design1));
            }
        }

        // insert into main view
        frameLayout.addView(v, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        // These flags and gifDialog are set before any task starts, because the task callbacks
        // read them to choose which dialog to show and dismiss.
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // The drawer stays locked closed and its icon is hidden, so the home button is the only
        // way out of this screen.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The lookups come after the inflated view is added to frameLayout; before that,
        // findViewById would not find these ids.
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        imgNoMessage = (ImageView) findViewById(R.id.img_no_message);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        ll_messageList = (LinearLayout) findViewById(R.id.ll_messageList);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh spinner stays visible for a fixed 5000 ms before it is cleared and a
                // fetch starts. Connectivity is checked when the delay ends, not when the user
                // swiped.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        swipeLayout.setRefreshing(false);

                        if (AppUtil.isConnected(MyMessageActivityDesign1.this)) {
                            new getMessagesTask().execute();
                        } else {
                            AppUtil.showToast(MyMessageActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                        }
                    }
                }, 5000);

            }
        });
        homeButton.setVisibility(View.VISIBLE);
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.transparent_color)));

        // This is the initial load. Without a connection only a toast is shown, and the list area
        // keeps its layout defaults until the user pulls to refresh.
        if (AppUtil.isConnected(this)) {
            new getMessagesTask().execute();
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
        }
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets currentPosition to -1, then goes home and finishes this activity, so it
                // is not left behind on the back stack.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(MyMessageActivityDesign1.this);
                finish();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                String title = "";
                // Only the confirm_yes_btn id starts a deletion, and only when a connection is
                // available. Both buttons close the dialog.
                CustomDialogModal.newInstance(MyMessageActivityDesign1.this, title, getResources().getString(R.string.delete_card_txt),
                        "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE,
                        new DialogClickListner() {
                            @Override
                            public void onClick(int id, Dialog dial, String pin) {
                                if (id == R.id.confirm_yes_btn) {
                                    if (AppUtil.isConnected(MyMessageActivityDesign1.this)) {
                                        new deleteMessagesTask().execute();
                                        // The tracking label is the delete button's current text,
                                        // and the action is the delete-action string resource.
                                        setEventTracking(getResources().getString(R.string.message_list_item_delete_action), btn_delete.getText().toString());
                                    } else {
                                        AppUtil.showToast(MyMessageActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                                    }
                                    dial.dismiss();
                                } else if (id == R.id.confirm_no_btn) {
                                    dial.dismiss();
                                }
                            }
                        });
            }
        });
    }

    /**
     * A null action becomes "clicked" and a null label becomes "label" before the event is sent
     * under tracking index 4.
     */
    public void setEventTracking(String action, String label){
        if(action == null)
            action = "clicked";
        if(label == null)
            label = "label";
        AppUtil.setGoogleAnalyticsEventTracking(this, 4, action, label);
    }

    @Override
    public void onItemLongClick(Long position) {
        Log.e("positionposition", "" + position);
        this.deleteItem = position;
    }



    /**
     * Loads messages off the main thread and returns either a List or the exception that stopped
     * it. onPostExecute turns a non-empty list into the grouped, read-state-synced adapter data,
     * and shows the empty view for an empty list.
     */
    private class getMessagesTask extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override protected void onPreExecute() {
            super.onPreExecute();
            // Connectivity is checked again here because a refresh can start after its 5000 ms
            // delay. A cancel at this point means AsyncTask calls onCancelled instead of
            // onPostExecute.
            if (!AppUtil.isConnected(MyMessageActivityDesign1.this)) {
                AppUtil.showToast(MyMessageActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // Skips showing a dialog while the activity is finishing, since a dialog cannot be
            // shown for a window that is going away.
            if(!isFinishing()) {
                if (newDesignEnabled && isgifavailable)
                    gifDialog.show();
                else {
                    mProgressDialog = AppUtil.showProgressDialog(MyMessageActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.show();
                    mProgressDialog.setCancelable(false);
                }
            }
        }

        @Override protected void onCancelled() {
            super.onCancelled();
            // Dismisses whichever dialog onPreExecute chose by the same flag test. The progress
            // dialog is null if none was shown.
            if (newDesignEnabled && isgifavailable)
                gifDialog.dismiss();
            else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }

        @Override protected Object doInBackground(Void... params) {
            // A fresh list on every run means a null response or an early cancel yields an empty
            // list, and onPostExecute then shows the empty-state view.
            list = new ArrayList<>();
            try {
                if (!isCancelled()) {
                    JSONObject object = AppUtil.sPxAPI.getMyMessages(MyMessageActivityDesign1.this, AppUtil.sPxAPI.getTokenInfo().getUsername());
                    if (object != null) {
                        JSONArray messageArray = object.getJSONArray("messages");
                        for (int i = 0; i < messageArray.length(); i++) {
                            list.add(MessageJSON.fromJSON(messageArray.getJSONObject(i)));
                        }
                    }
                }
            } catch (PxException e) {

                // Exceptions are returned instead of thrown, so onPostExecute can show their
                // message as a toast on the main thread.
                return e;
            } catch (JSONException e) {
                return e;
            }

            return list;
        }

        @Override protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is dismissed only while the activity is not finishing. The result is
            // still processed either way.
            if (newDesignEnabled && isgifavailable) {
                if (!isFinishing())
                    gifDialog.dismiss();
            } else {
                if (!isFinishing()) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }
            Log.e("Resultddd", "ddd" + result);
            // An exception result only produces a toast; the views keep their current state.
            if (result instanceof PxException) {
                AppUtil.showToast(MyMessageActivityDesign1.this, ((PxException) result).getMessage(), true);
            } else if (result instanceof JSONException) {
                AppUtil.showToast(MyMessageActivityDesign1.this, ((JSONException) result).getMessage(), true);
            }
            else if(result instanceof List && ((List<Message>)result).size()>0){

                if ((list != null) && !list.isEmpty()) {
                    // Rebuild the list with date header entries (code -1) between message groups
                    List<Message> previousMessage=new ArrayList<>();
                    String headerText="";
                    // Each message is appended to previousMessage, preceded by a new header entry
                    // only when it starts a new day group. headerText carries the label of the
                    // current group across iterations.
                    for (int i = 0; i < list.size(); i++) {
                        Message msg = list.get(i);
                        Message headerEntry = new Message();
                        headerEntry.setCode(-1L);
                        boolean isSimilarMsgFound=false;
                        try {
                            // This scan sets isSimilarMsgFound when the current group's header
                            // already exists in previousMessage. For a message dated today, that
                            // means the header is TODAY. For an older date, it means the stored
                            // header matches this message's formatted date.
                            for (int y = 0; y < previousMessage.size(); y++) {
                                Message previousMsg=previousMessage.get(y);
                                if(isToday(msg.getDate())){

                                    if (headerText.equals(previousMsg.getMessage())) {
                                        isSimilarMsgFound = true;
                                        break;
                                    }
                                }
                                else if(isYesterday(msg.getDate())){
                                    if (!headerText.equals("TODAY") && !headerText.equals(previousMsg.getMessage())) {
                                        isSimilarMsgFound = true;
                                        break;
                                    }
                                }
                                else if (!headerText.equals("TODAY") && !headerText.equals("YESTERDAY")
                                        && headerText.equals(previousMsg.getMessage())) {
                                    // Formatting to dd-MM-yyyy and parsing back drops the time of
                                    // day. Reformatting with dd-MMMM-yyyy then gives the label
                                    // used for older days: the day, the full month name and the
                                    // year.
                                    SimpleDateFormat dateFormat= new SimpleDateFormat("dd-MM-yyyy");
                                    SimpleDateFormat reqDateFormat= new SimpleDateFormat("dd-MMMM-yyyy");
                                    String stringDate = dateFormat.format(msg.getDate());
                                    try {
                                        Date dateStr= dateFormat.parse(stringDate);
                                        String dateToStr = reqDateFormat.format(dateStr);
                                        if (headerText.equals(dateToStr)) {
                                            isSimilarMsgFound = true;
                                            break;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }


                        catch (IndexOutOfBoundsException err) {
                            err.printStackTrace();
                        }


                        // The outer else adds a TODAY header for a today message with no matching
                        // group. The inner else adds a YESTERDAY header the same way for a
                        // yesterday message. Older dates reach the innermost test. For example, in
                        // the sequence today, today, yesterday: the first adds TODAY, the second
                        // matches it and adds nothing, and the third adds YESTERDAY.
                        if (!TextUtils.isEmpty(headerText) && isSimilarMsgFound || !isToday(msg.getDate())) {
                            if (!TextUtils.isEmpty(headerText) && isSimilarMsgFound || !isYesterday(msg.getDate())) {

                                // No current header, or no match, means this older message starts
                                // a new date group, so a header with its formatted date is added.
                                if (TextUtils.isEmpty(headerText)||!isSimilarMsgFound) {
                                    SimpleDateFormat dateFormat= new SimpleDateFormat("dd-MM-yyyy");
                                    SimpleDateFormat reqDateFormat= new SimpleDateFormat("dd-MMMM-yyyy");
                                    String stringDate = dateFormat.format(msg.getDate());
                                    try {
                                        Date dateStr= dateFormat.parse(stringDate);
                                        headerText = reqDateFormat.format(dateStr);
                                        headerEntry.setMessage(headerText);
                                        previousMessage.add(headerEntry);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                                else{
                                    // When the message matches the current group, headerText is
                                    // only refreshed to that group's label and no header entry is
                                    // added.
                                    if(isToday(msg.getDate())){
                                        headerText="TODAY";

                                    }
                                    else if(isYesterday(msg.getDate())){
                                        headerText="YESTERDAY";

                                    }
                                    else{

                                        SimpleDateFormat dateFormat= new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat reqDateFormat= new SimpleDateFormat("dd-MMMM-yyyy");
                                        String stringDate = dateFormat.format(msg.getDate());
                                        try {
                                            Date dateStr= dateFormat.parse(stringDate);
                                            headerText = reqDateFormat.format(dateStr);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                            else{
                                headerText = "YESTERDAY";
                                headerEntry.setMessage(headerText);
                                previousMessage.add(headerEntry);
                            }
                        }
                        else{
                            headerText="TODAY";
                            headerEntry.setMessage(headerText);
                            previousMessage.add(headerEntry);
                        }
                        previousMessage.add(msg);
                    }

                    // The rebuilt sequence replaces the contents of the same list object, so later
                    // code and the adapter see the headers in place.
                    list.clear();
                    list.addAll(previousMessage);
                }
                // Reconciliation runs after the rebuild, so it walks the merged list, header
                // entries included.
                setMessagesIntoTable();
                // A new adapter is created on each load rather than updating the old one. It
                // receives the listener field and this activity.
                myMessageAdapter = new MyMessageAdapter(getApplicationContext(), list, listener, MyMessageActivityDesign1.this);
                recycler_view.setAdapter(myMessageAdapter);
                myMessageAdapter.notifyDataSetChanged();
                if (btn_delete.getVisibility() == View.VISIBLE) {
                    btn_delete.setVisibility(View.GONE);
                }
            }
            else{
                // Empty-state view: the title and image are shown, the message list is hidden, and
                // the delete button is hidden.
                tv_title.setVisibility(View.VISIBLE);
                imgNoMessage.setVisibility(View.VISIBLE);
                ll_messageList.setVisibility(View.GONE);
                if (btn_delete.getVisibility() == View.VISIBLE) {
                    btn_delete.setVisibility(View.GONE);
                }
            }


        }

        private void setMessagesIntoTable() {
            // Each stored MessageCode row holds a message code string and a read state, where 0
            // means unread and any other value means read.
            List<MessageCode> messageList = AppUtil.sPxAPI.getAllMessages(getApplicationContext());
            // The full reconciliation runs whenever there is anything to compare, because equal
            // counts do not mean the codes match. The read-state-only branch below is reached only
            // when both the list and the table are empty.
            if (list.size() != messageList.size() || !list.isEmpty()) {
                // With an empty table, every list entry is marked unread and stored with read
                // state 0.
                if (messageList.size() == 0) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setMessageRead(false);
                        String code = String.valueOf(list.get(i).getCode());
                        AppUtil.sPxAPI.updateMessages(getApplicationContext(), code, 0);
                    }
                } else {
                    // First pass: a table row is deleted when its code matches no list entry. The
                    // delete flag is reset on a match, so only rows that matched nothing keep it
                    // set.
                    for (int i = 0; i < messageList.size(); i++) {
                        boolean delete = false;
                        for (int j = 0; j < list.size(); j++) {
                            String msgCode = String.valueOf(list.get(j).getCode());
                            if (msgCode.equals(messageList.get(i).getMessageCode())) {
                                if (messageList.get(i).getReadState() == 0) {
                                    list.get(j).setMessageRead(false);
                                } else {
                                    list.get(j).setMessageRead(true);
                                }
                                delete = false;
                                break;
                            } else {
                                delete = true;
                            }
                        }
                        if (delete) {
                            AppUtil.sPxAPI.deleteMessage(getApplicationContext(), messageList.get(i).getMessageCode());
                        }
                    }

                    // Second pass: list entries copy their read state from a matching row. Entries
                    // with no row are marked unread and stored with state 0, so the next load
                    // finds them.
                    for (int i = 0; i < list.size(); i++) {
                        Boolean isInsert = false;
                        String userId = String.valueOf(list.get(i).getCode());
                        for (int j = 0; j < messageList.size(); j++) {
                            if (userId.equals(messageList.get(j).getMessageCode())) {

                                if (messageList.get(j).getReadState() == 0) {
                                    list.get(i).setMessageRead(false);
                                } else {
                                    list.get(i).setMessageRead(true);
                                }
                                isInsert = false;
                                break;
                            } else {
                                isInsert = true;
                            }
                        }

                        if (isInsert) {
                            list.get(i).setMessageRead(false);
                            AppUtil.sPxAPI.updateMessages(getApplicationContext(), userId, 0);
                        }
                    }
                }
            } else {
                // Reached only when both the list and the table are empty, so this loop has
                // nothing to iterate.
                for (int i = 0; i < list.size(); i++) {
                    String userId = String.valueOf(list.get(i).getCode());
                    for (int j = 0; j < messageList.size(); j++) {
                        if (userId.equals(messageList.get(j).getMessageCode())) {
                            if (messageList.get(j).getReadState() == 0) {
                                list.get(i).setMessageRead(false);
                            } else {
                                list.get(i).setMessageRead(true);
                            }

                            break;
                        }
                    }
                }
            }
        }

        /**
         * Compares year, month and day of month against the current time minus one day.
         * Calendar.add rolls across month and year boundaries, so on the first of a month,
         * yesterday is the previous month's last day.
         */
        private boolean isYesterday(Date date) {
            Calendar yesterDay = Calendar.getInstance();
            Calendar targetDay = Calendar.getInstance();
            targetDay.setTime(date);
            yesterDay.add(Calendar.DATE, -1);

            return yesterDay.get(Calendar.YEAR) == targetDay.get(Calendar.YEAR) &&
                    yesterDay.get(Calendar.MONTH) == targetDay.get(Calendar.MONTH) &&
                    yesterDay.get(Calendar.DATE) == targetDay.get(Calendar.DATE);
        }


        /**
         * True when the date falls on the current calendar day in the default time zone. The time
         * of day is ignored.
         */
        private boolean isToday(Date date) {
            Calendar today = Calendar.getInstance();
            Calendar targetDay = Calendar.getInstance();
            targetDay.setTime(date);


            return today.get(Calendar.DATE) == targetDay.get(Calendar.DATE) &&
                    today.get(Calendar.MONTH) == targetDay.get(Calendar.MONTH) &&
                    today.get(Calendar.YEAR) == targetDay.get(Calendar.YEAR);
        }
    }


    /**
     * Sends the stored deleteItem to the server and returns Boolean true on success. Any other
     * outcome comes back as the response JSONObject or a PxException, and onPostExecute shows a
     * toast for each.
     */
    private class deleteMessagesTask extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(MyMessageActivityDesign1.this)) {
                AppUtil.showToast(MyMessageActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable)
                gifDialog.show();
            else {
                mProgressDialog = AppUtil.showProgressDialog(MyMessageActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Declared outside the try block so the catch clauses can attach the raw response text
            // to the PxException they build.
            JSONObject result = null;
            try {
                if (!isCancelled()) {
                    Log.e("deleteItemsss","" + deleteItem);
                    result = AppUtil.sPxAPI.deleteMessage(MyMessageActivityDesign1.this,AppUtil.sPxAPI.getTokenInfo().getUsername(),deleteItem);
                    if (result != null) {
                        // Only a "result" value of "success" counts as a deletion. Any other value
                        // returns the whole response object, which onPostExecute treats as a
                        // failure.
                        if (result.getString("result").equals("success"))
                            return true;
                        return result;
                    } else {
                        // A null response is turned into a PxException, so onPostExecute shows its
                        // message.
                        throw new PxException("Null response returned", null);
                    }

                }
            } catch (PxException e) {
                return e;
            } catch (JSONException e) {
                // This covers a response without a "result" key. The exception is wrapped with the
                // response text when one exists.
                return new PxException(e.getMessage(), result != null ? result.toString() : null);
            } catch (Exception e) {
                return new PxException(e.getMessage(), result != null ? result.toString() : null);
            }
            // Reached only when the task was cancelled before the request. AsyncTask then calls
            // onCancelled, not onPostExecute, so this false value is not handled.
            Log.e("deleteMessageTask", "doInBackground method should not have executed this code path.");
            return false;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable)
                gifDialog.dismiss();
            else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if(!isFinishing()) {
                if (newDesignEnabled && isgifavailable)
                    gifDialog.dismiss();
                else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }

            // A null result gets a generic error toast and goes no further.
            if (result == null) {
                Log.e("deleteMessagesTask", "Result from deleteMessage request was null.");
                AppUtil.showToast(MyMessageActivityDesign1.this, "An unknown error occurred while deleting messages. Please try again.", true);
                return;
            }

            if (result instanceof PxException) {
                AppUtil.showToast(MyMessageActivityDesign1.this, ((PxException) result).getMessage(), true);
            } else if (result instanceof JSONObject) {
                Log.e("deleteMessagesTask", "Result from deleteMessage request was unsuccessful.");
                Log.e("deleteMessagesTask", "result: " + result.toString());
                AppUtil.showToast(MyMessageActivityDesign1.this, "An unknown error occurred while deleting messages. Please try again.", true);
            } else {
                // On success, the local list is cleared and the stored row for deleteItem is
                // removed. The adapter is notified so the cleared list shows at once, and the
                // messages are fetched again.
                list.clear();
                AppUtil.sPxAPI.deleteMessage(getApplicationContext(), String.valueOf(deleteItem));
                myMessageAdapter.notifyDataSetChanged();
                new getMessagesTask().execute();
                btn_delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen tracking runs on every resume, using entry 4 of screens_array when that lookup is
        // not null.
        if (AppUtil.getScreen(this, 4, R.array.screens_array) != null) {
            AppUtil.setGoogleAnalyticsScreenTracking(this, AppUtil.getScreen(this, 4, R.array.screens_array));
        }
    }

    /**
     * Applies the primary_font asset to the title views and the delete button. A blank name skips
     * this step, and a missing asset throws inside the try block, so the default typeface stays.
     */
    public void checkFontStyle() {
        String primary_font = getResources().getString(R.string.primary_font);
        AssetManager am = getResources().getAssets();
        if (!TextUtils.isEmpty(primary_font)) {
            try {
                InputStream inputStream = null;
                // Opening the asset serves only as an existence check before the Typeface is
                // created from the same path.
                inputStream = am.open(primary_font);
                if (inputStream != null) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), primary_font);
                    tv_title.setTypeface(typeface);
                    titleTextView.setTypeface(typeface);
                    btn_delete.setTypeface(typeface);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so its window does not outlive the destroyed activity.
        if (gifDialog != null) {
            gifDialog.dismiss();
        }
    }
}
