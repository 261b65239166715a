/*
 * onImpression and onPaid share send, which takes the notice url out of the ad's info and requests
 * it on a new thread through one shared client.
 */
package x7;

import com.almevia.msp.api.MSPAd;
import com.minovex.adsdk.common.util.LogUtil;

import eh.b0_2;
import eh.d0_2;
import eh.z_2;

/**
 * Sends the won bid's notices of an MSP ad: the win notice (nurl) on its impression and the
 * billing notice (burl) once it is paid; each at most once per ad.
 */
public class MspAdTracker {
    private static final MspAdTracker INSTANCE = new MspAdTracker();

    private final z_2 client = new z_2.a_2().c();

    public static MspAdTracker getInstance() {
        return INSTANCE;
    }

    public void onImpression(MSPAd ad) {
        send(ad, "nurl");
    }

    public void onPaid(MSPAd ad) {
        send(ad, "burl");
    }

    private void send(MSPAd ad, String key) {
        // Removed as it is read, so a second call for the same key finds null and returns; a
        // failed notice is not sent again either.
        Object url = ad.getAdInfo().remove(key);
        if (url == null) {
            return;
        }
        // A thread per notice keeps the request off the caller's thread.
        new Thread(() -> {
            try {
                d0_2 response = client.a(new b0_2.a_2().s(url.toString()).b()).execute();
                if (response.a() != null) {
                    response.a().string();
                }
            } catch (Exception e) {
                LogUtil.i("ADSDK_MspAdTracker", "notice " + key + " failed: " + e);
            }
        }, "msp notice").start();
    }
}
