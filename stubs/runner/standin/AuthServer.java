// Stand-in for the game's custom login and logout servers (customLoginURL and customLogoutURL in
// the init JSON of AndroidAuthBridge): POST /auth/login with {"firebase_token": ...} answers the
// account that the token names, {"data":{"id":...}}, and opens a session (Set-Cookie); POST
// /auth/logout ends the session that its Cookie header names. Any other path is not found.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AuthServer implements HttpHandler {
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.answer(exchange, 405, "{\"msg\":\"POST only\"}");
        } else if (path.equals("/auth/login")) {
            JsonElement token = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject().get("firebase_token");
            String uid = token == null ? null : uid(token.getAsString());
            if (uid == null) {
                StandInServer.answer(exchange, 401, "{\"msg\":\"invalid firebase_token\"}");
                return;
            }
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            JsonObject data = new JsonObject();
            data.addProperty("id", uid);
            JsonObject body = new JsonObject();
            body.add("data", data);
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/; HttpOnly");
            StandInServer.answer(exchange, 200, body.toString());
        } else if (path.equals("/auth/logout")) {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            boolean ended = cookie != null && cookie.startsWith("session=") && sessions.remove(cookie.substring(8));
            StandInServer.answer(exchange, ended ? 200 : 401, ended ? "{}" : "{\"msg\":\"no such session\"}");
        } else {
            StandInServer.answer(exchange, 404, "{\"msg\":\"not found\"}");
        }
    }

    /** The user id in a Firebase ID token of the stand-in (a query string with uid), or null. */
    private static String uid(String token) {
        for (String pair : token.split("&")) {
            if (pair.startsWith("uid=") && pair.length() > 4) {
                return URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
