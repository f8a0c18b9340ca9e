/*
 * Shows the user's message list and lets them delete the messages they have checked. onCreate
 * reads the username from the launching Intent, restores the shared API object from saved state,
 * builds the screen and starts getMessagesTask. That task calls getMyMessages off the UI thread,
 * parses each entry with MessageJSON, and then binds either the messages or a single "no messages"
 * row. The delete button collects the codes of checked rows and runs deleteMessagesTask, which
 * deletes them one by one and on full success starts a new fetch. Both tasks share mTask, reset it
 * to null when they end, and pick between a gif dialog and a progress dialog using flags set in
 * setupUI.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.MessageListAdapter;
import com.jalvivio.client.android.app.NoMessagesListAdapter;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.json.MessageJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messages extends Activity
{
    /**
     * Intent extra key for the username; onCreate reads it through getExtras() with no check, so
     * callers must launch this screen with extras present.
     */
    public static final String USERNAME         = "username";
    /**
     * Holds the message rows; it is passed to getMessagesTask as its parameter, and the delete
     * button maps checked positions to messages through it.
     */
    private MessageListAdapter adapter;
    private String             mUsername;
    /**
     * The fetch or delete task now running, or null when idle; each task sets it back to null on
     * completion, on error and in onCancelled.
     */
    private AsyncTask<?, ?, ?> mTask;
    /**
     * Same view as deleteSelectedBtn in setupUI; the fetch task makes it visible only when at
     * least one message was loaded.
     */
    private Button             btnDelete;
    /**
     * Created once in setupUI and shown by both tasks instead of a ProgressDialog when
     * newDesignEnabled and isgifavailable are both true.
     */
    Dialog                     gifDialog;
    boolean                    isgifavailable;
    boolean                    newDesignEnabled;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The API object lives in the static AppUtil.sPxAPI; after the activity is recreated it is
        // restored from the bundle written by onSaveInstanceState, before any task uses it.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA))
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        
        mUsername = getIntent().getExtras().getString(USERNAME);
        adapter = new MessageListAdapter(this);
        // setupUI must run before the task starts, because onPreExecute and onPostExecute read
        // btnDelete, gifDialog and the two dialog flags that it sets.
        setupUI();
        
        if (mTask == null)
            mTask = new getMessagesTask().execute(adapter);

    }
    
    public void setupUI()
    {
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.messages);

        btnDelete = (Button) findViewById(R.id.messages_delete_selected_btn);
        Button back = (Button) findViewById(R.id.messages_back_btn);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        // code for page navigation through bottom bar 
        // this is common to all bottom bar navigation.
        
        Button account_button = (Button) findViewById(R.id.accountbtn);
        account_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Messages.this, Balance.class);
                // REORDER_TO_FRONT brings an existing instance of the target screen forward
                // instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

            }
        });

        Button location_button = (Button) findViewById(R.id.locationbtn);
        location_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Messages.this, LocationsList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        Button home_button = (Button) findViewById(R.id.homebtn);
        home_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Messages.this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

            }
        });
        
       
        // The bottom bar has one configurable slot. If third-party SSO is on, it gets the SSO
        // button. Otherwise it gets the rewards button if that is enabled, else the OLO button if
        // OLO configuration is on, else the embedded browser button if that flag is set.
        Boolean isMultiThirdPartySsoEnabled = getResources().getBoolean(R.bool.is_third_party_sso_enabled);
        if(isMultiThirdPartySsoEnabled)
        {
            //In The MultiThirdPartySSO we attached event dynamically.
            Button thirdPartySsoBtn = (Button) findViewById(R.id.btnThirdPartySso);
            thirdPartySsoBtn.setVisibility(View.VISIBLE);
            thirdPartySsoBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The slot position comes from a string resource parsed to an int, and selects
                    // the SSO model registered for that position.
                    int _thirdPartyIndexPosition = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
                    MultiThirdPartySSOModel model = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(_thirdPartyIndexPosition);
                    // The screen opens only when the model's logged-in and non-logged-in URLs
                    // validate and its client id is non-empty; otherwise the click does nothing
                    // further here.
                    if (AppUtil.validateOloUrl(Messages.this, true,getResources().getBoolean(R.bool.is_third_party_sso_enabled), model.getLoggedUrl(), model.getNonLoggedUrl()) && !TextUtils.isEmpty(model.getClientId()))
                    {
                        Intent intent = new Intent(Messages.this, com.jalvivio.client.android.app.activity.OloSSO.class);
                        // NO_HISTORY keeps the SSO screen out of the back stack once the user
                        // leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        // The target screen receives the slot position under this extra key so it
                        // can look up the same model.
                        intent.putExtra("MultiThiredParySsoApiPositionArg", _thirdPartyIndexPosition);
                        startActivity(intent);
                    }
                        
                }
            });
        }
        else
        {
            Button rewardyourselfbtn = (Button) findViewById(R.id.tgRewardYourself);
            Boolean rewardYourSelfEnabled = getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled);
            if (rewardYourSelfEnabled)
            {
                rewardyourselfbtn.setVisibility(View.VISIBLE);
                rewardyourselfbtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(Messages.this, RewardYourself.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);

                    }
                });
            }
            else
            {
        Button embeddedbrowserbtn = (Button) findViewById(R.id.embeddedbrowserbtn);
        Boolean embeddedBrowserEnabled = getResources().getBoolean(R.bool.embedded_browser_enabled);
        Boolean isoloConfigEnabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
        Button olossobtn = (Button) findViewById(R.id.olossobtn);
        // With OLO configuration off, the embedded browser button appears only if its own flag is
        // set; with it on, the OLO button is shown whatever the embedded browser flag says.
        if (!isoloConfigEnabled)
        {
            if (embeddedBrowserEnabled)
            {
                embeddedbrowserbtn.setVisibility(View.VISIBLE);
                embeddedbrowserbtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        URLValidation validation = new URLValidation(Messages.this);
                        // When multi-SSO is configured it takes precedence, and the URL validation
                        // is not consulted; otherwise the browser opens only if validateUrl
                        // passes.
                        if (getResources().getBoolean(R.bool.is_multisso_configured))
                        {
                            Intent intent = new Intent(Messages.this, MultiSSO.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                        else if (validation.validateUrl())
                        {
                            Intent intent = new Intent(Messages.this, EmbeddedBrowser.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }

                    }
                });
            }
        }
        else
        {

            olossobtn.setVisibility(View.VISIBLE);
            olossobtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Validates the fixed OLO logged-in and non-logged-in URL resources before
                    // opening the OLO screen.
                    if(AppUtil.validateOloUrl(Messages.this, true,getResources().getBoolean(R.bool.is_olo_configuration_enabled),getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url)))
                    {
                    Intent intent = new Intent(Messages.this, OloSSO.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);

                    }
                }
            });

        }
            }
        }
        
        Button deleteSelectedBtn = (Button) findViewById(R.id.messages_delete_selected_btn);
        deleteSelectedBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checked list is indexed like the adapter, so index i maps to getItem(i); for
                // example, flags [false, true, true] collect the codes of rows 1 and 2.
                List<Boolean> messageCheckedList = adapter.getMessageCheckedList();

                ArrayList<Long> messageIds = new ArrayList<Long>();
                try
                {
                    for (int i = 0; i < messageCheckedList.size(); i++)
                    {
                        if (messageCheckedList.get(i))
                        {
                            Message msg = (Message) adapter.getItem(i);
                            messageIds.add(msg.getCode());
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("Messages", "Exception thrown: " + e.getMessage());
                    AppUtil.showToast(Messages.this, "An unknown error occurred while deleting messages. Please try again.", true);
                    return;
                }

                // An empty selection still starts the task: its loop runs zero times and it
                // returns true, which simply triggers a refetch.
                mTask = new deleteMessagesTask().execute(messageIds);
            }
        });

        Boolean bottombarenabled = getResources().getBoolean(R.bool.is_bottombar_button_enabled);
        // The bottom bar stays in its layout-defined visibility unless this flag turns it on.
        if (bottombarenabled)
        {
            LinearLayout layout = (LinearLayout) findViewById(R.id.bottombar);
            layout.setVisibility(View.VISIBLE);
        }
        
        // These values are computed once per setup; every later show and dismiss in both tasks
        // depends on them staying the same.
        isgifavailable = AppUtil.isGifAvaialble(Messages.this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(Messages.this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replaces the shared API object, and it expects data carrying the
        // serialized API extra; other result codes leave it unchanged.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
            {
                AppUtil.sPxAPI = (JalvivioAPI) data.getExtras().getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
                break;
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saves the shared API object so onCreate can restore it if the process or activity is
        // recreated.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
    }

    /**
     * Loads the user's messages in the background and binds them, or a placeholder row, to the
     * list on the UI thread.
     */
    private class getMessagesTask extends AsyncTask<MessageListAdapter, Void, Object>
    {
        private MessageListAdapter    adapter;
        private ProgressDialog mProgressDialog;
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // cancel(true) here still lets doInBackground be scheduled, so it checks isCancelled
            // and skips the request; onCancelled then runs instead of onPostExecute and clears
            // mTask.
            if (!AppUtil.isConnected(Messages.this))
            {
                AppUtil.showToast(Messages.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            // No dialog is shown while the activity is finishing, which avoids attaching a window
            // to a closing activity.
            if (!isFinishing())
            {
                   if(newDesignEnabled && isgifavailable)
                   {
                       gifDialog.show(); 
                   }
                   else
                   {
                       // The null check keeps this task instance from creating a second progress
                       // dialog.
                       if(mProgressDialog == null)
                       {
                           mProgressDialog = AppUtil.showProgressDialog(Messages.this, R.string.loading_title_label, R.string.loading_title_label, this);
                           mProgressDialog.show();
                           mProgressDialog.setCancelable(false);
                       }
                   }
               }
        }
        
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        
               if(newDesignEnabled && isgifavailable)
               {
                   gifDialog.dismiss();
               }
               else
               {
                   if(mProgressDialog != null)
                   {
                       mProgressDialog.dismiss();
                       mProgressDialog = null;
                   }
               }
            mTask = null;
        }
        
        @Override
        protected Object doInBackground(MessageListAdapter... msgAdapter)
        {
            // Keeps the adapter passed to execute so onPostExecute fills that same instance.
            adapter = msgAdapter[0];
            List<Message> messages = new ArrayList<Message>();
            try
            {
                if (!isCancelled())
                {
                    JSONObject result = AppUtil.sPxAPI.getMyMessages(Messages.this, mUsername);
                    // A null response leaves the list empty, which later shows the "no messages"
                    // row instead of an error.
                    if (result != null)
                    {
                        JSONArray messagesArray = result.getJSONArray("messages");
                        for (int i = 0; i < messagesArray.length(); i++)
                        {
                            messages.add(MessageJSON.fromJSON(messagesArray.getJSONObject(i)));
                        }
                    }
                }
            }
            catch (final PxException e)
            {
                // Checked failures are returned instead of thrown so onPostExecute, on the UI
                // thread, can show their message; other runtime exceptions are not caught here.
                return e;
            }
            catch (JSONException e)
            {
                return e;
            }

            // The adapter is filled on the UI thread in onPostExecute, which does not run after
            // cancellation.
            return messages;
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            
            // Dismissal happens only while the activity is not finishing; otherwise the dialog is
            // left to close with the activity.
            if(newDesignEnabled && isgifavailable)
               {
                   if(!isFinishing())
                   {
                       gifDialog.dismiss();
                   }
               }
               else
               {
                   if(!isFinishing())
                   {
                       if(mProgressDialog != null)
                       {
                           mProgressDialog.dismiss();
                           mProgressDialog = null;
                       }
                   }
               }  

            // On either error type the list is left as it was and the task just clears mTask.
            if (result instanceof PxException)
            {
                AppUtil.showToast(Messages.this, ((PxException) result).getMessage(), true);
                mTask = null;
                return;
            }
            else if (result instanceof JSONException)
            {
                AppUtil.showToast(Messages.this, ((JSONException) result).getMessage(), true);
                mTask = null;
                return;
            }

            if (result instanceof List)
            {
                // Data is set before the adapter is attached below, so the list draws the new rows
                // on first bind.
                adapter.setData((List<Message>) result);
            }

            ListView listView = (ListView) findViewById(R.id.messages_list);
            
            // A non-empty list binds the real adapter and shows the delete button. Anything else,
            // including an empty list, swaps in a one-row NoMessagesListAdapter and hides the
            // delete button.
            if (result instanceof List && result != null && ((List<?>) result).size() > 0)
            {
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                btnDelete.setVisibility(View.VISIBLE);
            }
            else
            {
                NoMessagesListAdapter noAdapter = new NoMessagesListAdapter(Messages.this);
                ArrayList<String> mResults = new ArrayList<String>();
                mResults.add(getString(R.string.no_messages_to_display));
                btnDelete.setVisibility(View.GONE);
                noAdapter.setData(mResults);
                listView.setAdapter(noAdapter);
                noAdapter.notifyDataSetChanged();
            }

            mTask = null;
        }
    }

    /**
     * Deletes the given message codes one request at a time, then either refetches on success or
     * reports the failure.
     */
    private class deleteMessagesTask extends AsyncTask<ArrayList<Long>, Void, Object>
    {
        private ArrayList<Long> messageCodePositions;
        private ProgressDialog  mProgressDialog;
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            if (!AppUtil.isConnected(Messages.this))
            {
                AppUtil.showToast(Messages.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if(newDesignEnabled && isgifavailable)
            {
                gifDialog.show();
            }
            else
            {
                // Unlike the fetch task, this creates a new dialog on every run without checking
                // for an existing one.
                mProgressDialog = AppUtil.showProgressDialog(Messages.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            
            if(newDesignEnabled && isgifavailable)
            {
                gifDialog.dismiss();
            }
            else
            {            
                if(mProgressDialog != null)
                {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(ArrayList<Long>... messageIds)
        {
            messageCodePositions = messageIds[0];
            JSONObject result = null;

            try
            {
                if (!isCancelled())
                {
                    // Codes are deleted in list order, and the first non-success response stops
                    // the loop, so earlier deletions stand. Example: for codes [7, 9, 12], if 9
                    // fails then 7 is deleted, 12 is never requested, and the response for 9 is
                    // returned.
                    for (Long messageCode : messageCodePositions)
                    {
                        result = AppUtil.sPxAPI.deleteMessage(Messages.this, mUsername, messageCode);
                        if (result == null)
                        {
                            // A null response is turned into a PxException, which the catch below
                            // returns as the task result.
                            throw new PxException("Null response returned", null);
                        }
                        else if (!result.getString("result").equals("success"))
                        {
                            return result;
                        }
                    }
                   
                    // true is returned only after every code got a "success" result.
                    return true;     
                }
            }
            catch (final PxException e)
            {
                return e;
            }
            catch (JSONException e)
            {
                // JSONException and any other exception are both wrapped in PxException, so
                // onPostExecute only has to handle one error type.
                return new PxException(e.getMessage(), (result != null) ? result.toString() : null);
            }
            catch (Exception e)
            {
                return new PxException(e.getMessage(), (result != null) ? result.toString() : null);
            }

            // Reached only when the task was cancelled before the loop, and in that case
            // onCancelled runs instead of onPostExecute.
            Log.e("Messages", "doInBackground method should not have executed this code path.");
            return false;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            
            if(newDesignEnabled && isgifavailable)
               {
                   if(!isFinishing())
                   {
                       gifDialog.dismiss();
                   }
               }
               else
               {
                   if(!isFinishing())
                   {
                       if(mProgressDialog != null)
                       {
                           mProgressDialog.dismiss();
                           mProgressDialog = null;
                       }
                   }
               }    
           

            // Each failing branch below clears mTask so a later delete or fetch can be tracked
            // again.
            if (result == null)
            {
                Log.e("Messages", "Result from deleteMessage request was null.");
                AppUtil.showToast(Messages.this, "An unknown error occurred while deleting messages. Please try again.", true);
                mTask = null;
            }
            else if (result instanceof Boolean && ((Boolean) result).equals(true))
            {
                // On success the outer activity's adapter is reloaded, and the new fetch task
                // takes over mTask.
                mTask = new getMessagesTask().execute(adapter);
            }
            else if (result instanceof PxException)
            {
                AppUtil.showToast(Messages.this, ((PxException) result).getMessage(), true);
                mTask = null;
                return;
            }
            else if (result instanceof JSONObject)
            {
                Log.e("Messages", "Result from deleteMessage request was unsuccessful.");
                Log.e("Messages", "result: " + result.toString());
                AppUtil.showToast(Messages.this, "An unknown error occurred while deleting messages. Please try again.", true);
                mTask = null;
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Any configuration change, such as rotation, locks this screen to portrait. The activity
        // handles the change itself here rather than letting Android recreate it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);         
    }
}
