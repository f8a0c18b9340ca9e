/*
 * Stand-in (not the real service): a small HTTP server on this machine that the project's
 * server stand-ins build on. Each stand-in registers its routes (method + path pattern) and
 * answers from the state it keeps in memory. Used by the tests and by the app's start.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers local HTTP requests by checking registered routes in the order route() added them: the
 * first whose method is "*" or equal ignoring case, and whose regex matches the whole raw path,
 * wins, and its groups are copied into the request, with group 0 as the full path. A handler
 * exception becomes a 500 JSON error carrying the exception text, and no match gives a 404. Every
 * request, matched or not, is recorded before routing, with header names lower-cased and only the
 * first value kept. If the port is already bound, start() keeps no server, so this instance
 * records nothing and stop() does nothing.
 */
public abstract class StandInServer {

    /** What the server was sent. */
    public static class Request {
        public String method;
        public String path;
        public String[] groups;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public String body = "";

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A query or form-encoded body parameter. */
        public String param(String name) {
            String value = query.get(name);
            if (value == null && body.contains("=") && !body.trim().startsWith("{")) {
                value = parse(body).get(name);
            }
            return value;
        }
    }

    /** What the server answers. */
    public static class Response {
        public int status;
        public String contentType = "application/json";
        public String body;
        public Map<String, String> headers = new HashMap<>();

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static class Route {
        String method;
        Pattern pattern;
        Handler handler;
    }

    private final List<Route> routes = new ArrayList<>();
    private final int port;
    private HttpServer server;
    private final List<Request> received = new ArrayList<>();

    protected StandInServer(int port) {
        this.port = port;
    }

    /** Routes a method ("*" for any) and a path regex; groups of the regex reach the handler. */
    protected void route(String method, String pathRegex, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.pattern = Pattern.compile(pathRegex);
        route.handler = handler;
        routes.add(route);
    }

    /** Starts the server; a second start, or a server already on the port, leaves it as it is. */
    public synchronized StandInServer start() {
        if (server != null) {
            return this;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (BindException alreadyUp) {
            return this;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests this server has been sent, oldest first. */
    public synchronized List<Request> received() {
        return new ArrayList<>(received);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            request.query = parse(rawQuery);
        }
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        request.body = read(exchange.getRequestBody());
        synchronized (this) {
            received.add(request);
        }
        Response response = null;
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equalsIgnoreCase(request.method)) {
                continue;
            }
            Matcher m = route.pattern.matcher(request.path);
            if (m.matches()) {
                request.groups = new String[m.groupCount() + 1];
                for (int i = 0; i <= m.groupCount(); i++) {
                    request.groups[i] = m.group(i);
                }
                try {
                    response = route.handler.handle(request);
                } catch (Exception e) {
                    response = new Response(500, "{\"error\":\"" + e + "\"}");
                }
                break;
            }
        }
        if (response == null) {
            response = new Response(404, "{\"error\":\"no route for " + request.method + " " + request.path + "\"}");
        }
        byte[] bytes = response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType + "; charset=utf-8");
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The query, and a JSON or form-encoded body, as one JSON object. */
    static JsonObject input(Request request) {
        JsonObject in = new JsonObject();
        for (Map.Entry<String, String> q : request.query.entrySet()) {
            in.addProperty(q.getKey(), q.getValue());
        }
        String body = request.body == null ? "" : request.body.trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                in.add(e.getKey(), e.getValue());
            }
        } else if (body.contains("=")) {
            for (Map.Entry<String, String> e : parse(body).entrySet()) {
                in.addProperty(e.getKey(), e.getValue());
            }
        }
        return in;
    }

    /** A JSON body; an empty object for any other body. */
    static JsonObject json(Request request) {
        String body = request.body == null ? "" : request.body.trim();
        return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
    }

    /** The great-circle distance in miles between two points. */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** A card number of 13 to 19 digits that passes the Luhn check. */
    static boolean luhn(String number) {
        if (!number.matches("[0-9]{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** A card security code: 3 or 4 digits. */
    static boolean cvv(String code) {
        return code != null && code.matches("[0-9]{3,4}");
    }

    /** Whether a card that runs to this month (1-12) of this four-digit year has expired. */
    static boolean expired(int month, int year) {
        Calendar now = Calendar.getInstance();
        return year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1);
    }

    public static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
