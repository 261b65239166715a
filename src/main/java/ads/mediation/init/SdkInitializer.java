/*
 * Starts the app's ad mediation stack from a single call: SdkInitializer.init runs four nested
 * helpers in a fixed order, first APS registration, then OpenWrapSDK setup, then AdGlobalSdk setup
 * and finally AppLovin Max initialization. Each helper catches Throwable around its main work, so
 * a failure in one is logged and the next still runs. Only the Max path reports back, calling the
 * listener's onSuccess from the Max init callback, or onError when building the Max setup throws.
 * The params map feeds the APS key and the Max ad unit and segment lists, and a uid2 token is
 * shared between Max and OpenWrap.
 */
package ads.mediation.init;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.facebook.ads.AdSettings;
import com.minovex.adsdk.common.AdMute;
import com.minovex.adsdk.common.AdUuid;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.SharedProxy;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.ConfigTypeUtils;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.SessionUtil;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBExternalUserId;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

import java.net.URL;
import java.util.List;
import java.util.Map;

public class SdkInitializer {

    /**
     * Shared log tag for all four helpers, so their lines can be filtered together.
     */
    private static final String TAG = "ADSDK_MaxInitHelper";

    /**
     * Runs the helpers synchronously in this order. The listener is handed only to the Max helper,
     * so success waits for the Max callback, while APS, OpenWrap and AdGlobalSdk failures never
     * reach the listener.
     */
    public static void init(Application application, String gameId,
                            Map<String, Object> params, final IInitListener listener) {
        ApsInitHelper.init(application, params);
        PubMaticInitHelper.init(application);
        XiaomiInitHelper.init();
        MaxInitHelper.start(application, gameId, params, listener);
    }

    private static class XiaomiInitHelper {

        /**
         * Failures here are only logged, because configure catches them and init has no return
         * value or listener.
         */
        static void init() {
            configure();
        }

        private static void configure() {
            try {

                // Consent is passed as true unconditionally, and debug output follows the shared
                // show-log flag.
                AdGlobalSdk.setGDPRConsent(true);
                AdGlobalSdk.setDebugOn(BaseMinovexAd.isShowLog());
                LogUtil.i(TAG, "init xiaomi");
            } catch (Throwable e) {
                LogUtil.e(TAG, "init xiaomi exception = " + e.getMessage());
            }
        }
    }

    private static class PubMaticInitHelper {

        /**
         * Read by the instance methods of the setup chain; only start creates an instance.
         */
        private final Application application;

        /**
         * Static, so the registered listener outlives the short-lived helper instance that created
         * it.
         */
        private static SharedPreferences.OnSharedPreferenceChangeListener uid2Listener;

        private PubMaticInitHelper(Application application) {
            this.application = application;
        }

        static void init(Application application) {
            start(application);
        }

        /**
         * Reads the token and pushes it to both the Max settings and OpenWrap, the latter as an
         * external user id. An empty or null token returns early and leaves any value set before
         * in place. Any exception is swallowed, so a token failure never stops the caller.
         */
        private void setUid2Token() {
            try {
                String uid2Token = Uid2TokenProvider.getToken(application);
                if (TextUtils.isEmpty(uid2Token)) {
                    return;
                }
                // max set uid2
                AppLovinSdk
                        .getInstance(application)
                        .getSettings().setExtraParameter("uid2_token", uid2Token);
                // pubmatic set uid2
                POBExternalUserId pobExternalUserId = new POBExternalUserId("uidapi.com", uid2Token);
                pobExternalUserId.setAtype(2);
                OpenWrapSDK.addExternalUserId(pobExternalUserId);
            } catch (Throwable ignored) {}
        }

        /**
         * Chains the steps in order: application info, privacy string, preference listener plus
         * first token push, then logging. An exception escaping a step skips the later steps; it
         * is printed and logged, and init still goes on to AdGlobalSdk and Max.
         */
        private static void start(Application application) {
            LogUtil.i(TAG, "init PubMatic");
            try {
                new PubMaticInitHelper(application)
                        .setApplicationInfo()
                        .setPrivacyString()
                        .setup()
                        .configureLogging();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.e(TAG, "init PubMatic exception = " + throwable.getMessage());
            }
        }


