/*
 * Immutable value object handed to the game's AdFilledListener, built by AdFilledDataFactory from
 * an ad unit's info bundle. A secondary network and unit of "" mean no network was reported inside
 * the mediation.
 */
package ads;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

/**
 * A filled ad as the game sees it: where it is, which network and unit filled it at what eCPM, and
 * the network that won inside the mediation. Empty, it names no placement and an unknown network.
 */
public class AdFilledData {
    /**
     * Defaults for the no-argument constructor, so an empty instance returns "" and UNKNOWN rather
     * than null from its getters.
     */
    private String placementId = "";
    private String position = "";
    private Platform platform = Platform.UNKNOWN;
    private String adUnitId = "";
    private AdType adType = AdType.UNKNOWN;
    private double ecpm;
    private String secondaryNetwork = "";
    private String secondaryAdUnitId = "";

    public AdFilledData() {
    }

    /**
     * Values are stored as given; the factory passes Bundle.getString results, which are null for
     * absent keys, so these fields can then be null.
     */
    public AdFilledData(String placementId, String position, Platform platform, String adUnitId, AdType adType,
                        double ecpm, String secondaryNetwork, String secondaryAdUnitId) {
        this.placementId = placementId;
        this.position = position;
        this.platform = platform;
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.ecpm = ecpm;
        this.secondaryNetwork = secondaryNetwork;
        this.secondaryAdUnitId = secondaryAdUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPosition() {
        return position;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdType getAdType() {
        return adType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getSecondaryNetwork() {
        return secondaryNetwork;
    }

    public String getSecondaryAdUnitId() {
        return secondaryAdUnitId;
    }
}
