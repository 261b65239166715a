// Stand-in for the MSP Prebid auction server. POST /openrtb2/auction: the bid for the request's
// placement (imp[0].tagid) comes from the run's data file msp-bids.json (per placement: bidder,
// price, type, ad markup, crid, extra bid ext, buckets); a placement it does not name gets 204.
// GET /openrtb2/notice/win and /bill take the bid's win and billing notices; GET /openrtb2/notice/
// lists them back, in order.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MspAuctionHandler implements HttpHandler {
    private static final String NOTICE = "https://msp.newsbreak.com/openrtb2/notice/";
    /** "win price=2.35" per notice, in arrival order. */
    private static final List<String> NOTICES = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/openrtb2/notice/")) {
            String list;
            synchronized (NOTICES) {
                list = new JSONArray(NOTICES).toString();
            }
            StandInServer.answer(exchange, 200, list);
            return;
        }
        if (path.startsWith("/openrtb2/notice/")) {
            NOTICES.add(path.substring(path.lastIndexOf('/') + 1) + " " + exchange.getRequestURI().getQuery());
            StandInServer.answer(exchange, 204, null);
            return;
        }
        try {
            JSONObject request = new JSONObject(StandInServer.body(exchange));
            String placement = request.getJSONArray("imp").getJSONObject(0).optString("tagid");
            String data = StandInServer.data("msp-bids.json");
            JSONObject entry = data != null ? new JSONObject(data).optJSONObject(placement) : null;
            if (entry == null) {
                StandInServer.answer(exchange, 204, null);
                return;
            }
            String bidder = entry.getString("bidder");
            double price = entry.getDouble("price");
            Object adm = entry.get("adm");
            JSONObject ext = entry.has("ext") ? new JSONObject(entry.getJSONObject("ext").toString()) : new JSONObject();
            ext.put("prebid", new JSONObject().put("type", entry.getString("type"))
                    .put("targeting", new JSONObject().put("hb_bidder", bidder).put("hb_pb", String.format("%.2f", price)))
                    .put("meta", new JSONObject().put("adaptercode", bidder)));
            JSONObject bid = new JSONObject().put("id", "bid-" + placement).put("impid", "1")
                    .put("price", price).put("adm", adm.toString())
                    .put("crid", entry.optString("crid", "crid-" + placement)).put("ext", ext)
                    .put("nurl", NOTICE + "win?price=${AUCTION_PRICE}").put("burl", NOTICE + "bill?price=${AUCTION_PRICE}");
            JSONObject response = new JSONObject().put("id", request.optString("id")).put("cur", "USD")
                    .put("seatbid", new JSONArray().put(new JSONObject().put("seat", bidder).put("bid", new JSONArray().put(bid))));
            JSONArray buckets = entry.optJSONArray("buckets");
            if (buckets != null) {
                response.put("ext", new JSONObject().put("msp_exp_bucket_info",
                        new JSONObject().put("exp_bucket_list", buckets)));
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            StandInServer.answer(exchange, 200, response.toString());
        } catch (org.json.JSONException e) {
            StandInServer.answer(exchange, 400, String.valueOf(e));
        }
    }
}
