/*
 * Shows a rating dialog built from the rate_us layout, which has two buttons. Rate Now opens this
 * app's store listing through a market: URI, or shows a toast if no installed app handles that
 * link. Close dismisses the dialog and saves "false" under "shouldShowAlert" in prefs. The package
 * name goes into the static appName on each call, before the listener that reads it can run.
 */
package com.jalvivio.client.android.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

public class AppRater {
    /**
     * Shared with the Rate Now listener and overwritten each time showRateDialog runs.
     */
    static String appName;

    public static void showRateDialog(final Context mContext) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rateApp = inflater.inflate(R.layout.rate_us, null);
        Button btnRateNow = (Button) rateApp.findViewById(R.id.btnRateNow);
        Button btnClose = (Button) rateApp.findViewById(R.id.btnClose);

        // Because the dialog is not cancelable, back presses and outside touches do not close it,
        // so the Close button is the only way to dismiss it.
        alertDialogBuilder.setCancelable(false)
                .setView(rateApp)
                .create();
        final AlertDialog alert = alertDialogBuilder.create();

        appName = mContext.getApplicationContext().getPackageName();
        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appName));
                // resolveActivity returns null when nothing handles the market: scheme, and
                // startActivity would then throw. Either way the dialog stays open after Rate Now.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Play store is not enabled.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // The flag is stored as the string "false", not as a boolean.
                AppUtil.saveStringToPrefs(mContext, "shouldShowAlert", "false");
            }
        });

        alert.show();

    }
}
