/*
 * StubApiServer: a stand-in for the app's backend API, which can't be had here.
 *
 * It answers every endpoint of unnamed/ApiService.kt for each country the app offers, at
 *   http://localhost:<port>/<country code>/api/v6   (v7 calls under .../api/v7)
 * from its own data file (server-data.json beside this class: configuration, places, vendors,
 * menus, vouchers, customers) and keeps what is posted in memory: it issues and checks OAuth
 * tokens, registers customers, stores addresses, cards and reviews, prices baskets from the menu,
 * and moves placed orders through their statuses as time passes. Successful answers are
 * {"status_code": 200, "data": ...}; errors use the app's error body and an HTTP status
 * (401 for a missing or expired token). Only the JDK's HTTP server and Gson are used.
 *
 * Start it:
 *   java -cp target/classes:<gson jar> com.jumiafood.server.StubApiServer [port] [data file]
 * (default port 8080), or from code: new StubApiServer().start(port) ... stop().
 * SMS codes and e-mails it "sends" are logged and served at GET /_stub/sms?phone= and
 * GET /_stub/mail?email=; see the /_stub/ routes below for the other test hooks. The account portal's
 * sign-in server (StubMyJumia) answers under /myjumia/.
 */
package com.jumiafood.server;

import static com.jumiafood.server.StubJson.arr;
import static com.jumiafood.server.StubJson.array;
import static com.jumiafood.server.StubJson.bool;
import static com.jumiafood.server.StubJson.fail;
import static com.jumiafood.server.StubJson.integer;
import static com.jumiafood.server.StubJson.num;
import static com.jumiafood.server.StubJson.o;
import static com.jumiafood.server.StubJson.obj;
import static com.jumiafood.server.StubJson.objects;
import static com.jumiafood.server.StubJson.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.server.StubCountry.Customer;
import com.jumiafood.server.StubCountry.Item;
import com.jumiafood.server.StubCountry.Loc;
import com.jumiafood.server.StubCountry.Token;
import com.jumiafood.server.StubJson.ApiFail;
import com.jumiafood.server.StubJson.Call;
import com.jumiafood.server.StubOrders.Order;
import com.jumiafood.server.StubOrders.Sub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class StubApiServer {
    private static final String DATA = "server-data.json";
    private static final Pattern API = Pattern.compile("^/([a-z]{2})/api/v([67])/(.*?)/?$");

    private interface Handler {
        Object handle(Call c) throws Exception;
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    /** An answer sent as is, without the {status_code, data} envelope. */
    record Raw(int status, String type, byte[] body, Map<String, String> headers) {
        Raw(int status, String type, byte[] body) {
            this(status, type, body, Map.of());
        }

        static Raw json(JsonElement e) {
            return new Raw(200, "application/json; charset=utf-8", StubJson.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Raw html(String title, String body) {
            String page = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
            return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final JsonObject root;
    private final Map<String, StubCountry> countries = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final List<JsonObject> sms = new ArrayList<>();
    private final List<JsonObject> mail = new ArrayList<>();
    private final Map<String, Object[]> agreementLinks = new LinkedHashMap<>(); // token → {country, customer id}
    private final Set<String> newsletter = new LinkedHashSet<>();
    private final KeyPair keyPair;
    private final StubMyJumia myJumia;
    private HttpServer http;
    private volatile Clock clock = Clock.systemUTC();
    private volatile int orderStepSeconds;
    private volatile int tokenTtlSeconds = 3600;

    /** Loads the data file from the class path (beside this class) or, failing that, from stubs/ in the working directory. */
    public StubApiServer() throws IOException {
        this(defaultData());
    }

    public StubApiServer(Path dataFile) throws IOException {
        this(Files.newBufferedReader(dataFile, StandardCharsets.UTF_8));
    }

    private StubApiServer(Reader data) throws IOException {
        try (Reader r = data) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        }
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            keyPair = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        orderStepSeconds = integer(obj(root, "common"), "order_step_seconds", 60);
        for (Map.Entry<String, JsonElement> e : obj(root, "countries").entrySet()) {
            countries.put(e.getKey(), new StubCountry(e.getKey(), e.getValue().getAsJsonObject(), obj(root, "common"), this));
        }
        routes();
        myJumia = new StubMyJumia(this, root);
    }

    private static Reader defaultData() throws IOException {
        InputStream in = StubApiServer.class.getResourceAsStream(DATA);
        if (in != null) return new java.io.InputStreamReader(in, StandardCharsets.UTF_8);
        return Files.newBufferedReader(Path.of("stubs/com/jumiafood/server", DATA), StandardCharsets.UTF_8);
    }

    // ---- life cycle and settings -------------------------------------------------------------

    /** Starts on localhost; port 0 picks a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        if (http != null) return port();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** http://localhost:port */
    public String baseUrl() {
        return "http://localhost:" + port();
    }

    /** The API root of a country, e.g. http://localhost:8080/ng/api/v6. */
    public String baseUrl(String country) {
        return baseUrl() + "/" + country.toLowerCase(Locale.ROOT) + "/api/v6";
    }

    public Clock clock() {
        return clock;
    }

    /** The time the server goes by (opening hours, token expiry, order progress). */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    public int orderStepSeconds() {
        return orderStepSeconds;
    }

    /** How long each order status lasts before the next one. */
    public void setOrderStepSeconds(int seconds) {
        this.orderStepSeconds = Math.max(1, seconds);
    }

    public int tokenTtlSeconds() {
        return tokenTtlSeconds;
    }

    public void setTokenTtlSeconds(int seconds) {
        this.tokenTtlSeconds = Math.max(1, seconds);
    }

    Map<String, StubCountry> countries() {
        return countries;
    }

    KeyPair keyPair() {
        return keyPair;
    }

    /** The last SMS code sent to a phone number (any form: with or without country code), or null. */
    public synchronized String lastSmsCode(String phone) {
        JsonObject m = lastSms(phone);
        return m == null ? null : str(m, "code");
    }

    /** The requests received so far, oldest first: method, path, query, body, status. */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        StubApiServer s = args.length > 1 ? new StubApiServer(Path.of(args[1])) : new StubApiServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on " + s.baseUrl() + " for " + String.join(", ", s.countries.keySet()));
        for (String c : s.countries.keySet()) log("  " + s.baseUrl(c));
        log("port " + port + "; SMS codes: " + s.baseUrl() + "/_stub/sms?phone=<number>");
    }

    private static void log(String s) {
        System.out.println("[stub-api] " + s);
    }

    // ---- HTTP ------------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int status;
        Raw out;
        try {
            Object result;
            synchronized (this) {
                result = dispatch(ex, method, StubJson.decode(path.replace("+", "%2B")), rawQuery, body);
            }
            out = result instanceof Raw r ? r : Raw.json(o("status_code", 200, "data", result));
        } catch (ApiFail f) {
            out = new Raw(f.status, "application/json; charset=utf-8", StubJson.GSON.toJson(f.body()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ApiFail f = fail(500, "ApiServerException", String.valueOf(e));
            e.printStackTrace();
            out = new Raw(500, "application/json; charset=utf-8", StubJson.GSON.toJson(f.body()).getBytes(StandardCharsets.UTF_8));
        }
        status = out.status;
        synchronized (this) {
            requests.add(o("method", method, "path", path, "query", rawQuery, "body", body.length() > 4000 ? body.substring(0, 4000) : body, "status", status));
            if (requests.size() > 500) requests.remove(0);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        out.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private Object dispatch(HttpExchange ex, String method, String path, String rawQuery, String body) throws Exception {
        if (path.startsWith("/_stub/")) return stub(method, path.substring("/_stub/".length()), StubJson.parseForm(rawQuery));
        if (path.startsWith("/myjumia/")) return myJumia.handle(ex, method, path.substring("/myjumia/".length()), rawQuery, body);
        Matcher m = API.matcher(path);
        if (!m.matches()) throw fail(404, "ApiNotFoundException", "No API at " + path);
        StubCountry country = countries.get(m.group(1));
        if (country == null) throw fail(404, "ApiCountryNotFoundException", "Unknown country " + m.group(1));
        Call c = new Call(ex, method, m.group(3), Integer.parseInt(m.group(2)), country, rawQuery, body);
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher rm = r.path.matcher(c.path);
            if (!rm.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(method)) continue;
            c.groups = new String[rm.groupCount()];
            for (int i = 0; i < c.groups.length; i++) c.groups[i] = rm.group(i + 1);
            c.token = token(c);
            return r.handler.handle(c);
        }
        if (pathKnown) throw fail(405, "ApiMethodNotAllowedException", method + " is not allowed on " + c.path);
        throw fail(404, "ApiNotFoundException", "No endpoint " + c.path);
    }

    private void on(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replace("{}", "([^/]+)")), h));
    }

    // ---- tokens ---------------------------------------------------------------------------------

    /** The bearer token of the request: null when none is sent; a token that is unknown or expired is kept aside as expired. */
    private Token token(Call c) {
        String h = c.header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        Token t = c.country.tokens.get(h.substring(7).trim());
        if (t == null) {
            t = new Token();
            t.kind = "invalid";
        } else if (!c.country.now().isBefore(t.expires)) {
            t = new Token();
            t.kind = "expired";
        }
        return t;
    }

    /** Any valid token (client or customer). */
    private Token anyToken(Call c) {
        Token t = c.token;
        if (t == null) throw fail(401, "ApiUnauthorizedException", "An access token is needed");
        if ("expired".equals(t.kind)) throw fail(401, "ApiAccessTokenExpiredException", "The access token has expired");
        if ("invalid".equals(t.kind)) throw fail(401, "ApiInvalidAccessTokenException", "The access token is not valid");
        return t;
    }

    /** The customer of a valid customer token. */
    private Customer user(Call c) {
        Token t = anyToken(c);
        if (t.customerId == null) throw fail(403, "ApiForbiddenException", "Log in to do this");
        return c.country.customers.get(t.customerId);
    }

    /** The customer when a valid customer token is sent, else null. */
    private Customer optUser(Call c) {
        Token t = c.token;
        return t == null || t.customerId == null ? null : c.country.customers.get(t.customerId);
    }

    private Object oauth(Call c) {
        Map<String, String> f = c.form();
        StubCountry cc = c.country;
        String secret = str(obj(root, "clients"), f.getOrDefault("client_id", ""));
        if (secret == null || !secret.equals(f.get("client_secret"))) throw fail(401, "ApiInvalidClientException", "Unknown client");
        String grant = f.getOrDefault("grant_type", "");
        String scope = f.getOrDefault("scope", "API_CONSUMER");
        Token t;
        switch (grant) {
            case "client_credentials" -> t = cc.issue("client", null, scope);
            case "password" -> {
                Customer cu = cc.byEmail(f.get("username"));
                if (cu == null || !cc.checkPassword(cu, f.get("password"))) throw fail(400, "ApiInvalidCredentialsException", "Wrong email or password");
                t = cc.issue("user", cu, scope);
            }
            case "refresh_token" -> {
                Token old = cc.tokens.values().stream().filter(x -> x.refresh.equals(f.get("refresh_token"))).findFirst().orElse(null);
                if (old == null) throw fail(400, "ApiInvalidRefreshTokenException", "The refresh token is not valid");
                cc.tokens.remove(old.value);
                t = cc.issue(old.kind, old.customerId == null ? null : cc.customers.get(old.customerId), old.scope);
            }
            default -> throw fail(400, "ApiUnsupportedGrantTypeException", "Unsupported grant_type " + grant);
        }
        return Raw.json(cc.oauthJson(t));
    }

    // ---- routes ---------------------------------------------------------------------------------

    private void routes() {
        on("POST", "oauth2/token", this::oauth);
        on("GET", "configuration", c -> {
            JsonObject conf = c.country.config(c.q("brand"));
            conf.addProperty("direct_pay_public_key", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            // the live-chat page is served here (/_stub/livechat); the app adds its parameters after the "?"
            if (bool(conf, "enable_sprinklr_chat")) conf.addProperty("sprinklr_app_url", baseUrl() + "/_stub/livechat?");
            return conf;
        });
        on("GET", "configuration/prime", this::primeConfiguration);
        on("GET", "translations", this::translations);
        on("GET", "services", this::services);
        on("GET", "areas/geocoding_reverse", this::reverseGeocoding);
        on("GET", "areas/geocoding", c -> {
            JsonObject a = c.country.areas.get(c.qi("area_id", -1));
            if (a == null) throw fail(404, "ApiObjectDoesNotExistException", "Area " + c.q("area_id") + " does not exist");
            return o("items", arr(List.of(c.country.areaJson(a))));
        });
        on("GET", "cms", c -> o("items", array(obj(root, "common"), "cms").deepCopy()));
        on("GET", "cms/authentication-cas-info", c -> obj(obj(root, "common"), "cas_info").deepCopy());
        on("GET", "tmx/session-id", c -> o("session_id", java.util.UUID.randomUUID().toString()));

        // customers
        on("POST", "customers/email-check", c -> {
            anyToken(c);
            String email = str(c.json(), "email");
            if (email == null || !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) throw fail(400, "ApiInvalidParameterException", "Please enter a valid email").field("email", "Invalid email");
            Customer cu = c.country.byEmail(email);
            return o("is_known", cu != null, "has_social_login", false, "has_password", cu != null && cu.passwordHash != null);
        });
        on("POST", "customers", this::register);
        on("GET", "customers", c -> c.country.customerJson(user(c), null));
        on("PUT", "customers", this::updateCustomer);
        on("PUT", "customers/password", this::changePassword);
        on("PUT", "customers/mobilephone", c -> {
            Customer cu = user(c);
            JsonObject b = c.json();
            validate(c.country, "customer_configuration", b, Set.of("mobile_country_code", "mobile_number"), true);
            cu.fields.addProperty("mobile_country_code", str(b, "mobile_country_code"));
            cu.fields.addProperty("mobile_number", str(b, "mobile_number"));
            cu.mobileConfirmed = false;
            cu.smsSends = 0;
            cu.smsAttempts = 0;
            cu.smsSent = null;
            sendSms(c.country, cu);
            return c.country.customerJson(cu, includeToken(c));
        });
        on("GET", "customers/verification", c -> verification(c.country, user(c)));
        on("POST", "customers/confirmation", c -> {
            Customer cu = user(c);
            if (cu.mobileConfirmed) throw fail(400, "ApiCustomerAlreadyConfirmedException", "Your phone number is already confirmed");
            sendSms(c.country, cu);
            return null;
        });
        on("POST", "customers/verification", this::verifyCode);
        on("GET", "customers/forgot_password/{}", c -> {
            Customer cu = c.country.byEmail(c.g(0));
            if (cu != null) {
                String token = StubCountry.randomString(16);
                String link = baseUrl() + "/_stub/reset/" + token;
                mail.add(o("country", c.country.code, "email", cu.email, "subject", "Reset your password", "token", token, "link", link,
                        "allow_deeplink", c.qb("allow_deeplink", false), "sent_at", c.country.format(c.country.now())));
                log("mail to " + cu.email + ": reset your password " + link);
            }
            return o("email_status", cu != null);
        });
        on("GET", "customers/addresses", c -> o("items", arr(user(c).addresses.values())));
        on("POST", "customers/addresses", c -> saveAddress(c, null));
        on("PUT", "customers/addresses/{}", c -> saveAddress(c, c.g(0)));
        on("DELETE", "customers/addresses/{}", c -> {
            if (user(c).addresses.remove(Integer.valueOf(number(c.g(0)))) == null) throw fail(404, "ApiObjectDoesNotExistException", "Address " + c.g(0) + " does not exist");
            return null;
        });
        on("GET", "customers/prime", c -> c.country.orders.primeInfo(user(c)));
        on("GET", "customers/raf_voucher_customer_code", c -> {
            Customer cu = user(c);
            if (!bool(c.country.config(null), "raf_enabled")) throw fail(404, "ApiObjectDoesNotExistException", "Refer a friend is not offered here");
            return o("voucher_customer_code", cu.rafCode);
        });
        on("POST", "newsletter/subscribe", c -> newsletter(c, true));
        on("POST", "newsletter/unsubscribe", c -> newsletter(c, false));

        // vendors and products
        on("GET", "vendors", c -> vendorList(c, c.country.vendors.values(), null));
        on("GET", "favorite/vendors", this::favouriteVendors);
        on("GET", "vendors/new-until", c -> vendorList(c, c.country.vendors.values().stream()
                .filter(v -> str(v, "new_until") != null && str(v, "new_until").compareTo(c.country.localNow().toLocalDate().toString()) >= 0).toList(), null));
        on("GET", "recommended/vendors", c -> vendorList(c, c.country.vendors.values().stream()
                .filter(v -> c.country.rating(v, null) >= 4.4).sorted(Comparator.comparingDouble(v -> -c.country.rating(v, null))).toList(), null));
        on("GET", "customised-group/vendors", c -> {
            JsonObject g = obj(c.country.data, "custom_group");
            List<JsonObject> vs = new ArrayList<>();
            for (JsonElement id : array(g, "vendor_ids")) vs.add(c.country.vendors.get(id.getAsInt()));
            JsonObject banner = g == null ? null : o("title", str(g, "title"), "subtitle", str(g, "subtitle"), "image_url", c.country.image("group"), "deeplink", null);
            return vendorList(c, vs, banner);
        });
        on("GET", "vendors/delivery-less", c -> {
            Loc l = c.country.loc(c);
            return vendorList(c, c.country.vendors.values().stream()
                    .filter(v -> c.country.freeDelivery(v) || c.country.deliveryFee(v, l) == 0).toList(), null);
        });
        on("GET", "vendors/ordered-products", this::orderedProducts);
        on("GET", "vendors/{}", c -> {
            JsonObject v = vendor(c, c.g(0));
            Loc l = c.country.loc(c);
            JsonObject j = c.country.vendorJson(v, l, String.valueOf(c.q("include")).contains("menus"));
            j.addProperty("is_delivery_available", c.country.delivers(v, l));
            return j;
        });
        on("GET", "vendors/{}/products", c -> {
            JsonObject v = vendor(c, c.g(0));
            boolean openOnly = c.qb("open_menus_only", true);
            String query = c.q("query");
            String menu = c.q("menu_id"), cat = c.q("menu_category_id");
            List<Item> found = new ArrayList<>();
            for (JsonObject m : objects(array(v, "menus"))) {
                if (openOnly && !c.country.menuOpen(m)) continue;
                for (Item it : c.country.items(o("menus", arr(List.of(m))))) {
                    if (menu != null && it.menuId() != number(menu) || cat != null && it.categoryId() != number(cat)) continue;
                    if (query != null && !matches(it.product(), query)) continue;
                    found.add(it);
                }
            }
            return productsPage(c, v, found, c.qi("offset", 0), c.qi("limit", 25), c.country.menusJson(v, false, openOnly, null));
        });
        on("GET", "products", c -> {
            Loc l = c.country.loc(c);
            String ids = c.q("vendor_ids");
            List<Item> found = new ArrayList<>();
            Map<Item, JsonObject> owner = new LinkedHashMap<>();
            for (JsonObject v : c.country.vendors.values()) {
                if (ids != null ? !set(ids).contains(str(v, "id")) : !c.country.delivers(v, l)) continue;
                if (c.q("brand") != null && !c.q("brand").equals(c.country.brand(v))) continue;
                for (Item it : c.country.items(v)) {
                    if (c.q("query") == null || matches(it.product(), c.q("query"))) {
                        found.add(it);
                        owner.put(it, v);
                    }
                }
            }
            int offset = c.qi("offset", 0), limit = c.qi("limit", 25);
            List<Item> page = found.stream().skip(offset).limit(limit).toList();
            JsonArray products = new JsonArray();
            for (Item it : page) products.add(c.country.productJson(owner.get(it), it));
            return o("available_product_count", found.size(), "returned_product_count", page.size(), "returned_menu_count", 0,
                    "menus", new JsonArray(), "products", products);
        });
        on("GET", "products/recommended", c -> {
            String brand = c.q("brand") == null ? "jumiafood" : c.q("brand");
            Loc l = c.country.loc(c);
            JsonArray products = new JsonArray(), vendors = new JsonArray();
            for (JsonObject v : c.country.vendors.values()) {
                if (!brand.equals(c.country.brand(v)) || !c.country.delivers(v, l) || !c.country.isOpenAt(v, c.country.localNow())) continue;
                boolean any = false;
                for (Item it : c.country.items(v)) {
                    if (bool(it.product(), "is_popular") && products.size() < 10) {
                        products.add(c.country.productJson(v, it));
                        any = true;
                    }
                }
                if (any) vendors.add(c.country.vendorJson(v, l, false));
            }
            return o("id", "recommended-" + brand, "title", "darkstore".equals(brand) ? "Recommended for you" : "Popular dishes",
                    "available_product_count", products.size(), "returned_product_count", products.size(), "returned_menu_count", 0,
                    "vendors", vendors, "products", products);
        });
        on("GET", "vendors/{}/campaigns/banners", c -> {
            JsonObject v = vendor(c, c.g(0));
            JsonArray items = new JsonArray();
            for (JsonObject b : objects(array(v, "banners"))) {
                items.add(o("id", str(b, "id"), "title", str(b, "title"), "image_path", c.country.image(str(b, "image")), "type", str(b, "type"),
                        "menu_id", b.has("menu_id") ? integer(b, "menu_id", 0) : null, "menu_category_id", b.has("menu_category_id") ? integer(b, "menu_category_id", 0) : null));
            }
            return o("items", items);
        });
        on("GET", "vendors/{}/campaigns/banners/{}", c -> {
            JsonObject v = vendor(c, c.g(0));
            JsonObject b = campaign(v, "banners", c.g(1));
            return productsPage(c, v, campaignItems(c.country, v, b), c.qi("offset_products", 0), c.qi("limit_products", 25), new JsonArray());
        });
        on("GET", "vendors/{}/campaigns/sliders", c -> {
            JsonObject v = vendor(c, c.g(0));
            JsonArray items = new JsonArray();
            int limitProducts = c.qi("limit_products", 10), limit = c.qi("limit", 100);
            for (JsonObject s : objects(array(v, "sliders"))) {
                if (c.q("type") != null && !c.q("type").equals(str(s, "type")) || items.size() >= limit) continue;
                List<Item> its = campaignItems(c.country, v, s);
                JsonArray ps = new JsonArray();
                for (Item it : its.stream().limit(limitProducts).toList()) ps.add(c.country.productJson(v, it));
                JsonObject sj = o("id", str(s, "id"), "title", str(s, "title"), "type", str(s, "type"), "available_product_count", its.size(),
                        "returned_product_count", ps.size(), "products", ps);
                if ("category".equals(str(s, "type"))) {
                    Set<Integer> menus = new LinkedHashSet<>();
                    for (JsonElement id : array(s, "menu_ids")) menus.add(id.getAsInt());
                    JsonArray ms = c.country.menusJson(v, false, false, menus);
                    sj.add("menus", ms);
                    sj.addProperty("returned_menu_count", ms.size());
                }
                items.add(sj);
            }
            return o("items", items);
        });
        on("GET", "vendors/{}/campaigns/sliders/{}", c -> {
            JsonObject v = vendor(c, c.g(0));
            JsonObject s = campaign(v, "sliders", c.g(1));
            return productsPage(c, v, campaignItems(c.country, v, s), c.qi("offset_products", 0), c.qi("limit_products", 25), new JsonArray());
        });
        on("GET", "vendors/{}/campaigns/checkout-sliders", c -> {
            JsonObject v = vendor(c, c.g(0));
            Set<String> inCart = c.q("product_ids") == null ? Set.of() : Set.of(c.q("product_ids").split(","));
            JsonArray ps = new JsonArray();
            for (Item it : c.country.items(v)) {
                if (!StubJson.has(array(v, "addon_category_ids"), it.categoryId()) || inCart.contains(str(it.product(), "id")) || ps.size() >= 6) continue;
                JsonObject p = c.country.productJson(v, it);
                if (bool(p, "is_available")) ps.add(p);
            }
            return o("items", ps.size() == 0 ? new JsonArray() : arr(List.of(o("id", "checkout-" + integer(v, "id", 0), "title", "Add to your order",
                    "available_product_count", ps.size(), "returned_product_count", ps.size(), "products", ps))));
        });

        // orders
        on("POST", "orders/calculate", c -> c.country.orders.calculate(c.json(), optUser(c), c.country.loc(c)).json);
        on("POST", "orders", c -> c.country.orders.place(c.json(), user(c), c.country.loc(c)));
        on("GET", "orders/order_history", this::orderHistory);
        on("GET", "orders/{}/info", c -> c.country.orders.detailsJson(order(c, c.g(0))));
        on("POST", "orders/{}/status/delayed", c -> {
            Order o = order(c, c.g(0));
            int cur = c.country.orders.current(o);
            if (o.canceled || cur == 16) throw fail(400, "ApiOrderNotActiveException", "Order " + o.code + " is finished");
            o.reportedLate = true;
            o.events.add(new Object[]{17, c.country.now()});
            if (!bool(c.json(), "only_mark_late")) o.events.add(new Object[]{91, c.country.now()});
            return c.country.orders.listJson(o);
        });
        on("GET", "orders/{}/tracking", c -> c.country.orders.trackingJson(order(c, c.g(0))));
        on("POST", "orders/{}/tracking", c -> {
            Order o = order(c, c.g(0));
            JsonObject b = c.json();
            if (!b.has("latitude") || !b.has("longitude")) throw fail(400, "ApiInvalidParameterException", "latitude and longitude are needed");
            o.customerPos = new Loc(num(b, "latitude", 0), num(b, "longitude", 0), null);
            return c.country.orders.trackingJson(o);
        });

        // reviews
        on("GET", "reviews", c -> {
            int vendorId = c.qi("vendor_id", -1);
            List<JsonObject> rs = c.country.reviews.stream().filter(r -> vendorId < 0 || integer(r, "vendor_id", 0) == vendorId)
                    .sorted(Comparator.comparing((JsonObject r) -> str(r, "date")).reversed()).toList();
            JsonArray items = new JsonArray();
            for (JsonObject r : rs.stream().skip(c.qi("offset", 0)).limit(c.qi("limit", 20)).toList()) {
                items.add(o("id", integer(r, "id", 0), "customer_name", str(r, "customer_name"), "comment", str(r, "comment"), "rating", integer(r, "rating", 0),
                        "date", str(r, "date"), "title", str(r, "title")));
            }
            return o("items", items, "available_count", rs.size(), "total_count", rs.size());
        });
        on("POST", "reviews", c -> review(c, false));
        on("POST", "delivery-reviews", c -> review(c, true));

        // payments
        on("GET", "payments/directpay/cards", c -> o("cards", arr(user(c).cards.values().stream().map(k -> o("key", str(k, "key"), "value", str(k, "value"))).toList())));
        on("DELETE", "payments/directpay/cards/{}", c -> {
            if (user(c).cards.remove(c.g(0)) == null) throw fail(404, "ApiObjectDoesNotExistException", "Card " + c.g(0) + " does not exist");
            return true;
        });
        on("POST", "payments/directpay/cards", c -> {
            Customer cu = user(c);
            JsonObject card = c.country.orders.checkCard(c.country.orders.decryptCard(required(c.json(), "encrypted_payment_data")));
            cu.cards.put(str(card, "key"), card);
            return true;
        });
        on("POST", "payments/directpay/payment_card/{}/{}", c -> {
            Customer cu = user(c);
            if (!"0".equals(c.g(1))) {
                if (!cu.cards.containsKey(c.g(1))) throw fail(404, "ApiObjectDoesNotExistException", "Card " + c.g(1) + " does not exist");
            } else {
                JsonObject data = c.country.orders.decryptCard(required(c.json(), "encrypted_payment_data"));
                JsonObject card = c.country.orders.checkCard(data);
                String save = str(c.json(), "save_card") != null ? str(c.json(), "save_card") : str(data, "save_card");
                if ("1".equals(save) || "true".equals(save)) cu.cards.put(str(card, "key"), card);
            }
            c.country.orders.paid(c.g(0), cu);
            return true;
        });
        on("POST", "payments/directpay/payment_mobile/{}", c -> {
            Customer cu = user(c);
            JsonObject b = c.json();
            String provider = str(b, "mobile_provider_name"), number = str(b, "mobile_phone_number");
            boolean known = false;
            for (JsonObject p : objects(array(c.country.data, "mobile_providers"))) known |= str(p, "key").equalsIgnoreCase(provider) || str(p, "value").equalsIgnoreCase(provider);
            if (!known) throw fail(400, "ApiInvalidParameterException", "Choose a mobile money provider").field("mobile_provider_name", "Unknown provider");
            if (number == null || !number.replaceAll("[\\s-]", "").matches("^\\+?[0-9]{7,13}$")) {
                throw fail(400, "ApiInvalidParameterException", "The phone number is not valid").field("mobile_phone_number", "Invalid phone number");
            }
            c.country.orders.paid(c.g(0), cu);
            if ("1".equals(str(b, "save_mobile")) || "true".equals(str(b, "save_mobile"))) cu.mobiles.add(number);
            return "A payment request for order " + c.g(0) + " was sent to " + number;
        });
        on("GET", "payments/directpay/mobiles", c -> o("mobiles", arr(user(c).mobiles)));
        on("DELETE", "payments/directpay/mobile/{}", c -> {
            if (!user(c).mobiles.remove(c.g(0))) throw fail(404, "ApiObjectDoesNotExistException", "Mobile number " + c.g(0) + " is not saved");
            return true;
        });
        on("GET", "payments/directpay/mobileproviders", c -> o("providers", array(c.country.data, "mobile_providers").deepCopy()));
        on("POST", "payments/jumiapay/wallet_balance", c -> {
            String jsc = str(c.json(), "jsc");
            for (Customer cu : c.country.customers.values()) if (jsc != null && jsc.equals(cu.jsc)) return o("balance", cu.wallet, "error", false);
            return o("balance", 0, "error", true);
        });
        on("GET", "payment/payment_agreement", c -> {
            Customer cu = user(c);
            if (cu.agreement == null) throw fail(404, "ApiObjectDoesNotExistException", "No payment agreement");
            return cu.agreement;
        });
        on("GET", "payment/payment_agreement_url", c -> {
            Customer cu = user(c);
            String token = StubCountry.randomString(12);
            agreementLinks.put(token, new Object[]{c.country.code, cu.id});
            return o("url", baseUrl() + "/_stub/agreement/" + token);
        });
        on("DELETE", "payment/payment_agreement/{}", c -> {
            Customer cu = user(c);
            if (cu.agreement == null || integer(cu.agreement, "id", 0) != number(c.g(0))) throw fail(404, "ApiObjectDoesNotExistException", "No payment agreement " + c.g(0));
            cu.agreement = null;
            return o("success", true);
        });
        on("GET", "payments/prime", this::primePaymentTypes);
        on("GET", "payments/jprime", this::primePaymentTypes);
        on("POST", "payments/jprime/subscribe", c -> c.country.orders.subscribe(user(c), c.json()));
        on("PUT", "payments/jprime/cancel", c -> {
            Sub s = c.country.orders.activeSub(user(c));
            if (s == null || s.canceled) throw fail(400, "ApiPrimeNotActiveException", "You have no active plan to cancel");
            s.canceled = true;
            return null;
        });
    }

    // ---- handlers ---------------------------------------------------------------------------------

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw fail(404, "ApiObjectDoesNotExistException", s + " does not exist");
        }
    }

    private static String required(JsonObject b, String key) {
        String v = str(b, key);
        if (v == null || v.isBlank()) throw fail(400, "ApiInvalidParameterException", key + " is needed").field(key, "This field is required");
        return v;
    }

    private static boolean matches(JsonObject product, String query) {
        String q = query.toLowerCase(Locale.ROOT).trim();
        return (str(product, "name") + " " + str(product, "description")).toLowerCase(Locale.ROOT).contains(q);
    }

    private JsonObject vendor(Call c, String id) {
        JsonObject v = c.country.vendors.get(number(id));
        if (v == null) throw fail(404, "ApiObjectDoesNotExistException", "Vendor " + id + " does not exist");
        return v;
    }

    private Order order(Call c, String idOrCode) {
        Customer cu = user(c);
        for (Order o : c.country.orders.orders.values()) {
            if ((o.code.equals(idOrCode) || String.valueOf(o.id).equals(idOrCode)) && o.customerId == cu.id) return o;
        }
        throw fail(404, "ApiObjectDoesNotExistException", "Order " + idOrCode + " does not exist");
    }

    private static JsonObject campaign(JsonObject v, String kind, String id) {
        for (JsonObject b : objects(array(v, kind))) if (id.equals(str(b, "id"))) return b;
        throw fail(404, "ApiObjectDoesNotExistException", "Campaign " + id + " does not exist");
    }

    /** The products a banner or slider shows: its product list, or the products of its menu/category. */
    private static List<Item> campaignItems(StubCountry cc, JsonObject v, JsonObject campaign) {
        List<Item> l = new ArrayList<>();
        for (Item it : cc.items(v)) {
            boolean inList = StubJson.has(array(campaign, "product_ids"), integer(it.product(), "id", 0));
            boolean inMenu = campaign.has("menu_category_id") ? it.categoryId() == integer(campaign, "menu_category_id", 0)
                    : campaign.has("menu_id") && it.menuId() == integer(campaign, "menu_id", 0) || StubJson.has(array(campaign, "menu_ids"), it.menuId());
            if (inList || inMenu) l.add(it);
        }
        if (campaign.has("product_ids")) {
            List<JsonElement> order = new ArrayList<>();
            array(campaign, "product_ids").forEach(order::add);
            l.sort(Comparator.comparingInt(it -> order.indexOf(it.product().get("id"))));
        }
        return l;
    }

    private JsonObject productsPage(Call c, JsonObject v, List<Item> found, int offset, int limit, JsonArray menus) {
        List<Item> page = found.stream().skip(Math.max(0, offset)).limit(Math.max(0, limit)).toList();
        JsonArray products = new JsonArray();
        for (Item it : page) products.add(c.country.productJson(v, it));
        return o("available_product_count", found.size(), "returned_product_count", page.size(), "returned_menu_count", menus.size(),
                "menus", menus, "products", products);
    }

    /** Vendors for a location, filtered, sorted and paged by the request's query. */
    private JsonObject vendorList(Call c, java.util.Collection<JsonObject> candidates, JsonObject banner) {
        StubCountry cc = c.country;
        Loc l = cc.loc(c);
        String brand = c.q("brand");
        Set<String> cuisines = set(c.q("cuisine"), c.q("cuisines"), c.q("cuisine_ids"));
        Set<String> budgets = set(c.q("budget"));
        Set<String> characteristics = set(c.q("food_characteristic"), c.q("food_characteristics"));
        Set<String> quick = set(c.q("quick_filters"));
        String query = c.q("query");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : candidates) {
            if (v == null || !cc.delivers(v, l)) continue;
            if (brand != null && !brand.equals(cc.brand(v))) continue;
            if (c.qi("chain_id", 0) != 0 && integer(v, "chain_id", -1) != c.qi("chain_id", 0)) continue; // chain 0: any vendor (the list of all vendors sends it)
            if (!cuisines.isEmpty() && !any(array(v, "cuisines"), cuisines)) continue;
            if (!budgets.isEmpty() && !budgets.contains(String.valueOf(integer(v, "budget", 1)))) continue;
            if (!characteristics.isEmpty() && !any(array(v, "food_characteristics"), characteristics)) continue;
            JsonObject j = cc.vendorJson(v, l, false);
            if (query != null && !(str(j, "name") + " " + j.get("cuisines")).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) continue;
            if (!quickFilters(quick, j)) continue;
            list.add(j);
        }
        String sort = c.q("sort") == null ? "0" : c.q("sort");
        Comparator<JsonObject> order = switch (sort) {
            case "1", "rating" -> Comparator.comparingDouble(j -> -num(j, "rating", 0));
            case "2", "delivery_time", "time" -> Comparator.comparingDouble(j -> num(j, "minimum_delivery_time", 0));
            case "3", "delivery_fee" -> Comparator.comparingDouble(j -> num(j, "minimum_delivery_fee", 0));
            case "4", "minimum_order", "min_order" -> Comparator.comparingDouble(j -> num(j, "minimum_order_amount", 0));
            default -> Comparator.comparing((JsonObject j) -> !bool(j, "is_open")).thenComparing(j -> !bool(j, "is_promoted"))
                    .thenComparingDouble(j -> num(j, "distance", 0));
        };
        if (!"recommended/vendors".equals(c.path) || c.q("sort") != null) list.sort(order);
        int offset = c.qi("offset", 0), limit = c.qi("limit", 1000);
        List<JsonObject> page = list.stream().skip(offset).limit(limit).toList();
        Map<String, JsonObject> cuisineList = new LinkedHashMap<>();
        for (JsonObject j : list) for (JsonObject cu : objects(j.getAsJsonArray("cuisines"))) cuisineList.putIfAbsent(str(cu, "id"), cu);
        List<JsonObject> promoted = c.qb("homepage_promoted_vendors", false) ? list.stream().filter(j -> bool(j, "is_promoted")).toList() : List.of();
        return o("available_count", list.size(), "returned_count", page.size(), "items", arr(page), "promoted_vendors", arr(promoted),
                "cuisines", arr(cuisineList.values()), "close_reasons", new JsonArray(), "events", new JsonArray(), "banner", banner);
    }

    private static boolean any(JsonArray a, Set<String> wanted) {
        for (String w : wanted) if (StubJson.has(a, w)) return true;
        return false;
    }

    private static boolean quickFilters(Set<String> quick, JsonObject j) {
        for (String f : quick) {
            boolean ok = switch (f) {
                case "is_open" -> bool(j, "is_open");
                case "has_discount" -> bool(j, "has_discount");
                case "accept_voucher" -> bool(j, "is_voucher_enabled");
                case "onlinepayment" -> bool(j, "has_online_payment");
                case "free_delivery" -> num(j, "minimum_delivery_fee", 0) == 0;
                case "express_delivery" -> bool(j, "is_express_delivery_available");
                case "delivery" -> bool(j, "is_delivery_enabled");
                case "pickup" -> bool(j, "is_pickup_enabled");
                default -> true;
            };
            if (!ok) return false;
        }
        return true;
    }

    private static Set<String> set(String... values) {
        Set<String> s = new LinkedHashSet<>();
        for (String v : values) if (v != null) for (String p : v.split(",")) if (!p.isBlank()) s.add(p.trim());
        return s;
    }

    /** The customer's favourite vendors: those ordered from, most orders first (nobody's without a customer token). */
    private Object favouriteVendors(Call c) {
        Customer cu = optUser(c);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        if (cu != null) for (Order o : c.country.orders.orders.values()) if (o.customerId == cu.id && !o.canceled) counts.merge(o.vendorId, 1, Integer::sum);
        List<JsonObject> vs = counts.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed())
                .map(e -> c.country.vendors.get(e.getKey())).toList();
        JsonObject r = vendorList(c, vs, null);
        JsonArray items = r.getAsJsonArray("items");
        List<JsonObject> sorted = new ArrayList<>(objects(items));
        sorted.sort(Comparator.comparingInt(j -> -counts.getOrDefault(integer(j, "id", 0), 0)));
        r.add("items", arr(sorted));
        return r;
    }

    private Object orderedProducts(Call c) {
        Customer cu = user(c);
        Set<String> vendorIds = set(c.q("vendor_ids"));
        Map<String, Object[]> seen = new LinkedHashMap<>();
        List<Order> mine = c.country.orders.orders.values().stream().filter(o -> o.customerId == cu.id && !o.canceled)
                .sorted(Comparator.comparing((Order o) -> o.placed).reversed()).toList();
        for (Order o : mine) {
            if (!vendorIds.isEmpty() && !vendorIds.contains(String.valueOf(o.vendorId))) continue;
            JsonObject v = c.country.vendors.get(o.vendorId);
            for (JsonElement line : o.cart.json.getAsJsonArray("vendor_cart").get(0).getAsJsonObject().getAsJsonArray("products")) {
                Item it = c.country.findItem(v, integer(line.getAsJsonObject(), "product_id", 0));
                if (it != null) seen.putIfAbsent(o.vendorId + ":" + integer(it.product(), "id", 0), new Object[]{v, it});
            }
        }
        List<Object[]> all = new ArrayList<>(seen.values());
        JsonArray products = new JsonArray();
        List<Object[]> page = all.stream().skip(c.qi("offset", 0)).limit(c.qi("limit", 25)).toList();
        for (Object[] p : page) products.add(c.country.productJson((JsonObject) p[0], (Item) p[1]));
        return o("available_product_count", all.size(), "returned_product_count", page.size(), "returned_menu_count", 0, "menus", new JsonArray(), "products", products);
    }

    private Object orderHistory(Call c) {
        Customer cu = user(c);
        StubOrders os = c.country.orders;
        Set<String> codes = set(c.q("status_code")), filtered = set(c.q("filtered_status_codes"));
        Instant from = fromParam(c.country, c.q("filtered_status_codes_from"));
        String brand = c.q("brand");
        List<JsonObject> list = new ArrayList<>();
        for (Order o : os.orders.values()) {
            if (o.customerId != cu.id) continue;
            if (brand != null && !brand.equals(c.country.brand(c.country.vendors.get(o.vendorId)))) continue;
            JsonObject j = os.listJson(o);
            String internal = str(j, "internal_status_code");
            if (!codes.isEmpty() || !filtered.isEmpty()) {
                boolean active = codes.contains(internal);
                boolean recent = filtered.contains(internal) && from != null && !changedAt(os, o).isBefore(from);
                if (!active && !recent) continue;
            }
            list.add(j);
        }
        boolean byDelivery = "expected_delivery_time_desc".equals(c.q("sort"));
        list.sort(Comparator.comparing((JsonObject j) -> str(obj(j, byDelivery ? "confirmed_delivery_time" : "ordered_at"), "date")).reversed());
        int offset = c.qi("offset", 0), limit = c.qi("limit", 20);
        return o("items", arr(list.stream().skip(offset).limit(limit).toList()), "available_count", list.size(), "total_count", list.size());
    }

    private static Instant changedAt(StubOrders os, Order o) {
        List<Object[]> h = os.history(o);
        return h.isEmpty() ? o.placed : (Instant) h.get(h.size() - 1)[1];
    }

    /** filtered_status_codes_from: epoch seconds or milliseconds, or a "yyyy-MM-dd HH:mm:ss" country time. */
    private static Instant fromParam(StubCountry cc, String s) {
        if (s == null) return null;
        try {
            long n = Long.parseLong(s);
            return n > 100_000_000_000L ? Instant.ofEpochMilli(n) : Instant.ofEpochSecond(n);
        } catch (NumberFormatException e) {
            try {
                return java.time.LocalDateTime.parse(s, StubCountry.DATE_TIME).atZone(cc.zone).toInstant();
            } catch (RuntimeException ignored) {
                return null;
            }
        }
    }

    private Object review(Call c, boolean rider) {
        Customer cu = user(c);
        JsonObject b = c.json();
        Order o = order(c, required(b, "order_code"));
        if (c.country.orders.current(o) != 16) throw fail(400, "ApiOrderNotDeliveredException", "Only delivered orders can be rated");
        if ((rider ? o.riderReview : o.review) != null) throw fail(400, "ApiOrderAlreadyRatedException", "This order is already rated");
        int rating;
        try {
            rating = (int) Math.round(Double.parseDouble(required(b, "rating")));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) throw fail(400, "ApiInvalidParameterException", "Rate from 1 to 5").field("rating", "Rate from 1 to 5");
        String name = str(b, "customer_name") != null ? str(b, "customer_name") : str(cu.fields, "first_name");
        JsonObject r = o("id", ++c.country.nextId, "vendor_id", o.vendorId, "order_code", o.code, "customer_name", name, "rating", rating,
                "comment", str(b, "comment") == null ? "" : str(b, "comment"), "title", "", "date", c.country.format(c.country.now()));
        if (rider) {
            o.riderReview = r;
        } else {
            o.review = r;
            c.country.reviews.add(r);
        }
        return r;
    }

    private Object primeConfiguration(Call c) {
        JsonObject p = obj(c.country.data, "prime");
        if (p == null || !bool(c.country.config(null), "jumia_prime_enabled")) throw fail(404, "ApiObjectDoesNotExistException", "Prime is not offered here");
        JsonObject j = o("code", null, "content_main_info", obj(p, "content_main_info").deepCopy(), "content_information", array(p, "content_information").deepCopy(),
                "prime_plans", arr(objects(array(p, "prime_plans")).stream().map(x -> o("id", integer(x, "id", 0), "name", str(x, "name"),
                        "price", num(x, "price", 0), "description", str(x, "description"))).toList()));
        Customer cu = optUser(c);
        Sub s = cu == null ? null : c.country.orders.activeSub(cu);
        // the plan that renews: the customer's, or the first plan for a new subscription
        JsonObject plan = s != null ? s.plan : objects(array(p, "prime_plans")).get(0);
        if (s == null || !s.canceled) {
            j.add("auto_renewal_info", o("next_subscription_date", s == null ? "" : c.country.format(s.end).substring(0, 10),
                    "subscription_value", c.country.money(num(plan, "price", 0)), "period_id", integer(plan, "id", 0)));
        }
        return j;
    }

    private Object primePaymentTypes(Call c) {
        JsonArray a = new JsonArray();
        for (JsonElement id : array(c.country.data, "prime_payment_types")) a.add(c.country.paymentTypeJson(id.getAsInt()));
        return o("items", a);
    }

    private Object translations(Call c) {
        JsonObject conf = c.country.config(null);
        String lang = c.q("language_code");
        if (lang == null && c.q("language_id") != null) {
            for (JsonObject l : objects(array(conf, "languages"))) if (str(l, "language_id").equals(c.q("language_id"))) lang = str(l, "language_code");
        }
        if (lang == null && c.header("Accept-Language") != null) lang = c.header("Accept-Language");
        if (lang == null) lang = str(conf, "default_language_code");
        String key = lang == null || lang.length() < 2 ? "en" : lang.substring(0, 2).toLowerCase(Locale.ROOT);
        JsonObject all = obj(obj(root, "common"), "translations");
        JsonObject t = obj(all, key) != null ? obj(all, key) : obj(all, "en");
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonElement> e : t.entrySet()) items.add(o("label_key", e.getKey(), "translation", e.getValue().getAsString()));
        return o("items", items);
    }

    /** Services (brands) with at least one vendor that serves the location. */
    private Object services(Call c) {
        Loc l = c.country.loc(c);
        JsonArray a = new JsonArray();
        for (JsonObject s : objects(array(c.country.data, "services"))) {
            boolean served = c.country.vendors.values().stream().anyMatch(v -> str(s, "name").equals(c.country.brand(v)) && c.country.delivers(v, l));
            if (!served) continue;
            JsonObject j = s.deepCopy();
            j.addProperty("logo", c.country.image("service-" + str(s, "name")));
            a.add(j);
        }
        return o("returned_count", a.size(), "services", a);
    }

    private Object reverseGeocoding(Call c) {
        Double lat = c.qd("latitude"), lng = c.qd("longitude");
        if (lat == null || lng == null) throw fail(400, "ApiInvalidParameterException", "latitude and longitude are needed");
        List<JsonObject> near = c.country.nearestAreas(lat, lng, 25);
        JsonArray items = new JsonArray();
        for (JsonObject a : near.stream().limit(Math.max(1, c.qi("limit", 1))).toList()) {
            JsonObject city = c.country.cities.get(integer(a, "city_id", 0));
            JsonObject area = c.country.areaJson(a);
            items.add(o("id", integer(city, "id", 0), "name", str(city, "name"), "is_top_city", bool(city, "is_top_city"), "main_areas", new JsonArray(),
                    "main_area", o("id", integer(a, "id", 0), "name", str(a, "name"), "tracking_id", str(area, "tracking_id"),
                            "latitude", num(a, "latitude", 0), "longitude", num(a, "longitude", 0), "sub_area", null)));
        }
        return o("items", items, "available_count", near.size(), "total_count", near.size());
    }

    private Token includeToken(Call c) {
        return String.valueOf(c.q("include")).contains("oauth_access_token") && c.token != null && c.token.customerId != null
                ? c.country.tokens.get(c.header("Authorization").substring(7).trim()) : null;
    }

    /** Checks fields against one of the configuration's forms; {@code only} limits it to some fields. */
    private static void validate(StubCountry cc, String form, JsonObject b, Set<String> only, boolean required) {
        ApiFail f = fail(400, "ApiValidationException", "Please check the form");
        for (JsonObject e : objects(array(obj(cc.config(null), form), "form_elements"))) {
            String name = str(e, "field_name");
            if (e.has("picker_type") || only != null && !only.contains(name)) continue;
            String v = str(b, name);
            if (v == null || v.isBlank()) {
                if (required && bool(e, "is_required")) f.field(name, "This field is required");
            } else if (e.has("validation") && !v.matches(str(e, "validation"))) {
                f.field(name, str(e, "label") + " is not valid");
            }
        }
        if (f.items.size() > 0) throw f;
    }

    private Object register(Call c) {
        anyToken(c);
        StubCountry cc = c.country;
        JsonObject b = c.json();
        validate(cc, "customer_configuration", b, null, true);
        String password = str(b, "password");
        if (password == null || password.length() < 4) throw fail(400, "ApiValidationException", "The password needs at least 4 characters").field("password", "At least 4 characters");
        if (cc.byEmail(str(b, "email")) != null) {
            // the app recognises this case by the message being the exception's name
            throw fail(400, "ApiCustomerAlreadyExistsException", "ApiCustomerAlreadyExistsException");
        }
        Customer cu = cc.newCustomer(b, password);
        cu.newsletter |= newsletter.contains(cu.email);
        if (bool(cc.config(null), "has_customer_sms_confirmation")) sendSms(cc, cu);
        Token t = String.valueOf(c.q("include")).contains("oauth_access_token") ? cc.issue("user", cu, "API_CONSUMER") : null;
        return cc.customerJson(cu, t);
    }

    private Object updateCustomer(Call c) {
        Customer cu = user(c);
        StubCountry cc = c.country;
        JsonObject b = c.json();
        Set<String> given = new LinkedHashSet<>(b.keySet());
        validate(cc, "customer_configuration", b, given, false);
        String email = str(b, "email");
        if (email != null && !email.equalsIgnoreCase(cu.email)) {
            if (cc.byEmail(email) != null) throw fail(400, "ApiCustomerAlreadyExistsException", "ApiCustomerAlreadyExistsException");
            cu.email = email.trim().toLowerCase(Locale.ROOT);
        }
        boolean phoneChanged = false;
        for (String k : new String[]{"first_name", "last_name", "mobile_country_code", "mobile_number"}) {
            String v = str(b, k);
            if (v == null || v.isBlank()) continue;
            phoneChanged |= k.startsWith("mobile") && !v.equals(str(cu.fields, k));
            cu.fields.addProperty(k, v);
        }
        if (b.has("newsletter_subscribed")) cu.newsletter = bool(b, "newsletter_subscribed");
        if (phoneChanged) {
            cu.mobileConfirmed = false;
            cu.smsSends = 0;
            cu.smsSent = null;
        }
        return cc.customerJson(cu, includeToken(c));
    }

    private Object changePassword(Call c) {
        Customer cu = user(c);
        JsonObject b = c.json();
        String next = str(b, "new_password") != null ? str(b, "new_password") : str(b, "password");
        if (cu.passwordHash != null && !c.country.checkPassword(cu, str(b, "old_password"))) {
            throw fail(400, "ApiInvalidPasswordException", "The current password is wrong").field("old_password", "Wrong password");
        }
        if (next == null || next.length() < 4) throw fail(400, "ApiValidationException", "The password needs at least 4 characters").field("new_password", "At least 4 characters");
        c.country.setPassword(cu, next);
        return c.country.customerJson(cu, includeToken(c));
    }

    private static JsonObject verification(StubCountry cc, Customer cu) {
        return o("mobile_number", str(cu.fields, "mobile_country_code") + str(cu.fields, "mobile_number"), "mobile_confirmed", cu.mobileConfirmed);
    }

    /** "Sends" a 4-digit code to the customer's phone: logs it and keeps it for GET /_stub/sms. */
    private void sendSms(StubCountry cc, Customer cu) {
        JsonObject conf = cc.config(null);
        Instant now = cc.now();
        if (str(cu.fields, "mobile_number").isEmpty()) throw fail(400, "ApiMissingPhoneNumberException", "Add a phone number first").field("mobile_number", "This field is required");
        if (cu.smsSent != null && Duration.between(cu.smsSent, now).getSeconds() < integer(conf, "seconds_to_allow_sms_resend", 30)) {
            throw fail(429, "ApiCustomerConfirmationTooEarlyException", "Wait a little before asking for a new code");
        }
        if (cu.smsSends > integer(conf, "sms_verification_resend_allowed", 3)) {
            throw fail(429, "ApiCustomerConfirmationLimitReachedException", "Too many codes were sent");
        }
        cu.smsCode = String.format(Locale.ROOT, "%04d", StubCountry.RANDOM.nextInt(10000));
        cu.smsSent = now;
        cu.smsSends++;
        cu.smsAttempts = 0;
        String phone = str(cu.fields, "mobile_country_code") + str(cu.fields, "mobile_number");
        sms.add(o("country", cc.code, "phone", phone, "code", cu.smsCode, "text", "Your verification code is " + cu.smsCode, "sent_at", cc.format(now)));
        log("SMS to " + phone + ": code " + cu.smsCode);
    }

    private Object verifyCode(Call c) {
        Customer cu = user(c);
        JsonObject conf = c.country.config(null);
        String code = required(c.json(), "confirmation_code");
        if (cu.mobileConfirmed) return verification(c.country, cu);
        if (cu.smsCode == null) throw fail(400, "ApiCustomerConfirmationCodeNotSentException", "Ask for a code first");
        if (cu.smsAttempts >= integer(conf, "sms_verification_attempts_allowed", 5)) {
            throw fail(429, "ApiCustomerConfirmationLimitReachedException", "Too many wrong codes; ask for a new one");
        }
        if (Duration.between(cu.smsSent, c.country.now()).toMinutes() >= 10) throw fail(400, "ApiCustomerConfirmationCodeExpiredException", "The code has expired");
        if (!cu.smsCode.equals(code.trim())) {
            cu.smsAttempts++;
            throw fail(400, "ApiCustomerConfirmationCodeInvalidException", "The code is not correct").field("confirmation_code", "Wrong code");
        }
        cu.mobileConfirmed = true;
        cu.smsCode = null;
        cu.smsSends = 0;
        cu.smsSent = null;
        return verification(c.country, cu);
    }

    private Object newsletter(Call c, boolean subscribe) {
        anyToken(c);
        String email = required(c.json(), "email").trim().toLowerCase(Locale.ROOT);
        if (!email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) throw fail(400, "ApiInvalidParameterException", "Please enter a valid email").field("email", "Invalid email");
        if (subscribe) newsletter.add(email); else newsletter.remove(email);
        Customer cu = c.country.byEmail(email);
        if (cu != null) cu.newsletter = subscribe;
        return subscribe ? "Subscribed " + email : "Unsubscribed " + email;
    }

    /** Creates (id null) or updates one of the customer's addresses from the app's field map. */
    private Object saveAddress(Call c, String id) {
        Customer cu = user(c);
        StubCountry cc = c.country;
        JsonObject b = c.json();
        JsonObject a;
        if (id == null) {
            a = new JsonObject();
            a.addProperty("id", ++cc.nextId);
        } else {
            a = cu.addresses.get(number(id));
            if (a == null) throw fail(404, "ApiObjectDoesNotExistException", "Address " + id + " does not exist");
        }
        JsonObject merged = a.deepCopy();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("id")) merged.add(e.getKey(), e.getValue());
        validate(cc, "customer_address_configuration", merged, null, true);
        double lat, lng;
        try {
            lat = Double.parseDouble(str(merged, "latitude"));
            lng = Double.parseDouble(str(merged, "longitude"));
        } catch (RuntimeException e) {
            throw fail(400, "ApiValidationException", "The address needs a location").field("latitude", "This field is required");
        }
        List<JsonObject> near = cc.nearestAreas(lat, lng, 25);
        JsonObject area = cc.areas.get(integer(merged, "area_id", 0));
        if (area == null && !near.isEmpty()) area = near.get(0);
        if (area == null) throw fail(400, "ApiValidationException", "We do not deliver to this location").field("area", "Outside the delivery areas");
        JsonObject city = cc.cities.get(integer(area, "city_id", 0));
        JsonObject out = o("id", integer(merged, "id", 0), "city_id", integer(city, "id", 0), "area_id", integer(area, "id", 0),
                "label", integer(merged, "label", 0), "city", str(city, "name"), "areas", str(area, "name"));
        for (String k : new String[]{"address_other", "address_line1", "floor", "delivery_instructions", "building", "flat_number"}) {
            out.addProperty(k, str(merged, k) == null ? "" : str(merged, k));
        }
        out.addProperty("latitude", lat);
        out.addProperty("longitude", lng);
        out.addProperty("customer_latitude", merged.has("customer_latitude") ? num(merged, "customer_latitude", lat) : lat);
        out.addProperty("customer_longitude", merged.has("customer_longitude") ? num(merged, "customer_longitude", lng) : lng);
        out.addProperty("is_customer_location_approved", !merged.has("is_customer_location_approved") || bool(merged, "is_customer_location_approved"));
        out.addProperty("formatted_customer_address", String.join(", ", List.of(str(out, "address_line1"), str(area, "name"), str(city, "name"))
                .stream().filter(s -> !s.isBlank()).collect(Collectors.toList())));
        out.addProperty("tracking_id", str(cc.areaJson(area), "tracking_id"));
        out.addProperty("post_code", str(area, "post_code"));
        cu.addresses.put(integer(out, "id", 0), out);
        return out;
    }

    // ---- stand-in hooks (/_stub/...) ----------------------------------------------------------------

    private JsonObject lastSms(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        for (int i = sms.size() - 1; i >= 0; i--) {
            String to = str(sms.get(i), "phone").replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && (to.endsWith(digits) || digits.endsWith(to))) return sms.get(i);
        }
        return null;
    }

    private static String htmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Object stub(String method, String path, Map<String, List<String>> q) throws IOException {
        String[] p = path.split("/");
        switch (p[0]) {
            case "sms" -> {
                String phone = q.containsKey("phone") ? q.get("phone").get(0) : null;
                if (phone == null) return Raw.json(arr(sms));
                JsonObject m = lastSms(phone);
                if (m == null) throw fail(404, "ApiObjectDoesNotExistException", "No SMS was sent to " + phone);
                return Raw.json(m);
            }
            case "mail" -> {
                String email = q.containsKey("email") ? q.get("email").get(0).toLowerCase(Locale.ROOT) : null;
                return Raw.json(arr(mail.stream().filter(m -> email == null || email.equals(str(m, "email"))).toList()));
            }
            case "requests" -> {
                return Raw.json(arr(requests));
            }
            case "clock" -> { // POST /_stub/clock?at=2025-01-15T12:00:00Z: time runs on from there (opening hours, orders, tokens)
                if ("POST".equals(method) && q.containsKey("at")) {
                    Instant at = Instant.parse(q.get("at").get(0));
                    clock = Clock.offset(Clock.systemUTC(), Duration.between(Instant.now(), at));
                }
                return Raw.json(o("now", clock.instant().toString()));
            }
            case "countries" -> {
                return Raw.json(arr(countries.keySet().stream().map(k -> o("code", k, "url", baseUrl(k))).toList()));
            }
            case "images" -> {
                String name = p.length > 1 ? p[1] : "image";
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
                for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, color.getRGB());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return new Raw(200, "image/png", out.toByteArray());
            }
            case "orders" -> { // POST /_stub/orders/<code>/advance: the order moves on one status
                for (StubCountry cc : countries.values()) {
                    Order o = p.length > 2 ? cc.orders.orders.get(p[1]) : null;
                    if (o != null && "advance".equals(p[2]) && "POST".equals(method)) {
                        cc.orders.advance(o);
                        return Raw.json(cc.orders.listJson(o));
                    }
                }
                throw fail(404, "ApiObjectDoesNotExistException", "No order " + path);
            }
            case "hosted" -> { // the payment provider's page: /_stub/hosted/<country>/<code>[/payment-gateway/complete-web-flow-payment]
                StubCountry cc = p.length > 2 ? countries.get(p[1]) : null;
                if (cc == null) throw fail(404, "ApiNotFoundException", "No payment page " + path);
                String code = p[2];
                Order o = cc.orders.orders.get(code);
                Sub s = cc.orders.subs.get(code);
                if (o == null && s == null) throw fail(404, "ApiObjectDoesNotExistException", "No order " + code);
                Customer cu = cc.customers.get(o != null ? o.customerId : s.customerId);
                double amount = o != null ? o.cart.payable : s.price;
                // paying ends on the URL that the app's payment page watches for (".../payment-gateway/complete-web-flow-payment")
                if (p.length > 4 && "payment-gateway".equals(p[3]) && "complete-web-flow-payment".equals(p[4])) {
                    if (o == null || o.awaitingPayment) cc.orders.paid(code, cu);
                    return Raw.html("Payment accepted", "<p>" + cc.money(amount) + " paid for " + code + ".</p>");
                }
                return Raw.html("Pay " + cc.money(amount), "<p>Order " + code + "</p><p><a id=\"pay\" href=\"" + baseUrl() + "/_stub/hosted/" + cc.code + "/" + code + "/payment-gateway/complete-web-flow-payment\">Pay now</a></p>");
            }
            case "myjumia" -> { // POST /_stub/myjumia?email=: the customer signed in at the portal in the browser (no email: nobody)
                myJumia.signInBrowser(q.containsKey("email") ? q.get("email").get(0) : null);
                return Raw.json(o("signed_in", q.containsKey("email") ? q.get("email").get(0) : null));
            }
            case "agreement" -> { // the wallet's page that links one-click payments: /_stub/agreement/<token>[/payment-gateway/complete-web-flow-payment]
                Object[] link = p.length > 1 ? agreementLinks.get(p[1]) : null;
                if (link == null) throw fail(404, "ApiObjectDoesNotExistException", "This link is no longer valid");
                // linking ends on the URL that the app's payment page watches for, as the provider's page does
                if (!(p.length > 3 && "payment-gateway".equals(p[2]) && "complete-web-flow-payment".equals(p[3])))
                    return Raw.html("Link your wallet", "<p><a id=\"link\" href=\"" + baseUrl() + "/_stub/agreement/" + p[1] + "/payment-gateway/complete-web-flow-payment\">Link wallet</a></p>");
                agreementLinks.remove(p[1]);
                StubCountry cc = countries.get((String) link[0]);
                Customer cu = cc.customers.get((Integer) link[1]);
                cu.agreement = o("id", ++cc.nextId, "agreement_token", StubCountry.randomString(20), "type_name", "jumia_pay", "created_at", cc.format(cc.now()),
                        "title", "JumiaPay wallet", "description", "Pay in one click from your wallet", "file_path", cc.image("payment-jumiapay"));
                return Raw.html("Wallet linked", "<p>One-click payments are on for " + cu.email + ".</p>");
            }
            case "livechat" -> { // the support chat's page: /_stub/livechat?appId=..&user_email=..; it shows who is chatting
                StringBuilder rows = new StringBuilder();
                q.forEach((k, v) -> rows.append("<li id=\"").append(htmlText(k)).append("\">").append(htmlText(k)).append(": ")
                        .append(htmlText(String.join(",", v))).append("</li>"));
                log("live chat opened: " + q);
                return Raw.html("Live chat", "<ul>" + rows + "</ul><script>var chat = {};"
                        + "window.sprChat = function (name, callback) { chat[name] = callback; if (name === 'onLoad') callback(); };</script>");
            }
            default -> throw fail(404, "ApiNotFoundException", "No stub endpoint " + path);
        }
    }
}
