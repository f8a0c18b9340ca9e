/*
 * Drives the screens that open ZiplineiFrameActivity and checks what its web view posts and what
 * result it hands back. PostingWebViewShadow replaces the WebView so the posted URL and form body
 * can be read, and ZiplineState sets up a new or signed-in member. The enrolment tests start from
 * QRScreen with the Zipline extras, keep the intent the enrol button starts for a result, and
 * follow to the iframe. They then feed the iframe's result back to QRScreen with receiveResult,
 * because Robolectric does not deliver results between activities by itself. Whether the enrol
 * button is hidden depends on that result.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.activity.ZiplineRewardsActivity;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The posting web view shadow is set once for the class, so every test can read what the iframe
 * posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebViewShadow.class)
public class ZiplineiFrameActivityTest {

    @Test
    public void enrolFromTheQrScreenThenTheCardValidates() throws Exception {
        String email = ZiplineState.newMember();
        // the member's code screen, as shown to a member not yet enrolled in Zipline
        QRScreen qr = (QRScreen) AppDriver.launch(new Intent(AppDriver.app(), QRScreen.class)
                .putExtra(QRScreen.ZIPLINE_FROM_INTENT, true).putExtra(QRScreen.ZIPLINE_UNENROLL_INTENT, true));
        View enrol = qr.findViewById(com.jalvivio.client.android.app.R.id.ziplineNonEnrollButton);
        AppDriver.tap(enrol);
        // peek leaves the request recorded, so follow can still start it. Its intent is kept to
        // return the result to QRScreen later.
        Intent request = shadowOf(qr).peekNextStartedActivityForResult().intent;
        ZiplineiFrameActivity iframe = (ZiplineiFrameActivity) AppDriver.follow(10000);

        PostingWebViewShadow web = Shadow.extract(iframe.findViewById(R.id.webView));
        AppDriver.waitUntil(() -> web.postedUrl != null, 10000);
        // The enrolment page is posted rather than loaded, and the form carries the member's email
        // URL-encoded after Email=.
        assertEquals("http://localhost:18089/iframe/TEST/enroll", web.postedUrl);
        assertTrue(new String(web.postedData, StandardCharsets.UTF_8).contains("Email=" + URLEncoder.encode(email, "UTF-8")));
        // enrolInPage completes enrolment on the page and returns its text.
        assertTrue(ZiplineState.enrolInPage(web, "4321").contains("You are enrolled"));

        iframe.onBackPressed();
        AppDriver.waitUntil(iframe::isFinishing, 10000);
        // The iframe finishes with code 23 and status ACTIVE after enrolling. The same code is
        // passed to receiveResult, so QRScreen sees the iframe's own return.
        assertEquals(23, shadowOf(iframe).getResultCode());
        assertEquals("ACTIVE", shadowOf(iframe).getResultIntent().getStringExtra("status"));
        shadowOf(qr).receiveResult(request, 23, shadowOf(iframe).getResultIntent());
        assertEquals(View.GONE, enrol.getVisibility());
    }

    @Test
    public void leavingTheIFrameWithoutEnrollingKeepsTheEnrolButton() throws Exception {
        ZiplineState.newMember();
        QRScreen qr = (QRScreen) AppDriver.launch(new Intent(AppDriver.app(), QRScreen.class)
                .putExtra(QRScreen.ZIPLINE_FROM_INTENT, true).putExtra(QRScreen.ZIPLINE_UNENROLL_INTENT, true));
        View enrol = qr.findViewById(com.jalvivio.client.android.app.R.id.ziplineNonEnrollButton);
        AppDriver.tap(enrol);
        Intent request = shadowOf(qr).peekNextStartedActivityForResult().intent;
        ZiplineiFrameActivity iframe = (ZiplineiFrameActivity) AppDriver.follow(10000);

        iframe.onBackPressed();
        AppDriver.waitUntil(iframe::isFinishing, 10000);
        // Passing true as the default makes a missing isSuccess extra fail the check, so false
        // must have been set explicitly.
        assertFalse(shadowOf(iframe).getResultIntent().getBooleanExtra("isSuccess", true));
        assertEquals("UN-ENROLLED", shadowOf(iframe).getResultIntent().getStringExtra("status"));
        shadowOf(qr).receiveResult(request, 23, shadowOf(iframe).getResultIntent());
        assertEquals(View.VISIBLE, enrol.getVisibility());
    }

    @Test
    public void resetPinFromThePumpScreenIsForTheSignedInMember() throws Exception {
        ZiplineState.signedIn();
        HomeActivityTest.tapTile(ZiplineState.home(), "Fuel Up");
        CustomPumpFuelUpActivity pump = (CustomPumpFuelUpActivity) AppDriver.follow(15000);
        AppDriver.tap(pump.findViewById(R.id.tvResetPin));
        ZiplineiFrameActivity iframe = (ZiplineiFrameActivity) AppDriver.follow(10000);

        PostingWebViewShadow web = Shadow.extract(iframe.findViewById(R.id.webView));
        AppDriver.waitUntil(() -> web.postedUrl != null, 10000);
        String form = new String(web.postedData, StandardCharsets.UTF_8);
        // The ampersands on both sides require email to be a whole field in the middle of the
        // form, not part of another key.
        assertTrue(form, form.contains("&email=" + URLEncoder.encode(ZiplineState.EMAIL, "UTF-8") + "&"));
    }

    @Test
    public void rewardsChoiceOpensTheEnrolmentPageWithTheMembersDetails() throws Exception {
        ZiplineState.newMember();
        // the screen the Zipline sign-in opens
        Activity rewards = AppDriver.launch(ZiplineRewardsActivity.class);
        AppDriver.tap(rewards.findViewById(com.jalvivio.client.android.app.R.id.yesChooseRadioButton));
        AppDriver.tap(rewards.findViewById(com.jalvivio.client.android.app.R.id.btnContinue));
        ZiplineiFrameActivity iframe = (ZiplineiFrameActivity) AppDriver.follow(10000);

        PostingWebViewShadow web = Shadow.extract(iframe.findViewById(R.id.webView));
        AppDriver.waitUntil(() -> web.postedUrl != null, 10000);
        String form = new String(web.postedData, StandardCharsets.UTF_8);
        // The form starts with first name, last name and email in that order. Only the leading
        // digit of CardNumber is checked.
        assertTrue(form, form.startsWith("FirstName=Pat&LastName=Lee&Email="));
        assertTrue(form, form.contains("&CardNumber=6"));
    }

    @Test
    public void whenTheMembersDetailsCannotBeReadTheProgressClosesAndTheErrorIsShown() throws Exception {
        ZiplineState.newMember();
        // the member's account is closed on the server meanwhile, as from another device
        AppUtil.sPxAPI.deleteAccount(AppDriver.app(), AppUtil.sPxAPI.getCardNumber());
        Activity rewards = AppDriver.launch(ZiplineRewardsActivity.class);
        AppDriver.tap(rewards.findViewById(com.jalvivio.client.android.app.R.id.yesChooseRadioButton));
        AppDriver.tap(rewards.findViewById(com.jalvivio.client.android.app.R.id.btnContinue));
        ZiplineiFrameActivity iframe = (ZiplineiFrameActivity) AppDriver.follow(10000);

        // The toast carries the server's message for the closed account. By then gifDialog must be
        // closed, so a failed read does not leave the progress showing.
        AppDriver.waitUntil(() -> "The user name or password is not right.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(iframe.gifDialog.isShowing());
    }
}
