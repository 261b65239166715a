// Stand-in (A/B-center library, see AbCenterHelper): the user's tags that the A/B rules and the config requests read.
package com.drarania.abcenter.bridge;

import android.content.Context;

import com.drarania.abcenter.util.AbCenterUtil;

import java.util.Map;

/**
 * Only AbUserTagManager.generaAbUserTagData builds one, through this package-private constructor.
 */
public class AbUserTagData {
    private String userId;
    private String country;
    private String deviceCategory;
    private double deviceRam;
    private long firstInstallTime;
    private String firstAppVersion;
    private String appVersion;
    private Map<String, String> originMoFlowDomainData;

    AbUserTagData(String userId, String country, String deviceCategory, double deviceRam, long firstInstallTime,
                  String firstAppVersion, String appVersion, Map<String, String> originMoFlowDomainData) {
        this.userId = userId;
        this.country = country;
        this.deviceCategory = deviceCategory;
        this.deviceRam = deviceRam;
        this.firstInstallTime = firstInstallTime;
        this.firstAppVersion = firstAppVersion;
        this.appVersion = appVersion;
        this.originMoFlowDomainData = originMoFlowDomainData;
    }

    public String getUserId() {
        return userId;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public double getDeviceRam() {
        return deviceRam;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getFirstAppVersion() {
        return firstAppVersion;
    }

    /** The flow domains last set through AbUserTagManager.setMoFlowDomainTag (empty before that). */
    public Map<String, String> getOriginMoFlowDomainData() {
        return originMoFlowDomainData;
    }

    /**
     * The context is ignored, and Gson writes every field, flow domains included.
     */
    public String toJson(Context context) {
        return AbCenterUtil.getGson().toJson(this);
    }
}
