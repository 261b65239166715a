// Stand-in (A/B-center library, see AbCenterHelper): one experiment: its key, layer, boundary and groups.
package com.drarania.abcenter.model.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AbCenterHelper buckets the user with the layer, or with the key when there is no layer, and
 * picks the group that holds that bucket.
 */
public class AbExperiment {
    @SerializedName("key")
    private String key;
    @SerializedName("layer")
    private String layer;
    @SerializedName("boundary")
    private AbParamsBoundary boundary;
    @SerializedName("groups")
    private List<AbConfigV5.AbRangeValue> groups;

    public String getKey() {
        return key;
    }

    public String getLayer() {
        return layer;
    }

    public AbParamsBoundary getBoundary() {
        return boundary;
    }

    public List<AbConfigV5.AbRangeValue> getGroups() {
        return groups;
    }
}
