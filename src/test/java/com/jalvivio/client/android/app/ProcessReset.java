package com.jalvivio.client.android.app;

import android.os.AsyncTask;

import androidx.lifecycle.ViewModelProvider;

import com.android.volley.RequestQueue;
import com.google.firebase.FirebaseApp;
import com.jalvivio.client.android.app.ViewModelRepository.Repository;
import com.jalvivio.client.android.app.orderahead.adapter.HomeContentGridAdapter;
import com.jalvivio.client.android.app.orderahead.activity.NewOrderActivity;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.MenuResponseDatabase;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Robolectric makes the Application anew for each test in one JVM, where a device starts a new
 * process: after each test, what the last "process" kept in statics is cleared, as a new process
 * has none of it: Firebase's apps, the view-model factory and repository singletons and the
 * ordering home's grid adapter that hold the last Application or activity, the ordering
 * provider last chosen, the store list's and menu's caches, the AsyncTask queue (a task of the
 * last test still waiting, e.g. on a reply its finished test will never deliver, would hold back
 * every later task) once the last test's tasks still at work have ended (their replies would land
 * in the next test's set-up), and the Volley queues whose requests still in flight would answer
 * the next test's screens. Registered in META-INF/services; it provides no shadows.
 */
public class ProcessReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        // The next Application would otherwise find Firebase apps still registered by the last
        // test's one.
        FirebaseApp.clearInstancesForTest();
        // Each of these holds the last Application or activity in a static field of its own type;
        // nulling it makes the next lookup build one for the new Application.
        clearSingleton(ViewModelProvider.AndroidViewModelFactory.class);
        clearSingleton(Repository.class);
        clearSingleton(HomeContentGridAdapter.class);
        ApiProvider.setApiCurrentProvider(null);
        ProviderFlags.clear(); // the next test is the shipped build unless it says otherwise
        // This must come before newAsyncTaskQueue, so tasks still at work end on the old executor
        // and post their results before the looper is reset.
        letBackgroundWorkEnd();
        // Tasks run one at a time on this executor, so one stuck forever on a reply would block
        // every task of every later test.
        newAsyncTaskQueue();
        NewOrderActivity.storeLocalResponseList.clear();
        Utils.menuLocalResponse = new MenuResponseDatabase();
        Utils.menuLocalResponse.setStoreid("");
        // Each of the three managers holds its own Volley queue, so each one is stopped
        // separately.
        stopQueue(com.jalvivio.client.android.app.orderahead.api.apiservice.RequestManager.class);
        stopQueue(com.jalvivio.client.android.app.orderahead.RequestManager.class);
        stopQueue(com.jalvivio.client.android.zipline.apiservice.RequestManager.class);
    }

    /**
     * A task of the last test still at work (e.g. reading a stand-in's reply) ends with it: its
     * result is posted to the main looper before the looper is reset, and not into the next
     * test. A task parked for good on a reply that will never come is left to the new queue.
     */
    private static void letBackgroundWorkEnd() {
        // The wait is capped at 10000 ms, so a task that stays busy cannot hang the run. After
        // that the reset goes on anyway.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("AsyncTask #") && t.getState() == Thread.State.RUNNABLE)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void newAsyncTaskQueue() {
        try {
            // The nested class is loaded through AsyncTask's own loader, so it is the copy
            // Robolectric loaded along with AsyncTask.
            Class<?> serial = Class.forName("android.os.AsyncTask$SerialExecutor", true, AsyncTask.class.getClassLoader());
            Constructor<?> make = serial.getDeclaredConstructor();
            make.setAccessible(true);
            Field queue = AsyncTask.class.getDeclaredField("sDefaultExecutor");
            queue.setAccessible(true);
            // sDefaultExecutor is static, so it is set on no instance. The new executor starts
            // with an empty queue.
            queue.set(null, make.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The process's requests end with it: none is delivered, and the next call makes a new queue. */
    private static void stopQueue(Class<?> manager) {
        try {
            Field instance = manager.getDeclaredField("tInstance");
            instance.setAccessible(true);
            Object held = instance.get(null);
            if (held != null) {
                Field queueField = manager.getDeclaredField("requestQueue");
                queueField.setAccessible(true);
                RequestQueue queue = (RequestQueue) queueField.get(held);
                if (queue != null) {
                    // Canceling first keeps any queued or in-flight response from being delivered.
                    // stop then ends the queue's threads.
                    queue.cancelAll(request -> true);
                    queue.stop();
                }
                // The instance is cleared even when its queue was null, so the next call builds a
                // new manager and queue.
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearSingleton(Class<?> holder) {
        for (Field field : holder.getDeclaredFields()) {
            // Only static fields whose declared type is exactly this class are cleared. Other
            // statics and fields typed as a supertype are kept.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == holder) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        // No shadows and no packages: Robolectric uses this provider only for its reset.
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
