package com.jalvivio.client.android.app.orderahead.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps objects too large for an Intent (the modifier option lists) in memory; only the index that
 * setLargeData returns travels in the Intent, and the opened screen reads the object back with it.
 */
public class LargeDataHandler {

    private static LargeDataHandler instance;

    private final List<Object> largeData = new ArrayList<>();

    public static synchronized LargeDataHandler get() {
        if (instance == null) {
            instance = new LargeDataHandler();
        }
        return instance;
    }

    /**
     * Drops every held object; indexes handed out before are no longer valid.
     */
    public static synchronized void clearObject() {
        // The next get() builds an empty handler, so indexes restart at 0 and an old index may now
        // fetch a different object.
        instance = null;
    }

    public synchronized int setLargeData(Object data) {
        largeData.add(data);
        // The first object gets 0 and the next gets 1. Nothing is removed singly, so an index
        // stays valid until clearObject.
        return largeData.size() - 1;
    }

    /**
     * Null for an index that was never handed out, such as -1 for a missing Intent extra.
     */
    public synchronized Object getLargeData(int index) {
        return index >= 0 && index < largeData.size() ? largeData.get(index) : null;
    }

    /**
     * How many objects are held.
     */
    public synchronized int getSyncCount() {
        return largeData.size();
    }
}
