/*
 * Static getters that turn device, network and user state into strings for requests and
 * statistics. Several of them map a value the system does not give to "" instead of null.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.minovex.adsdk.common.AdUuid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Device and user facts the config requests and the statistics send.
 */
public class SystemInfo {

    public static boolean isEqual(String a, String b) {
        // True when both are null, unlike a.equals(b).
        return TextUtils.equals(a, b);
    }

    /**
     * Whether the flow domain value is the given one (ignoring case).
     */
    public static boolean checkFlowDomain(String flowDomain, String expected) {
        // A null flow domain never matches.
        return flowDomain != null && flowDomain.equalsIgnoreCase(expected);
    }

    /**
     * SHA-256 of the UTF-8 text, as lower-case hex.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // "%02x" pads each byte to two digits and prints a negative byte as its unsigned
                // value, e.g. -1 as "ff", so a digest gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, a null text included, gives "".
            return "";
        }
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getHardwareModel() {
        return Build.MODEL;
    }

    /** "widthxheight" in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // E.g. 1080 by 2400 pixels gives "1080x2400".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** "wifi", "mobile", "other" or "none". */
    public static String getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        // No connectivity service, or no capabilities for the active network, gives "none".
        if (capabilities == null) {
            return "none";
        }
        // Wi-Fi is checked first, so a network with both transports reports "wifi".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "mobile" : "other";
    }

    /** The device's Android id. */
    public static String getLuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id gives "", not null.
        return id == null ? "" : id;
    }

    /** The ad SDK's user id. */
    public static String getUserId(Context context) {
        return AdUuid.get().getUuid(context);
    }

    public static String getWebViewVersion(Context context) {
        // getCurrentWebViewPackage exists only from API 26, so older devices give "".
        PackageInfo info = Build.VERSION.SDK_INT >= 26 ? WebView.getCurrentWebViewPackage() : null;
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPlayServiceVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
