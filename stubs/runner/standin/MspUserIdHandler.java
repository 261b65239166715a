// Stand-in for the MSP user-id server (POST /getId): a request with the app's API key (token) gets
// the id of its user, one per org, app and device, made on first sight; without a key, code 1.
// GET /getId tells how many requests it had.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MspUserIdHandler implements HttpHandler {
    private static final Map<String, Long> IDS = new HashMap<>();
    private static int calls;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            StandInServer.answer(exchange, 200, String.valueOf(calls));
            return;
        }
        calls++;
        try {
            JSONObject request = new JSONObject(StandInServer.body(exchange));
            JSONObject answer;
            if (request.optString("token").isEmpty()) {
                answer = new JSONObject().put("id", 0).put("code", 1).put("message", "missing token");
            } else {
                String user = request.optInt("orgID") + "/" + request.optInt("appID") + "/" + request.optString("device_id");
                Long id = IDS.get(user);
                if (id == null) {
                    id = 100001L + IDS.size();
                    IDS.put(user, id);
                }
                answer = new JSONObject().put("id", id).put("code", 0).put("message", "ok");
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            StandInServer.answer(exchange, 200, answer.toString());
        } catch (org.json.JSONException e) {
            StandInServer.answer(exchange, 400, String.valueOf(e));
        }
    }
}
