/*
 * Holds the game's SDK settings. They are filled only through the nested AdParametersBuilder,
 * whose setters write straight into one instance and return the builder for chaining. The SDK
 * reads them through the getters.
 */
package ads;

import android.app.Application;
import android.content.Context;

/**
 * The game's settings for the ad SDK, made with AdParametersBuilder.
 */
public class AdInitOptions {

    private Application application;
    private String productionId;
    private String defaultConfigFile;
    private boolean debug;
    private boolean showLog;
    /**
     * 0 when setAlgorithmTimeOut is never called.
     */
    private long algorithmTimeOut;
    private String secretKey;
    private boolean testMode;
    private boolean switchConfig;

    /**
     * Private so that every instance comes from AdParametersBuilder.
     */
    private AdInitOptions() {
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The application is the context, so this and getApplication return the same object.
     */
    public Context getContext() {
        return application;
    }

    public String getProductionId() {
        return productionId;
    }

    /** The asset that holds the built-in config. */
    public String getDefaultConfigFile() {
        return defaultConfigFile;
    }

    /** Debug: the config, price and algorithm requests go to the test servers. */
    public boolean isDebug() {
        return debug;
    }

    public boolean isShowLog() {
        return showLog;
    }

    /** Milliseconds. */
    public long getAlgorithmTimeOut() {
        return algorithmTimeOut;
    }

    /** Signs the algorithm requests; without it the algorithm config is never asked for. */
    public String getSecretKey() {
        return secretKey;
    }

    /** The networks serve test ads. */
    public boolean isTestMode() {
        return testMode;
    }

    /** The first session may switch to the config cached during it (MergeManager). */
    public boolean isSwitchConfigEnabled() {
        return switchConfig;
    }

    /**
     * Needs the application up front; every other setting is optional and keeps Java's default
     * (null, false or 0) when not set.
     */
    public static class AdParametersBuilder {
        private final AdInitOptions options = new AdInitOptions();

        public AdParametersBuilder(Application application) {
            options.application = application;
        }

        public AdParametersBuilder setProductionId(String productionId) {
            options.productionId = productionId;
            return this;
        }

        public AdParametersBuilder setDefaultConfigFileName(String defaultConfigFile) {
            options.defaultConfigFile = defaultConfigFile;
            return this;
        }

        public AdParametersBuilder setDebug(boolean debug) {
            options.debug = debug;
            return this;
        }

        public AdParametersBuilder setShowLog(boolean showLog) {
            options.showLog = showLog;
            return this;
        }

        public AdParametersBuilder setAlgorithmTimeOut(long algorithmTimeOut) {
            options.algorithmTimeOut = algorithmTimeOut;
            return this;
        }

        public AdParametersBuilder setSecretKey(String secretKey) {
            options.secretKey = secretKey;
            return this;
        }

        public AdParametersBuilder setTestMode(boolean testMode) {
            options.testMode = testMode;
            return this;
        }

        public AdParametersBuilder setSwitchConfig(boolean switchConfig) {
            options.switchConfig = switchConfig;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setters called after build
         * still change the options already handed out.
         */
        public AdInitOptions build() {
            return options;
        }
    }
}
