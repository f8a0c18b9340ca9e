package com.jalvivio.client.android.app.activity;

import android.Manifest;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.util.AppUtil;

import org.robolectric.Shadows;

import java.util.Arrays;

import standin.StandIns;

/**
 * Test support for the account screens: the stand-ins up, location granted, and a new guest
 * signed up and signed in through the loyalty API as the sign-up and sign-in screens do, so that
 * the screens' API finds the saved identity.
 */
final class Guest {
    /**
     * Shared with tests that sign their own members up.
     */
    static final String PASSWORD = "Secret1!x";

    /**
     * nanoTime keeps the e-mail, which is also the username, different for every guest in a run,
     * so sign-up never meets an existing account.
     */
    final String email = "member" + System.nanoTime() + "@example.com";
    final JalvivioAPI api;

    private Guest() throws Exception {
        StandIns.startAll();
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        UserFields fields = new UserFields();
        fields.setFirstName("Alex");
        fields.setLastName("Moss");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.setPassword(PASSWORD);
        fields.setOptIn(false);
        // Made through the app's own factory, as the screens' API is, so the identity saved at
        // sign-in is found by theirs.
        api = AppUtil.makeJalvivioAPI(AppDriver.app());
        api.createAndRegister(AppDriver.app(), fields, new AccountFields(), Arrays.asList("email"), "1");
        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(email);
        credentials.setPassword(PASSWORD);
        api.signIn(AppDriver.app(), "1", credentials);
        // Set only once sign-up and sign-in have both returned.
        AppUtil.sPxAPI = api;
    }

    static Guest signedIn() throws Exception {
        return new Guest();
    }
}
