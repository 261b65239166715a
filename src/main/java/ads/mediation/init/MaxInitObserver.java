/*
 * Re-applies the game's current mute state once MAX has finished starting.
 */
package ads.mediation.init;

import android.app.Application;

/**
 * Told when MAX has started. MAX took its settings before it started; the game may have muted or
 * unmuted since.
 */
class MaxInitObserver {

    static void onMaxInitialized(Application application) {
        MaxAdHelper.applySettings(application);
    }
}
