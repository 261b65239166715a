/*
 * Turns ad units into adapter calls for banner and native formats, serving the base loader's load,
 * bid and show paths. Load and bid requests carry the unit id and the tracker's request id. Banner
 * requests also carry an optional APS unit id and the placement's banner size, or the default size
 * when none is set. Bidding units are loaded and shown through the adapter's bidding methods, and
 * other units through the plain ones. Native bid requests fail at once.
 */
package app.banner;

import android.view.ViewGroup;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import bidding.BiddingUtil;

import adsdk.data.AdEventTracker;
import adsdk.data.AdUnit;
import adsdk.data.AttachNetworkInfo;
import adsdk.data.DataRepository;

public class BannerLoadImpl extends AbstractBannerLoader {


    public BannerLoadImpl(String placementId) {
        super(placementId);
    }

    @Override
    public void requestBid(Adapter adapter, AdUnit adUnit) {
        AdType adType = adUnit.getAdType();
        String adUnitId = adUnit.getAdUnitId();
        String requestId = AdEventTracker.getInstance().getRequestId(adUnitId);
        RequestAd requestAd = new RequestAd(adUnitId, requestId, adType);
        // Only BANNER bids go to the adapter. NATIVE is reported as a bid failure right away, and
        // any other type is ignored with no callback.
        switch (adType) {
            case BANNER:
                // An attached APS network sends its own unit id along with the banner request.
                AttachNetworkInfo apsInfo = adUnit.getAttachNetworkInfo(Platform.APS);
                if (apsInfo != null) {
                    requestAd.putExtra("apsBannerId", apsInfo.getAdUnitId());
                }
                BannerSize size = DataRepository.getInstance().getBannerSize(adUnit.getPlacementId());
                // When the placement has no size of its own, the default banner size is used.
                if (size == null) {
                    size = BannerSize.getDefault();
                }
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_BannerLoadImpl", "load banner height:" + size.getHeightDp());
                }
                // This loader is passed as the listener for the bid result.
                adapter.loadBannerBiddingRequest(requestAd, size, this);
                break;
            case NATIVE:
                onLoadBiddingFail(adUnitId, requestId, AdError.AdLoadBiddingRequestFail.createExtraMsgError("not support"));
                break;
            default:
                break;
        }
    }

    @Override
    public void loadAdUnit(Adapter adapter, AdUnit adUnit) {
        AdType adType = adUnit.getAdType();
        String adUnitId = adUnit.getAdUnitId();
        String requestId = AdEventTracker.getInstance().getRequestId(adUnitId);
        RequestAd requestAd = new RequestAd(adUnitId, requestId, adType);
        // The retry type goes with every request, unlike in requestBid.
        requestAd.putExtra("retryType", adUnit.getRetryType());

        switch (adType) {
            case BANNER:
                AttachNetworkInfo apsInfo = adUnit.getAttachNetworkInfo(Platform.APS);
                if (apsInfo != null) {
                    requestAd.putExtra("apsBannerId", apsInfo.getAdUnitId());
                }
                BannerSize size = DataRepository.getInstance().getBannerSize(adUnit.getPlacementId());
                if (size == null) {
                    size = BannerSize.getDefault();
                }
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_BannerLoadImpl", "load banner height:" + size.getHeightDp());
                }
                // Bidding units load without a size, unlike plain banner loads.
                if (BiddingUtil.isBiddingAd(adUnit)) {
                    adapter.loadBannerBiddingAd(requestAd, this);
                } else {
                    adapter.loadBannerAd(requestAd, size, this);
                }
                break;
            case NATIVE:
                // Native requests carry the ad type configured for the placement.
                requestAd.putExtra("placementAdType", DataRepository.getInstance().getPlacement(adUnit.getPlacementId()).getAdType());
                adapter.loadNativeAd(requestAd, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected AdUnit showAd(ViewGroup view, Adapter adapter, AdUnit adUnit) {
        AdType adType = adUnit.getAdType();
        // The unit is returned as the one shown for every type, including types that match no
        // branch.
        switch (adType) {
            case BANNER:
                if (BiddingUtil.isBiddingAd(adUnit)) {
                    adapter.showBannerBiddingAd(adUnit.getAdUnitId(), view, this);
                } else {
                    adapter.showBannerAd(adUnit.getAdUnitId(), view, this);
                }
                break;
            case NATIVE:
                // Native ads are shown with the fixed position value from getAdPosition().
                adapter.showNativeAd(adUnit.getAdUnitId(), view, getAdPosition(), this);
                break;
            default:
                break;
        }

        return adUnit;
    }

    private int getAdPosition() {
        return -100;
    }
}
