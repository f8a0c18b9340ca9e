/*
 * Stand-in (not the real service): the loyalty REST server that RestClient and JalvivioAPIImpl
 * call, on localhost:18081 (any path prefix before /oauth, /guest, /enrollment, ... is accepted,
 * so it serves whatever base url and API version the app is set to). It keeps accounts (cards,
 * their guests, balances and addresses), tokens, stores, messages, surveys, saved cards, payment methods,
 * subscriptions, sales, visit codes and pay-by-mobile checks in memory and answers from them.
 * Replies carry the server's envelope (result, errorMessage, errorsByField); a missing, unknown
 * or revoked access token gets a 401 with the "Jalvivio REST" realm. Web pages the app shows are
 * served under /pages/. It starts with a registered guest, demo@example.com with password
 * Password1! on card 6000000000000001, and unregistered plastic cards 6000000000000002 to
 * 6000000000000009 whose card code is their last four digits; visit codes VISIT100 and VISIT250.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoyaltyServer extends StandInServer {

    public static final int PORT = 18081;
    public static final String BASE_URL = "http://localhost:" + PORT;

    private static LoyaltyServer server;

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized LoyaltyServer startServer() {
        if (server == null) {
            server = new LoyaltyServer();
        }
        server.start();
        return server;
    }

    private static final Pattern CALL = Pattern.compile(
            ".*/(oauth|olo|guest|enrollment|payment|sale|store|checkin|message|survey|mobilepayment"
                    + "|subscription|regionevent|balancetransfer)/+(\\w+)\\.json");
    private static final long TOKEN_LIFETIME_MINUTES = 60;

    /** A card, the guest it is registered to and everything kept for it. */
    static class Account {
        String card;
        String registrationCode;
        String accountId;
        boolean registered;
        String username;
        String password;
        JsonObject fields = new JsonObject();
        String customerNumber;
        String favoriteStore;
        JsonArray perks = new JsonArray();
        JsonArray externalAccounts = new JsonArray();
        BigDecimal storedValue = BigDecimal.ZERO;
        BigDecimal points = BigDecimal.ZERO;
        BigDecimal rewards = BigDecimal.ZERO;
        List<JsonObject> transactions = new ArrayList<>();
        List<JsonObject> rechargeHistory = new ArrayList<>();
        List<JsonObject> messages = new ArrayList<>();
        List<JsonObject> savedCards = new ArrayList<>();
        List<JsonObject> paymentMethods = new ArrayList<>();
        JsonObject autoRecharge;
        Map<String, JsonObject> subscriptions = new HashMap<>();
        Map<String, JsonObject> checkins = new HashMap<>();
        Map<String, JsonObject> openChecks = new HashMap<>();
        List<JsonObject> completedPayments = new ArrayList<>();
        Set<String> usedVisitCodes = new HashSet<>();
        Set<String> answeredSurveys = new HashSet<>();
        String referralCode;
        List<JsonObject> addresses = new ArrayList<>();
        String oloToken;
    }

    static class Token {
        Account account;
        long expires;
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, Account> grants = new HashMap<>();
    private final List<JsonObject> stores = new ArrayList<>();
    private final Map<String, double[]> postalCodes = new HashMap<>();
    private final Map<String, JsonObject> surveys = new LinkedHashMap<>();
    private final Map<String, Integer> visitCodes = new HashMap<>();
    private final Map<String, JsonObject> rewardItems = new LinkedHashMap<>();
    private final Map<String, JsonObject> egiftItems = new LinkedHashMap<>();
    private final Map<String, JsonObject> subscriptionPlans = new LinkedHashMap<>();
    private long nextNumber = 1000;

    protected LoyaltyServer() {
        super(PORT);
        seed();
        route("GET", "/+pages/(.*)", this::page);
        route("POST", "/standin/revokeAccessTokens", request -> {
            revokeAccessTokens();
            return new Response(200, gson.toJson(ok()));
        });
        route("*", ".*", this::call);
    }

    // ---------------------------------------------------------------- control

    /**
     * Makes every access token issued so far invalid, as when they expire on the server; also
     * reached by POST /standin/revokeAccessTokens, for a test in another class loader.
     */
    public synchronized void revokeAccessTokens() {
        accessTokens.clear();
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        addStore("1001", "Downtown", "100 Main St", "Austin", "TX", "78701", "US", "512-555-0101", 30.2672, -97.7431, "AUS", "D-1001", true);
        addStore("1002", "Riverside", "2200 Riverside Dr", "Austin", "TX", "78741", "US", "512-555-0102", 30.2400, -97.7270, "AUS", "D-1002", false);
        addStore("1003", "Round Rock", "15 Mays St", "Round Rock", "TX", "78664", "US", "512-555-0103", 30.5083, -97.6789, "AUS", "D-1003", true);
        addStore("2001", "Uptown", "300 Peachtree St", "Atlanta", "GA", "30308", "US", "404-555-0201", 33.7716, -84.3857, "ATL", "D-2001", true);
        addStore("3001", "Capitol Hill", "200 Pine St", "Seattle", "WA", "98101", "US", "206-555-0301", 47.6101, -122.3421, "SEA", "D-3001", false);
        postalCodes.put("78702", new double[]{30.2640, -97.7130});
        postalCodes.put("30303", new double[]{33.7537, -84.3863});
        postalCodes.put("98104", new double[]{47.6021, -122.3288});

        JsonObject survey = obj("code", "S100", "title", "How was your visit?", "description", "Tell us about your last visit.",
                "startDatetime", "2020-01-01T00:00:00.000", "expirationDatetime", "2099-12-31T23:59:59.000");
        JsonArray questions = new JsonArray();
        questions.add(question(1, "How would you rate the service?", "SCALE", true, true, "1", "2", "3", "4", "5"));
        questions.add(question(2, "What did you order?", "SINGLE_SELECT", true, false, "Coffee", "Tea", "Food"));
        questions.add(question(3, "What else would you like?", "MULTI_SELECT", false, false, "Longer hours", "More seats", "Music"));
        JsonObject open = question(4, "Anything else?", "OPEN_RESPONSE", false, false);
        open.addProperty("maxResponseLength", 250);
        questions.add(open);
        survey.add("questions", questions);
        surveys.put("S100", survey);

        visitCodes.put("VISIT100", 100);
        visitCodes.put("VISIT250", 250);

        JsonObject reward = obj("itemType", "ON_CARD_REWARD", "code", "R1", "label", "Free Coffee", "description",
                "A coffee of any size, loaded on your card.", "price", "100", "expirationDays", "30",
                "imageUrl", "/pages/images/coffee.png", "onCardRewardWalletCode", "3", "onCardRewardAmount", "1");
        reward.addProperty("onCardRewardGiftable", false);
        rewardItems.put("R1", reward);
        JsonObject shipped = obj("itemType", "SHIPPED_ITEM", "code", "R2", "label", "Travel Mug", "description",
                "A steel travel mug, shipped to you.", "price", "400", "expirationDays", null, "imageUrl", "/pages/images/mug.png");
        rewardItems.put("R2", shipped);

        JsonObject egift = obj("code", "EG1", "itemType", "EGIFT", "label", "eGift Card", "plural", "eGift Cards",
                "description", "Send a gift card by e-mail.", "priceRangeLow", "10", "priceRangeHigh", "200",
                "thumbnailImageUrl", BASE_URL + "/pages/images/egift.png", "imageUrl", BASE_URL + "/pages/images/egift.png");
        egift.addProperty("customerPriceEnabled", true);
        egift.add("priceList", strings("25", "50", "100"));
        JsonArray styles = new JsonArray();
        styles.add(obj("code", "BDAY", "label", "Happy Birthday", "description", "Balloons and cake",
                "imageUrl", BASE_URL + "/pages/images/birthday.png", "thumbnailImageUrl", BASE_URL + "/pages/images/birthday.png"));
        styles.add(obj("code", "THANKS", "label", "Thank You", "description", "A note of thanks",
                "imageUrl", BASE_URL + "/pages/images/thanks.png", "thumbnailImageUrl", BASE_URL + "/pages/images/thanks.png"));
        egift.add("styles", styles);
        egiftItems.put("EG1", egift);

        JsonObject plan = obj("code", "SUB1", "label", "Coffee Club", "price", "9.99", "periodicType", "MONTHLY");
        plan.addProperty("numberOfPeriod", 1);
        plan.addProperty("minRedemptionInterval", 1);
        plan.addProperty("acceptEnrollees", true);
        subscriptionPlans.put("SUB1", plan);

        Account demo = newAccount("6000000000000001", "1111");
        demo.registered = true;
        demo.username = "demo@example.com";
        demo.password = "Password1!";
        demo.fields = obj("firstName", "Dana", "lastName", "Demo", "email", "demo@example.com", "mobilePhone", "5125550100",
                "postalCode", "78701", "dateOfBirth", "1980-05-04", "username", "demo@example.com");
        demo.fields.addProperty("optIn", true);
        demo.fields.addProperty("emailVerified", true);
        demo.storedValue = new BigDecimal("25.00");
        demo.points = new BigDecimal("150");
        welcome(demo);
        for (int i = 2; i <= 9; i++) {
            newAccount("600000000000000" + i, "000" + i);
        }
    }

    private void addStore(String code, String name, String street, String city, String state, String zip, String country,
            String phone, double lat, double lng, String group, String external, boolean payByMobile) {
        JsonObject address = obj("address1", street, "city", city, "stateProvince", state, "postalCode", zip, "country", country, "phone", phone);
        JsonObject store = obj("code", code, "name", name, "hoursOfOperation", "Mon-Sun 6:00 AM - 9:00 PM",
                "externalStoreNumber", external, "storeGroupCode", group);
        store.add("address", address);
        store.addProperty("latitude", lat);
        store.addProperty("longitude", lng);
        store.addProperty("isPayByMobileActive", payByMobile);
        stores.add(store);
        postalCodes.put(zip, new double[]{lat, lng});
    }

    private JsonObject question(long code, String title, String type, boolean required, boolean notApplicable, String... values) {
        JsonObject q = obj("title", title, "description", title, "questionType", type);
        q.addProperty("code", code);
        q.addProperty("isRequired", required);
        q.addProperty("isNotApplicableAllowed", notApplicable);
        JsonArray items = new JsonArray();
        for (int i = 0; i < values.length; i++) {
            JsonObject item = obj("label", values[i], "value", values[i]);
            item.addProperty("code", code * 100 + i + 1);
            items.add(item);
        }
        q.add("items", items);
        return q;
    }

    private Account newAccount(String card, String registrationCode) {
        Account a = new Account();
        a.card = card;
        a.registrationCode = registrationCode;
        a.accountId = "A" + card.substring(card.length() - 6);
        accounts.put(card, a);
        return a;
    }

    private String newCardNumber() {
        String card;
        do {
            card = "6000" + String.format(Locale.US, "%012d", (long) (Math.random() * 1e12));
        } while (accounts.containsKey(card));
        return card;
    }

    private void welcome(Account a) {
        JsonObject hello = obj("message", "Welcome! Thanks for joining. Our menu: " + BASE_URL + "/pages/menu.html",
                "messageType", "MESSAGE", "sourceType", "MERCHANT", "senderName", "The Team", "date", day(new Date()));
        hello.addProperty("code", ++nextNumber);
        a.messages.add(hello);
        JsonObject survey = obj("message", "Tell us about your visit and earn 50 points.", "messageType", "MESSAGE",
                "sourceType", "MERCHANT", "senderName", "The Team", "contextType", "SURVEY_CODE", "contextCode", "S100",
                "contextLabel", "Take the survey", "date", day(new Date()));
        survey.addProperty("code", ++nextNumber);
        a.messages.add(survey);
    }

    // ---------------------------------------------------------------- dispatch

    /** Thrown for a call whose access token is missing, unknown or revoked. */
    static class Unauthorized extends Exception {
    }

    private Response page(Request request) {
        Response response = new Response(200, "<html><body><h1>" + request.groups[1] + "</h1></body></html>");
        response.contentType = "text/html";
        return response;
    }

    private synchronized Response call(Request request) {
        Matcher m = CALL.matcher(request.path);
        if (!m.matches()) {
            return new Response(404, gson.toJson(failure("not_found", "No such call: " + request.path)));
        }
        JsonObject in = input(request);
        try {
            JsonObject out = handle(m.group(1) + "/" + m.group(2), request.method, in);
            if (out == null) {
                return new Response(404, gson.toJson(failure("not_found", "No such call: " + request.path)));
            }
            return new Response(200, gson.toJson(out));
        } catch (Unauthorized e) {
            JsonObject body = obj("error", "invalid_token", "error_description", "The access token is invalid or has expired");
            return new Response(401, gson.toJson(body)).header("WWW-Authenticate",
                    "Bearer realm=\"Jalvivio REST\", error=\"invalid_token\", error_description=\"The access token is invalid or has expired\"");
        }
    }

    private JsonObject handle(String call, String method, JsonObject in) throws Unauthorized {
        switch (call) {
            case "oauth/requestGuestToken": return requestGuestToken(in);
            case "oauth/requestAuthorizationGrant": return requestAuthorizationGrant(in);
            case "olo/requestGuestToken": return oloGuestToken(in);
            case "olo/requestOloGuestToken": return oloGuestToken(in);
            case "olo/redeemRewards": return redeemRewards(auth(in), in);
            case "guest/accountInformation": return accountInformation(in);
            case "guest/userInformation": return userInformation(auth(in));
            case "guest/userInformationByPrintedCardNumber": return userInformation(auth(in));
            case "guest/resetPassword": return resetPassword(in);
            case "guest/createReferralCodeByPrintedCardNumber": return referral(auth(in));
            case "guest/addReferralsByPrintedCardNumber": return addReferrals(auth(in), in);
            case "guest/transactionHistory": return transactionHistory(auth(in));
            case "guest/applyVisitCode": return applyVisitCode(auth(in), in);
            case "enrollment/enrollmentConfig": return enrollmentConfig();
            case "enrollment/createAndRegister": return enroll(in, true, true);
            case "enrollment/createAndEdit": return enroll(in, true, false);
            case "enrollment/register": return enroll(in, false, true);
            case "enrollment/editAccount": return enroll(in, false, false);
            case "enrollment/editExternalAccounts": return editExternalAccounts(auth(in), in);
            case "enrollment/sendVerificationEmail": return sendVerificationEmail(auth(in), in);
            case "enrollment/deleteAddressForUser": return deleteAddress(auth(in), in);
            case "guest/addAddressForUser": return saveAddress(auth(in), in, null);
            case "guest/editAddressForUser": return saveAddress(auth(in), in, str(in, "addressId"));
            case "guest/deleteAddressForUser": return deleteAddress(auth(in), in);
            case "enrollment/userByPrintedCardNumber": return deleteAccount(auth(in));
            case "payment/paymentConfig": return paymentConfig();
            case "payment/recharge": return recharge(auth(in), in);
            case "payment/rechargeHistory": return rechargeHistory(auth(in));
            case "payment/autoRechargeEnable": return autoRechargeEnable(auth(in), in);
            case "payment/autoRechargeDisable": return autoRechargeDisable(auth(in), in);
            case "payment/autoRechargeStatus": return autoRechargeStatus(auth(in));
            case "payment/savedCards": return savedCards(auth(in));
            case "payment/savedCard": return savedCard(auth(in));
            case "payment/addSavedCreditCard": return addSavedCard(auth(in), in, null);
            case "payment/editSavedCreditCard": return addSavedCard(auth(in), in, str(in, "savedCardCode"));
            case "payment/savedCreditCard": return deleteSavedCard(auth(in), in);
            case "payment/savedPaymentMethods": return paymentMethods(auth(in));
            case "payment/addPaymentMethod": return addPaymentMethod(auth(in), in);
            case "payment/deletePaymentMethod": return deletePaymentMethod(auth(in), in);
            case "payment/editPaymentMethodUsages": return editPaymentMethodUsages(auth(in), in);
            case "balancetransfer/transferBalances": return transferBalances(auth(in), in);
            case "sale/saleConfig": return saleConfig(in);
            case "sale/calculatePrice": return calculatePrice(in);
            case "sale/executeSale": return executeSale(in);
            case "sale/saleConfigForAccount": return saleConfigForAccount(auth(in));
            case "sale/executeSaleForAccount": return executeSaleForAccount(auth(in), in);
            case "store/nearbyLocations": return nearby(num(in, "latitude"), num(in, "longitude"), in);
            case "store/nearbyLocationsForPostalCode": return nearbyPostalCode(in);
            case "store/locationsForStateProvince": return storesWhere("stateProvince", str(in, "stateProvince"), in);
            case "store/storesByStoreGroup": return storesWhere("storeGroupCode", str(in, "storeGroupCode"), in);
            case "store/favoriteStores": return storesWhere(null, null, in);
            case "store/store": return store(in);
            case "checkin/checkinAccount": return checkin(auth(in), in);
            case "message/myMessages": return myMessages(auth(in));
            case "message/deleteMessage": return deleteMessage(auth(in), in);
            case "survey/surveyDetails": return surveyDetails(auth(in), in);
            case "survey/submitResponse": return submitSurvey(auth(in), in);
            case "subscription/accountSubscriptionInfo": return subscriptionInfo(auth(in));
            case "subscription/subscribe": return subscribe(auth(in), in);
            case "subscription/unsubscribe": return unsubscribe(auth(in), in);
            case "regionevent/regionDefinitions": return regionDefinitions(auth(in));
            case "regionevent/regionEvent": return regionEvent(auth(in), in);
            case "mobilepayment/openCheck": return openCheck(auth(in), in, false);
            case "mobilepayment/openCheckWithAvailableRewards": return openCheck(auth(in), in, true);
            case "mobilepayment/applyRewardToCheck": return applyReward(auth(in), in);
            case "mobilepayment/payCheck": return payCheck(auth(in), in);
            case "mobilepayment/completedMobilePayments": return completedPayments(auth(in));
            case "mobilepayment/closedCheck": return closedCheck(auth(in), in);
            case "mobilepayment/requestReceiptMessage": return receipt(auth(in), in);
            case "mobilepayment/orderableItemsByCategory": return orderableItems(auth(in));
            case "mobilepayment/orderItems": return orderItems(auth(in), in);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- tokens and sign-in

    private Account auth(JsonObject in) throws Unauthorized {
        Token token = accessTokens.get(str(in, "access_token"));
        if (token == null || token.expires < System.currentTimeMillis()) {
            throw new Unauthorized();
        }
        return token.account;
    }

    private JsonObject issue(Account a, String scope) {
        String access = "at-" + java.util.UUID.randomUUID();
        String refresh = "rt-" + java.util.UUID.randomUUID();
        Token token = new Token();
        token.account = a;
        token.expires = System.currentTimeMillis() + TOKEN_LIFETIME_MINUTES * 60_000;
        accessTokens.put(access, token);
        refreshTokens.put(refresh, a);
        JsonObject o = obj("access_token", access, "token_type", "bearer", "refresh_token", refresh,
                "scope", scope == null ? "user_read account_read" : scope, "username", a.username, "printedCardNumber", a.card);
        o.addProperty("expires_in", TOKEN_LIFETIME_MINUTES);
        return o;
    }

    private JsonObject requestGuestToken(JsonObject in) {
        String grant = str(in, "grant_type");
        if ("refresh_token".equals(grant)) {
            // A refresh token stays good after use: the app signs in again with the one it kept for fingerprint sign-in.
            Account a = refreshTokens.get(str(in, "refresh_token"));
            String card = str(in, "printedCardNumber");
            if (a == null || (card != null && !card.equals(a.card))) {
                return obj("error", "invalid_grant", "errorMessage", "The refresh token is not valid.");
            }
            return issue(a, str(in, "scope"));
        }
        JsonObject fields = in.has("fields") && in.get("fields").isJsonObject() ? in.getAsJsonObject("fields") : new JsonObject();
        String username = str(fields, "username");
        String card = str(fields, "printedCardNumber");
        String externalCode = str(fields, "externalAccountCode");
        Account a;
        if (externalCode != null) {
            a = byExternalAccount(externalCode, str(fields, "externalIdentifier"));
            if (a == null) {
                return noMatchingGuests();
            }
        } else if (username != null) {
            a = byUsername(username);
            if (a == null || (card != null && !card.equals(a.card))) {
                return noMatchingGuests();
            }
            String password = str(fields, "password");
            if (password == null) {
                return insufficient("usernamePassword", "username", "password");
            }
            if (!password.equals(a.password)) {
                return obj("error", "invalid_grant", "errorCode", "authentication.invalid_password",
                        "errorMessage", "The password is not correct.");
            }
        } else if (card != null) {
            a = accounts.get(card);
            if (a == null) {
                return noMatchingGuests();
            }
            String code = str(fields, "registrationCode");
            if (code == null) {
                return insufficient("printedCardNumberRegistrationCode", "printedCardNumber", "registrationCode");
            }
            if (!code.equals(a.registrationCode)) {
                return obj("error", "invalid_grant", "errorCode", "authentication.invalid_registration_code",
                        "errorMessage", "The card code is not correct.");
            }
        } else {
            JsonObject errors = new JsonObject();
            errors.add("fields", strings("Give a username and password, or a card number and code."));
            JsonObject out = obj("error", "invalid_request", "errorMessage", "No sign-in fields were given.");
            out.add("errorsByField", errors);
            return out;
        }
        return issue(a, str(in, "scope"));
    }

    private JsonObject noMatchingGuests() {
        return obj("error", "invalid_grant", "errorCode", "authentication.no_matching_guests",
                "errorMessage", "No guest matches the given fields.");
    }

    private JsonObject insufficient(String type, String... required) {
        JsonObject method = obj("type", type);
        method.addProperty("confirmationRequired", false);
        method.add("requiredFields", strings(required));
        method.add("optionalFields", new JsonArray());
        JsonArray methods = new JsonArray();
        methods.add(method);
        JsonObject out = obj("error", "insufficient_information_to_authenticate",
                "errorMessage", "More information is needed to sign in.");
        out.add("tryMethods", methods);
        return out;
    }

    private Account byUsername(String username) {
        for (Account a : accounts.values()) {
            if (a.username != null && a.username.equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    private Account byExternalAccount(String code, String integration) {
        for (Account a : accounts.values()) {
            for (JsonElement e : a.externalAccounts) {
                JsonObject x = e.getAsJsonObject();
                if (code.equals(str(x, "accountCode"))
                        && (integration == null || str(x, "integration") == null || integration.equals(str(x, "integration")))) {
                    return a;
                }
            }
        }
        return null;
    }

    private JsonObject requestAuthorizationGrant(JsonObject in) throws Unauthorized {
        Account a = auth(in);
        String grant = "ag-" + java.util.UUID.randomUUID();
        grants.put(grant, a);
        return with(ok(), "authorizationGrant", grant);
    }

    private JsonObject oloGuestToken(JsonObject in) throws Unauthorized {
        Account a = in.has("code") ? grants.remove(str(in, "code")) : auth(in);
        if (a == null) {
            return obj("result", "failure", "error", "invalid_grant", "errorMessage", "The authorization code is not valid.");
        }
        JsonObject out = issue(a, str(in, "scope"));
        // One account is one ordering user: it keeps its first Olo token, renewed at each grant.
        a.oloToken = a.oloToken == null ? str(out, "access_token") : a.oloToken;
        accessTokens.put(a.oloToken, accessTokens.get(str(out, "access_token")));
        out.addProperty("access_token", a.oloToken);
        out.addProperty("result", "success");
        return out;
    }

    /** An ordering server's redemption of the guest's Free Coffees for an order; a negative count gives back those taken off it. */
    private JsonObject redeemRewards(Account a, JsonObject in) {
        BigDecimal count = decimal(in, "count");
        if (count == null || a.rewards.compareTo(count) < 0) {
            return failure("reward.not_available", "This reward is not available.");
        }
        a.rewards = a.rewards.subtract(count);
        return ok();
    }

    /**
     * Another stand-in's call to this server, over HTTP as it may run in another class loader:
     * the reply, or null when the call fails.
     */
    static JsonObject ask(String call, JsonObject in) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BASE_URL + "/v1/" + call + ".json").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(in.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }

    /** The balance of the wallet in the guest's balances of that kind ("pointBalances", "rewardBalances"); 0 for an unknown token. */
    static BigDecimal walletBalance(String accessToken, String balances, long walletCode) {
        JsonObject account = ask("guest/accountInformation", obj("access_token", accessToken));
        for (JsonElement e : account != null && account.has(balances) ? account.getAsJsonArray(balances) : new JsonArray()) {
            if (e.getAsJsonObject().get("walletCode").getAsLong() == walletCode) {
                return new BigDecimal(str(e.getAsJsonObject(), "balance"));
            }
        }
        return BigDecimal.ZERO;
    }

    // ---------------------------------------------------------------- guest

    private JsonObject accountInformation(JsonObject in) throws Unauthorized {
        Account a;
        if (str(in, "registrationCode") != null) {
            a = accounts.get(str(in, "printedCardNumber"));
            if (a == null || !str(in, "registrationCode").equals(a.registrationCode)) {
                return failure("authentication.invalid_registration_code", "The card number or code is not correct.");
            }
        } else {
            a = auth(in);
        }
        return accountJson(a);
    }

    private JsonObject accountJson(Account a) {
        JsonObject o = ok();
        o.addProperty("username", a.username);
        o.addProperty("accountId", a.accountId);
        o.addProperty("isRegistered", a.registered);
        o.addProperty("cardTemplateCode", 1);
        o.addProperty("cardTemplateLabel", "Rewards Card");
        o.addProperty("tierCode", a.registered ? 2 : 1);
        o.addProperty("tierLabel", a.registered ? "Member" : "UNREG'D Guest");
        JsonObject fields = obj("customerNumber", a.customerNumber, "favoriteStore", a.favoriteStore);
        fields.add("perks", a.perks);
        fields.add("externalAccounts", a.externalAccounts);
        o.add("fields", fields);
        o.add("primaryCard", obj("printedCardNumber", a.card, "maskedCardNumber", "************" + a.card.substring(a.card.length() - 4)));
        o.add("storedValueBalance", balance(1, "Stored Value", a.storedValue.setScale(2, RoundingMode.HALF_UP)));
        JsonArray pointBalances = new JsonArray();
        pointBalances.add(balance(2, "Points", a.points));
        o.add("pointBalances", pointBalances);
        JsonArray rewardBalances = new JsonArray();
        JsonObject rewards = balance(3, "Free Coffee", a.rewards);
        if (a.rewards.signum() > 0) {
            JsonArray expirations = new JsonArray();
            JsonObject expiration = obj("amount", a.rewards.toPlainString(), "expirationDate", day(new Date(System.currentTimeMillis() + 30L * 86_400_000)));
            expirations.add(expiration);
            rewards.add("expirations", expirations);
        }
        rewardBalances.add(rewards);
        o.add("rewardBalances", rewardBalances);
        return o;
    }

    private JsonObject balance(long walletCode, String name, BigDecimal amount) {
        JsonObject b = obj("name", name, "longName", name, "shortName", name, "balance", amount.toPlainString());
        b.addProperty("walletCode", walletCode);
        return b;
    }

    private JsonObject userInformation(Account a) {
        JsonObject o = ok();
        JsonObject fields = a.fields.deepCopy();
        fields.addProperty("username", a.username);
        if (!fields.has("optIn")) {
            fields.addProperty("optIn", false);
        }
        o.add("fields", fields);
        o.add("primaryCard", obj("printedCardNumber", a.card, "maskedCardNumber", "************" + a.card.substring(a.card.length() - 4)));
        JsonArray addresses = new JsonArray();
        a.addresses.forEach(addresses::add);
        o.add("addresses", addresses);
        return o;
    }

    private JsonObject address(Account a, String addressId) {
        for (JsonObject address : a.addresses) {
            if (address.get("addressId").getAsString().equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    /** Adds a member address, or changes the one with the addressId; the reply holds the saved address. */
    private JsonObject saveAddress(Account a, JsonObject in, String addressId) {
        JsonObject address = addressId == null ? new JsonObject() : address(a, addressId);
        if (address == null) {
            return failure("address.not_found", "This address does not exist.");
        }
        if (str(in, "address1") == null || str(in, "postalCode") == null) {
            return failure("address.incomplete", "Give a street address and a postal code.");
        }
        for (String field : new String[] {"address1", "address2", "city", "stateProvince", "postalCode", "label"}) {
            address.addProperty(field, str(in, field, ""));
        }
        if (addressId == null) {
            address.addProperty("addressId", ++nextNumber);
            a.addresses.add(address);
        }
        JsonObject o = ok();
        o.add("address", address);
        return o;
    }

    private JsonObject deleteAddress(Account a, JsonObject in) {
        if (!a.addresses.remove(address(a, str(in, "addressId")))) {
            return failure("address.not_found", "This address does not exist.");
        }
        return ok();
    }

    private JsonObject resetPassword(JsonObject in) {
        Account a = null;
        if (str(in, "username") != null) {
            a = byUsername(str(in, "username"));
        } else if (str(in, "email") != null) {
            a = byUsername(str(in, "email"));
        } else if (str(in, "printedCardNumber") != null) {
            a = accounts.get(str(in, "printedCardNumber"));
        }
        if (a == null || !a.registered) {
            return failure("reset_password.no_matching_guest", "No registered guest matches.");
        }
        String question = str(a.fields, "passwordHintQuestion");
        if (question != null && str(in, "passwordHintAnswer") == null) {
            return with(obj("result", "more_info"), "passwordHintQuestion", question);
        }
        if (question != null && !str(in, "passwordHintAnswer").equalsIgnoreCase(str(a.fields, "passwordHintAnswer"))) {
            return failure("reset_password.wrong_answer", "The answer is not correct.");
        }
        a.password = "Reset" + (++nextNumber) + "!";
        return with(ok(), "email", str(a.fields, "email") == null ? a.username : str(a.fields, "email"));
    }

    private JsonObject referral(Account a) {
        if (a.referralCode == null) {
            a.referralCode = "REF" + a.card.substring(a.card.length() - 6);
        }
        JsonObject o = with(ok(), "code", a.referralCode);
        o.addProperty("url", BASE_URL + "/pages/referral/" + a.referralCode);
        return o;
    }

    private JsonObject addReferrals(Account a, JsonObject in) {
        JsonArray emails = in.has("emails") && in.get("emails").isJsonArray() ? in.getAsJsonArray("emails") : new JsonArray();
        JsonObject errors = new JsonObject();
        for (JsonElement e : emails) {
            if (!e.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                errors.add("emails", strings(e.getAsString() + " is not an e-mail address."));
            }
        }
        if (emails.size() == 0) {
            errors.add("emails", strings("Give at least one e-mail address."));
        }
        if (errors.size() > 0) {
            return invalid(errors);
        }
        return referral(a);
    }

    private JsonObject transactionHistory(Account a) {
        JsonObject o = ok();
        JsonArray wallets = new JsonArray();
        wallets.add(wallet(1, "Stored Value", "2"));
        wallets.add(wallet(2, "Points", "0"));
        wallets.add(wallet(3, "Free Coffee", "0"));
        o.add("walletInfo", wallets);
        JsonArray list = new JsonArray();
        for (int i = a.transactions.size() - 1; i >= 0; i--) {
            list.add(a.transactions.get(i));
        }
        o.add("transactions", list);
        return o;
    }

    private JsonObject wallet(long code, String name, String scale) {
        JsonObject w = obj("walletName", name, "scale", scale);
        w.addProperty("walletCode", code);
        return w;
    }

    private void transaction(Account a, String type, String storeCode, long walletCode, BigDecimal accrued, BigDecimal redeemed) {
        JsonObject t = obj("datetime", time(new Date()), "transactionType", type, "storeCode", storeCode,
                "storeName", storeCode == null ? "Online" : storeName(storeCode), "pxAuthCode", "PX" + (++nextNumber));
        t.addProperty("transactionId", nextNumber);
        t.addProperty("authorized", true);
        t.addProperty("guestType", false);
        t.addProperty("operatorId", 0);
        t.addProperty("terminalId", "APP");
        JsonArray details = new JsonArray();
        JsonObject d = obj("accrued", accrued.toPlainString(), "redeemed", redeemed.toPlainString());
        d.addProperty("walletCode", walletCode);
        details.add(d);
        t.add("details", details);
        a.transactions.add(t);
    }

    private JsonObject applyVisitCode(Account a, JsonObject in) {
        if (!a.card.equals(str(in, "printedCardNumber"))) {
            return failure("apply_visit_code.invalid_card", "The card number is not the signed-in guest's card.");
        }
        String code = str(in, "code");
        Integer points = code == null ? null : visitCodes.get(code.toUpperCase(Locale.US));
        if (points == null || a.usedVisitCodes.contains(code.toUpperCase(Locale.US))) {
            return failure("apply_visit_code.invalid_code", "This code is not valid or was already used.");
        }
        a.usedVisitCodes.add(code.toUpperCase(Locale.US));
        a.points = a.points.add(BigDecimal.valueOf(points));
        transaction(a, "Visit Code", null, 2, BigDecimal.valueOf(points), BigDecimal.ZERO);
        return with(ok(), "message", points + " points were added to your card.");
    }

    // ---------------------------------------------------------------- enrollment

    private JsonObject enrollmentConfig() {
        JsonArray fields = new JsonArray();
        fields.add(entry("firstName", "First Name", true, 0, 30, null));
        fields.add(entry("lastName", "Last Name", true, 0, 30, null));
        fields.add(entry("email", "Email", true, 5, 80, "[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
        fields.add(entry("mobilePhone", "Mobile Phone", false, 10, 10, "[0-9]{10}"));
        JsonObject password = entry("password", "Password", true, 8, 30, null);
        JsonObject complexity = obj("type", "custom");
        complexity.addProperty("minimumLowercase", 1);
        complexity.addProperty("minimumUppercase", 1);
        complexity.addProperty("minimumNumbers", 1);
        complexity.addProperty("minimumSpecialCharacters", 1);
        password.add("complexity", complexity);
        fields.add(password);
        fields.add(entry("postalCode", "Zip Code", false, 5, 5, "[0-9]{5}"));
        fields.add(entry("dateOfBirth", "Birthday", false, 0, 10, null));
        JsonObject store = obj("field", "favoriteStore", "label", "Favorite Store", "type", "selection");
        store.addProperty("required", false);
        JsonArray storeValues = new JsonArray();
        for (JsonObject s : stores) {
            storeValues.add(obj("code", str(s, "code"), "label", str(s, "name")));
        }
        store.add("values", storeValues);
        fields.add(store);
        JsonObject state = obj("field", "stateProvince", "label", "State", "type", "selection");
        state.addProperty("required", false);
        JsonArray stateValues = new JsonArray();
        for (String s : STATES.split(",")) {
            stateValues.add(obj("code", s.substring(0, 2), "label", s.substring(3)));
        }
        state.add("values", stateValues);
        fields.add(state);
        JsonObject perks = obj("field", "perks", "label", "Interests", "type", "multi-selection");
        perks.addProperty("required", false);
        perks.addProperty("minSelect", 0);
        perks.addProperty("maxSelect", 2);
        JsonArray perkValues = new JsonArray();
        perkValues.add(obj("code", "1", "label", "Coffee"));
        perkValues.add(obj("code", "2", "label", "Tea"));
        perkValues.add(obj("code", "3", "label", "Pastries"));
        perks.add("values", perkValues);
        fields.add(perks);
        fields.add(entry("custom1", "How did you hear about us?", false, 0, 40, null)); // a custom question
        JsonObject config = new JsonObject();
        config.addProperty("isReverseEnrollEnabled", true);
        config.add("fields", fields);
        JsonObject o = ok();
        o.add("config", config);
        return o;
    }

    /** The US states that the sign-up's State list offers, each as its code and name. */
    private static final String STATES = "AL Alabama,AK Alaska,AZ Arizona,AR Arkansas,CA California,CO Colorado,CT Connecticut,"
            + "DE Delaware,FL Florida,GA Georgia,HI Hawaii,ID Idaho,IL Illinois,IN Indiana,IA Iowa,KS Kansas,KY Kentucky,"
            + "LA Louisiana,ME Maine,MD Maryland,MA Massachusetts,MI Michigan,MN Minnesota,MS Mississippi,MO Missouri,"
            + "MT Montana,NE Nebraska,NV Nevada,NH New Hampshire,NJ New Jersey,NM New Mexico,NY New York,NC North Carolina,"
            + "ND North Dakota,OH Ohio,OK Oklahoma,OR Oregon,PA Pennsylvania,RI Rhode Island,SC South Carolina,SD South Dakota,"
            + "TN Tennessee,TX Texas,UT Utah,VT Vermont,VA Virginia,WA Washington,WV West Virginia,WI Wisconsin,WY Wyoming";

    private JsonObject entry(String field, String label, boolean required, int min, int max, String pattern) {
        JsonObject f = obj("field", field, "label", label, "type", "entry", "pattern", pattern);
        f.addProperty("required", required);
        f.addProperty("setOnce", false);
        f.addProperty("minLength", min);
        f.addProperty("maxLength", max);
        return f;
    }

    /**
     * createAndRegister and createAndEdit make a new card (anonymous); register and editAccount
     * work on the card of the access token. Register makes the guest registered; edit keeps it.
     */
    private JsonObject enroll(JsonObject in, boolean create, boolean register) throws Unauthorized {
        Account a = create ? null : auth(in);
        JsonObject user = typed(in.has("setUserFields") && in.get("setUserFields").isJsonObject()
                ? in.getAsJsonObject("setUserFields") : new JsonObject());
        JsonObject accountFields = in.has("setAccountFields") && in.get("setAccountFields").isJsonObject()
                ? in.getAsJsonObject("setAccountFields") : new JsonObject();

        JsonObject merged = a == null ? new JsonObject() : a.fields.deepCopy();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            merged.add(e.getKey(), e.getValue());
        }
        JsonObject errors = new JsonObject();
        String email = str(merged, "email");
        if ((create || register) && str(merged, "firstName") == null) {
            errors.add("firstName", strings("first_name_required"));
        }
        if ((create || register) && email == null) {
            errors.add("email", strings("email_required"));
        } else if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("email", strings("email_invalid"));
        }
        String password = str(user, "password");
        boolean external = accountFields.has("externalAccounts") && accountFields.get("externalAccounts").isJsonArray()
                && accountFields.getAsJsonArray("externalAccounts").size() > 0; // a Facebook guest signs in through Facebook
        if (register && (a == null || !a.registered) && password == null && !external) {
            errors.add("password", strings("Password is required."));
        }
        if (password != null && !(password.length() >= 8 && password.matches(".*[a-z].*") && password.matches(".*[A-Z].*")
                && password.matches(".*[0-9].*") && password.matches(".*[^A-Za-z0-9].*"))) {
            errors.add("password", strings("Password needs 8 characters with a lower case and an upper case letter, a number and a symbol."));
        }
        String mobile = str(merged, "mobilePhone");
        if (mobile != null && !mobile.replaceAll("[^0-9]", "").matches("[0-9]{10}")) {
            errors.add("mobilePhone", strings("mobile_phone_digits"));
        }
        if (errors.size() > 0) {
            JsonObject byPath = new JsonObject(); // a field's errors are keyed by its path, user/<field>, and are codes the sign-up forms name their strings by
            for (Map.Entry<String, JsonElement> e : errors.entrySet()) {
                byPath.add("user/" + e.getKey(), e.getValue());
            }
            return invalid(byPath);
        }
        String username = str(merged, "username") != null ? str(merged, "username") : email;
        List<String> conflicts = new ArrayList<>();
        JsonArray unique = in.has("enforceUniqueFields") && in.get("enforceUniqueFields").isJsonArray()
                ? in.getAsJsonArray("enforceUniqueFields") : new JsonArray();
        for (Account other : accounts.values()) {
            if (other == a || !other.registered) {
                continue;
            }
            if (username != null && username.equalsIgnoreCase(other.username) && !conflicts.contains("username")) {
                conflicts.add("username");
            }
            for (JsonElement f : unique) {
                String name = f.getAsString();
                String mine = str(merged, name);
                if (mine != null && mine.equalsIgnoreCase(str(other.fields, name)) && !conflicts.contains(name)) {
                    conflicts.add(0, name);
                }
            }
        }
        if (conflicts.size() > 0) {
            JsonObject o = obj("result", "uniquenessConflict", "errorMessage", "Another guest already uses this " + conflicts.get(0) + ".");
            o.add("conflictingFields", strings(conflicts.toArray(new String[0])));
            return o;
        }
        if (a == null) {
            a = newAccount(newCardNumber(), String.format(Locale.US, "%04d", (int) (Math.random() * 10000)));
            a.points = new BigDecimal("50");
            transaction(a, "Enrollment Bonus", null, 2, a.points, BigDecimal.ZERO);
            welcome(a);
        }
        a.fields = merged;
        a.fields.remove("password");
        if (register || a.registered) {
            a.username = username;
        }
        if (password != null) {
            a.password = password;
        }
        if (register) {
            a.registered = true;
        }
        accountFields(a, accountFields);
        JsonObject o = ok();
        o.add("oauthTokens", issue(a, null));
        o.addProperty("printedCardNumber", a.card);
        return o;
    }

    private void accountFields(Account a, JsonObject f) {
        if (f.has("customerNumber")) {
            a.customerNumber = str(f, "customerNumber");
        }
        if (f.has("perks") && f.get("perks").isJsonArray()) {
            a.perks = f.getAsJsonArray("perks");
        }
        if (f.has("externalAccounts") && f.get("externalAccounts").isJsonArray()) {
            a.externalAccounts = f.getAsJsonArray("externalAccounts");
        }
        if (f.has("favoriteStore")) {
            JsonElement fav = f.get("favoriteStore");
            a.favoriteStore = fav.isJsonArray() && fav.getAsJsonArray().size() > 0 && fav.getAsJsonArray().get(0).isJsonObject()
                    ? str(fav.getAsJsonArray().get(0).getAsJsonObject(), "code") : str(f, "favoriteStore");
        }
    }

    /** The fields of a "typed" request with each one-element array unwrapped. */
    private JsonObject typed(JsonObject fields) {
        JsonObject plain = new JsonObject();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if ("style".equals(e.getKey())) {
                continue;
            }
            JsonElement v = e.getValue();
            if (v.isJsonArray() && v.getAsJsonArray().size() == 1) {
                v = v.getAsJsonArray().get(0);
            }
            plain.add(e.getKey(), v);
        }
        return plain;
    }

    private JsonObject editExternalAccounts(Account a, JsonObject in) {
        JsonArray given = in.has("externalAccounts") && in.get("externalAccounts").isJsonArray()
                ? in.getAsJsonArray("externalAccounts") : new JsonArray();
        String operation = str(in, "operation");
        if ("set".equals(operation)) {
            a.externalAccounts = given;
        } else {
            for (JsonElement g : given) {
                String code = str(g.getAsJsonObject(), "accountCode");
                for (int i = a.externalAccounts.size() - 1; i >= 0; i--) {
                    if (code != null && code.equals(str(a.externalAccounts.get(i).getAsJsonObject(), "accountCode"))) {
                        a.externalAccounts.remove(i);
                    }
                }
                if ("add".equals(operation)) {
                    a.externalAccounts.add(g);
                }
            }
        }
        return ok();
    }

    private JsonObject sendVerificationEmail(Account a, JsonObject in) {
        String email = str(a.fields, "email") != null ? str(a.fields, "email") : a.username;
        return with(ok(), "email", email);
    }

    private JsonObject deleteAccount(Account a) {
        accounts.remove(a.card);
        accessTokens.values().removeIf(t -> t.account == a);
        refreshTokens.values().removeIf(x -> x == a);
        return ok();
    }

    // ---------------------------------------------------------------- payment

    private JsonObject paymentConfig() {
        JsonObject config = obj("autoRechargeThreshold", "10.00", "rechargeMinAmount", "5.00", "rechargeMaxAmount", "500.00");
        config.addProperty("autoRechargeEnabled", true);
        JsonArray types = new JsonArray();
        types.add(obj("code", "VISA", "label", "Visa"));
        types.add(obj("code", "MASTERCARD", "label", "MasterCard"));
        types.add(obj("code", "AMEX", "label", "American Express"));
        types.add(obj("code", "DISCOVER", "label", "Discover"));
        config.add("cardTypes", types);
        JsonObject o = ok();
        o.add("config", config);
        return o;
    }

    /** The saved card a payment method names, or a new one from the card it carries; null when invalid. */
    private JsonObject card(Account a, JsonObject method, JsonObject address, JsonObject errors) {
        String type = str(method, "paymentMethodType");
        if (type != null && type.startsWith("SAVED")) {
            for (JsonObject c : a.savedCards) {
                if (c.get("savedCardCode").getAsString().equals(str(method, "savedCardCode"))) {
                    return c;
                }
            }
            errors.add("paymentMethod/savedCardCode", strings("This saved card does not exist."));
            return null;
        }
        String number = str(method, "cardNumber") == null ? "" : str(method, "cardNumber").replaceAll("\\s", "");
        if (!luhn(number)) {
            errors.add("paymentMethod/cardNumber", strings("The card number is not valid."));
        }
        String cvv = str(method, "cardSecurityCode");
        if (!cvv(cvv)) {
            errors.add("paymentMethod/cardSecurityCode", strings("The security code is not valid."));
        }
        int month = (int) num(method, "expirationMonth");
        int year = (int) num(method, "expirationYear");
        if (year < 100) {
            year += 2000;
        }
        if (month < 1 || month > 12 || expired(month, year)) {
            errors.add("paymentMethod/expirationDate", strings("invalid_date"));
        }
        if (errors.size() > 0) {
            return null;
        }
        JsonObject c = obj("savedCardCode", "SC" + (++nextNumber), "lastFour", number.substring(number.length() - 4),
                "cardType", str(method, "cardType"), "cardholderName", str(method, "cardholderName"), "nickname", null, "username", a.username);
        c.addProperty("expirationMonth", month);
        c.addProperty("expirationYear", year);
        c.addProperty("isAutoRechargeDefault", false);
        c.addProperty("isPayByMobileDefault", false);
        c.add("address", address == null ? new JsonObject() : address);
        if (Boolean.parseBoolean(str(method, "saveCard"))) {
            a.savedCards.add(c);
        }
        return c;
    }

    private JsonObject recharge(Account a, JsonObject in) {
        JsonObject errors = new JsonObject();
        BigDecimal amount = decimal(in, "amount");
        if (amount == null || amount.compareTo(new BigDecimal("5")) < 0 || amount.compareTo(new BigDecimal("500")) > 0) {
            errors.add("amount", strings(amount == null ? "null_field" : amount.compareTo(new BigDecimal("5")) < 0 ? "too_low" : "too_high"));
        }
        JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : new JsonObject();
        JsonObject address = in.has("address") && in.get("address").isJsonObject() ? in.getAsJsonObject("address") : null;
        JsonObject card = errors.size() > 0 ? null : card(a, method, address, errors);
        if (card == null) {
            return invalid(errors);
        }
        a.storedValue = a.storedValue.add(amount);
        JsonObject history = obj("transactionDatetime", time(new Date()), "amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "transactionState", "Succeeded", "lastFour", str(card, "lastFour"));
        a.rechargeHistory.add(history);
        transaction(a, "Recharge", null, 1, amount, BigDecimal.ZERO);
        JsonObject o = ok();
        o.addProperty("balance", a.storedValue.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return o;
    }

    private JsonObject rechargeHistory(Account a) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        for (JsonObject h : a.rechargeHistory) {
            list.add(h);
        }
        o.add("history", list);
        return o;
    }

    private JsonObject autoRechargeEnable(Account a, JsonObject in) {
        JsonObject errors = new JsonObject();
        BigDecimal amount = decimal(in, "amount");
        BigDecimal threshold = decimal(in, "threshold");
        if (amount == null || amount.compareTo(new BigDecimal("5")) < 0) {
            errors.add("amount", strings("The amount must be at least $5.00."));
        }
        if (threshold == null || threshold.signum() < 0) {
            errors.add("threshold", strings("The threshold is not valid."));
        }
        JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : new JsonObject();
        if (!method.has("saveCard") && !str(method, "paymentMethodType", "").startsWith("SAVED")) {
            method.addProperty("saveCard", true);
        }
        JsonObject address = in.has("address") && in.get("address").isJsonObject() ? in.getAsJsonObject("address") : null;
        JsonObject card = errors.size() > 0 ? null : card(a, method, address, errors);
        if (card == null) {
            return invalid(errors);
        }
        for (JsonObject c : a.savedCards) {
            c.addProperty("isAutoRechargeDefault", c == card);
        }
        a.autoRecharge = obj("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "threshold", threshold.setScale(2, RoundingMode.HALF_UP).toPlainString());
        a.autoRecharge.add("savedCard", card);
        return ok();
    }

    private JsonObject autoRechargeDisable(Account a, JsonObject in) {
        if (a.autoRecharge == null) {
            return failure("auto_recharge.not_enrolled", "Auto reload is not on.");
        }
        if (Boolean.parseBoolean(str(in, "deleteSavedCard"))) {
            a.savedCards.remove(a.autoRecharge.getAsJsonObject("savedCard"));
        }
        for (JsonObject c : a.savedCards) {
            c.addProperty("isAutoRechargeDefault", false);
        }
        a.autoRecharge = null;
        return ok();
    }

    private JsonObject autoRechargeStatus(Account a) {
        JsonObject o = ok();
        o.addProperty("enrolled", a.autoRecharge != null);
        if (a.autoRecharge != null) {
            for (Map.Entry<String, JsonElement> e : a.autoRecharge.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    private JsonObject savedCards(Account a) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        a.savedCards.forEach(list::add);
        o.add("savedCards", list);
        return o;
    }

    private JsonObject savedCard(Account a) {
        for (JsonObject c : a.savedCards) {
            if (c.get("isPayByMobileDefault").getAsBoolean() || c.get("isAutoRechargeDefault").getAsBoolean()) {
                JsonObject o = ok();
                o.add("savedCard", c);
                return o;
            }
        }
        if (a.savedCards.isEmpty()) {
            return failure("saved_card.none", "There is no saved card.");
        }
        JsonObject o = ok();
        o.add("savedCard", a.savedCards.get(0));
        return o;
    }

    private JsonObject addSavedCard(Account a, JsonObject in, String savedCardCode) {
        JsonObject errors = new JsonObject();
        JsonObject address = in.has("address") && in.get("address").isJsonObject() ? in.getAsJsonObject("address") : null;
        JsonObject card = null;
        if (savedCardCode != null) {
            for (JsonObject c : a.savedCards) {
                if (savedCardCode.equals(str(c, "savedCardCode"))) {
                    card = c;
                }
            }
            if (card == null) {
                return failure("saved_card.not_found", "This saved card does not exist.");
            }
            if (address != null) {
                card.add("address", address);
            }
        } else {
            JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : new JsonObject();
            method.addProperty("saveCard", true);
            card = card(a, method, address, errors);
            if (card == null) {
                return invalid(errors);
            }
        }
        if (str(in, "nickname") != null) {
            card.addProperty("nickname", str(in, "nickname"));
        }
        boolean autoDefault = Boolean.parseBoolean(str(in, "isAutoRechargeDefault"));
        boolean mobileDefault = Boolean.parseBoolean(str(in, "isPayByMobileDefault"));
        for (JsonObject c : a.savedCards) {
            if (autoDefault) {
                c.addProperty("isAutoRechargeDefault", c == card);
            }
            if (mobileDefault) {
                c.addProperty("isPayByMobileDefault", c == card);
            }
        }
        JsonObject o = obj("result", savedCardCode == null ? "addSuccess" : "editSuccess");
        o.addProperty("savedCardCode", str(card, "savedCardCode"));
        return o;
    }

    private JsonObject deleteSavedCard(Account a, JsonObject in) {
        String code = str(in, "savedCardCode");
        boolean removed = a.savedCards.removeIf(c -> str(c, "savedCardCode").equals(code));
        if (!removed) {
            return failure("saved_card.not_found", "This saved card does not exist.");
        }
        if (a.autoRecharge != null && code.equals(str(a.autoRecharge.getAsJsonObject("savedCard"), "savedCardCode"))) {
            a.autoRecharge = null;
        }
        return ok();
    }

    private JsonObject paymentMethods(Account a) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        a.paymentMethods.forEach(list::add);
        o.add("paymentMethods", list);
        return o;
    }

    /** A card vault token saved as a payment method of the account, or null when the vault has no such token. */
    private JsonObject savePaymentMethod(Account a, JsonObject method, JsonArray usages) {
        JsonObject vaulted = CardVaultServer.startServer().paymentMethod(str(method, "token"));
        if (vaulted == null) {
            return null;
        }
        JsonObject m = obj("type", "SAVED_SPREEDLY_TOKEN", "cardType", str(vaulted, "card_type"),
                "expirationMonth", str(vaulted, "month"), "expirationYear", str(vaulted, "year"),
                "lastFour", str(vaulted, "last_four_digits"), "nickname", str(method, "nickname", str(vaulted, "full_name")),
                "paymentTokenType", str(method, "tokenType", "credit_card"), "savedCardCode", "PM" + (++nextNumber),
                "tokenLastFour", str(vaulted, "last_four_digits"), "token", str(vaulted, "token"));
        m.add("defaultUsages", usages == null ? new JsonArray() : usages);
        a.paymentMethods.add(m);
        return m;
    }

    private JsonObject addPaymentMethod(Account a, JsonObject in) {
        JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : in;
        JsonArray usages = in.has("defaultUsages") && in.get("defaultUsages").isJsonArray() ? in.getAsJsonArray("defaultUsages") : null;
        if (usages != null && usages.size() > 0) {
            a.paymentMethods.forEach(m -> m.add("defaultUsages", new JsonArray()));
        }
        JsonObject m = savePaymentMethod(a, method, usages);
        if (m == null) {
            return obj("result", "failure", "error", "invalid_token", "errorMessage", "The card vault does not know this card.");
        }
        if (usages != null && usages.size() > 0) {
            for (JsonObject s : a.subscriptions.values()) {
                s.add("paymentInfo", paymentInfo(m));
            }
        }
        JsonObject o = paymentMethods(a);
        o.addProperty("savedCardCode", str(m, "savedCardCode"));
        return o;
    }

    private JsonObject deletePaymentMethod(Account a, JsonObject in) {
        JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : in;
        String code = str(method, "savedCardCode");
        for (JsonObject m : a.paymentMethods) {
            if (str(m, "savedCardCode").equals(code)) {
                if (m.getAsJsonArray("defaultUsages").size() > 0 && subscribed(a)) {
                    return obj("result", "failure", "error", "in_use", "errorMessage", "This card pays for a subscription.");
                }
                a.paymentMethods.remove(m);
                return paymentMethods(a);
            }
        }
        return obj("result", "failure", "error", "not_found", "errorMessage", "This card does not exist.");
    }

    private JsonObject editPaymentMethodUsages(Account a, JsonObject in) {
        JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : in;
        String code = str(method, "savedCardCode");
        JsonObject chosen = null;
        for (JsonObject m : a.paymentMethods) {
            if (str(m, "savedCardCode").equals(code)) {
                chosen = m;
            }
        }
        if (chosen == null) {
            return obj("result", "failure", "error", "not_found", "errorMessage", "This card does not exist.");
        }
        JsonArray usages = in.has("defaultUsages") && in.get("defaultUsages").isJsonArray() ? in.getAsJsonArray("defaultUsages") : new JsonArray();
        for (JsonObject m : a.paymentMethods) {
            m.add("defaultUsages", m == chosen ? usages : new JsonArray());
        }
        for (JsonObject s : a.subscriptions.values()) {
            s.add("paymentInfo", paymentInfo(chosen));
        }
        return paymentMethods(a);
    }

    private JsonObject transferBalances(Account a, JsonObject in) {
        Account from = accounts.get(str(in, "fromPrintedCardNumber"));
        if (from == null || from == a || !String.valueOf(str(in, "fromRegCode")).equals(from.registrationCode)) {
            return failure("balance_transfer.invalid_card", "The card number or code is not correct.");
        }
        if (from.registered) {
            return failure("balance_transfer.registered_card", "A registered card cannot be transferred.");
        }
        BigDecimal value = from.storedValue;
        BigDecimal pts = from.points;
        a.storedValue = a.storedValue.add(value);
        a.points = a.points.add(pts);
        from.storedValue = BigDecimal.ZERO;
        from.points = BigDecimal.ZERO;
        transaction(a, "Balance Transfer", null, 1, value, BigDecimal.ZERO);
        return with(ok(), "message", "The balances were moved to your card.");
    }

    // ---------------------------------------------------------------- sales

    private JsonObject saleConfig(JsonObject in) {
        JsonObject program = obj("programType", "EGIFT", "label", "eGift Cards");
        JsonArray items = new JsonArray();
        egiftItems.values().forEach(items::add);
        program.add("itemConfigs", items);
        program.add("deliveryMethods", strings("EMAIL"));
        JsonArray cardTypes = new JsonArray();
        cardTypes.add(obj("code", "VISA", "label", "Visa"));
        cardTypes.add(obj("code", "MASTERCARD", "label", "MasterCard"));
        program.add("cardTypes", cardTypes);
        JsonArray payments = new JsonArray();
        payments.add(obj("code", "SPREEDLY_TOKEN", "label", "Credit Card"));
        program.add("paymentMethodTypes", payments);
        JsonObject o = ok();
        o.add("program", program);
        return o;
    }

    /** Prices the order item groups of an e-gift order; null with the error set when an item is not valid. */
    private JsonObject priceOrder(JsonObject in, StringBuilder error) {
        JsonArray groups = in.has("orderItemGroups") && in.get("orderItemGroups").isJsonArray() ? in.getAsJsonArray("orderItemGroups") : new JsonArray();
        if (groups.size() == 0) {
            error.append("The order has no items.");
            return null;
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray saleGroups = new JsonArray();
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            JsonArray saleItems = new JsonArray();
            for (JsonElement i : group.getAsJsonArray("orderItems")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject config = egiftItems.get(str(item, "code"));
                BigDecimal value = decimal(item, "value");
                BigDecimal quantity = decimal(item, "quantity");
                if (config == null || value == null || quantity == null || quantity.signum() <= 0
                        || value.compareTo(decimal(config, "priceRangeLow")) < 0 || value.compareTo(decimal(config, "priceRangeHigh")) > 0) {
                    error.append("An item's card or value is not valid.");
                    return null;
                }
                BigDecimal price = value.multiply(quantity).setScale(2, RoundingMode.HALF_UP);
                total = total.add(price);
                JsonObject style = null;
                for (JsonElement s : config.getAsJsonArray("styles")) {
                    if (str(s.getAsJsonObject(), "code").equals(str(item, "styleCode"))) {
                        style = s.getAsJsonObject();
                    }
                }
                saleItems.add(obj("label", str(config, "label"), "quantity", quantity.stripTrailingZeros().toPlainString(),
                        "price", price.toPlainString(), "thumbnailImageUrl", style == null ? str(config, "thumbnailImageUrl") : str(style, "thumbnailImageUrl"),
                        "imageUrl", style == null ? str(config, "imageUrl") : str(style, "imageUrl")));
            }
            JsonObject saleGroup = new JsonObject();
            saleGroup.add("groupNumber", group.get("groupNumber"));
            saleGroup.add("saleItems", saleItems);
            saleGroups.add(saleGroup);
        }
        JsonObject order = obj("result", "success", "subtotal", total.toPlainString(), "totalPrice", total.toPlainString());
        order.addProperty("promotionItemCount", 0);
        order.add("promotionItems", new JsonArray());
        order.add("saleGroups", saleGroups);
        return order;
    }

    private JsonObject calculatePrice(JsonObject in) {
        StringBuilder error = new StringBuilder();
        JsonObject order = priceOrder(in, error);
        if (order == null) {
            return failure("sale.invalid_item", error.toString());
        }
        JsonObject o = ok();
        o.add("order", order);
        return o;
    }

    private JsonObject executeSale(JsonObject in) {
        StringBuilder error = new StringBuilder();
        JsonObject order = priceOrder(in, error);
        if (order == null) {
            return failure("sale.invalid_item", error.toString());
        }
        JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : new JsonObject();
        if (CardVaultServer.startServer().paymentMethod(str(method, "token")) == null) {
            return failure("sale.payment_declined", "The card could not be charged.");
        }
        BigDecimal expected = decimal(order, "totalPrice");
        BigDecimal given = decimal(in, "totalPrice");
        if (given != null && given.compareTo(expected) != 0) {
            return failure("sale.price_changed", "The price changed to $" + expected.toPlainString() + ".");
        }
        order.addProperty("orderNumber", ++nextNumber);
        order.add("billingContact", in.get("billingContact"));
        JsonObject o = ok();
        o.add("order", order);
        return o;
    }

    private JsonObject saleConfigForAccount(Account a) {
        JsonObject program = obj("programType", "REWARDS_FROM_POINTS", "label", "Rewards");
        JsonArray items = new JsonArray();
        rewardItems.values().forEach(items::add);
        program.add("itemConfigs", items);
        JsonObject o = ok();
        o.add("program", program);
        return o;
    }

    private JsonObject executeSaleForAccount(Account a, JsonObject in) {
        BigDecimal cost = BigDecimal.ZERO;
        List<JsonObject[]> bought = new ArrayList<>();
        JsonArray groups = in.has("orderItemGroups") && in.get("orderItemGroups").isJsonArray() ? in.getAsJsonArray("orderItemGroups") : new JsonArray();
        for (JsonElement g : groups) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("orderItems")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject config = rewardItems.get(str(item, "code"));
                BigDecimal quantity = decimal(item, "quantity");
                if (config == null || quantity == null || quantity.signum() <= 0) {
                    return failure("sale.invalid_item", "This reward is not available.");
                }
                if ("SHIPPED_ITEM".equals(str(config, "itemType")) && !in.has("shippingAddress")) {
                    return failure("sale.shipping_required", "A shipping address is required.");
                }
                cost = cost.add(decimal(config, "price").multiply(quantity));
                bought.add(new JsonObject[]{config, item});
            }
        }
        if (bought.isEmpty()) {
            return failure("sale.invalid_item", "The order has no items.");
        }
        if (a.points.compareTo(cost) < 0) {
            return failure("sale.insufficient_points", "You do not have enough points for this reward.");
        }
        a.points = a.points.subtract(cost);
        transaction(a, "Reward Redemption", null, 2, BigDecimal.ZERO, cost);
        for (JsonObject[] b : bought) {
            if ("ON_CARD_REWARD".equals(str(b[0], "itemType"))) {
                BigDecimal add = decimal(b[0], "onCardRewardAmount").multiply(decimal(b[1], "quantity"));
                a.rewards = a.rewards.add(add);
                transaction(a, "Reward Loaded", null, 3, add, BigDecimal.ZERO);
            }
        }
        JsonObject o = ok();
        o.addProperty("orderNumber", "RW" + (++nextNumber));
        o.addProperty("pointsBalance", a.points.toPlainString());
        return o;
    }

    // ---------------------------------------------------------------- stores and check-in

    private JsonObject nearby(double lat, double lng, JsonObject in) {
        double maxDistance = in.has("maxDistance") ? num(in, "maxDistance") : 10;
        String group = str(in, "storeGroupCode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : stores) {
            double d = miles(lat, lng, num(s, "latitude"), num(s, "longitude"));
            if (d <= maxDistance && (group == null || group.equals(str(s, "storeGroupCode")))) {
                JsonObject copy = s.deepCopy();
                copy.addProperty("distance", Math.round(d * 100) / 100.0);
                found.add(copy);
            }
        }
        found.sort((x, y) -> Double.compare(num(x, "distance"), num(y, "distance")));
        return locations(found, in);
    }

    private JsonObject nearbyPostalCode(JsonObject in) {
        double[] point = postalCodes.get(str(in, "postalCode"));
        if (point == null) {
            return failure("invalid_postal_code", "This postal code is not known.");
        }
        return nearby(point[0], point[1], in);
    }

    private JsonObject storesWhere(String key, String value, JsonObject in) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : stores) {
            String own = key == null ? null : s.has(key) ? str(s, key) : str(s.getAsJsonObject("address"), key);
            if (key == null || (value != null && value.equalsIgnoreCase(own))) {
                found.add(s.deepCopy());
            }
        }
        if (found.isEmpty()) {
            return failure("store.none", "No stores were found.");
        }
        return locations(found, in);
    }

    private JsonObject locations(List<JsonObject> found, JsonObject in) {
        long max = in.has("maxLocations") ? (long) num(in, "maxLocations") : 100;
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < max; i++) {
            list.add(found.get(i));
        }
        JsonObject o = ok();
        o.add("locations", list);
        return o;
    }

    private JsonObject store(JsonObject in) {
        String code = str(in, "storeIdentity.code");
        String external = str(in, "storeIdentity.externalStoreNumber");
        for (JsonObject s : stores) {
            if ((code != null && code.equals(str(s, "code"))) || (external != null && external.equals(str(s, "externalStoreNumber")))) {
                JsonObject o = s.deepCopy();
                o.addProperty("result", "success");
                return o;
            }
        }
        return failure("store.not_found", "No store has this code.");
    }

    private String storeName(String code) {
        for (JsonObject s : stores) {
            if (code.equals(str(s, "code"))) {
                return str(s, "name");
            }
        }
        return null;
    }

    private JsonObject storeByCode(String code) {
        for (JsonObject s : stores) {
            if (code != null && code.equals(str(s, "code"))) {
                return s;
            }
        }
        return null;
    }

    private JsonObject checkin(Account a, JsonObject in) {
        String storeCode = str(in, "storeCode") == null ? "corp" : str(in, "storeCode");
        JsonObject store = storeByCode(storeCode);
        if (store == null && !"corp".equals(storeCode)) {
            return failure("checkin.unknown_store", "No store has this code.");
        }
        JsonObject previous = a.checkins.get(storeCode);
        if (previous != null && previous.get("expires").getAsLong() > System.currentTimeMillis()) {
            return failure("checkin.already_checked_in", "Already checked in at this store.");
        }
        long expires = System.currentTimeMillis() + 30 * 60_000;
        String shortCardNumber = String.format(Locale.US, "%06d", (int) (Math.random() * 1_000_000));
        JsonObject o = obj("printedCardNumber", a.card, "shortCardNumber", shortCardNumber, "storeCode", storeCode,
                "storeName", store == null ? "Any store" : str(store, "name"),
                "expirationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date(expires)));
        JsonObject record = o.deepCopy();
        record.addProperty("expires", expires);
        a.checkins.put(storeCode, record);
        a.points = a.points.add(BigDecimal.TEN);
        transaction(a, "Visit", "corp".equals(storeCode) ? null : storeCode, 2, BigDecimal.TEN, BigDecimal.ZERO);
        if (store != null && store.get("isPayByMobileActive").getAsBoolean()) {
            a.openChecks.put(shortCardNumber, newCheck(storeCode));
        }
        o.addProperty("result", "success");
        return o;
    }

    // ---------------------------------------------------------------- messages and surveys

    private JsonObject myMessages(Account a) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        a.messages.forEach(list::add);
        o.add("messages", list);
        return o;
    }

    private JsonObject deleteMessage(Account a, JsonObject in) {
        String code = str(in, "messageCode");
        if (!a.messages.removeIf(m -> str(m, "code").equals(code))) {
            return failure("message.not_found", "This message does not exist.");
        }
        return ok();
    }

    private JsonObject surveyDetails(Account a, JsonObject in) {
        JsonObject survey = surveys.get(str(in, "code"));
        if (survey == null) {
            return failure("survey.not_found", "This survey does not exist.");
        }
        if (a.answeredSurveys.contains(str(survey, "code"))) {
            return failure("survey.already_answered", "You already took this survey.");
        }
        JsonObject o = ok();
        o.add("details", survey);
        o.addProperty("optedInDatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date()));
        return o;
    }

    private JsonObject submitSurvey(Account a, JsonObject in) {
        String code = str(in, "code") != null ? str(in, "code") : str(in, "surveyCode");
        JsonObject survey = surveys.get(code);
        if (survey == null) {
            return failure("survey.not_found", "This survey does not exist.");
        }
        if (a.answeredSurveys.contains(code)) {
            return failure("survey.already_answered", "You already took this survey.");
        }
        JsonArray answers = in.has("answers") && in.get("answers").isJsonArray() ? in.getAsJsonArray("answers") : new JsonArray();
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (!question.get("isRequired").getAsBoolean()) {
                continue;
            }
            boolean answered = false;
            for (JsonElement e : answers) {
                JsonObject answer = e.getAsJsonObject();
                if (str(question, "code").equals(str(answer, "questionCode"))
                        && (answer.has("selectedItems") || answer.has("text") || answer.has("isNotApplicable"))) {
                    answered = true;
                }
            }
            if (!answered) {
                return failure("survey.missing_answer", "Please answer: " + str(question, "title"));
            }
        }
        a.answeredSurveys.add(code);
        a.points = a.points.add(new BigDecimal("50"));
        transaction(a, "Survey", null, 2, new BigDecimal("50"), BigDecimal.ZERO);
        return with(ok(), "message", "Thanks! 50 points were added to your card.");
    }

    // ---------------------------------------------------------------- subscriptions

    private boolean subscribed(Account a) {
        for (JsonObject s : a.subscriptions.values()) {
            if ("SUBSCRIBED".equals(str(s, "subscriptionStatus"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject paymentInfo(JsonObject method) {
        JsonObject p = obj("ccLastFour", str(method, "lastFour"), "creditCardType", str(method, "cardType"), "nickname", str(method, "nickname"),
                "paymentMethodType", "SAVED_SPREEDLY_TOKEN", "paymentTokenType", str(method, "paymentTokenType"),
                "savedCardCode", str(method, "savedCardCode"), "tokenLastFour", str(method, "tokenLastFour"));
        p.addProperty("ccExpirationMonth", (int) num(method, "expirationMonth"));
        p.addProperty("ccExpirationYear", (int) num(method, "expirationYear"));
        return p;
    }

    private JsonObject subscriptionJson(Account a, JsonObject plan) {
        JsonObject s = plan.deepCopy();
        s.add("subscription", plan.deepCopy());
        JsonObject mine = a.subscriptions.get(str(plan, "code"));
        s.addProperty("subscriptionStatus", mine == null ? "UNSUBSCRIBED" : str(mine, "subscriptionStatus"));
        if (mine != null) {
            s.addProperty("subscribeDatetime", str(mine, "subscribeDatetime"));
            s.addProperty("expirationDate", str(mine, "expirationDate"));
            if (mine.has("paymentInfo")) {
                s.add("paymentInfo", mine.get("paymentInfo"));
            }
        }
        return s;
    }

    private JsonObject subscriptionInfo(Account a) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        for (JsonObject plan : subscriptionPlans.values()) {
            list.add(subscriptionJson(a, plan));
        }
        o.add("subscriptions", list);
        return o;
    }

    private JsonObject subscribe(Account a, JsonObject in) {
        JsonObject plan = subscriptionPlans.get(str(in, "subscriptionCode"));
        if (plan == null) {
            return failure("subscription.not_found", "This subscription does not exist.");
        }
        JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : in;
        JsonObject saved = null;
        if (str(method, "savedCardCode") != null) {
            for (JsonObject m : a.paymentMethods) {
                if (str(m, "savedCardCode").equals(str(method, "savedCardCode"))) {
                    saved = m;
                }
            }
        } else {
            saved = savePaymentMethod(a, method, strings("SUBSCRIPTION"));
        }
        if (saved == null) {
            return obj("result", "failure", "error", "payment_declined", "errorMessage", "The card could not be charged.");
        }
        JsonObject mine = obj("subscriptionStatus", "SUBSCRIBED", "subscribeDatetime", time(new Date()),
                "expirationDate", day(new Date(System.currentTimeMillis() + 30L * 86_400_000)));
        mine.add("paymentInfo", paymentInfo(saved));
        a.subscriptions.put(str(plan, "code"), mine);
        JsonObject info = obj("subscriptionStatus", "SUBSCRIBED", "subscribeDatetime", str(mine, "subscribeDatetime"),
                "expirationDate", str(mine, "expirationDate"));
        info.add("subscription", plan);
        info.add("paymentInfo", mine.get("paymentInfo"));
        JsonObject o = ok();
        o.add("accountSubscriptionInfo", info);
        return o;
    }

    private JsonObject unsubscribe(Account a, JsonObject in) {
        JsonObject mine = a.subscriptions.get(str(in, "subscriptionCode"));
        if (mine == null || !"SUBSCRIBED".equals(str(mine, "subscriptionStatus"))) {
            return failure("subscription.not_subscribed", "You are not subscribed.");
        }
        mine.addProperty("subscriptionStatus", "UNSUBSCRIBED");
        return ok();
    }

    // ---------------------------------------------------------------- regions

    private JsonObject regionDefinitions(Account a) {
        JsonObject o = ok();
        o.addProperty("regionEventAccessToken", "re-" + a.card);
        JsonArray regions = new JsonArray();
        for (JsonObject s : stores) {
            JsonObject r = obj("regionType", "STORE", "storeCode", str(s, "code"));
            r.addProperty("radius", 200);
            JsonObject c = new JsonObject();
            c.add("latitude", s.get("latitude"));
            c.add("longitude", s.get("longitude"));
            r.add("coordinates", c);
            regions.add(r);
        }
        o.add("geoRegions", regions);
        return o;
    }

    private JsonObject regionEvent(Account a, JsonObject in) {
        JsonObject region = in.has("region") && in.get("region").isJsonObject() ? in.getAsJsonObject("region") : new JsonObject();
        JsonObject store = storeByCode(str(region, "storeCode"));
        String type = str(in, "regionEventType");
        if (store == null || type == null) {
            return failure("region_event.unknown_region", "This region is not known.");
        }
        String text = type.toUpperCase(Locale.US).contains("EXIT") ? "Thanks for visiting " + str(store, "name") + "!"
                : "Welcome to " + str(store, "name") + "! Check in to earn points.";
        return with(ok(), "message", text);
    }

    // ---------------------------------------------------------------- pay by mobile

    private JsonObject newCheck(String storeCode) {
        JsonObject header = obj("number", "C" + (++nextNumber), "openTime", time(new Date()), "tableNumber", "5",
                "uniqueIdentifier", "U" + nextNumber, "revenueCenterNumber", "1", "cashier", "Sam");
        header.addProperty("isReturn", false);
        header.addProperty("seatCount", 1);
        JsonArray items = new JsonArray();
        items.add(checkItem("101", "Latte", "1", "4.50"));
        items.add(checkItem("102", "Blueberry Muffin", "1", "3.25"));
        JsonObject check = new JsonObject();
        check.add("header", header);
        check.add("items", items);
        check.addProperty("storeCode", storeCode);
        check.addProperty("paid", "0.00");
        check.addProperty("discount", "0.00");
        totals(check, BigDecimal.ZERO);
        return check;
    }

    private JsonObject checkItem(String id, String name, String quantity, String price) {
        JsonObject item = obj("type", "menuItem", "itemId", id, "name", name, "quantity", quantity, "price", price, "fullPrice", price);
        item.addProperty("isTaxable", true);
        item.addProperty("isVoided", false);
        return item;
    }

    private void totals(JsonObject check, BigDecimal tip) {
        BigDecimal sub = BigDecimal.ZERO;
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if ("menuItem".equals(str(item, "type"))) {
                sub = sub.add(decimal(item, "price").multiply(decimal(item, "quantity")));
            }
        }
        sub = sub.subtract(decimal(check, "discount"));
        BigDecimal tax = sub.multiply(new BigDecimal("0.08")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = sub.add(tax).add(tip).setScale(2, RoundingMode.HALF_UP);
        JsonObject totals = obj("subTotal", sub.setScale(2, RoundingMode.HALF_UP).toPlainString(), "taxTotal", tax.toPlainString(),
                "tipTotal", tip.setScale(2, RoundingMode.HALF_UP).toPlainString(), "serviceChargeTotal", "0.00",
                "tenderTotal", str(check, "paid"), "checkTotal", total.toPlainString());
        totals.add("itemizedTotals", new JsonArray());
        check.add("totals", totals);
    }

    private JsonObject findCheck(Account a, JsonObject in) {
        JsonObject check = a.openChecks.get(str(in, "shortCardNumber"));
        if (check != null && str(in, "storeCode") != null && !str(in, "storeCode").equals(str(check, "storeCode"))) {
            return null;
        }
        return check;
    }

    private JsonObject openCheck(Account a, JsonObject in, boolean withRewards) {
        JsonObject check = findCheck(a, in);
        if (check == null) {
            return failure("mobile_payment.no_open_check", "There is no open check for this code yet.");
        }
        JsonObject o = ok();
        o.add("check", check);
        if (withRewards) {
            JsonArray rewards = new JsonArray();
            if (a.rewards.signum() > 0) {
                JsonObject r = balance(3, "Free Coffee", a.rewards);
                r.addProperty("giftable", false);
                rewards.add(r);
            }
            rewards.add(balance(1, "Stored Value", a.storedValue.setScale(2, RoundingMode.HALF_UP)));
            o.add("availableRewards", rewards);
            o.addProperty("baseTipAmount", check.getAsJsonObject("totals").get("subTotal").getAsString());
        }
        return o;
    }

    private JsonObject applyReward(Account a, JsonObject in) {
        JsonObject check = findCheck(a, in);
        if (check == null) {
            return failure("mobile_payment.no_open_check", "There is no open check for this code.");
        }
        long wallet = (long) num(in, "walletCode");
        BigDecimal amount = decimal(in, "amount");
        if (wallet != 3 || amount == null || amount.signum() <= 0 || a.rewards.compareTo(amount) < 0) {
            return failure("mobile_payment.reward_not_available", "This reward is not available.");
        }
        a.rewards = a.rewards.subtract(amount);
        BigDecimal discount = decimal(check.getAsJsonArray("items").get(0).getAsJsonObject(), "price").multiply(amount);
        check.addProperty("discount", decimal(check, "discount").add(discount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        totals(check, BigDecimal.ZERO);
        transaction(a, "Reward Applied", str(check, "storeCode"), 3, BigDecimal.ZERO, amount);
        JsonObject o = ok();
        o.add("check", check);
        return o;
    }

    private JsonObject payCheck(Account a, JsonObject in) {
        JsonObject check = findCheck(a, in);
        if (check == null) {
            return failure("mobile_payment.no_open_check", "There is no open check for this code.");
        }
        BigDecimal tip = decimal(in, "tip") == null ? BigDecimal.ZERO : decimal(in, "tip");
        BigDecimal amount = decimal(in, "amount");
        totals(check, BigDecimal.ZERO);
        BigDecimal due = decimal(check.getAsJsonObject("totals"), "checkTotal");
        JsonObject method = in.has("paymentMethod") && in.get("paymentMethod").isJsonObject() ? in.getAsJsonObject("paymentMethod") : new JsonObject();
        if (amount == null || amount.compareTo(due) != 0 || tip.signum() < 0) {
            JsonObject errors = new JsonObject();
            errors.add("amount", strings("The amount due is $" + due.toPlainString() + "."));
            return invalid(errors);
        }
        BigDecimal charged = amount.add(tip);
        if ("SV".equals(str(method, "paymentMethodType"))) {
            if (a.storedValue.compareTo(charged) < 0) {
                return failure("mobile_payment.insufficient_funds", "Your card balance is too low.");
            }
            a.storedValue = a.storedValue.subtract(charged);
            transaction(a, "Purchase", str(check, "storeCode"), 1, BigDecimal.ZERO, charged);
        } else {
            JsonObject errors = new JsonObject();
            if (card(a, method, null, errors) == null) {
                return invalid(errors);
            }
        }
        check.addProperty("paid", charged.setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonArray items = check.getAsJsonArray("items");
        JsonObject tender = obj("type", "tenderItem", "itemId", "T" + (++nextNumber), "name", "Mobile Payment", "amount", charged.toPlainString());
        items.add(tender);
        totals(check, tip);
        a.openChecks.values().remove(check);
        String code = "MP" + (++nextNumber);
        check.addProperty("mobilePaymentCode", code);
        a.completedPayments.add(check);
        int earned = amount.intValue();
        a.points = a.points.add(BigDecimal.valueOf(earned));
        transaction(a, "Pay by Mobile", str(check, "storeCode"), 2, BigDecimal.valueOf(earned), BigDecimal.ZERO);
        JsonObject o = ok();
        o.addProperty("mobilePaymentCode", code);
        o.addProperty("pointsEarned", earned);
        return o;
    }

    private JsonObject completedPayments(Account a) {
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        for (int i = a.completedPayments.size() - 1; i >= 0; i--) {
            JsonObject check = a.completedPayments.get(i);
            list.add(obj("code", str(check, "mobilePaymentCode"), "amount", str(check, "paid"),
                    "date", str(check.getAsJsonObject("header"), "openTime").substring(0, 10)));
        }
        o.add("completed", list);
        return o;
    }

    private JsonObject closedCheck(Account a, JsonObject in) {
        for (JsonObject check : a.completedPayments) {
            if (str(check, "mobilePaymentCode").equals(str(in, "mobilePaymentCode"))) {
                JsonObject o = ok();
                o.add("check", check);
                return o;
            }
        }
        return failure("mobile_payment.not_found", "This payment does not exist.");
    }

    private JsonObject receipt(Account a, JsonObject in) {
        String email = str(in, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            JsonObject errors = new JsonObject();
            errors.add("email", strings("Email is not valid."));
            return invalid(errors);
        }
        for (JsonObject check : a.completedPayments) {
            if (str(check, "mobilePaymentCode").equals(str(in, "mobilePaymentCode"))) {
                return ok();
            }
        }
        return failure("mobile_payment.not_found", "This payment does not exist.");
    }

    private JsonObject orderableItems(Account a) {
        JsonArray categories = new JsonArray();
        JsonObject drinks = obj("code", "C1", "name", "Drinks");
        JsonArray drinkItems = new JsonArray();
        drinkItems.add(obj("code", "201", "name", "Water"));
        drinkItems.add(obj("code", "202", "name", "Napkins"));
        drinks.add("items", drinkItems);
        categories.add(drinks);
        JsonObject o = ok();
        o.add("orderableCategories", categories);
        return o;
    }

    private JsonObject orderItems(Account a, JsonObject in) {
        JsonObject check = findCheck(a, in);
        if (check == null) {
            return failure("mobile_payment.no_open_check", "There is no open check for this code.");
        }
        JsonArray codes = in.has("itemCodes") && in.get("itemCodes").isJsonArray() ? in.getAsJsonArray("itemCodes") : new JsonArray();
        for (JsonElement c : codes) {
            String name = "201".equals(c.getAsString()) ? "Water" : "202".equals(c.getAsString()) ? "Napkins" : null;
            if (name == null) {
                return failure("mobile_payment.unknown_item", "This item cannot be ordered.");
            }
            check.getAsJsonArray("items").add(checkItem(c.getAsString(), name, "1", "0.00"));
        }
        totals(check, BigDecimal.ZERO);
        return ok();
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() == 1) {
            e = e.getAsJsonArray().get(0);
        }
        if (e == null || e.isJsonNull() || e.isJsonArray()) {
            return null;
        }
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.trim().isEmpty() ? null : s.trim();
    }

    static String str(JsonObject o, String key, String otherwise) {
        String s = str(o, key);
        return s == null ? otherwise : s;
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal decimal(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An object of the given key and value pairs; null values are left out. */
    static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.addProperty(pairs[i], pairs[i + 1]);
            }
        }
        return o;
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static JsonObject ok() {
        return obj("result", "success");
    }

    private static JsonObject with(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject failure(String code, String message) {
        return obj("result", "failure", "errorCode", code, "errorMessage", message);
    }

    /** The sentence of each field error code that enroll sends, as the reply's errorMessage tells the first error. */
    private static final Map<String, String> SENTENCES = Map.of("first_name_required", "First name is required.",
            "email_required", "Email is required.", "email_invalid", "Email is not valid.", "mobile_phone_digits", "Mobile phone must have 10 digits.");

    private static JsonObject invalid(JsonObject errorsByField) {
        String first = errorsByField.entrySet().iterator().next().getValue().getAsJsonArray().get(0).getAsString();
        JsonObject o = obj("result", "invalidInputs", "errorMessage", SENTENCES.getOrDefault(first, first));
        o.add("errorsByField", errorsByField);
        return o;
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    private static String time(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }
}
