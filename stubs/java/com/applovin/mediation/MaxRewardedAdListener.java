// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): a rewarded ad's callbacks.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
