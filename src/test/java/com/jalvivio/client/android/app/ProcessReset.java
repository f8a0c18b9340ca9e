package com.jalvivio.client.android.app;

import com.google.firebase.FirebaseApp;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Robolectric makes the Application anew for each test in one JVM, where a device starts a new
 * process: after each test, Firebase's apps of that "process" are cleared, as a new process has
 * none. Registered in META-INF/services; it provides no shadows.
 */
public class ProcessReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        FirebaseApp.clearInstancesForTest();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