        /**
         * Only a change to the "uid2_token" key triggers a new push and every other key is
         * ignored, so later token updates reach both SDKs without a new init.
         */
        private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("uid2_token".equals(key)) {
                setUid2Token();
            }
        }

        /**
         * Last in the chain because it returns void. Location access is always turned off.
         */
        private void configureLogging() {
            OpenWrapSDK.setLogLevel(BaseMinovexAd.isShowLog() ? OpenWrapSDK.LogLevel.All : OpenWrapSDK.LogLevel.Off);
            OpenWrapSDK.allowLocationAccess(false);
        }

        /**
         * Writes the fixed US privacy string into the default preferences under that key and
         * returns this for chaining.
         */
        private PubMaticInitHelper setPrivacyString() {
            SharedProxy.getDefaultSharedProxy(application).setString("IABUSPrivacy_String","1YNN");
            return this;
        }

        private void registerPreferenceListener() {
            try {
                // The listener sits on the ad SDK preferences, while setPrivacyString writes to
                // the default preferences.
                // The preferences keep their listeners weakly, so a field keeps this one alive.
                uid2Listener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
                SharedProxy.getAdSdkSharedProxy(application).getSp().registerOnSharedPreferenceChangeListener(uid2Listener);
            } catch (Throwable ignored) {}
        }

        /**
         * Picks the store link from the package name. A package ending in ".amz", such as
         * "com.game.amz", gets the Amazon store link, and anything else, such as "com.game", gets
         * the Google Play link. If building the URL fails, the error is printed and the info
         * object is still passed to OpenWrapSDK, just without a store URL.
         */
        private PubMaticInitHelper setApplicationInfo() {

            POBApplicationInfo pobApplicationInfo = new POBApplicationInfo();
            try {
                String appPackage = application.getPackageName();
                String playUrl;
                if (!TextUtils.isEmpty(appPackage) && appPackage.endsWith(".amz")) {// amazon
                    playUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + appPackage ;
                } else {
                    playUrl = "https://play.google.com/store/apps/details?id=" + appPackage ;
                }
                pobApplicationInfo.setStoreURL(new URL(playUrl));
                LogUtil.i(TAG, "init PubMatic，add storeURL：" + playUrl);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            OpenWrapSDK.setApplicationInfo(pobApplicationInfo);
            return this;
        }

        /**
         * Registers the listener before the first token push, so no token change can fall between
         * the initial read and the registration.
         */
        private PubMaticInitHelper setup() {
            try {
                registerPreferenceListener();
                setUid2Token();
            } catch (Throwable ignored) {}
            return this;
        }
    }

    private static class MaxInitHelper {

        private final Application application;
        private final Map<String, Object> params;
        /**
         * Set by buildConfiguration and read by initialize; null until buildConfiguration runs.
         */
        private AppLovinSdkInitializationConfiguration initConfig;
        /**
         * Assigned only in disableInitDelay; any step that writes to it before that call would
         * throw a NullPointerException.
         */
        private AppLovinSdkSettings settings;

        private MaxInitHelper(Application application, Map<String, Object> params) {
            this.application = application;
            this.params = params;
        }

        /**
         * Fetches the shared Max settings object that the later steps write into, and sets the
         * init delay extra parameter to zero.
         */
        private MaxInitHelper disableInitDelay() {
            settings = AppLovinSdk.getInstance(application).getSettings();
            settings.setExtraParameter("initialization_delay_ms", "0");
            return this;
        }

        /**
         * Joins the ids with commas in list order, so ["a", "b", "c"] becomes "a,b,c" and ["a"]
         * becomes "a". A missing key, a null list or an empty list leaves the settings untouched.
         * A value that is not a List throws ClassCastException, which start catches and reports
         * through onError.
         */
        private MaxInitHelper setDisabledB2bAdUnitIds() {
            if (!params.containsKey("disable_b2b_ad_unit_ids")) {
                return this;
            }
            List<String> disabledB2bAdUnitIds = (List<String>) params.get("disable_b2b_ad_unit_ids");
            if (disabledB2bAdUnitIds == null || disabledB2bAdUnitIds.isEmpty()) {
                return this;
            }
            StringBuilder b2bAdUnitIdsBuilder = new StringBuilder();
            for (int i = 0; i < disabledB2bAdUnitIds.size(); i++) {
                b2bAdUnitIdsBuilder.append(disabledB2bAdUnitIds.get(i));
                if (i != disabledB2bAdUnitIds.size() - 1) {
                    b2bAdUnitIdsBuilder.append(",");
                }
            }
            settings.setExtraParameter("disable_b2b_ad_unit_ids",
                    b2bAdUnitIdsBuilder.toString());
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable_b2b_ad_unit_ids:" + b2bAdUnitIdsBuilder);
            }
            return this;
        }

