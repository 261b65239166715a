/*
 * Maps the string hash of the user id into 0-99. floorMod keeps negative hashes in range; for
 * example, -7 gives 93.
 */
package adsdk.util;

import com.minovex.adsdk.common.AdUuid;

import ads.config.AdActivityFilter;

/**
 * The user's sample bucket (0-99) in the statistics, fixed by the SDK's user id.
 */
public class SampleBucket {

    public static int getSampleNumber() {
        return Math.floorMod(AdUuid.get().getUuid(AdActivityFilter.getInstance().getContext()).hashCode(), 100);
    }
}
