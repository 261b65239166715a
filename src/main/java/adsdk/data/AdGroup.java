/*
 * Holds a copied, sortable list of one group's ad units, with a load type taken from the first
 * unit's group name. PlacementConfig builds the groups and calls setLatest on the first group
 * object for a key, so code holding that object reaches the newest units through getLatest.
 */
package adsdk.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The ad units of one group of a placement, which one loader loads. A config update gives the group
 * a newer version (getLatest); loaders compare versions by reference.
 */
public class AdGroup {

    /** How the group loads, by the config's group name; any other name loads as a waterfall. */
    public enum Type {
        WATERFALL, MAX, MSP, BIDDING;

        static Type fromName(String groupName) {
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(groupName)) {
                    return type;
                }
            }
            return WATERFALL;
        }
    }

    private final GroupKey key;
    private final Type type;
    private final List<AdUnit> adUnits;
    /**
     * Starts as itself, so a group that was never updated is its own latest.
     */
    private AdGroup latest = this;

    AdGroup(GroupKey key, List<AdUnit> adUnits) {
        this.key = key;
        // Requires a non-empty list. The first unit's group name decides the type for every unit
        // in the group.
        this.type = Type.fromName(adUnits.get(0).getGroupName());
        this.adUnits = new ArrayList<>(adUnits);
    }

    GroupKey getKey() {
        return key;
    }

    public Type getType() {
        return type;
    }

    public AdGroup getLatest() {
        return latest;
    }

    void setLatest(AdGroup latest) {
        this.latest = latest;
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    /** By the config's priority, 1 first. */
    public void sortAdUnits() {
        Collections.sort(adUnits, Comparator.comparingInt(AdUnit::getPriority));
    }
}
