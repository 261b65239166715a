// Stand-in for the MES event server (POST /v1/event/ad_impression, ad_hide, ad_report): it keeps
// each event (its name and JSON body) and prints it, so the run and the tests see what arrived.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MesEventHandler implements HttpHandler {
    /** "ad_impression {...}" per event, in arrival order. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String event = path.substring(path.lastIndexOf('/') + 1) + " " + StandInServer.body(exchange);
        EVENTS.add(event);
        System.out.println("mes event " + event);
        StandInServer.answer(exchange, 200, "{}");
    }
}
