// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the listener of a BannerView.
package zh;

import org.prebid.mobile.api.rendering.BannerView;

public interface a_2 {
    void onAdLoaded(BannerView banner);

    void onAdFailed(BannerView banner, xh.a_2 exception);

    void onAdDisplayed(BannerView banner);

    void onAdClicked(BannerView banner);

    void onAdClosed(BannerView banner);

    void onBidResponse(BannerView banner);
}
