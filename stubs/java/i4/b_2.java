// Stand-in for the analytics library's obfuscated tracker (outside code; names kept as
// InnerAnalyzeProvider calls them): records the app's start and each screen the app shows, and
// prints each event as one line "analytics <event> <value>", for the start and the tests to read.
package i4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class b_2 implements Application.ActivityLifecycleCallbacks {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 p() {
        return INSTANCE;
    }

    public void k(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        int launches = application.getSharedPreferences("inner_analyze", Context.MODE_PRIVATE).getInt("launch_count", 0);
        event("app_start", application.getPackageName() + " launch " + launches);
    }

    private static void event(String name, String value) {
        System.out.println("analytics " + name + " " + value);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        event("screen_view", activity.getClass().getName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
