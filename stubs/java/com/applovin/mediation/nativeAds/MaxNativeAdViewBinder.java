// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): which views of a layout show
// which part of a native ad.
package com.applovin.mediation.nativeAds;

/**
 * Each Builder fills one binder and build returns that same instance, so any id left unset stays
 * 0.
 */
public class MaxNativeAdViewBinder {
    final int layoutId;
    int titleId;
    int bodyId;
    int advertiserId;
    int iconId;
    int mediaId;
    int optionsId;
    int callToActionId;

    private MaxNativeAdViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(int layoutId) {
            binder = new MaxNativeAdViewBinder(layoutId);
        }

        public Builder setTitleTextViewId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            binder.bodyId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            binder.advertiserId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            binder.iconId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            binder.mediaId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            binder.optionsId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return binder;
        }
    }
}
