// Stand-in for the user-tag library's data (outside code): what UserTagManager hands to its
// listener: the tags it works out itself (InnerData) and the local and remote tag sets.
package usertag;

import app.settings.Priority;
import model.UserTagItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserTagData {
    private final InnerData innerData;
    private final Tags localTag;
    private final Tags remoteTag;

    UserTagData(InnerData innerData, Tags localTag, Tags remoteTag) {
        this.innerData = innerData;
        this.localTag = localTag;
        this.remoteTag = remoteTag;
    }

    public InnerData getInnerData() {
        return innerData;
    }

    public Tags getLocalTag() {
        return localTag;
    }

    public Tags getRemoteTag() {
        return remoteTag;
    }

    /** A tag set: single-value tags and list tags by name. */
    public static class Tags {
        final Map<String, String> tags = new HashMap<>();
        final Map<String, List<String>> listTags = new HashMap<>();

        public Map<String, String> getTags() {
            return tags;
        }

        public Map<String, List<String>> getListTags() {
            return listTags;
        }
    }

    public static class InnerData {
        UserTagItem adValue;
        UserTagItem deviceResolution;
        UserTagItem deviceCategory;
        final Map<String, String> moFlowDomainData = new HashMap<>();
        final Map<String, String> pmFlowDomainData = new HashMap<>();
        final Map<String, String> uaAdTagData = new HashMap<>();
        String country;
        String deviceLanguage;
        double deviceRam;
        String firstAppVersion;
        long firstInstallTime;
        long livingDays;
        String optimizeGoal = "";
        String optimizeModel = "";
        String osVersion;
        String appVersion;
        String mediaSource;
        String campaignId;
        String campaignName;
        String agency;
        double dynamicAdValue;

        public UserTagItem getAdValue() {
            return adValue;
        }

        public UserTagItem getDeviceResolution() {
            return deviceResolution;
        }

        public UserTagItem getDeviceCategory() {
            return deviceCategory;
        }

        public Map<String, String> getMoFlowDomainData() {
            return moFlowDomainData;
        }

        public Map<String, String> getPmFlowDomainData() {
            return pmFlowDomainData;
        }

        public Map<String, String> getUaAdTagData() {
            return uaAdTagData;
        }

        public String getCountry() {
            return country;
        }

        public String getDeviceLanguage() {
            return deviceLanguage;
        }

        public double getDeviceRam() {
            return deviceRam;
        }

        public String getFirstAppVersion() {
            return firstAppVersion;
        }

        public long getFirstInstallTime() {
            return firstInstallTime;
        }

        public long getLivingDays() {
            return livingDays;
        }

        public String getOptimizeGoal() {
            return optimizeGoal;
        }

        public String getOptimizeModel() {
            return optimizeModel;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getMediaSource() {
            return mediaSource;
        }

        public String getCampaignId() {
            return campaignId;
        }

        public String getCampaignName() {
            return campaignName;
        }

        public String getAgency() {
            return agency;
        }

        /** True once a fill ECPM has given the ad value tag. */
        public boolean hasAdIdentify() {
            return adValue.getName() != Priority.UNSET;
        }

        public double getDynamicAdValue() {
            return dynamicAdValue;
        }
    }
}
