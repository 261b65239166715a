// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): the reward of a rewarded ad.
package com.applovin.mediation;

/**
 * Empty here; MAX's reward carries a label and an amount.
 */
public class MaxReward {
}
