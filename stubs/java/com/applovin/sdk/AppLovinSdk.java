// Stand-in for the AppLovin MAX SDK (an ad service; not rebuilt): the SDK as the MAX adapter starts it.
// It keeps the settings and the start configuration, starts on the main thread, and shows its
// mediation debugger as a plain screen with the SDK's state.
package com.applovin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxDebuggerActivity;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    static final AppLovinSdkSettings SETTINGS = new AppLovinSdkSettings();
    static AppLovinSdkInitializationConfiguration started;

    private final Context context;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    /** The one SDK, reached through the given context (an activity can open the SDK's screens). */
    public static AppLovinSdk getInstance(Context context) {
        // Each call makes a new object that shares only the static settings and start
        // configuration, whereas the SDK's getInstance returns one shared instance.
        return new AppLovinSdk(context);
    }

    public AppLovinSdkSettings getSettings() {
        return SETTINGS;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = configuration;
            listener.onSdkInitialized(new AppLovinSdkConfiguration(configuration));
        });
    }

    public void showMediationDebugger() {
        Intent intent = new Intent(context, MaxDebuggerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** What the debugger shows: the start configuration and the settings. */
    public static String describe() {
        return (started == null ? "not started" : started.toString()) + "\n" + AppLovinPrivacySettings.describe() + "\n" + SETTINGS;
    }
}
