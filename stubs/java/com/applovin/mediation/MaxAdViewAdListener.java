// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): a banner's callbacks.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
