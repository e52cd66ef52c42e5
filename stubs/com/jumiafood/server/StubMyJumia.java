/*
 * StubMyJumia: a stand-in for the account portal's sign-in server (OpenID Connect), which can't be
 * had here. StubApiServer serves it under http://localhost:<port>/myjumia/ , the client domain the
 * app gives the portal library (com.my.jumia).
 *
 *   GET  oidc/.well-known/openid-configuration   discovery document
 *   GET  oidc/authorize    code flow with PKCE (S256): signs in the browser's portal customer (the
 *                          sign-in page below, or the customer set with /_stub/myjumia?email=) and
 *                          answers 302 to redirect_uri?code=…&state=… or ?error=…
 *   POST oidc/login        the sign-in page's form: email and password of a stand-in server customer
 *   POST oidc/token        authorization_code (+ code_verifier) or refresh_token; client by HTTP Basic (a
 *                          refresh also by the client_id it was issued to)
 *   GET  oidc/userinfo     the customer of a Bearer access token, with the food API's token of that customer
 *                          (access_token) and the details the app reads from the user
 *   GET  oidc/logout       ends the session and revokes its tokens, 302 back to post_logout_redirect_uri
 *   GET  oidc/jwks         no keys: ID tokens are unsigned ("alg": "none")
 *   GET  main/{theme}/homepage?locale=…   the account settings page
 * Customers are the stand-in API server's (any country); a customer's subject is its cas_id.
 */
package com.jumiafood.server;

