/*
 * Stand-in (not the real service): the Open Dining ordering server on localhost:18086, under any
 * version prefix (the app sends /v1). Calls need the API key ("key"). It keeps restaurants (one
 * for each store of the loyalty stand-in, by its store code; 3001 is not accepting orders), a
 * menu of items with sizes and option groups and a combo of them, orders (the basket) with their items, coupons,
 * rewards (the guest's Free Coffees on the loyalty stand-in, each the price of a coffee of the order off, spent there when redeemed), gift cards and tip, and per account (the signed-in card number, else the access
 * token) addresses, saved cards and placed orders, all in memory. Orders are priced from the
 * menu: the size's price plus the chosen options, times the quantity, less coupons and rewards,
 * plus tax (8.25 %), the delivery fee and tip. Refusals answer 400 with
 * {"error": {"code", "display_message"}}.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OpenDiningServer extends StandInServer {

    public static final int PORT = 18086;
    static final String CLOSED_STORE = "3001";

    private static OpenDiningServer server;

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized OpenDiningServer startServer() {
        if (server == null) {
            server = new OpenDiningServer();
        }
        server.start();
        return server;
    }

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> restaurants = new LinkedHashMap<>();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, BigDecimal> giftCards = new LinkedHashMap<>();
    private final Map<String, String> loyaltyTokens = new LinkedHashMap<>();
    private long nextId = 7000;

    static class Account {
        String email = "";
        final Map<String, JsonObject> addresses = new LinkedHashMap<>();
        final Map<String, JsonObject> cards = new LinkedHashMap<>();
        final List<String> orders = new ArrayList<>();
    }

    /** A 400 reply in the server's error shape. */
    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    protected OpenDiningServer() {
        super(PORT);
        addRestaurant("1001", "Downtown", "100 Main St", "Austin", "TX", "78701", "512-555-0101", true);
        addRestaurant("1002", "Riverside", "2200 Riverside Dr", "Austin", "TX", "78741", "512-555-0102", false);
        addRestaurant("1003", "Round Rock", "15 Mays St", "Round Rock", "TX", "78664", "512-555-0103", true);
        addRestaurant("2001", "Uptown", "300 Peachtree St", "Atlanta", "GA", "30308", "404-555-0201", true);
        addRestaurant(CLOSED_STORE, "Capitol Hill", "200 Pine St", "Seattle", "WA", "98101", "206-555-0301", false);
        JsonObject size = group("Size", 1, 1, false, option("Small", "0.00", true), option("Large", "1.00", false));
        JsonObject toppings = group("Toppings", 0, 3, true, option("Pepperoni", "1.25", false), option("Mushrooms", "0.75", false),
                option("Olives", "0.75", false));
        item("m1", "Pizza", "Cheese Pizza", "Hand tossed", prices("Medium", "10.00", "Large", "13.00"), toppings);
        item("m2", "Pizza", "Veggie Pizza", "Garden vegetables", prices("Medium", "11.50", "Large", "14.50"), toppings);
        item("m3", "Drinks", "Iced Tea", "Fresh brewed", prices("Regular", "2.25"), size);
        item("m4", "Sides", "Garlic Knots", "Six knots", prices("Regular", "4.50"));
        item("m5", "Drinks", "Draft Beer", "Local lager", prices("Regular", "6.00"));
        items.get("m5").addProperty("alcohol", true);
        item("m9", "Drinks", "Coffee", "House blend", prices("Regular", "2.75"));
        // a combo: a pizza (the veggie one a dollar and a half more), a side and a drink, for the combo's price
        item("m7", "Combos", "Pizza Combo", "A pizza, a side and a drink", prices("Regular", "12.00"));
        JsonArray slots = new JsonArray();
        slots.add(slot("Pizza", "Choose your pizza", slotItem("m1", "0"), slotItem("m2", "1.50")));
        slots.add(slot("Side", "Choose your side", slotItem("m4", "0"), slotItem("m6", "2.00")));
        slots.add(slot("Drink", "Choose your drink", slotItem("m3", "0")));
        items.get("m7").add("item_slots", slots);
        // a combo that skips its steps: each part's first item, added from the combo's sheet
        item("m8", "Combos", "Lunch Combo", "Garlic knots and a drink", prices("Regular", "7.00"));
        JsonArray lunch = new JsonArray();
        lunch.add(slot("Side", "Garlic knots", slotItem("m4", "0")));
        lunch.add(slot("Drink", "Choose your drink", slotItem("m3", "0")));
        items.get("m8").add("item_slots", lunch);
        items.get("m8").addProperty("skip_steps", true);
        item("m6", "Sides", "Chicken Wings", "One or two sauces", prices("Regular", "8.00"), group("Sauce", 1, 2, true,
                option("Buffalo", "0.00", false), option("BBQ", "0.00", false), option("Ranch", "0.50", false)));
        giftCards.put("7000000000005678", new BigDecimal("30.00"));

        String v = "/[^/]*";
        route("GET", v + "/restaurants/cross_sell/([^/]+)", this::restaurantCrossSell);
        route("GET", v + "/restaurants/([^/]+)", r -> ok(restaurant(r.groups[1])));
        route("GET", v + "/restaurants/([^/]+)/menu(/tier)?", this::menu);
        route("GET", v + "/restaurants/([^/]+)/allowed_order_time", this::allowedTimes);
        route("POST", v + "/restaurants/([^/]+)/orders", this::createOrder);
        route("GET", v + "/menuitems/([^/]+)", r -> ok(menuItem(r.groups[1])));
        route("GET", v + "/apps/([^/]+)", r -> {
            JsonObject loyalty = new JsonObject();
            loyalty.addProperty("allow_multiple", true);
            JsonObject out = LoyaltyServer.obj("id", r.groups[1]);
            out.add("loyalty", loyalty);
            return ok(out);
        });
        route("GET", v + "/orders/([^/]+)", r -> ok(priced(order(r.groups[1]))));
        route("PUT", v + "/orders/([^/]+)", this::updateOrder);
        route("POST", v + "/orders/([^/]+)/items", this::addItem);
        route("PUT", v + "/orders/([^/]+)/items/([^/]+)", this::updateItem);
        route("DELETE", v + "/orders/([^/]+)/items/([^/]+)", this::deleteItem);
        route("DELETE", v + "/orders/([^/]+)/combo/([^/]+)", this::deleteCombo);
        route("PUT", v + "/orders/([^/]+)/delivery_address", this::deliveryAddress);
        route("POST", v + "/orders/([^/]+)/coupons", this::addCoupon);
        route("DELETE", v + "/orders/([^/]+)/coupons/([^/]+)", this::removeCoupon);
        route("GET", v + "/orders/([^/]+)/applicable_rewards", this::applicableRewards);
        route("POST", v + "/orders/([^/]+)/redeem_rewards", this::redeemRewards);
        route("POST", v + "/orders/([^/]+)/add_gift_card", this::addGiftCard);
        route("POST", v + "/orders/([^/]+)/reset_gift_card", this::resetGiftCard);
        route("POST", v + "/orders/([^/]+)/add_gift_card_tip", this::giftCardTip);
        route("GET", v + "/orders/([^/]+)/get_cross_sell", this::orderCrossSell);
        route("POST", v + "/orders/([^/]+)/validate", this::validate);
        route("POST", v + "/orders/([^/]+)/submit", this::submit);
        route("PUT", v + "/orders/([^/]+)/favorite", this::favorite);
        route("POST", v + "/orders/([^/]+)/(check_in|resend_receipt|feedback)", this::afterOrder);
        route("GET", v + "/account", this::accountReply);
        route("GET", v + "/account/orders", this::accountOrders);
        route("POST", v + "/account/addresses", this::addAddress);
        route("DELETE", v + "/account/addresses/([^/]+)", this::deleteAddress);
        route("POST", v + "/account/cards", this::addCard);
        route("DELETE", v + "/account/cards/([^/]+)", this::deleteCard);
        route("POST", v + "/addresses/validate", this::validateAddress);
    }

    // ---------------------------------------------------------------- data

    private void addRestaurant(String code, String name, String street, String city, String state, String zip, String phone,
                               boolean delivers) {
        boolean open = !CLOSED_STORE.equals(code);
        JsonObject r = LoyaltyServer.obj("id", code, "name", name, "code", code, "phone", phone, "address", street,
                "city", city, "state", state, "zip", zip, "px_store_code", code, "tip_default", "15",
                "takeout_label", "Pickup", "delivery_label", "Delivery",
                "co_text", open ? "" : "This restaurant is not accepting orders.");
        r.addProperty("takeout", true);
        r.addProperty("delivery", delivers);
        r.addProperty("can_order", open);
        r.addProperty("accepting_orders", open);
        r.addProperty("allow_coupons", true);
        // Paying by card asks for the CVV and a billing address and zip.
        r.addProperty("req_cvv", true);
        r.addProperty("billing_address", true);
        r.addProperty("billing_zip", true);
        r.addProperty("allow_notes", true);
        r.addProperty("notes_limit", 140);
        r.addProperty("delivery_fee", 3);
        r.addProperty("delivery_min", 12.5);
        r.addProperty("takeout_min", 12);
        r.addProperty("lead", 20);
        r.addProperty("advance_days", 6);
        r.addProperty("use_eta", true);
        r.add("tip_types", LoyaltyServer.strings("percent", "amount"));
        r.add("accepts", LoyaltyServer.strings("cc", "pip", "gc"));
        r.add("cards", LoyaltyServer.strings("visa", "master", "discover"));
        // Checkout asks for a table number (required) and whether plates are wanted.
        JsonObject table = LoyaltyServer.obj("label", "Table number", "name", "Table number", "type", "text",
                "form_name", "table", "order_type", "both", "help_text", "", "default_option", "");
        table.addProperty("required", true);
        table.addProperty("character_limit", 4);
        table.add("options", new JsonArray());
        JsonObject plates = LoyaltyServer.obj("label", "Plates", "name", "Plates", "type", "select",
                "form_name", "plates", "order_type", "both", "help_text", "", "default_option", "1");
        plates.addProperty("required", false);
        plates.addProperty("character_limit", 0);
        plates.add("options", LoyaltyServer.strings("Yes", "No"));
        JsonArray fields = new JsonArray();
        fields.add(table);
        fields.add(plates);
        r.add("fields", fields);
        JsonObject hours = new JsonObject();
        for (String day : new String[]{"m", "t", "w", "th", "f", "s", "su"}) {
            hours.addProperty(day + "_open", "0");
            hours.addProperty(day + "_close", open ? 1439 : 0);
        }
        r.add("hours", hours);
        JsonObject curbside = LoyaltyServer.obj("label_text", "Curbside", "pick_up_instructions", "Park in the marked spots.");
        curbside.addProperty("en", true);
        curbside.addProperty("check_in_enabled", true);
        curbside.addProperty("show_call_button", false);
        r.add("curbside", curbside);
        JsonObject groups = new JsonObject();
        groups.addProperty("enabled", false);
        r.add("category_groups", groups);
        restaurants.put(code, r);
    }

    private static JsonObject option(String name, String price, boolean isDefault) {
        JsonObject o = LoyaltyServer.obj("name", name);
        o.addProperty("price", new BigDecimal(price));
        o.addProperty("is_default", isDefault);
        o.addProperty("is_disabled", false);
        return o;
    }

    private static JsonObject group(String name, int min, int max, boolean multiselect, JsonObject... options) {
        JsonObject g = LoyaltyServer.obj("name", name);
        g.addProperty("min", min);
        g.addProperty("max", max);
        g.addProperty("multiselect", multiselect);
        g.addProperty("quantities", false);
        JsonArray list = new JsonArray();
        for (JsonObject o : options) {
            list.add(o);
        }
        g.add("options", list);
        return g;
    }

    private static JsonArray prices(String... namePrice) {
        JsonArray list = new JsonArray();
        for (int i = 0; i + 1 < namePrice.length; i += 2) {
            JsonObject p = LoyaltyServer.obj("name", namePrice[i]);
            p.addProperty("price", new BigDecimal(namePrice[i + 1]));
            list.add(p);
        }
        return list;
    }

    private void item(String id, String category, String name, String description, JsonArray prices, JsonObject... groups) {
        JsonObject i = LoyaltyServer.obj("id", id, "category", category, "name", name, "description", description);
        i.add("prices", prices);
        JsonArray list = new JsonArray();
        for (JsonObject g : groups) {
            list.add(g);
        }
        i.add("option_groups", list);
        i.add("images", new JsonArray());
        i.addProperty("can_order", true);
        i.addProperty("active", 1);
        i.addProperty("alcohol", false);
        items.put(id, i);
    }

    private static JsonObject slotItem(String itemId, String upcharge) {
        JsonObject i = new JsonObject();
        i.add("item", LoyaltyServer.obj("$id", itemId));
        i.addProperty("upcharge", new BigDecimal(upcharge));
        return i;
    }

    private static JsonObject slot(String name, String description, JsonObject... choices) {
        JsonObject slot = LoyaltyServer.obj("name", name, "description", description);
        slot.addProperty("quantity", 1);
        JsonArray list = new JsonArray();
        for (JsonObject c : choices) {
            list.add(c);
        }
        slot.add("items", list);
        return slot;
    }

    // ---------------------------------------------------------------- helpers

    @Override
    protected void route(String method, String pathRegex, Handler handler) {
        super.route(method, pathRegex, request -> {
            synchronized (OpenDiningServer.this) {
                try {
                    // Only the key's presence is checked, so any non-empty value passes here,
                    // unlike the real Open Dining service, which checks the key itself.
                    if (request.query.get("key") == null || request.query.get("key").isEmpty()) {
                        throw new Refusal("unauthorized", "The API key is missing.");
                    }
                    return handler.handle(request);
                } catch (Refusal r) {
                    JsonObject error = LoyaltyServer.obj("code", r.code, "display_message", r.getMessage(), "message", r.getMessage());
                    JsonObject out = new JsonObject();
                    out.add("error", error);
                    return new Response(400, gson.toJson(out));
                }
            }
        });
    }

    private Response ok(JsonObject body) {
        return new Response(200, gson.toJson(body));
    }

    private JsonObject restaurant(String id) throws Refusal {
        JsonObject r = restaurants.get(id);
        if (r == null) {
            throw new Refusal("not_found", "The restaurant " + id + " was not found.");
        }
        return r;
    }

    private JsonObject menuItem(String id) throws Refusal {
        JsonObject i = items.get(id);
        if (i == null) {
            throw new Refusal("not_found", "The menu item " + id + " was not found.");
        }
        return i;
    }

    private JsonObject order(String id) throws Refusal {
        JsonObject o = orders.get(id);
        if (o == null) {
            throw new Refusal("not_found", "The order " + id + " was not found.");
        }
        return o;
    }

    private JsonObject openOrder(String id) throws Refusal {
        JsonObject o = order(id);
        if (!"open".equals(LoyaltyServer.str(o, "status"))) {
            throw new Refusal("order_submitted", "The order was already placed.");
        }
        return o;
    }

    /** The signed-in card number, else the access token, names the account. */
    private Account account(Request r) {
        String key = r.query.get("printed_card_number");
        if (key == null || key.isEmpty()) {
            key = r.query.getOrDefault("access_token", "");
        }
        Account a = accounts.get(key);
        if (a == null) {
            a = new Account();
            accounts.put(key, a);
        }
        return a;
    }

    private static String money(BigDecimal amount) {
        return OloOrderingServer.money(amount);
    }

    // ---------------------------------------------------------------- restaurants and menu

    private Response menu(Request r) throws Refusal {
        restaurant(r.groups[1]);
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonObject i : items.values()) {
            byCategory.computeIfAbsent(LoyaltyServer.str(i, "category"), c -> new JsonArray()).add(i);
        }
        JsonArray menu = new JsonArray();
        for (Map.Entry<String, JsonArray> c : byCategory.entrySet()) {
            JsonObject id = LoyaltyServer.obj("$id", c.getKey().toLowerCase(Locale.US));
            JsonObject category = LoyaltyServer.obj("name", c.getKey(), "image", "");
            category.add("id", id);
            category.add("items", c.getValue());
            menu.add(category);
        }
        JsonObject out = new JsonObject();
        out.add("menu", menu);
        return ok(out);
    }

    /** Every 15 minutes while open, on the date asked for, from now plus the lead time today. */
    private Response allowedTimes(Request r) throws Refusal {
        JsonObject restaurant = restaurant(r.groups[1]);
        JsonArray times = new JsonArray();
        if (restaurant.get("accepting_orders").getAsBoolean()) {
            int earliest = 0;
            String date = r.query.getOrDefault("date", "");
            Calendar now = Calendar.getInstance();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
            if (date.isEmpty() || date.equals(today)) {
                earliest = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + restaurant.get("lead").getAsInt();
            }
            for (int minute = 0; minute <= 1439; minute += 15) {
                if (minute >= earliest) {
                    times.add(minute);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("times", times);
        return ok(out);
    }

    private Response restaurantCrossSell(Request r) throws Refusal {
        restaurant(r.groups[1]);
        JsonObject cats = new JsonObject();
        cats.add("Pizza", LoyaltyServer.strings("m4"));
        JsonObject out = LoyaltyServer.obj("api_request_id", "cs-" + r.groups[1]);
        out.add("cs_cats", cats);
        out.addProperty("cs_auto", true);
        out.addProperty("cs_min", 1);
        out.addProperty("cs_freq", 1);
        out.addProperty("cs_max_show", 1);
        return ok(out);
    }

    // ---------------------------------------------------------------- orders

    private JsonObject newOrder(JsonObject restaurant, String type, Request r) {
        String id = String.valueOf(++nextId);
        JsonObject o = LoyaltyServer.obj("id", id, "order_id", id, "restaurant", LoyaltyServer.str(restaurant, "id"),
                "name", LoyaltyServer.str(restaurant, "name"), "status", "open", "type", type == null ? "takeout" : type,
                "ordering_for", "now", "app_id", "app-" + LoyaltyServer.str(restaurant, "id"), "currency", "USD",
                "creation_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                "access", r.query.getOrDefault("printed_card_number", r.query.getOrDefault("access_token", "")));
        o.addProperty("asap_lead_time", restaurant.get("lead").getAsInt());
        o.addProperty("px_store_code", LoyaltyServer.str(restaurant, "px_store_code"));
        o.addProperty("short_id", nextId % 1000);
        o.add("items", new JsonArray());
        o.add("active_coupons", new JsonArray());
        o.add("rewards", new JsonArray());
        o.add("gcs", new JsonArray());
        o.addProperty("tip", 0);
        JsonObject behaviors = new JsonObject();
        behaviors.add("allowed_payment_types", LoyaltyServer.strings("cc", "pip", "gc"));
        JsonObject tips = new JsonObject();
        tips.add("allowed_payment_types", LoyaltyServer.strings("cc", "gc"));
        behaviors.add("tips", tips);
        o.add("checkout_behaviors", behaviors);
        orders.put(id, o);
        return o;
    }

    /**
     * Opens an order at the restaurant; with "from_order" it holds that order's items (order
     * again). A restaurant that is not accepting orders refuses.
     */
    private Response createOrder(Request r) throws Refusal {
        JsonObject restaurant = restaurant(r.groups[1]);
        if (!restaurant.get("accepting_orders").getAsBoolean()) {
            throw new Refusal("closed", LoyaltyServer.str(restaurant, "name") + " is closed and not accepting orders.");
        }
        JsonObject in = input(r);
        String type = LoyaltyServer.str(in, "type", "takeout").toLowerCase(Locale.US);
        if (type.equals("delivery") && !restaurant.get("delivery").getAsBoolean()) {
            throw new Refusal("no_delivery", LoyaltyServer.str(restaurant, "name") + " does not deliver.");
        }
        JsonObject o = newOrder(restaurant, type, r);
        if (type.equals("delivery") && LoyaltyServer.str(in, "address") != null) {
            o.addProperty("address", LoyaltyServer.str(in, "address"));
            o.addProperty("address2", LoyaltyServer.str(in, "address_line_2", ""));
            o.addProperty("zip", LoyaltyServer.str(in, "zip", ""));
        }
        String from = LoyaltyServer.str(in, "from_order");
        if (from != null) {
            o.add("items", order(from).getAsJsonArray("items").deepCopy());
        }
        return ok(priced(o));
    }

    private Response updateOrder(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        JsonObject in = input(r);
        String type = LoyaltyServer.str(in, "type");
        if (type != null) {
            type = type.toLowerCase(Locale.US);
            if (type.equals("delivery") && !restaurant(LoyaltyServer.str(o, "restaurant")).get("delivery").getAsBoolean()) {
                throw new Refusal("no_delivery", "This restaurant does not deliver.");
            }
            // a curbside order is a takeout order; its car comes when it is placed
            o.addProperty("type", type.equals("curbside") ? "takeout" : type);
        }
        String when = LoyaltyServer.str(in, "when");
        if ("now".equalsIgnoreCase(when)) {
            o.addProperty("ordering_for", "now");
            o.remove("order_date");
            o.remove("eta");
        } else if (LoyaltyServer.str(in, "date") != null) {
            o.addProperty("ordering_for", "later");
            o.addProperty("order_date", LoyaltyServer.str(in, "date"));
            o.addProperty("eta", LoyaltyServer.str(in, "time", ""));
        }
        return ok(priced(o));
    }

    /**
     * An item as the order keeps it: its price is the menu item's price for the size, its total
     * that plus the chosen options (by their group name and option name), times the quantity.
     */
    private JsonObject orderItem(JsonObject in) throws Refusal {
        JsonObject menuItem = menuItem(LoyaltyServer.str(in, "id", ""));
        int quantity = (int) Math.max(1, LoyaltyServer.num(in, "quantity"));
        String size = LoyaltyServer.str(in, "size");
        BigDecimal base = null;
        for (JsonElement p : menuItem.getAsJsonArray("prices")) {
            if (size == null || size.equalsIgnoreCase(LoyaltyServer.str(p.getAsJsonObject(), "name")) || base == null) {
                base = p.getAsJsonObject().get("price").getAsBigDecimal();
                if (size == null) {
                    size = LoyaltyServer.str(p.getAsJsonObject(), "name");
                }
            }
        }
        BigDecimal options = BigDecimal.ZERO;
        JsonArray chosen = new JsonArray();
        if (in.has("options")) {
            for (JsonElement oe : in.getAsJsonArray("options")) {
                JsonObject option = oe.getAsJsonObject();
                // the group by its name: the key (then the category names its kind), else the category
                String groupName = LoyaltyServer.str(option, "key", LoyaltyServer.str(option, "category"));
                if (groupName == null) {
                    continue; // a group with nothing chosen
                }
                JsonObject group = null;
                for (JsonElement g : menuItem.getAsJsonArray("option_groups")) {
                    if (LoyaltyServer.str(g.getAsJsonObject(), "name").equalsIgnoreCase(groupName)) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    throw new Refusal("invalid_option", LoyaltyServer.str(menuItem, "name") + " has no options " + groupName + ".");
                }
                JsonArray values = option.has("values") ? option.getAsJsonArray("values") : new JsonArray();
                if (values.size() > group.get("max").getAsInt()) {
                    throw new Refusal("too_many_options", "Choose at most " + group.get("max").getAsInt() + " "
                            + LoyaltyServer.str(group, "name") + ".");
                }
                for (JsonElement ve : values) {
                    String name = LoyaltyServer.str(ve.getAsJsonObject(), "name", "");
                    BigDecimal price = null;
                    for (JsonElement oo : group.getAsJsonArray("options")) {
                        if (LoyaltyServer.str(oo.getAsJsonObject(), "name").equalsIgnoreCase(name)) {
                            price = oo.getAsJsonObject().get("price").getAsBigDecimal();
                        }
                    }
                    if (price == null) {
                        throw new Refusal("invalid_option", name + " is not an option of " + LoyaltyServer.str(group, "name") + ".");
                    }
                    options = options.add(price);
                    // named "group: option", as the basket shows a choice and the item screen reads it back
                    JsonObject c = LoyaltyServer.obj("id", name, "name", LoyaltyServer.str(group, "name") + ": " + name,
                            "price", money(price), "cost", money(price),
                            "group_name", LoyaltyServer.str(group, "name"), "option_name", name, "quantity", "1",
                            "level", LoyaltyServer.str(ve.getAsJsonObject(), "level", ""));
                    chosen.add(c);
                }
            }
        }
        BigDecimal each = base.add(options);
        JsonObject item = LoyaltyServer.obj("id", String.valueOf(++nextId), "menuitem", LoyaltyServer.str(menuItem, "id"),
                "category", LoyaltyServer.str(menuItem, "category"), "name", LoyaltyServer.str(menuItem, "name"), "size", size,
                "base_price", money(base), "notes", LoyaltyServer.str(in, "notes", ""),
                "combo_id", LoyaltyServer.str(in, "combo_id", ""), "slot_index", LoyaltyServer.str(in, "slot_index", ""));
        item.addProperty("quantity", quantity);
        item.addProperty("price", base);
        item.addProperty("total_price", each.multiply(BigDecimal.valueOf(quantity)).setScale(2, RoundingMode.HALF_UP));
        item.addProperty("alcohol", false);
        item.add("options", chosen);
        return item;
    }

    private int itemIndex(JsonObject o, String itemId) throws Refusal {
        JsonArray list = o.getAsJsonArray("items");
        for (int i = 0; i < list.size(); i++) {
            if (LoyaltyServer.str(list.get(i).getAsJsonObject(), "id").equals(itemId)) {
                return i;
            }
        }
        throw new Refusal("not_found", "The order has no item " + itemId + ".");
    }

    private Response addItem(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        JsonObject in = input(r);
        if (in.has("combo_items") && in.getAsJsonArray("combo_items").size() > 0) {
            addCombo(o, menuItem(LoyaltyServer.str(in, "combo_id", "")), in.getAsJsonArray("combo_items"));
        } else {
            o.getAsJsonArray("items").add(orderItem(in));
        }
        return ok(priced(o));
    }

    /**
     * A combo on the order: one item for each slot's choice, sent as a query string (size, id,
     * notes, options[group][]=name), under a new combo of the order; each costs its upcharge and
     * its options, the first slot's also the combo's price. Every slot must be chosen, from its
     * items.
     */
    private void addCombo(JsonObject o, JsonObject combo, JsonArray choices) throws Refusal {
        JsonArray slots = combo.has("item_slots") ? combo.getAsJsonArray("item_slots") : new JsonArray();
        JsonObject[] chosen = new JsonObject[slots.size()];
        for (JsonElement c : choices) {
            JsonObject in = new JsonObject();
            Map<String, JsonArray> options = new LinkedHashMap<>();
            for (String pair : c.getAsString().split("&")) {
                String[] kv = pair.split("=", 2);
                String key = java.net.URLDecoder.decode(kv[0], java.nio.charset.StandardCharsets.UTF_8);
                String value = kv.length > 1 ? java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8) : "";
                if (key.startsWith("options[") && !value.isEmpty()) {
                    options.computeIfAbsent(key.substring(8, key.indexOf(']')), g -> new JsonArray()).add(LoyaltyServer.obj("name", value));
                } else if (!value.isEmpty() && !key.startsWith("option")) {
                    in.addProperty(key, value);
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> g : options.entrySet()) {
                JsonObject option = LoyaltyServer.obj("key", g.getKey());
                option.add("values", g.getValue());
                list.add(option);
            }
            in.add("options", list);
            int slot = (int) LoyaltyServer.num(in, "slot_index");
            JsonObject offered = null;
            for (JsonElement e : slot >= 0 && slot < slots.size() ? slots.get(slot).getAsJsonObject().getAsJsonArray("items") : new JsonArray()) {
                if (LoyaltyServer.str(e.getAsJsonObject().getAsJsonObject("item"), "$id").equals(LoyaltyServer.str(in, "id"))) {
                    offered = e.getAsJsonObject();
                }
            }
            if (offered == null) {
                throw new Refusal("invalid_combo", LoyaltyServer.str(in, "id") + " is not a choice of that part of the combo.");
            }
            JsonObject item = orderItem(in);
            BigDecimal each = item.get("total_price").getAsBigDecimal().subtract(new BigDecimal(LoyaltyServer.str(item, "base_price")))
                    .add(offered.get("upcharge").getAsBigDecimal());
            item.addProperty("price", each);
            item.addProperty("total_price", each.setScale(2, RoundingMode.HALF_UP));
            chosen[slot] = item;
        }
        String comboId = "c" + (++nextId);
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i] == null) {
                throw new Refusal("invalid_combo", "Choose the " + LoyaltyServer.str(slots.get(i).getAsJsonObject(), "name") + " of the combo.");
            }
            if (i == 0) {
                BigDecimal each = chosen[0].get("price").getAsBigDecimal().add(
                        combo.getAsJsonArray("prices").get(0).getAsJsonObject().get("price").getAsBigDecimal());
                chosen[0].addProperty("price", each);
                chosen[0].addProperty("total_price", each.setScale(2, RoundingMode.HALF_UP));
            }
            chosen[i].addProperty("combo_id", comboId);
            chosen[i].addProperty("slot_index", String.valueOf(i));
            o.getAsJsonArray("items").add(chosen[i]);
        }
        if (!o.has("combos")) {
            o.add("combos", new JsonArray());
        }
        o.getAsJsonArray("combos").add(LoyaltyServer.obj("id", comboId, "combo_item_id", LoyaltyServer.str(combo, "id"),
                "name", LoyaltyServer.str(combo, "name")));
    }

    private Response updateItem(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        int index = itemIndex(o, r.groups[2]);
        JsonObject item = orderItem(input(r));
        item.addProperty("id", r.groups[2]);
        o.getAsJsonArray("items").set(index, item);
        return ok(priced(o));
    }

    private Response deleteItem(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        o.getAsJsonArray("items").remove(itemIndex(o, r.groups[2]));
        return ok(priced(o));
    }

    private Response deleteCombo(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        JsonArray kept = new JsonArray();
        for (JsonElement i : o.getAsJsonArray("items")) {
            if (!r.groups[2].equals(LoyaltyServer.str(i.getAsJsonObject(), "combo_id"))) {
                kept.add(i);
            }
        }
        if (kept.size() == o.getAsJsonArray("items").size()) {
            throw new Refusal("not_found", "The order has no combo " + r.groups[2] + ".");
        }
        o.add("items", kept);
        return ok(priced(o));
    }

    private Response deliveryAddress(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        JsonObject in = input(r);
        if (LoyaltyServer.str(in, "address") == null || LoyaltyServer.str(in, "zip") == null) {
            throw new Refusal("missing_address", "The delivery address needs a street and a zip code.");
        }
        if (!restaurant(LoyaltyServer.str(o, "restaurant")).get("delivery").getAsBoolean()) {
            throw new Refusal("no_delivery", "This restaurant does not deliver.");
        }
        o.addProperty("type", "delivery");
        o.addProperty("address", LoyaltyServer.str(in, "address"));
        o.addProperty("address2", LoyaltyServer.str(in, "address_line_2", ""));
        o.addProperty("zip", LoyaltyServer.str(in, "zip"));
        return ok(priced(o));
    }

    /** TENOFF takes 10 % off; PIZZA2 takes 2.00 off an order with a pizza. */
    private Response addCoupon(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        String code = LoyaltyServer.str(input(r), "code", "").toUpperCase(Locale.US);
        JsonObject coupon;
        if (code.equals("TENOFF")) {
            coupon = LoyaltyServer.obj("id", "c1", "code", code, "name", "10% off", "restaurant", LoyaltyServer.str(o, "restaurant"),
                    "type", "percent");
            coupon.addProperty("percent", 10);
        } else if (code.equals("PIZZA2")) {
            boolean hasPizza = false;
            for (JsonElement i : o.getAsJsonArray("items")) {
                hasPizza |= "Pizza".equals(LoyaltyServer.str(i.getAsJsonObject(), "category"));
            }
            if (!hasPizza) {
                throw new Refusal("coupon_not_applicable", "PIZZA2 needs a pizza in the order.");
            }
            coupon = LoyaltyServer.obj("id", "c2", "code", code, "name", "$2 off a pizza", "restaurant",
                    LoyaltyServer.str(o, "restaurant"), "type", "flat", "flat", "2.00");
        } else {
            throw new Refusal("invalid_coupon", "The coupon " + code + " is not valid.");
        }
        coupon.addProperty("active", true);
        o.add("active_coupons", new JsonArray());
        o.getAsJsonArray("active_coupons").add(coupon);
        return ok(priced(o));
    }

    private Response removeCoupon(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        JsonArray kept = new JsonArray();
        for (JsonElement c : o.getAsJsonArray("active_coupons")) {
            if (!r.groups[2].equals(LoyaltyServer.str(c.getAsJsonObject(), "id"))) {
                kept.add(c);
            }
        }
        o.add("active_coupons", kept);
        return ok(priced(o));
    }

    private JsonObject reward(long id, String name, String amount) {
        JsonObject reward = LoyaltyServer.obj("name", name, "key", "r" + id);
        reward.addProperty("id", id);
        reward.addProperty("amount", new BigDecimal(amount));
        reward.addProperty("quantity_redeemed", 1); // how many of it the order takes, as its row reads "(Apply 1 Free Coffee)"
        return reward;
    }

    /**
     * The loyalty access token of the request's authorization grant (its access_token), which the
     * loyalty stand-in exchanges once; "" without one.
     */
    private String loyaltyToken(Request r) {
        String grant = r.query.getOrDefault("access_token", "");
        if (!grant.isEmpty() && !loyaltyTokens.containsKey(grant)) {
            loyaltyTokens.put(grant, LoyaltyServer.str(LoyaltyServer.ask("olo/requestGuestToken", LoyaltyServer.obj("code", grant)), "access_token", ""));
        }
        return loyaltyTokens.getOrDefault(grant, "");
    }

    /** The price of one coffee of the order, which a Free Coffee takes off; null with none. */
    private static BigDecimal coffee(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            if ("m9".equals(LoyaltyServer.str(i, "menuitem"))) {
                return i.get("total_price").getAsBigDecimal().divide(i.get("quantity").getAsBigDecimal(), 2, RoundingMode.HALF_UP);
            }
        }
        return null;
    }

    /** The guest's Free Coffees on the loyalty stand-in and those the order holds, each the price of a coffee of the order off. */
    private Response applicableRewards(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        int coffees = LoyaltyServer.walletBalance(loyaltyToken(r), "rewardBalances", 3).intValue() + o.getAsJsonArray("rewards").size();
        BigDecimal coffee = coffee(o);
        JsonArray rewards = new JsonArray();
        for (int i = 1; i <= coffees; i++) {
            rewards.add(reward(60 + i, "Free Coffee", money(coffee == null ? BigDecimal.ZERO : coffee)));
        }
        // the list itself, as the reward screens read it
        return new Response(200, gson.toJson(rewards));
    }

    /**
     * Redeems the chosen Free Coffees on the order, each the price of a coffee of the order off (an
     * order without a coffee is refused): spent on the loyalty account, those taken off given back.
     */
    private Response redeemRewards(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        int held = o.getAsJsonArray("rewards").size();
        int coffees = LoyaltyServer.walletBalance(loyaltyToken(r), "rewardBalances", 3).intValue() + held;
        BigDecimal coffee = coffee(o);
        JsonArray chosen = new JsonArray();
        JsonObject in = input(r);
        for (JsonElement id : in.has("rewards") ? in.getAsJsonArray("rewards") : new JsonArray()) {
            String ref = id.getAsString();
            if (ref.isEmpty()) {
                continue; // a blank entry the multiple-reward screen sends beside the chosen keys
            } else if (ref.matches("r?6[1-9]") && Integer.parseInt(ref.replace("r", "")) - 60 <= coffees) {
                if (coffee == null) {
                    throw new Refusal("coffee_required", "Add a coffee to your order to use your Free Coffee.");
                }
                chosen.add(reward(Integer.parseInt(ref.replace("r", "")), "Free Coffee", money(coffee)));
            } else {
                throw new Refusal("invalid_reward", "The reward " + ref + " is not available.");
            }
        }
        if (chosen.size() != held && !"success".equals(LoyaltyServer.str(LoyaltyServer.ask("olo/redeemRewards",
                LoyaltyServer.obj("access_token", loyaltyToken(r), "count", String.valueOf(chosen.size() - held))), "result"))) {
            throw new Refusal("invalid_reward", "The rewards are not available.");
        }
        o.add("rewards", chosen);
        return ok(priced(o));
    }

    private JsonObject giftCardReply(JsonObject o, boolean success, String error) {
        JsonObject out = LoyaltyServer.obj("error", error, "balance", "0");
        out.addProperty("success", success);
        out.add("gcs", o.getAsJsonArray("gcs"));
        return out;
    }

    /**
     * Gift card 7000000000005678 with code 5678 holds 30.00; it pays up to the order total. A known
     * card sent without its code is asked for the code.
     */
    private Response addGiftCard(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        JsonObject in = input(r);
        String number = LoyaltyServer.str(in, "number", "");
        BigDecimal balance = giftCards.get(number);
        if (balance != null && LoyaltyServer.str(in, "reg_code", "").isEmpty()) {
            return ok(giftCardReply(o, false, "Please enter a reg code."));
        }
        if (balance == null || !"5678".equals(LoyaltyServer.str(in, "reg_code"))) {
            return ok(giftCardReply(o, false, "The gift card number or code is not valid."));
        }
        priced(o);
        BigDecimal amount = balance.min(new BigDecimal(LoyaltyServer.str(o, "total_amount")));
        JsonObject gc = LoyaltyServer.obj("gc_number", number, "reg_code", "5678");
        gc.addProperty("amount", amount);
        gc.addProperty("balance", balance);
        gc.addProperty("auto", false);
        o.add("gcs", new JsonArray());
        o.getAsJsonArray("gcs").add(gc);
        JsonObject out = giftCardReply(o, true, null);
        out.addProperty("balance", money(balance));
        return ok(out);
    }

    private Response resetGiftCard(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        o.add("gcs", new JsonArray());
        return ok(giftCardReply(o, true, null));
    }

    private Response giftCardTip(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        BigDecimal tip = OloOrderingServer.decimal(LoyaltyServer.str(input(r), "tip"));
        if (tip.signum() < 0) {
            throw new Refusal("invalid_tip", "The tip can not be negative.");
        }
        o.addProperty("tip", tip);
        return ok(priced(o));
    }

    private Response orderCrossSell(Request r) throws Refusal {
        JsonObject o = openOrder(r.groups[1]);
        // a drink for the order, beside the side that the restaurant suggests for a pizza
        boolean hasTea = false;
        for (JsonElement i : o.getAsJsonArray("items")) {
            hasTea |= "m3".equals(LoyaltyServer.str(i.getAsJsonObject(), "menuitem"));
        }
        JsonObject out = LoyaltyServer.obj("item_id", "m3", "recommendation_id", "rec-" + r.groups[1],
                "api_request_id", "req-" + r.groups[1]);
        out.addProperty("cross_sell_available", !hasTea && o.getAsJsonArray("items").size() > 0);
        return ok(out);
    }

    // ---------------------------------------------------------------- pricing, validate, submit

    private JsonObject priced(JsonObject o) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement i : o.getAsJsonArray("items")) {
            subtotal = subtotal.add(i.getAsJsonObject().get("total_price").getAsBigDecimal());
        }
        BigDecimal discount = BigDecimal.ZERO;
        for (JsonElement c : o.getAsJsonArray("active_coupons")) {
            JsonObject coupon = c.getAsJsonObject();
            BigDecimal d = coupon.has("percent") ? subtotal.multiply(coupon.get("percent").getAsBigDecimal()).divide(BigDecimal.valueOf(100))
                    : OloOrderingServer.decimal(LoyaltyServer.str(coupon, "flat"));
            coupon.addProperty("discount", money(d));
            coupon.addProperty("check_discount", money(d));
            discount = discount.add(d);
        }
        for (JsonElement reward : o.getAsJsonArray("rewards")) {
            discount = discount.add(reward.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        discount = discount.min(subtotal).setScale(2, RoundingMode.HALF_UP);
        BigDecimal tax = subtotal.subtract(discount).multiply(OloOrderingServer.TAX_RATE).setScale(2, RoundingMode.HALF_UP);
        BigDecimal fee = "delivery".equals(LoyaltyServer.str(o, "type"))
                ? restaurants.get(LoyaltyServer.str(o, "restaurant")).get("delivery_fee").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal tip = o.get("tip").getAsBigDecimal();
        o.addProperty("subtotal", subtotal.setScale(2, RoundingMode.HALF_UP));
        o.addProperty("discount", money(discount));
        o.addProperty("discountAmount", money(discount));
        o.addProperty("tax", money(tax));
        o.addProperty("delivery_fee", fee);
        o.addProperty("fee", "0.00");
        o.addProperty("total_amount", money(subtotal.subtract(discount).add(tax).add(fee).add(tip)));
        // the sales tax is "tax"; the app shows and adds each active tax beside it, and there is no other
        o.add("active_taxes", new JsonArray());
        return o;
    }

    private void check(JsonObject o) throws Refusal {
        JsonObject restaurant = restaurant(LoyaltyServer.str(o, "restaurant"));
        if (!restaurant.get("accepting_orders").getAsBoolean()) {
            throw new Refusal("closed", LoyaltyServer.str(restaurant, "name") + " is closed and not accepting orders.");
        }
        if (o.getAsJsonArray("items").size() == 0) {
            throw new Refusal("empty_order", "The order has no items.");
        }
        if ("delivery".equals(LoyaltyServer.str(o, "type"))) {
            if (LoyaltyServer.str(o, "address") == null) {
                throw new Refusal("missing_address", "A delivery order needs a delivery address.");
            }
            if (new BigDecimal(LoyaltyServer.str(o, "subtotal")).compareTo(restaurant.get("delivery_min").getAsBigDecimal()) < 0) {
                throw new Refusal("delivery_minimum", "A delivery order needs a subtotal of $"
                        + money(restaurant.get("delivery_min").getAsBigDecimal()) + " or more.");
            }
        }
    }

    private Response validate(Request r) throws Refusal {
        JsonObject o = priced(openOrder(r.groups[1]));
        check(o);
        JsonObject out = LoyaltyServer.obj("id", LoyaltyServer.str(o, "id"), "total_amount", LoyaltyServer.str(o, "total_amount"));
        out.addProperty("success", true);
        return ok(out);
    }

    /**
     * Places the order: it must pass validation, the customer needs a name and a phone or e-mail,
     * and a card payment needs a saved or vaulted card token (a gift card covering the total
     * needs none).
     */
    private Response submit(Request r) throws Refusal {
        JsonObject o = priced(openOrder(r.groups[1]));
        JsonObject in = input(r);
        if (in.has("tip")) {
            o.addProperty("tip", OloOrderingServer.decimal(LoyaltyServer.str(in, "tip")));
            priced(o);
        }
        check(o);
        JsonObject customer = in.has("customer") ? in.getAsJsonObject("customer") : new JsonObject();
        if (LoyaltyServer.str(customer, "first_name") == null || LoyaltyServer.str(customer, "last_name") == null) {
            throw new Refusal("missing_field", "The customer's first and last name are required.");
        }
        if (LoyaltyServer.str(customer, "phone") == null && LoyaltyServer.str(customer, "email") == null) {
            throw new Refusal("missing_field", "A phone number or an e-mail address is required.");
        }
        BigDecimal giftCards = BigDecimal.ZERO;
        for (JsonElement gc : o.getAsJsonArray("gcs")) {
            giftCards = giftCards.add(gc.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        String payment = LoyaltyServer.str(in, "payment_type", "cc").toLowerCase(Locale.US);
        boolean coveredByGiftCards = giftCards.compareTo(new BigDecimal(LoyaltyServer.str(o, "total_amount"))) >= 0;
        // A card payment only needs a non-empty token here, and nothing is charged against it,
        // unlike the real service, which takes the payment when the order is placed.
        if (!coveredByGiftCards && payment.equals("cc") && LoyaltyServer.str(in, "card_token", "").isEmpty()) {
            throw new Refusal("payment_required", "Choose a card to pay with.");
        }
        for (JsonElement gc : o.getAsJsonArray("gcs")) {
            String number = LoyaltyServer.str(gc.getAsJsonObject(), "gc_number");
            this.giftCards.put(number, this.giftCards.get(number).subtract(gc.getAsJsonObject().get("amount").getAsBigDecimal()));
        }
        o.addProperty("status", "submitted");
        o.addProperty("customer_name", LoyaltyServer.str(customer, "first_name") + " " + LoyaltyServer.str(customer, "last_name"));
        o.addProperty("customer_phone", LoyaltyServer.str(customer, "phone", ""));
        o.addProperty("submit_time", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
        o.addProperty("submit_now", "now".equals(LoyaltyServer.str(o, "ordering_for")));
        // when it is ready, as the order placed screen reads it: the day and time asked for (a later order), else the lead time from now
        Date later = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).parse(LoyaltyServer.str(o, "order_date") + " " + LoyaltyServer.str(o, "eta"), new ParsePosition(0));
        o.addProperty("readytime", new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).format(later != null ? later
                : new Date(System.currentTimeMillis() + o.get("asap_lead_time").getAsInt() * 60000L)));
        if (in.has("custom_fields")) {
            o.add("customfields", in.get("custom_fields"));
        }
        // The order's fields name the checkout answers by the restaurant field's own name (the request
        // keys each by "field_" and its form_name), a select field's answer (sent as its option's
        // index) by that option, and a curbside pickup's "Curbside: Yes".
        JsonArray fields = new JsonArray();
        if (in.has("custom_fields")) {
            JsonArray restaurantFields = restaurant(LoyaltyServer.str(o, "restaurant")).getAsJsonArray("fields");
            for (JsonElement f : in.getAsJsonArray("custom_fields")) {
                String name = LoyaltyServer.str(f.getAsJsonObject(), "name", "");
                String value = LoyaltyServer.str(f.getAsJsonObject(), "value", "");
                for (JsonElement field : restaurantFields) {
                    if (name.equals("field_" + LoyaltyServer.str(field.getAsJsonObject(), "form_name"))) {
                        name = LoyaltyServer.str(field.getAsJsonObject(), "name");
                        if ("select".equals(LoyaltyServer.str(field.getAsJsonObject(), "type")) && !value.isEmpty()) {
                            value = field.getAsJsonObject().getAsJsonArray("options").get(Integer.parseInt(value)).getAsString();
                        }
                    }
                }
                fields.add(LoyaltyServer.obj("name", name, "value", value));
            }
        }
        if (in.has("curbside")) {
            o.add("curbside", in.get("curbside"));
            fields.add(LoyaltyServer.obj("name", "Curbside", "value", "Yes"));
        }
        o.add("fields", fields);
        Account a = accounts.get(LoyaltyServer.str(o, "access"));
        if (a == null) {
            a = account(r);
        }
        a.orders.add(0, LoyaltyServer.str(o, "id"));
        return ok(o);
    }

    private Response favorite(Request r) throws Refusal {
        JsonObject o = order(r.groups[1]);
        o.addProperty("favorite", input(r).has("favorite")
                && input(r).get("favorite").getAsBoolean());
        return ok(o);
    }

    /** Check-in, receipt by e-mail and feedback, for a placed order only. */
    private Response afterOrder(Request r) throws Refusal {
        JsonObject o = order(r.groups[1]);
        if (!"submitted".equals(LoyaltyServer.str(o, "status"))) {
            throw new Refusal("not_submitted", "The order has not been placed yet.");
        }
        JsonObject in = input(r);
        switch (r.groups[2]) {
            case "resend_receipt":
                if (LoyaltyServer.str(in, "email") == null || !LoyaltyServer.str(in, "email").contains("@")) {
                    throw new Refusal("invalid_email", "Please enter a valid e-mail address.");
                }
                break;
            case "check_in":
                o.addProperty("checked_in", true);
                break;
            default:
                o.add("feedback", in);
                break;
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return ok(out);
    }

    // ---------------------------------------------------------------- account

    private Response accountReply(Request r) {
        Account a = account(r);
        if (r.query.get("email") != null) {
            a.email = r.query.get("email");
        }
        JsonObject out = LoyaltyServer.obj("id", String.valueOf(accounts.size()), "email", a.email, "name", a.email,
                "first_name", "", "last_name", "");
        JsonArray addresses = new JsonArray();
        for (JsonObject address : a.addresses.values()) {
            addresses.add(address);
        }
        out.add("addresses", addresses);
        JsonArray cards = new JsonArray();
        for (JsonObject card : a.cards.values()) {
            // A saved card names the billing details it does not hold.
            JsonArray missing = new JsonArray();
            for (String field : new String[]{"Address", "Zip"}) {
                if (LoyaltyServer.str(card, field.toLowerCase(Locale.US), "").isEmpty()) {
                    missing.add(field);
                }
            }
            card.add("missing", missing);
            cards.add(card);
        }
        out.add("cards", cards);
        return ok(out);
    }

    private Response accountOrders(Request r) {
        JsonArray list = new JsonArray();
        for (String id : account(r).orders) {
            list.add(orders.get(id));
        }
        return new Response(200, gson.toJson(list));
    }

    private Response addAddress(Request r) throws Refusal {
        JsonObject in = input(r);
        if (LoyaltyServer.str(in, "address") == null || LoyaltyServer.str(in, "zip") == null) {
            throw new Refusal("missing_field", "An address needs a street and a zip code.");
        }
        String id = String.valueOf(++nextId);
        JsonObject address = LoyaltyServer.obj("id", id, "address", LoyaltyServer.str(in, "address"),
                "address_line_2", LoyaltyServer.str(in, "address_line_2", ""), "city", LoyaltyServer.str(in, "city", ""),
                "state", LoyaltyServer.str(in, "state", ""), "zip", LoyaltyServer.str(in, "zip"),
                "special_instructions", LoyaltyServer.str(in, "special_instructions", ""),
                "company", LoyaltyServer.str(in, "company", ""), "label", LoyaltyServer.str(in, "label", ""));
        account(r).addresses.put(id, address);
        return ok(address);
    }

    private Response deleteAddress(Request r) throws Refusal {
        if (account(r).addresses.remove(r.groups[1]) == null) {
            throw new Refusal("not_found", "The address was not found.");
        }
        return accountReply(r);
    }

    /** Keeps a card the card vault stored: its token, type, last digits, expiry and zip. */
    private Response addCard(Request r) throws Refusal {
        JsonObject in = input(r);
        String token = LoyaltyServer.str(in, "token");
        if (token == null) {
            throw new Refusal("missing_field", "The card token is required.");
        }
        JsonObject card = LoyaltyServer.obj("token", token, "type", LoyaltyServer.str(in, "type", ""),
                "digits", LoyaltyServer.str(in, "digits", ""), "month", LoyaltyServer.str(in, "month", ""),
                "year", LoyaltyServer.str(in, "year", ""), "zip", LoyaltyServer.str(in, "zip", ""));
        account(r).cards.put(token, card);
        return ok(card);
    }

    private Response deleteCard(Request r) throws Refusal {
        if (account(r).cards.remove(r.groups[1]) == null) {
            throw new Refusal("not_found", "The card was not found.");
        }
        return accountReply(r);
    }

    /**
     * Whether an address is found (a street and a zip the geocoding stand-in knows), the located
     * address, and, for a restaurant, whether it delivers there (a delivering restaurant in the
     * same state's zip range: same first digit).
     */
    private Response validateAddress(Request r) throws Refusal {
        JsonObject in = input(r);
        String zip = LoyaltyServer.str(in, "zip", "");
        String address = LoyaltyServer.str(in, "address", "").trim();
        String[] place = null;
        for (String[] p : GeocodingServer.PLACES) {
            place = p[2].equals(zip) ? p : place;
        }
        boolean located = !address.isEmpty() && place != null;
        boolean canDeliver = located;
        String restaurantId = r.query.get("restaurant_id");
        if (restaurantId != null && !restaurantId.isEmpty()) {
            JsonObject restaurant = restaurant(restaurantId);
            canDeliver = located && restaurant.get("delivery").getAsBoolean()
                    && LoyaltyServer.str(restaurant, "zip").charAt(0) == zip.charAt(0);
        }
        JsonObject out = LoyaltyServer.obj("located", String.valueOf(located), "can_deliver", String.valueOf(canDeliver));
        if (located) {
            // the located address, as the server normalises it
            String[] street = address.split(" ", 2);
            if (street.length == 2 && street[0].matches("[0-9]+")) {
                out.addProperty("house_number", street[0]);
                out.addProperty("street", street[1]);
            }
            out.addProperty("city", place[0]);
            out.addProperty("state", place[1]);
            out.addProperty("zip", zip);
        }
        return ok(out);
    }
}
