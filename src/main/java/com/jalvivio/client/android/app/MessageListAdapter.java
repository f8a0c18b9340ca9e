/*
 * Turns a list of Message objects into list rows that show a date, the message text with its first
 * <...> part colored and underlined, and a checkbox whose state is kept in a parallel Boolean
 * list. Tapping a row's text opens the bracketed address in an embedded browser. For a SURVEY_CODE
 * message it instead starts an AsyncTask that fetches survey details off the main thread, then
 * opens the survey home or an error screen depending on the start and expiration times. setData
 * must supply a non-empty list before rows are built, because getView reads the checked list by
 * position. The dialog flags, surveyDetails and mTask are adapter fields shared between the task's
 * callbacks.
 */
package com.jalvivio.client.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.activity.MessagesEmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.SurveyError;
import com.jalvivio.client.android.app.activity.SurveyHome;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The Class MessageListAdapter.
 */
public class MessageListAdapter extends BaseAdapter {

    /** The list. */
    List<Message> list;

    /** The message checked. */
    List<Boolean> messageChecked;

    /** The c tx. */
    Context ctx;

    /** The l inflater. */
    LayoutInflater lInflater;

    /** The MSG check box. */
    CheckBox MsgCheckBox;

    /** The text message. */
    TextView textMessage;

    /**
     * Set in onPreExecute and read again in onCancelled or onPostExecute to choose which dialog to
     * dismiss; as adapter fields, a second task overwrites them for the first.
     */
    Dialog gifDialog;
    boolean newDesignEnabled;
    boolean isgifavailable;

    /** The activity. */
    Activity activity;

    /**
     * Text of the row most recently bound in getView, replaced on every bind.
     */
    String myMessage;

    /**
     * Address built by the most recent link click.
     */
    String Geturl;

    /**
     * Written on the background thread and read in onPostExecute, which only consults it after
     * ruling out an exception result.
     */
    private SurveyDetails surveyDetails;

    // The running survey details task, cleared when it finishes or is cancelled
    private AsyncTask<?, ?, ?> mTask = null;

    /** The progress dialog */
    ProgressDialog mProgressDialog;