import static com.jumiafood.server.StubJson.o;
import static com.jumiafood.server.StubJson.obj;
import static com.jumiafood.server.StubJson.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.server.StubCountry.Customer;
import com.sun.net.httpserver.HttpExchange;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubMyJumia {
    private static final int CODE_SECONDS = 120;
    private static final long SOFT_SESSION_SECONDS = 24 * 3600, HARD_SESSION_SECONDS = 30 * 24 * 3600;

    /** A signed-in portal customer. */
    private record Who(StubCountry country, Customer customer) {
        String sub() {
            return "cas-" + country.code + "-" + customer.id;
        }
    }

    private record Code(Who who, String clientId, String redirectUri, String nonce, String challenge, Instant expires) {
    }

    private static final class Grant {
        Who who;
        String clientId, access, refresh;
        Instant expires, soft, hard;
        StubCountry.Token api; // the food API's token of the customer, which the app takes from the user
    }

    private final StubApiServer server;
    private final JsonObject clients;
    private final Map<String, Who> sessions = new LinkedHashMap<>(); // browser cookie → customer
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, Grant> grants = new LinkedHashMap<>(); // access and refresh token → grant
    private Who browserCustomer;

    StubMyJumia(StubApiServer server, JsonObject root) {
        this.server = server;
        this.clients = obj(root, "portal_clients") == null ? new JsonObject() : obj(root, "portal_clients");
    }

    private String base() {
        return server.baseUrl() + "/myjumia/";
    }

    /** The browser's portal customer from now on (null: nobody is signed in at the portal). */
    void signInBrowser(String email) {
        browserCustomer = email == null ? null : find(email);
        if (email != null && browserCustomer == null) throw StubJson.fail(404, "ApiObjectDoesNotExistException", "No customer " + email);
    }

    private Who find(String email) {
        for (StubCountry cc : server.countries().values()) {
            Customer cu = cc.byEmail(email);
            if (cu != null) return new Who(cc, cu);
        }
        return null;
    }

    StubApiServer.Raw handle(HttpExchange ex, String method, String path, String rawQuery, String body) {
        Map<String, String> q = single(StubJson.parseForm(rawQuery));
        Map<String, String> f = single(StubJson.parseForm(body));
        Instant now = server.clock().instant();
        codes.values().removeIf(c -> now.isAfter(c.expires));
        if (path.startsWith("main/") && path.endsWith("/homepage") && "GET".equals(method)) return settings(path, q, ex);
        return switch (method + " " + path) {
            case "GET oidc/.well-known/openid-configuration" -> json(200, discovery());
            case "GET oidc/jwks" -> json(200, o("keys", new com.google.gson.JsonArray()));
            case "GET oidc/authorize" -> authorize(q, ex, now);
            case "POST oidc/login" -> login(f, ex);
            case "POST oidc/token" -> token(f, ex, now);
            case "GET oidc/userinfo" -> userinfo(ex, now);
            case "GET oidc/logout" -> logout(q, ex);
            default -> json(404, error("not_found", "No portal endpoint " + method + " " + path));
        };
    }

    private JsonObject discovery() {
        String oidc = base() + "oidc";
        JsonObject d = o("issuer", oidc, "authorization_endpoint", oidc + "/authorize", "token_endpoint", oidc + "/token",
                "userinfo_endpoint", oidc + "/userinfo", "end_session_endpoint", oidc + "/logout", "jwks_uri", oidc + "/jwks");
        d.add("response_types_supported", StubJson.arr(List.of("code")));
        d.add("subject_types_supported", StubJson.arr(List.of("public")));
        d.add("id_token_signing_alg_values_supported", StubJson.arr(List.of("none")));
        d.add("grant_types_supported", StubJson.arr(List.of("authorization_code", "refresh_token")));
        d.add("code_challenge_methods_supported", StubJson.arr(List.of("S256")));
        d.add("token_endpoint_auth_methods_supported", StubJson.arr(List.of("client_secret_basic")));
        return d;
    }

    // ---- authorization ----------------------------------------------------------------------

    private StubApiServer.Raw authorize(Map<String, String> q, HttpExchange ex, Instant now) {
        String clientId = q.get("client_id"), redirect = q.get("redirect_uri"), state = q.get("state");
        JsonObject client = clientId == null ? null : obj(clients, clientId);
        // Without a known client and one of its redirect URIs there is nowhere safe to send an error.
        if (client == null) return page(400, "Sign-in error", "<p>Unknown client " + esc(clientId) + ".</p>");
        if (redirect == null || !StubJson.has(StubJson.array(client, "redirect_uris"), redirect)) {
            return page(400, "Sign-in error", "<p>The redirect URI is not registered for " + esc(clientId) + ".</p>");
        }
        if (!"code".equals(q.get("response_type"))) return back(redirect, state, "unsupported_response_type", "Only the code flow is offered");
        String challenge = q.get("code_challenge");
        if (challenge != null && !"S256".equals(q.get("code_challenge_method"))) return back(redirect, state, "invalid_request", "code_challenge_method must be S256");
        String scope = q.getOrDefault("scope", "");
        if (!List.of(scope.split(" ")).contains("openid")) return back(redirect, state, "invalid_scope", "The openid scope is needed");
        Who who = sessionOf(ex);
        if (who == null) who = browserCustomer;
        if (who == null || "login".equals(q.get("prompt"))) {
            if ("none".equals(q.get("prompt"))) return back(redirect, state, "login_required", "Nobody is signed in");
            return signInPage(q, null);
        }
        String code = StubCountry.randomString(24);
        codes.put(code, new Code(who, clientId, redirect, q.get("nonce"), challenge, now.plusSeconds(CODE_SECONDS)));
        return redirect(redirect, params("code", code, "state", state), null);
    }

    private StubApiServer.Raw signInPage(Map<String, String> q, String message) {
        StringBuilder hidden = new StringBuilder();
        q.forEach((k, v) -> hidden.append("<input type=\"hidden\" name=\"").append(esc(k)).append("\" value=\"").append(esc(v)).append("\">"));
        return page(200, "Sign in", (message == null ? "" : "<p id=\"error\">" + esc(message) + "</p>")
                + "<form method=\"post\" action=\"" + base() + "oidc/login\">" + hidden
                + "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\"><button type=\"submit\">Sign in</button></form>");
    }

    /** The sign-in page's form: on success a browser session, and back to the authorization request. */
    private StubApiServer.Raw login(Map<String, String> f, HttpExchange ex) {
        Who who = find(f.get("email"));
        if (who == null || !who.country.checkPassword(who.customer, f.get("password"))) {
            Map<String, String> q = new LinkedHashMap<>(f);
            q.remove("email");
            q.remove("password");
            StubApiServer.Raw r = signInPage(q, "Wrong email or password");
            return new StubApiServer.Raw(401, r.type(), r.body(), Map.of());
        }
        String session = StubCountry.randomString(24);
        sessions.put(session, who);
        Map<String, String> q = new LinkedHashMap<>(f);
        q.remove("email");
        q.remove("password");
        q.remove("prompt");
        return redirect(base() + "oidc/authorize", q, "myjumia_session=" + session + "; Path=/myjumia/; HttpOnly");
    }

    private Who sessionOf(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) return null;
        for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("myjumia_session")) return sessions.get(kv[1]);
        }
        return null;
    }

    // ---- tokens -------------------------------------------------------------------------------

    private StubApiServer.Raw token(Map<String, String> f, HttpExchange ex, Instant now) {
        String clientId = basicClient(ex.getRequestHeaders().getFirst("Authorization"));
        // the library refreshes before it fetches the user without client authentication: a refresh
        // token is taken with the client id it was issued to
        if (clientId == null && "refresh_token".equals(f.get("grant_type"))) clientId = f.get("client_id");
        // This 401 comes with no WWW-Authenticate header, which OAuth 2.0 has a token endpoint
        // send when a client fails HTTP Basic authentication.
        if (clientId == null) return json(401, error("invalid_client", "Client authentication failed"));
        Grant g;
        switch (f.getOrDefault("grant_type", "")) {
            case "authorization_code" -> {
                Code c = codes.remove(f.getOrDefault("code", ""));
                if (c == null || !c.clientId.equals(clientId)) return json(400, error("invalid_grant", "The code is not valid"));
                if (!c.redirectUri.equals(f.get("redirect_uri"))) return json(400, error("invalid_grant", "redirect_uri does not match"));
                if (c.challenge != null && !c.challenge.equals(s256(f.get("code_verifier")))) {
                    return json(400, error("invalid_grant", "code_verifier does not match the code_challenge"));
                }
                g = new Grant();
                g.who = c.who;
                g.clientId = clientId;
                g.hard = now.plusSeconds(HARD_SESSION_SECONDS);
                return json(200, issue(g, now, c.nonce));
            }
            case "refresh_token" -> {
                Grant old = grants.get(f.getOrDefault("refresh_token", ""));
                if (old == null || !old.refresh.equals(f.get("refresh_token")) || !old.clientId.equals(clientId)) {
                    return json(400, error("invalid_grant", "The refresh token is not valid"));
                }
                if (now.isAfter(old.hard)) return json(400, error("invalid_grant", "The session has ended"));
                grants.remove(old.access);
                grants.remove(old.refresh);
                return json(200, issue(old, now, null));
            }
            default -> {
                return json(400, error("unsupported_grant_type", "Unsupported grant_type " + f.get("grant_type")));
            }
        }
    }

    /** The client id of valid HTTP Basic credentials: base64(urlencode(id) ":" urlencode(secret)). */
    private String basicClient(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int i = pair.indexOf(':');
        if (i < 0) return null;
        String id = StubJson.decode(pair.substring(0, i)), secret = StubJson.decode(pair.substring(i + 1));
        JsonObject client = obj(clients, id);
        return client != null && secret.equals(str(client, "secret")) ? id : null;
    }

    private JsonObject issue(Grant g, Instant now, String nonce) {
        g.access = StubCountry.randomString(32);
        g.refresh = StubCountry.randomString(32);
        g.expires = now.plusSeconds(server.tokenTtlSeconds());
        g.soft = now.plusSeconds(SOFT_SESSION_SECONDS);
        grants.put(g.access, g);
        grants.put(g.refresh, g);
        JsonObject claims = o("iss", base() + "oidc", "sub", g.who.sub(), "aud", g.clientId,
                "exp", g.expires.getEpochSecond(), "iat", now.getEpochSecond(), "auth_time", now.getEpochSecond());
        if (nonce != null) claims.addProperty("nonce", nonce);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(StubJson.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
        return o("token_type", "Bearer", "access_token", g.access, "refresh_token", g.refresh,
                "expires_in", server.tokenTtlSeconds(), "id_token", idToken);
    }

    private StubApiServer.Raw userinfo(HttpExchange ex, Instant now) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        Grant g = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? grants.get(h.substring(7).trim()) : null;
        if (g == null || !g.access.equals(h.substring(7).trim()) || now.isAfter(g.expires)) {
            // This 401 carries no WWW-Authenticate header, which a resource taking OAuth 2.0
            // Bearer tokens must send with an invalid_token error.
            return json(401, error("invalid_token", "The access token is not valid"));
        }
        Customer cu = g.who.country.customers.get(g.who.customer.id);
        if (cu == null) return json(404, error("user_not_found", "The user does not exist"));
        if (g.api == null || now.isAfter(g.api.expires)) g.api = g.who.country.issue("user", cu, "API_CONSUMER API_GROUP_ORDERS");
        String phone = str(cu.fields, "mobile_number");
        JsonObject u = o("sub", g.who.sub(), "given_name", str(cu.fields, "first_name"), "family_name", str(cu.fields, "last_name"),
                "middle_name", "", "email", cu.email, "email_verified", true,
                "phone_number", phone == null || phone.isEmpty() ? "" : str(cu.fields, "mobile_country_code") + phone,
                "phone_number_verified", cu.mobileConfirmed,
                "myjumia_soft_session_expiration", g.soft.getEpochSecond(), "myjumia_hard_session_expiration", g.hard.getEpochSecond(),
                "myjumia_cas_jsc", cu.jsc == null ? "" : cu.jsc, "myjumia_kyc_level", cu.mobileConfirmed ? 1 : 0,
                // the app's own session: its API token and the customer's details as the app reads the user
                "access_token", g.api.value, "mobile_country_code", str(cu.fields, "mobile_country_code"), "mobile_number", phone == null ? "" : phone,
                "newsletter_subscribed", cu.newsletter);
        return json(200, u);
    }

    // ---- logout and settings ------------------------------------------------------------------

    private StubApiServer.Raw logout(Map<String, String> q, HttpExchange ex) {
        String sub = null, clientId = null;
        String hint = q.get("id_token_hint");
        if (hint != null && hint.split("\\.").length >= 2) {
            try {
                JsonElement e = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(hint.split("\\.")[1]), StandardCharsets.UTF_8));
                sub = str(e.getAsJsonObject(), "sub");
                clientId = str(e.getAsJsonObject(), "aud");
            } catch (RuntimeException ignored) {
                // a hint that can't be read ends no token session
            }
        }
        Who browser = sessionOf(ex);
        String ended = sub != null ? sub : browser == null ? null : browser.sub();
        if (ended != null) {
            final String s = ended;
            grants.values().removeIf(g -> g.who.sub().equals(s));
            sessions.values().removeIf(w -> w.sub().equals(s));
            if (browserCustomer != null && browserCustomer.sub().equals(s)) browserCustomer = null;
        }
        String back = q.get("post_logout_redirect_uri");
        JsonObject client = clientId == null ? null : obj(clients, clientId);
        if (back != null && client != null && StubJson.has(StubJson.array(client, "redirect_uris"), back)) {
            return redirect(back, params("state", q.get("state")), "myjumia_session=; Path=/myjumia/; Max-Age=0");
        }
        return page(200, "Signed out", "<p>You are signed out of your account.</p>");
    }

    private StubApiServer.Raw settings(String path, Map<String, String> q, HttpExchange ex) {
        String theme = path.substring("main/".length(), path.length() - "/homepage".length());
        Who who = sessionOf(ex);
        if (who == null) who = browserCustomer;
        String locale = q.getOrDefault("locale", "en");
        String body = "<p id=\"theme\">" + esc(theme) + "</p><p id=\"locale\">" + esc(locale) + "</p>"
                + (who == null ? "<p>Sign in to see your account.</p>"
                : "<p id=\"name\">" + esc(str(who.customer.fields, "first_name") + " " + str(who.customer.fields, "last_name")) + "</p>"
                + "<p id=\"email\">" + esc(who.customer.email) + "</p>");
        return page(200, "Account settings", body);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Map<String, String> single(Map<String, List<String>> m) {
        Map<String, String> out = new LinkedHashMap<>();
        m.forEach((k, v) -> out.put(k, v.isEmpty() ? "" : v.get(0)));
        return out;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static StubApiServer.Raw back(String redirect, String state, String error, String description) {
        return redirect(redirect, params("error", error, "error_description", description, "state", state), null);
    }

    private static StubApiServer.Raw redirect(String to, Map<String, String> query, String cookie) {
        StringBuilder url = new StringBuilder(to);
        char sep = to.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(sep).append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            sep = '&';
        }
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Location", url.toString());
        if (cookie != null) headers.put("Set-Cookie", cookie);
        return new StubApiServer.Raw(302, "text/plain; charset=utf-8", new byte[0], headers);
    }

    private static StubApiServer.Raw json(int status, JsonObject body) {
        // No Cache-Control header is set, so token responses lack the Cache-Control: no-store that
        // OAuth 2.0 requires of a token endpoint.
        return new StubApiServer.Raw(status, "application/json; charset=utf-8", StubJson.GSON.toJson(body).getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static StubApiServer.Raw page(int status, String title, String body) {
        StubApiServer.Raw r = StubApiServer.Raw.html(title, body);
        return new StubApiServer.Raw(status, r.type(), r.body(), Map.of());
    }

    private static JsonObject error(String error, String description) {
        return o("error", error, "error_description", description);
    }

    private static String s256(String verifier) {
        if (verifier == null) return null;
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
