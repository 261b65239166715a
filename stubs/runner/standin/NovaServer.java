// Stand-in for the Nova ad server (the api server that NovaSdk.initialize is given, here
// https://localhost/nova): ads per ad unit from the data file nova-ads.json, the tracking events
// (printed, and listed back on GET), third-party pixels, and the ads' media and landing page
// (samples/server/nova, or the images and video the build makes with ffmpeg, on the class path).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

final class NovaServer implements HttpHandler {
    private final JSONArray events = new JSONArray();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/nova".length());
        String method = exchange.getRequestMethod();
        try {
            if (path.equals("/v1/ads") && method.equals("POST")) {
                ads(exchange, new JSONObject(StandInServer.body(exchange)));
            } else if (path.equals("/v1/events") && method.equals("POST")) {
                event(exchange, new JSONObject(StandInServer.body(exchange)));
            } else if (path.equals("/v1/events")) {
                synchronized (events) {
                    StandInServer.answer(exchange, 200, events.toString());
                }
            } else if (path.startsWith("/pixel/")) {
                StandInServer.answer(exchange, 204, null);
            } else if (path.startsWith("/media/")) {
                media(exchange, path.substring("/media/".length()));
            } else {
                StandInServer.answer(exchange, 404, "no such endpoint");
            }
        } catch (JSONException e) {
            StandInServer.answer(exchange, 400, "bad JSON: " + e.getMessage());
        }
    }

    /** The first `count` ads of the unit; an ad unit the data file does not name is a 404. */
    private static void ads(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
        String adUnitId = request.optString("adUnitId");
        String data = StandInServer.data("nova-ads.json");
        JSONObject unit = data == null ? null : new JSONObject(data).optJSONObject(adUnitId);
        if (unit == null) {
            StandInServer.answer(exchange, 404, "unknown ad unit " + adUnitId);
            return;
        }
        JSONArray ads = unit.getJSONArray("ads");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < ads.length() && i < request.optInt("count", 1); i++) {
            answer.put(ads.get(i));
        }
        StandInServer.answer(exchange, 200, new JSONObject().put("ads", answer).toString());
    }

    private void event(HttpExchange exchange, JSONObject event) throws IOException, JSONException {
        synchronized (events) {
            events.put(event);
        }
        StringBuilder line = new StringBuilder("nova event ").append(event.optString("type"));
        for (String key : new String[] {"label", "adUnitId", "videoPosition"}) {
            if (event.has(key) && !(key.equals("videoPosition") && event.optLong(key) < 0)) {
                line.append(' ').append(key).append('=').append(event.opt(key));
            }
        }
        System.out.println(line);
        StandInServer.answer(exchange, 200, "{}");
    }

    private static void media(HttpExchange exchange, String name) throws IOException {
        Path file = Paths.get(System.getProperty("standin.data", "samples/server"), "nova", name);
        try (InputStream in = name.contains("/") ? null : Files.exists(file) ? Files.newInputStream(file)
                : NovaServer.class.getResourceAsStream("/nova/" + name)) {
            if (in == null) {
                StandInServer.answer(exchange, 404, "no such file");
                return;
            }
            byte[] bytes = in.readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html"
                    : name.endsWith(".mp4") ? "video/mp4" : "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