    /**
     * Instantiates a new message list adapter.
     *
     * @param ctx the context
     */
    public MessageListAdapter(Context ctx) {
        this.ctx = ctx;
        // The context must be an Activity or construction fails with a ClassCastException; the
        // activity is used for toasts and dialogs.
        this.activity = (Activity) this.ctx;
        lInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets the data.
     *
     * @param list the new data
     */
    public void setData(List<Message> list) {
        // A null or empty list is ignored, so the previous messages and their checked states stay
        // in place.
        if (list != null && list.size() != 0) {
            this.list = list;

            // Builds one false entry per message, e.g. three messages give [false, false, false],
            // so every earlier selection is dropped.
            messageChecked = new ArrayList<Boolean>();
            for (int i = 0; i < this.list.size(); i++) {
                messageChecked.add(false);
            }
        }
    }

    /**
     * Gets the message checked list.
     *
     * @return the message checked list
     */
    public List<Boolean> getMessageCheckedList() {
        // Returns the live list, so callers see checkbox changes as they happen, indexed like
        // getItem.
        return messageChecked;
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else
            return list.size();
    }

    /**
     * Gets the item.
     *
     * @param position the position
     * @return the item
     */
    @Override
    public Object getItem(int position) {
        if (list == null) {
            return null;
        } else {
            return list.get(position);
        }
    }

    /**
     * Gets the item id.
     *
     * @param position the position
     * @return the item id
     */
    @Override
    public long getItemId(int position) {
        if (list == null) {
            return 0;
        } else {
            // The id is just the position, so ids change whenever setData reorders the data.
            return position;
        }
    }

    /**
     * Gets the view.
     *
     * @param position the position
     * @param convertView the convert view
     * @param parent the parent
     * @return the view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // check to reuse already created View
        View view = convertView;
        // create a new one
        if (view == null) {
            // attachToRoot is false because the ListView adds the row itself.
            view = lInflater.inflate(R.layout.message_view, parent, false);
        }

        Message message = (Message) getItem(position);

        // Assumes messageChecked was built by setData for this same list; a position past its size
        // throws.
        Boolean checked = messageChecked.get(position);

        TextView date = view.findViewById(R.id.message_date);
        date.setText(message.getDate().toString());

        // The field is overwritten per row; the click handler works on the clicked view v, not on
        // this field.
        textMessage = view.findViewById(R.id.message_string);

        // Any exception in this block is swallowed silently, so the row keeps whatever text the
        // recycled view had.
        try {
            textMessage.setTag(Integer.valueOf(position));
            myMessage = message.getMessage();
            // Only the first '<' and first '>' count; for "Visit <example.com> now" they are 6 and
            // 18, and the span covers 6 up to 19, brackets included.
            int openTagcolor = myMessage.indexOf("<");
            int closeTagcolor = myMessage.indexOf(">");
            Spannable span = new SpannableString(myMessage);
            // Highlight the link between '<' and '>' in blue and underline it
            if (openTagcolor >= 0 && closeTagcolor >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.BLUE), openTagcolor, closeTagcolor + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new UnderlineSpan(), openTagcolor, closeTagcolor + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The listener captures this row's final position to look up the message again on
            // click.
            textMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null context type means a plain link; SURVEY_CODE starts a survey lookup
                    // stored in mTask; any other type falls to the link handling below.
                    if (list.get(position).getContextType() == null) {
                        String str = ((TextView) v).getText().toString().trim();

                        try {
                            String trimmedString = null;
                            // Takes the text between the first brackets, e.g. "<example.com>"
                            // gives "example.com"; with no brackets indexOf yields -1, substring
                            // throws, and the catch only logs, so nothing opens.
                            trimmedString = str.substring(str.indexOf("<") + 1, str.indexOf(">"));
                            Geturl = trimmedString.trim();

                            if (!(str.contains("http")))
                                Geturl = "https://" + Geturl;

                            Intent intent = new Intent(ctx, MessagesEmbeddedBrowserWeb.class);
                            intent.putExtra("url", Geturl);
                            intent.putExtra("title", ctx.getResources().getString(R.string.message_link_browser_title));
                            ctx.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("Exception", "Exception" + e);
                        }

                    } else if (list.get(position).getContextType().equals("SURVEY_CODE"))
                        mTask = new getSurveyDetails(list.get(position).getContextCode(), list.get(position)).execute();
                    else {
                        // Same link handling as the null-type case, used for every context type
                        // other than SURVEY_CODE.
                        String str = ((TextView) v).getText().toString().trim();

                        try {
                            String trimmedString = null;
                            trimmedString = str.substring(str.indexOf("<") + 1, str.indexOf(">"));
                            Geturl = trimmedString.trim();

                            if (!(str.contains("http")))
                                Geturl = "https://" + Geturl;

                            Intent intent = new Intent(ctx, MessagesEmbeddedBrowserWeb.class);
                            intent.putExtra("url", Geturl);
                            intent.putExtra("title", ctx.getResources().getString(R.string.message_link_browser_title));
                            ctx.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("Exception", "Exception" + e);
                        }

                    }

                }

            });

            // Set last, so an exception earlier in the block leaves the old text on a recycled
            // view.
            textMessage.setText(span);

        } catch (Exception e) {

        }

        MsgCheckBox = view.findViewById(R.id.messagescheckbox);

        MsgCheckBox.setOnCheckedChangeListener(checkBoxChangeListner);

        // The tag must be updated before setChecked, because setChecked fires the listener, which
        // writes into the position held in the tag; with a stale tag a recycled checkbox would
        // overwrite another row's state.
        MsgCheckBox.setTag(Integer.valueOf(position));

        MsgCheckBox.setChecked(checked);

        return view;
    }

    /** The check box change listner. */
    // check box change listener
    CheckBox.OnCheckedChangeListener checkBoxChangeListner =
            new CheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // The tag is the row position stored in getView.
                    Integer pos = (Integer) buttonView.getTag();
                    messageChecked.set(pos, isChecked);
                }
            };

    /**
     * Fetches survey details for one message's context code and picks the screen to open from the
     * result.
     */
    private class getSurveyDetails extends AsyncTask<Void, Void, Object> {

        String contextCodeLocal;
        Message currentMessage = new Message();

        public getSurveyDetails(String contextCode, Message message) {
            this.contextCodeLocal = contextCode;
            this.currentMessage = message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline it shows a toast and cancels; the dialog below is still shown, and
            // onCancelled then runs instead of onPostExecute to dismiss it.
            boolean isConnetcted = AppUtil.isConnected(ctx);
            if (!isConnetcted) {
                AppUtil.showToast(activity, (ctx.getResources().getString(R.string.not_connected)), true);
                cancel(true);
            }
            isgifavailable = AppUtil.isGifAvaialble(activity);
            newDesignEnabled = activity.getResources().getBoolean(
                    R.bool.is_design1_enabled);
            // The dialog is created every time but shown only when the new design is on and the
            // gif is available; otherwise a non-cancelable progress dialog is shown.
            gifDialog = AppUtil.showValidSelectionDialog(activity);
            if (newDesignEnabled && isgifavailable)
                gifDialog.show();
            else {
                mProgressDialog = new ProgressDialog(ctx);
                mProgressDialog.setTitle("Please Wait");
                mProgressDialog.setMessage("Loading..");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            // Dismisses whichever dialog onPreExecute showed, chosen by the same two flags.
            if (newDesignEnabled && isgifavailable)
                gifDialog.dismiss();
            else
                mProgressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Void... params) {

            // An IOException is returned like the other errors, so a network failure never
            // reuses the details from an earlier lookup.
            try {
                // On success the field is set and returned; every failure is returned as the
                // exception object itself for onPostExecute to sort out.
                surveyDetails = AppUtil.sPxAPI.getSurveyDetails(ctx.getApplicationContext(), contextCodeLocal);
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

            return surveyDetails;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Clears the task reference and dismisses the dialog before any screen is opened or a
            // toast is shown.
            mTask = null;
            if (newDesignEnabled && isgifavailable)
                gifDialog.dismiss();
            else
                mProgressDialog.dismiss();
            // A PxException opens the error screen titled "Not Available"; any other exception,
            // such as IOException, only shows a toast with its message.
            if (result instanceof PxException) {

                Intent surveyError = new Intent(ctx, SurveyError.class);
                surveyError.putExtra("surveyTitle", "Not Available");
                ctx.startActivity(surveyError);

            } else if (result instanceof Exception) {
                AppUtil.showToast(activity, ((Exception) result)
                        .getMessage(), false);

            } else if (surveyDetails != null) {

                // Open the survey only when the current time is not before the start date
                // and, if an expiration date exists, before the expiration date;
                // otherwise show the survey error page

                SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

                // With an expiration date, the survey opens only when start <= now < expiration;
                // without one, only start <= now is required.
                if (surveyDetails.getExpirationDateTime() != null) {
                    try {

                        // Both stamps go through getDate, then are formatted and parsed again, so
                        // all three values compared have the same millisecond precision and
                        // default time zone.
                        String expirationDateTime = getDate(surveyDetails.getExpirationDateTime(), simpleFormatter);
                        Date expDate = simpleFormatter.parse(expirationDateTime);
                        Date startDate = simpleFormatter.parse(getDate(surveyDetails.getStartDateTime(), simpleFormatter));
                        String stringExpDate = simpleFormatter.format(expDate);
                        String stringStartDate = simpleFormatter.format(startDate);
                        String stringDate = simpleFormatter.format(new Date());
                        Date dateNow = simpleFormatter.parse(stringDate);
                        Date realStartDate = simpleFormatter.parse(stringStartDate);
                        Date realExpirationDate = simpleFormatter.parse(stringExpDate);
                        // A start exactly equal to now is accepted through the equals check, while
                        // an expiration equal to now is rejected because after is strict.
                        if (realExpirationDate.after(dateNow) && (realStartDate.before(dateNow) || realStartDate.equals(dateNow))) {
                            Intent surveyHome = new Intent(ctx, SurveyHome.class);
                            surveyHome.putExtra("surveyDetails", surveyDetails);
                            surveyHome.putExtra("surveyMessage", currentMessage);
                            surveyHome.putExtra("fromAccount", false);
                            ctx.startActivity(surveyHome);

                        } else {
                            Intent surveyError = new Intent(ctx, SurveyError.class);
                            surveyError.putExtra("surveyTitle", surveyDetails.getTitle());
                            ctx.startActivity(surveyError);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        Date startDate = simpleFormatter.parse(getDate(surveyDetails.getStartDateTime(), simpleFormatter));
                        String stringStartDate = simpleFormatter.format(startDate);
                        String stringDate = simpleFormatter.format(new Date());
                        // Start and now are each parsed twice with the same formatter, so both
                        // sides of the comparison are truncated to the pattern's millisecond
                        // precision.
                        if ((simpleFormatter.parse(stringStartDate)).before(simpleFormatter.parse(stringDate))
                                || (simpleFormatter.parse(stringStartDate)).equals(simpleFormatter.parse(stringDate))) {
                            Intent surveyHome = new Intent(ctx, SurveyHome.class);
                            surveyHome.putExtra("surveyDetails", surveyDetails);
                            surveyHome.putExtra("surveyMessage", currentMessage);
                            surveyHome.putExtra("fromAccount", false);
                            ctx.startActivity(surveyHome);
                        } else {
                            Intent surveyError = new Intent(ctx, SurveyError.class);
                            surveyError.putExtra("surveyTitle", surveyDetails.getTitle());
                            ctx.startActivity(surveyError);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Normalizes a timestamp by parsing and re-formatting it in the device's default time zone; for
     * a missing timestamp or a parse failure it returns an empty string, which the caller's own
     * parse then rejects with a ParseException, so no screen is opened.
     */
    private String getDate(String startDate, SimpleDateFormat format) {
        String finalFormat = "";
        // This sets the zone on the caller's own formatter, so the caller's later parse and format
        // calls also use the device zone; the pattern has no zone field, so text is read as local
        // time.
        format.setTimeZone(TimeZone.getDefault());
        if (startDate == null) {
            return finalFormat;
        }
        try {
            // parse reads from the start of the string and may ignore trailing text after the
            // milliseconds; text that does not match the pattern from the start throws and leaves
            // the empty result.
            Date date = format.parse(startDate);
            finalFormat = format.format(date);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return finalFormat;
    }
}
