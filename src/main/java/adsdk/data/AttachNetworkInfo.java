/*
 * Holds one attached network's app id, platform and ad unit id, built from a config AttachNetwork
 * by fromNetwork.
 */
package adsdk.data;

import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.core.config.model.AttachNetwork;

public class AttachNetworkInfo {

    private String appId;

    private Platform platform;

    private String adUnitId;

    public AttachNetworkInfo(String appId, Platform platform, String adUnitId) {
        this.appId = appId;
        this.platform = platform;
        this.adUnitId = adUnitId;
    }

    /**
     * Copies the app id and ad unit id as given; the platform comes from Platform.fromStr on the
     * network name, and its validity is not checked here.
     */
    public static AttachNetworkInfo fromNetwork(AttachNetwork network) {
        return new AttachNetworkInfo(network.getAppId(), Platform.fromStr(network.getNetworkName()), network.getAdUnitId());
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAppId() {
        return appId;
    }

    public Platform getPlatform() {
        return platform;
    }
}
