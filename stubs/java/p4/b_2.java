// Stand-in for the GRT (lifetime value) library's obfuscated entry class (outside code; names kept
// as LearningsGrtBridge calls them). It keeps the AF data that the game sets; the LTV is the
// revenue that data reports (the sum of its numeric "...revenue" values); the debug view is a
// plain dialog of what it holds.
package p4;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    public interface LtvCallback {
        void a(Double ltv);
    }

    private static a_2 config;
    private static final Map<String, String> afData = new HashMap<>();

    /** Init. */
    public static void c(a_2 config) {
        b_2.config = config;
        afData.clear();
    }

    /** Sets the AF data. */
    public static void e(Map<String, String> data) {
        afData.clear();
        afData.putAll(data);
    }

    /** Answers the LTV. */
    public static void b(LtvCallback callback) {
        callback.a(ltv());
    }

    /** Opens the debug view. */
    public static void d(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("GRT")
                .setMessage("production id: " + config.productionId + "\ninstall time: " + config.installTime
                        + "\nAF data: " + afData + "\nLTV: " + ltv())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static double ltv() {
        double ltv = 0;
        for (Map.Entry<String, String> entry : afData.entrySet()) {
            if (entry.getKey().endsWith("revenue")) {
                try {
                    ltv += Double.parseDouble(entry.getValue());
                } catch (NumberFormatException notANumber) {
                    // not a revenue figure
                }
            }
        }
        return ltv;
    }
}
