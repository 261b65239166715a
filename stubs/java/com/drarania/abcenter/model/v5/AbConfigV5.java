// Stand-in (A/B-center library, see AbCenterHelper): an A/B config: its experiments ("params"), the flow
// domains that split the users ("flow_domain_params") and the layers whose experiments apply.
package com.drarania.abcenter.model.v5;

import com.drarania.abcenter.util.AbCenterUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

public class AbConfigV5 {
    @SerializedName("version_code")
    private long versionCode;
    @SerializedName("layers")
    private List<String> layers;
    @SerializedName("params")
    private List<AbExperiment> params;
    @SerializedName("flow_domain_params")
    private List<AbFlowDomainParam> flowDomainParams;

    /** Null for a null object. */
    public static AbConfigV5 getFromJson(JSONObject json) {
        return json == null ? null : AbCenterUtil.getGson().fromJson(json.toString(), AbConfigV5.class);
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public List<String> getLayers() {
        return layers;
    }

    public void setLayers(List<String> layers) {
        this.layers = layers;
    }

    public List<AbExperiment> getExperimentList() {
        return params;
    }

    public void setParams(List<AbExperiment> params) {
        this.params = params;
    }

    public List<AbFlowDomainParam> getFlowDomainParams() {
        return flowDomainParams;
    }

    /** One flow domain: the share of users (by bucket) that gets each of its values. */
    public static class AbFlowDomainParam {
        @SerializedName("domain_tag")
        private String domainTag;
        @SerializedName("values")
        private List<AbRangeValue> values;

        public String getDomainTag() {
            return domainTag;
        }

        public List<AbRangeValue> getValues() {
            return values;
        }
    }

    /** A value given to the buckets from "percent"[0] (inclusive) to "percent"[1] (exclusive). */
    public static class AbRangeValue {
        @SerializedName("value")
        private String value;
        @SerializedName("percent")
        private int[] percent;

        public String getValue() {
            return value;
        }

        public boolean contains(int bucket) {
            return percent != null && percent.length == 2 && bucket >= percent[0] && bucket < percent[1];
        }
    }
}
