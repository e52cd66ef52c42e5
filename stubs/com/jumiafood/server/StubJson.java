/*
 * Part of the stand-in for the app's backend API, which can't be had here (see StubApiServer):
 * small JSON helpers, the API error (the app's error shape) and one request as the handlers see it.
 */
package com.jumiafood.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and reads Gson JSON, defines an exception that carries an HTTP status and a JSON error
 * body, and wraps one HTTP exchange with its decoded query string and body. The JSON readers give
 * back null, false, an empty array or the caller's default when a key is missing or unreadable,
 * rather than throwing. The query readers on Call and its json() method throw a 400 ApiFail when a
 * number is malformed or the body is not a JSON object.
 */
final class StubJson {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubJson() {
    }

    /** Builds an object from key, value pairs; values are turned into JSON by Gson. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k, double def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static int integer(JsonObject o, String k, int def) {
        return (int) num(o, k, def);
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return false;
        String s = e.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonArray array(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** Whether the array holds the value (compared as text, so 2 and "2" match). */
    static boolean has(JsonArray a, Object v) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(v))) return true;
        return false;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    /** Copies every key of {@code from} into {@code into}, replacing what is there. */
    static JsonObject merge(JsonObject into, JsonObject from) {
        if (from != null) for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
        return into;
    }

    /** An API error: HTTP status plus the app's error body ({status_code, data: {exception_type, message, ...}}). */
    static final class ApiFail extends RuntimeException {
        final int status;
        final String type;
        final JsonArray items = new JsonArray();

        ApiFail(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }

        /** Adds a field error (a "customer error": field_name and its violation messages). */
        ApiFail field(String field, String message) {
            JsonArray msgs = new JsonArray();
            msgs.add(message);
            items.add(o("field_name", field, "violation_messages", msgs));
            return this;
        }

        JsonObject body() {
            JsonObject data = o("exception_type", type, "message", getMessage(), "developer_message", type + ": " + getMessage());
            if (items.size() > 0) data.add("items", items);
            return o("status_code", status, "data", data);
        }
    }

    static ApiFail fail(int status, String type, String message) {
        return new ApiFail(status, type, message);
    }

    /** One request: method, path under the API root, query, body, the country it is for and the caller's token. */
    static final class Call {
        final HttpExchange ex;
        final String method;
        final String path;
        final int version;
        final StubCountry country;
        final Map<String, List<String>> query;
        final String body;
        String[] groups = new String[0];
        StubCountry.Token token;

        Call(HttpExchange ex, String method, String path, int version, StubCountry country, String rawQuery, String body) {
            this.ex = ex;
            this.method = method;
            this.path = path;
            this.version = version;
            this.country = country;
            this.query = parseForm(rawQuery);
            this.body = body;
        }

        String g(int i) {
            return groups[i];
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
        }

        int qi(String name, int def) {
            try {
                String v = q(name);
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw fail(400, "ApiInvalidParameterException", "Parameter " + name + " must be a number");
            }
        }

        Double qd(String name) {
            try {
                String v = q(name);
                return v == null ? null : Double.valueOf(v);
            } catch (NumberFormatException e) {
                throw fail(400, "ApiInvalidParameterException", "Parameter " + name + " must be a number");
            }
        }

        boolean qb(String name, boolean def) {
            String v = q(name);
            return v == null ? def : "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            if (body == null || body.isBlank()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw fail(400, "ApiInvalidRequestException", "The request body must be a JSON object");
        }

        Map<String, String> form() {
            Map<String, String> m = new LinkedHashMap<>();
            parseForm(body).forEach((k, v) -> m.put(k, v.isEmpty() ? "" : v.get(0)));
            return m;
        }
    }

    static Map<String, List<String>> parseForm(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = decode(i < 0 ? part : part.substring(0, i));
            String v = i < 0 ? "" : decode(part.substring(i + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