        private static void start(Application application, String gameId,
                                  Map<String, Object> params, final IInitListener listener) {
            try {
                // The order matters. disableInitDelay is the only place that assigns settings, so
                // it must come before applyCommonSettings, setDisabledB2bAdUnitIds and
                // applyUserIdentifier. buildConfiguration must come before initialize, which
                // reads initConfig. Privacy values are applied first, before any other Max call.
                new MaxInitHelper(application, params)
                        .applyPrivacySettings()
                        .disableInitDelay()
                        .applyCommonSettings()
                        .setDisabledB2bAdUnitIds()
                        .applyUserIdentifier()
                        .buildConfiguration(gameId)
                        .initialize(listener);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.e(TAG, "init Max exception = " + throwable.getMessage());
                // The listener gets AdapterInitFail carrying the exception message, so callers see
                // a synchronous failure in place of the init callback.
                listener.onError(AdError.AdapterInitFail.createExtraMsgError(throwable.getMessage()));
            }
        }

        /**
         * Captures the start time before calling initialize so that onInitSuccess can log the
         * elapsed time. The callback is the only path to listener.onSuccess.
         */
        private void initialize(IInitListener listener) {
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "init Max");
                LogUtil.i(TAG, "init Max AppLovinSdkSetting: " + settings.toString());
                LogUtil.i(TAG, "init Max UserIdentifier: " + settings.getUserIdentifier());
            }
            long startTime = System.currentTimeMillis();
            AppLovinSdk.getInstance(application)
                    .initialize(initConfig, configuration -> onInitSuccess(startTime, listener, configuration));
        }

        /**
         * Passes gameId as the key argument of the builder. Any exception while reading or
         * building segments is swallowed, and then no segment collection is set, even if some
         * pairs were already added.
         */
        private MaxInitHelper buildConfiguration(String gameId) {
            AppLovinSdkInitializationConfiguration.Builder settingsBuilder =
                    AppLovinSdkInitializationConfiguration.builder(gameId, application)
                            .setMediationProvider("max");
            // add segments
            try {
                List<Pair<Integer, List<String>>> allSegments = (List<Pair<Integer, List<String>>>) params.get("allSegments");
                if (allSegments != null) {
                    MaxSegmentCollection.Builder segmentCollectionBuilder =
                            MaxSegmentCollection.builder();
                    for (Pair<Integer, List<String>> segments : allSegments) {
                        // Each pair maps its Integer to the segment key and its string list to the
                        // segment values, so (1, ["a", "b"]) becomes one segment with key 1 and
                        // two values. The raw List cast passes the values on without a generic
                        // check.
                        segmentCollectionBuilder.addSegment(new MaxSegment(segments.first, (List) segments.second));
                    }
                    settingsBuilder.setSegmentCollection(segmentCollectionBuilder.build());
                }
            } catch (Throwable ignored) {
            }

            // add adUnitIds
            if (SessionUtil.isNotFirstSession() && !ConfigTypeUtils.isAlgorithmType()) {
                // Reached only from the second session on and when the config type is not the
                // algorithm type; otherwise the SDK gets no ad unit id list at all.
                setSelectiveAdUnitIds(settingsBuilder);
            }

            initConfig = settingsBuilder.build();
            return this;
        }

        /**
         * A missing key, or a value that fails the cast, leaves the list null, with the cast error
         * printed. A null or empty list adds nothing to the builder.
         */
        private void setSelectiveAdUnitIds(AppLovinSdkInitializationConfiguration.Builder settingsBuilder) {
            List<String> selectiveInitAdUnitId = null;
            try {
                selectiveInitAdUnitId = (List<String>) params.get("allAdUnitIds");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (selectiveInitAdUnitId != null && !selectiveInitAdUnitId.isEmpty()) {
                LogUtil.i(TAG, "selectiveInitAdUnitId: " + selectiveInitAdUnitId);
                // Set ad unit ids for the SDK to pre-initialize SDKs for.
                settingsBuilder.setAdUnitIds(selectiveInitAdUnitId);
            }

        }

        /**
         * Runs in the Max init callback, and MaxInitObserver is notified before
         * listener.onSuccess. For example, a start at 1000 ms and a callback at 1350 ms log a cost
         * of 350.
         */
        private void onInitSuccess(long startTime, IInitListener listener,
                                   AppLovinSdkConfiguration configuration) {
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "init Max success，cost time：" + (System.currentTimeMillis() - startTime));
                LogUtil.i(TAG, "init Max success：" + configuration.toString());
            }

            MaxInitObserver.onMaxInitialized(application);

            listener.onSuccess();
        }


        /**
         * Verbose logging and mute follow the shared flags. Unlike setUid2Token, this writes the
         * uid2 extra parameter with whatever getToken returns, an empty value included.
         */
        private MaxInitHelper applyCommonSettings() {
            settings.setVerboseLogging(BaseMinovexAd.isShowLog());
            settings.setMuted(AdMute.isMuteAd());
            settings.setExtraParameter("uid2_token", Uid2TokenProvider.getToken(application));
            return this;
        }

        /**
         * Runs first in the chain, and each call passes a fixed value (empty processing options,
         * consent true, do-not-sell false) with no input from params.
         */
        private MaxInitHelper applyPrivacySettings() {
        /*
        Facebook needs this preference for limiting data processing. To disable data processing set it
        to an empty array.
        */
            AdSettings.setDataProcessingOptions(new String[] {});

        /*
        AppLovin needs to know if the user consents to receive ads
        */
            AppLovinPrivacySettings.setHasUserConsent(true, application);

        /*
        AppLovin needs to know whether data processing by your apps should be restricted (e.g. for users whose data must
        be protected under the European Union's General Data Protection Regulation (GDPR), the California Consumer Privacy
        Act (CCPA), or any other legislation).
        */
            AppLovinPrivacySettings.setDoNotSell(false, application);
            return this;
        }

        /**
         * The id from AdUuid is set only when it is non-empty; otherwise the settings keep
         * whatever user identifier they already had.
         */
        private MaxInitHelper applyUserIdentifier() {
            String userIdentifier = AdUuid.get().getUuid(application);

            if (!TextUtils.isEmpty(userIdentifier)) {
                settings.setUserIdentifier(userIdentifier);
            }
            return this;
        }


    }

    private static class ApsInitHelper {
        /**
         * Reads "apsAppKey" from params. A non-String value fails the cast, is logged when logging
         * is shown, and leaves the key null, so the empty check below returns without registering
         * anything.
         */
        private static void init(Application application, Map<String, Object> params) {
            LogUtil.i(TAG, "init Aps");
            try {
                String apsAppKey = null;
                try {
                    if (params.containsKey("apsAppKey")) {
                        apsAppKey = (String) params.get("apsAppKey");
                    }
                } catch (Throwable throwable) {
                    try {

                        if (LogUtil.isShowLog()) {
                            LogUtil.i(TAG, "init Aps get attachNetWorkInfo failed：" + throwable);
                        }
                    } catch (Throwable logFailure) {
                        logFailure.printStackTrace();
                        LogUtil.e(TAG, "init Aps exception = " + logFailure.getMessage());
                        // If logging the failure itself throws, APS setup stops here without
                        // registering.
                        return;

                    }

                }
                if (TextUtils.isEmpty(apsAppKey)) {
                    LogUtil.i(TAG, "init Aps fail apsAppKey is null");
                    return;
                }

                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "init Aps：" + apsAppKey);
                }

                // The testing and logging flags are applied before getInstance registers the key.
                // After that, the network info names Max, and MRAID versions 1.0 through 3.0 are
                // declared with the CUSTOM policy.
                AdRegistration.enableTesting(BaseMinovexAd.isTestMode());
                AdRegistration.enableLogging(BaseMinovexAd.isShowLog());
                AdRegistration.getInstance(apsAppKey, application);
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.e(TAG, "init Aps exception = " + throwable.getMessage());
            }
        }
    }

}
