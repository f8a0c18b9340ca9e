package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.util.AppUtil;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import standin.LoyaltyServer;
import standin.OloOrderingServer;
import standin.StandInServer;

/**
 * Test helper for the ordering screens: the state the app has when a signed-in guest reaches
 * them (the loyalty and order stand-ins up, the loyalty API signed in as the stand-in's demo
 * guest), and finding views by their text.
 */
public final class Ordering {
    /**
     * Static helpers only. No instances.
     */
    private Ordering() {
    }

    static void signedIn() throws Exception {
        LoyaltyServer.startServer();
        OloOrderingServer.startServer();
        // A new API object for the test app replaces whatever the static held before the sign-in.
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
        // The same extras the app sets when it opens the home after sign-in.
        intent.putExtra("IsNeedToClearAdapterObject", true);
        intent.putExtra("clearStoreInfoCountDown", true);
        return intent;
    }

    /** The first shown view whose text is the given one, or null. */
    static View withText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * The Olo menu of the Downtown store, reached the way a guest does: the store list opened by
     * the home's Locations tile, a postal code search, the store's row.
     */
    static Activity oloMenuOfDowntown() {
        ProviderFlags.olo();
        Activity screen = NewOrderActivityTest.storeList();
        RecyclerView list = NewOrderActivityTest.searchStores(screen, "78701");
        tapRow(list, "DOWNTOWN");
        return AppDriver.follow(15000);
    }

    /**
     * Taps the row of a shown list that holds the text, after the store list's tap debounce: it
     * takes a tap only 3 s of SystemClock.elapsedRealtime() after the last, and first once the
     * clock passes 3 s (a device's uptime always has; the test clock starts near 0).
     */
    static void tapRow(RecyclerView list, String text) {
        AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000);
        // 3100 ms is the 3000 ms debounce plus 100 ms. It covers both the first tap after start
        // and a tap after a previous one.
        AppDriver.idleFor(3100);
        tapText(list, text);
    }

    /**
     * Taps the shown view that holds the text, a list scrolled as a person scrolls until a row
     * holds it: the view, or the nearest of its parents that takes taps (a list's row at most).
     */
    static void tapText(View root, String text) {
        View view = scrolledTo(root, text);
        // Climbs until a view takes taps, the root is reached, or the view is a list's row, so a
        // row's own item tap is what gets hit.
        while (!view.hasOnClickListeners() && view != root && !(view.getParent() instanceof android.widget.AdapterView)
                && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        AppDriver.tap(view);
    }

    /** Fills the field as a person does: a tap on it (it must show), then the text. */
    static void fill(View field, String text) {
        AppDriver.tap(field);
        // Focus as a finger's tap gives it. The tap alone does not set it here.
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    /**
     * The shown view under root that holds the text, a list under root scrolled as a person
     * scrolls until a row holds it (waiting a while for rows that are still coming).
     */
    static View scrolledTo(View root, String text) {
        // A one-slot array, since the lambda cannot assign a local.
        View[] found = new View[1];
        try {
            AppDriver.waitUntil(() -> (found[0] = scrollPass(root, text)) != null, 5000);
        } catch (AssertionError e) {
            // The wait's timeout is replaced by a message naming the text that never showed.
            throw new AssertionError("not shown: " + text);
        }
        return found[0];
    }

    private static View scrollPass(View root, String text) {
        // An idle before each look lets rows still binding appear.
        AppDriver.idleFor(100);
        View view = find(root, text);
        int rows = 0;
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            rows = ((RecyclerView) root).getAdapter().getItemCount();
        } else if (root instanceof android.widget.AbsListView) {
            rows = ((android.widget.AbsListView) root).getCount();
        }
        // Scrolls one row at a time from the top and stops at the first match. A root that is not
        // a list has 0 rows and is looked at once.
        for (int i = 0; view == null && i < rows; i++) {
            if (root instanceof RecyclerView) {
                ((RecyclerView) root).scrollToPosition(i);
            } else {
                ((android.widget.AbsListView) root).setSelection(i);
            }
            AppDriver.idleFor(100);
            view = find(root, text);
        }
        return view;
    }

    /**
     * Lets real time pass, and the main looper's clock with it: the home grid ignores a tap that
     * comes less than 1 s (by the wall clock) after the previous one or the grid's creation, so a
     * tap right after a quick launch (a warm JVM) would be lost.
     */
    static void pause(long millis) {
        try {
            // The sleep moves the wall clock and idleFor moves the looper's clock. The grid's
            // check reads the wall clock, so both are needed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption fails the test, not the wait.
            throw new AssertionError(e);
        }
        AppDriver.idleFor(millis);
    }

    /**
     * Waits for the shown dialog that offers the text, and taps it: a row of a list, or the row
     * layout that holds the text.
     */
    static void choose(String text) {
        View[] found = new View[1];
        AppDriver.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            found[0] = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            return found[0] != null;
        }, 15000);
        // Starts from the dialog's root view, so the climb to a tappable parent stays inside the
        // dialog.
        tapText(found[0].getRootView(), text);
    }

    /**
     * Waits until the server has had no request for half a second: a screen's calls answer one at
     * a time, and a grant still coming back would send the call of the next tap a second time (the
     * screens keep one pending call name for every grant).
     */
    static void settled(StandInServer server) {
        // One-slot arrays, so the lambda can update them.
        int[] count = {server.received().size()};
        long[] changed = {System.currentTimeMillis()};
        AppDriver.waitUntil(() -> {
            if (server.received().size() != count[0]) {
                count[0] = server.received().size();
                changed[0] = System.currentTimeMillis();
            }
            // Any new request restarts the 500 ms quiet period. A server never quiet for 500 ms
            // within 15 s fails the wait.
            return System.currentTimeMillis() - changed[0] > 500;
        }, 15000);
    }

    /** The bodies of the requests the server got since the given count, as "METHOD path body". */
    static List<String> sentSince(StandInServer server, int count) {
        // skip(count): with 5 requests and a count of 3, the last two are returned.
        return server.received().stream().skip(count).map(r -> r.method + " " + r.path + " " + r.body)
                .collect(Collectors.toList());
    }

    /** The first shown text view under root whose text starts with the given one, or null. */
    static View startingWith(View view, String text) {
        // isShown() also checks the parents, so a hidden subtree gives null.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = startingWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under root, or null. */
    static <T extends View> T first(View view, Class<T> type) {
        // Unlike find(), visibility is not checked here.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lays a list out on a phone-sized screen, so that its rows exist; until the next idle of the
     * looper's clock, whose frame lays the window out again at Robolectric's small screen size.
     */
    static void layout(View view) {
        AppDriver.idle();
        // Exactly 1080 by 1920 pixels, whatever Robolectric's screen is.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row of a list that holds the view. */
    static View rowOf(View list, View view) {
        // Climbs until the parent is the list, so the view must lie under the list.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first shown view under root whose text is the given one, or null. */
    static View find(View view, String text) {
        // INVISIBLE and GONE both skip the whole subtree. Only the view's own flag is read here.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match against the whole text, not a prefix. startingWith() checks the prefix.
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
