/*
 * Priority levels with lowercase labels; the declared order puts MEDIUM last, so the ordinals do
 * not follow rank.
 */
package app.settings;

public enum Priority implements TagValue {
    UNSET("unset"),
    LOW("low"),
    HIGH("high"),
    MEDIUM("medium");
    private final String label;

    Priority(String label) {
        this.label = label;
    }

    public String getValue() {
        return label;
    }
}
