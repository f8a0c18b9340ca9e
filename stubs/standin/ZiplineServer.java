/*
 * Stand-in (not the real service): the Zipline debit payment servers. mpay on localhost:18088
 * (zipline_mpay_base_url + zipline_mpay_postfix_base_url): GetAuthToken (e-mail and PIN of an
 * enrolled user give a session and its token), FindStores (stations within RangeMiles of a
 * point), ActivateStorePump (turns a pump on for a session), GetTransactionResultEx (the
 * session's transaction; with WaitOnResponse the reply waits until the fueling ends),
 * GetTransactionReceipt and GetTransactionReportEx (the user's finished purchases). Card
 * validation and the enrolment pages on localhost:18089 (zipline_validation_base_url):
 * /cardvalidation gives ACTIVE for an enrolled e-mail (and card) and UN-ENROLLED otherwise;
 * /iframe/{merchant}/enroll shows the enrolment form for the posted member details, and its
 * /complete enrols them with a PIN and bank account; /iframe/v1/resetpin sets a new PIN.
 * The mpay and card validation calls need the app's Basic credentials (zipline_username,
 * zipline_password); the pages are what the app's WebView posts to. Users, sessions, pumps and
 * transactions are kept in memory. The pumps and registers are devices: they report over
 * /device/pump/finish and /device/register/sale (pumpFinished, soldAtRegister). It starts with
 * demo@example.com enrolled (PIN 1234, card 6000000000000001, two past purchases) and three
 * stations in Austin, TX.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ZiplineServer extends StandInServer {

    public static final int PORT = 18088;
    public static final int VALIDATION_PORT = 18089;
    public static final String MERCHANT_ID = "TEST";
    static final String USERNAME = "jalvivio-app";
    static final String PASSWORD = "mpay-app-secret";
    /** How long a WaitOnResponse call is held before it answers with the pending status. */
    static final long WAIT_MILLIS = 20000;
    static final int PENDING = 1;
    static final int FINISHED = 2;

    private static ZiplineServer server;
    private static Validation validation;

    /** Starts both servers once and returns the mpay one; later calls return the running one. */
    public static synchronized ZiplineServer startServer() {
        if (server == null) {
            server = new ZiplineServer();
            validation = new Validation(server);
        }
        server.start();
        validation.start();
        return server;
    }

    static class User {
        String email;
        String pin;
        String card;
        String firstName;
        String lastName;
        String account;
    }

    static class Store {
        int id;
        String code;
        String name;
        String street;
        String city;
        String state;
        String zip;
        double latitude;
        double longitude;
        double pricePerGallon;
        int pumps;
    }

    static class Session {
        int id;
        String token;
        User user;
        Transaction transaction;
    }

    static class Transaction {
        int id;
        Session session;
        Store store;
        int pump;
        int status = PENDING;
        double gallons;
        double amount;
        Date date;
        String paidBy;
    }

    private final Gson gson = new Gson();
    private final String postfix = "/mpay/v1";
    private final Map<String, User> users = new HashMap<>();
    private final List<Store> stores = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private int nextSession = 100;
    private int nextTransaction = 1;

    protected ZiplineServer() {
        super(PORT);
        route("POST", postfix + "/GetAuthToken", this::getAuthToken);
        route("POST", postfix + "/FindStores", this::findStores);
        route("POST", postfix + "/ActivateStorePump", this::activateStorePump);
        route("POST", postfix + "/GetTransactionResultEx", this::getTransactionResultEx);
        route("POST", postfix + "/GetTransactionReceipt", this::getTransactionReceipt);
        route("POST", postfix + "/GetTransactionReportEx", this::getTransactionReportEx);
        route("POST", "/device/pump/finish", this::pumpFinish);
        route("POST", "/device/register/sale", this::registerSale);
        store(1, "1001", "Congress Ave Fuel", "600 Congress Ave", 30.2690, -97.7427, 3.499);
        store(2, "1002", "Lamar Blvd Fuel", "1100 N Lamar Blvd", 30.2790, -97.7530, 3.459);
        store(3, "1003", "Riverside Fuel", "1500 E Riverside Dr", 30.2440, -97.7270, 3.389);
        User demo = enrol("demo@example.com", "1234", "6000000000000001", "Dana", "Demo", "000123456789");
        Session past = session(demo);
        finish(transaction(past, stores.get(0), 2, days(-9)), 9.5, "PAID BY ZIPLINE DEBIT");
        past = session(demo);
        finish(transaction(past, stores.get(1), 5, days(-2)), 12.25, "PAID BY ZIPLINE DEBIT");
    }

    // ---- the devices: a pump that ends a fueling, a register that sells fuel for a scanned code.
    // They reach the server over HTTP, as a station's devices do, so whichever instance serves the
    // port gets their reports.

    /** The pump reports that the fueling on it has ended; its pending transaction is finished. */
    public static boolean pumpFinished(int storeId, int pump, double gallons) {
        return device("/device/pump/finish", storeId, pump, gallons, null);
    }

    /** The register scans the code the app shows (the session's token) and sells the fuel. */
    public static boolean soldAtRegister(String scannedCode, int storeId, int pump, double gallons) {
        return device("/device/register/sale", storeId, pump, gallons, scannedCode);
    }

    private static boolean device(String path, int storeId, int pump, double gallons, String code) {
        JsonObject report = LoyaltyServer.obj("Code", code);
        report.addProperty("StoreID", storeId);
        report.addProperty("PumpID", pump);
        report.addProperty("Gallons", gallons);
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + PORT + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(report.toString().getBytes(StandardCharsets.UTF_8));
            return c.getResponseCode() == 200;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized Response pumpFinish(Request request) {
        JsonObject in = json(request);
        for (Transaction t : transactions) {
            if (t.status == PENDING && t.store.id == (int) LoyaltyServer.num(in, "StoreID") && t.pump == (int) LoyaltyServer.num(in, "PumpID")) {
                finish(t, LoyaltyServer.num(in, "Gallons"), "PAID BY ZIPLINE DEBIT");
                notifyAll();
                return new Response(200, "{}");
            }
        }
        return new Response(404, "{}");
    }

    private synchronized Response registerSale(Request request) {
        JsonObject in = json(request);
        Session session = sessions.get(String.valueOf(LoyaltyServer.str(in, "Code")));
        Store store = store((int) LoyaltyServer.num(in, "StoreID"));
        if (session == null || store == null || session.transaction != null) {
            return new Response(404, "{}");
        }
        finish(transaction(session, store, (int) LoyaltyServer.num(in, "PumpID"), new Date()), LoyaltyServer.num(in, "Gallons"), "PAID AT REGISTER");
        return new Response(200, "{}");
    }

    // ---- mpay

    private synchronized Response getAuthToken(Request request) {
        Response refused = authorize(request);
        if (refused != null) {
            return refused;
        }
        JsonObject in = json(request);
        if (!MERCHANT_ID.equals(LoyaltyServer.str(in, "MerchantID"))) {
            return reply(error(10, "Unknown merchant."));
        }
        String email = LoyaltyServer.str(in, "Email");
        User user = email == null ? null : users.get(email.toLowerCase(Locale.US));
        String pin = LoyaltyServer.str(in, "PIN");
        if (user == null || pin == null || !pin.equals(user.pin)) {
            return reply(error(20, "The e-mail or PIN is not right."));
        }
        Session session = session(user);
        JsonObject out = error(0, "");
        out.addProperty("Token", session.token);
        out.addProperty("SessionID", session.id);
        out.addProperty("MerchantID", MERCHANT_ID);
        if (flag(in, "ReturnLoyaltyCardNumber")) {
            out.addProperty("LoyaltyCardNumber", user.card);
        }
        if (flag(in, "ReturnDisplayCard")) {
            JsonObject card = LoyaltyServer.obj("CardNumber", user.card, "Token", session.token);
            card.addProperty("BarCodeFormat", 0);
            out.add("DisplayCard", card);
        }
        return reply(out);
    }

    private synchronized Response findStores(Request request) {
        Response refused = authorize(request);
        if (refused != null) {
            return refused;
        }
        JsonObject in = json(request);
        double range = LoyaltyServer.num(in, "RangeMiles");
        double latitude = LoyaltyServer.num(in, "SourceLatitude");
        double longitude = LoyaltyServer.num(in, "SourceLongitude");
        List<JsonObject> found = new ArrayList<>();
        for (Store s : stores) {
            double miles = miles(latitude, longitude, s.latitude, s.longitude);
            if (miles <= range) {
                JsonObject o = LoyaltyServer.obj("StoreCode", s.code, "StoreName", s.name, "Street", s.street,
                        "City", s.city, "State", s.state, "Zip", s.zip, "MerchantID", MERCHANT_ID, "MerchantName", "Zipline Fuel");
                o.addProperty("StoreID", s.id);
                o.addProperty("Latitude", s.latitude);
                o.addProperty("Longitude", s.longitude);
                o.addProperty("DistanceMiles", Math.round(miles * 100) / 100.0);
                o.addProperty("PosType", 1);
                found.add(o);
            }
        }
        found.sort((a, b) -> Double.compare(a.get("DistanceMiles").getAsDouble(), b.get("DistanceMiles").getAsDouble()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject out = error(0, "");
        out.add("Stores", list);
        return reply(out);
    }

    private synchronized Response activateStorePump(Request request) {
        Response refused = authorize(request);
        if (refused != null) {
            return refused;
        }
        JsonObject in = json(request);
        Session session = sessions.get(String.valueOf(LoyaltyServer.str(in, "Token")));
        if (session == null) {
            return reply(error(30, "Your session has ended. Enter your PIN again."));
        }
        JsonObject where = in.has("Store") && in.get("Store").isJsonObject() ? in.getAsJsonObject("Store") : new JsonObject();
        Store store = store((int) LoyaltyServer.num(where, "StoreID"));
        int pump = (int) LoyaltyServer.num(where, "PumpID");
        if (store == null) {
            return reply(error(31, "Choose a station."));
        }
        if (pump < 1 || pump > store.pumps) {
            return reply(error(32, "Pump " + LoyaltyServer.str(where, "PumpID", "") + " is not at this station."));
        }
        if (session.transaction != null) {
            return reply(error(33, "A pump was already activated in this session."));
        }
        for (Transaction t : transactions) {
            if (t.status == PENDING && t.store == store && t.pump == pump) {
                return reply(error(34, "Pump " + pump + " is in use."));
            }
        }
        transaction(session, store, pump, new Date());
        JsonObject out = error(0, "");
        out.addProperty("DisplayMessage", "Pump " + pump + " is on. Lift the nozzle and start fueling.");
        return reply(out);
    }

    private synchronized Response getTransactionResultEx(Request request) throws InterruptedException {
        Response refused = authorize(request);
        if (refused != null) {
            return refused;
        }
        JsonObject in = json(request);
        Session session = session(in);
        if (session == null || session.transaction == null) {
            return reply(error(40, "No transaction for this session."));
        }
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (flag(in, "WaitOnResponse") && session.transaction.status == PENDING && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        JsonObject out = error(0, "");
        out.add("TransactionResult", result(session.transaction));
        return reply(out);
    }

    private synchronized Response getTransactionReceipt(Request request) {
        Response refused = authorize(request);
        if (refused != null) {
            return refused;
        }
        Session session = session(json(request));
        if (session == null || session.transaction == null) {
            return reply(error(40, "No transaction for this session."));
        }
        if (session.transaction.status != FINISHED) {
            return reply(error(41, "The transaction has not ended yet."));
        }
        JsonObject receipt = LoyaltyServer.obj("Receipt", receipt(session.transaction));
        receipt.addProperty("SessionID", session.id);
        JsonObject out = error(0, "");
        out.add("TransactionReceipt", receipt);
        return reply(out);
    }

    private synchronized Response getTransactionReportEx(Request request) {
        Response refused = authorize(request);
        if (refused != null) {
            return refused;
        }
        JsonObject in = json(request);
        Session session = sessions.get(String.valueOf(LoyaltyServer.str(in, "Token")));
        if (session == null || !String.valueOf(session.id).equals(LoyaltyServer.str(in, "SessionID"))) {
            return reply(error(30, "Your session has ended. Enter your PIN again."));
        }
        int maxRows = (int) LoyaltyServer.num(in, "MaxRows");
        int after = (int) LoyaltyServer.num(in, "LastTranID");
        JsonArray list = new JsonArray();
        for (int i = transactions.size() - 1; i >= 0 && (maxRows <= 0 || list.size() < maxRows); i--) {
            Transaction t = transactions.get(i);
            if (t.session.user == session.user && t.status == FINISHED && t.id > after) {
                list.add(result(t));
            }
        }
        JsonObject out = error(0, "");
        out.add("TransactionResults", list);
        return reply(out);
    }

    // ---- state

    User enrol(String email, String pin, String card, String firstName, String lastName, String account) {
        User user = new User();
        user.email = email;
        user.pin = pin;
        user.card = card;
        user.firstName = firstName;
        user.lastName = lastName;
        user.account = account;
        users.put(email.toLowerCase(Locale.US), user);
        return user;
    }

    User user(String email) {
        return email == null ? null : users.get(email.toLowerCase(Locale.US));
    }

    private void store(int id, String code, String name, String street, double latitude, double longitude, double price) {
        Store s = new Store();
        s.id = id;
        s.code = code;
        s.name = name;
        s.street = street;
        s.city = "Austin";
        s.state = "TX";
        s.zip = "78701";
        s.latitude = latitude;
        s.longitude = longitude;
        s.pricePerGallon = price;
        s.pumps = 8;
        stores.add(s);
    }

    private Store store(int id) {
        for (Store s : stores) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private Session session(User user) {
        Session s = new Session();
        s.id = nextSession++;
        s.token = UUID.randomUUID().toString();
        s.user = user;
        sessions.put(s.token, s);
        return s;
    }

    /** The session a Query {SessionID, Token} names, or null. */
    private Session session(JsonObject in) {
        JsonObject query = in.has("Query") && in.get("Query").isJsonObject() ? in.getAsJsonObject("Query") : new JsonObject();
        Session s = sessions.get(String.valueOf(LoyaltyServer.str(query, "Token")));
        return s != null && String.valueOf(s.id).equals(LoyaltyServer.str(query, "SessionID")) ? s : null;
    }

    private Transaction transaction(Session session, Store store, int pump, Date date) {
        Transaction t = new Transaction();
        t.id = nextTransaction++;
        t.session = session;
        t.store = store;
        t.pump = pump;
        t.date = date;
        session.transaction = t;
        transactions.add(t);
        return t;
    }

    private static void finish(Transaction t, double gallons, String paidBy) {
        t.gallons = gallons;
        t.amount = Math.round(gallons * t.store.pricePerGallon * 100) / 100.0;
        t.paidBy = paidBy;
        t.status = FINISHED;
    }

    private JsonObject result(Transaction t) {
        JsonObject fuel = LoyaltyServer.obj("CurrencyType", "USD", "MerchantID", MERCHANT_ID, "StoreCode", t.store.code,
                "StoreName", t.store.name, "StoreDescription", t.store.street,
                "TransactionDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(t.date),
                "UnitsOfMeasure", "GAL", "InvoiceID", String.format(Locale.US, "INV%08d", t.id));
        fuel.addProperty("StoreID", t.store.id);
        fuel.addProperty("TransactionID", t.id);
        fuel.addProperty("PumpID", t.pump);
        fuel.addProperty("PosType", 1);
        JsonArray items = new JsonArray();
        if (t.status == FINISHED) {
            fuel.addProperty("Amount", t.amount);
            JsonObject item = LoyaltyServer.obj("Description", "UNLEADED");
            item.addProperty("Quantity", t.gallons);
            item.addProperty("Price", t.amount);
            item.addProperty("Amount", t.amount);
            items.add(item);
        }
        fuel.add("SalesItems", items);
        JsonObject out = LoyaltyServer.obj("Token", t.session.token);
        out.addProperty("SessionID", t.session.id);
        out.addProperty("TransactionStatus", t.status);
        out.add("FuelTransactionResult", fuel);
        return out;
    }

    /** The receipt as the station prints it: one value a line, after its label. */
    static String receipt(Transaction t) {
        Store s = t.store;
        return s.name + "\n" + s.street + "\n" + s.city + ", " + s.state + " " + s.zip + "\n"
                + "DATE" + new SimpleDateFormat("MM/dd/yy", Locale.US).format(t.date)
                + "  TIME " + new SimpleDateFormat("HH:mm", Locale.US).format(t.date) + "\n"
                + String.format(Locale.US, "TRAN#%08d", t.id) + "\n"
                + String.format(Locale.US, "PUMP# %02d", t.pump) + "\n"
                + "SERVICE LEVEL: SELF\n"
                + "PRODUCT: UNLD\n"
                + String.format(Locale.US, "GALLONS:%12.3f", t.gallons) + "\n"
                + String.format(Locale.US, "PRICE/GAL:  $%.3f", s.pricePerGallon) + "\n"
                + String.format(Locale.US, "FUEL SALE%11s", String.format(Locale.US, "$%.2f", t.amount)) + "\n"
                + t.paidBy + "\n";
    }

    // ---- helpers

    /** Null when the request carries the app's Basic credentials, else the 401 to send. */
    static Response authorize(Request request) {
        String expected = "Basic " + Base64.getEncoder().encodeToString((USERNAME + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        if (expected.equals(request.header("Authorization"))) {
            return null;
        }
        return new Response(401, "{\"Error\":{\"ID\":401,\"Message\":\"Not authorized.\"},\"Status\":\"ERROR\",\"Message\":\"Not authorized.\"}")
                .header("WWW-Authenticate", "Basic realm=\"Zipline\"");
    }

    private static JsonObject error(int id, String message) {
        JsonObject e = LoyaltyServer.obj("Message", message);
        e.addProperty("ID", id);
        JsonObject out = new JsonObject();
        out.add("Error", e);
        return out;
    }

    private Response reply(JsonObject out) {
        return new Response(200, gson.toJson(out));
    }

    private static boolean flag(JsonObject in, String key) {
        return "true".equalsIgnoreCase(LoyaltyServer.str(in, key));
    }

    private static Date days(int days) {
        return new Date(System.currentTimeMillis() + days * 24L * 3600 * 1000);
    }

    /** Card validation and the enrolment and PIN pages, on their own port, over the same users. */
    static class Validation extends StandInServer {
        private final ZiplineServer mpay;

        Validation(ZiplineServer mpay) {
            super(VALIDATION_PORT);
            this.mpay = mpay;
            route("POST", "/cardvalidation", this::validate);
            route("POST", "/iframe/([^/]+)/enroll", this::enrollPage);
            route("POST", "/iframe/([^/]+)/enroll/complete", this::enrollComplete);
            route("POST", "/iframe/v1/resetpin", this::resetPage);
            route("POST", "/iframe/v1/resetpin/complete", this::resetComplete);
        }

        private Response validate(Request request) {
            Response refused = authorize(request);
            if (refused != null) {
                return refused;
            }
            JsonObject in = json(request);
            if (LoyaltyServer.str(in, "ZLapiKey") == null) {
                return status(401, "ERROR", "Unknown API key.", null);
            }
            synchronized (mpay) {
                User user = mpay.user(LoyaltyServer.str(in, "email"));
                String card = LoyaltyServer.str(in, "cardnumber");
                if (user == null || (card != null && !card.equals(user.card))) {
                    return status(404, "UN-ENROLLED", "Enroll to pay with your bank account.", card);
                }
                return status(200, "ACTIVE", "Your bank account is ready to pay.", user.card);
            }
        }

        private Response enrollPage(Request request) {
            if (!MERCHANT_ID.equals(request.groups[1])) {
                return page("Unknown merchant.");
            }
            StringBuilder form = new StringBuilder("<h1>Pay with your bank account</h1><form method=\"post\" action=\"enroll/complete\">");
            for (String field : new String[]{"FirstName", "LastName", "Email", "MobilePhone", "Birthdate", "CardNumber"}) {
                form.append("<input type=\"hidden\" name=\"").append(field).append("\" value=\"")
                        .append(html(request.param(field))).append("\">");
            }
            form.append("<p>").append(html(request.param("FirstName"))).append(" ").append(html(request.param("LastName")))
                    .append(", ").append(html(request.param("Email"))).append("</p>")
                    .append("<label>Routing number <input name=\"RoutingNumber\"></label>")
                    .append("<label>Account number <input name=\"AccountNumber\"></label>")
                    .append("<label>Choose a 4-digit PIN <input name=\"PIN\" type=\"password\"></label>")
                    .append("<button>Enroll</button></form>");
            return page(form.toString());
        }

        private Response enrollComplete(Request request) {
            String email = request.param("Email");
            String pin = request.param("PIN");
            String account = request.param("AccountNumber");
            if (email == null || email.isEmpty()) {
                return page("Your e-mail is missing; open enrolment from the app again.");
            }
            if (pin == null || !pin.matches("\\d{4}")) {
                return page("The PIN must be 4 digits.");
            }
            if (account == null || !account.matches("\\d{4,17}") || request.param("RoutingNumber") == null
                    || !request.param("RoutingNumber").matches("\\d{9}")) {
                return page("Enter your bank's 9-digit routing number and your account number.");
            }
            synchronized (mpay) {
                mpay.enrol(email, pin, request.param("CardNumber"), request.param("FirstName"), request.param("LastName"), account);
            }
            return page("You are enrolled. Go back to the app to pay.");
        }

        private Response resetPage(Request request) {
            return page("<form method=\"post\" action=\"resetpin/complete\"><label>E-mail <input name=\"email\" value=\""
                    + html(request.param("email")) + "\"></label><label>New 4-digit PIN <input name=\"PIN\" type=\"password\"></label>"
                    + "<button>Set PIN</button></form>");
        }

        private Response resetComplete(Request request) {
            String pin = request.param("PIN");
            synchronized (mpay) {
                User user = mpay.user(request.param("email"));
                if (user == null) {
                    return page("No enrolment for this e-mail.");
                }
                if (pin == null || !pin.matches("\\d{4}")) {
                    return page("The PIN must be 4 digits.");
                }
                user.pin = pin;
            }
            return page("Your PIN is changed.");
        }

        private static Response status(int code, String status, String message, String card) {
            JsonObject out = LoyaltyServer.obj("Code", String.valueOf(code), "Status", status, "Message", message, "CardNumber", card);
            return new Response(code, new Gson().toJson(out));
        }

        private static Response page(String body) {
            Response response = new Response(200, "<html><body>" + body + "</body></html>");
            response.contentType = "text/html";
            return response;
        }

        private static String html(String s) {
            return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
        }
    }
}
