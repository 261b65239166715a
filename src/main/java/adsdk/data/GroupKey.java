/*
 * Wraps a group name so it can serve as a map key. Equality and hash follow the name, so two keys
 * match when their names are equal or both null. toString gives the bare name.
 */
package adsdk.data;

/**
 * Names an ad group within a placement: the config's group name of its ad units.
 */
public class GroupKey {

    private final String groupName;

    public GroupKey(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupKey && java.util.Objects.equals(groupName, ((GroupKey) o).groupName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(groupName);
    }

    @Override
    public String toString() {
        return groupName;
    }
}
