// Stand-in for the ad services that the config loaders call (app/ads/config): the ad-config service
// (GET .../adconfig/v5.4/production/<product>/strategies: the config in adconfig/<product>.json when its
// versionCode is newer than the one asked with, else 304), the price service (GET
// .../adconfig/v6.2/adprice/production/<product>: the prices in adprice/<product>.json of the ad units
// asked for) and the algorithm service (POST /v1/ibm/ads/config/query: algorithm/<product>.json, after
// checking the request's sign against algorithm/<product>.key when that file exists). Data files are in
// the run's data folder (StandInServer.data); a file that is not JSON is sent as it is.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdConfigServer implements HttpHandler {
    public static final String[] PATHS = {"/adconfig/", "/v1/ibm/ads/config/query"};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        if (path.startsWith("/adconfig/") && path.endsWith("/strategies")) {
            strategies(exchange, parts[parts.length - 2], query);
        } else if (path.startsWith("/adconfig/") && path.contains("/adprice/")) {
            prices(exchange, parts[parts.length - 1], query);
        } else if (path.equals("/v1/ibm/ads/config/query") && "POST".equals(exchange.getRequestMethod())) {
            algorithm(exchange, query);
        } else {
            StandInServer.answer(exchange, 404, null);
        }
    }

    private static void strategies(HttpExchange exchange, String product, Map<String, String> query) throws IOException {
        String config = StandInServer.data("adconfig/" + product + ".json");
        if (config == null) {
            StandInServer.answer(exchange, 404, null);
            return;
        }
        JsonElement json = parse(config);
        if (json == null) {
            StandInServer.answer(exchange, 200, config);
            return;
        }
        long asked = Long.parseLong(query.getOrDefault("versionCode", "0"));
        if (json.getAsJsonObject().get("versionCode").getAsLong() <= asked) {
            StandInServer.answer(exchange, 304, null);
            return;
        }
        StandInServer.answer(exchange, 200, data(json).toString());
    }

    private static void prices(HttpExchange exchange, String product, Map<String, String> query) throws IOException {
        String prices = StandInServer.data("adprice/" + product + ".json");
        JsonElement json = prices == null ? null : parse(prices);
        JsonElement ids = parse(query.getOrDefault("adUnitIds", ""));
        if (json == null || ids == null || !ids.isJsonArray()) {
            StandInServer.answer(exchange, prices == null ? 404 : 400, null);
            return;
        }
        Set<String> asked = new HashSet<>();
        ids.getAsJsonArray().forEach(id -> asked.add(id.getAsString()));
        JsonArray answer = new JsonArray();
        for (JsonElement price : json.getAsJsonArray()) {
            if (asked.contains(price.getAsJsonObject().get("adUnitId").getAsString())) {
                answer.add(price);
            }
        }
        StandInServer.answer(exchange, 200, data(answer).toString());
    }

    private static void algorithm(HttpExchange exchange, Map<String, String> query) throws IOException {
        String body = StandInServer.body(exchange);
        String product = exchange.getRequestHeaders().getFirst("product_id");
        String config = StandInServer.data("algorithm/" + product + ".json");
        String key = StandInServer.data("algorithm/" + product + ".key");
        if (config == null || parse(body) == null) {
            StandInServer.answer(exchange, config == null ? 404 : 400, null);
            return;
        }
        if (key != null && !sha256(body + query.get("ts") + key.trim()).equals(query.get("sign"))) {
            StandInServer.answer(exchange, 401, null);
            return;
        }
        JsonObject answer = data(parse(config));
        JsonObject status = new JsonObject();
        status.addProperty("code", 0);
        answer.add("status", status);
        StandInServer.answer(exchange, 200, answer.toString());
    }

    private static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
