package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test shadows for Google Play services' map, which a test machine lacks (without it getMapAsync
 * never answers): the map views hand their callback a map at once. The map keeps the markers that
 * the screen places and the info window adapter and listener that it sets, so that a test can tap
 * a marker's info window as a finger on the map does. Use with
 * {@code @Config(shadows = {MapsShadow.OfMapView.class, MapsShadow.OfMapFragment.class})}.
 */
public final class MapsShadow {
    /**
     * Shared by every map and cleared only when a new map is made, so a test sees only the markers
     * of the last map.
     */
    private static final List<Object> MARKERS = new ArrayList<>();
    /** The adapter and the listener that the screen set, each with its interface. */
    private static final Object[] INFO_WINDOW = new Object[4];

    /**
     * Holds only shadows and helpers; never made.
     */
    private MapsShadow() {
    }

    @Implements(MapView.class)
    public static class OfMapView extends org.robolectric.shadows.ShadowViewGroup {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // Answered before getMapAsync returns, not later as on a device.
            callback.onMapReady(map());
        }
    }

    @Implements(SupportMapFragment.class)
    public static class OfMapFragment {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            callback.onMapReady(map());
        }
    }

    /** The markers on the map. */
    static int markers() {
        return MARKERS.size();
    }

    /**
     * Shows the info window of the marker whose window holds the text, and taps the window: the
     * window's view, or an AssertionError when no marker shows the text.
     */
    static View tapInfoWindow(String text) throws Exception {
        // A copy, so that a tap that clears or adds markers does not disturb the loop.
        for (Object marker : new ArrayList<>(MARKERS)) {
            View window = null;
            // Needs a screen that has set an adapter. Every one-argument method renders the
            // marker; the first view found is kept, in the order getMethods gives.
            for (Method render : ((Class<?>) INFO_WINDOW[1]).getMethods()) {
                if (render.getParameterCount() == 1) {
                    // The view comes back wrapped, as across Play services' remote calls.
                    Object view = ObjectWrapper.unwrap((IObjectWrapper) render.invoke(INFO_WINDOW[0], marker));
                    window = window != null ? window : (View) view;
                }
            }
            if (window != null && Ordering.find(window, text) != null) {
                // Every one-argument method of the listener's interface is handed the marker.
                for (Method tap : ((Class<?>) INFO_WINDOW[3]).getMethods()) {
                    if (tap.getParameterCount() == 1) {
                        tap.invoke(INFO_WINDOW[2], marker);
                    }
                }
                return window;
            }
        }
        throw new AssertionError("no marker shows " + text);
    }

    /** A new map, with the map's camera and icon factories ready as Play services makes them. */
    private static GoogleMap map() {
        // A new map starts with no markers.
        MARKERS.clear();
        // Play services sets these factories up when the map loads, and until then their calls
        // fail; each one-interface setter here is given a fake whose wrapper calls wrap their
        // first argument.
        for (Class<?> factory : new Class<?>[]{CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
            for (Method init : factory.getMethods()) {
                Class<?>[] types = init.getParameterTypes();
                if (Modifier.isStatic(init.getModifiers()) && types.length == 1 && types[0].isInterface()) {
                    try {
                        // With no arguments, an empty string is wrapped so that the wrapper is
                        // never empty.
                        init.invoke(null, fake(types[0], (m, a) -> m.getReturnType() == IObjectWrapper.class
                                ? ObjectWrapper.wrap(a == null ? "" : a[0]) : null));
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        // Every delegate call not named below answers null, or zero or false for a primitive.
        return new GoogleMap(fake(IGoogleMapDelegate.class, (m, a) -> {
            switch (m.getName()) {
                case "addMarker":
                    return marker((MarkerOptions) a[0], m.getReturnType());
                case "clear":
                    MARKERS.clear();
                    return null;
                case "setInfoWindowAdapter":
                    INFO_WINDOW[0] = a[0];
                    // The parameter's type is the adapter's interface, kept so that its methods
                    // can be found later.
                    INFO_WINDOW[1] = m.getParameterTypes()[0];
                    return null;
                case "setOnInfoWindowClickListener":
                    INFO_WINDOW[2] = a[0];
                    // The same for the listener: its object at 2, its interface at 3.
                    INFO_WINDOW[3] = m.getParameterTypes()[0];
                    return null;
                default:
                    return null;
            }
        }));
    }

    /** A marker at the options' place, with the snippet that the screen sets on it. */
    private static Object marker(MarkerOptions options, Class<?> type) {
        // An array, so that setSnippet changes what getSnippet later returns.
        String[] snippet = {options.getSnippet()};
        Object marker = fake(type, (m, a) -> {
            if (m.getName().equals("getPosition")) {
                return options.getPosition();
            } else if (m.getName().equals("getSnippet")) {
                return snippet[0];
            } else if (m.getName().equals("setSnippet")) {
                snippet[0] = (String) a[0];
            } else if (m.getName().equals("getTitle")) {
                return options.getTitle();
            }
            // Any other marker call answers null, or zero or false for a primitive.
            return null;
        });
        MARKERS.add(marker);
        return marker;
    }

    interface Answer {
        Object answer(Method method, Object[] args);
    }

    /**
     * An object of the interface that answers its calls with the given answer; the remote identity
     * calls (an int of no arguments, a boolean of one of the same type) answer as the object's own.
     */
    private static <T> T fake(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            Class<?> result = m.getReturnType();
            // Any int call with no arguments, not only hashCode, answers the proxy's identity
            // hash.
            if (result == int.class && m.getParameterCount() == 0) {
                return System.identityHashCode(proxy);
            }
            // Equality is identity: a proxy equals only itself.
            if (result == boolean.class && m.getParameterCount() == 1
                    && (m.getParameterTypes()[0] == Object.class || m.getParameterTypes()[0] == type)) {
                return proxy == a[0];
            }
            if (m.getName().equals("toString")) {
                return type.getSimpleName();
            }
            Object value = answer.answer(m, a);
            // A proxy that returned null for a primitive result would throw, so that type's zero
            // is given instead.
            if (value == null && result.isPrimitive() && result != void.class) {
                return result == boolean.class ? (Object) false : result == float.class ? (Object) 0f
                        : result == double.class ? (Object) 0d : result == long.class ? (Object) 0L : (Object) 0;
            }
            return value;
        }));
    }
}
