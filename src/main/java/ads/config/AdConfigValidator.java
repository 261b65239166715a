/*
 * Checks that a parsed ad configuration has every required field and builds the subset of
 * experiments that apply to all users. buildAbConfig runs validateConfig and then
 * buildGlobalAbConfig, so a missing or empty field, a non-positive priority or price, or a
 * placement without a global experiment surfaces as an IllegalArgumentException naming the field.
 * validateAlgorithmConfig applies a lighter form of the same checks to algorithm configs, and
 * isResultMissing tells whether a result map covers every placement. All methods are static and
 * keep no state.
 */
package ads.config;

import android.text.TextUtils;

import com.drarania.abcenter.model.v5.AbConfigV5;
import com.drarania.abcenter.model.v5.AbExperiment;
import com.drarania.abcenter.model.v5.AbParamsBoundary;
import com.minovex.adsdk.core.config.model.AdConfig;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.AlgorithmAdConfig;
import com.minovex.adsdk.core.config.model.AlgorithmPlacement;
import com.minovex.adsdk.core.config.model.NetworkConfig;
import com.minovex.adsdk.core.config.model.OptionAdUnit;
import com.minovex.adsdk.core.config.model.Plan;
import com.minovex.adsdk.core.config.model.Strategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdConfigValidator {

    /**
     * The messages use the config's field names "params" and "flow_domain_params" rather than the
     * getter names.
     */
    private static void validateAbTestParams(AdConfig adConfig) {
        AbConfigV5 abTestParams = adConfig.getAbTestParams();
        checkNotNull(abTestParams, "abTestParams");
        checkNotEmptyList(abTestParams.getExperimentList(), "params");
        checkNotEmptyList(abTestParams.getFlowDomainParams(), "flow_domain_params");
    }

    /**
     * Checks run in order and stop at the first failure: strategies and their plans, then network
     * configs, then placement names. Each list must be non-null and non-empty and each element
     * non-null, so the later loops never dereference null.
     */
    private static void validateStrategies(AdConfig adConfig) {
        checkNotEmptyList(adConfig.getStrategyList(), "strategyList");

        for (Strategy strategy : adConfig.getStrategyList()) {
            checkNotNull(strategy, "strategy");
            checkNotEmpty(strategy.getPlanId(), "planId");
            checkNotEmptyList(strategy.getStrategyIdList(), "strategyIdList");

            for (String strategyId : strategy.getStrategyIdList()) {
                checkNotEmpty(strategyId, "strategyId");
            }

            checkNotNull(strategy.getPlan(), "plan");
            Plan plan = strategy.getPlan();
            checkNotEmpty(plan.getPlacementName(), "placementName");
            checkNotEmpty(plan.getPlacementType(), "placementType");
            checkNotEmptyList(plan.getOptionAdUnits(), "optionAdUnits");

            for (OptionAdUnit optionAdUnit : plan.getOptionAdUnits()) {
                checkNotNull(optionAdUnit, "optionAdUnit");
                checkNotEmpty(optionAdUnit.getAdType(), "adType");
                checkNotEmpty(optionAdUnit.getAdUnitId(), "adUnitId");
                checkNotEmpty(optionAdUnit.getGroupName(), "groupName");
                checkNotEmpty(optionAdUnit.getIdType(), "idType");
                // Priority must be at least 1 and price strictly above 0, so a price of 0.0 is
                // rejected.
                checkPositiveInt(optionAdUnit.getPriority(), "priority");
                checkNotEmpty(optionAdUnit.getRequestNetwork(), "requestNetwork");
                checkPositiveDouble(optionAdUnit.getPrice(), "price");
            }
        }

        checkNotEmptyList(adConfig.getNetworkConfigList(), "networkConfig");

        for (NetworkConfig networkConfig : adConfig.getNetworkConfigList()) {
            checkNotNull(networkConfig, "networkConfig");
            checkNotEmpty(networkConfig.getAppId(), "appId");
            checkNotEmpty(networkConfig.getRequestNetwork(), "requestNetwork");
        }

        checkNotEmptyList(adConfig.getPlacementList(), "placementList");

        for (String placement : adConfig.getPlacementList()) {
            checkNotEmpty(placement, "placement");
        }
    }

    /**
     * Option ad units here need no group name, priority or price, and there are no strategy or
     * placement list checks.
     */
    public static void validateAlgorithmConfig(AlgorithmAdConfig algorithmAdConfig) {
        checkNotNull(algorithmAdConfig, "algorithmAdConfig");
        checkNotEmptyList(algorithmAdConfig.getPlacements(), "placements");

        for (AlgorithmPlacement algorithmPlacement : algorithmAdConfig.getPlacements()) {
            Plan plan = algorithmPlacement.getPlan();
            checkNotNull(plan, "plan");
            checkNotEmpty(plan.getPlacementName(), "placementName");
            checkNotEmpty(plan.getPlacementType(), "placementType");
            checkNotEmptyList(plan.getOptionAdUnits(), "optionAdUnits");

            for (OptionAdUnit optionAdUnit : plan.getOptionAdUnits()) {
                checkNotNull(optionAdUnit, "optionAdUnit");
                checkNotEmpty(optionAdUnit.getAdType(), "adType");
                checkNotEmpty(optionAdUnit.getAdUnitId(), "adUnitId");
                checkNotEmpty(optionAdUnit.getIdType(), "idType");
                checkNotEmpty(optionAdUnit.getRequestNetwork(), "requestNetwork");
            }
        }

        checkNotEmptyList(algorithmAdConfig.getNetworkConfig(), "networkConfig");

        for (NetworkConfig networkConfig : algorithmAdConfig.getNetworkConfig()) {
            checkNotNull(networkConfig, "networkConfig");
            checkNotEmpty(networkConfig.getAppId(), "appId");
            checkNotEmpty(networkConfig.getRequestNetwork(), "requestNetwork");
        }
    }

    /**
     * Validation runs first, so buildGlobalAbConfig can read the A/B params and placement list
     * without null checks.
     */
    public static AbConfigV5 buildAbConfig(AdConfig adConfig) {
        validateConfig(adConfig);
        return buildGlobalAbConfig(adConfig);
    }

    public static void validateConfig(AdConfig adConfig) {
        checkNotNull(adConfig, "adConfig");
        validateAbTestParams(adConfig);
        validateStrategies(adConfig);
    }

    private static void checkPositiveDouble(double value, String fieldName) {
        if (value <= 0D) {
            throw new IllegalArgumentException(fieldName + " is <= 0");
        }
    }

    /**
     * Keeps only experiments with no targeting: every boundary list must be empty, hasAdIdentify
     * empty or "all", createDt not positive and the first app version not a positive number, while
     * at least one flow domain must be "mo_flow_domain" with the value "normal". The kept keys
     * must then cover every placement name.
     */
    private static AbConfigV5 buildGlobalAbConfig(AdConfig adConfig) {
        AbConfigV5 source = adConfig.getAbTestParams();
        List<AbExperiment> experiments = new ArrayList<>();
        Set<String> globalKeys = new HashSet<>();

        for (AbExperiment experiment : source.getExperimentList()) {
            // Null experiments and those without a key are skipped here, not rejected.
            if (experiment == null || TextUtils.isEmpty(experiment.getKey())) {
                continue;
            }

            AbParamsBoundary boundary = experiment.getBoundary();
            if (boundary == null) {
                continue;
            }

            if (isNotEmptyList(boundary.getCountries())) {
                continue;
            }
            // The comparison ignores case, so "ALL" also counts as no restriction; any other
            // non-empty value excludes the experiment.
            if (!TextUtils.isEmpty(boundary.getHasAdIdentify())
                    && !"all".equalsIgnoreCase(boundary.getHasAdIdentify())) {
                continue;
            }
            if (isNotEmptyList(boundary.getDeviceCategory())) {
                continue;
            }
            if (isNotEmptyList(boundary.getMediaSource())) {
                continue;
            }
            if (isNotEmptyList(boundary.getCampaignId())) {
                continue;
            }
            if (isNotEmptyList(boundary.getLivingDaysRange())) {
                continue;
            }
            if (isNotEmptyList(boundary.getOsVersionRange())) {
                continue;
            }
            if (isNotEmptyList(boundary.getDeviceRamTypeRange())) {
                continue;
            }
            if (isNotEmptyList(boundary.getDeviceResolutionType())) {
                continue;
            }
            if (boundary.getCreateDt() > 0) {
                continue;
            }
            if (isNotEmptyList(boundary.getUserTags())) {
                continue;
            }
            // Null or unparseable version strings count as 0 and do not exclude the experiment;
            // "120" would.
            if (parseLongOrZero(boundary.getFirstAppVersionNum()) > 0L) {
                continue;
            }
            // Unlike the filters above, an empty flow domain list excludes the experiment.
            if (!isNotEmptyList(boundary.getFlowDomains())) {
                continue;
            }

            // Stays true unless some domain tagged "mo_flow_domain" lists "normal". Example:
            // domains with values ["vip"] and then ["normal","vip"] set it false on the second
            // one, which ends the loop and keeps the experiment.
            boolean flowFlowDomainNotNormal = true;
            for (AbParamsBoundary.AbFlowDomain domain : boundary.getFlowDomains()) {
                if (domain == null
                        || !"mo_flow_domain".equals(domain.getDomainTag())
                        || !isNotEmptyList(domain.getDomainTagValue())
                        || !domain.getDomainTagValue().contains("normal")) {
                    continue;
                }

                flowFlowDomainNotNormal = false;
                break;
            }

            // only experiments targeting the "normal" mo flow domain are global
            if (!flowFlowDomainNotNormal) {
                experiments.add(experiment);
                // A duplicate key adds the experiment to the list twice but to the key set once.
                globalKeys.add(experiment.getKey());
            }
        }

        // Example: placements ["banner","reward"] with only "banner" kept throws for "reward".
        // Because validateStrategies demands a non-empty placement list, a returned config always
        // holds at least one experiment.
        for (String placementName : adConfig.getPlacementList()) {
            if (!globalKeys.contains(placementName)) {
                throw new IllegalArgumentException("placement = " + placementName
                        + " , not have global experiment");
            }
        }

        // Only the version code, layers and filtered experiments are set on the new config.
        AbConfigV5 abTestConfig = new AbConfigV5();
        abTestConfig.setVersionCode(source.getVersionCode());
        abTestConfig.setLayers(source.getLayers());
        abTestConfig.setParams(experiments);
        return abTestConfig;
    }

    private static void checkPositiveInt(int value, String fieldName) {
        if (value <= 0) {
            throw new IllegalArgumentException(fieldName + " is <= 0");
        }
    }

    private static void checkNotEmptyList(List<?> list, String fieldName) {
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException(fieldName + " is null or empty");
        }
    }

    private static void checkNotNull(Object value, String fieldName) {
        if (value == null) {
            throw new IllegalArgumentException(fieldName + " is null");
        }
    }

    private static void checkNotEmpty(String value, String fieldName) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(fieldName + " is null or empty");
        }
    }

    /**
     * Public counterpart of checkNotEmptyList that returns a flag instead of throwing.
     */
    public static boolean isNotEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * True when the map is null or has no non-null entry for some placement; a non-null map with
     * an empty placement list gives false. adConfig and its placement list must be non-null.
     */
    public static boolean isResultMissing(AdConfig adConfig,
                                 Map<String, AdConfigResult.StrategyResult> resultMap) {
        if (resultMap == null) {
            return true;
        }

        for (String placementName : adConfig.getPlacementList()) {
            if (resultMap.get(placementName) == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty, non-numeric or out-of-range
     * text, and all of these map to 0.
     */
    private static long parseLongOrZero(String value) {
        try {
            return Long.parseLong(value);
        } catch (Throwable ignored) {
            return 0L;
        }
    }
}
