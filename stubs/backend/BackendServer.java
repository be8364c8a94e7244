// Stand-in for the app's backend: a small in-memory HTTP server answering the app's REST API on 127.0.0.1,
// for tests and local runs. Routes live in AccountRoutes, TopUpRoutes and WalletRoutes.
package backend;

import backend.Http.Call;
import backend.Http.Failure;
import backend.Http.RecordedRequest;
import backend.Http.Reply;
import backend.Model.AutoPay;
import backend.Model.Bill;
import backend.Model.BillPayment;
import backend.Model.Card;
import backend.Model.Purchase;
import backend.Model.Transaction;
import backend.Model.User;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend. Start it with {@link #start(int)}, point the app at {@link #baseUrl()}, and use the
 * accessors to look at or arrange its state.
 */
public final class BackendServer {
    /** Writes the records with the API's snake_case names and leaves null fields out. */
    static final Gson GSON = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .disableHtmlEscaping()
        .create();
    /** The only payment token the Google Pay receipt route accepts. */
    public static final String GOOGLE_PAY_TOKEN = "googlepay-test-token";
    /** A card number that passes the Luhn check but is always declined. */
    public static final String DECLINED_CARD = "4000000000000002";
    /** The answer of the routes whose result the app ignores (Unit). */
    static final JsonObject UNIT = new JsonObject();

    enum Auth { NONE, OPTIONAL_BEARER, BEARER }

    enum Service {
        TOPUP("topup-authorization"), CARD("card-authorization"), BILL("billpay-authorization");

        final String header;

        Service(String header) {
            this.header = header;
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private record Route(String method, Pattern pattern, Auth auth, Service service, Handler handler) {
    }

    private record Session(String userUuid, long expiresAtMillis) {
        boolean valid() {
            return System.currentTimeMillis() < expiresAtMillis;
        }
    }

    private final HttpServer http;
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Session> serviceTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] jwtKey = new byte[32];
    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicBoolean refuseNextTransactionPost = new AtomicBoolean();
    private volatile long accessTokenLifetimeSeconds = 3600;
    private volatile long serviceTokenLifetimeSeconds = 3600;
    private volatile String storeVersion = "1.0.0";

    final Catalog catalog;
    final List<User> users = new CopyOnWriteArrayList<>();
    final List<String> forgotPasswordRequests = new CopyOnWriteArrayList<>();
    final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    final List<AutoPay> autoPays = new CopyOnWriteArrayList<>();
    final List<Transaction> transactions = new CopyOnWriteArrayList<>();
    final List<Card> cards = new CopyOnWriteArrayList<>();
    final List<Bill> bills = new CopyOnWriteArrayList<>();
    final List<BillPayment> billPayments = new CopyOnWriteArrayList<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        random.nextBytes(jwtKey);
        catalog = new Catalog(baseUrl);
        AccountRoutes.register(this);
        TopUpRoutes.register(this);
        WalletRoutes.register(this);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in backend on port " + port, e);
        }
    }

    /** Runs on the port given as the first argument (default 8080) with a demo user, until killed. */
    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.addUser("demo@example.com", "Password1");
        System.out.println("Stand-in backend listening on " + server.baseUrl() + " (user demo@example.com / Password1)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", with the trailing slash the app's Retrofit needs. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- state a test can look at or arrange ------------------------------------------------------

    public Catalog catalog() {
        return catalog;
    }

    public List<User> users() {
        return users;
    }

    /** The user with this e-mail (any case), or null. */
    public User user(String email) {
        return users.stream().filter(u -> u.email != null && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    User userByUuid(String uuid) {
        return users.stream().filter(u -> u.uuid.equals(uuid)).findFirst().orElse(null);
    }

    /** Registers a user directly, as `POST users` would. */
    public User addUser(String email, String password) {
        User u = new User();
        u.uid = token().substring(0, 28);
        u.uuid = java.util.UUID.randomUUID().toString();
        u.email = email;
        u.password = password;
        users.add(u);
        return u;
    }

    /** The e-mails given to `POST users/forgot_password`, in order. */
    public List<String> forgotPasswordRequests() {
        return forgotPasswordRequests;
    }

    public List<Purchase> purchases() {
        return purchases;
    }

    public Purchase purchase(String id) {
        return purchases.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    public List<AutoPay> autoPays() {
        return autoPays;
    }

    public List<Transaction> transactions() {
        return transactions;
    }

    public List<Card> cards() {
        return cards;
    }

    public List<Bill> bills() {
        return bills;
    }

    public List<BillPayment> billPayments() {
        return billPayments;
    }

    /** Lifetime of the access tokens issued from now on (expires_in); 0 makes them expire at once. */
    public void setAccessTokenLifetimeSeconds(long seconds) {
        accessTokenLifetimeSeconds = seconds;
    }

    /** Makes every access token issued so far expire; refresh tokens stay valid. */
    public void expireAccessTokens() {
        accessTokens.replaceAll((token, session) -> new Session(session.userUuid(), 0));
    }

    /** Lifetime of the top-up, card and bill-pay tokens issued from now on. */
    public void setServiceTokenLifetimeSeconds(long seconds) {
        serviceTokenLifetimeSeconds = seconds;
    }

    /** The next `POST transactions` is refused with a 500 and stores nothing. */
    public void refuseNextTransactionPost() {
        refuseNextTransactionPost.set(true);
    }

    boolean takeTransactionRefusal() {
        return refuseNextTransactionPost.getAndSet(false);
    }

    /** The version name `GET store/version` answers as plain text. */
    public void setStoreVersion(String version) {
        storeVersion = version;
    }

    public String storeVersion() {
        return storeVersion;
    }

    /** Every request received, oldest first. */
    public List<RecordedRequest> requests() {
        return requests;
    }

    /** The requests with this method and path (path without leading slash, e.g. "topups/purchases"). */
    public List<RecordedRequest> requests(String method, String path) {
        return requests.stream().filter(r -> r.method().equals(method) && r.path().equals(path)).toList();
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The social sign-in token the stand-ins hand the app (system property stub.social.token). */
    public static String socialToken() {
        return System.getProperty("stub.social.token", "social-test-token");
    }

    /** The e-mail the social sign-in stand-ins sign in (system property stub.social.email). */
    public static String socialEmail() {
        return System.getProperty("stub.social.email", "social.user@example.com");
    }

    // ---- tokens ----------------------------------------------------------------------------------

    String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    long nextNumber() {
        return ids.incrementAndGet();
    }

    /** ApiAuthCredentials with a new access token; the refresh token is kept when given, else a new one. */
    JsonObject credentials(User user, String refreshToken) {
        long lifetime = accessTokenLifetimeSeconds;
        String access = token();
        accessTokens.put(access, new Session(user.uuid, System.currentTimeMillis() + lifetime * 1000));
        String refresh = refreshToken != null ? refreshToken : token();
        refreshTokens.put(refresh, user.uuid);
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", lifetime);
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        return o;
    }

    User userForRefreshToken(String refreshToken) {
        String uuid = refreshToken == null ? null : refreshTokens.get(refreshToken);
        return uuid == null ? null : userByUuid(uuid);
    }

    /** ApiToken for a service; the bill-pay one is a signed JWT carrying exp. */
    JsonObject serviceToken(Service service, User user) {
        long lifetime = serviceTokenLifetimeSeconds;
        long expiresAt = System.currentTimeMillis() + lifetime * 1000;
        String token;
        if (service == Service.BILL) {
            String header = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");
            JsonObject payload = new JsonObject();
            payload.addProperty("sub", user.uuid);
            payload.addProperty("iat", System.currentTimeMillis() / 1000);
            payload.addProperty("exp", expiresAt / 1000);
            payload.addProperty("jti", token());
            String body = header + "." + base64Url(payload.toString());
            token = body + "." + sign(body);
        } else {
            token = token();
            serviceTokens.put(service.name() + ":" + token, new Session(user.uuid, expiresAt));
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expires_in", lifetime);
        return o;
    }

    private void checkServiceToken(Service service, Call call) {
        String token = call.header(service.header);
        if (Http.blank(token)) {
            throw Failure.api(403, "authorization_error", "missing_service_token", "The " + service.header + " header is missing");
        }
        boolean valid;
        if (service == Service.BILL) {
            valid = validJwt(token, call.user.uuid);
        } else {
            Session session = serviceTokens.get(service.name() + ":" + token);
            valid = session != null && session.valid() && session.userUuid().equals(call.user.uuid);
        }
        if (!valid) {
            throw Failure.api(403, "authorization_error", "invalid_service_token", "The " + service.header + " token is invalid or has expired");
        }
    }

    private boolean validJwt(String token, String uuid) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return false;
        String expected = sign(parts[0] + "." + parts[1]);
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII), parts[2].getBytes(StandardCharsets.US_ASCII))) {
            return false;
        }
        try {
            JsonObject payload = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return uuid.equals(payload.get("sub").getAsString())
                && payload.get("exp").getAsLong() * 1000 > System.currentTimeMillis();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- routing ---------------------------------------------------------------------------------

    /** Adds a route; {name} in the path matches one path segment and becomes a parameter. */
    void route(String method, String path, Auth auth, Service service, Handler handler) {
        Pattern pattern = Pattern.compile(path.replaceAll("\\{[a-z_]+}", "([^/]+)"));
        routes.add(new Route(method, pattern, auth, service, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String method = exchange.getRequestMethod();
            // "/countries" and "countries" are the same route: the stand-in serves from the root.
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            Map<String, List<String>> headers = new TreeMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), List.copyOf(v)));
            RecordedRequest record = new RecordedRequest(method, path, exchange.getRequestURI().getRawQuery(),
                headers, new String(body, StandardCharsets.UTF_8));
            requests.add(record);
            Call call = new Call(method, path, exchange.getRequestURI().getRawQuery(), baseUrl, record, body);
            Reply reply;
            try {
                reply = toReply(dispatch(call));
            } catch (Failure f) {
                reply = json(f.status, f.body);
            } catch (Exception e) {
                e.printStackTrace();
                reply = json(500, Failure.api(500, "server_error", "internal_error", String.valueOf(e)).body);
            }
            reply.headers().forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            boolean empty = reply.body().length == 0 || method.equals("HEAD");
            exchange.sendResponseHeaders(reply.status(), empty ? -1 : reply.body().length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body());
                }
            }
        }
    }

    private Object dispatch(Call call) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(call.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals(call.method)) continue;
            call.params = new String[m.groupCount()];
            for (int i = 0; i < m.groupCount(); i++) call.params[i] = m.group(i + 1);
            if (route.auth() != Auth.NONE) {
                call.user = bearerUser(call.header("authorization"));
                if (call.user == null && route.auth() == Auth.BEARER) {
                    throw Failure.api(401, "authentication_error", "invalid_token", "The access token is missing, invalid or expired");
                }
            }
            if (route.service() != null) checkServiceToken(route.service(), call);
            return route.handler().handle(call);
        }
        if (pathKnown) throw Failure.api(405, "request_error", "method_not_allowed", call.method + " is not allowed on " + call.path);
        throw Failure.notFound("No route for " + call.method + " " + call.path);
    }

    private User bearerUser(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        Session session = accessTokens.get(authorization.substring(7).trim());
        return session != null && session.valid() ? userByUuid(session.userUuid()) : null;
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply r) return r;
        return json(200, result);
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8",
            GSON.toJson(body).getBytes(StandardCharsets.UTF_8), Map.of());
    }
}
