/*
 * Fetches the signed-in user's profile off the main thread and hands it to a UserInfoCallback.
 * onPreExecute reads design flags, prepares a loading dialog and cancels when offline;
 * doInBackground calls the shared API with the token's username and returns either the result or
 * the caught exception; onPostExecute or onCancelled then dismiss the dialog. Errors become
 * toasts, and only non-exception results reach the callback.
 */
package com.jalvivio.client.android.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;

public class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {
    private final String TAG = RetrieveUserInformation.class.getSimpleName();
    private UserInfoCallback userInfoCallback;
    private Activity activity;
    private ProgressDialog mProgressDialog;
    private boolean showProgress;
    /**
     * Set in onPreExecute and read by onCancelled and onPostExecute to choose between the animated
     * dialog and the ProgressDialog.
     */
    boolean isgifavailable, newDesignEnabled;
    Dialog gifDialog;

    public RetrieveUserInformation(Activity activity, UserInfoCallback userInfoCallback, boolean showProgress) {
        this.activity = activity;
        this.userInfoCallback = userInfoCallback;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // These flags are set before the connectivity check because onCancelled, triggered by the
        // cancel below, reads them to pick the dialog to dismiss.
        isgifavailable=AppUtil.isGifAvaialble(activity);
        newDesignEnabled=activity.getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog=AppUtil.showValidSelectionDialog(activity);

        if (!AppUtil.isConnected(activity)) {
            AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
            // doInBackground still runs after this cancel, but its isCancelled check skips the
            // request, and onCancelled runs instead of onPostExecute.
            cancel(true);
            return;
        }
        if (showProgress) {
            if(newDesignEnabled&&isgifavailable) {
                gifDialog.show();
            }
            else {
                mProgressDialog = AppUtil.showProgressDialog(activity, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Progress should be dismissed only if dialog instance is not null.
        if(newDesignEnabled&&isgifavailable) {
            gifDialog.dismiss();
        }
        else if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected Object doInBackground(Void... params) {


        try {

            // Exceptions are returned instead of thrown so onPostExecute can tell failures from
            // results on the main thread.
            return isCancelled() ? null :
                    AppUtil.sPxAPI.getUserInformation(activity, AppUtil.sPxAPI.getTokenInfo().getUsername());

        } catch (IOException e) {

            Log.e(TAG + ".RetrieveUserInformation.doInBackground", e.getMessage(), e);

            return e;

        } catch (PxException e) {

            Log.e(TAG + ".RetrieveUserInformation.doInBackground", e.getMessage(), e);

            return e;

        } catch (PxInvalidTokenException e) {
            Log.e(TAG + ".RetrieveUserInformation.doInBackground", e.getMessage(), e);

            return e;
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        if(newDesignEnabled&&isgifavailable) {
            gifDialog.dismiss();
        }
        else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // An IOException or PxException shows its message as a toast; an invalid token ends
        // silently. Anything else, including a null result, is cast and passed to the callback.
        if (response instanceof IOException) {
            AppUtil.showToast(activity, ((IOException) response).getMessage(), true);
            return;

        } else if (response instanceof PxException) {

            AppUtil.showToast(activity, ((PxException) response).getMessage(), true);
            return;
        } else if (response instanceof PxInvalidTokenException) {

            return;
        }

        UserInformation userInformation = (UserInformation) response;

        if (userInfoCallback != null) {
            userInfoCallback.onUserInfo(userInformation);
        }
    }

    /**
     * Receives the fetched profile from onPostExecute, on the main thread.
     */
    public interface UserInfoCallback {
        void onUserInfo(UserInformation userInformation);
    }
}
