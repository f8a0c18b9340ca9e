package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.EditText;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandIns;

/** The earlier design's account screen (EditAccount), for a guest who never answered the opt-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {

    @Test
    public void theAccountScreenShowsTheGuestsFieldsWithTheOptInOff() throws Exception {
        StandIns.startAll();
        String email = "quiet" + System.nanoTime() + "@example.com";
        UserFields fields = new UserFields();
        fields.setFirstName("Robin");
        fields.setLastName("Vale");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.setPassword(Guest.PASSWORD);
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AppDriver.app());
        AppUtil.sPxAPI.createAndRegister(AppDriver.app(), fields, new AccountFields(), Arrays.asList("email"), "1");
        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(email);
        credentials.setPassword(Guest.PASSWORD);
        AppUtil.sPxAPI.signIn(AppDriver.app(), "1", credentials);

        EditAccount account = AppDriver.launch(EditAccount.class);
        EditText lastName = account.findViewById(R.id.lastName);
        AppDriver.waitUntil(() -> "Vale".equals(lastName.getText().toString()), 30000);
        assertEquals("Robin", ((EditText) account.findViewById(R.id.firstName)).getText().toString());
        assertFalse(((CheckBox) account.findViewById(R.id.optIn)).isChecked());
    }
}
