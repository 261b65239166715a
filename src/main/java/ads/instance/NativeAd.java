/*
 * Native placement that reuses the banner loader unchanged.
 */
package ads.instance;

import app.banner.BannerLoadImpl;

/**
 * A native placement: its ads load and show into a container as native banners do.
 */
public class NativeAd extends BannerLoadImpl {

    public NativeAd(String id) {
        super(id);
    }
}
