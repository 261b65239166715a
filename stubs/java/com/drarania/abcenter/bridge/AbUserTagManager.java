// Stand-in (A/B-center library, see AbCenterHelper): gathers the user's tags from the device and keeps the
// user id, the first app version and the flow domains in the library's own preferences.
package com.drarania.abcenter.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.drarania.abcenter.util.AbCenterUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * attach must run first, because prefs throws otherwise; keep stores a value only when its key is
 * empty, so the user id and first app version stay fixed while the other tags are read fresh.
 */
public class AbUserTagManager {
    private static final AbUserTagManager INSTANCE = new AbUserTagManager();
    private Context context;

    public static AbUserTagManager get() {
        return INSTANCE;
    }

    /** Called by AbCenterHelper: the library needs the application context before it reads anything. */
    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        if (context == null) {
            throw new IllegalStateException("AbCenterHelper not created");
        }
        return context.getSharedPreferences("abcenter_user_tag", Context.MODE_PRIVATE);
    }

    private String keep(String key, String value) {
        String kept = prefs().getString(key, null);
        if (kept == null) {
            kept = value;
            prefs().edit().putString(key, kept).apply();
        }
        return kept;
    }

    public AbUserTagData generaAbUserTagData() {
        String userId = keep("user_id", UUID.randomUUID().toString());
        String version = AbCenterUtil.getVersionName(context);
        // The device counts as a tablet when its screen size class is large or bigger.
        boolean tablet = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        long installTime;
        try {
            installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            installTime = 0;
        }
        Map<String, String> flowDomain = AbCenterUtil.getGson().fromJson(prefs().getString("mo_flow_domain", "{}"),
                new TypeToken<HashMap<String, String>>() { }.getType());
        return new AbUserTagData(userId, AbCenterUtil.getCountry(context), tablet ? "tablet" : "phone",
                memory.totalMem / (1024.0 * 1024 * 1024), installTime, keep("first_app_version", version), version, flowDomain);
    }

    public void setMoFlowDomainTag(Map<String, String> flowDomain) {
        prefs().edit().putString("mo_flow_domain", AbCenterUtil.getGson().toJson(flowDomain == null ? new HashMap<>() : flowDomain)).apply();
    }
}
