/*
 * Tests the messages screen against the server. The first tap on a row marks the message read, a
 * second tap opens its link in the in-app browser, and a long press with confirmation deletes it
 * from the server. row() finds a row by its leading text once the list has loaded, and readState()
 * reads the read flag of the API's stored messages by message code. onServer() asks the server for
 * the guest's messages. A row's tag holds the message code that ties the view to its stored
 * record.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.MessageCode;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityDesign1Test {

    static final String LINK = "http://localhost:18081/pages/menu.html";
    /**
     * The message text ends with the link, which is the URL the browser is later expected to load.
     */
    static final String WELCOME = "Welcome! Thanks for joining. Our menu: " + LINK;

    /** The row that shows this text, after the list has loaded. */
    static View row(MyMessageActivityDesign1 screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        // Settles twice before scanning, since getChildAt finds only rows that are already laid
        // out.
        SignedIn.settle(screen);
        SignedIn.settle(screen);
        // Only attached children are scanned, so a message outside the laid-out rows is reported
        // as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.tv_my_meaasge);
            if (message != null && message.getText().toString().startsWith(text)) {
                // The list drops taps within 300 ms of the last one (or of its creation), timed by
                // the wall clock (System.currentTimeMillis), which Robolectric's clock leaves alone.
                try {
                    // 350 ms clears the list's 300 ms tap window with a margin.
                    Thread.sleep(350);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message " + text + " in " + AppDriver.texts(screen));
    }

    private static int readState(MyMessageActivityDesign1 screen, String code) {
        for (MessageCode stored : AppUtil.sPxAPI.getAllMessages(screen)) {
            if (stored.getMessageCode().equals(code)) {
                return stored.getReadState();
            }
        }
        // -1 marks a code with no stored message, so a failed assertion shows the row was not
        // found rather than that it was unread.
        return -1;
    }

    private static boolean onServer(String text) throws Exception {
        JSONArray messages = AppUtil.sPxAPI.getMyMessages(AppDriver.app(), AppUtil.sPxAPI.getTokenInfo().getUsername())
                .getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            // Matches the whole message text exactly, unlike row(), which matches a prefix.
            if (messages.getJSONObject(i).getString("message").equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesAreReadThenDeleted() throws Exception {
        SignedIn.start();
        DrawerActivity drawer = (DrawerActivity) HomeActivityTest.home();
        SignedIn.tapDrawer(drawer, "Messages");
        MyMessageActivityDesign1 screen = SignedIn.next(MyMessageActivityDesign1.class);

        View welcome = row(screen, WELCOME);
        // 0 before the tap and 1 after it show that the first tap marks the message read.
        assertEquals(0, readState(screen, welcome.getTag().toString()));
        AppDriver.tap(welcome);
        assertEquals(1, readState(screen, welcome.getTag().toString()));
        // a second tap on the opened message opens its link
        AppDriver.tap(row(screen, WELCOME));
        MessagesEmbeddedBrowserWeb page = SignedIn.next(MessagesEmbeddedBrowserWeb.class);
        AppDriver.waitUntil(() -> LINK.equals(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()), 10000);

        // The long press enters delete mode, in which btn_delete becomes visible.
        welcome.performLongClick();
        AppDriver.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_delete).getVisibility());
        AppDriver.tap(screen.findViewById(R.id.btn_delete));
        AppDriver.tap(SignedIn.dialogWith(R.id.confirm_yes_btn).findViewById(R.id.confirm_yes_btn));
        // Deletion reaches the server in the background, so the server's list is polled for up to
        // 10 s; an exception from the server fails the test.
        AppDriver.waitUntil(() -> {
            try {
                return !onServer(WELCOME);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000);
        assertFalse(onServer(WELCOME));
        // The other message remains, which shows that only the selected one was deleted.
        assertTrue(onServer("Tell us about your visit and earn 50 points."));
    }
}
