/*
 * Stand-in (not the real service): Google-style geocoding on localhost:18084. Any path ending in
 * /json answers "address" (a city, "city, state", a postal code or a street address in a known
 * city) or "latlng" (the nearest known place) with results in the geocoding reply shape: status,
 * results with formatted_address, address_components and geometry.location. It knows the cities
 * and postal codes of the loyalty stand-in's stores and a few more; anything else is
 * ZERO_RESULTS, and a request without "key" is REQUEST_DENIED.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodingServer extends StandInServer {

    public static final int PORT = 18084;

    private static GeocodingServer server;

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized GeocodingServer startServer() {
        if (server == null) {
            server = new GeocodingServer();
        }
        server.start();
        return server;
    }

    /** A place: city, state, postal code, country, latitude, longitude. */
    static final String[][] PLACES = {
            {"Austin", "TX", "78701", "US", "30.2672", "-97.7431"},
            {"Austin", "TX", "78741", "US", "30.2400", "-97.7270"},
            {"Round Rock", "TX", "78664", "US", "30.5083", "-97.6789"},
            {"Atlanta", "GA", "30308", "US", "33.7716", "-84.3857"},
            {"Seattle", "WA", "98101", "US", "47.6101", "-122.3421"},
            {"Chicago", "IL", "60601", "US", "41.8858", "-87.6229"},
            {"New York", "NY", "10001", "US", "40.7506", "-73.9972"},
    };

    private final Gson gson = new Gson();

    protected GeocodingServer() {
        super(PORT);
        route("GET", ".*/json", this::geocode);
    }

    private Response geocode(Request request) {
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        // Any key value is accepted; Google also answers REQUEST_DENIED for a key it does not
        // know.
        if (request.param("key") == null) {
            out.addProperty("status", "REQUEST_DENIED");
            out.addProperty("error_message", "You must use an API key.");
            out.add("results", results);
            return new Response(200, gson.toJson(out));
        }
        String address = request.param("address");
        String latlng = request.param("latlng");
        List<String[]> found = new ArrayList<>();
        // Only the places in PLACES can be found, where Google finds addresses anywhere.
        if (address != null) {
            String a = " " + address.toLowerCase(Locale.US).replace(",", " ").replaceAll("\\s+", " ").trim() + " ";
            for (String[] p : PLACES) {
                if (a.contains(" " + p[2] + " ")) {
                    found.add(p);
                }
            }
            if (found.isEmpty()) {
                for (String[] p : PLACES) {
                    if (a.contains(" " + p[0].toLowerCase(Locale.US) + " ") && found.stream().noneMatch(f -> f[0].equals(p[0]))) {
                        found.add(p);
                    }
                }
            }
        } else if (latlng != null) {
            String[] parts = latlng.split(",");
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                String[] best = null;
                double bestDistance = Double.MAX_VALUE;
                for (String[] p : PLACES) {
                    double d = Math.hypot(lat - Double.parseDouble(p[4]), lng - Double.parseDouble(p[5]));
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = p;
                    }
                }
                // A point more than one degree from every known place gives ZERO_RESULTS, unlike
                // Google, which names the address there.
                if (best != null && bestDistance < 1.0) {
                    found.add(best);
                }
            } catch (RuntimeException ignored) {
                // not a point: no results
            }
        }
        for (String[] p : found) {
            results.add(result(p, address));
        }
        out.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        out.add("results", results);
        return new Response(200, gson.toJson(out));
    }

    private static JsonObject result(String[] p, String address) {
        JsonObject r = new JsonObject();
        r.addProperty("formatted_address", p[0] + ", " + p[1] + " " + p[2] + ", USA");
        JsonArray components = new JsonArray();
        components.add(component(p[2], p[2], "postal_code"));
        components.add(component(p[0], p[0], "locality", "political"));
        components.add(component(p[1], p[1], "administrative_area_level_1", "political"));
        components.add(component("United States", p[3], "country", "political"));
        r.add("address_components", components);
        JsonObject location = new JsonObject();
        location.addProperty("lat", Double.parseDouble(p[4]));
        location.addProperty("lng", Double.parseDouble(p[5]));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        geometry.addProperty("location_type", "APPROXIMATE");
        r.add("geometry", geometry);
        r.addProperty("place_id", "place-" + p[2]);
        r.add("types", LoyaltyServer.strings(address != null && address.matches(".*\\d{5}.*") ? "postal_code" : "locality"));
        return r;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject c = LoyaltyServer.obj("long_name", longName, "short_name", shortName);
        c.add("types", LoyaltyServer.strings(types));
        return c;
    }
}
