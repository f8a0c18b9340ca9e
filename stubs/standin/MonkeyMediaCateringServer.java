/*
 * Stand-in (not the real service): the Monkey Media catering server on localhost:18087. A client
 * id and secret get an access token at /monkeytoken; every other call needs that token
 * ("access_token"). It keeps the stores (one for each store of the loyalty stand-in, by its store
 * code and external store number; 3001 is inactive) with their catering channel, pick-up and
 * delivery order guides, one catering menu of items with sub-item choices (and a boxed lunch
 * whose box has extras), and the catering orders, all in memory. Orders are priced from the
 * menu: each item's price plus its sub-items', times the quantities, plus tax (8.25 %) and a
 * delivery fee for delivery. Refusals answer 400 with {"errors": [{"message"}]}.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves a catering API from in-memory JSON built in the constructor: stores are indexed both by
 * code and by "D-" plus code, menu items and sub-items by numeric id, and each store's pick-up and
 * delivery order guides are numbered 600 and 700 plus its store id. Every route registered through
 * the overridden route method runs while holding this server's lock. Any request other than the
 * token call is rejected with 401 unless its access_token query value was issued by token, and a
 * thrown Refusal becomes the 400 error body. Creating and replacing orders both go through priced,
 * which checks the store, items, fulfillment time, delivery address and each item's
 * selection-group bounds, then rebuilds the lines and totals on a deep copy of the request.
 * Creation takes the next id from a counter starting after 8000, and replacement keeps the id but
 * refuses an order whose orderLocked flag is set.
 */
public class MonkeyMediaCateringServer extends StandInServer {

    public static final int PORT = 18087;
    static final String INACTIVE_STORE = "3001";
    static final BigDecimal DELIVERY_FEE = new BigDecimal("25.00");

    private static MonkeyMediaCateringServer server;

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized MonkeyMediaCateringServer startServer() {
        if (server == null) {
            server = new MonkeyMediaCateringServer();
        }
        server.start();
        return server;
    }

    private final Gson gson = new Gson();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> stores = new LinkedHashMap<>();
    private final Map<Long, JsonObject> items = new LinkedHashMap<>();
    private final Map<Long, JsonObject> subItems = new LinkedHashMap<>();
    private final JsonArray groups = new JsonArray();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private long nextId = 8000;

    /** A 400 reply in the server's error shape. */
    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    protected MonkeyMediaCateringServer() {
        super(PORT);
        addStore(1, "1001", "Downtown", "100 Main St", "Austin", "TX", "78701", "512-555-0101");
        addStore(2, "1002", "Riverside", "2200 Riverside Dr", "Austin", "TX", "78741", "512-555-0102");
        addStore(3, "1003", "Round Rock", "15 Mays St", "Round Rock", "TX", "78664", "512-555-0103");
        addStore(4, "2001", "Uptown", "300 Peachtree St", "Atlanta", "GA", "30308", "404-555-0201");
        addStore(5, INACTIVE_STORE, "Capitol Hill", "200 Pine St", "Seattle", "WA", "98101", "206-555-0301");
        JsonObject sandwiches = selectionGroup("Choose sandwiches", 1, 3, subItem(4101, "Turkey", "0"), subItem(4102, "Ham", "0"),
                subItem(4103, "Veggie", "0"));
        JsonObject coffee = selectionGroup("Choose the coffee", 1, 1, subItem(4104, "Regular", "0"), subItem(4105, "Decaf", "0"));
        // a menu entry with a choice of boxes, whose box takes 1 or 2 extra sides (by quantity)
        JsonObject sides = selectionGroup("Choose the sides", 1, 2, subItem(4106, "Chips", "1.50"), subItem(4107, "Fruit", "2.00"));
        sides.addProperty("inputType", "group quantity");
        JsonObject boxes = LoyaltyServer.obj("id", "4010", "name", "Boxed Lunch", "description", "A box for each guest");
        boxes.addProperty("isActive", true);
        boxes.addProperty("availableOnline", true);
        JsonArray boxChoices = new JsonArray();
        boxChoices.add(item(4005, "Classic Box", "A sandwich and sides", "12.00", sides));
        boxes.add("items", boxChoices);
        group(31, "Platters", item(4001, "Sandwich Platter", "Serves 10", "49.99", sandwiches),
                item(4002, "Cookie Tray", "Two dozen cookies", "24.00", null), boxes);
        group(32, "Beverages", item(4003, "Coffee Traveler", "Serves 12", "19.50", coffee));

        route("POST", "/monkeytoken", this::token);
        route("GET", "/stores/([^/]+)", r -> ok(store(r.groups[1])));
        route("GET", "/orderguides/([^/]+)", this::orderGuide);
        route("POST", "/orders", this::createOrder);
        route("GET", "/orders/([^/]+)", r -> ok(order(r.groups[1])));
        route("PUT", "/orders/([^/]+)", this::replaceOrder);
    }

