/*
 * Lets a caller hand MAX a lambda of type OnRevenue in place of a full MaxAdRevenueListener;
 * onAdRevenuePaid passes each ad straight to it.
 */
package com.minovex.adsdk.mediation.applovinmax;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.minovex.adsdk.common.util.LogUtil;

/**
 * MAX's revenue listener for a lambda. A failure while reporting the revenue is logged and does not
 * reach MAX's callback.
 */
class RevenueListenerWrapper implements MaxAdRevenueListener {

    interface OnRevenue {
        void onRevenuePaid(MaxAd ad);
    }

    private final OnRevenue onRevenue;

    RevenueListenerWrapper(OnRevenue onRevenue) {
        this.onRevenue = onRevenue;
    }

    @Override
    public void onAdRevenuePaid(@NonNull MaxAd ad) {
        try {
            onRevenue.onRevenuePaid(ad);
        } catch (Throwable e) {
            LogUtil.e("ADSDK_ApplovinMax", "revenue report failed: " + e);
        }
    }
}
