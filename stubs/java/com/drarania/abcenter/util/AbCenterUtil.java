// Stand-in (A/B-center library, see AbCenterHelper): device, app and JSON helpers.
package com.drarania.abcenter.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drarania.abcenter.bridge.AbUserTagManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AbCenterUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /** The SIM's country, else the locale's. */
    public static String getCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }

    /** The user's bucket (0-99) of the A/B center's own split. */
    public static String getGroupId(Context context) {
        return String.valueOf(bucket(AbUserTagManager.get().generaAbUserTagData().getUserId(), "group"));
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** A stable bucket from 0 to 99 for a user id and a salt. */
    public static int bucket(String userId, String salt) {
        return Math.floorMod((userId + ":" + salt).hashCode(), 100);
    }

    public static List<String> jsonArrayToStringList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** Null when the key is absent or null. */
    public static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
