/*
 * Serves as the base ad strategy for one placement: the constructor looks up the placement config,
 * builds an AdGroupManager that calls back into this object, and registers for app status events.
 * Adapter callbacks for bidding, loading, showing, clicks and closes are reported to
 * AdStatsReporter, passed to the optional IADListener with a platform name, and fed back into the
 * loader through onRetryReset, onPrepare, onDismiss and onRevenue. Readiness checks scan the
 * placement's units in order and then filter the first valid one through AlgorithmManager.
 * Subclasses supply requestBid and loadAdUnit.
 */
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

public abstract class BaseAdStrategy implements
  AdStrategy,
  Adapter.IAdLoadListener,
  Adapter.IAdShowListener,
  Adapter.IBiddingListener,
  AppStatus.AppStatusListener {

	/**
	 * May be null, so every forward checks it first; it is set only through setListener.
	 */
	protected IADListener listener;
	public final PlacementConfig placement;
	private final AdGroupManager loader;
	/**
	 * Set by the first successful load, so onADLoaded fires once until resetLoaded clears it.
	 */
	protected boolean loaded = false;

	public BaseAdStrategy(final String placementId) {
		placement = DataRepository.getInstance().getPlacement(placementId);
		loader = new AdGroupManager(placement, this);
		AppStatus.getInstance().addAppStatusListener(this);
	}

	/**
	 * Needs all three conditions; if no listener is set yet, loaded stays false so a later success
	 * can still notify.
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
		// Falls back to UNKNOWN for a missing unit or a unit with no platform, so listener
		// callbacks always get a name.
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

	public PlacementConfig getPlacement() {
		return placement;
	}

	public String getPlacementId() {
		// Returns null when the repository had no config for the id.
		return getPlacement() != null ? getPlacement().getPlacementId() : null;
	}

	/**
	 * 查找有效广告
	 */
	public AdUnit getValidAd() {
		// List order is priority: with units A, B, C where only B and C are valid, B is returned;
		// null when none is valid.
		for (AdUnit item : placement.getAdUnits()) {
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
		AdUnit unit = getValidAd();
		boolean hasUnit = unit != null;
		// A valid but blocked unit is reported with reason "shield" and hidden as null, and the
		// generic ready report below is skipped.
		if (hasUnit && !AlgorithmManager.getInstance().isAllowed(unit.getAdUnitId())) {
			if (needReport) {
				AdStatsReporter.reportAdReadyWithReason(unit.getPlacementId(), unit.getAdUnitId(), false, "shield");
			}
			return null;
		}
		if (needReport) {
			// With no unit, the placement's own id and a null unit id are reported with false.
			AdStatsReporter.reportAdReady(hasUnit ? unit.getPlacementId() : getPlacementId(), hasUnit ? unit.getAdUnitId() : null, hasUnit);
		}
		return unit;
	}

	@Override
	public AdUnit isReady() {
		// Same lookup as isValid, but this one sends the ready report.
		return getReadyAd(true);
	}

	@Override
	public AdUnit isValid() {
		return getReadyAd(false);
	}

	@Override
	public AdUnit show(ViewGroup parent) {
		// The base strategy shows nothing; both show overloads return null unless a subclass
		// overrides them.
		return null;
	}

	@Override
	public AdUnit show() {
		return null;
	}

	/**
	 * 上报竞价结果
	 */
	public void reportBidResult(final PlacementConfig placement, final String requestId, final AdUnit winner, final Bundle bidInfo) {
		AdStatsReporter.reportBidResult(placement, requestId, winner, bidInfo);
	}

	/**
	 * 处理广告关闭
	 */
	public void handleClose(String adUnitId, AdError error) {
		// The error is not used; a show failure and a normal close reach the listener the same
		// way.
		AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
		if (listener != null) {
			listener.onADClose(getPlatformName(unit));
		}
	}

	protected void requestLoad(String adUnitId, LoadEvent event) {
		loader.onAdEvent(adUnitId, event);
	}

	@Override
	public void load() {
		loader.load();
	}

	public void resetLoaded() {
		loaded = false;
	}

	@Override
	public void onADAction(int actionType, String adUnitId, String requestId, Bundle extra) {
		// Only action type 1 counts as a reward: it is reported, rewarded listeners are notified
		// and AlgorithmManager records a show; other types are ignored.
		if (1 == actionType) {
			AdStatsReporter.reportMediationCallback(adUnitId, requestId, extra);
			ListenerRegistry.getInstance().notifyRewarded(adUnitId, extra);
			AlgorithmManager.getInstance().onShown(adUnitId);
		}
	}

	@Override
	public void onADClick(String adUnitId, String requestId, Bundle extra) {
		AdStatsReporter.reportAdClick(adUnitId, requestId, extra);
		// Reads the field once so the null check and the call use the same listener even if
		// setListener runs in between.
		IADListener listener = this.listener;
		if (listener != null) {
			AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
			listener.onADClick(getPlatformName(unit));
		}
		AlgorithmManager.getInstance().onClicked(adUnitId);
	}

	@Override
	public void onADClose(String adUnitId, String requestId, Bundle extra) {
		AdStatsReporter.reportAdClose(adUnitId, requestId, extra);
		IADListener listener = this.listener;
		if (listener != null) {
			AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
			listener.onADClose(getPlatformName(unit));
		}
	}

	@Override
	public void onADShow(String adUnitId, String requestId, boolean isReward) {
		AdStatsReporter.reportAdShow(adUnitId, requestId);
		AdEventTracker.getInstance().trackShow(adUnitId);
		AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
		if (this.listener != null) {
			this.listener.onADShow(getPlatformName(unit));
		}
		// The loader is told about the shown unit only after stats, tracking and the listener have
		// run.
		loader.onPrepare(adUnitId);
	}

	@Override
	public void onADShowReceived(String adUnitId, String requestId, boolean reward) {
		AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
		Bundle extras = new Bundle();
		// The unit must resolve because its revenue is read; a revenue of 0.5 becomes "0.5" with
		// currency "USD" before delegating to the four-argument overload.
		extras.putString("ad_value", String.valueOf(unit.getRevenue()));
		extras.putString("currency", "USD");
		onADShowReceived(adUnitId, requestId, reward, extras);
	}

	@Override
	public void onADShowReceived(String adUnitId, String requestId, boolean reward, Bundle extra) {
		AdStatsReporter.reportShowCallback(adUnitId, requestId, extra);
		// A rewarded show takes the same reward path as action type 1.
		if (reward) {
			ListenerRegistry.getInstance().notifyRewarded(adUnitId, extra);
			AlgorithmManager.getInstance().onShown(adUnitId);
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
	public void onBiddingRequest(String adUnitId, String requestId) {
		AdStatsReporter.reportBidRequest(adUnitId, requestId);
	}

	@Override
	public void onLoadBiddingFail(String adUnitId, String requestId, AdError error) {
		// The elapsed time comes from AdEventTracker, and the loader is then told to drop this
		// unit through onDismiss.
		AdStatsReporter.reportBidError(adUnitId, requestId, AdEventTracker.getInstance().getElapsed(adUnitId), error);
		loader.onDismiss(adUnitId);
	}

	@Override
	public void onLoadBiddingSuccess(String adUnitId, String requestId, Bundle bidInfo) {
		AdStatsReporter.reportBidResponse(adUnitId, requestId, AdEventTracker.getInstance().getElapsed(adUnitId), bidInfo);
		// The bid info goes to the loader so it can use the unit's bid result.
		loader.onRevenue(adUnitId, bidInfo);
	}

	@Override
	public void onLoadError(String adUnitId, String requestId, AdError adError) {
		AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
		// A null error skips the fill-error report, but the listener still gets onError with a
		// null error.
		if (adError != null) {
			AdStatsReporter.reportAdFillError(adUnitId, requestId, adError, AdEventTracker.getInstance().getElapsed(adUnitId));
		}
		IADListener listener = this.listener;
		if (listener != null) {
			listener.onError(getPlatformName(unit), adError);
		}
	}

	@Override
	public void onLoadSuccess(String adUnitId, String requestId, Bundle extra) {
		// Both the unit and extra are dereferenced, so adUnitId must resolve and extra must be
		// non-null.
		AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
		if (LogUtil.isShowLog()) {
			LogUtil.i("ADSDK_InHouseStrategy",
				"onAdLoadSuccess : " + adUnitId + ", idType: " + unit.getIdType() + ", adValueData: " + extra.toString());
		}
		AdStatsReporter.reportAdFill(adUnitId, requestId, AdEventTracker.getInstance().getElapsed(adUnitId), extra);
		// Runs before updateAdValue, so the listener hears of the load before the unit's value is
		// updated from extra; the bid price check then sees the updated value.
		loader.onRetryReset(adUnitId);
		notifyLoaded(unit);
		unit.updateAdValue(extra);
		// 有出价的广告加载成功后通知广告位配置
		if (unit.getBidPrice() > 0.0) {
			placement.onBidPriceUpdated();
		}
		// Registry listeners and AlgorithmManager are told last, after the unit's value is
		// updated.
		ListenerRegistry.getInstance().notifyLoaded(adUnitId);
		AlgorithmManager.getInstance().onLoaded(adUnitId);
	}

	@Override
	public void onNetworkRequest(String adUnitId, String requestId) {
		AdStatsReporter.reportAdRequest(adUnitId, requestId);
	}

	@Override
	public void onRewardedVideoCompleted(String adUnitId, String requestId, Bundle extra) {
		AdStatsReporter.reportRewardedCallback(adUnitId, requestId, extra);
	}

	@Override
	public void onShowError(String adUnitId, String requestId, AdError error, Bundle adInfo) {
		//发送展示失败事件
		if (adInfo != null) {
			AdStatsReporter.reportAdShowError(adUnitId, requestId, adInfo);
		}
		// A show failure ends as a close, so the listener gets onADClose. Stats are sent only when
		// adInfo is present.
		handleClose(adUnitId, error);
	}

	/**
	 * Hooks for subclasses; this class itself calls neither.
	 */
	public abstract void requestBid(final Adapter adapter, final AdUnit unit);

	public abstract void loadAdUnit(final Adapter adapter, final AdUnit unit);
}