    // ---------------------------------------------------------------- data

    private void addStore(long id, String code, String name, String street, String city, String state, String zip, String phone) {
        JsonObject s = LoyaltyServer.obj("name", name, "code", code, "storePhone", phone, "address1", street, "city", city,
                "state", state, "zip", zip);
        s.addProperty("id", id);
        s.addProperty("status", !INACTIVE_STORE.equals(code));
        JsonArray distribution = new JsonArray();
        distribution.add(distribution(1, "Pick Up", 600 + id));
        distribution.add(distribution(2, "Delivery", 700 + id));
        JsonObject channel = LoyaltyServer.obj("serviceChannelName", "Catering");
        channel.addProperty("serviceChannelId", 9);
        channel.add("distributionTypes", distribution);
        JsonArray channels = new JsonArray();
        channels.add(channel);
        s.add("serviceChannels", channels);
        stores.put(code, s);
        stores.put("D-" + code, s); // the loyalty stand-in's external store number, which the app looks up
    }

    private static JsonObject distribution(long id, String name, long orderGuideId) {
        JsonObject d = LoyaltyServer.obj("distributionTypeName", name);
        d.addProperty("distributionTypeId", id);
        JsonObject guide = new JsonObject();
        guide.addProperty("orderGuideId", orderGuideId);
        JsonArray guides = new JsonArray();
        guides.add(guide);
        d.add("orderGuides", guides);
        return d;
    }

    private JsonObject subItem(long id, String name, String price) {
        JsonObject s = LoyaltyServer.obj("id", String.valueOf(id), "name", name, "quantity", "0");
        s.addProperty("price", new BigDecimal(price));
        s.addProperty("availableOnline", true);
        subItems.put(id, s);
        return s;
    }

    private static JsonObject selectionGroup(String name, int min, int max, JsonObject... choices) {
        JsonObject g = LoyaltyServer.obj("name", name, "minSelections", String.valueOf(min), "maxSelections", String.valueOf(max),
                "minQuanity", String.valueOf(min), "maxQuanity", String.valueOf(max), "inputType", "checkbox");
        JsonArray list = new JsonArray();
        for (JsonObject c : choices) {
            list.add(c);
        }
        g.add("subItems", list);
        return g;
    }

    private JsonObject item(long id, String name, String description, String price, JsonObject selectionGroup) {
        JsonObject i = LoyaltyServer.obj("id", String.valueOf(id), "name", name, "description", description,
                "frontEndDescription", description, "increment", "1");
        i.addProperty("price", new BigDecimal(price));
        i.addProperty("isActive", true);
        i.addProperty("availableOnline", true);
        i.addProperty("minQuantity", 1);
        i.addProperty("isTaxable", true);
        JsonArray selections = new JsonArray();
        if (selectionGroup != null) {
            selections.add(selectionGroup);
        }
        i.add("selectionGroups", selections);
        items.put(id, i);
        return i;
    }

    private void group(long id, String name, JsonObject... groupItems) {
        JsonObject g = LoyaltyServer.obj("name", name, "description", name);
        g.addProperty("id", id);
        g.addProperty("isActive", true);
        g.addProperty("availableOnline", true);
        JsonArray list = new JsonArray();
        for (JsonObject i : groupItems) {
            list.add(i);
        }
        JsonObject itemsObject = new JsonObject();
        itemsObject.add("item", list);
        g.add("items", itemsObject);
        groups.add(g);
    }

    // ---------------------------------------------------------------- helpers

