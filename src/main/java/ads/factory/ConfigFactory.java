/*
 * Returns a new Config.Builder on each call and keeps no state.
 */
package ads.factory;

import ads.common.Config;

public class ConfigFactory {
    public static Config.Builder create() {
        return new Config.Builder();
    }
}
