/*
 * Stand-in (not the real service): the age verification server (koupon_media_base_url) on
 * localhost:18082. /oauth2/token gives a bearer token for client credentials; /v1/verification
 * takes a guest's details and, when the date of birth shows 21 years or more, stores a credential
 * for the guest's id and answers with the page that confirms it (verifyUrl); otherwise it answers
 * with a message. /v1/credentials/{id} gives the stored credential. The pages link to
 * /result/verified and /result/notverified, the addresses the app watches for.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AgeVerificationServer extends StandInServer {

    public static final int PORT = 18082;
    public static final String BASE_URL = "http://localhost:" + PORT;

    private static AgeVerificationServer server;

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized AgeVerificationServer startServer() {
        if (server == null) {
            server = new AgeVerificationServer();
        }
        server.start();
        return server;
    }

    private final Gson gson = new Gson();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> credentials = new HashMap<>();

    protected AgeVerificationServer() {
        super(PORT);
        route("POST", "/oauth2/token", this::token);
        route("POST", "/v1/verification", this::verification);
        route("GET", "/v1/credentials/([^/]+)", this::credential);
        route("GET", "/(verify/[^/]+|unverified|result/verified|result/notverified)", this::page);
    }

    private synchronized Response token(Request request) {
        JsonObject in = json(request);
        if (!"client_credentials".equals(LoyaltyServer.str(in, "grant_type")) || LoyaltyServer.str(in, "client_id") == null) {
            return new Response(400, gson.toJson(LoyaltyServer.obj("error", "invalid_client", "message", "Unknown client.")));
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject out = LoyaltyServer.obj("access_token", token, "token_type", "Bearer");
        out.addProperty("expires_in", 3600);
        return new Response(200, gson.toJson(out));
    }

    private boolean authorized(Request request) {
        String header = request.header("Authorization");
        return header != null && header.startsWith("Bearer ") && tokens.contains(header.substring(7));
    }

    private synchronized Response verification(Request request) {
        if (!authorized(request)) {
            return new Response(401, gson.toJson(LoyaltyServer.obj("message", "The bearer token is not valid.")));
        }
        JsonObject in = json(request);
        String id = LoyaltyServer.str(in, "userId");
        Date birth = birthDate(LoyaltyServer.str(in, "dateOfBirth"));
        if (id == null) {
            return new Response(400, gson.toJson(LoyaltyServer.obj("message", "A user id is needed.")));
        }
        if (birth == null) {
            return new Response(200, gson.toJson(LoyaltyServer.obj("message", "A date of birth is needed to verify your age.")));
        }
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -21);
        boolean over21 = !birth.after(adult.getTime());
        if (!over21) {
            return new Response(200, gson.toJson(LoyaltyServer.obj("message", "You must be 21 or older.")));
        }
        Calendar expires = Calendar.getInstance();
        expires.add(Calendar.YEAR, 1);
        JsonObject subject = LoyaltyServer.obj("id", id, "expires", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expires.getTime()));
        subject.addProperty("ageOver21", true);
        credentials.put(id, subject);
        return new Response(200, gson.toJson(LoyaltyServer.obj("verifyUrl", BASE_URL + "/verify/" + id)));
    }

    private synchronized Response credential(Request request) {
        if (!authorized(request)) {
            return new Response(401, gson.toJson(LoyaltyServer.obj("message", "The bearer token is not valid.")));
        }
        JsonObject subject = credentials.get(request.groups[1]);
        if (subject == null) {
            return new Response(404, gson.toJson(LoyaltyServer.obj("message", "No credential for this id.")));
        }
        JsonObject out = new JsonObject();
        out.add("credentialSubject", subject);
        return new Response(200, gson.toJson(out));
    }

    private synchronized Response page(Request request) {
        String path = request.groups[1];
        String body;
        if (path.startsWith("verify/") && credentials.containsKey(path.substring(7))) {
            body = "<p>Your age is verified.</p><a href=\"" + BASE_URL + "/result/verified\">Continue</a>";
        } else if (path.startsWith("verify/") || path.equals("unverified")) {
            body = "<p>Verify your age to continue.</p><a href=\"" + BASE_URL + "/result/notverified\">Not now</a>";
        } else {
            body = "<p>" + path + "</p>";
        }
        Response response = new Response(200, "<html><body>" + body + "</body></html>");
        response.contentType = "text/html";
        return response;
    }

    private static Date birthDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd", "MM/dd/yyyy", "EEE MMM dd HH:mm:ss zzz yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setLenient(false);
                return f.parse(text);
            } catch (java.text.ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
