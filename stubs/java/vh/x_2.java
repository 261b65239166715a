// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the SDK's settings and its start.
package vh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class x_2 {
    static String accountId = "";
    static k_2 host;
    static boolean shareGeo;
    static int timeoutMs = 2000;

    private x_2() {
    }

    public static void m(String id) {
        accountId = id;
    }

    public static void n(k_2 server) {
        host = server;
    }

    public static void o(boolean share) {
        shareGeo = share;
    }

    public static void p(int timeout) {
        timeoutMs = timeout;
    }

    public static String accountId() {
        return accountId;
    }

    /** The auction URL set through n(). */
    public static String hostUrl() {
        return host != null ? host.url : null;
    }

    public static int timeout() {
        return timeoutMs;
    }

    public static String bidderToken() {
        return d0_2.bidderToken;
    }

    /** Starts the SDK with the settings made; without a server host it fails. Calls back on the main thread. */
    public static void j(Context context, ji.e_2 listener) {
        ij.d.d().context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hostUrl() == null) {
                listener.onSdkFailedToInit(new xh.b_2());
            } else {
                listener.onSdkInit();
            }
        });
    }
}
