// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the bid request
// for one placement (config id). It posts an OpenRTB request to the Prebid server that the SDK's
// settings name and hands the parsed response to the callback on the main thread.
package yh;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

public class d {
    private final String configId;

    public d(String configId) {
        this.configId = configId;
    }

    public void b(e_2 request, c_2 callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            a_2 result;
            try {
                result = send(request);
            } catch (Exception e) {
                result = new a_2(null, "bid request failed: " + e);
            }
            a_2 done = result;
            main.post(() -> callback.onComplete(done, done.b() != null ? "ok" : "no bid"));
        }, "prebid auction").start();
    }

    private a_2 send(e_2 request) throws Exception {
        JSONObject imp = new JSONObject().put("id", "1").put("tagid", configId)
                .put("instl", request.interstitial ? 1 : 0);
        if (request.banner != null) {
            imp.put("banner", request.banner.json());
        }
        if (request.nativeParameters != null) {
            imp.put("native", request.nativeParameters.json());
        }
        JSONObject data = new JSONObject();
        for (Map.Entry<String, HashSet<String>> entry : request.targeting.entrySet()) {
            data.put(entry.getKey(), new JSONArray(entry.getValue()));
        }
        imp.put("ext", new JSONObject().put("data", data)
                .put("prebid", new JSONObject().put("storedrequest", new JSONObject().put("id", configId))));
        JSONObject body = new JSONObject().put("id", UUID.randomUUID().toString())
                .put("imp", new JSONArray().put(imp))
                .put("tmax", vh.x_2.timeout())
                .put("user", new JSONObject().put("ext",
                        new JSONObject().put("fb_bidder_token", vh.x_2.bidderToken())))
                .put("ext", new JSONObject().put("prebid", new JSONObject()
                        .put("storedrequest", new JSONObject().put("id", vh.x_2.accountId()))));

        HttpURLConnection connection = (HttpURLConnection) new URL(vh.x_2.hostUrl()).openConnection();
        connection.setConnectTimeout(vh.x_2.timeout());
        connection.setReadTimeout(vh.x_2.timeout());
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code == 204) {
            return new a_2(null, "no bids");
        }
        if (code / 100 != 2) {
            return new a_2(null, "server answered " + code);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(bytes);
        }
        ci.b_2 response = new ci.b_2(bytes.toString(StandardCharsets.UTF_8.name()));
        return response.g() != null ? new a_2(response, "ok") : new a_2(null, "no bids");
    }
}
