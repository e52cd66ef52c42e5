/*
 * Part of the stand-in for the app's backend API, which can't be had here (see StubApiServer):
 * one country's backend. It holds the country's data from server-data.json (configuration, places,
 * vendors, menus) and what is stored at run time (customers, tokens, addresses, cards, reviews), and
 * answers the catalogue questions: which vendors deliver where, at what fee and time, open or not.
 */
package com.jumiafood.server;

import static com.jumiafood.server.StubJson.arr;
import static com.jumiafood.server.StubJson.array;
import static com.jumiafood.server.StubJson.bool;
import static com.jumiafood.server.StubJson.integer;
import static com.jumiafood.server.StubJson.num;
import static com.jumiafood.server.StubJson.o;
import static com.jumiafood.server.StubJson.obj;
import static com.jumiafood.server.StubJson.objects;
import static com.jumiafood.server.StubJson.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class StubCountry {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    final String code;
    final StubApiServer server;
    final JsonObject data;
    final JsonObject common;
    final ZoneId zone;
    final Map<Integer, JsonObject> areas = new LinkedHashMap<>();
    final Map<Integer, JsonObject> cities = new LinkedHashMap<>();
    final Map<Integer, JsonObject> vendors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> paymentTypes = new LinkedHashMap<>();
    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    /** Stock left per "vendorId:variationId", for vendors that manage stock. */
    final Map<String, Integer> stock = new LinkedHashMap<>();
    final StubOrders orders;
    int nextId = 1000;

    /** A product of a vendor's menu with the menu and category it sits in. */
    record Item(JsonObject product, int menuId, int categoryId) {
    }

    /** A place to deliver to (or to search around). */
    record Loc(double lat, double lng, Integer areaId) {
    }

    static final class Token {
        String value;
        String refresh;
        String kind; // "user" or "client"
        Integer customerId;
        Instant expires;
        String scope;
    }

    static final class Customer {
        int id;
        String email;
        String salt;
        String passwordHash;
        final JsonObject fields = new JsonObject();
        boolean mobileConfirmed;
        boolean newsletter;
        double wallet;
        String jsc;
        String rafCode;
        Instant created;
        final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
        final Map<String, JsonObject> cards = new LinkedHashMap<>();
        final Set<String> mobiles = new LinkedHashSet<>();
        JsonObject agreement;
        final Map<String, Integer> vouchersUsed = new LinkedHashMap<>();
        String smsCode;
        Instant smsSent;
        int smsSends;
        int smsAttempts;
    }

    StubCountry(String code, JsonObject data, JsonObject common, StubApiServer server) {
        this.code = code;
        this.data = data;
        this.common = common;
        this.server = server;
        this.zone = ZoneId.of(str(config(null), "timezone") == null ? "UTC" : str(config(null), "timezone"));
        for (JsonObject a : objects(array(data, "areas"))) areas.put(integer(a, "id", 0), a);
        for (JsonObject c : objects(array(data, "cities"))) cities.put(integer(c, "id", 0), c);
        for (JsonObject p : objects(array(data, "payment_types"))) paymentTypes.put(integer(p, "id", 0), p);
        for (JsonObject v : objects(array(data, "vendors"))) vendors.put(integer(v, "id", 0), v);
        for (JsonObject v : vendors.values()) {
            if (v.has("menu_from")) {
                JsonObject from = vendors.get(integer(v, "menu_from", 0));
                v.add("menus", from.get("menus").deepCopy());
                if (!v.has("option_groups") && from.has("option_groups")) v.add("option_groups", from.get("option_groups").deepCopy());
            }
            for (Item it : items(v)) for (JsonObject var : variations(it.product)) {
                if (var.has("stock")) stock.put(integer(v, "id", 0) + ":" + integer(var, "id", 0), integer(var, "stock", 0));
            }
        }
        for (JsonObject r : objects(array(data, "reviews"))) {
            JsonObject seed = r.deepCopy();
            seed.addProperty("seed", true); // already counted in the vendor's review_number
            seed.addProperty("id", ++nextId);
            reviews.add(seed);
        }
        for (JsonObject c : objects(array(data, "customers"))) {
            Customer cu = newCustomer(c, str(c, "password"));
            cu.mobileConfirmed = bool(c, "mobile_confirmed");
            cu.wallet = num(c, "wallet_balance", cu.wallet);
            for (JsonObject a : objects(array(c, "addresses"))) {
                // kept as saveAddress keeps an address: the customer's pin is the address's location unless given
                JsonObject kept = a.deepCopy();
                if (!kept.has("customer_latitude")) kept.addProperty("customer_latitude", num(kept, "latitude", 0));
                if (!kept.has("customer_longitude")) kept.addProperty("customer_longitude", num(kept, "longitude", 0));
                cu.addresses.put(integer(kept, "id", 0), kept);
            }
            for (JsonObject k : objects(array(c, "cards"))) cu.cards.put(str(k, "key"), k.deepCopy());
        }
        orders = new StubOrders(this);
    }

    // ---- configuration -------------------------------------------------------------------

    /** The country's configuration: common values, the country's own, then the brand's. */
    JsonObject config(String brand) {
        JsonObject c = StubJson.merge(new JsonObject(), obj(common, "configuration"));
        StubJson.merge(c, obj(data, "configuration"));
        JsonObject brands = obj(data, "brands");
        if (brand != null && brands != null) StubJson.merge(c, obj(brands, brand));
        return c;
    }

    Instant now() {
        return server.clock().instant();
    }

    ZonedDateTime localNow() {
        return ZonedDateTime.ofInstant(now(), zone);
    }

    String format(Instant t) {
        return DATE_TIME.format(ZonedDateTime.ofInstant(t, zone));
    }

    double round(double v) {
        double f = Math.pow(10, integer(config(null), "number_of_decimal_digits", 2));
        return Math.round(v * f) / f;
    }

    String money(double v) {
        return str(config(null), "currency_symbol") + String.format(Locale.US, "%,.0f", v);
    }

    // ---- customers and tokens ------------------------------------------------------------

    Customer newCustomer(JsonObject fields, String password) {
        Customer c = new Customer();
        c.id = fields.has("id") ? integer(fields, "id", 0) : ++nextId;
        c.email = str(fields, "email").trim().toLowerCase(Locale.ROOT);
        for (String k : new String[]{"first_name", "last_name", "mobile_country_code", "mobile_number"}) {
            c.fields.addProperty(k, str(fields, k) == null ? "" : str(fields, k));
        }
        setPassword(c, password);
        c.newsletter = bool(fields, "newsletter_subscribed");
        c.wallet = num(data, "wallet_signup_balance", 0);
        c.created = now();
        c.rafCode = ("R" + code + Integer.toString(c.id, 36) + randomString(4)).toUpperCase(Locale.ROOT);
        customers.put(c.id, c);
        return c;
    }

    Customer byEmail(String email) {
        if (email == null) return null;
        String e = email.trim().toLowerCase(Locale.ROOT);
        return customers.values().stream().filter(c -> c.email.equals(e)).findFirst().orElse(null);
    }

    void setPassword(Customer c, String password) {
        c.salt = randomString(8);
        c.passwordHash = password == null ? null : hash(c.salt + password);
    }

    boolean checkPassword(Customer c, String password) {
        return c.passwordHash != null && password != null && c.passwordHash.equals(hash(c.salt + password));
    }

    static String hash(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomString(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    Token issue(String kind, Customer c, String scope) {
        Token t = new Token();
        t.value = HexFormat.of().formatHex(RANDOM.generateSeed(20));
        t.refresh = HexFormat.of().formatHex(RANDOM.generateSeed(20));
        t.kind = kind;
        t.customerId = c == null ? null : c.id;
        t.scope = scope;
        t.expires = now().plusSeconds(server.tokenTtlSeconds());
        tokens.put(t.value, t);
        if (c != null && bool(config(null), "is_wallet_enabled")) c.jsc = HexFormat.of().formatHex(RANDOM.generateSeed(12));
        return t;
    }

    JsonObject oauthJson(Token t) {
        Customer c = t.customerId == null ? null : customers.get(t.customerId);
        long left = Math.max(0, t.expires.getEpochSecond() - now().getEpochSecond());
        return o("access_token", t.value, "token_type", "bearer", "expires_in", left, "refresh_token", t.refresh, "scope", t.scope,
                "jsc", c == null || c.jsc == null ? "" : c.jsc, "jsc_expires_in", c == null || c.jsc == null ? 0 : left);
    }

    /** The customer as the app's UserData reads it. */
    JsonObject customerJson(Customer c, Token withToken) {
        JsonObject j = StubJson.merge(o("id", c.id, "email", c.email), c.fields);
        boolean smsNeeded = bool(config(null), "has_customer_sms_confirmation") && !c.mobileConfirmed;
        j.addProperty("has_password", c.passwordHash != null);
        j.addProperty("newsletter_subscribed", c.newsletter);
        j.addProperty("mobile_confirmed", c.mobileConfirmed);
        j.addProperty("sms_verification_needed", smsNeeded);
        j.addProperty("new_customer", orders.countFor(c) == 0);
        j.addProperty("disable_post_payment_options", false);
        j.addProperty("cas_id", "cas-" + code + "-" + c.id);
        j.add("social_login", new JsonArray());
        j.add("prime", orders.primeInfo(c));
        if (c.jsc != null) {
            j.addProperty("jsc", c.jsc);
            j.addProperty("jsc_expires_in", server.tokenTtlSeconds());
        }
        if (withToken != null) j.add("token", oauthJson(withToken));
        return j;
    }

    // ---- places ---------------------------------------------------------------------------

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Loc loc(Double lat, Double lng, Integer areaId) {
        if (lat != null && lng != null) return new Loc(lat, lng, areaId);
        JsonObject a = areaId == null ? null : areas.get(areaId);
        return a == null ? null : new Loc(num(a, "latitude", 0), num(a, "longitude", 0), areaId);
    }

    /** The request's location: latitude/longitude, else the area's centre, else none. */
    Loc loc(StubJson.Call c) {
        String area = c.q("area_id");
        return loc(c.qd("latitude"), c.qd("longitude"), area == null ? null : c.qi("area_id", 0));
    }

    JsonObject areaJson(JsonObject a) {
        JsonObject city = cities.get(integer(a, "city_id", 0));
        String name = str(a, "name");
        return o("id", integer(a, "id", 0), "name", name, "city", str(city, "name"), "city_id", integer(a, "city_id", 0),
                "area_id", integer(a, "id", 0), "latitude", num(a, "latitude", 0), "longitude", num(a, "longitude", 0),
                "post_code", str(a, "post_code"), "formatted_address", name + ", " + str(city, "name"), "short_formatted_address", name,
                "tracking_id", code + "-" + name.toLowerCase(Locale.ROOT).replace(' ', '-'), "sub_areas", new JsonArray());
    }

    /** Areas within {@code maxKm} of a point, nearest first. */
    List<JsonObject> nearestAreas(double lat, double lng, double maxKm) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : areas.values()) if (km(lat, lng, num(a, "latitude", 0), num(a, "longitude", 0)) <= maxKm) l.add(a);
        l.sort(Comparator.comparingDouble(a -> km(lat, lng, num(a, "latitude", 0), num(a, "longitude", 0))));
        return l;
    }

    // ---- vendors ----------------------------------------------------------------------------

    String brand(JsonObject v) {
        return str(v, "brand") == null ? "jumiafood" : str(v, "brand");
    }

    Double distance(JsonObject v, Loc l) {
        return l == null ? null : km(l.lat(), l.lng(), num(v, "latitude", 0), num(v, "longitude", 0));
    }

    boolean delivers(JsonObject v, Loc l) {
        Double d = distance(v, l);
        return d == null || d <= num(v, "delivery_radius_km", 10);
    }

    double deliveryFee(JsonObject v, Loc l) {
        JsonArray tiers = array(data, "delivery_fee_tiers");
        if (tiers.size() == 0) return 0;
        double d = l == null ? 0 : distance(v, l);
        for (JsonObject t : objects(tiers)) if (d <= num(t, "max_km", 0)) return num(t, "fee", 0);
        return num(tiers.get(tiers.size() - 1).getAsJsonObject(), "fee", 0);
    }

    int deliveryMinutes(JsonObject v, Loc l) {
        return integer(v, "prep_minutes", 20) + 5 + (l == null ? 10 : (int) Math.round(distance(v, l) * 4));
    }

    boolean freeDelivery(JsonObject v) {
        for (JsonObject d : objects(array(v, "discounts"))) if ("free-delivery".equalsIgnoreCase(str(d, "discount_type"))) return true;
        return false;
    }

    /** Opening times from "hours": one "HH:mm-HH:mm" for every day, or {"1-5": ..., "6-7": ...}; "" closes a day. */
    String hoursOn(JsonObject v, int weekday) {
        JsonElement h = v.get("hours");
        if (h == null) return "";
        if (h.isJsonPrimitive()) return h.getAsString();
        for (Map.Entry<String, JsonElement> e : h.getAsJsonObject().entrySet()) {
            String[] r = e.getKey().split("-");
            int from = Integer.parseInt(r[0]), to = Integer.parseInt(r[r.length - 1]);
            if (weekday >= from && weekday <= to) return e.getValue().getAsString();
        }
        return "";
    }

    JsonArray schedules(JsonObject v) {
        JsonArray a = new JsonArray();
        int id = integer(v, "id", 0) * 100;
        for (String type : bool(v, "pickup") ? new String[]{"delivering", "pickup"} : new String[]{"delivering"}) {
            for (int d = 1; d <= 7; d++) {
                String h = hoursOn(v, d);
                if (h.isEmpty()) continue;
                String[] p = h.split("-");
                a.add(o("id", ++id, "weekday", d, "opening_type", type, "opening_time", p[0], "closing_time", p[1]));
            }
        }
        return a;
    }

    boolean isOpenAt(JsonObject v, ZonedDateTime t) {
        String h = hoursOn(v, t.getDayOfWeek().getValue());
        if (h.isEmpty()) return false;
        String[] p = h.split("-");
        LocalTime now = t.toLocalTime();
        return !now.isBefore(LocalTime.parse(p[0])) && now.isBefore(LocalTime.parse(p[1]));
    }

    /** The next time the vendor opens, "yyyy-MM-dd HH:mm", or null when it never does. */
    String nextOpening(JsonObject v) {
        ZonedDateTime t = localNow();
        for (int i = 0; i < 8; i++) {
            LocalDate day = t.toLocalDate().plusDays(i);
            String h = hoursOn(v, day.getDayOfWeek().getValue());
            if (h.isEmpty()) continue;
            ZonedDateTime open = day.atTime(LocalTime.parse(h.split("-")[0])).atZone(zone);
            if (open.isAfter(t)) return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(open);
        }
        return null;
    }

    double rating(JsonObject v, int[] count) {
        int id = integer(v, "id", 0);
        double sum = num(v, "rating", 0) * integer(v, "review_number", 0);
        int n = integer(v, "review_number", 0);
        for (JsonObject r : reviews) {
            if (integer(r, "vendor_id", 0) == id && !r.has("seed")) {
                sum += num(r, "rating", 0);
                n++;
            }
        }
        if (count != null) count[0] = n;
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    String image(String name) {
        return server.baseUrl() + "/_stub/images/" + name + ".png";
    }

    /** A vendor as the app's Vendor model reads it, seen from location {@code l}. */
    JsonObject vendorJson(JsonObject v, Loc l, boolean withMenus) {
        int id = integer(v, "id", 0);
        JsonObject area = areas.get(integer(v, "area_id", 0));
        JsonObject city = area == null ? null : cities.get(integer(area, "city_id", 0));
        boolean open = isOpenAt(v, localNow());
        int minutes = deliveryMinutes(v, l);
        int range = integer(config(null), "dt_range_value", 10);
        int[] count = new int[1];
        double rating = rating(v, count);
        JsonArray opening = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            String h = hoursOn(v, d);
            opening.add(o("day", DAYS[d - 1], "time", arr(h.isEmpty() ? List.of() : List.of(h.replace("-", " - ")))));
        }
        JsonArray pays = new JsonArray();
        for (JsonElement p : array(v, "payment_types")) if (paymentTypes.containsKey(p.getAsInt())) pays.add(paymentTypeJson(p.getAsInt()));
        boolean online = false;
        for (JsonObject p : objects(pays)) online |= !"cod".equals(str(p, "payment_type_code"));
        String newUntil = str(v, "new_until");
        Map<Integer, String> cuisines = named("cuisines");
        JsonArray vc = new JsonArray();
        for (JsonElement c : array(v, "cuisines")) vc.add(o("id", c.getAsInt(), "name", cuisines.get(c.getAsInt())));
        JsonObject chain = null;
        for (JsonObject ch : objects(array(data, "chains"))) if (integer(ch, "id", 0) == integer(v, "chain_id", -1)) chain = ch;
        JsonObject j = o("id", id, "code", str(v, "code"), "name", str(v, "name"), "description", str(v, "description"),
                "logo", image("vendor-" + id), "brand", brand(v), "rating", rating, "review_number", count[0],
                "city", city == null ? null : o("id", integer(city, "id", 0), "name", str(city, "name"), "is_top_city", bool(city, "is_top_city")),
                "chain", chain, "address", str(v, "address"), "post_code", str(area, "post_code"),
                "latitude", num(v, "latitude", 0), "longitude", num(v, "longitude", 0), "phone", str(v, "phone"),
                "minimum_order_amount", num(v, "minimum_order_amount", 0), "minimum_delivery_fee", freeDelivery(v) ? 0 : deliveryFee(v, l),
                "minimum_delivery_time", minutes, "minimum_pickup_time", integer(v, "prep_minutes", 20),
                "minimum_delivery_time_range", minutes + "-" + (minutes + range), "minimum_delivery_time_desc", minutes + "-" + (minutes + range) + " min",
                "is_voucher_enabled", true, "is_checkout_comment_enabled", true, "is_test", false, "cuisines", vc, "payment_types", pays,
                "food_characteristics", characteristics(array(v, "food_characteristics")),
                "is_new", newUntil != null && !LocalDate.parse(newUntil).isBefore(localNow().toLocalDate()),
                "is_promoted", bool(v, "is_promoted"), "maximum_express_order_amount", 0, "delivery_fee_type", "amount",
                "budget", integer(v, "budget", 1), "web_path", "/restaurant/" + str(v, "code"), "is_open", open,
                "is_express_delivery_available", false, "has_discount", array(v, "discounts").size() > 0,
                "is_delivery_enabled", !bool(v, "pickup_only"), "is_pickup_enabled", bool(v, "pickup"), "has_online_payment", online,
                "is_preorder_enabled", bool(v, "preorder"), "is_preorder_available", bool(v, "preorder"),
                "has_stock_management", bool(v, "has_stock_management"), "is_order_again_enabled", bool(v, "is_order_again_enabled"),
                "next_opening_time", open ? null : nextOpening(v), "menu_type", integer(v, "menu_type", 0),
                "opening_times", hoursOn(v, localNow().getDayOfWeek().getValue()).replace("-", " - "), "timezone", zone.getId(),
                "opening_hours", opening, "pickup_hours", bool(v, "pickup") ? opening : new JsonArray(),
                "close_reasons", open ? new JsonArray() : arr(List.of("closed")), "schedules", schedules(v), "special_days", new JsonArray(),
                "discounts", array(v, "discounts").deepCopy(), "is_vat_disabled", false, "is_vat_visible", v.has("vat_percentage_amount"),
                "vat_percentage_amount", num(v, "vat_percentage_amount", 0), "is_service_tax_enabled", false, "is_service_fee_enabled", false,
                "cms_content", o("vendor_logo", image("vendor-" + id), "vendor_hero_banner", image("hero-" + id), "vendor_wide_logo", image("wide-" + id)));
        if (l != null) j.addProperty("distance", Math.round(distance(v, l) * 100) / 100.0);
        if (withMenus) j.add("menus", menusJson(v, true, false, null));
        return j;
    }

    Map<Integer, String> named(String key) {
        Map<Integer, String> m = new LinkedHashMap<>();
        for (JsonObject c : objects(array(data, key))) m.put(integer(c, "id", 0), str(c, "name"));
        return m;
    }

    JsonObject paymentTypeJson(int id) {
        JsonObject p = o("is_need_for_change_required", false, "is_using_juspay", false, "isHosted", false, "is_express_delivery_eligible", false,
                "is_wallet_eligible", false, "is_one_click_payment", false, "has_need_for_change", false);
        StubJson.merge(p, paymentTypes.get(id));
        if (p.has("file_name")) p.addProperty("file_name", image("payment-" + str(p, "file_name")));
        return p;
    }

    JsonArray characteristics(JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonObject f : objects(array(config(null), "food_characteristic_available_filters"))) {
            for (JsonElement id : ids) if (id.getAsInt() == integer(f, "id", 0)) a.add(f.deepCopy());
        }
        return a;
    }

    // ---- menus and products ----------------------------------------------------------------

    List<Item> items(JsonObject v) {
        List<Item> l = new ArrayList<>();
        for (JsonObject m : objects(array(v, "menus"))) {
            for (JsonObject c : objects(array(m, "categories"))) {
                for (JsonObject p : objects(array(c, "products"))) l.add(new Item(p, integer(m, "id", 0), integer(c, "id", 0)));
            }
        }
        return l;
    }

    /** A product's variations; a product with a plain "price" has one, with the product's id. */
    static List<JsonObject> variations(JsonObject p) {
        if (p.has("variations")) return objects(p.getAsJsonArray("variations"));
        JsonObject one = o("id", integer(p, "id", 0), "name", "", "price", num(p, "price", 0));
        if (p.has("price_before_discount")) one.addProperty("price_before_discount", num(p, "price_before_discount", 0));
        if (p.has("stock")) one.addProperty("stock", integer(p, "stock", 0));
        return List.of(one);
    }

    boolean menuOpen(JsonObject m) {
        String from = str(m, "opening_time"), to = str(m, "closing_time");
        if (from == null || to == null) return true;
        LocalTime t = localNow().toLocalTime();
        return !t.isBefore(LocalTime.parse(from)) && t.isBefore(LocalTime.parse(to));
    }

    Integer stockLeft(JsonObject v, int variationId) {
        return stock.get(integer(v, "id", 0) + ":" + variationId);
    }

    JsonObject optionGroup(JsonObject v, String name, String type) {
        JsonObject g = obj(obj(v, "option_groups"), name);
        JsonArray options = new JsonArray();
        for (JsonElement e : array(g, "options")) {
            JsonArray op = e.getAsJsonArray();
            options.add(o("id", op.get(0).getAsInt(), "name", op.get(1).getAsString(), "description", "", "price", op.get(2).getAsDouble(),
                    "price_before_discount", op.get(2).getAsDouble()));
        }
        return o("id", integer(g, "id", 0), "name", str(g, "name"), "type", type, "quantity_minimum", integer(g, "quantity_minimum", 0),
                "quantity_maximum", integer(g, "quantity_maximum", 1), "is_half_half_applicable", false, "options", options);
    }

    /** A product as the app's Product model reads it (variations with their choices and toppings expanded). */
    JsonObject productJson(JsonObject v, Item it) {
        JsonObject p = it.product;
        int vendorId = integer(v, "id", 0);
        boolean available = true;
        double cheapest = Double.MAX_VALUE;
        JsonArray vars = new JsonArray();
        for (JsonObject var : variations(p)) {
            int vid = integer(var, "id", 0);
            double price = num(var, "price", 0);
            cheapest = Math.min(cheapest, price);
            JsonArray choices = new JsonArray(), toppings = new JsonArray();
            for (JsonElement n : array(var, "choices")) choices.add(optionGroup(v, n.getAsString(), "choice"));
            for (JsonElement n : array(var, "toppings")) toppings.add(optionGroup(v, n.getAsString(), "topping"));
            JsonArray ch = characteristics(array(p, "characteristics"));
            JsonObject vj = o("id", vid, "name", str(var, "name"), "price", price, "price_before_discount", num(var, "price_before_discount", price),
                    "is_vegetarian", ch.toString().contains("Vegetarian"), "is_nonvegetarian", false, "spiciness", ch.toString().contains("Spicy") ? "hot" : null,
                    "characteristics", ch.size() == 0 ? new JsonArray() : arr(List.of(o("name", "Characteristics", "display_title", false,
                            "items", characteristicItems(ch)))), "choices", choices, "toppings", toppings);
            Integer left = stockLeft(v, vid);
            if (left != null) {
                vj.addProperty("stock", left);
                vj.addProperty("min_stock", 1);
                vj.addProperty("max_stock", left);
                available &= left > 0;
            }
            vars.add(vj);
        }
        JsonObject j = o("id", integer(p, "id", 0), "name", str(p, "name"), "description", str(p, "description"),
                "file_path", image("product-" + integer(p, "id", 0)), "is_available", available && !bool(p, "unavailable"),
                "menu_id", it.menuId, "menu_category_id", it.categoryId, "vendor_id", vendorId, "is_popular", bool(p, "is_popular"),
                "is_express_item", false, "is_half_type_available", false, "display_price", money(cheapest), "product_variations", vars);
        if (vars.size() == 1 && vars.get(0).getAsJsonObject().has("stock")) j.addProperty("stock", integer(vars.get(0).getAsJsonObject(), "stock", 0));
        return j;
    }

    static JsonArray characteristicItems(JsonArray ch) {
        JsonArray a = new JsonArray();
        for (JsonObject f : objects(ch)) {
            String n = str(f, "name");
            a.add(o("id", integer(f, "id", 0), "tag", n.toLowerCase(Locale.ROOT), "name", n, "code", n.toLowerCase(Locale.ROOT), "use_symbol", true));
        }
        return a;
    }

    /** The vendor's menus with their categories; products nested when asked; only menus open now when asked. */
    JsonArray menusJson(JsonObject v, boolean withProducts, boolean openOnly, Set<Integer> onlyMenus) {
        JsonArray menus = new JsonArray();
        for (JsonObject m : objects(array(v, "menus"))) {
            int mid = integer(m, "id", 0);
            if (openOnly && !menuOpen(m) || onlyMenus != null && !onlyMenus.contains(mid)) continue;
            JsonArray cats = new JsonArray();
            for (JsonObject c : objects(array(m, "categories"))) {
                int cid = integer(c, "id", 0);
                JsonObject cj = o("id", cid, "name", str(c, "name"), "description", "", "file_path", image("category-" + cid),
                        "cms_image_path", image("category-" + cid), "is_popular_category", false);
                if (withProducts) {
                    JsonArray ps = new JsonArray();
                    for (JsonObject p : objects(array(c, "products"))) ps.add(productJson(v, new Item(p, mid, cid)));
                    cj.add("products", ps);
                }
                cats.add(cj);
            }
            menus.add(o("id", mid, "name", str(m, "name"), "description", "", "opening_time", str(m, "opening_time"),
                    "closing_time", str(m, "closing_time"), "is_available_now", menuOpen(m), "cms_image_path", image("menu-" + mid), "menu_categories", cats));
        }
        return menus;
    }

    Item findItem(JsonObject v, int productId) {
        for (Item it : items(v)) if (integer(it.product, "id", 0) == productId) return it;
        return null;
    }
}