    @Override
    protected void route(String method, String pathRegex, Handler handler) {
        super.route(method, pathRegex, request -> {
            synchronized (MonkeyMediaCateringServer.this) {
                if (!pathRegex.equals("/monkeytoken") && !tokens.contains(request.query.get("access_token"))) {
                    return new Response(401, gson.toJson(LoyaltyServer.obj("error", "invalid_token",
                            "error_description", "The access token is missing or not valid.")));
                }
                try {
                    return handler.handle(request);
                } catch (Refusal r) {
                    JsonArray errors = new JsonArray();
                    errors.add(LoyaltyServer.obj("message", r.getMessage()));
                    JsonObject out = new JsonObject();
                    out.add("errors", errors);
                    return new Response(400, gson.toJson(out));
                }
            }
        });
    }

    private Response ok(JsonObject body) {
        return new Response(200, gson.toJson(body));
    }

    private JsonObject store(String code) throws Refusal {
        JsonObject s = stores.get(code);
        if (s == null) {
            for (JsonObject store : stores.values()) {
                s = store.get("id").getAsString().equals(code) ? store : s;
            }
        }
        if (s == null) {
            throw new Refusal("The store " + code + " was not found.");
        }
        return s;
    }

    private JsonObject order(String id) throws Refusal {
        JsonObject o = orders.get(id);
        if (o == null) {
            throw new Refusal("The order " + id + " was not found.");
        }
        return o;
    }

    // ---------------------------------------------------------------- calls

