package com.jalvivio.client.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric the way a device would: launches screens from intents the app
 * sends, lets the main looper and background work run, and reads what a screen shows.
 */
public final class AppDriver {
    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launcher, started as the home screen would start it. */
    public static Activity launchApp() {
        // Bound to this package so only the app's own launcher activity resolves.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        return launch(main);
    }

    /** Creates, starts and resumes the activity that the intent resolves to. */
    public static Activity launch(Intent intent) {
        // A copy, so setting the component never changes the caller's intent.
        Intent resolved = new Intent(intent);
        if (resolved.getComponent() == null) {
            // An intent that already names its component skips resolution against the manifest.
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no activity for " + intent);
            }
            resolved.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(resolved.getComponent().getClassName());
            // setup creates, starts, resumes and shows the activity; the idle that follows runs
            // what those steps posted.
            Activity activity = Robolectric.buildActivity(cls, resolved).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        // The intent names the class itself, so the cast cannot fail.
        return cls.cast(launch(new Intent(app(), cls)));
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, and gives background threads time, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        // The timeout is in wall-clock time, apart from the looper clock that idleFor moves.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Tested after the condition, so a condition that holds right at the deadline still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The sleep gives real background threads time; idleFor then moves the looper
                // clock, so a post delayed 1000 ms runs after about 50 rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleFor(20);
        }
    }

    /** Waits for the next activity that the app starts, and launches it. */
    public static Activity follow(long timeoutMillis) {
        final Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent; getNextStartedActivity takes it off the
        // queue, so each started activity is followed once.
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMillis);
        return launch(next[0]);
    }

    /**
     * Taps the view as a person would: it fails unless the view and its parents are shown, it has
     * a size, it lies within the window once its scrolling parents have brought it there, a
     * control shows a word or an image, its words have their text size's height inside its
     * padding, and the tap would act: a control is enabled, and clickable
     * or listening to touches (a disabled parent stops no child's click on a device). A row of a list is tapped as the
     * list's item, which an enabled list takes where its adapter enables the row; a view in a
     * RecyclerView, by a finger's touch at its centre that the list takes (as it takes taps), where
     * a disabled clickable view takes the touch and does nothing.
     */
    public static void tap(View view) {
        // Pending layout and posts run first, so sizes and visibility are current.
        idle();
        for (ViewParent v = view.getParent(); v instanceof View; v = v.getParent()) {
            if (((View) v).getVisibility() != View.VISIBLE) {
                throw new AssertionError("not shown (hidden parent " + name((View) v) + "): " + name(view));
            }
        }
        if (view.getVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
            throw new AssertionError("not shown: " + name(view));
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no size: " + name(view));
        }
        // the rectangle is in the view's content coordinates, which move with its own scroll (an
        // edit field too short for its line scrolls its text)
        view.requestRectangleOnScreen(new Rect(view.getScrollX(), view.getScrollY(),
                view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight()), true);
        // Runs the scroll before the view's place in the window is read.
        idle();
        Rect shown = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands at the view's centre in window coordinates, so a view half outside the
        // window passes only if its centre is shown.
        int centreX = at[0] + view.getWidth() / 2;
        int centreY = at[1] + view.getHeight() / 2;
        View window = view.getRootView();
        // getGlobalVisibleRect is false when nothing of the view shows; the intersection clips
        // what is left to the window.
        if (!view.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, window.getWidth(), window.getHeight())
                || !shown.contains(centreX, centreY)) {
            throw new AssertionError("outside the window: " + name(view) + " shown at " + shown);
        }
        // Edit fields are exempt, since an empty field can still be tapped.
        if (!(view instanceof EditText) && !showsSomething(view)) {
            throw new AssertionError("shows neither words nor an image: " + name(view));
        }
        if (!(view instanceof EditText) && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            int room = text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom();
            // E.g. a 40 px view with 8 px padding above and below has 24 px of room, too little
            // for 28 px text.
            if (room < text.getTextSize()) {
                throw new AssertionError("words cut off (" + room + " px inside its padding for "
                        + text.getTextSize() + " px text): " + name(view));
            }
        }
        // Only a row itself, a direct child of the list, goes through the item click; a view
        // inside a row takes the paths below.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // Without a ListAdapter only the list's own enabled state decides.
            if (!list.isEnabled() || (list.getAdapter() instanceof ListAdapter
                    && !((ListAdapter) list.getAdapter()).isEnabled(position))) {
                throw new AssertionError("disabled (list " + name(list) + " takes no tap on its row " + position + "): " + name(view));
            }
            // Runs the list's item click listener without a touch, as the list does for a tap on
            // an enabled row.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (recyclerOf(view) != null) {
            // A disabled view that is not clickable passes, since the touch then goes on to the
            // list.
            if (view.isClickable() && !view.isEnabled()) {
                throw new AssertionError("disabled: " + name(view));
            }
            touch(recyclerOf(view), centreX, centreY);
        } else {
            // performClick runs the listener whatever the view's state; a finger's tap does not
            if (!view.isEnabled()) {
                throw new AssertionError("disabled: " + name(view));
            }
            // A touch listener is used only when the view is not clickable.
            if (view.isClickable()) {
                view.performClick();
            } else if (shadowOf(view).getOnTouchListener() != null) {
                touch(view, centreX, centreY);
            } else {
                throw new AssertionError("not clickable (a tap does nothing): " + name(view));
            }
        }
        idle();
    }

    /** The RecyclerView that holds the view, or null. */
    private static RecyclerView recyclerOf(View view) {
        // The nearest RecyclerView, so inside nested lists the innermost one takes the touch.
        for (ViewParent v = view.getParent(); v instanceof View; v = v.getParent()) {
            if (v instanceof RecyclerView) {
                return (RecyclerView) v;
            }
        }
        return null;
    }

    /**
     * A finger's tap at the point of the window, sent to the view (a list, or a view that listens
     * to touches) as the screen sends it: the lift goes only to a view that took the touch.
     */
    private static void touch(View target, int x, int y) {
        int[] origin = new int[2];
        target.getLocationInWindow(origin);
        // Down and up share one time, a tap of no length that never reaches a long press.
        long now = android.os.SystemClock.uptimeMillis();
        // The point moves into the target's own coordinates: a target at (100, 200) gets (150,
        // 260) as (50, 60). The lift is sent only when the down was taken.
        if (target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - origin[0], y - origin[1], 0))) {
            target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x - origin[0], y - origin[1], 0));
        }
    }

    private static boolean showsSomething(View view) {
        // A hidden child shows nothing even inside a shown parent.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                return true;
            }
            for (android.graphics.drawable.Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            if (view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null) {
                return true;
            }
            if (view instanceof androidx.appcompat.widget.SwitchCompat
                    && ((androidx.appcompat.widget.SwitchCompat) view).getThumbDrawable() != null) {
                return true;
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof com.github.clans.fab.FloatingActionButton) {
            // this button draws its icon into its background, so getDrawable() stays empty
            try {
                // Reads the library's private "mIcon" field; if that field is missing, every check
                // of such a button fails.
                java.lang.reflect.Field icon = com.github.clans.fab.FloatingActionButton.class.getDeclaredField("mIcon");
                icon.setAccessible(true);
                return icon.get(view) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // a plain view shows its background: a colour swatch shows its colour
        if (view.getClass() == View.class && view.getBackground() != null) {
            return true;
        }
        // A group shows something when any of its shown children does, searched depth first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            // Ids that have no resource entry throw, and are named by their class instead.
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** The texts of the shown text views (buttons and edit fields too), in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // GONE and INVISIBLE both drop the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out; the order is child order, depth first, not place on
            // screen.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out is drawn at 480 by 800.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
