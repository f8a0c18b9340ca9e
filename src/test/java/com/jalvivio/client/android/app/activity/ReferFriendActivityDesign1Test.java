package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferFriendActivityDesign1Test {

    private ReferFriendActivityDesign1 open() throws Exception {
        SignedIn.start();
        Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ReferFriendActivityDesign1 screen = (ReferFriendActivityDesign1) AppDriver.launch(
                new Intent(AppDriver.app(), ReferFriendActivityDesign1.class).putExtra("title", "Refer a Friend"));
        SignedIn.settle(screen);
        return screen;
    }

    private static void tapAction(ReferFriendActivityDesign1 screen, String label) {
        RecyclerView actions = screen.findViewById(R.id.actionsControlRecyclerView);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (AppDriver.texts(screen).contains(label)
                    && ((TextView) actions.getChildAt(i).findViewById(R.id.referInfoNameTextView)).getText().toString().equals(label)) {
                SignedIn.tap(actions, actions.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    @Test
    public void referringBySmsSendsTheReferralLink() throws Exception {
        ReferFriendActivityDesign1 screen = open();
        tapAction(screen, "Text a friend");
        Intent sms = SignedIn.nextIntent();
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("/pages/referral/"));
    }

    @Test
    public void sharingTheLinkOpensTheShareDialogWithTheReferralLink() throws Exception {
        ReferFriendActivityDesign1 screen = open();
        tapAction(screen, "Share your link");
        Intent share = SignedIn.nextIntent();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        android.os.Bundle feed = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertTrue(feed.getString("link"), feed.getString("link").startsWith("http://localhost:18081/pages/referral/"));
    }

    @Test
    public void referringByEmailRefusesABadAddressThenSends() throws Exception {
        ReferFriendActivityDesign1 screen = open();
        tapAction(screen, "E-mail a friend");
        SignedIn.tapSheetItem(screen.getString(R.string.add_recipient_address_directly_label_theme1));
        Dialog add = SignedIn.dialogWith(R.id.et_email);
        ((EditText) add.findViewById(R.id.et_email)).setText("not-an-address");
        add.findViewById(R.id.btn_add).performClick();
        AppDriver.idle();
        assertEquals(screen.getString(R.string.email_validation_text), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_email)).setText("pat@example.com");
        add.findViewById(R.id.btn_add).performClick();
        AppDriver.idle();
        SignedIn.tapSheetItem(screen.getString(R.string.send_referral_label_theme1));
        SignedIn.next(ReferFriendSuccessScreen.class);
    }
}
