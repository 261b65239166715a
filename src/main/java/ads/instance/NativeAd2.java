package ads.instance;

import app.banner.BannerLoadImpl;

/**
 * A native placement: its ads load and show into a container as native banners do.
 */
public class NativeAd2 extends BannerLoadImpl {

    public NativeAd2(String id) {
        super(id);
    }
}
