/*
 * A started service whose only work is to reset the stored basket state when the user removes the
 * app's task from recents: onTaskRemoved resets the basket and store preferences, calls
 * AppUtil.clearOloBasket, and then stops the service.
 */
package com.jalvivio.client.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;

public class AppKillService extends Service {
    PreferencesManager myPref;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("AppKillService", "Service Started");
        myPref = new PreferencesManager(this);
        // With START_NOT_STICKY, the system does not recreate the service after killing it, so
        // task removal is caught only while the service is still running.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("AppKillService", "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("AppKillService", "END");
        // The preferences are reset before stopSelf, because the service may end as soon as it
        // stops itself.
        basketClearance();
        stopSelf();
    }

    /**
     * Each string key is overwritten with an empty value and IsShowBasketScreen with false, rather
     * than the keys being removed.
     */
    void basketClearance() {
        AppUtil.saveStringToPrefs(getApplicationContext(), "basketID", "");
        AppUtil.saveStringToPrefs(getApplicationContext(), "StoreId", "");
        AppUtil.saveStringToPrefs(getApplicationContext(), "basketCost", "");
        AppUtil.saveStringToPrefs(getApplicationContext(), "mayWeSuggestEnabledStore", "");
        AppUtil.saveBoolToPrefs(getApplicationContext(), "IsShowBasketScreen", false);
        AppUtil.saveStringToPrefs(getApplicationContext(), "ODOrderType", "");
        AppUtil.clearOloBasket(this);
        AppUtil.saveStringToPrefs(getApplicationContext(), "CreateBasketForOpenDining", "");
    }
}
