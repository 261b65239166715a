// Stand-in for the maker's A/B-center library (outside code): a small working replacement with only the
// members the project calls. It works out a user's flow domains (flow_domain_params) and each experiment's
// group (params) by hashing the user id into 100 buckets; an experiment counts for a user when the user's
// country, device category and flow domains meet its boundary (its other boundary fields are kept, not checked).
package com.drarania.abcenter;

import android.content.Context;
import android.util.Log;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.bridge.AbUserTagManager;
import com.drarania.abcenter.model.v5.AbConfigV5;
import com.drarania.abcenter.model.v5.AbExperiment;
import com.drarania.abcenter.model.v5.AbFinalData;
import com.drarania.abcenter.model.v5.AbParamsBoundary;
import com.drarania.abcenter.util.AbCenterUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbCenterHelper {
    public enum From {
        AD_SDK
    }

    private final From from;
    private boolean showLog;

    public AbCenterHelper(Context context, From from) {
        this.from = from;
        AbUserTagManager.get().attach(context);
    }

    public AbCenterHelper setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    /** The value of each flow domain for this user, or null when the config names none that the user falls into. */
    public Map<String, String> calculateFlowDomain(AbConfigV5 config, AbUserTagData user) {
        if (config == null || config.getFlowDomainParams() == null) {
            return null;
        }
        Map<String, String> result = new LinkedHashMap<>();
        for (AbConfigV5.AbFlowDomainParam param : config.getFlowDomainParams()) {
            int bucket = AbCenterUtil.bucket(user.getUserId(), param.getDomainTag());
            for (AbConfigV5.AbRangeValue value : param.getValues()) {
                if (value.contains(bucket)) {
                    result.put(param.getDomainTag(), value.getValue());
                    break;
                }
            }
        }
        log("flow domain " + result);
        return result.isEmpty() ? null : result;
    }

    /** Per experiment key, the value of the user's group in the first experiment whose boundary the user meets. */
    public AbFinalData calculateAbResult(AbConfigV5 config, AbUserTagData user, Map<String, String> flowDomain) {
        Map<String, Object> data = new HashMap<>();
        if (config != null && config.getExperimentList() != null) {
            for (AbExperiment experiment : config.getExperimentList()) {
                if (data.containsKey(experiment.getKey()) || !inLayers(config.getLayers(), experiment.getLayer())
                        || !meets(experiment.getBoundary(), user, flowDomain)) {
                    continue;
                }
                String salt = experiment.getLayer() == null ? experiment.getKey() : experiment.getLayer();
                int bucket = AbCenterUtil.bucket(user.getUserId(), salt);
                for (AbConfigV5.AbRangeValue group : experiment.getGroups()) {
                    if (group.contains(bucket)) {
                        data.put(experiment.getKey(), group.getValue());
                        break;
                    }
                }
            }
        }
        AbFinalData result = new AbFinalData(data);
        log(from + " ab result " + result.toJson());
        return result;
    }

    private static boolean inLayers(List<String> layers, String layer) {
        return layer == null || (layers != null && layers.contains(layer));
    }

    private static boolean meets(AbParamsBoundary boundary, AbUserTagData user, Map<String, String> flowDomain) {
        if (boundary == null) {
            return true;
        }
        if (!anyOf(boundary.getCountries(), user.getCountry()) || !anyOf(boundary.getDeviceCategory(), user.getDeviceCategory())) {
            return false;
        }
        if (boundary.getFlowDomains() != null) {
            for (AbParamsBoundary.AbFlowDomain domain : boundary.getFlowDomains()) {
                String value = flowDomain == null ? null : flowDomain.get(domain.getDomainTag());
                if (value == null || domain.getDomainTagValue() == null || !domain.getDomainTagValue().contains(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** An empty or absent list allows every value. */
    private static boolean anyOf(List<String> allowed, String value) {
        if (allowed == null || allowed.isEmpty()) {
            return true;
        }
        for (String item : allowed) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private void log(String message) {
        if (showLog) {
            Log.i("AbCenterHelper", message);
        }
    }
}
