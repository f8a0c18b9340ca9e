package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.util.AppUtil;

import standin.LoyaltyServer;
import standin.OloOrderingServer;

/**
 * Test helper for the ordering screens: the state the app has when a signed-in guest reaches
 * them (the loyalty and order stand-ins up, the loyalty API signed in as the stand-in's demo
 * guest), and finding views by their text.
 */
public final class Ordering {
    private Ordering() {
    }

    static void signedIn() throws Exception {
        LoyaltyServer.startServer();
        OloOrderingServer.startServer();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AppDriver.app());
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername("demo@example.com");
        fields.setPassword("Password1!");
        AppUtil.sPxAPI.signIn(AppDriver.app(), "1", fields);
        // the Olo token that the splash screen fetches for a signed-in guest
        AppUtil.updateOloAccessToken(AppDriver.app(), AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(AppDriver.app(), "1"));
    }

    /** The ordering home as the app opens it after sign-in (AppUtil.navigateHomeScreen). */
    static Intent homeIntent() {
        Intent intent = new Intent(AppDriver.app().getPackageName() + ".HomeActivity");
        intent.putExtra("IsNeedToClearAdapterObject", true);
        intent.putExtra("clearStoreInfoCountDown", true);
        return intent;
    }

    /** The first shown view whose text is the given one, or null. */
    static View withText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        AppDriver.idle();
    }

    /** The row of a list that holds the view. */
    static View rowOf(View list, View view) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first shown view under root whose text is the given one, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
