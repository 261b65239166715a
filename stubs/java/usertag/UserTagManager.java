// Stand-in for the user-tag library (outside code): keeps what the game and the debug screen set
// (AF data, the user id and that user's local tags, ECPMs, the install time) and hands the user's
// tags to the listener after each change. The inner tags come from the device and those values;
// no tag server is reached, so the remote tags, the flow domains, the UA tags and the optimize
// goal and model stay empty.
package usertag;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import af.AfData;
import app.settings.DeviceType;
import app.settings.Priority;
import app.settings.QualityLevel;
import com.drarania.usertag.debug.UserTagDebugActivity;
import com.drarania.usertag.debug.UserTagTestHelper;
import model.UserTagItem;
import storage.UserTagSp;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserTagManager {
    public interface AfDataListener {
        void onAfData(AfData afData);
    }

    public interface UserTagDataListener {
        void onUserTagData(UserTagData userTagData);
    }

    /** Fill ECPM bounds of the ad value tag: below LOW_ECPM low, below HIGH_ECPM medium, else high. */
    private static final double LOW_ECPM = 5;
    private static final double HIGH_ECPM = 20;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private static UserTagConfig config;
    private static SharedPreferences prefs;
    private static AfDataListener afDataListener;
    private static UserTagDataListener userTagDataListener;
    private static AfData afData;
    private static String userId;
    private static final Map<String, UserTagData.Tags> localTags = new HashMap<>();
    private static final UserTagData.Tags remoteTags = new UserTagData.Tags();
    private static double impressionEcpmSum;
    private static int impressions;

    /** Starts a new session of the library: what was set before is dropped, stored values stay. */
    public static void init(UserTagConfig config) {
        UserTagManager.config = config;
        prefs = config.context.getSharedPreferences("user_tag_" + config.productionId, Context.MODE_PRIVATE);
        if (!prefs.contains("first_app_version")) {
            prefs.edit().putString("first_app_version", appVersion()).apply();
        }
        afData = null;
        userId = "";
        localTags.clear();
        impressionEcpmSum = 0;
        impressions = 0;
        log("init " + config.productionId + " learnings " + config.learningsId);
    }

    public static void setAfDataListener(AfDataListener listener) {
        afDataListener = listener;
        if (afData != null) {
            listener.onAfData(afData);
        }
    }

    public static void setUserTagDataListener(UserTagDataListener listener) {
        userTagDataListener = listener;
        refresh();
    }

    public static void setAfData(Map<String, String> data) {
        afData = new AfData(data);
        if (afDataListener != null) {
            afDataListener.onAfData(afData);
        }
        refresh();
    }

    public static void setUserId(String userId) {
        UserTagManager.userId = userId;
        refresh();
    }

    public static void openDebugView(Activity activity) {
        activity.startActivity(new Intent(activity, UserTagDebugActivity.class));
    }

    public static void addLocalTag(String name, String value) {
        localTags().tags.put(name, value);
        refresh();
    }

    public static void removeLocalTag(String name) {
        localTags().tags.remove(name);
        localTags().listTags.remove(name);
        refresh();
    }

    public static void addLocalListTag(String name, List<String> values) {
        localTags().listTags.put(name, values);
        refresh();
    }

    /** A fill ECPM sets the ad value tag, which is stored under the keys of UserTagSp. */
    public static void onFillEcpm(double ecpm) {
        UserTagSp.putAdValue(prefs, ecpm, adValueTag(ecpm).name());
        refresh();
    }

    /** Impression ECPMs give the dynamic ad value: their mean. */
    public static void onImpressionEcpm(double ecpm, boolean facebook) {
        impressionEcpmSum += ecpm;
        impressions++;
        log("impression ecpm " + ecpm + (facebook ? " (facebook)" : ""));
        refresh();
    }

    /** Hands the current data to the listener (after a change through UserTagTestHelper too). */
    public static void refresh() {
        if (config != null && userTagDataListener != null) {
            userTagDataListener.onUserTagData(new UserTagData(innerData(), localTags(), remoteTags));
        }
    }

    /** The local tags of the user id in force: the debug screen's, else the game's. */
    private static UserTagData.Tags localTags() {
        String debugUserId = UserTagTestHelper.getInstance().getUserId();
        String id = debugUserId.isEmpty() ? userId : debugUserId;
        return localTags.computeIfAbsent(id, key -> new UserTagData.Tags());
    }

    private static Priority adValueTag(double ecpm) {
        return ecpm < 0 ? Priority.UNSET : ecpm < LOW_ECPM ? Priority.LOW : ecpm < HIGH_ECPM ? Priority.MEDIUM : Priority.HIGH;
    }

    private static UserTagData.InnerData innerData() {
        Context context = config.context;
        UserTagData.InnerData inner = new UserTagData.InnerData();
        double fillEcpm = UserTagSp.getAdInterEcpm(prefs);
        inner.adValue = new UserTagItem(adValueTag(fillEcpm), Math.max(fillEcpm, 0));
        inner.dynamicAdValue = impressions == 0 ? 0 : impressionEcpmSum / impressions;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        long pixels = (long) shortSide * longSide;
        QualityLevel quality = pixels >= 2560L * 1440 ? QualityLevel.ULTRA_HIGH : pixels >= 1920L * 1080
                ? QualityLevel.HIGH : pixels >= 1280L * 720 ? QualityLevel.MEDIUM : QualityLevel.LOW;
        inner.deviceResolution = new UserTagItem(quality, shortSide + "x" + longSide);
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        inner.deviceCategory = new UserTagItem(smallestWidthDp >= 600 ? DeviceType.TABLET : DeviceType.MOBILE, smallestWidthDp);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        inner.deviceRam = memory.totalMem / (1024.0 * 1024 * 1024);
        inner.country = Locale.getDefault().getCountry();
        inner.deviceLanguage = Locale.getDefault().getLanguage();
        inner.osVersion = Build.VERSION.RELEASE;
        inner.appVersion = appVersion();
        inner.firstAppVersion = prefs.getString("first_app_version", inner.appVersion);
        inner.firstInstallTime = installTime();
        inner.livingDays = (System.currentTimeMillis() - inner.firstInstallTime) / DAY_MS;
        if (afData != null) {
            inner.mediaSource = afData.getMediaSource();
            inner.campaignId = afData.getCampaignId();
            inner.campaignName = afData.getCampaignName();
            inner.agency = afData.getAgency();
        }
        return inner;
    }

    /** The debug screen's install time, else the game's, else the package's first install time. */
    private static long installTime() {
        long debugInstallTime = UserTagTestHelper.getInstance().getInstallTime();
        if (debugInstallTime != 0) {
            return debugInstallTime;
        }
        if (config.installTime != 0) {
            return config.installTime;
        }
        try {
            return config.context.getPackageManager().getPackageInfo(config.context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String appVersion() {
        try {
            String version = config.context.getPackageManager().getPackageInfo(config.context.getPackageName(), 0).versionName;
            return version != null ? version : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static void log(String message) {
        if (config.showLog) {
            Log.d("UserTag", message);
        }
    }
}
