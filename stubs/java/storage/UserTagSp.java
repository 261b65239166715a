// Stand-in for the user-tag library's storage (outside code): the SharedPreferences keys that
// hold the ad value tag and the fill ECPM it was taken from; the game's bridge names its own keys.
package storage;

import android.content.SharedPreferences;

public class UserTagSp {
    private static String adValueTagKey = "sp_key_ad_value_tag";
    private static String adInterEcpmKey = "sp_key_ad_inter_ecpm";

    public static void setAdValueTagKey(String key) {
        adValueTagKey = key;
    }

    public static void setAdInterEcpmKey(String key) {
        adInterEcpmKey = key;
    }

    public static void putAdValue(SharedPreferences prefs, double ecpm, String tag) {
        prefs.edit().putString(adInterEcpmKey, String.valueOf(ecpm)).putString(adValueTagKey, tag).apply();
    }

    /** The stored fill ECPM, or -1 when none was stored. */
    public static double getAdInterEcpm(SharedPreferences prefs) {
        return Double.parseDouble(prefs.getString(adInterEcpmKey, "-1"));
    }
}
