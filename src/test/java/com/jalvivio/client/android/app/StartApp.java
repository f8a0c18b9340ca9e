package com.jalvivio.client.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandIns;

/**
 * The app's start (README): the server stand-ins come up, the manifest's launcher opens under
 * Robolectric, and the screen the app lands on is printed (activity and texts) and drawn to
 * target/start-screen.png. Not one of the tests: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.startAll();
        Activity screen = AppDriver.launchApp();
        // The loop follows screens for up to 20 s. Each newly started screen moves the end to 5 s
        // after it, so the run stops 5 s after the last change.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            AppDriver.idleFor(100);
            // Taking the next started intent removes it, so each start is launched once.
            Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
            if (next != null) {
                screen = AppDriver.launch(next);
                end = System.currentTimeMillis() + 5000;
            }
            // The short sleep gives background threads time between idle steps.
            Thread.sleep(20);
        }
        File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
        AppDriver.png(screen, png);
        System.out.println("Landed on: " + screen.getClass().getName());
        System.out.println("It shows: " + AppDriver.texts(screen));
        System.out.println("Picture: " + png);
    }
}
