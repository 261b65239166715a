// Stand-in (A/B-center library, see AbCenterHelper): the users an experiment is for.
package com.drarania.abcenter.model.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AbCenterHelper.meets checks only countries, device_category and flow_domains; the other fields
 * are kept but never decide a match.
 */
public class AbParamsBoundary {
    /**
     * Countries match case-insensitively, and an empty or absent list allows every country.
     */
    @SerializedName("countries")
    private List<String> countries;
    @SerializedName("has_ad_identify")
    private String hasAdIdentify;
    @SerializedName("device_category")
    private List<String> deviceCategory;
    @SerializedName("media_source")
    private List<String> mediaSource;
    @SerializedName("campaign_id")
    private List<String> campaignId;
    @SerializedName("living_days_range")
    private List<Object> livingDaysRange;
    @SerializedName("os_version_range")
    private List<Object> osVersionRange;
    @SerializedName("device_ram_type_range")
    private List<Object> deviceRamTypeRange;
    @SerializedName("device_resolution_type")
    private List<Object> deviceResolutionType;
    @SerializedName("create_dt")
    private long createDt;
    @SerializedName("user_tags")
    private List<Object> userTags;
    @SerializedName("first_app_version_num")
    private String firstAppVersionNum;
    @SerializedName("flow_domains")
    private List<AbFlowDomain> flowDomains;

    public List<String> getCountries() {
        return countries;
    }

    public String getHasAdIdentify() {
        return hasAdIdentify;
    }

    public List<String> getDeviceCategory() {
        return deviceCategory;
    }

    public List<String> getMediaSource() {
        return mediaSource;
    }

    public List<String> getCampaignId() {
        return campaignId;
    }

    public List<Object> getLivingDaysRange() {
        return livingDaysRange;
    }

    public List<Object> getOsVersionRange() {
        return osVersionRange;
    }

    public List<Object> getDeviceRamTypeRange() {
        return deviceRamTypeRange;
    }

    public List<Object> getDeviceResolutionType() {
        return deviceResolutionType;
    }

    public long getCreateDt() {
        return createDt;
    }

    public List<Object> getUserTags() {
        return userTags;
    }

    public String getFirstAppVersionNum() {
        return firstAppVersionNum;
    }

    public List<AbFlowDomain> getFlowDomains() {
        return flowDomains;
    }

    /** The flow domain values an experiment is for. */
    public static class AbFlowDomain {
        @SerializedName("domain_tag")
        private String domainTag;
        /**
         * Each listed domain must hold the user's value, so a null list excludes the user.
         */
        @SerializedName("domain_tag_value")
        private List<String> domainTagValue;

        public String getDomainTag() {
            return domainTag;
        }

        public List<String> getDomainTagValue() {
            return domainTagValue;
        }
    }
}
