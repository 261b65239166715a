// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): told of an impression's revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