    private Response token(Request r) throws Refusal {
        Map<String, String> form = parse(r.body == null ? "" : r.body);
        if (form.size() < 2) {
            throw new Refusal("The client id and secret are required.");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject out = LoyaltyServer.obj("access_token", token, "token_type", "bearer");
        out.addProperty("expires_in", 3600);
        return ok(out);
    }

    private Response orderGuide(Request r) throws Refusal {
        long guideId = Long.parseLong(r.groups[1]);
        boolean known = false;
        for (JsonObject s : stores.values()) {
            long storeId = s.get("id").getAsLong();
            known |= guideId == 600 + storeId || guideId == 700 + storeId;
        }
        if (!known) {
            throw new Refusal("The order guide " + guideId + " was not found.");
        }
        JsonObject category = LoyaltyServer.obj("name", "Catering", "abbreviation", "CAT", "alias", "Catering", "image", "");
        category.addProperty("id", 1);
        category.addProperty("isActive", true);
        category.addProperty("availableOnline", true);
        category.addProperty("sequence", 1);
        category.add("groups", groups);
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject menu = LoyaltyServer.obj("name", "Catering Menu");
        menu.addProperty("id", guideId);
        menu.addProperty("isActive", true);
        menu.add("categories", categories);
        JsonArray menus = new JsonArray();
        menus.add(menu);
        JsonObject out = new JsonObject();
        out.add("menus", menus);
        return ok(out);
    }

    /**
     * The order as the server keeps it: its items named and priced from the menu, the sub-items
     * checked against the item's choices, and the totals.
     */
    private JsonObject priced(JsonObject in, String orderId) throws Refusal {
        JsonObject store = store(LoyaltyServer.str(in, "storeId", ""));
        if (!store.get("status").getAsBoolean()) {
            throw new Refusal(LoyaltyServer.str(store, "name") + " is not taking catering orders.");
        }
        JsonArray sent = in.has("items") ? in.getAsJsonArray("items") : new JsonArray();
        if (sent.size() == 0) {
            throw new Refusal("The order has no items.");
        }
        String when = LoyaltyServer.str(in, "fulfillmentDateTime");
        try {
            if (when == null || new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).parse(when).before(new Date())) {
                throw new Refusal("Choose a pick-up or delivery time in the future.");
            }
        } catch (ParseException e) {
            throw new Refusal("The fulfillment time " + when + " is not valid.");
        }
        // the distribution type by its id or, as the catering screens send it, by its name
        boolean delivery = LoyaltyServer.num(in, "distributionType") == 2 || "Delivery".equalsIgnoreCase(LoyaltyServer.str(in, "distributionType"));
        if (delivery && (LoyaltyServer.str(in, "addressLine1") == null || LoyaltyServer.str(in, "addressZipcode") == null)) {
            throw new Refusal("A delivery order needs the delivery address.");
        }
        BigDecimal subtotal = BigDecimal.ZERO;
        JsonArray lines = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject line = e.getAsJsonObject();
            JsonObject menuItem = items.get((long) LoyaltyServer.num(line, "itemId"));
            if (menuItem == null) {
                throw new Refusal("The item " + LoyaltyServer.str(line, "itemId") + " is not on the catering menu.");
            }
            long quantity = Math.max(1, (long) LoyaltyServer.num(line, "quantity"));
            BigDecimal each = menuItem.get("price").getAsBigDecimal();
            JsonArray chosen = new JsonArray();
            int choices = 0;
            for (JsonElement se : line.has("items") ? line.getAsJsonArray("items") : new JsonArray()) {
                JsonObject sub = subItems.get((long) LoyaltyServer.num(se.getAsJsonObject(), "itemId"));
                long subQuantity = (long) LoyaltyServer.num(se.getAsJsonObject(), "quantity");
                if (sub == null || subQuantity < 1) {
                    continue;
                }
                choices++;
                each = each.add(sub.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(subQuantity)));
                JsonObject c = LoyaltyServer.obj("itemId", LoyaltyServer.str(sub, "id"), "itemName", LoyaltyServer.str(sub, "name"),
                        "quantity", String.valueOf(subQuantity));
                chosen.add(c);
            }
            for (JsonElement g : menuItem.getAsJsonArray("selectionGroups")) {
                int min = Integer.parseInt(LoyaltyServer.str(g.getAsJsonObject(), "minSelections"));
                int max = Integer.parseInt(LoyaltyServer.str(g.getAsJsonObject(), "maxSelections"));
                if (choices < min || choices > max) {
                    throw new Refusal(LoyaltyServer.str(menuItem, "name") + ": " + LoyaltyServer.str(g.getAsJsonObject(), "name")
                            + " takes " + min + " to " + max + " choices.");
                }
            }
            BigDecimal lineTotal = each.multiply(BigDecimal.valueOf(quantity));
            subtotal = subtotal.add(lineTotal);
            JsonObject out = LoyaltyServer.obj("itemName", LoyaltyServer.str(menuItem, "name"), "itemPrice",
                    OloOrderingServer.money(lineTotal), "note", LoyaltyServer.str(line, "note", ""));
            out.addProperty("itemId", (long) LoyaltyServer.num(line, "itemId"));
            out.addProperty("quantity", quantity);
            out.addProperty("isTaxable", true);
            out.add("items", chosen);
            lines.add(out);
        }
        BigDecimal fee = delivery ? DELIVERY_FEE : BigDecimal.ZERO;
        BigDecimal tax = subtotal.multiply(OloOrderingServer.TAX_RATE).setScale(2, RoundingMode.HALF_UP);
        JsonObject order = in.deepCopy();
        order.addProperty("orderId", orderId);
        order.addProperty("storeId", store.get("id").getAsLong());
        order.add("items", lines);
        order.addProperty("subTotal", OloOrderingServer.money(subtotal));
        order.addProperty("tax", OloOrderingServer.money(tax));
        order.addProperty("deliveryFee", OloOrderingServer.money(fee));
        order.addProperty("gratuity", "0.00");
        order.addProperty("discountAmount", "0.00");
        order.addProperty("total", OloOrderingServer.money(subtotal.add(tax).add(fee)));
        order.addProperty("createdDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        order.addProperty("orderLocked", false);
        order.addProperty("orderPaid", false);
        return order;
    }

    private Response createOrder(Request r) throws Refusal {
        String id = String.valueOf(++nextId);
        JsonObject order = priced(input(r), id);
        orders.put(id, order);
        return ok(order);
    }

    /** The order replaced by the one sent (the screens send it less the items taken off). */
    private Response replaceOrder(Request r) throws Refusal {
        JsonObject old = order(r.groups[1]);
        if (old.get("orderLocked").getAsBoolean()) {
            throw new Refusal("The order can no longer be changed.");
        }
        JsonObject order = priced(input(r), r.groups[1]);
        orders.put(r.groups[1], order);
        return ok(order);
    }
}
