/*
 * Keeps the SDK's application, which SdkSettings and others take their context from, and a set of
 * activity class names. Ad display checks the set before showing over an activity.
 */
package ads.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.minovex.adsdk.common.AppStatus;

import java.util.HashSet;
import java.util.Set;

/**
 * The application the SDK runs in, and the game's activities on which no ad is shown. init also
 * starts following the app's activities (AppStatus).
 */
public class AdActivityFilter {

    private Application application;

    private final Set<String> excluded = new HashSet<>();

    private static final AdActivityFilter INSTANCE = new AdActivityFilter();

    public static AdActivityFilter getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // A repeat call with the same application does nothing, so AppStatus watches each
        // application only once.
        if (this.application != application) {
            this.application = application;
            AppStatus.getInstance().watch(application);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    @SafeVarargs
    public final void addExcludedActivities(Class<? extends Activity>... activities) {
        for (Class<? extends Activity> activity : activities) {
            excluded.add(activity.getName());
        }
    }

    public boolean isExcluded(Activity activity) {
        // Matches the exact class name, so a subclass of an excluded activity is not excluded.
        return excluded.contains(activity.getClass().getName());
    }
}
