package ads.strategy;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import ad.AdStrategy;

import ad.loader.AdGroupManager;
import ad.loader.LoadEvent;

import adsdk.data.AdUnit;
import adsdk.data.DataRepository;
import adsdk.data.AdStatsReporter;
import adsdk.data.PlacementConfig;
import adsdk.data.AdEventTracker;

import ads.common.ListenerRegistry;

import app.adapter.AdapterRepository;

/**
 * Routes adapter load, show and bidding callbacks into stats reporting, the listener and the group
 * loader for one placement.
 */
public abstract class BaseAdStrategy implements
  AdStrategy,
  Adapter.IAdLoadListener,
  Adapter.IAdShowListener,
  Adapter.IBiddingListener,
  AppStatus.AppStatusListener {

	protected IADListener listener;
	public final PlacementConfig adData;
	private final AdGroupManager loader;
	protected boolean loaded = false;

	/**
	 * The placement is resolved before the loader is built, because the loader is given it. The
	 * app-status handlers registered here are all empty in this class.
	 */
	public BaseAdStrategy(final String adUnitId) {
		adData = DataRepository.getInstance().getPlacement(adUnitId);
		loader = new AdGroupManager(adData, this);
		AppStatus.getInstance().addAppStatusListener(this);
	}

	/**
	 * Fires onADLoaded at most once until resetLoaded. If the unit or listener is null, the flag
	 * stays false, so a later load can still notify.
	 */
	private void notifyLoaded(final AdUnit unit) {
		if (!loaded && unit != null && listener != null) {
			loaded = true;
			listener.onADLoaded(getPlatformName(unit));
		}
	}

	/**
	 * 获取平台名称
	 */
	private String getPlatformName(final AdUnit unit) {
		if (unit == null) {
			return Platform.UNKNOWN.name;
		}
		final Platform platform = unit.getPlatform();
		if (platform == null) {
			return Platform.UNKNOWN.name;
		}
		return platform.name;
	}

	@Override
	public void setListener(IADListener listener) {
		this.listener = listener;
	}

	@Override
	public void destroy() {
	}

	public PlacementConfig getAdData() {
		return adData;
	}

	public String getAdUnitId() {
		return getAdData() != null ? getAdData().getPlacementId() : null;
	}

	/**
	 * 查找有效广告
	 */
	public AdUnit getValidAd() {
		// The order of getAdUnits decides priority: the first unit whose adapter reports it valid
		// wins. Returns null if none is valid.
		for (AdUnit item : adData.getAdUnits()) {
			Adapter adapter = AdapterRepository.getInstance().getAdapter(item.getPlatform());
			if (adapter.isValid(item.getAdUnitId())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 获取可用广告
	 *
	 * @param needReport 是否需要上报
	 */
	public AdUnit getReadyAd(boolean needReport) {
		// A valid unit that AlgorithmManager blocks yields null and is reported with reason
		// "shield". With no unit at all, the report uses this strategy's ad unit id instead.
		AdUnit unit = getValidAd();
		boolean hasUnit = unit != null;
		if (hasUnit && !AlgorithmManager.getInstance().isAllowed(unit.getAdUnitId())) {
			if (needReport) {
				AdStatsReporter.reportAdReadyWithReason(unit.getPlacementId(), unit.getAdUnitId(), false, "shield");
			}
			return null;
		}
		if (needReport) {
			AdStatsReporter.reportAdReady(hasUnit ? unit.getPlacementId() : getAdUnitId(), hasUnit ? unit.getAdUnitId() : null, hasUnit);
		}
		return unit;
	}

	@Override
	public AdUnit isReady() {
		// Same as isValid, but also reports readiness.
		return getReadyAd(true);
	}

	@Override
	public AdUnit isValid() {
		return getReadyAd(false);
	}

	@Override
	public AdUnit show(ViewGroup parent) {
		return null;
	}

	@Override
	public AdUnit show() {
		return null;
	}

	/**
	 * 上报竞价结果
	 */
	public void reportAction(final PlacementConfig placement, final String adPlacementId, final AdUnit failedAd, final Bundle errorData) {
		AdStatsReporter.reportBidResult(placement, adPlacementId, failedAd, errorData);
	}

	/**
	 * 处理广告关闭
	 */
	public void handleClose(String placementId, AdError error) {
		AdUnit unit = DataRepository.getInstance().getAdUnit(placementId);
		if (listener != null) {
			listener.onADClose(getPlatformName(unit));
		}
	}

	protected void requestLoad(String placement, LoadEvent event) {
		loader.onAdEvent(placement, event);
	}

	@Override
	public void load() {
		loader.load();
	}

	public void resetLoaded() {
		loaded = false;
	}

	@Override
	public void onADAction(int actionType, String placementId, String adPlacementId, Bundle extra) {
		// Action types other than 1 are ignored.
		if (1 == actionType) {
			AdStatsReporter.reportMediationCallback(placementId, adPlacementId, extra);
			ListenerRegistry.getInstance().notifyRewarded(placementId, extra);
			AlgorithmManager.getInstance().onShown(placementId);
		}
	}

	@Override
	public void onADClick(String placementId, String adPlacementId, Bundle extra) {
		AdStatsReporter.reportAdClick(placementId, adPlacementId, extra);
		// The local copy keeps the null check and the call on the same listener if setListener
		// runs in between.
		IADListener listener = this.listener;
		if (listener != null) {
			AdUnit unit = DataRepository.getInstance().getAdUnit(placementId);
			listener.onADClick(getPlatformName(unit));
		}
		AlgorithmManager.getInstance().onClicked(placementId);
	}

	@Override
	public void onADClose(String placementId, String adPlacementId, Bundle extra) {
		AdStatsReporter.reportAdClose(placementId, adPlacementId, extra);
		IADListener listener = this.listener;
		if (listener != null) {
			AdUnit unit = DataRepository.getInstance().getAdUnit(placementId);
			listener.onADClose(getPlatformName(unit));
		}
	}

	@Override
	public void onADShow(String adUnit, String adPlacementId, boolean isReward) {
		AdStatsReporter.reportAdShow(adUnit, adPlacementId);
		AdEventTracker.getInstance().trackShow(adUnit);
		AdUnit unit = DataRepository.getInstance().getAdUnit(adUnit);
		if (this.listener != null) {
			this.listener.onADShow(getPlatformName(unit));
		}
		// The loader is told only after stats and the listener have seen the show.
		loader.onPrepare(adUnit);
	}

	@Override
	public void onADShowReceived(String placementId, String adPlacementId, boolean reward) {
		AdUnit unit = DataRepository.getInstance().getAdUnit(placementId);
		Bundle extras = new Bundle();
		// The unit must exist here. Revenue is passed as a string, with the currency fixed to USD.
		extras.putString("ad_value", String.valueOf(unit.getRevenue()));
		extras.putString("currency", "USD");
		onADShowReceived(placementId, adPlacementId, reward, extras);
	}

	@Override
	public void onADShowReceived(String placementId, String adPlacementId, boolean reward, Bundle extra) {
		AdStatsReporter.reportShowCallback(placementId, adPlacementId, extra);
		if (reward) {
			ListenerRegistry.getInstance().notifyRewarded(placementId, extra);
			AlgorithmManager.getInstance().onShown(placementId);
		}
	}

	@Override
	public void onActivityCreated(Activity activity) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onBackToForeground() {

	}

	@Override
	public void onBiddingRequest(String placementId, String adPlacementId) {
		AdStatsReporter.reportBidRequest(placementId, adPlacementId);
	}

	@Override
	public void onLoadBiddingFail(String placementId, String adPlacementId, AdError error) {
		AdStatsReporter.reportBidError(placementId, adPlacementId, AdEventTracker.getInstance().getElapsed(placementId), error);
		// A failed bid dismisses the unit in the loader, while a successful bid hands the bid
		// bundle to onRevenue.
		loader.onDismiss(placementId);
	}

	@Override
	public void onLoadBiddingSuccess(String placementId, String adPlacementId, Bundle adData) {
		AdStatsReporter.reportBidResponse(placementId, adPlacementId, AdEventTracker.getInstance().getElapsed(placementId), adData);
		loader.onRevenue(placementId, adData);
	}

	@Override
	public void onLoadError(String placement, String adPlacement, AdError adError) {
		AdUnit unit = DataRepository.getInstance().getAdUnit(placement);
		// The fill error is reported only when an error object exists, but the listener is told
		// either way.
		if (adError != null) {
			AdStatsReporter.reportAdFillError(placement, adPlacement, adError, AdEventTracker.getInstance().getElapsed(placement));
		}
		IADListener listener = this.listener;
		if (listener != null) {
			listener.onError(getPlatformName(unit), adError);
		}
	}

	@Override
	public void onLoadSuccess(String placementId, String adPlacementId, Bundle extra) {
		// Both the unit and extra are dereferenced, so placementId must resolve and extra must be
		// non-null.
		AdUnit unit = DataRepository.getInstance().getAdUnit(placementId);
		if (LogUtil.isShowLog()) {
			LogUtil.i("ADSDK_InHouseStrategy",
				"onAdLoadSuccess : " + placementId + ", idType: " + unit.getIdType() + ", adValueData: " + extra.toString());
		}
		AdStatsReporter.reportAdFill(placementId, adPlacementId, AdEventTracker.getInstance().getElapsed(placementId), extra);
		loader.onRetryReset(placementId);
		notifyLoaded(unit);
		// The bid-price check below reads the unit after this update.
		unit.updateAdValue(extra);
		// 有出价的广告加载成功后通知广告位配置
		if (unit.getBidPrice() > 0.0) {
			adData.onBidPriceUpdated();
		}
		ListenerRegistry.getInstance().notifyLoaded(placementId);
		AlgorithmManager.getInstance().onLoaded(placementId);
	}

	@Override
	public void onNetworkRequest(String placement, String adPlacement) {
		AdStatsReporter.reportAdRequest(placement, adPlacement);
	}

	@Override
	public void onRewardedVideoCompleted(String placementId, String adPlacementId, Bundle extra) {
		AdStatsReporter.reportRewardedCallback(placementId, adPlacementId, extra);
	}

	@Override
	public void onShowError(String adUnitId, String adPlacementId, AdError error, Bundle adData) {
		//发送展示失败事件
		if (adData != null) {
			AdStatsReporter.reportAdShowError(adUnitId, adPlacementId, adData);
		}
		// A show failure ends as a close, so the listener gets onADClose. Stats are sent only when
		// adData is present.
		handleClose(adUnitId, error);
	}

	public abstract void onAdapterLoaded(final Adapter adapter, final AdUnit unit);

	public abstract void onAdapterShown(final Adapter adapter, final AdUnit unit);
}
