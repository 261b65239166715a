// Stand-in for the MES event server (POST /v1/event/ad_impression, ad_hide, ad_report): it keeps
// each event (its name and JSON body) and prints it; GET /v1/event/ lists them back, in order.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MesEventHandler implements HttpHandler {
    /** "ad_impression {...}" per event, in arrival order. */
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            String list;
            synchronized (EVENTS) {
                list = new JSONArray(EVENTS).toString();
            }
            StandInServer.answer(exchange, 200, list);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String event = path.substring(path.lastIndexOf('/') + 1) + " " + StandInServer.body(exchange);
        EVENTS.add(event);
        System.out.println("mes event " + event);
        StandInServer.answer(exchange, 200, "{}");
    }
}
