/*
 * Stand-in (not the real service): the card vault (Spreedly-style) on localhost:18083. The app
 * hands it card data at /v1/payment_methods.js (query parameters, or a JSON body with
 * payment_method.credit_card) and gets back a transaction with a token for the stored payment
 * method; /v1/payment_methods/{token}/recache.js takes a new security code for a stored card.
 * It checks the card number (Luhn), expiry and security code, keeps the cards it stored in
 * memory, and answers 422 with "errors" for a card it refuses. The loyalty stand-in looks up
 * tokens here when a sale or subscription is paid with one.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CardVaultServer extends StandInServer {

    public static final int PORT = 18083;

    private static CardVaultServer server;

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized CardVaultServer startServer() {
        if (server == null) {
            server = new CardVaultServer();
        }
        server.start();
        return server;
    }

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> methods = new LinkedHashMap<>();

    protected CardVaultServer() {
        super(PORT);
        route("*", "/v1/payment_methods\\.js(on)?", this::create);
        route("*", "/v1/payment_methods/([^/]+)/recache\\.js(on)?", this::recache);
    }

    /** The stored payment method of a token, or null. */
    public synchronized JsonObject paymentMethod(String token) {
        JsonObject m = token == null ? null : methods.get(token);
        return m == null ? null : m.deepCopy();
    }

    private synchronized Response create(Request request) {
        JsonObject card = new JsonObject();
        String email = null;
        for (Map.Entry<String, String> q : request.query.entrySet()) {
            card.addProperty(q.getKey(), q.getValue());
        }
        String body = request.body == null ? "" : request.body.trim();
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonObject pm = json.has("payment_method") ? json.getAsJsonObject("payment_method") : json;
            if (pm.has("credit_card")) {
                card = pm.getAsJsonObject("credit_card");
            }
            email = LoyaltyServer.str(pm, "email");
        }
        if (email == null) {
            email = LoyaltyServer.str(card, "email");
        }
        String number = LoyaltyServer.str(card, "number", "").replaceAll("[\\s-]", "");
        String cvv = LoyaltyServer.str(card, "verification_value", LoyaltyServer.str(card, "cvv"));
        JsonArray errors = new JsonArray();
        if (!luhn(number)) {
            errors.add(error("number", "errors.invalid", "Number is invalid"));
        }
        int month = (int) LoyaltyServer.num(card, "month");
        int year = (int) LoyaltyServer.num(card, "year");
        if (year < 100) {
            year += 2000;
        }
        if (month < 1 || month > 12 || expired(month, year)) {
            errors.add(error("year", "errors.expired", "Card is expired"));
        }
        if (cvv != null && !cvv(cvv)) {
            errors.add(error("verification_value", "errors.invalid", "Verification value is invalid"));
        }
        if (LoyaltyServer.str(card, "first_name") == null && LoyaltyServer.str(card, "full_name") == null) {
            errors.add(error("first_name", "errors.blank", "First name can't be blank"));
        }
        if (errors.size() > 0) {
            JsonObject out = new JsonObject();
            out.add("errors", errors);
            return new Response(422, gson.toJson(out));
        }
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 26);
        String first = LoyaltyServer.str(card, "first_name", "");
        String last = LoyaltyServer.str(card, "last_name", "");
        JsonObject m = LoyaltyServer.obj("token", token, "email", email, "storage_state", "cached",
                "created_at", now(), "updated_at", now(), "payment_method_type", "credit_card",
                "first_name", first, "last_name", last, "full_name", LoyaltyServer.str(card, "full_name", (first + " " + last).trim()),
                "card_type", cardType(number), "last_four_digits", number.substring(number.length() - 4),
                "first_six_digits", number.substring(0, 6), "number", "XXXX-XXXX-XXXX-" + number.substring(number.length() - 4),
                "address1", LoyaltyServer.str(card, "address1"), "address2", LoyaltyServer.str(card, "address2"),
                "city", LoyaltyServer.str(card, "city"), "state", LoyaltyServer.str(card, "state"),
                "zip", LoyaltyServer.str(card, "zip"), "country", LoyaltyServer.str(card, "country"),
                "phone_number", LoyaltyServer.str(card, "phone_number"));
        m.addProperty("month", month);
        m.addProperty("year", year);
        m.addProperty("eligible_for_card_updater", true);
        methods.put(token, m);
        return new Response(201, gson.toJson(transaction("AddPaymentMethod", m)));
    }

    private synchronized Response recache(Request request) {
        JsonObject m = methods.get(request.groups[1]);
        if (m == null) {
            JsonObject out = new JsonObject();
            JsonArray errors = new JsonArray();
            errors.add(error("token", "errors.payment_method_not_found", "Unable to find the specified payment method."));
            out.add("errors", errors);
            return new Response(404, gson.toJson(out));
        }
        m.addProperty("updated_at", now());
        return new Response(200, gson.toJson(transaction("RecacheSensitiveData", m)));
    }

    private JsonObject transaction(String type, JsonObject method) {
        JsonObject t = LoyaltyServer.obj("token", UUID.randomUUID().toString().replace("-", "").substring(0, 26),
                "created_at", now(), "updated_at", now(), "transaction_type", type, "message", "Succeeded!", "message_key", "messages.transaction_succeeded");
        t.addProperty("succeeded", true);
        t.addProperty("retained", false);
        t.add("payment_method", method);
        JsonObject out = new JsonObject();
        out.add("transaction", t);
        out.addProperty("status", 201);
        return out;
    }

    private static JsonElement error(String attribute, String key, String message) {
        return LoyaltyServer.obj("attribute", attribute, "key", key, "message", message);
    }

    /**
     * Any number that does not start with 4, 34, 37 or 6 is typed master here, and every number
     * starting with 6 is typed discover; the real card vault tells more brands apart by number
     * range, such as jcb, diners_club or maestro.
     */
    private static String cardType(String number) {
        if (number.startsWith("4")) {
            return "visa";
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return "american_express";
        }
        if (number.startsWith("6")) {
            return "discover";
        }
        return "master";
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
