/*
 * Returns true only for an id type of exactly "bidding". A null id type gives false.
 */
package bidding;

import adsdk.data.AdUnit;

/**
 * Ad units bought through the SDK's own bidding: their ad loads from the winning bid.
 */
public class BiddingUtil {

    public static boolean isBiddingAd(AdUnit adUnit) {
        return "bidding".equals(adUnit.getIdType());
    }
}
