// Stand-in (A/B-center library, see AbCenterHelper): the outcome of the experiments for one user.
package com.drarania.abcenter.model.v5;

import com.drarania.abcenter.util.AbCenterUtil;

import java.util.Map;

public class AbFinalData {
    private final Map<String, Object> data;

    public AbFinalData(Map<String, Object> data) {
        this.data = data;
    }

    /** Experiment key to the value of the user's group. */
    public Map<String, Object> getData() {
        return data;
    }

    public String toJson() {
        return AbCenterUtil.getGson().toJson(this);
    }
}
