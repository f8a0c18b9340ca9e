/*
 * Stand-in (not the real service): the Olo-style ordering server on localhost:18085, under any
 * version prefix (the app sends /v1.1). It keeps restaurants (one for each store of the loyalty
 * stand-in, found by its store code as extref; 3001 is closed), one menu with option groups,
 * baskets, orders, and per user (the auth token) recent orders, favourites, favourite locations,
 * delivery addresses and saved cards, all in memory (1002 asks for a phone number). Baskets are
 * priced from the menu: each
 * product's cost plus its chosen options, times its quantity, less a coupon or applied reward
 * (the guest's Free Coffee rewards, which the loyalty stand-in holds: one takes off a coffee),
 * plus tax (8.25 %), tip and the delivery charge. Validate and submit check the basket (products,
 * an open restaurant, a delivery address, the wanted time in the restaurant's hours, the payment)
 * and answer 400 with {"num", "message"} when it is not valid.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class OloOrderingServer extends StandInServer {

    public static final int PORT = 18085;
    static final BigDecimal TAX_RATE = new BigDecimal("0.0825");
    static final String CLOSED_STORE = "3001";

    private static OloOrderingServer server;

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized OloOrderingServer startServer() {
        if (server == null) {
            server = new OloOrderingServer();
        }
        server.start();
        return server;
    }

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> restaurants = new LinkedHashMap<>();
    private final Map<Long, JsonObject> products = new LinkedHashMap<>();
    private final Map<Long, JsonObject> options = new LinkedHashMap<>();
    private final Map<Long, JsonArray> productGroups = new LinkedHashMap<>();
    private final JsonArray categories = new JsonArray();
    private final Map<String, JsonObject> baskets = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, BigDecimal> giftCards = new LinkedHashMap<>();
    private long nextId = 5000;

    static class User {
        final List<String> orders = new ArrayList<>();
        final Map<Long, JsonObject> faves = new LinkedHashMap<>();
        final Map<String, JsonObject> faveLocations = new LinkedHashMap<>();
        final Map<Long, JsonObject> addresses = new LinkedHashMap<>();
        final Map<Long, JsonObject> cards = new LinkedHashMap<>();
        String phone = "";
    }

    protected OloOrderingServer() {
        super(PORT);
        addRestaurant("1001", "Downtown", "100 Main St", "Austin", "TX", "78701", "512-555-0101", 30.2672, -97.7431, true);
        addRestaurant("1002", "Riverside", "2200 Riverside Dr", "Austin", "TX", "78741", "512-555-0102", 30.2400, -97.7270, false);
        addRestaurant("1003", "Round Rock", "15 Mays St", "Round Rock", "TX", "78664", "512-555-0103", 30.5083, -97.6789, true);
        addRestaurant("2001", "Uptown", "300 Peachtree St", "Atlanta", "GA", "30308", "404-555-0201", 33.7716, -84.3857, true);
        addRestaurant(CLOSED_STORE, "Capitol Hill", "200 Pine St", "Seattle", "WA", "98101", "206-555-0301", 47.6101, -122.3421, false);
        JsonArray size = group(201, "Size", true, 1, 1, option(301, "Small", "0.00", true), option(302, "Medium", "0.50", false),
                option(303, "Large", "1.00", false));
        JsonArray milk = group(202, "Extras", false, 0, 2, option(304, "Extra shot", "0.75", false), option(305, "Oat milk", "0.60", false));
        JsonArray bread = group(203, "Bread", true, 1, 1, option(306, "White", "0.00", false), option(307, "Wheat", "0.00", false));
        JsonArray addOns = group(204, "Add-ons", false, 0, 2, option(308, "Bacon", "1.50", false), option(309, "Avocado", "1.25", false));
        category(101, "Coffee", "Hot and iced coffee",
                product(1001, "Latte", "Espresso and steamed milk", "4.25", 190, join(size, milk)),
                product(1002, "Drip Coffee", "House blend", "2.50", 5, size));
        category(102, "Bakery", "Baked every morning",
                product(1003, "Blueberry Muffin", "With fresh blueberries", "3.25", 420, new JsonArray()),
                product(1004, "Croissant", "Butter croissant", "3.50", 310, new JsonArray()));
        JsonArray fillings = group(205, "Fillings", false, 0, 2, option(310, "Hummus", "0.50", false),
                option(311, "Peppers", "0.50", false), option(312, "Feta", "0.75", false));
        JsonObject wrap = product(1006, "Veggie Wrap", "Ordered two or three at a time", "6.50", 410, fillings);
        wrap.addProperty("minimumquantity", 2);
        wrap.addProperty("maximumquantity", 3);
        category(103, "Sandwiches", "Made to order",
                product(1005, "Turkey Club", "Turkey, lettuce, tomato", "8.95", 620, join(bread, addOns)), wrap);
        giftCards.put("6000000000001234", new BigDecimal("25.00"));

        String v = "/[^/]*";
        route("GET", v + "/restaurants", r -> list(r));
        // Latitude, longitude and radius sent with this request are ignored in this stub and every
        // restaurant comes back, the closed one included, unlike the real ordering service, which
        // answers with the restaurants near the given point.
        route("GET", v + "/restaurants/near", r -> list(r));
        route("GET", v + "/restaurants/byref/([^/]+)", this::byRef);
        route("GET", v + "/restaurants/([^/]+)", r -> restaurantReply(r.groups[1]));
        route("GET", v + "/restaurants/([^/]+)/menu", this::menu);
        route("GET", v + "/restaurants/([^/]+)/calendars", this::calendars);
        route("GET", v + "/products/([^/]+)/modifiers", this::modifiers);
        route("POST", v + "/baskets/create", this::createBasket);
        route("POST", v + "/baskets/createfromorder", this::createFromOrder);
        route("POST", v + "/baskets/createfromfave", this::createFromFave);
        route("GET", v + "/baskets/([^/]+)", r -> basketReply(basket(r)));
        route("POST", v + "/baskets/([^/]+)/products", this::addProduct);
        route("POST", v + "/baskets/([^/]+)/products/batch", this::addBatch);
        route("PUT", v + "/baskets/([^/]+)/products/batch", this::editBatch);
        route("PUT", v + "/baskets/([^/]+)/products/([^/]+)", this::updateProduct);
        route("DELETE", v + "/baskets/([^/]+)/products/([^/]+)", this::deleteProduct);
        route("POST", v + "/baskets/([^/]+)/transfer", this::transfer);
        route("POST", v + "/baskets/([^/]+)/validate", this::validate);
        route("PUT", v + "/baskets/([^/]+)/timewanted", this::timeWanted);
        route("DELETE", v + "/baskets/([^/]+)/timewanted", this::asap);
        route("PUT", v + "/baskets/([^/]+)/deliverymode", this::deliveryMode);
        route("PUT", v + "/baskets/([^/]+)/(deliveryaddress|dispatchaddress)", this::deliveryAddress);
        route("PUT", v + "/baskets/([^/]+)/tip", this::tip);
        route("PUT", v + "/baskets/([^/]+)/customfields", this::customFields);
        route("PUT", v + "/baskets/([^/]+)/coupon", this::coupon);
        route("DELETE", v + "/baskets/([^/]+)/coupon", this::removeCoupon);
        route("GET", v + "/baskets/([^/]+)/upsell", this::upsell);
        route("POST", v + "/baskets/([^/]+)/upsell", this::addUpsell);
        route("GET", v + "/baskets/([^/]+)/loyaltyschemes", this::loyaltySchemes);
        route("PUT", v + "/baskets/([^/]+)/loyaltyrewards/byref", this::applyRewards);
        route("DELETE", v + "/baskets/([^/]+)/loyaltyrewards/([^/]+)", this::removeReward);
        route("GET", v + "/baskets/([^/]+)/billingschemes/?", this::billingSchemes);
        route("POST", v + "/baskets/([^/]+)/billingschemes/([^/]+)/retrievebalance/?", this::retrieveBalance);
        route("POST", v + "/baskets/([^/]+)/submit(/multiplepayments)?", this::submit);
        route("GET", v + "/orders/([^/]+)", r -> order(r.groups[1]));
        route("POST", v + "/orders/([^/]+)/arrival", this::arrival);
        route("POST", v + "/feedback", this::feedback);
        route("GET", v + "/users/([^/]+)/recentorders", this::recentOrders);
        route("GET", v + "/users/([^/]+)/faves", this::faves);
        route("POST", v + "/users/([^/]+)/faves", this::addFave);
        route("DELETE", v + "/users/([^/]+)/faves/([^/]+)", this::deleteFave);
        route("GET", v + "/users/([^/]+)/favelocations", this::faveLocations);
        route("POST", v + "/users/([^/]+)/favelocations/([^/]+)", this::addFaveLocation);
        route("DELETE", v + "/users/([^/]+)/favelocations/([^/]+)", this::deleteFaveLocation);
        route("GET", v + "/users/([^/]+)/userdeliveryaddresses", this::userAddresses);
        route("GET", v + "/users/([^/]+)/contactdetails", r -> new Response(200, gson.toJson(
                LoyaltyServer.obj("contactdetails", user(r.groups[1]).phone))));
        route("DELETE", v + "/users/([^/]+)/billingaccounts/([^/]+)", this::deleteCard);
    }

    // ---------------------------------------------------------------- data

    private void addRestaurant(String code, String name, String street, String city, String state, String zip,
                               String phone, double lat, double lng, boolean delivers) {
        boolean open = !CLOSED_STORE.equals(code);
        JsonObject r = LoyaltyServer.obj("id", "1" + code, "name", name, "storename", name, "telephone", phone,
                "streetaddress", street, "city", city, "state", state, "zip", zip, "country", "US", "extref", code,
                "latitude", String.valueOf(lat), "longitude", String.valueOf(lng), "supportedcardtypes", "Visa/Mastercard/Discover",
                "customerfacingmessage", open ? "" : "This restaurant is closed for remodeling.",
                "productrecipientnamelabel", "Name");
        for (String flag : new String[]{"canpickup", "supportscurbside", "supportscoupons", "supportsloyalty", "supportstip",
                "supportsspecialinstructions", "supportsguestordering", "supportsonlineordering", "supportsfeedback",
                "supportsbaskettransfers"}) {
            r.addProperty(flag, true);
        }
        r.addProperty("requiresphonenumber", "1002".equals(code));
        r.addProperty("candeliver", delivers);
        r.addProperty("supportsdispatch", delivers);
        r.addProperty("isavailable", open);
        r.addProperty("advanceorderdays", 6);
        r.addProperty("deliveryfee", 3);
        r.addProperty("minimumdeliveryorder", 10);
        r.addProperty("specialinstructionsmaxlength", 128);
        r.add("customfields", new JsonArray());
        r.add("labels", new JsonArray());
        r.add("supportedtimemodes", LoyaltyServer.strings("asap", "advance"));
        restaurants.put(code, r);
    }

    private JsonObject option(long id, String name, String cost, boolean isDefault) {
        JsonObject o = LoyaltyServer.obj("name", name, "cost", cost, "basecalories", "0");
        o.addProperty("id", id);
        o.addProperty("isdefault", isDefault);
        o.addProperty("adjustsparentprice", true);
        o.addProperty("adjustsparentcalories", false);
        o.addProperty("children", false);
        JsonObject availability = LoyaltyServer.obj("description", "", "startdate", "", "enddate", "");
        availability.addProperty("always", true);
        availability.addProperty("now", true);
        o.add("availability", availability);
        o.add("modifiers", new JsonArray());
        o.add("menuitemlabels", new JsonArray());
        options.put(id, o);
        return o;
    }

    private JsonArray group(long id, String description, boolean mandatory, int min, int max, JsonObject... choices) {
        JsonObject g = LoyaltyServer.obj("description", description, "minselects", String.valueOf(min),
                "maxselects", String.valueOf(max));
        g.addProperty("id", id);
        g.addProperty("mandatory", mandatory);
        g.addProperty("supportschoicequantities", false);
        JsonArray list = new JsonArray();
        for (JsonObject choice : choices) {
            list.add(choice);
        }
        g.add("options", list);
        JsonArray groups = new JsonArray();
        groups.add(g);
        return groups;
    }

    private static JsonArray join(JsonArray a, JsonArray b) {
        JsonArray all = new JsonArray();
        all.addAll(a);
        all.addAll(b);
        return all;
    }

    private JsonObject product(long id, String name, String description, String cost, int calories, JsonArray groups) {
        JsonObject p = LoyaltyServer.obj("name", name, "description", description, "basecalories", String.valueOf(calories),
                "imagefilename", "product" + id + ".png");
        p.addProperty("id", id);
        p.addProperty("cost", new BigDecimal(cost));
        p.addProperty("minimumquantity", 1);
        p.addProperty("maximumquantity", 10);
        JsonArray images = new JsonArray();
        images.add(LoyaltyServer.obj("groupname", "mobile-app", "filename", "product" + id + ".png",
                "url", "http://localhost:" + PORT + "/images/product" + id + ".png"));
        p.add("images", images);
        p.add("menuitemlabels", new JsonArray());
        products.put(id, p);
        productGroups.put(id, groups);
        return p;
    }

    private void category(long id, String name, String description, JsonObject... items) {
        JsonObject c = LoyaltyServer.obj("name", name, "description", description);
        c.addProperty("id", id);
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item);
        }
        c.add("products", list);
        c.add("images", new JsonArray());
        categories.add(c);
    }

    // ---------------------------------------------------------------- helpers

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A basket's or order's amount as the protocol sends it, a JSON number: 0 when none, 7.5 for $7.50. */
    static BigDecimal amount(BigDecimal value) {
        return new BigDecimal(value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
    }

    static BigDecimal decimal(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.replace("$", "").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A 400 reply in the server's error shape; the screens show its message. */
    static class Refusal extends Exception {
        final int num;

        Refusal(int num, String message) {
            super(message);
            this.num = num;
        }
    }

    private Response refused(Refusal r) {
        JsonObject out = LoyaltyServer.obj("message", r.getMessage());
        out.addProperty("num", r.num);
        out.addProperty("code", r.num);
        return new Response(400, gson.toJson(out));
    }

    private JsonObject basket(Request r) throws Refusal {
        JsonObject b = baskets.get(r.groups[1]);
        if (b == null) {
            throw new Refusal(100, "The basket " + r.groups[1] + " was not found.");
        }
        return b;
    }

    private JsonObject restaurantOf(JsonObject basket) {
        return restaurants.get(LoyaltyServer.str(basket, "vendorid").substring(1));
    }

    private User user(String token) {
        User u = users.get(token);
        if (u == null) {
            u = new User();
            users.put(token, u);
        }
        return u;
    }

    private static String today(String pattern, int addDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, addDays);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /** Each call runs alone on the state; a Refusal becomes the 400 reply. */
    @Override
    protected void route(String method, String pathRegex, Handler handler) {
        super.route(method, pathRegex, request -> {
            synchronized (OloOrderingServer.this) {
                try {
                    return handler.handle(request);
                } catch (Refusal r) {
                    return refused(r);
                }
            }
        });
    }

    // ---------------------------------------------------------------- restaurants and menu

    private Response list(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject restaurant : restaurants.values()) {
            list.add(restaurant);
        }
        JsonObject out = new JsonObject();
        out.add("restaurants", list);
        return new Response(200, gson.toJson(out));
    }

    private Response byRef(Request r) throws Refusal {
        JsonObject restaurant = restaurants.get(r.groups[1]);
        if (restaurant == null) {
            throw new Refusal(200, "No restaurant has the reference " + r.groups[1] + ".");
        }
        JsonArray list = new JsonArray();
        list.add(restaurant);
        JsonObject out = new JsonObject();
        out.add("restaurants", list);
        return new Response(200, gson.toJson(out));
    }

    private Response restaurantReply(String id) throws Refusal {
        JsonObject restaurant = id.length() > 1 ? restaurants.get(id.substring(1)) : null;
        if (restaurant == null) {
            throw new Refusal(200, "The restaurant " + id + " was not found.");
        }
        return new Response(200, gson.toJson(restaurant));
    }

    private Response menu(Request r) throws Refusal {
        restaurantReply(r.groups[1]);
        JsonObject out = LoyaltyServer.obj("imagepath", "http://localhost:" + PORT + "/images/");
        out.add("categories", categories);
        return new Response(200, gson.toJson(out));
    }

    private Response modifiers(Request r) throws Refusal {
        JsonArray groups = productGroups.get(Long.parseLong(r.groups[1]));
        if (groups == null) {
            throw new Refusal(300, "The product " + r.groups[1] + " was not found.");
        }
        JsonObject out = new JsonObject();
        out.add("optiongroups", groups);
        return new Response(200, gson.toJson(out));
    }

    /** Business hours 6:00 to 21:00 on each day asked for; none for a closed restaurant. */
    private Response calendars(Request r) throws Refusal {
        restaurantReply(r.groups[1]);
        JsonArray ranges = new JsonArray();
        if (!CLOSED_STORE.equals(r.groups[1].substring(1))) {
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(day.parse(LoyaltyServer.str(input(r), "from", today("yyyyMMdd", 0))));
                Date to = day.parse(LoyaltyServer.str(input(r), "to", today("yyyyMMdd", 6)));
                while (!c.getTime().after(to)) {
                    String d = day.format(c.getTime());
                    ranges.add(LoyaltyServer.obj("start", d + " 06:00", "end", d + " 21:00",
                            "weekday", new SimpleDateFormat("EEE", Locale.US).format(c.getTime())));
                    c.add(Calendar.DATE, 1);
                }
            } catch (java.text.ParseException e) {
                throw new Refusal(400, "The dates are not valid.");
            }
        }
        JsonObject calendar = LoyaltyServer.obj("type", "business");
        calendar.add("ranges", ranges);
        JsonArray calendars = new JsonArray();
        calendars.add(calendar);
        JsonObject out = new JsonObject();
        out.add("calendar", calendars);
        return new Response(200, gson.toJson(out));
    }

    // ---------------------------------------------------------------- baskets

    private JsonObject newBasket(String vendorId, String authToken) {
        JsonObject b = LoyaltyServer.obj("id", UUID.randomUUID().toString(), "vendorid", vendorId, "authtoken", authToken,
                "deliverymode", "pickup", "timemode", "asap", "coupondiscount", "0.00", "leadtimeestimateminutes", "10");
        b.addProperty("tip", 0);
        b.add("products", new JsonArray());
        b.add("appliedrewards", new JsonArray());
        b.add("customfields", new JsonArray());
        b.addProperty("allowstip", true);
        b.addProperty("isupsellenabled", true);
        b.addProperty("vendoronline", true);
        baskets.put(LoyaltyServer.str(b, "id"), b);
        return b;
    }

    private Response createBasket(Request r) throws Refusal {
        JsonObject in = input(r);
        String vendorId = LoyaltyServer.str(in, "vendorid");
        if (vendorId == null) {
            throw new Refusal(101, "vendorid is required.");
        }
        restaurantReply(vendorId);
        return basketReply(newBasket(vendorId, LoyaltyServer.str(in, "authtoken", "")));
    }

    private Response createFromOrder(Request r) throws Refusal {
        JsonObject in = input(r);
        JsonObject order = orders.get(LoyaltyServer.str(in, "id", ""));
        if (order == null) {
            throw new Refusal(102, "The order to order again was not found.");
        }
        JsonObject b = newBasket(LoyaltyServer.str(order, "vendorid"), LoyaltyServer.str(in, "authtoken", ""));
        b.add("products", order.getAsJsonArray("products").deepCopy());
        return basketReply(b);
    }

    private Response createFromFave(Request r) throws Refusal {
        JsonObject in = input(r);
        JsonObject fave = null;
        for (User u : users.values()) {
            JsonObject f = u.faves.get((long) LoyaltyServer.num(in, "faveid"));
            fave = f != null ? f : fave;
        }
        if (fave == null) {
            throw new Refusal(103, "The favourite was not found.");
        }
        JsonObject b = newBasket(LoyaltyServer.str(fave, "vendorid"), LoyaltyServer.str(in, "authtoken", ""));
        b.add("products", fave.getAsJsonArray("products").deepCopy());
        return basketReply(b);
    }

    /** A basket product from a product id, its chosen option ids, quantity and instructions. */
    private JsonObject basketProduct(long productId, List<Long> choiceIds, long quantity, String instructions,
                                     String recipient) throws Refusal {
        JsonObject p = products.get(productId);
        if (p == null) {
            throw new Refusal(300, "The product " + productId + " is not on the menu.");
        }
        if (quantity < 1 || quantity > 10) {
            throw new Refusal(301, "The quantity of " + LoyaltyServer.str(p, "name") + " must be between 1 and 10.");
        }
        JsonArray groups = productGroups.get(productId);
        JsonArray choices = new JsonArray();
        BigDecimal each = p.get("cost").getAsBigDecimal();
        for (JsonElement ge : groups) {
            JsonObject g = ge.getAsJsonObject();
            int chosen = 0;
            for (JsonElement oe : g.getAsJsonArray("options")) {
                JsonObject o = oe.getAsJsonObject();
                if (choiceIds.contains(o.get("id").getAsLong())) {
                    chosen++;
                    JsonObject c = LoyaltyServer.obj("name", LoyaltyServer.str(o, "name"), "cost", LoyaltyServer.str(o, "cost"),
                            "quantity", "1");
                    c.addProperty("id", o.get("id").getAsLong());
                    c.addProperty("optionid", o.get("id").getAsLong());
                    choices.add(c);
                    each = each.add(decimal(LoyaltyServer.str(o, "cost")));
                }
            }
            int min = Integer.parseInt(LoyaltyServer.str(g, "minselects"));
            int max = Integer.parseInt(LoyaltyServer.str(g, "maxselects"));
            if (chosen < min || chosen > max) {
                throw new Refusal(302, "Please choose between " + min + " and " + max + " options for "
                        + LoyaltyServer.str(g, "description") + ".");
            }
        }
        JsonObject bp = LoyaltyServer.obj("name", LoyaltyServer.str(p, "name"), "specialinstructions", instructions,
                "recipient", recipient, "baseCost", money(p.get("cost").getAsBigDecimal()),
                "totalcost", money(each.multiply(BigDecimal.valueOf(quantity))), "customdata", "");
        bp.addProperty("id", ++nextId);
        bp.addProperty("productId", productId);
        bp.addProperty("quantity", quantity);
        bp.add("choices", choices);
        return bp;
    }

    private static List<Long> ids(String commaSeparated) {
        List<Long> ids = new ArrayList<>();
        if (commaSeparated != null) {
            for (String id : commaSeparated.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
        }
        return ids;
    }

    private JsonObject fromBatch(JsonObject p) throws Refusal {
        List<Long> choiceIds = new ArrayList<>();
        if (p.has("choices")) {
            for (JsonElement c : p.getAsJsonArray("choices")) {
                choiceIds.add((long) LoyaltyServer.num(c.getAsJsonObject(), "choiceid"));
            }
        }
        return basketProduct((long) LoyaltyServer.num(p, "productid"), choiceIds,
                Math.max(1, (long) LoyaltyServer.num(p, "quantity")), LoyaltyServer.str(p, "specialinstructions", ""),
                LoyaltyServer.str(p, "recipient", ""));
    }

    private Response addProduct(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonObject in = input(r);
        b.getAsJsonArray("products").add(basketProduct((long) LoyaltyServer.num(in, "productid"),
                ids(LoyaltyServer.str(in, "options")), Math.max(1, (long) LoyaltyServer.num(in, "quantity")),
                LoyaltyServer.str(in, "specialinstructions", ""), LoyaltyServer.str(in, "recipient", "")));
        return basketReply(b);
    }

    private Response addBatch(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonArray added = new JsonArray();
        for (JsonElement p : input(r).getAsJsonArray("products")) {
            added.add(fromBatch(p.getAsJsonObject()));
        }
        b.getAsJsonArray("products").addAll(added);
        return batchReply(b);
    }

    /** Each product sent replaces the basket's product of the same product id, or is added. */
    private Response editBatch(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonArray basketProducts = b.getAsJsonArray("products");
        for (JsonElement e : input(r).getAsJsonArray("products")) {
            JsonObject in = e.getAsJsonObject();
            boolean replaced = false;
            // an item edited from the basket is named by the basket's own id for it
            for (int i = 0; i < basketProducts.size() && !replaced; i++) {
                JsonObject line = basketProducts.get(i).getAsJsonObject();
                if (line.get("id").getAsLong() == (long) LoyaltyServer.num(in, "productid")) {
                    in.addProperty("productid", line.get("productId").getAsLong());
                    JsonObject edited = fromBatch(in);
                    edited.addProperty("id", line.get("id").getAsLong());
                    basketProducts.set(i, edited);
                    replaced = true;
                }
            }
            JsonObject edited = replaced ? null : fromBatch(in);
            for (int i = 0; i < basketProducts.size() && !replaced; i++) {
                if (basketProducts.get(i).getAsJsonObject().get("productId").getAsLong() == edited.get("productId").getAsLong()) {
                    edited.addProperty("id", basketProducts.get(i).getAsJsonObject().get("id").getAsLong());
                    basketProducts.set(i, edited);
                    replaced = true;
                }
            }
            if (!replaced) {
                basketProducts.add(edited);
            }
        }
        return batchReply(b);
    }

    private int productIndex(JsonObject b, String basketProductId) throws Refusal {
        JsonArray list = b.getAsJsonArray("products");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals(basketProductId)) {
                return i;
            }
        }
        throw new Refusal(303, "The basket has no product " + basketProductId + ".");
    }

    private Response updateProduct(Request r) throws Refusal {
        JsonObject b = basket(r);
        int index = productIndex(b, r.groups[2]);
        JsonObject in = input(r);
        JsonObject old = b.getAsJsonArray("products").get(index).getAsJsonObject();
        JsonObject updated = basketProduct(old.get("productId").getAsLong(), ids(LoyaltyServer.str(in, "options")),
                Math.max(1, (long) LoyaltyServer.num(in, "quantity")), LoyaltyServer.str(in, "specialinstructions", ""),
                LoyaltyServer.str(in, "recipient", ""));
        updated.addProperty("id", old.get("id").getAsLong());
        b.getAsJsonArray("products").set(index, updated);
        return basketReply(b);
    }

    private Response deleteProduct(Request r) throws Refusal {
        JsonObject b = basket(r);
        b.getAsJsonArray("products").remove(productIndex(b, r.groups[2]));
        return basketReply(b);
    }

    /** The basket moved to another restaurant, with the same products. */
    private Response transfer(Request r) throws Refusal {
        JsonObject b = basket(r);
        String vendorId = LoyaltyServer.str(input(r), "vendorid");
        restaurantReply(vendorId == null ? "" : vendorId);
        JsonObject moved = newBasket(vendorId, LoyaltyServer.str(b, "authtoken"));
        moved.add("products", b.getAsJsonArray("products").deepCopy());
        return basketReply(moved);
    }

    private Response timeWanted(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonObject in = input(r);
        Calendar wanted = Calendar.getInstance();
        wanted.set((int) LoyaltyServer.num(in, "year"), (int) LoyaltyServer.num(in, "month") - 1, (int) LoyaltyServer.num(in, "day"),
                (int) LoyaltyServer.num(in, "hour"), (int) LoyaltyServer.num(in, "minute"), 0);
        int minutes = wanted.get(Calendar.HOUR_OF_DAY) * 60 + wanted.get(Calendar.MINUTE);
        if (wanted.before(Calendar.getInstance()) || minutes < 6 * 60 || minutes > 21 * 60) {
            throw new Refusal(400, "The restaurant is not open at the time you chose.");
        }
        b.addProperty("timemode", "advance");
        b.addProperty("timewanted", new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).format(wanted.getTime()));
        return basketReply(b);
    }

    private Response asap(Request r) throws Refusal {
        JsonObject b = basket(r);
        b.addProperty("timemode", "asap");
        b.remove("timewanted");
        return basketReply(b);
    }

    private Response deliveryMode(Request r) throws Refusal {
        JsonObject b = basket(r);
        String mode = LoyaltyServer.str(input(r), "deliverymode", "pickup").toLowerCase(Locale.US);
        if ((mode.equals("delivery") || mode.equals("dispatch")) && !restaurantOf(b).get("candeliver").getAsBoolean()) {
            throw new Refusal(500, "This restaurant does not deliver.");
        }
        if (!mode.matches("pickup|curbside|delivery|dispatch|drivethru")) {
            throw new Refusal(501, "The delivery mode " + mode + " is not supported.");
        }
        b.addProperty("deliverymode", mode);
        if (mode.equals("curbside") && b.getAsJsonArray("customfields").size() == 0) {
            // Curbside pickup asks for the car, in the basket's custom fields.
            String[] labels = {"Vehicle Make", "Vehicle Model", "Vehicle Color"};
            for (int i = 0; i < labels.length; i++) {
                JsonObject field = LoyaltyServer.obj("label", labels[i], "value", "", "scope", "curbside");
                field.addProperty("id", 901 + i);
                field.addProperty("isrequired", true);
                b.getAsJsonArray("customfields").add(field);
            }
        }
        return basketReply(b);
    }

    private Response deliveryAddress(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonObject in = input(r);
        if (!restaurantOf(b).get("candeliver").getAsBoolean()) {
            throw new Refusal(500, "This restaurant does not deliver.");
        }
        for (String field : new String[]{"streetaddress", "city", "zipcode"}) {
            if (LoyaltyServer.str(in, field) == null) {
                throw new Refusal(502, "The delivery address needs a " + field + ".");
            }
        }
        JsonObject address = LoyaltyServer.obj("building", LoyaltyServer.str(in, "building", ""),
                "streetaddress", LoyaltyServer.str(in, "streetaddress"), "city", LoyaltyServer.str(in, "city"),
                "zipcode", LoyaltyServer.str(in, "zipcode"), "phonenumber", LoyaltyServer.str(in, "phonenumber", ""),
                "specialinstructions", LoyaltyServer.str(in, "specialinstructions", ""));
        address.addProperty("id", in.has("id") && LoyaltyServer.num(in, "id") > 0 ? (long) LoyaltyServer.num(in, "id") : ++nextId);
        b.add("deliveryaddress", address);
        b.addProperty("deliverymode", r.groups[2].equals("dispatchaddress") ? "dispatch" : "delivery");
        return basketReply(b);
    }

    private Response tip(Request r) throws Refusal {
        JsonObject b = basket(r);
        BigDecimal amount = decimal(LoyaltyServer.str(input(r), "amount"));
        if (amount.signum() < 0) {
            throw new Refusal(600, "The tip can not be negative.");
        }
        b.addProperty("tip", amount);
        return basketReply(b);
    }

    private Response customFields(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonObject in = input(r);
        JsonObject field = LoyaltyServer.obj("label", LoyaltyServer.str(in, "label", ""), "value", LoyaltyServer.str(in, "value", ""));
        field.addProperty("id", (long) LoyaltyServer.num(in, "id"));
        JsonArray fields = b.getAsJsonArray("customfields");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getAsJsonObject().get("id").getAsLong() == field.get("id").getAsLong()) {
                // A field the basket already has keeps its label and whether it is required.
                fields.get(i).getAsJsonObject().addProperty("value", LoyaltyServer.str(field, "value"));
                return basketReply(b);
            }
        }
        fields.add(field);
        return basketReply(b);
    }

    /** SAVE10 takes 10 % off; FIVEOFF takes 5.00 off a subtotal of 15.00 or more. */
    private Response coupon(Request r) throws Refusal {
        JsonObject b = basket(r);
        String code = LoyaltyServer.str(input(r), "couponcode", "").toUpperCase(Locale.US);
        if (!code.equals("SAVE10") && !code.equals("FIVEOFF")) {
            throw new Refusal(700, "The coupon code " + code + " is not valid.");
        }
        if (code.equals("FIVEOFF") && subtotal(b).compareTo(new BigDecimal("15")) < 0) {
            throw new Refusal(701, "The coupon FIVEOFF needs a subtotal of $15.00 or more.");
        }
        b.addProperty("coupon", code);
        return basketReply(b);
    }

    private Response removeCoupon(Request r) throws Refusal {
        JsonObject b = basket(r);
        b.remove("coupon");
        return basketReply(b);
    }

    private Response upsell(Request r) throws Refusal {
        basket(r);
        JsonArray items = new JsonArray();
        for (long id : new long[]{1003, 1004}) {
            JsonObject p = products.get(id);
            JsonObject item = LoyaltyServer.obj("name", LoyaltyServer.str(p, "name"), "cost", "$" + money(p.get("cost").getAsBigDecimal()),
                    "shortdescription", LoyaltyServer.str(p, "description"));
            item.addProperty("id", id);
            item.addProperty("minquantity", 1);
            item.addProperty("maxquantity", 10);
            items.add(item);
        }
        JsonObject group = LoyaltyServer.obj("title", "Add a treat");
        group.add("items", items);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject out = new JsonObject();
        out.add("groups", groups);
        return new Response(200, gson.toJson(out));
    }

    private Response addUpsell(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonArray items = input(r).getAsJsonArray("items");
        for (JsonElement e : items == null ? new JsonArray() : items) {
            JsonObject item = e.getAsJsonObject();
            b.getAsJsonArray("products").add(basketProduct((long) LoyaltyServer.num(item, "id"), new ArrayList<Long>(),
                    Math.max(1, (long) LoyaltyServer.num(item, "quantity")), "", ""));
        }
        return basketReply(b);
    }

    // ---------------------------------------------------------------- rewards

    private JsonObject reward(long id, String label, String value) {
        JsonObject reward = LoyaltyServer.obj("label", label, "description", label, "type", "amount", "value", value);
        reward.addProperty("rewardid", id);
        reward.addProperty("reference", id);
        reward.addProperty("membershipid", 900);
        reward.addProperty("quantityavailable", 1);
        reward.addProperty("availableonline", true);
        return reward;
    }

    /**
     * The Free Coffee rewards on the guest's card, asked of the loyalty stand-in with the basket's
     * auth token (the Olo token the loyalty server issued); 0 when it doesn't know the token.
     */
    private int freeCoffees(JsonObject b) {
        return LoyaltyServer.walletBalance(LoyaltyServer.str(b, "authtoken", ""), "rewardBalances", 3).intValue();
    }

    private Response loyaltySchemes(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonArray rewards = new JsonArray();
        int coffees = freeCoffees(b);
        if (coffees > 0) {
            JsonObject coffee = reward(501, "Free Coffee", "0");
            coffee.addProperty("quantityavailable", coffees);
            rewards.add(coffee);
        }
        for (JsonElement e : rewards) {
            for (JsonElement applied : b.getAsJsonArray("appliedrewards")) {
                if (applied.getAsJsonObject().get("rewardid").getAsLong() == e.getAsJsonObject().get("rewardid").getAsLong()) {
                    e.getAsJsonObject().addProperty("applied", true);
                }
            }
        }
        JsonObject membership = LoyaltyServer.obj("membershipnumber", LoyaltyServer.str(b, "authtoken", ""),
                "balance", LoyaltyServer.walletBalance(LoyaltyServer.str(b, "authtoken", ""), "pointBalances", 2).toPlainString(),
                "description", "Rewards");
        membership.addProperty("id", 900);
        membership.add("rewards", rewards);
        JsonObject scheme = LoyaltyServer.obj("label", "Rewards");
        scheme.addProperty("id", 90);
        scheme.addProperty("cancheckbalance", true);
        scheme.add("membership", membership);
        JsonArray schemes = new JsonArray();
        schemes.add(scheme);
        JsonObject out = new JsonObject();
        out.add("schemes", schemes);
        return new Response(200, gson.toJson(out));
    }

    private Response applyRewards(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonObject in = input(r);
        JsonArray references = in.getAsJsonArray("references");
        if (references == null || references.size() == 0) {
            throw new Refusal(800, "Choose a reward to apply.");
        }
        for (JsonElement ref : references) {
            long id = ref.getAsLong();
            if (id != 501 || b.getAsJsonArray("appliedrewards").size() >= freeCoffees(b)) {
                throw new Refusal(801, "The reward " + id + " is not available.");
            }
            // a Free Coffee takes off the price of one coffee of the basket
            BigDecimal coffee = null;
            for (JsonElement e : b.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (coffee == null && (p.get("productId").getAsLong() == 1001 || p.get("productId").getAsLong() == 1002)) {
                    coffee = decimal(LoyaltyServer.str(p, "totalcost")).divide(p.get("quantity").getAsBigDecimal(), 2, RoundingMode.HALF_UP);
                }
            }
            if (coffee == null) {
                throw new Refusal(803, "Add a coffee to your basket to use your Free Coffee.");
            }
            b.getAsJsonArray("appliedrewards").add(reward(id, "Free Coffee", money(coffee)));
        }
        return basketReply(b);
    }

    private Response removeReward(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonArray applied = b.getAsJsonArray("appliedrewards");
        for (int i = 0; i < applied.size(); i++) {
            if (applied.get(i).getAsJsonObject().get("rewardid").getAsString().equals(r.groups[2])) {
                applied.remove(i);
                return basketReply(b);
            }
        }
        throw new Refusal(802, "The reward " + r.groups[2] + " is not applied.");
    }

    // ---------------------------------------------------------------- pricing

    private BigDecimal subtotal(JsonObject b) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement p : b.getAsJsonArray("products")) {
            subtotal = subtotal.add(decimal(LoyaltyServer.str(p.getAsJsonObject(), "totalcost")));
        }
        return subtotal;
    }

    private BigDecimal discount(JsonObject b, BigDecimal subtotal) {
        BigDecimal discount = BigDecimal.ZERO;
        String coupon = LoyaltyServer.str(b, "coupon");
        if ("SAVE10".equals(coupon)) {
            discount = subtotal.multiply(new BigDecimal("0.10"));
        } else if ("FIVEOFF".equals(coupon) && subtotal.compareTo(new BigDecimal("15")) >= 0) {
            discount = new BigDecimal("5");
        }
        for (JsonElement reward : b.getAsJsonArray("appliedrewards")) {
            discount = discount.add(decimal(LoyaltyServer.str(reward.getAsJsonObject(), "value")));
        }
        return discount.min(subtotal).setScale(2, RoundingMode.HALF_UP);
    }

    /** Fills the basket's amounts from its products, coupon, rewards, tip and delivery mode. */
    private void price(JsonObject b) {
        BigDecimal subtotal = subtotal(b);
        BigDecimal discount = discount(b, subtotal);
        BigDecimal handOff = b.get("deliverymode").getAsString().matches("delivery|dispatch")
                ? restaurantOf(b).get("deliveryfee").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal tax = subtotal.subtract(discount).multiply(TAX_RATE).setScale(2, RoundingMode.HALF_UP);
        BigDecimal tip = decimal(LoyaltyServer.str(b, "tip"));
        b.addProperty("subtotal", amount(subtotal));
        b.addProperty("discount", amount(discount));
        // a number, 0 without a coupon, as the basket screen reads it
        b.addProperty("coupondiscount", LoyaltyServer.str(b, "coupon") != null ? discount : BigDecimal.ZERO);
        b.addProperty("salestax", amount(tax));
        b.addProperty("customerhandoffcharge", amount(handOff));
        b.addProperty("total", amount(subtotal.subtract(discount).add(tax).add(tip).add(handOff)));
        b.addProperty("totalfees", 0);
        JsonArray taxes = new JsonArray();
        taxes.add(LoyaltyServer.obj("label", "Sales Tax", "tax", money(tax)));
        b.add("taxes", taxes);
        Calendar ready = Calendar.getInstance();
        ready.add(Calendar.MINUTE, 10);
        b.addProperty("earliestreadytime", new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).format(ready.getTime()));
    }

    private Response basketReply(JsonObject b) {
        price(b);
        return new Response(200, gson.toJson(b));
    }

    /** A batch add or edit answers with the basket under "basket" and the products refused. */
    private Response batchReply(JsonObject b) {
        price(b);
        JsonObject reply = new JsonObject();
        reply.add("basket", b);
        reply.add("errors", new JsonArray());
        return new Response(200, gson.toJson(reply));
    }

    // ---------------------------------------------------------------- validate and submit

    /** The basket's checks; the required custom fields of its mode (or of every mode) only when it is submitted. */
    private void check(JsonObject b, boolean submitting) throws Refusal {
        JsonObject restaurant = restaurantOf(b);
        if (!restaurant.get("isavailable").getAsBoolean()) {
            throw new Refusal(900, LoyaltyServer.str(restaurant, "name") + " is closed and is not taking orders.");
        }
        if (b.getAsJsonArray("products").size() == 0) {
            throw new Refusal(901, "The basket is empty.");
        }
        String mode = b.get("deliverymode").getAsString();
        for (JsonElement f : b.getAsJsonArray("customfields")) {
            JsonObject field = f.getAsJsonObject();
            if (submitting && field.has("isrequired") && field.get("isrequired").getAsBoolean() && LoyaltyServer.str(field, "value", "").isEmpty()
                    && LoyaltyServer.str(field, "scope", mode).equals(mode)) {
                throw new Refusal(904, LoyaltyServer.str(field, "label") + " is required.");
            }
        }
        if (mode.matches("delivery|dispatch") && !b.has("deliveryaddress")) {
            throw new Refusal(902, "A delivery order needs a delivery address.");
        }
        if (mode.matches("delivery|dispatch")
                && subtotal(b).compareTo(restaurant.get("minimumdeliveryorder").getAsBigDecimal()) < 0) {
            throw new Refusal(903, "A delivery order needs a subtotal of $"
                    + money(restaurant.get("minimumdeliveryorder").getAsBigDecimal()) + " or more.");
        }
    }

    private Response validate(Request r) throws Refusal {
        JsonObject b = basket(r);
        check(b, false);
        price(b);
        JsonObject out = LoyaltyServer.obj("basketid", LoyaltyServer.str(b, "id"));
        for (String key : new String[] {"subtotal", "total", "customerhandoffcharge", "tip", "discount"}) {
            out.add(key, b.get(key));
        }
        out.add("tax", b.get("salestax"));
        out.add("taxes", b.get("taxes"));
        return new Response(200, gson.toJson(out));
    }

    private Response billingSchemes(Request r) throws Refusal {
        JsonObject b = basket(r);
        JsonArray cardAccounts = new JsonArray();
        for (JsonObject card : user(LoyaltyServer.str(b, "authtoken", "")).cards.values()) {
            cardAccounts.add(card);
        }
        JsonArray schemes = new JsonArray();
        schemes.add(scheme(1, "Credit Card", "creditcard", false, cardAccounts));
        schemes.add(scheme(2, "Gift Card", "giftcard", true, new JsonArray()));
        schemes.add(scheme(3, "Pay In Store", "payinstore", false, new JsonArray()));
        JsonObject out = new JsonObject();
        out.add("billingschemes", schemes);
        return new Response(200, gson.toJson(out));
    }

    private static JsonObject scheme(long id, String name, String type, boolean checkBalance, JsonArray accounts) {
        JsonObject s = LoyaltyServer.obj("name", name, "type", type, "supportsfulladdresscollection", "false");
        s.addProperty("id", id);
        s.addProperty("cancheckbalance", checkBalance);
        s.add("accounts", accounts);
        s.add("fields", new JsonArray());
        return s;
    }

    /** Gift card 6000000000001234 with pin 1234 holds 25.00. */
    private Response retrieveBalance(Request r) throws Refusal {
        basket(r);
        JsonObject in = input(r);
        BigDecimal balance = giftCards.get(LoyaltyServer.str(in, "cardnumber", ""));
        JsonObject out;
        if (balance == null || !"1234".equals(LoyaltyServer.str(in, "pin"))) {
            out = LoyaltyServer.obj("balance", "0.00", "message", "The gift card number or pin is not valid.");
            out.addProperty("success", false);
        } else {
            out = LoyaltyServer.obj("balance", money(balance), "message", "");
            out.addProperty("success", true);
        }
        return new Response(200, gson.toJson(out));
    }

    /**
     * Places the order: the basket must pass validation, and the payment must be a valid card
     * (number, expiry and cvv, or a saved card), a gift card with the balance, or cash.
     */
    private Response submit(Request r) throws Refusal {
        JsonObject b = basket(r);
        check(b, true);
        price(b);
        JsonObject in = input(r);
        String token = LoyaltyServer.str(in, "authtoken", LoyaltyServer.str(b, "authtoken", ""));
        User u = user(token);
        JsonArray payments = new JsonArray();
        if (in.has("billingaccounts")) {
            payments = in.getAsJsonArray("billingaccounts");
        } else {
            payments.add(in);
        }
        BigDecimal total = decimal(LoyaltyServer.str(b, "total"));
        for (JsonElement e : payments) {
            pay(e.getAsJsonObject(), u, payments.size() == 1 ? total : decimal(LoyaltyServer.str(e.getAsJsonObject(), "amount")));
        }
        // the applied Free Coffees are spent on the guest's loyalty account
        int rewards = b.getAsJsonArray("appliedrewards").size();
        if (rewards > 0 && !"success".equals(LoyaltyServer.str(LoyaltyServer.ask("olo/redeemRewards",
                LoyaltyServer.obj("access_token", token, "count", String.valueOf(rewards))), "result"))) {
            throw new Refusal(801, "The reward is not available.");
        }
        JsonObject restaurant = restaurantOf(b);
        Calendar ready = Calendar.getInstance();
        ready.add(Calendar.MINUTE, 15);
        String id = String.valueOf(++nextId);
        JsonObject order = LoyaltyServer.obj("id", id, "oloid", id, "orderref", "ORD" + id, "status", "In Progress",
                "vendorid", LoyaltyServer.str(b, "vendorid"), "vendorname", LoyaltyServer.str(restaurant, "name"),
                "vendorextref", LoyaltyServer.str(restaurant, "extref"),
                "timeplaced", new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).format(new Date()),
                "readytime", new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).format(ready.getTime()),
                "deliverymode", LoyaltyServer.str(b, "deliverymode"), "timemode", LoyaltyServer.str(b, "timemode"),
                "mode", "orderahead", "arrivalstatus", "curbside".equals(LoyaltyServer.str(b, "deliverymode")) ? "Ordered" : "");
        for (String key : new String[] {"subtotal", "salestax", "total", "tip", "discount", "customerhandoffcharge"}) {
            order.add(key, b.get(key));
        }
        order.addProperty("iseditable", false);
        order.addProperty("totalfees", 0);
        order.add("products", b.getAsJsonArray("products").deepCopy());
        order.add("taxes", b.get("taxes"));
        order.add("customfields", b.get("customfields"));
        order.add("discounts", new JsonArray());
        if (b.has("deliveryaddress")) {
            order.add("deliveryaddress", b.get("deliveryaddress"));
            JsonObject address = b.getAsJsonObject("deliveryaddress");
            u.addresses.put(address.get("id").getAsLong(), address);
        }
        orders.put(id, order);
        u.orders.add(0, id);
        if (LoyaltyServer.str(in, "contactnumber") != null) {
            u.phone = LoyaltyServer.str(in, "contactnumber");
        }
        baskets.remove(LoyaltyServer.str(b, "id"));
        return new Response(200, gson.toJson(order));
    }

    private void pay(JsonObject payment, User u, BigDecimal amount) throws Refusal {
        String method = LoyaltyServer.str(payment, "billingmethod");
        if (method == null) {
            throw new Refusal(1000, "billingmethod is required.");
        }
        switch (method.replace(" ", "").toLowerCase(Locale.US)) {
            // A card payment charges nothing in this stub: after its checks the amount is dropped,
            // unlike the real ordering service, which sends card payments to a processor for
            // authorization.
            case "creditcard": {
                String number = LoyaltyServer.str(payment, "cardnumber", "").replaceAll("\\s", "");
                if (!luhn(number)) {
                    throw new Refusal(1001, "The card number is not valid.");
                }
                if (!cvv(LoyaltyServer.str(payment, "cvv"))) {
                    throw new Refusal(1002, "The card's security code is not valid.");
                }
                int year = (int) LoyaltyServer.num(payment, "expiryyear");
                int month = (int) LoyaltyServer.num(payment, "expirymonth");
                if (expired(month, year)) {
                    throw new Refusal(1003, "The card has expired.");
                }
                if ("true".equalsIgnoreCase(LoyaltyServer.str(payment, "saveonfile"))) {
                    long id = ++nextId;
                    JsonObject card = LoyaltyServer.obj("accounttype", "creditcard", "cardtype", number.startsWith("4") ? "Visa" : "Mastercard",
                            "cardsuffix", number.substring(number.length() - 4), "description", "Card ending " + number.substring(number.length() - 4),
                            "expiration", String.format(Locale.US, "%04d-%02d", year, month));
                    card.addProperty("accountid", id);
                    card.addProperty("removable", true);
                    JsonObject balance = LoyaltyServer.obj("message", "");
                    balance.addProperty("balance", 0);
                    balance.addProperty("success", true);
                    card.add("balance", balance);
                    u.cards.put(id, card);
                }
                break;
            }
            case "billingaccount":
                if (!u.cards.containsKey((long) LoyaltyServer.num(payment, "billingaccountid"))) {
                    throw new Refusal(1004, "The saved card was not found.");
                }
                break;
            case "storedvalue":
            case "giftcard": {
                String number = LoyaltyServer.str(payment, "cardnumber");
                String pin = LoyaltyServer.str(payment, "pin");
                if (payment.has("billingfields")) {
                    for (JsonElement f : payment.getAsJsonArray("billingfields")) {
                        String name = LoyaltyServer.str(f.getAsJsonObject(), "name", "");
                        number = name.equals("number") ? LoyaltyServer.str(f.getAsJsonObject(), "value") : number;
                        pin = name.equals("pin") ? LoyaltyServer.str(f.getAsJsonObject(), "value") : pin;
                    }
                }
                BigDecimal balance = number == null ? null : giftCards.get(number);
                if (balance == null || !"1234".equals(pin)) {
                    throw new Refusal(1005, "The gift card number or pin is not valid.");
                }
                if (balance.compareTo(amount) < 0) {
                    throw new Refusal(1006, "The gift card holds only $" + money(balance) + ".");
                }
                giftCards.put(number, balance.subtract(amount));
                break;
            }
            case "cash":
                break;
            default:
                throw new Refusal(1007, "The billing method " + method + " is not supported.");
        }
    }

    // ---------------------------------------------------------------- orders and users

    private Response order(String id) throws Refusal {
        JsonObject order = orders.get(id);
        if (order == null) {
            throw new Refusal(1100, "The order " + id + " was not found.");
        }
        return new Response(200, gson.toJson(order));
    }

    private Response arrival(Request r) throws Refusal {
        order(r.groups[1]);
        JsonObject order = orders.get(r.groups[1]);
        order.addProperty("arrivalstatus", "Arrived");
        return new Response(200, gson.toJson(order));
    }

    private Response feedback(Request r) throws Refusal {
        JsonObject in = input(r);
        JsonObject order = orders.get(LoyaltyServer.str(in, "orderid", ""));
        if (order == null) {
            throw new Refusal(1100, "The order for the feedback was not found.");
        }
        order.add("feedback", in);
        return new Response(200, "{}");
    }

    private Response recentOrders(Request r) {
        JsonArray list = new JsonArray();
        for (String id : user(r.groups[1]).orders) {
            list.add(orders.get(id));
        }
        JsonObject out = new JsonObject();
        out.add("orders", list);
        return new Response(200, gson.toJson(out));
    }

    private Response faves(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject fave : user(r.groups[1]).faves.values()) {
            list.add(fave);
        }
        JsonObject out = new JsonObject();
        out.add("faves", list);
        return new Response(200, gson.toJson(out));
    }

    /** Keeps the products of a basket or an order as a named favourite. */
    private Response addFave(Request r) throws Refusal {
        JsonObject in = input(r);
        JsonObject source = baskets.get(LoyaltyServer.str(in, "basketid", ""));
        if (source == null) {
            source = orders.get(LoyaltyServer.str(in, "orderid", LoyaltyServer.str(in, "basketid", "")));
        }
        if (source == null) {
            throw new Refusal(1200, "The basket or order to keep was not found.");
        }
        String name = LoyaltyServer.str(in, "description");
        if (name == null) {
            throw new Refusal(1201, "A favourite needs a name.");
        }
        JsonObject restaurant = restaurants.get(LoyaltyServer.str(source, "vendorid").substring(1));
        long id = ++nextId;
        JsonObject fave = LoyaltyServer.obj("name", name, "vendorname", LoyaltyServer.str(restaurant, "name"));
        fave.addProperty("id", id);
        fave.addProperty("vendorid", Long.parseLong(LoyaltyServer.str(source, "vendorid")));
        fave.addProperty("disabled", false);
        fave.addProperty("online", true);
        fave.add("products", source.getAsJsonArray("products").deepCopy());
        user(r.groups[1]).faves.put(id, fave);
        return faves(r);
    }

    private Response deleteFave(Request r) throws Refusal {
        if (user(r.groups[1]).faves.remove(Long.parseLong(r.groups[2])) == null) {
            throw new Refusal(1202, "The favourite was not found.");
        }
        return faves(r);
    }

    private Response faveLocations(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject location : user(r.groups[1]).faveLocations.values()) {
            list.add(location);
        }
        JsonObject out = new JsonObject();
        out.add("favelocations", list);
        return new Response(200, gson.toJson(out));
    }

    private Response addFaveLocation(Request r) throws Refusal {
        JsonObject restaurant = restaurants.get(r.groups[2].length() > 1 ? r.groups[2].substring(1) : "");
        if (restaurant == null) {
            throw new Refusal(200, "The restaurant " + r.groups[2] + " was not found.");
        }
        JsonObject location = LoyaltyServer.obj("name", LoyaltyServer.str(restaurant, "name"), "vendorname", LoyaltyServer.str(restaurant, "name"));
        location.addProperty("id", Long.parseLong(r.groups[2]));
        location.addProperty("vendorid", Long.parseLong(r.groups[2]));
        location.addProperty("online", true);
        user(r.groups[1]).faveLocations.put(r.groups[2], location);
        return faveLocations(r);
    }

    private Response deleteFaveLocation(Request r) throws Refusal {
        if (user(r.groups[1]).faveLocations.remove(r.groups[2]) == null) {
            throw new Refusal(1203, "The restaurant is not a favourite.");
        }
        return faveLocations(r);
    }

    private Response userAddresses(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject address : user(r.groups[1]).addresses.values()) {
            list.add(address);
        }
        JsonObject out = new JsonObject();
        out.add("deliveryaddresses", list);
        return new Response(200, gson.toJson(out));
    }

    private Response deleteCard(Request r) throws Refusal {
        if (user(r.groups[1]).cards.remove(Long.parseLong(r.groups[2])) == null) {
            throw new Refusal(1300, "The saved card was not found.");
        }
        return new Response(200, "{}");
    }
}
