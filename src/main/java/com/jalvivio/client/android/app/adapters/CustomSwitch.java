/*
 * Backs a RecyclerView of the user's stored card numbers on the switch-account screen, and that
 * screen must be a SwitchNewDesign1 because binding and the user-information step cast to it.
 * Construction starts RetrieveAccountInformation, whose result supplies the tier text drawn under
 * every row. Each bind highlights the row that matches the API's current card, or its last
 * registered card when enrolling. Tapping another row, or deleting a card while more than one
 * remains, runs SignInWithExistingCardTask, whose onPostExecute fans out into fingerprint,
 * third-party SSO, Olo, SSO-token, geofence and user-information steps run as nested tasks. The
 * tasks share the adapter's mTask slot, dialog flags and webView through the static
 * AppUtil.sPxAPI, and a later task replaces what an earlier one left there.
 */
package com.jalvivio.client.android.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.SignUpActivity;
import com.jalvivio.client.android.app.activity.Geofencing;
import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1;
import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign2;
import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.activity.SwitchNewDesign1;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ThemeType;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its own onClick is empty; row taps and delete taps are handled by anonymous listeners that
 * onBindViewHolder attaches to each holder.
 */
public class CustomSwitch extends
        RecyclerView.Adapter<CustomSwitch.MyViewHolder> implements View.OnClickListener {
    private static final String CARD_NUMBER = "cardNumber";
    Context context;
    /**
     * Raw list whose entries are turned into card numbers by toString(), both for display and for
     * comparison with the API's card number. The reference passed in is kept, not copied, so
     * removals made on delete also change the caller's list.
     */
    ArrayList cardArrayList;
    List<String> cards;
    AccountInformation accInfo;
    GuestAuthenticationFields gaFields;
    WebView webView;
    /**
     * Starts true and is not changed by any code in this class.
     */
    boolean loadingFinished = true;
    /**
     * Reset by loadWeb and set on the first onPageFinished, so the delayed dismiss-and-launch step
     * runs once per loadWeb call.
     */
    boolean redirect = false;
    /**
     * Filled by webView.saveState in loadWeb's delayed step and passed to Balance under the
     * "loadWebview" extra.
     */
    Bundle state;
    private int width;
    private int height;
    private boolean isActivityVisible = true;
    TextView tvtitleBarText;
    Activity activity;
    /**
     * Chooses which API card number counts as current in onBindViewHolder: the last registered
     * card when true, the signed-in card when false.
     */
    boolean isEnroll = false;
    String deviceId;
    /**
     * Rewritten on every bind, so after binding it holds the current card as last read.
     * loadCardValidattionStatus uses it as a preference key prefix.
     */
    String cardNumber = null;
    /**
     * Text shown in every row's tierenabled view. RetrieveAccountInformation rebuilds it from the
     * tier label resource and the account's tier label.
     */
    String tier;
    /**
     * Holds the most recently started task. Each task sets it to null when it finishes or is
     * cancelled, which can clear a reference that a newer task has since stored.
     */
    private AsyncTask<?, ?, ?> mTask;
    private AccountInformation mAccInfo;
    /**
     * When set, RetrieveAccountInformation cancels itself if fewer than TEN_MINUTES have passed
     * since this moment.
     */
    private static Calendar sCheckAccountInformation;
    /**
     * 1000 ms × 60 × 10 = 600000 ms.
     */
    private static final long TEN_MINUTES = 1000 * 60 * 10;
    /**
     * Recomputed in several onPreExecute methods. Together with newDesignEnabled it decides
     * whether gifDialog or a ProgressDialog is the loading indicator, and every dismiss path tests
     * the same pair.
     */
    boolean isgifavailable;
    /**
     * Only dismissed and cleared, by OloSSOLoginTask's cancel and failure paths.
     */
    ProgressDialog mProgressDialogOlo;
    boolean newDesignEnabled;
    /**
     * Replaced by each task's onPreExecute that calls showValidSelectionDialog, so a later task's
     * dismiss acts on the newest dialog.
     */
    Dialog gifDialog;
    /**
     * Supplies the saved "emailaddress" when the activity has no highlighted email yet.
     */
    private PreferencesManager myPref;
    String mCardNum;
    /**
     * Used by RetrieveAccountInformation. Inside SignInWithExistingCardTask and its nested
     * classes, mProgressDialog resolves to that task's own field instead, because the inner
     * declaration shadows this one.
     */
    private ProgressDialog mProgressDialog;
    /**
     * True when the running sign-in was started by a delete. RetrieveUserInformationName then
     * skips card validation.
     */
    private boolean isDelete = false;
    /**
     * Card the user tapped. RetrieveUserInformationName passes it to cardValidationAPI, even when
     * the sign-in it follows was for a different card.
     */
    private String selectedCardNumber;
    /**
     * Set from the is_zipline_enabled resource each time a holder is created.
     */
    private boolean isZiplineEnabled;

    /**
     * Must run on the main thread with a live activity. Calling execute() runs
     * RetrieveAccountInformation.onPreExecute synchronously, which may show a dialog before the
     * list exists. calculateScreenSize must also run before the first holder is created, because
     * MyViewHolder sizes its icon from width.
     */
    public CustomSwitch(Context context, ArrayList cardArrayList, Activity activity,
                        boolean isEnroll) {
        this.context = context;
        this.cardArrayList = cardArrayList;
        this.activity = activity;
        this.tier = tier;
        this.isEnroll = isEnroll;
        myPref = new PreferencesManager(context);
        mTask = new RetrieveAccountInformation().execute();

        calculateScreenSize();

    }

    /**
     * Caches the default display's pixel size in width and height. Only width is read, by
     * MyViewHolder.
     */
    private void calculateScreenSize() {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = getDisplaySize(display);
        width = size.x;
        height = size.y;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowlayout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String secondaryFont = context.getResources().getString(R.string.secondary_font);
        // Casts context to Activity and shadows the activity field. Further down it is cast to
        // SwitchNewDesign1, so the context must be that screen.
        final Activity activity = (Activity) context;
        AssetManager assetManager = context.getResources().getAssets();

        // An empty secondary_font resource leaves the default typeface.
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                // The asset stream is opened only to check that the font file exists and is closed
                // before Typeface.createFromAsset reads it. A missing file throws an IOException,
                // which is caught and printed, and the default typeface stays.
                InputStream inputStream = assetManager.open(secondaryFont);
                if (inputStream != null) {
                    inputStream.close();
                    Typeface tf = Typeface.createFromAsset(context.getAssets(), secondaryFont);
                    holder.name.setTypeface(tf);
                    holder.tierenabled.setTypeface(tf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Enrollment compares rows against the last registered card. Otherwise the API's signed-in
        // card is used, and this branch reads sPxAPI without a null check.
        if (isEnroll) {
            if (AppUtil.sPxAPI != null) {
                cardNumber = AppUtil.sPxAPI.getLastRegCardnumber();
            }
        } else {
            cardNumber = AppUtil.sPxAPI.getCardNumber();
        }

        // With no current card, no colors are set, and a recycled holder keeps whatever colors it
        // was last given.
        if (cardNumber != null) {
            // Exact string match between the row's entry and the current card. The matching row
            // also records the activity's highlightedCardNumber and, if none is set yet, a
            // highlightedEmail taken from the saved "emailaddress". RetrieveUserInformationName
            // later moves both into the selected fields.
            if (cardNumber.equals(cardArrayList.get(position).toString())) {
                if (TextUtils.isEmpty(((SwitchNewDesign1) activity).highlightedEmail))
                    ((SwitchNewDesign1) activity).highlightedEmail = myPref.getStringValue("emailaddress");
                ((SwitchNewDesign1) activity).highlightedCardNumber = cardNumber;

                holder.rl_card_number.setBackgroundResource(R.drawable.card_number_hightlight);
                holder.tierenabled.setTextColor(context.getResources().getColor(R.color.primary_color));
                holder.name.setTextColor(context.getResources().getColor(R.color.primary_color));
            } else {
                holder.rl_card_number.setBackgroundResource(R.color.high_contrast_color);
                holder.tierenabled.setTextColor(context.getResources().getColor(R.color.secondary_color));
                holder.name.setTextColor(context.getResources().getColor(R.color.secondary_color));
            }
        }
        // tier is whatever RetrieveAccountInformation last computed. Its notifyDataSetChanged
        // rebinds all rows so they pick up the new text.
        holder.name.setText(cardArrayList.get(position).toString());
        holder.tierenabled.setText(tier);

        holder.rl_card_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single card there is nothing to switch to, so taps do nothing.
                if (cardArrayList.size() > 1) {
                    if (AppUtil.isConnected(context)) {
                        // Remembers the tapped card for validation and clears isDelete, so the
                        // user-information step after this sign-in may run card validation.
                        final String cardNumber = cardArrayList.get(position).toString();
                        selectedCardNumber = cardNumber;
                        isDelete = false;
                        mTask = new SignInWithExistingCardTask(cardNumber).execute();
                        // Redraws immediately, but the highlight follows the API's card number,
                        // which changes only once the sign-in succeeds.
                        // SignInWithExistingCardTask.onPostExecute then redraws again.
                        notifyDataSetChanged();
                    } else {
                        AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected), true);
                    }
                }
            }
        });

        // Gives the delete icon an accessibility label naming the row's card number.
        AppUtil.setADALabelWithRoleAndHeading(holder.delete, "delete card number " + cardArrayList.get(position).toString(), "", false);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a YES/NO confirmation. confirm_yes_btn performs the deletion and
                // confirm_no_btn only closes the dialog.
                CustomDialogModal.newInstance(activity, "", context.getResources().getString(R.string.delete_card_txt), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                    @Override
                    public void onClick(int viewId, Dialog dialog, String edtInput) {
                        if (viewId == R.id.confirm_yes_btn) {
                            Log.e("getCardNumber login", "" + AppUtil.sPxAPI.getCardNumber());

                            Log.e("clicked ", "" + cardArrayList.get(position).toString());
                            // Deleting the only card logs the user out entirely.
                            if (cardArrayList.size() < 2) {
                                logoutMethod();
                            } else {
                                // Deleting the current card removes its short code and identity,
                                // drops it from the list, then updates the default identity and
                                // signs in with what is now the first entry. For example, with [A,
                                // B, C], current card A and position 0 deleted, the list becomes
                                // [B, C] and the sign-in uses B. This branch does nothing but
                                // toast when offline.
                                if (cardArrayList.get(position).toString().equals(AppUtil.sPxAPI.getCardNumber())) {
                                    Log.e("equal ", "delete");
                                    if (AppUtil.isConnected(context)) {
                                        AppUtil.sPxAPI.deleteShortCode(context, cardArrayList.get(position).toString());
                                        AppUtil.sPxAPI.deleteIdentity(context, cardArrayList.get(position).toString());
                                        cardArrayList.remove(position);
                                        notifyDataSetChanged();
                                        AppUtil.sPxAPI.deleteIdentity(context);
                                        AppUtil.sPxAPI.updateDefaultIdentity(context);

                                        // The list still has at least one entry here, because this
                                        // branch needs at least two before the removal.
                                        final String firstCardNumber = cardArrayList.get(0).toString();
                                        isDelete = true;
                                        mTask = new SignInWithExistingCardTask(firstCardNumber).execute();
                                    } else {
                                        AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected), true);
                                    }
                                } else {
                                    // Deleting a card that is not current signs in again with the
                                    // current card and then removes the deleted one. For example,
                                    // with [A, B, C], current card A and C deleted, the sign-in
                                    // uses A and the list becomes [A, B]. The task's onPreExecute
                                    // runs before the removal, and its background work runs after.
                                    // This branch does not check connectivity first.
                                    isDelete = true;
                                    final String cardNumber = AppUtil.sPxAPI.getCardNumber();
                                    mTask = new SignInWithExistingCardTask(cardNumber).execute();

                                    AppUtil.sPxAPI.deleteShortCode(context, cardArrayList.get(position).toString());
                                    AppUtil.sPxAPI.deleteIdentity(context, cardArrayList.get(position).toString());
                                    cardArrayList.remove(position);
                                    notifyDataSetChanged();
                                }
                            }
                            // Closes the dialog on every YES path, including the offline one that
                            // leaves the list unchanged.
                            dialog.dismiss();
                        } else if (viewId == R.id.confirm_no_btn) {
                            dialog.dismiss();
                        }
                    }
                });

            }

            // Full sign-out: clears every default shared preference, deletes all stored
            // identities, ends any Facebook SDK login session, and opens the entry screen chosen
            // from the theme. It finishes every activity in the task's affinity.
            private void logoutMethod() {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.clear();
                editor.commit();
                AppUtil.sPxAPI.deleteAllIdenties(context);

                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                boolean isOrderTakeout = context.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
                Intent intent;

                // Order matters: the enhancement themes are tested first, then ThemeOne variants.
                // isOrderTakeout is considered only when neither theme group matches, and
                // SocialLogin is the fallback.
                if (AppUtil.themeType(activity).equals(ThemeType.ThemeOneEnhancement) ||
                        AppUtil.themeType(activity).equals(ThemeType.ThemeOneEnhancementWithZipLine))
                    intent = new Intent(context, SignInSignUpActivityDesign2.class);
                else if (AppUtil.themeType(activity).equals(ThemeType.ThemeOne) ||
                        AppUtil.themeType(activity).equals(ThemeType.ThemeOneWithZipLine))
                    intent = new Intent(context, SignInSignUpActivityDesign1.class);
                else if (AppUtil.themeType(activity).equals(ThemeType.ThemeOneWithSignInRefresh) || isOrderTakeout) {
                    intent = new Intent(context, HomeScreen.class);
                } else {
                    intent = new Intent(context, SocialLogin.class);
                }
                // This creates an empty stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // This clears the stack if there is an instance of this activity already.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Closes this screen and every activity beneath it with the same affinity, so Back
                // cannot return to the signed-out account.
                ActivityCompat.finishAffinity(activity);
            }


        });

    }

    @Override
    public int getItemCount() {
        return cardArrayList.size();
    }

    /**
     * Not static, so the constructor can read the adapter's width and context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, tierenabled;
        ImageView delete;
        RelativeLayout rl_card_number;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            tierenabled = view.findViewById(R.id.tierenabled);
            delete = view.findViewById(R.id.delete);
            rl_card_number = view.findViewById(R.id.rl_card_number);

            //Change delete card Icon size based on screen width
            final int sizeDeleteIcon = (int) (width * .065);
            // The icon is made a square of 6.5% of the screen width, truncated. A 1080 px wide
            // screen gives (int) 70.2 = 70 px. The cast requires the delete view's parent in
            // rowlayout to be a RelativeLayout.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) delete.getLayoutParams();
            param.width = sizeDeleteIcon;
            param.height = sizeDeleteIcon;
            delete.setLayoutParams(param);
            // Rewritten from resources for every holder created.
            isZiplineEnabled = context.getResources().getBoolean(R.bool.is_zipline_enabled);
        }
    }

    /**
     * Fetches account information once, when the adapter is built. A successful result becomes the
     * tier text shown in each row, and account-status strings can produce warning toasts.
     */
    private class RetrieveAccountInformation extends
            AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Offline: toast and cancel before any dialog is set up. AsyncTask still calls
            // doInBackground, whose isCancelled check skips the request, and onCancelled replaces
            // onPostExecute. On a new adapter the gif flags are still false here, so onCancelled
            // takes the progress-dialog branch, where the field is null.
            if (!AppUtil.isConnected(activity)) {
                AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected),
                        true);
                cancel(true);
                return;
            }
            // A check made less than ten minutes ago cancels this run. For example, 240000 ms
            // since the last check is less than 600000, so the task cancels. Setup continues, so
            // the dialog appears briefly until onCancelled dismisses it.
            if (sCheckAccountInformation != null) {
                final long now = Calendar.getInstance().getTimeInMillis();
                if (now - sCheckAccountInformation.getTimeInMillis() < TEN_MINUTES)
                    cancel(true);
            }
            // load the account information
            isgifavailable = AppUtil.isGifAvaialble(activity);
            newDesignEnabled = context.getResources().getBoolean(R.bool.is_design1_enabled);
            gifDialog = AppUtil.showValidSelectionDialog(activity);
            // The ProgressDialog is created even when the gif dialog will be the one shown, so
            // both references exist for the dismiss paths.
            mProgressDialog = AppUtil.showProgressDialog(activity, R.string.loading_title_label,
                    R.string.loading_title_label, this);
            // Neither dialog is shown once the activity is destroyed.
            if (!activity.isDestroyed() && isActivityVisible) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();

                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            Object results = null;

            try {
                if (AppUtil.isConnected(activity) && !isCancelled()) {
                    results = AppUtil.sPxAPI.getAccountInformation(activity);

                }

            } catch (IOException e) {
                results = e;
            } catch (PxException e) {
                results = e;
            } catch (PxInvalidTokenException e) {
                results = e;
            }

            return results;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                try {
                    // Dismissing after the activity is destroyed is skipped, and any exception
                    // from dismiss is ignored. The finally block nulls the field on every path.
                    if (mProgressDialog != null && !activity.isDestroyed()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (Exception e) {
                } finally {
                    mProgressDialog = null;
                }
            }

            // The API's status string is parsed as JSON. A parse failure, or a missing
            // "accountStatus" key (optString gives ""), leaves message empty.
            String accountStatus = AppUtil.sPxAPI.returnAccountStatus();
            String message = "";

            try {
                JSONObject jsonObject = new JSONObject(accountStatus);
                message = jsonObject.optString("accountStatus");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Network errors show the exception's own message.
            if (result instanceof IOException) {
                AppUtil.showToast(activity, ((IOException) result).getMessage(), true);
            } else if (result instanceof PxException) {
                // A PxException is reported only when a status was read. TERMINATED and SUSPENDED,
                // in any letter case, get fixed texts, and any other status shows the exception
                // message.
                if (message != "") {
                    if (message.toUpperCase().equals("TERMINATED"))
                        AppUtil.showToast(activity, "Your account has been terminated", false);
                    else if (message.toUpperCase().equals("SUSPENDED"))
                        AppUtil.showToast(activity, "Your account has been suspended", false);
                    else
                        AppUtil.showToast(activity, ((PxException) result).getMessage(), true);
                }
            } else if (result instanceof PxInvalidTokenException) {
            } else if (result != null) {
                // On success the same status warnings are shown, but the account still loads.
                if (message != "") {
                    if (message.toUpperCase().equals("TERMINATED"))
                        AppUtil.showToast(activity, "Your account has been terminated", false);
                    else if (message.toUpperCase().equals("SUSPENDED"))
                        AppUtil.showToast(activity, "Your account has been suspended", false);
                }
                // Builds the row caption as the tier_label string, a space, and the account's tier
                // label. For example, "Tier" and "Gold" give "Tier Gold". notifyDataSetChanged
                // then redraws the rows with it.
                mAccInfo = (AccountInformation) result;
                tier = context.getResources().getString(R.string.tier_label) + " " + mAccInfo.getTierLabel();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Switches the API session to the given card, then in onPostExecute runs the chain of
     * post-login work. Its own mCardNum and mProgressDialog shadow the adapter's fields for this
     * class and every class nested in it.
     */
    public class SignInWithExistingCardTask extends
            AsyncTask<String, Void, Object> {
        private final String mCardNum;
        private ProgressDialog mProgressDialog;
        private String mCardTemplateCode;
        private String prevCardNum;

        public SignInWithExistingCardTask(String cardNum) {
            // Creates the shared API object if none exists yet, so later calls on sPxAPI do not
            // hit null.
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(context);
            }
            this.mCardNum = cardNum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Records the card that was signed in before this switch.
            prevCardNum = AppUtil.sPxAPI.getCardNumber();

            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // Maps the selected server to a card template code by position: matching servers[1]
            // picks codes[1], and so on. If none of the first three matches, the code stays null.
            // server_url needs at least three entries unless an earlier one matches.
            final String selected = prefs.getString("server_key",
                    context.getString(R.string.server_selection_default));
            final String[] codes = context.getResources().getStringArray(R.array.card_template_code);
            final String[] servers = context.getResources().getStringArray(R.array.server_url);
            isgifavailable = AppUtil.isGifAvaialble(activity);
            newDesignEnabled = context.getResources().getBoolean(R.bool.is_design1_enabled);
            gifDialog = AppUtil.showValidSelectionDialog(activity);

            if (selected.equals(servers[0])) {
                mCardTemplateCode = codes[0];
            } else if (selected.equals(servers[1])) {
                mCardTemplateCode = codes[1];
            } else if (selected.equals(servers[2])) {
                mCardTemplateCode = codes[2];
            }

            // Shows either the gif dialog or this task's own ProgressDialog, which cannot be
            // cancelled or dismissed by touching outside.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(context, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            Object results = null;

            try {
                if (!isCancelled()) {
                    if (AppUtil.isConnected(context)) {
                        results = AppUtil.sPxAPI
                                .signInWithExistingCard(context, mCardNum);
                    } else {
                        AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected),
                                true);
                    }
                }
            } catch (Exception e) {
                results = e;
            }

            return results;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                try {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (Exception ex) {
                    // If dismissing throws, all remaining post-login work is abandoned.
                    return;
                }
            }

            // Any failure only clears mTask; no message is shown and the list is not refreshed. A
            // null result is the offline case, whose toast doInBackground showed.
            if (result == null || result instanceof Exception) {
                mTask = null;
            } else {
                // Connectivity is checked again on the main thread. When connected, the account's
                // username and this card fill the guest fields used by SSOLoginTask, the card is
                // stamped on the token info, and the stored default identity is updated.
                if (AppUtil.isConnected(context)) {
                    accInfo = (AccountInformation) result;
                    gaFields = new GuestAuthenticationFields();
                    gaFields.setUsername(accInfo.getUsername());
                    gaFields.setPrintedCardNumber(mCardNum);
                    if (AppUtil.sPxAPI.getTokenInfo() != null) {
                        AppUtil.sPxAPI.getTokenInfo().setPrintedCardNumber(mCardNum);
                    }
                    Log.e("acc getuser", "" + accInfo.getUsername());
                    Log.e("acc mCardNum", "" + mCardNum);
                    AppUtil.sPxAPI.updateDefaultIdentity(context);
                    notifyDataSetChanged();

                } else {
                    AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected),
                            true);
                    notifyDataSetChanged();
                }

                Resources resources = context.getResources();
                final boolean isSsoConfigured = resources.getBoolean(R.bool.is_sso_configured);
                // A fresh WebView on the application context is created for each sign-in.
                // OloSSOLoginTask later loads its URL into this field.
                webView = new WebView(context.getApplicationContext());
                state = new Bundle();
                // ANDROID_ID identifies the device when the fingerprint record is refreshed.
                deviceId = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // If the stored fingerprint record belongs to the card now signed in, the switch
                // flag is set and the record gets the new refresh token. For another card the
                // token is refreshed only if the flag was already true. For example, with the
                // fingerprint on A, a switch to B and the flag false, the flag stays false and
                // nothing is updated.
                FingerPrintAuthetication authetication = AppUtil.sPxAPI.getFingerprintAutheticate(activity);
                if (authetication != null) {
                    if (authetication.getCardNum().equals(AppUtil.sPxAPI.getCardNumber())) {
                        AppUtil.saveBoolToPrefs(activity, "switchaccountenable", true);
                        AppUtil.sPxAPI.updateFingerPrintAutheticate(activity, AppUtil.sPxAPI.getTokenInfo().getRefreshToken(), deviceId);

                    } else {
                        boolean switchAccountEnabled = AppUtil.getBoolToPrefs(activity, "switchaccountenable");
                        if (switchAccountEnabled) {
                            AppUtil.saveBoolToPrefs(activity, "switchaccountenable", true);
                            AppUtil.sPxAPI.updateFingerPrintAutheticate(activity, AppUtil.sPxAPI.getTokenInfo().getRefreshToken(), deviceId);
                        } else {
                            AppUtil.saveBoolToPrefs(activity, "switchaccountenable", false);
                        }
                    }

                }

                // Preloading third-party SSO needs both the SSO flag and the preload flag.
                if (resources.getBoolean(R.bool.is_third_party_sso_enabled) && activity.getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                    boolean isAlreadyDBAvailable = resources.getBoolean(R.bool.is_third_party_sso_enabled);
                    if (isAlreadyDBAvailable) {
                        // Each deduplicated, non-null model is first registered as PROGRESS under
                        // its logged-in URL, or its non-logged URL when the logged-in one is
                        // empty.
                        if (!MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                            List<MultiThirdPartySSOModel> ssoModels = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull();
                            for (MultiThirdPartySSOModel model : ssoModels) {
                                String url = "";
                                if (!TextUtils.isEmpty(model.getLoggedUrl())) {
                                    url = model.getLoggedUrl();
                                } else {
                                    url = model.getNonLoggedUrl();
                                }
                                MultiThirdPartApiDataHandler.GetInstance().
                                        putMultiThirdPartyApi(model.getClientId(), model.getClientSecret(), url,
                                                MultiThirdPartApiStatus.PROGRESS);
                            }

                            // Grant requests are started for every model in
                            // getMultiThirdPartySSOModels, not just the deduplicated ones
                            // registered above. Each uses the same URL choice.
                            List<MultiThirdPartySSOModel> allSsoModels = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels();
                            for (MultiThirdPartySSOModel model : allSsoModels) {
                                new RequestAuthGrantProgress(model.getClientId(), model.getClientSecret(), !TextUtils.isEmpty(model.getLoggedUrl()) ? model.getLoggedUrl() : model.getNonLoggedUrl()).execute();
                            }

                        }

                    }
                }


                // When the Olo configuration is enabled, the Olo token fetch starts unless this
                // sign-in task was cancelled.
                if (resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
                    Log.e(this.toString(), "1"
                            + "Failed to find SSO token in DB. Looking for one now.");
                    if (!isCancelled()) {
                        mTask = new OloSSOLoginTask().execute();
                    } else {
                        mTask = null;
                    }
                }

                // The SSO refresh token is fetched only if the database holds none for this card.
                if (isSsoConfigured) {
                    PxDatabase db = new PxDatabase(context);
                    String refreshToken = db.getThirdPartyRefreshToken(mCardNum);

                    if (refreshToken == null) {
                        Log.e(this.toString(), "Failled to find SSO token in DB. Looking for one now.");
                        if (!isCancelled()) {
                            // executeOnExecutor with THREAD_POOL_EXECUTOR runs this task in
                            // parallel with tasks started by plain execute(), which share one
                            // serial queue.
                            mTask = new SSOLoginTask(gaFields).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            mTask = null;
                        }
                    }
                }
                // A registered account, or a null accInfo, stays signed in. Its stored
                // printed-card and check-in values are cleared, geofencing starts, and the user's
                // email is fetched when order takeout or design1 is on. An unregistered account
                // opens sign-up instead.
                if (accInfo == null || accInfo.isRegistered()) {
                    // remove old content

                    AppUtil.saveStringToPrefs(context, "loc_printed_card_number", null);

                    AppUtil.saveStringToPrefs(context, "printed_card_number", null);
                    AppUtil.saveStringToPrefs(context, "corporate_checkin", null);
                    boolean isOrderTakeout = context
                            .getResources().getBoolean(
                                    R.bool.order_takeout_navigation_drawer_enable);
                    boolean isThirdPartySSOEnabled = context
                            .getResources().getBoolean(R.bool.is_third_party_sso_enabled);
                    startGeofence();
                    mTask = null;
                    if (isOrderTakeout || context.getResources().getBoolean(R.bool.is_design1_enabled)) {
                        new RetrieveUserInformationName().execute();
                    }
                } else {
                    // the accInfo is not registered. This user must register.
                    Intent signUpIntent = new Intent(context, SignUpActivity.class);
                    signUpIntent.putExtra("from_signin", true);
                    context.startActivity(signUpIntent);
                }
            }
        }

        /**
         * Loads the signed-in user's details. It then moves the activity's highlighted email and
         * card into its selected fields, makes the fetched email the highlighted one, and with
         * zipline on, validates the tapped card.
         */
        public class RetrieveUserInformationName extends AsyncTask<Void, Void, Object> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (AppUtil.sPxAPI == null) {
                    AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(context);
                }
                // Offline, the task cancels, so onPostExecute and its activity updates do not run.
                if (!AppUtil.isConnected(context)) {
                    cancel(true);
                }
            }

            @Override
            protected Object doInBackground(Void... params) {
                Object results = null;
                try {
                    if (!isCancelled()) {
                        // getTokenInfo() must be non-null here, because its username is read
                        // directly.
                        results = AppUtil.sPxAPI.getUserInformation(context, AppUtil.sPxAPI.getTokenInfo().getUsername());
                        Log.e("results", "" + results);
                    }

                } catch (IOException e) {
                    results = e;
                } catch (PxException e) {
                    results = e;
                } catch (PxInvalidTokenException e) {
                    results = e;
                }
                return results;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // mProgressDialog here is SignInWithExistingCardTask's field, which that task has
                // usually already dismissed and nulled.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                // An exception result fails the cast to UserInformation and is caught, leaving
                // userInfo null and the email empty. That empty email still becomes the activity's
                // highlightedEmail.
                String userEmail = "";
                UserInformation userInfo = null;
                try {
                    userInfo = (UserInformation) result;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (userInfo != null) {
                    userEmail = userInfo.getFields().getEmail();
                }

                ((SwitchNewDesign1) activity).selectedEmail = ((SwitchNewDesign1) activity).highlightedEmail;
                ((SwitchNewDesign1) activity).selectedCardNumber = ((SwitchNewDesign1) activity).highlightedCardNumber;
                ((SwitchNewDesign1) activity).highlightedEmail = userEmail;

                // Zipline validation runs only for a tap-initiated switch, not after a delete. It
                // resets the add-another flag, requests a recall, and validates selectedCardNumber
                // with the fetched email.
                if (activity.getResources().getBoolean(R.bool.is_zipline_enabled) && !isDelete) {
                    ((SwitchNewDesign1) activity).isAddAnotherClicked = false;
                    ((SwitchNewDesign1) activity).isToRecall = true;
                    ((SwitchNewDesign1) activity).cardValidationAPI(userEmail, selectedCardNumber);
                }
            }

        }

        /**
         * Replaces webView with a new JavaScript- and DOM-storage-enabled view. Its first finished
         * page, after 2500 ms, dismisses the loading indicator, saves the view's state and, if no
         * home screen is enabled, opens Balance. The method loads no URL itself.
         */
        private void loadWeb() {
            webView = new WebView(context.getApplicationContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            redirect = false;
            webView.setWebViewClient(new WebViewClient() {

                public void onPageStarted(WebView view, String url,
                                          android.graphics.Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                public void onPageFinished(WebView view, String url1) {
                    super.onPageFinished(view, url1);
                    // Later page finishes, such as redirects, are ignored until loadWeb is called
                    // again.
                    if (redirect == false) {
                        redirect = true;

                        // The no-argument Handler uses the current thread's looper. WebView
                        // callbacks arrive on the main thread, so the Runnable runs there after
                        // 2500 ms.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (newDesignEnabled && isgifavailable) {
                                    gifDialog.dismiss();
                                } else {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                        mProgressDialog = null;
                                    }
                                }

                                // Saving state
                                webView.saveState(state);
                                // Balance receives the saved state and starts as a new task that
                                // clears the existing one.
                                if (!context.getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    // Launching new screen
                                    context.startActivity(new Intent(context, Balance.class)
                                            .putExtra("loadWebview", state)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        }, 2500);

                    }

                }

            });
        }

        /**
         * Requests an SSO refresh token for the card's guest fields, using the configured client
         * id and secret with scope "account_read user_read". Failures are only logged. Both
         * completion paths dismiss the indicator and clear mTask.
         */
        private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
            private GuestAuthenticationFields mFields;
            private String mCardTemplateCode;

            public SSOLoginTask(GuestAuthenticationFields fields) {
                mFields = fields;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                mTask = null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Offline: toast and cancel. onCancelled then dismisses the indicator and clears
                // mTask.
                if (!AppUtil.isConnected(activity)) {
                    AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
                    cancel(true);
                } else {
                    final SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(activity);
                    final String selected = prefs.getString(
                            "server_key",
                            activity.getString(R.string.server_selection_default));
                    final String[] codes = activity.getResources().getStringArray(R.array.card_template_code);
                    final String[] servers = activity.getResources().getStringArray(R.array.server_url);

                    // Same position-based mapping from server URL to card template code as in
                    // SignInWithExistingCardTask.onPreExecute.
                    if (selected.equals(servers[0])) {
                        mCardTemplateCode = codes[0];

                    } else if (selected.equals(servers[1])) {
                        mCardTemplateCode = codes[1];
                    } else if (selected.equals(servers[2])) {
                        mCardTemplateCode = codes[2];
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... v) {
                try {
                    AppUtil.sPxAPI.signInSSO(activity, mCardTemplateCode, mFields, activity.getString(R.string.sso_client_id),
                            activity.getString(R.string.sso_client_secret), "account_read user_read");
                } catch (Exception e) {
                    Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                mTask = null;
            }
        }

        /**
         * Keeps every navigation inside the same WebView: it loads the URL itself and returns true
         * so the system does not hand it elsewhere.
         */
        public class WebViewController extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);

            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
            }
        }

        /**
         * Fetches an Olo access token for the current server's card template code. On success it
         * saves the token and loads the Olo logged-in page into webView with the token in the
         * X-Olo-ExternalToken header.
         */
        private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
            private String mCardTemplateCode;
            private String response;

            public OloSSOLoginTask() {
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialogOlo != null) {
                        mProgressDialogOlo.dismiss();
                        mProgressDialogOlo = null;
                    }
                }
                mTask = null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Offline, the task cancels and onCancelled dismisses the indicator. Otherwise the
                // template code comes from the same server mapping used by the other tasks.
                if (!AppUtil.isConnected(context)) {
                    cancel(true);
                } else {
                    final SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(context);
                    final String selected = prefs.getString("server_key",
                            context.getString(R.string.server_selection_default));
                    final String[] codes = context.getResources().getStringArray(R.array.card_template_code);
                    final String[] servers = context.getResources().getStringArray(R.array.server_url);

                    if (selected.equals(servers[0])) {
                        mCardTemplateCode = codes[0];
                    } else if (selected.equals(servers[1])) {
                        mCardTemplateCode = codes[1];
                    } else if (selected.equals(servers[2])) {
                        mCardTemplateCode = codes[2];
                    }
                }
            }

            @Override
            protected Object doInBackground(Void... v) {
                try {
                    // A PxException is returned as the result. Any other exception is logged and
                    // leaves response null.
                    response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(context, mCardTemplateCode);
                    Log.e("loSSOAccessToken", "" + (response != null));
                } catch (PxException e) {
                    return e;
                } catch (Exception e) {
                    Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
                }
                return response;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                // mTask is cleared first, so every outcome releases it.
                mTask = null;
                if (result instanceof PxException) {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.dismiss();
                    } else {
                        if (mProgressDialogOlo != null) {
                            mProgressDialogOlo.dismiss();
                            mProgressDialogOlo = null;
                        }
                    }
                } else if (response != null) {
                    AppUtil.updateOloAccessToken(context, response);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("X-Olo-ExternalToken", response);
                    String url = context.getResources().getString(R.string.olo_loggedin_url);
                    // webView is the view created in SignInWithExistingCardTask.onPostExecute
                    // before this task started, unless a later step has replaced it.
                    webView.loadUrl(url, headers);
                } else {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.dismiss();
                    } else {
                        if (mProgressDialogOlo != null) {
                            mProgressDialogOlo.dismiss();
                            mProgressDialogOlo = null;
                        }
                    }
                }
            }
        }

        /**
         * Requests an authorization grant for one client. On success, with third-party SSO on, it
         * loads the SSO logged-in URL with the stored refresh token in place of XXX. Otherwise it
         * starts the Olo token task.
         */
        private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
            String clientId = null;
            String clientSecret = null;
            JSONObject response = null;

            RequestAuthGrant(String clientId, String clientSecret) {
                this.clientId = clientId;
                this.clientSecret = clientSecret;

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (!AppUtil.isConnected(context)) {
                    cancel(true);
                } else {
                    isgifavailable = AppUtil.isGifAvaialble(activity);
                    newDesignEnabled = context.getResources().getBoolean(R.bool.is_design1_enabled);
                    gifDialog = AppUtil.showValidSelectionDialog(activity);

                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        // A new ProgressDialog is created only when none is already held, so one
                        // left open by the sign-in is reused rather than stacked.
                        if (mProgressDialog == null) {
                            mProgressDialog = AppUtil.showProgressDialog(context, R.string.loading_title_label,
                                    R.string.loading_title_label, this);
                            mProgressDialog.setCanceledOnTouchOutside(false);
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.show();
                        }
                    }
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                mTask = null;
            }

            @Override
            protected Object doInBackground(Void... param) {
                try {
                    // A missing resource or an unexpected exception is printed and leaves response
                    // null, which takes the dismiss branch. A PxException is returned as the
                    // result.
                    response = AppUtil.sPxAPI.requestAuthGrant(context, clientId, clientSecret);
                    Log.e("requestAuthGrant respo", "" + (response != null));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (PxException e) {
                    return e;
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return response;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                //hide progress dialog
                mTask = null;
                if (result instanceof PxException) {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.dismiss();
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                }

                // A PxException leaves response null, so both that branch and this else branch
                // dismiss the indicator.
                if (response != null) {
                    AppUtil.saveBoolToPrefs(context, "isRecentOrderCalled", false);
                    //If SSO Enabled do not perform OLO auto login API call
                    if (context.getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                        PxDatabase db = new PxDatabase(context);
                        String token = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                        // "(?i)XXX" replaces every XXX in any letter case. For example,
                        // "token=xxx" with token "abc" becomes "token=abc". replaceAll rejects a
                        // null token, and a "$" or "\" in it is read as replacement syntax.
                        String url = context.getResources().getString(R.string.third_party_sso_loggedin_url).replaceAll("(?i)XXX", token);

                        webView.loadUrl(url);
                    } else {
                        // OloSSOLoginTask is an inner class of SignInWithExistingCardTask, so this
                        // creation uses the enclosing task instance.
                        mTask = new SignInWithExistingCardTask.OloSSOLoginTask().execute();
                    }

                } else {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.dismiss();
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                }
            }
        }

        /**
         * Runs once per third-party SSO model after a sign-in. It fetches the client's grant, puts
         * it into the model's URL, loads that URL into a dedicated WebView registered with
         * MultiThirdPartApiDataHandler, and then calls loadWeb.
         */
        private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
            String clientId = null;
            String clientSecret = null;
            String url = null;
            JSONObject response = null;

            RequestAuthGrantProgress(String clientId, String clientSecret, String url) {
                this.clientId = clientId;
                this.clientSecret = clientSecret;
                this.url = url;

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Offline: toast and cancel. onCancelled only clears mTask, because this task
                // shows no indicator of its own.
                if (!AppUtil.isConnected(activity)) {
                    AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
                    cancel(true);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                mTask = null;
            }

            @Override
            protected Object doInBackground(Void... param) {
                try {
                    response = AppUtil.sPxAPI.requestAuthGrant(activity.getApplicationContext(), clientId, clientSecret);
                    AppUtil.showToast(activity, "getClientID" + clientId, true);

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (PxException e) {
                    return e;
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return response;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                //hide progress dialog
                mTask = null;
                // A PxException dismisses the indicator and shows its message. Because it is
                // non-null, the block below also runs, with response null.
                if (result instanceof PxException) {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.dismiss();
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }



                    }
                    AppUtil.showToast(activity, ((PxException) result).getMessage(), false);

                }

                if (result != null) {
                    if (activity.getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {

                        PxDatabase db = new PxDatabase(activity.getApplicationContext());
                        String token = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());

                        // The key is looked up by the unfilled URL, so this lookup must happen
                        // before url is rewritten.
                        MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

                        // the registered url stays the one before the grant was filled in
                        String requestUrl = url;
                        // The grant replaces every XXX in the URL, in any letter case, only when
                        // both the URL and the response are present. For example, "grant=XXX" with
                        // authorizationGrant "g1" becomes "grant=g1", while requestUrl keeps the
                        // unfilled form. Without a response, requestUrl becomes null, and a
                        // JSONException leaves url unfilled.
                        if (requestUrl != null && response != null) {
                            try {
                                url = requestUrl.replaceAll("(?i)XXX", response.getString("authorizationGrant"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            requestUrl = null;
                        }
                        if (multiThirdPartyKey != null) {
                            // The registered key is updated with the filled URL.
                            MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyKey, url);
                        }
                        // Assigns a new, dedicated WebView to the adapter's webView field.
                        // WebViewController keeps redirects inside this view.
                        webView = new WebView(activity.getApplicationContext());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.setWebViewClient(new WebViewController());
                        webView.loadUrl(url);
                        // Registers this WebView under the client id and the unfilled URL. The
                        // handler keeps this reference after loadWeb replaces the field.
                        MultiThirdPartApiDataHandler.GetInstance().
                                putMultiThirdPartyApi(clientId, requestUrl, webView);

                        // loadWeb creates another WebView in the adapter's field, so the view
                        // registered just above is reachable only through the handler.
                        loadWeb();

                    }
                }
            }
        }
    }

    /**
     * Starts geofencing, enabled by default. The "location_geofence" preference turns it off when
     * it holds any value other than exactly "true"; for example, "TRUE" disables it.
     */
    private void startGeofence() {
        boolean isLocationGeofencingEnable = false;
        if (AppUtil.getStringToPrefs(context, "location_geofence") != null) {
            if (AppUtil.getStringToPrefs(context, "location_geofence")
                    .equals("true"))
                isLocationGeofencingEnable = true;
            else
                isLocationGeofencingEnable = false;
        } else {
            isLocationGeofencingEnable = true;
        }

        final Geofencing geofencing = new Geofencing(context, isLocationGeofencingEnable);
        geofencing.startGeofence();
    }

    /**
     * If the saved validation status for the current card is UN-ENROLLED, in any letter case, the
     * screen shows its zipline switch-card bottom sheet. The key is the adapter's cardNumber field
     * plus "ValidationStatus", for example "123ValidationStatus", and a null field gives
     * "nullValidationStatus". The local cardNumber is declared after the key is built, so it
     * shadows the field only from then on.
     */
    private void loadCardValidattionStatus() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String defaultValue = "defaultStringIfNothingFound";
        // Both lookups fall back to a non-null default string, so the null tests below pass unless
        // a stored value is null.
        String status = prefs.getString(cardNumber + "ValidationStatus", defaultValue);
        String cardNumber = prefs.getString("CardNumber", defaultValue);
        if (status != null && cardNumber != null && (status.equalsIgnoreCase("UN-ENROLLED"))) {
            ((SwitchNewDesign1) context).showSwitchCardBottomSheetZiplineDialog();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
